package com.prilavex.autoreply.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import alina.allanas.autoreply.R;

import app.event.ReplyEvent;
import app.main.models.MessageRule;
import app.main.models.ReceivedMessage;
import app.main.models.ReplyRecord;
import app.main.models.TagModel;
import app.message.store.ReplyMessageDaoImpl;
import app.message.store.TagDaoImpl;
import app.prefs.AppPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prilavex.autoreply.FreshApp;
import com.prilavex.autoreply.MainScreen;
import com.prilavex.autoreply.databse.AutoReplyDatabase;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The web server screen (bottom bar entry 2), its service and the two servers, reached on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class WebServerTest {
    /**
     * System services are fetched from this application, so the shadows set here act on the same
     * instances the service reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private AutoReplyDatabase database;
    private View screen;
    /**
     * Null whenever no service runs; tapStartStop and tearDown both rely on that.
     */
    private ServiceController<WebServerService> service;

    @Before
    public void setUp() {
        // Rows inserted through this database are what the analytics and report requests count in
        // the tests below.
        database = FreshApp.database();
        // Wi-Fi is on by default so Start succeeds; tests that need no network call wifi(false)
        // afterwards.
        wifi(true);
        // Every findViewById below searches this root view of tab 2.
        screen = MainScreen.openTab(MainScreen.start(), 2).requireView();
    }

    @After
    public void tearDown() {
        // Tests that stop the service themselves leave this null, so only a still-running service
        // is destroyed here.
        if (service != null) {
            service.destroy();
        }
    }

    /** Connected to Wi-Fi as the service checks it (active network "WIFI", Wi-Fi enabled), or no network at all. */
    private void wifi(boolean on) {
        NetworkInfo info = null;
        if (on) {
            info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            // newInstance takes no type name, so the "WIFI" name the service compares against is
            // set by reflection.
            ReflectionHelpers.setField(info, "mTypeName", "WIFI");
        }
        // A null active network stands for no network at all when `on` is false.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
        app.getSystemService(WifiManager.class).setWifiEnabled(on);
    }

    /** The hotspot state the service reads through the hidden WifiManager.isWifiApEnabled. */
    @Implements(WifiManager.class)
    public static class HotspotOn extends ShadowWifiManager {
        @Implementation
        protected boolean isWifiApEnabled() {
            return true;
        }
    }

    /** Taps Start/Stop; the service runs the start or stop the screen asked for, as the system would. */
    private void tapStartStop() {
        // The screen asks for start or stop through the application, and Robolectric only records
        // the request instead of running the service.
        screen.findViewById(R.id.btnStartStopServer).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        if (started != null) {
            // Runs create and then onStartCommand with flags 0 and start id 1, the order the
            // system would use.
            service = Robolectric.buildService(WebServerService.class, started).create().startCommand(0, 1);
        } else {
            // No start was recorded, so the click must have recorded a stop; Robolectric does not
            // destroy the service itself, so it is done by hand.
            assertNotNull(shadowOf(app).getNextStoppedService());
            service.destroy();
            service = null;
        }
        // Runs main-thread work the service posted, so the screen shows the new state before any
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String shown(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The HTTP port, read from the URL the screen shows. */
    private int httpPort() {
        String url = shown(R.id.tvUrl);
        return Integer.parseInt(url.substring(url.lastIndexOf(':') + 1));
    }

    private JsonObject get(String path, String authKay) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + httpPort() + path).openConnection();
        // Timeouts make a silent server fail the test instead of hanging it.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        // Null sends no header, for login itself and for checking refusal.
        if (authKay != null) {
            connection.setRequestProperty("authKay", authKay);
        }
        // HttpURLConnection throws from getInputStream on 4xx/5xx, so error bodies are read from
        // getErrorStream.
        boolean ok = connection.getResponseCode() < 400;
        try (InputStreamReader reader = new InputStreamReader(ok ? connection.getInputStream() : connection.getErrorStream(), StandardCharsets.UTF_8)) {
            JsonObject answer = JsonParser.parseReader(reader).getAsJsonObject();
            // Good or bad, every answer must be JSON whose success flag matches the HTTP status,
            // so callers can test the flag alone.
            assertEquals(ok, answer.get("success").getAsBoolean());
            return answer;
        }
    }

    /** The auth key for the passcode, or null when refused. */
    private String login(String passcode) throws IOException {
        JsonObject answer = get("/api/auth?passcode=" + passcode, null);
        // A refused login yields null instead of throwing, which the passcode tests compare
        // against.
        return answer.get("success").getAsBoolean() ? answer.getAsJsonObject("data").get("authKay").getAsString() : null;
    }

    private static boolean listening(int port) {
        try (Socket socket = new Socket()) {
            // A refusal or the 2 s timeout raises IOException, read as nothing listening.
            socket.connect(new InetSocketAddress("127.0.0.1", port), 2000);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static ServerSocket hold(int port) {
        try {
            // Binding the port forces the service to pick another; null means it was already
            // taken, which blocks it just as well.
            return new ServerSocket(port);
        } catch (IOException taken) {
            return null;
        }
    }

    private ReceivedMessage received(String sender, String group) {
        ReceivedMessage message = new ReceivedMessage();
        message.converName = sender;
        // A null group makes an individual message with an empty group name.
        message.fromGroup = group != null;
        message.groupName = group == null ? "" : group;
        // nanoTime grows with each call, so a later insert gets a larger time; the report test
        // expects the newest first.
        message.time = System.nanoTime();
        // The generated id is kept so a ReplyRecord can point at this message.
        message.id = database.receiveMessageDao().insert(message);
        return message;
    }

    @Test
    public void startShowsUrlPasscodeNotificationServesDataAndStopEndsBothServers() throws Exception {
        // Two individual messages from Ann and one group message from Bob give totals 3, 2, 1 and
        // 0 replies.
        received("Ann", null);
        received("Ann", null);
        received("Bob", "Family");

        tapStartStop();

        // The passcode is six digits and the URL is an IPv4 address with a port.
        assertTrue(shown(R.id.tvPasscode).matches("\\d{6}"));
        assertTrue(shown(R.id.tvUrl).matches("http://[0-9.]+:\\d+"));
        assertEquals(app.getString(R.string.stop_auto_reply_web), shown(R.id.btnStartStopServer));
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        // The foreground notification shows the same URL as the screen.
        assertEquals(shown(R.id.tvUrl), notification.extras.getString(Notification.EXTRA_TEXT));

        String key = login(shown(R.id.tvPasscode));
        assertTrue(get("/api/status", key).getAsJsonObject("data").get("activeAutoReply").getAsBoolean());
        JsonObject stats = get("/api/analytics", key).getAsJsonObject("data");
        assertEquals("3 2 1 0", stats.get("totalMessage") + " " + stats.get("totalIndividualMessages") + " "
                + stats.get("totalGroupMessages") + " " + stats.get("totalReply"));
        // Ann's two messages merge into one row with recivedCount 2, and Bob's appears only in the
        // group list under "Family".
        assertEquals("[{\"converName\":\"Ann\",\"recivedCount\":2,\"replyCount\":0}]", stats.get("individualMessagesList").toString());
        assertEquals("[{\"groupName\":\"Family\",\"recivedCount\":1,\"replyCount\":0}]", stats.get("groupMessagesList").toString());

        int httpPort = httpPort();
        // Both ports are read before the stop so they can still be probed afterwards.
        int socketPort = WebServerService.Companion.getSocketPort();
        assertTrue(listening(socketPort));
        tapStartStop();
        assertFalse(listening(httpPort) || listening(socketPort));
        assertEquals(app.getString(R.string.start_auto_reply_web), shown(R.id.btnStartStopServer));
        assertEquals(app.getString(R.string.offline), shown(R.id.tvUrl));
    }

    @Test
    public void aSentReplyReachesWebSocketClientsAsRefresh() throws Exception {
        tapStartStop();
        final BlockingQueue<String> messages = new LinkedBlockingQueue<>();
        WebSocketClient client = new WebSocketClient(new URI("ws://127.0.0.1:" + WebServerService.Companion.getSocketPort())) {
            @Override public void onOpen(ServerHandshake handshake) { }
            @Override public void onMessage(String message) { messages.add(message); }
            @Override public void onClose(int code, String reason, boolean remote) { }
            @Override public void onError(Exception ex) { }
        };
        assertTrue(client.connectBlocking(5, TimeUnit.SECONDS));
        try {
            String message = null;
            // the server may take the connection in just after the client has seen the handshake
            for (int i = 0; i < 25 && message == null; i++) {
                // Each round posts a ReplyEvent on the default bus, for up to 25 × 200 ms = 5 s,
                // until the client receives the refresh message.
                EventBus.getDefault().post(new ReplyEvent());
                message = messages.poll(200, TimeUnit.MILLISECONDS);
            }
            assertEquals("{\"isRefresh\":true,\"data\":{\"refreshView\":\"refreshAnalyticsWeb\"}}", message);
        } finally {
            // Closing the client keeps the socket server from holding a connection into the next
            // test.
            client.closeBlocking();
        }
    }

    @Test
    public void withoutWifiOrHotspotStartShowsWifiMessageAndStops() {
        wifi(false);
        tapStartStop();

        assertEquals(app.getString(R.string.wifi_message), ShadowToast.getTextOfLatestToast());
        // The service stops itself instead of being stopped by the screen.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertFalse(listening(WebServerService.Companion.getSocketPort()));
        // Robolectric does not destroy a self-stopped service, so it is destroyed here before the
        // screen is checked for offline.
        service.destroy();
        service = null;
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.offline), shown(R.id.tvUrl));
    }

    @Test
    public void wrongPasscodeIsRefused() throws Exception {
        tapStartStop();
        // Picks a six-digit code that differs from the one shown.
        String wrong = shown(R.id.tvPasscode).equals("000000") ? "111111" : "000000";

        JsonObject refused = get("/api/auth?passcode=" + wrong, null);
        assertFalse(refused.get("success").getAsBoolean());
        // A refused login carries no data, so it holds no authKay.
        assertFalse(refused.has("data"));
    }

    @Test
    @Config(shadows = HotspotOn.class)
    public void aHotspotIsEnoughTakenPortsAreReplacedAndWifiChangesReshowTheNotification() throws Exception {
        // With no network but HotspotOn reporting the hotspot enabled, Start must still bring the
        // servers up.
        wifi(false);
        int oldSocketPort = WebServerService.Companion.getSocketPort();
        // The test expects neither held port, 9999 nor the current socket port, to be chosen by
        // the service.
        ServerSocket http = hold(9999);
        ServerSocket socket = hold(oldSocketPort);
        try {
            tapStartStop();
        } finally {
            // The ports are released once the service has started, whether or not starting throws.
            if (http != null) http.close();
            if (socket != null) socket.close();
        }

        assertTrue(httpPort() != 9999 && WebServerService.Companion.getSocketPort() != oldSocketPort);
        assertNotNull(login(shown(R.id.tvPasscode)));
        assertTrue(listening(WebServerService.Companion.getSocketPort()));
        Notification before = shadowOf(service.get()).getLastForegroundNotification();
        // A Wi-Fi state broadcast must make the service post a new foreground notification,
        // checked by object identity.
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(before, shadowOf(service.get()).getLastForegroundNotification());
    }

    @Test
    public void eachStartMakesANewPasscodeAndKeyAndOnlyTheCurrentKeyReads() throws Exception {
        tapStartStop();
        String oldPasscode = shown(R.id.tvPasscode);
        String oldKey = login(oldPasscode);
        tapStartStop();
        // Stop then start again, so the passcode and key are new.
        tapStartStop();

        String key = login(shown(R.id.tvPasscode));
        assertNotNull(key);
        assertFalse(key.equals(oldKey));
        // A new random passcode may equal the old one; only when they differ must the old one be
        // refused.
        assertTrue(oldPasscode.equals(shown(R.id.tvPasscode)) || login(oldPasscode) == null);
        assertFalse(get("/api/status", oldKey).get("success").getAsBoolean());
        assertFalse(get("/api/status", null).get("success").getAsBoolean());
        // The authKay is also accepted as a query parameter.
        assertTrue(get("/api/status?authKay=" + key, null).get("success").getAsBoolean());
        // An unknown path fails even with a valid key.
        assertFalse(get("/api/unknown", key).get("success").getAsBoolean());
    }

    @Test
    public void theOtherRequestsServeTheAppsOwnData() throws Exception {
        // Eleven individual senders, Ann0 to Ann10, one message each.
        for (int i = 0; i < 11; i++) {
            received("Ann" + i, null);
        }
        ReplyRecord reply = new ReplyRecord();
        reply.receivedMessageId = received("Bob", "Family").id;
        reply.fromGroup = true;
        reply.replyMessageText = "ok";
        ((ReplyMessageDaoImpl) database.replyMessageDao()).insert(reply);
        database.replyRuleDao().insert(new MessageRule());
        TagModel tag = new TagModel();
        tag.title = "name";
        ((TagDaoImpl) database.tagDao()).insertTag(tag);
        AppPreferences.holder.getInstance().savePreference("active_theme", 5);
        tapStartStop();
        String key = login(shown(R.id.tvPasscode));

        JsonObject people = get("/api/report?isFromGroup=0", key).getAsJsonObject("data");
        assertFalse(people.get("isProUser").getAsBoolean());
        JsonArray rows = people.getAsJsonArray("reportModelList");
        // Without appPurchase the report lists 10 of the 11 rows, newest (Ann10) first, and
        // isProUser is false.
        assertEquals("10 \"Ann10\"", rows.size() + " " + rows.get(0).getAsJsonObject().get("converName"));
        JsonArray groupRows = get("/api/report?isFromGroup=1", key).getAsJsonObject("data").getAsJsonArray("reportModelList");
        assertEquals("\"ok\"", groupRows.get(0).getAsJsonObject().get("replyMessageText").toString());
        AppPreferences.holder.getInstance().savePreference("appPurchase", true);
        // The purchase flag is read at request time, so the next report lists all 11 rows.
        assertEquals(11, get("/api/report?isFromGroup=0", key).getAsJsonObject("data").getAsJsonArray("reportModelList").size());

        JsonObject themes = get("/api/themes", key).getAsJsonObject("data");
        assertEquals(5, themes.get("activeTheme").getAsInt());
        // One theme is served per entry of colorsArray, with the active index 5 saved above.
        assertEquals(app.getResources().getIntArray(R.array.colorsArray).length, themes.getAsJsonArray("themes").size());
        assertEquals("\"#C62828\"", themes.getAsJsonArray("themes").get(0).getAsJsonObject().get("colorPrimary").toString());
        JsonObject languages = get("/api/languages", key).getAsJsonObject("data");
        assertEquals(app.getResources().getStringArray(R.array.array_dfLanguageCode)[0], languages.getAsJsonArray("languageCodes").get(0).getAsString());
        // The single MessageRule inserted above is the only rule returned.
        assertEquals(1, get("/api/rules", key).getAsJsonArray("data").size());
        assertEquals("\"name\"", get("/api/tags", key).getAsJsonArray("data").get(0).getAsJsonObject().get("tagTitle").toString());
    }
}
