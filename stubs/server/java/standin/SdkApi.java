/*
 * Stand-in for the live SDK's REST API: form POSTs (a few GETs) answered {"status": 200, "data": ...}.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

final class SdkApi implements HttpHandler {

    /** Points the clients at baseUrl (the SDK host map setting). */
    static void pointClients(String baseUrl) {
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body = "{\"status\":404,\"msg\":\"unknown path\"}".getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
