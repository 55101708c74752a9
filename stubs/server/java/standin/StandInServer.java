/*
 * Stand-in for the app's own servers, which can't be had here: the host's JSON API (host D and A) and
 * the live SDK's REST API. One HTTP server on the JDK's own com.sun.net.httpserver, bound to 127.0.0.1
 * on a free port; HostApi answers the JSON API under /jsonapi, SdkApi the SDK's paths under /.
 * It keeps in memory what the clients send and answers from that; it is not a rebuilt backend.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

public final class StandInServer {
    private final HttpServer http;

    private StandInServer(HttpServer http) {
        this.http = http;
    }

    /** Starts the stand-in on 127.0.0.1 and a free port. */
    public static StandInServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext(HostApi.PATH, new HostApi());
        http.createContext("/", new SdkApi());
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return new StandInServer(http);
    }

    /** The stand-in's address on this machine, "http://127.0.0.1:port". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Points the app's clients at this server: the host's JSON API setting and the SDK's host map. */
    public void pointApp() {
        HostApi.pointClients(url() + HostApi.PATH);
        SdkApi.pointClients(url());
    }

    /** Stops the server and takes the host's API setting back to the environment's URL. */
    public void stop() {
        http.stop(0);
        HostApi.pointClients(null);
    }

    /** The request's body, whole. */
    static byte[] body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(out);
        }
        return out.toByteArray();
    }

    /** Answers 200 with a JSON text, and logs the request's path with the answer's start. */
    static void send(HttpExchange exchange, String json) throws IOException {
        send(exchange, json, exchange.getRequestURI().getPath());
    }

    /** Answers 200 with a JSON text, and logs what was asked with the answer's start. */
    static void send(HttpExchange exchange, String json, String asked) throws IOException {
        System.out.println("[stand-in] " + exchange.getRequestMethod() + " " + asked + " -> "
                + (json.length() > 160 ? json.substring(0, 160) + "..." : json));
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
