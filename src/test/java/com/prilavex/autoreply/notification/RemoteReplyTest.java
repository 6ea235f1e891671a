package com.prilavex.autoreply.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.cloud.dialogflow.v2.DetectIntentRequest;
import com.google.cloud.dialogflow.v2.SessionsServiceStandIn;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prilavex.autoreply.AppAutoReply;
import com.prilavex.autoreply.FreshApp;
import com.prilavex.autoreply.databse.AutoReplyDatabase;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import app.main.models.MessageRule;
import app.prefs.AppPreferences;
import okhttp3.OkHttpClient;

/** Replies from a rule's own web server and from a Dialogflow agent. */
@RunWith(RobolectricTestRunner.class)
public class RemoteReplyTest {
    private AutoReplyDatabase database;
    private Messenger messenger;
    private HttpServer server;
    private final List<Headers> headers = Collections.synchronizedList(new ArrayList<>());
    private final List<String> bodies = Collections.synchronizedList(new ArrayList<>());
    private volatile int status = 200;
    private volatile String answer = "";
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void setUp() throws Exception {
        database = FreshApp.database();
        messenger = new Messenger();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/reply", exchange -> {
            headers.add(exchange.getRequestHeaders());
            bodies.add(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream stream = exchange.getResponseBody()) {
                stream.write(out);
            }
        });
        server.start();
        // The app's background tasks (DialogflowTask) run when the test lets them.
        ShadowPausedAsyncTask.overrideExecutor(background);
        MessageRule weather = new MessageRule();
        weather.receivedMessagePatterns.add("weather");
        weather.replyMessages.add("Sunny");
        database.replyRuleDao().insert(weather);
    }

    @After
    public void tearDown() {
        server.stop(0);
        messenger.controller.destroy();
        background.shutdownNow();
        ShadowPausedAsyncTask.reset();
    }

    private MessageRule save(MessageRule rule) {
        rule.receivedMessagePatterns.add("?");
        rule.replyMessages.add("the rule's own reply");
        rule.replyType = 1;
        rule.id = database.replyRuleDao().insert(rule);
        return rule;
    }

    private MessageRule serverRule() {
        MessageRule rule = new MessageRule();
        rule.webServerEnabled = true;
        rule.webServerUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/reply";
        rule.webServerHeaderKeys.addAll(Arrays.asList("Authorization", "X-Blank", "X-No-Value"));
        rule.webServerHeaderValues.addAll(Arrays.asList("Bearer shop-token", " "));
        return save(rule);
    }

    private MessageRule dialogflowRule(String key) {
        MessageRule rule = new MessageRule();
        rule.dfEnabled = true;
        rule.dfCredential = key;
        rule.dfLanguage = "en-GB";
        return save(rule);
    }

    /** Posts the message and waits (at most 10 s) until the server's answer is handled. */
    private List<String> serverAnswers(String sender, String text) throws Exception {
        int before = messenger.replies().size();
        int requests = bodies.size();
        messenger.post(sender, text);
        OkHttpClient client = (OkHttpClient) AppAutoReply.instance.getRetrofitClient().callFactory();
        long end = System.currentTimeMillis() + 10_000;
        while ((bodies.size() == requests || client.dispatcher().runningCallsCount() > 0)
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        return messenger.since(before);
    }

    /** Posts the message and runs the Dialogflow task it started. */
    private List<String> agentAnswers(String sender, String text) {
        int before = messenger.replies().size();
        messenger.post(sender, text);
        background.runAll();
        return messenger.since(before);
    }

    private static String serviceAccountKey(String project) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        JsonObject key = new JsonObject();
        key.addProperty("type", "service_account");
        key.addProperty("project_id", project);
        key.addProperty("private_key_id", "k1");
        key.addProperty("private_key", "-----BEGIN PRIVATE KEY-----\n" + Base64.getMimeEncoder(64, new byte[]{'\n'})
                .encodeToString(generator.generateKeyPair().getPrivate().getEncoded()) + "\n-----END PRIVATE KEY-----\n");
        key.addProperty("client_email", "replies@" + project + ".iam.gserviceaccount.com");
        key.addProperty("client_id", "1234");
        key.addProperty("token_uri", "https://oauth2.googleapis.com/token");
        return key.toString();
    }

    private SessionsServiceStandIn agent(String key) throws Exception {
        try (InputStream in = getClass().getResourceAsStream("agent.json")) {
            SessionsServiceStandIn agent = new SessionsServiceStandIn(new String(in.readAllBytes(), StandardCharsets.UTF_8), key);
            AppPreferences.holder.getInstance().savePreference("dialogflowEndpoint", agent.endpoint());
            return agent;
        }
    }

    @Test
    public void theRulesOwnServerAnswersWithItsTextsAndGetsTheRulesHeaders() throws Exception {
        serverRule();
        answer = "{\"data\": [{\"message\": \"Order 42 ships today\"}, {\"message\": \"Thanks, #SenderFirstName\"}]}";

        assertEquals(Arrays.asList("Order 42 ships today", "Thanks, Ann"), serverAnswers("Ann Lee", "Where is my order?"));
        assertEquals("Bearer shop-token", headers.get(0).getFirst("Authorization"));
        assertFalse(headers.get(0).containsKey("X-blank") || headers.get(0).containsKey("X-no-value"));
        assertTrue(bodies.get(0), bodies.get(0).startsWith("POST "));
        JsonObject sent = JsonParser.parseString(bodies.get(0).substring(5)).getAsJsonObject();
        assertEquals("Ann Lee", sent.get("senderName").getAsString());
        assertEquals("Where is my order?", sent.get("senderMesage").getAsString());
        assertEquals("com.whatsapp", sent.get("receiveMessageAppId").getAsString());
        assertFalse(sent.get("isMessageFromGroup").getAsBoolean());
    }

    @Test
    public void aDialogflowAgentAnswersWithItsFulfillmentText() throws Exception {
        String key = serviceAccountKey("shop-agent");
        try (SessionsServiceStandIn agent = agent(key)) {
            dialogflowRule(key);
            assertEquals(Arrays.asList("We are open from 9 to 5."), agentAnswers("Ann", "What are your opening hours?"));
            DetectIntentRequest request = agent.requests().get(0);
            assertEquals("What are your opening hours?", request.getQueryInput().getText().getText());
            assertEquals("en-GB", request.getQueryInput().getText().getLanguageCode());
            assertTrue(request.getSession(), request.getSession().startsWith("projects/shop-agent/"));
        }
        // The message's sessions client is closed, so its threads end.
        long end = System.currentTimeMillis() + 5_000;
        while (!clientThreads().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(Collections.emptyList(), clientThreads());
    }

    private static List<String> clientThreads() {
        List<String> names = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Gax-")) {
                names.add(thread.getName());
            }
        }
        return names;
    }

    @Test
    public void serverErrorsEmptyAnswersAndBadKeysGiveNoReplyAndTheEngineGoesOn() throws Exception {
        serverRule();
        status = 500;
        answer = "{\"error\": \"down\"}";
        assertEquals(Collections.emptyList(), serverAnswers("Ann", "Where is my order?"));
        status = 200;
        answer = "{\"data\": []}";
        assertEquals(Collections.emptyList(), serverAnswers("Ann", "Any news?"));
        database.getOpenHelper().getWritableDatabase().execSQL("delete from replyrule where isWebServerEnable = 1");

        String key = serviceAccountKey("shop-agent");
        try (SessionsServiceStandIn agent = agent(key)) {
            dialogflowRule("{\"type\": \"authorized_user\", \"client_id\": \"a\", \"client_secret\": \"b\","
                    + " \"refresh_token\": \"c\"}");
            assertEquals(Collections.emptyList(), agentAnswers("Ann", "opening hours?"));
            database.getOpenHelper().getWritableDatabase().execSQL("delete from replyrule where isDfEnable = 1");
            dialogflowRule(serviceAccountKey("shop-agent"));
            assertEquals(Collections.emptyList(), agentAnswers("Ann", "when are you open?"));
            database.getOpenHelper().getWritableDatabase().execSQL("delete from replyrule where isDfEnable = 1");
            dialogflowRule(key);
            assertEquals(Collections.emptyList(), agentAnswers("Ann", "Do you sell shoes?"));
            assertEquals(1, agent.requests().size());
            assertEquals(Arrays.asList("Sunny"), agentAnswers("Ann", "And the weather?"));
        }
    }
}
