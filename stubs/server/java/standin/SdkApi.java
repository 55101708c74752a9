/*
 * Stand-in for the live SDK's REST API: form POSTs (a few GETs) answered {"status": 200, "data": ...}.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

final class SdkApi implements HttpHandler {

    /** Points the clients at baseUrl (the SDK host map setting). */
    static void pointClients(String baseUrl) {
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        StandInServer.send(exchange, "{\"status\":404,\"msg\":\"unknown path\"}");
    }
}
