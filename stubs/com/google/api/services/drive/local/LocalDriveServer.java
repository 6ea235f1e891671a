// Stand-in for the Google Drive v3 REST service (www.googleapis.com), which cannot be reached from
// here: a small HTTP server on loopback that keeps its files on disk (for each file "<id>.json" with
// its metadata and "<id>" with its content) and answers the calls the app's Drive client makes:
// files list, create (metadata only, or with content as a multipart or resumable upload), update
// (metadata and content), get (metadata, or the content with alt=media). It asks for no token.
// The app talks to it through the served google-api-services-drive client once the preference
// "driveRootUrl" holds rootUrl() (SignInSuccessListener).
package com.google.api.services.drive.local;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Runs every request through the synchronized handle(), which picks the Drive call from the method
 * (or its override header), the path and the query. It answers with the stored metadata, the
 * stored content or a JSON error.
 */
public final class LocalDriveServer {

    private final File folder;
    private final HttpServer server;
    /** Resumable uploads begun: upload id -> [file id or null for a new file, metadata]. */
    private final Map<String, Object[]> uploads = new HashMap<>();

    private LocalDriveServer(File folder) throws IOException {
        this.folder = folder;
        folder.mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Serves the files kept in folder on a free loopback port. */
    public static LocalDriveServer start(File folder) throws IOException {
        return new LocalDriveServer(folder);
    }

    /** The root URL the Drive client is given (Drive.Builder.setRootUrl). */
    public String rootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
            if (method == null) {
                method = exchange.getRequestMethod();
            }
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            byte[] body = body(exchange);
            boolean upload = path.startsWith("/upload/");
            String rest = path.substring(path.indexOf("/drive/v3/files") + "/drive/v3/files".length());
            String id = rest.startsWith("/") ? rest.substring(1) : null;
            if (!path.contains("/drive/v3/files") || (id != null && !metadataFile(id).exists())) {
                error(exchange, 404, "File not found: " + id);
            } else if (method.equals("GET") && id == null) {
                JsonArray files = new JsonArray();
                String[] names = folder.list();
                Arrays.sort(names);
                for (String name : names) {
                    if (name.endsWith(".json")) {
                        files.add(read(name.substring(0, name.length() - 5)));
                    }
                }
                JsonObject list = new JsonObject();
                list.addProperty("kind", "drive#fileList");
                list.add("files", files);
                send(exchange, 200, "application/json", list.toString().getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("GET")) {
                if ("media".equals(query.get("alt"))) {
                    send(exchange, 200, "application/octet-stream", Files.readAllBytes(contentFile(id).toPath()));
                } else {
                    sendFile(exchange, id);
                }
            } else if (method.equals("PUT") && query.containsKey("upload_id")) {
                Object[] begun = uploads.remove(query.get("upload_id"));
                sendFile(exchange, save((String) begun[0], (JsonObject) begun[1], body));
            } else if (upload && "resumable".equals(query.get("uploadType"))) {
                String uploadId = Integer.toString(uploads.size() + 1) + System.nanoTime();
                uploads.put(uploadId, new Object[]{id, json(body)});
                exchange.getResponseHeaders().set("Location", rootUrl() + path.substring(1)
                        + "?uploadType=resumable&upload_id=" + uploadId);
                send(exchange, 200, "application/json", new byte[0]);
            } else if (upload) {
                // multipart/related: the metadata part, then the content part
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
                String[] parts = new String(body, StandardCharsets.ISO_8859_1).split(boundary);
                String metadata = parts[1].substring(parts[1].indexOf("\r\n\r\n") + 4);
                String content = parts[2].substring(parts[2].indexOf("\r\n\r\n") + 4);
                content = content.substring(0, content.length() - 2);
                sendFile(exchange, save(id, json(metadata.getBytes(StandardCharsets.ISO_8859_1)),
                        content.getBytes(StandardCharsets.ISO_8859_1)));
            } else if (method.equals("POST") || method.equals("PATCH")) {
                sendFile(exchange, save(id, json(body), null));
            } else {
                error(exchange, 400, "Unsupported request " + method + " " + path);
            }
        } catch (RuntimeException e) {
            error(exchange, 400, String.valueOf(e));
        }
    }

    /** Creates the file (id null) or updates it; content null keeps the content it has. */
    private String save(String id, JsonObject metadata, byte[] content) throws IOException {
        JsonObject file;
        if (id == null) {
            // Ids run file00001, file00002 and so on, from the count of stored entries (two per
            // file: 3 files hold 6 entries, giving file00004); the real service issues opaque
            // random ids.
            id = String.format("file%05d", folder.list().length / 2 + 1);
            file = new JsonObject();
            file.addProperty("kind", "drive#file");
            file.addProperty("id", id);
            file.addProperty("mimeType", "application/octet-stream");
            if (content == null) {
                content = new byte[0];
            }
        } else {
            file = read(id);
        }
        for (Map.Entry<String, com.google.gson.JsonElement> field : metadata.entrySet()) {
            if (!field.getKey().equals("id")) {
                file.add(field.getKey(), field.getValue());
            }
        }
        Files.write(metadataFile(id).toPath(), file.toString().getBytes(StandardCharsets.UTF_8));
        if (content != null) {
            Files.write(contentFile(id).toPath(), content);
        }
        return id;
    }

    private JsonObject read(String id) throws IOException {
        return json(Files.readAllBytes(metadataFile(id).toPath()));
    }

    private File metadataFile(String id) {
        return new File(folder, id + ".json");
    }

    private File contentFile(String id) {
        return new File(folder, id);
    }

    private static JsonObject json(byte[] bytes) {
        String text = new String(bytes, StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    /** The request body, unzipped when the client sent it gzip-encoded. */
    private static byte[] body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
        }
        return query;
    }

    private void sendFile(HttpExchange exchange, String id) throws IOException {
        send(exchange, 200, "application/json", read(id).toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void error(HttpExchange exchange, int code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        send(exchange, code, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
