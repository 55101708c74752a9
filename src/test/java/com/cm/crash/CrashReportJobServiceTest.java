package com.cm.crash;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashReportJobServiceTest {

    /** Waits for one request on the socket and returns its request line, or null on timeout. */
    private static String awaitRequest(ServerSocket server) throws Exception {
        server.setSoTimeout(5000);
        try (Socket s = server.accept()) {
            String line = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
            OutputStream out = s.getOutputStream();
            out.write("HTTP/1.1 204 No Content\r\nContent-Length: 0\r\n\r\n".getBytes());
            out.flush();
            return line;
        } catch (SocketTimeoutException e) {
            return null;
        }
    }

    private static Intent report(String action, String url) {
        Intent intent = new Intent(action);
        intent.putExtra("extra_url", url);
        return intent;
    }

    @Test
    public void crashReportPingsTheGivenUrl() throws Exception {
        CrashReportJobService service = Robolectric.buildService(CrashReportJobService.class).create().get();
        try (ServerSocket server = new ServerSocket(0)) {
            service.onHandleWork(report(CrashReportJobService.ACTION_CRASH_REPORT,
                    "http://localhost:" + server.getLocalPort() + "/dump?id=7"));
            String line = awaitRequest(server);
            assertTrue(line, line != null && line.startsWith("GET /dump?id=7 "));
        }
    }

    @Test
    public void otherActionsSendNothing() throws Exception {
        CrashReportJobService service = Robolectric.buildService(CrashReportJobService.class).create().get();
        try (ServerSocket server = new ServerSocket(0)) {
            server.setSoTimeout(1000);
            service.onHandleWork(report("other", "http://localhost:" + server.getLocalPort() + "/"));
            boolean got;
            try (Socket s = server.accept()) {
                got = true;
            } catch (SocketTimeoutException e) {
                got = false;
            }
            assertFalse(got);
        }
    }
}
