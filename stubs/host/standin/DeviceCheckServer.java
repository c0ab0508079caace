// Stand-in for the device-check (NetEase mobsec) server that RemoteClient posts the device request to:
// it issues a token computed from the request and remembers it so a business server can verify it.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceCheckServer {
    private static final Gson GSON = new Gson();
    private final HttpServer http;
    private final Set<String> issued = ConcurrentHashMap.newKeySet();

    private DeviceCheckServer(HttpServer http) {
        this.http = http;
    }

    public static DeviceCheckServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            DeviceCheckServer server = new DeviceCheckServer(http);
            http.createContext("/", server::handle);
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Whether this server issued the token (what a business server asks to check a client's token). */
    public boolean verify(String token) {
        return token != null && issued.contains(token);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> reply = new LinkedHashMap<>();
        int status = 200;
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject request = null;
        try {
            request = GSON.fromJson(body, JsonObject.class);
        } catch (RuntimeException e) {
        }
        String appId = request != null && request.has("appId") && !request.get("appId").isJsonNull()
                ? request.get("appId").getAsString() : "";
        if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
            reply.put("code", 405);
            reply.put("msg", "POST only");
        } else if (request == null) {
            status = 400;
            reply.put("code", 400);
            reply.put("msg", "body is not JSON");
        } else if (appId.isEmpty()) {
            status = 400;
            reply.put("code", 401);
            reply.put("msg", "missing appId");
        } else {
            String token = sha256Hex(appId + body);
            issued.add(token);
            reply.put("code", 200);
            reply.put("token", token);
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String sha256Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
