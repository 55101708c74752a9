package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.app.common.http.HttpManager;
import com.app.letter.message.rong.LetterTxtMsgContent;
import com.facebook.react.bridge.ReactContext;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import app.hostcheck.HostConfig;
import app.letter.dispatch.LetterDispatcher;
import app.hostcheck.HostUrls;

/**
 * Log upload as the app starts it: a private letter of type 31 asks for the logs (LetterDispatcher ->
 * LetterMsg.handleIncoming -> CommonInfoImpl.uploadLogFromIm -> LogUploadManager), which posts the
 * app log and then the SDK log to the API host's /backserver/upload.
 */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {

    @Test
    public void logRequestLetterPostsTheAppAndSdkLogs() throws Exception {
        HttpManager.getInstance().addFilter(msg -> true); // no REST server here
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the log zip is written there
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactContext rc = ((MainApplication) main.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        rc.getNativeModule(CalvaTraModule.class).setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();

        List<String> requests = new ArrayList<>();
        try (ServerSocket server = new ServerSocket(0)) {
            // the host-replacement setting points the API host at this machine
            HostConfig.INSTANCE.setHost(HostUrls.apiBaseUrl, "http://localhost:" + server.getLocalPort());
            LetterTxtMsgContent letter = new LetterTxtMsgContent("9", "42", String.valueOf(System.currentTimeMillis()),
                    31, "", "u-1", "Ops", 1, "1", "", 0, 0, "", 1, 0);
            // as the IM client's private-message path hands it on (LetterModuleBridge.onRongMessage)
            LetterDispatcher.getInstance().onMessageReceived(Message.obtain("9", Conversation.ConversationType.PRIVATE, letter));
            shadowOf(Looper.getMainLooper()).idle();
            server.setSoTimeout(15000);
            for (int i = 0; i < 2; i++) {
                try (Socket s = server.accept()) {
                    s.setSoTimeout(15000);
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    String request = in.readLine();
                    String line;
                    while ((line = in.readLine()) != null && !line.contains("_Log.zip")) { }
                    String reply = "{\"status\":200}";
                    OutputStream out = s.getOutputStream();
                    out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + reply.length() + "\r\nConnection: close\r\n\r\n" + reply).getBytes());
                    out.flush();
                    requests.add(request + " " + line);
                }
            }
        } finally {
            HostConfig.INSTANCE.setHost(HostUrls.apiBaseUrl, HostUrls.apiBaseUrl);
        }
        assertEquals(2, requests.size());
        assertTrue(requests.get(0), requests.get(0).startsWith("POST /backserver/upload ") && !requests.get(0).contains("_Sdk_"));
        assertTrue(requests.get(1), requests.get(1).startsWith("POST /backserver/upload ") && requests.get(1).contains("_Sdk_Log.zip"));
    }
}
