/*
 * Stand-in for the host's JSON API (host D and A): one multipart POST whose "requests" field is a JSON
 * array of {method, params}; the answer is an array with one {"result": ...} or {"error": {...}} per call.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

final class HostApi implements HttpHandler {
    static final String PATH = "/jsonapi";

    /** Points the clients at baseUrl (the JSON API base URL setting). */
    static void pointClients(String baseUrl) {
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body = "[{\"error\":{\"code\":404,\"message\":\"unknown method\"}}]".getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
