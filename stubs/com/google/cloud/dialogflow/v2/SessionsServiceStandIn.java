// Stand-in for the Dialogflow v2 Sessions service (dialogflow.googleapis.com), which cannot be
// reached from here. It answers DetectIntent over gRPC's in-process transport (a channel the served
// client counts as secure, so the client sends its signed service-account token as it would to
// Google) from an agent file: {"intents": [{"displayName": "...", "trainingPhrases": ["..."],
// "fulfillmentText": "..."}]}. A query containing a training phrase (ignoring case) gets that
// intent's text as its fulfillment message; any other query gets a result without messages. Only
// calls signed with the service-account key it was started with (a JWT whose issuer is the key's
// client_email, signed with its private key) are answered, and only on a session of the key's
// project; others fail with UNAUTHENTICATED or PERMISSION_DENIED, as the real service's do.
// DialogflowTask talks to it while the app's preference "dialogflowEndpoint" holds endpoint().
package com.google.cloud.dialogflow.v2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Closeable;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.grpc.Server;
import io.grpc.ServerCall;
import io.grpc.ServerCallHandler;
import io.grpc.ServerInterceptor;
import io.grpc.ServerInterceptors;
import io.grpc.ServerServiceDefinition;
import io.grpc.Status;
import io.grpc.inprocess.InProcessServerBuilder;
import io.grpc.protobuf.ProtoUtils;
import io.grpc.stub.ServerCalls;

public final class SessionsServiceStandIn implements Closeable {
    private static final Metadata.Key<String> AUTHORIZATION =
            Metadata.Key.of("authorization", Metadata.ASCII_STRING_MARSHALLER);

    private final JsonArray intents;
    private final String clientEmail;
    private final String projectId;
    private final PublicKey publicKey;
    private final String name = "dialogflow-" + UUID.randomUUID();
    private final List<DetectIntentRequest> requests = Collections.synchronizedList(new ArrayList<>());
    private final Server server;

    /** Starts the service for this agent, accepting calls signed with this service-account key. */
    public SessionsServiceStandIn(String agentJson, String serviceAccountKeyJson) throws Exception {
        intents = JsonParser.parseString(agentJson).getAsJsonObject().getAsJsonArray("intents");
        JsonObject key = JsonParser.parseString(serviceAccountKeyJson).getAsJsonObject();
        clientEmail = key.get("client_email").getAsString();
        projectId = key.get("project_id").getAsString();
        String pem = key.get("private_key").getAsString().replaceAll("-----[A-Z ]+-----|\\s", "");
        RSAPrivateCrtKey privateKey = (RSAPrivateCrtKey) KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
        publicKey = KeyFactory.getInstance("RSA")
                .generatePublic(new RSAPublicKeySpec(privateKey.getModulus(), privateKey.getPublicExponent()));

        MethodDescriptor<DetectIntentRequest, DetectIntentResponse> detectIntent =
                MethodDescriptor.<DetectIntentRequest, DetectIntentResponse>newBuilder()
                        .setType(MethodDescriptor.MethodType.UNARY)
                        .setFullMethodName("google.cloud.dialogflow.v2.Sessions/DetectIntent")
                        .setRequestMarshaller(ProtoUtils.marshaller(DetectIntentRequest.getDefaultInstance()))
                        .setResponseMarshaller(ProtoUtils.marshaller(DetectIntentResponse.getDefaultInstance()))
                        .build();
        ServerServiceDefinition sessions = ServerServiceDefinition.builder("google.cloud.dialogflow.v2.Sessions")
                .addMethod(detectIntent, ServerCalls.asyncUnaryCall((request, response) -> {
                    if (!SessionName.parse(request.getSession()).getProject().equals(projectId)) {
                        response.onError(Status.PERMISSION_DENIED.withDescription("not this key's project").asException());
                        return;
                    }
                    requests.add(request);
                    response.onNext(DetectIntentResponse.newBuilder()
                            .setResponseId(UUID.randomUUID().toString())
                            .setQueryResult(answer(request.getQueryInput().getText()))
                            .build());
                    response.onCompleted();
                }))
                .build();
        ServerInterceptor signedOnly = new ServerInterceptor() {
            @Override
            public <Q, R> ServerCall.Listener<Q> interceptCall(ServerCall<Q, R> call, Metadata headers,
                                                              ServerCallHandler<Q, R> next) {
                if (signedByKey(headers.get(AUTHORIZATION))) {
                    return next.startCall(call, headers);
                }
                call.close(Status.UNAUTHENTICATED.withDescription("not signed with the agent's key"), new Metadata());
                return new ServerCall.Listener<Q>() {
                };
            }
        };
        server = InProcessServerBuilder.forName(name)
                .addService(ServerInterceptors.intercept(sessions, signedOnly)).build().start();
    }

    /** The name DialogflowTask connects to (the "dialogflowEndpoint" preference). */
    public String endpoint() {
        return name;
    }

    /** The DetectIntent requests answered so far. */
    public List<DetectIntentRequest> requests() {
        return requests;
    }

    @Override
    public void close() {
        server.shutdownNow();
    }

    private QueryResult answer(TextInput query) {
        QueryResult.Builder result = QueryResult.newBuilder()
                .setQueryText(query.getText()).setLanguageCode(query.getLanguageCode());
        for (JsonElement element : intents) {
            JsonObject intent = element.getAsJsonObject();
            for (JsonElement phrase : intent.getAsJsonArray("trainingPhrases")) {
                if (query.getText().toLowerCase(Locale.ROOT).contains(phrase.getAsString().toLowerCase(Locale.ROOT))) {
                    String text = intent.get("fulfillmentText").getAsString();
                    return result.setIntent(Intent.newBuilder().setDisplayName(intent.get("displayName").getAsString()))
                            .setIntentDetectionConfidence(1f)
                            .setFulfillmentText(text)
                            .addFulfillmentMessages(Intent.Message.newBuilder()
                                    .setText(Intent.Message.Text.newBuilder().addText(text)))
                            .build();
                }
            }
        }
        return result.build();
    }

    /** "Bearer header.payload.signature": RS256 over header.payload, issued by the key's client_email. */
    private boolean signedByKey(String authorization) {
        try {
            String[] jwt = authorization.substring("Bearer ".length()).split("\\.");
            Signature rs256 = Signature.getInstance("SHA256withRSA");
            rs256.initVerify(publicKey);
            rs256.update((jwt[0] + "." + jwt[1]).getBytes(StandardCharsets.US_ASCII));
            JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(jwt[1]),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            return rs256.verify(Base64.getUrlDecoder().decode(jwt[2]))
                    && clientEmail.equals(claims.get("iss").getAsString())
                    && claims.get("exp").getAsLong() > System.currentTimeMillis() / 1000;
        } catch (Exception e) {
            return false;
        }
    }
}
