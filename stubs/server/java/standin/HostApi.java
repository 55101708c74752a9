/*
 * Stand-in for the host's JSON API (host D and A): one multipart POST whose "requests" field is a JSON
 * array of {method, params}; the answer is an array with one {"result": ...} or {"error": {...}} per call.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

final class HostApi implements HttpHandler {
    static final String PATH = "/jsonapi";

    /** Points the clients at baseUrl (the JSON API base URL setting). */
    static void pointClients(String baseUrl) {
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        StandInServer.send(exchange, "[{\"error\":{\"code\":404,\"message\":\"unknown method\"}}]");
    }
}
