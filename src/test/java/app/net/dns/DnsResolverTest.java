package app.net.dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.http.check.LMNetworkHelper;
import com.quarenor.MainActivity;
import com.ralviria.recordlib.service.util.NetworkMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import app.http.net.ProtocolCache;
import app.net.NetworkModule;
import app.pelreto.manager.CmsPullManager;
import app.pelreto.model.ConfigInfo;

/**
 * The SDK's DNS path as the app starts it: LinkliveSDK.initSDK installs the network delegate and the
 * network monitor; with local DNS on (cloud config network_http2/proxy_debug) HttpManager sends over
 * OkHttpManager, whose DnsResolver chain resolves the host and whose connect caches it until the
 * network changes.
 */
@RunWith(RobolectricTestRunner.class)
public class DnsResolverTest {

    @Test
    public void localDnsRequestCachesTheHostUntilTheNetworkChanges() throws Exception {
        // the monitor registers once per process: let this test's application hold it
        Field receiver = NetworkMonitor.class.getDeclaredField("receiver");
        receiver.setAccessible(true);
        receiver.set(null, null);
        HttpManager.getInstance().addFilter(msg -> true); // HTTP/1 messages: no REST server here
        Application app = Robolectric.buildActivity(MainActivity.class).setup().get().getApplication();
        ConfigInfo info = new ConfigInfo();
        info.setStatus(1);
        info.setRes("{\"proxy_debug\":true,\"google_dns_enabled\":false}"); // no Google DNS-over-HTTPS from a test
        HashMap<String, ConfigInfo> config = new HashMap<>();
        config.put("network_http2", info);
        CmsPullManager.getInstance().updateConfigMap(config);
        try {
            DnsCache.getInstance().clear();
            ProtocolCache.getInstance().protocols.remove("localhost");

            AtomicReference<String> body = new AtomicReference<>();
            String requestLine;
            try (ServerSocket server = new ServerSocket(0)) {
                HttpMsg msg = new HttpMsg("http://localhost:" + server.getLocalPort() + "/ping");
                msg.setListener(new HttpMsg.ListenerAdapter() {
                    @Override
                    public void onResponse(int status, HashMap<String, String> headers, int length, String data, int retried) {
                        body.set(status + " " + data);
                    }

                    @Override public void dnsStart() { }
                    @Override public void dnsEnd() { }
                    @Override public void secureConnectStart() { }
                    @Override public void secureConnectEnd() { }
                    @Override public void onSocketTimeOut(Exception e) { }
                    @Override public void connectFailed() { }
                });
                assertTrue(HttpManager.getInstance().send(msg) != 0);
                server.setSoTimeout(5000);
                try (Socket s = server.accept()) {
                    requestLine = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
                    OutputStream out = s.getOutputStream();
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 4\r\nConnection: close\r\n\r\npong".getBytes());
                    out.flush();
                    for (int i = 0; i < 250 && body.get() == null; i++) {
                        Thread.sleep(20);
                        shadowOf(Looper.getMainLooper()).idle();
                    }
                }
            }
            assertEquals("GET /ping HTTP/1.1", requestLine);
            assertEquals("200 pong", body.get());
            assertNotNull(DnsCache.getInstance().getCachedHostAddress("localhost"));
            assertEquals(okhttp3.Protocol.HTTP_1_1, ProtocolCache.getInstance().getProtocol("localhost"));

            int changes = NetworkModule.getNetworkChangeCount();
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(changes + 1, NetworkModule.getNetworkChangeCount());
            assertNull(DnsCache.getInstance().getCachedHostAddress("localhost"));
        } finally {
            // local DNS off again; Google DNS-over-HTTPS stays off for lookups still running
            info.setRes("{\"google_dns_enabled\":false}");
            CmsPullManager.getInstance().updateConfigMap(config);
            LMNetworkHelper.instance = null; // the broadcast also reached the manifest's shared helper
        }
    }
}
