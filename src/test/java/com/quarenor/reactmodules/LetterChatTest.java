package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.FrameLayout;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.letter.message.SendLetterMessage;
import com.app.letter.view.chat.LetterChatAct;
import com.app.notification.ActivityAct;
import com.app.user.AnchorAct;
import com.app.util.JsInterface;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.user.session.LiveApi;

/**
 * Private letter: the anchor page's message button (reached as in AnchorPageTest) opens LetterChatAct
 * with the anchor; a typed letter goes to the SDK's server.
 */
@RunWith(RobolectricTestRunner.class)
public class LetterChatTest {

    @Test
    public void anchorPageMessageButtonOpensTheChatAndASentLetterGoesToTheServer() {
        List<HttpMsg> sent = new ArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        Application app = Robolectric.buildActivity(MainActivity.class).setup().get().getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CalvaTraModule module = ((MainApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        module.onRankingPress(new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        ActivityAct page = Robolectric.buildActivity(ActivityAct.class, shadowOf(app).getNextStartedActivity()).setup().get();
        WebView web = (WebView) ((FrameLayout) page.findViewById(R.id.webViewContainer)).getChildAt(0);
        ((JsInterface) shadowOf(web).getJavascriptInterface("android")).openBoZhuPage("8");
        shadowOf(Looper.getMainLooper()).idle();
        AnchorAct anchor = Robolectric.buildActivity(AnchorAct.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String reply = "{\"status\":200,\"data\":{\"user_info\":{\"uid\":\"8\",\"nickname\":\"Cy\",\"level\":4},\"count_info\":{\"follower_count\":120,\"following_count\":3}}}";
        for (HttpMsg msg : new ArrayList<>(sent)) {
            if (msg instanceof LiveApi.ProfileRequest) {
                ((LiveApi.ProfileRequest) msg).getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();

        anchor.findViewById(R.id.layout_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(anchor).getNextStartedActivity();
        assertEquals(LetterChatAct.class.getName(), opened.getComponent().getClassName());
        LetterChatAct chat = Robolectric.buildActivity(LetterChatAct.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cy", ((TextView) chat.findViewById(R.id.title_left)).getText().toString());
        // The keyboard's send button stops earlier (the partner's share flag, UserInfo.shareFlag, is set by no answer), so the
        // letter enters where that button hands it on.
        chat.keyboardCallback.onSendMessage("hello", 1);
        shadowOf(Looper.getMainLooper()).idle();
        SendLetterMessage letter = null;
        for (HttpMsg msg : sent) {
            if (msg instanceof SendLetterMessage) letter = (SendLetterMessage) msg;
        }
        assertEquals("8", letter.receiverId);
        assertEquals("hello", letter.content);
    }
}
