package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.letter.data.UserInfo;
import com.app.letter.view.chat.LetterChatAct;
import com.app.livesdk.LinkliveSDK;
import com.app.notification.ActivityAct;
import com.app.util.JsInterface;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import app.context.AppState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A family activity starting on a family page opened from the family chat: the page's script tells
 * the host (JsInterface.onFamilyActStart), and the chat below shows the activity as a new row.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyActivityEventTest {

    private ActivityController<LetterChatAct> chat;
    private ActivityController<ActivityAct> page;

    @After
    public void closeScreens() { // both stay subscribed to the bus until destroyed
        if (page != null) page.pause().stop().destroy();
        if (chat != null) chat.pause().stop().destroy();
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
    }

    @Test
    public void familyActivityStartOnAFamilyPageShowsInTheFamilyChat() {
        HttpManager.getInstance().addFilter(msg -> true); // no REST server here
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Application app = main.getApplication();
        CalvaTraModule module = ((MainApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserInfo family = new UserInfo();
        family.userType = 4;
        family.userId = "123";
        LinkliveSDK.getInstance().getCalvaTraInterface().openLetterAct(main, 20, family, 4);
        chat = Robolectric.buildActivity(LetterChatAct.class, shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        int before = chat.get().chatAdapter.getItemCount();

        // A family page the chat opens (as its family-list and privilege rows do) starts an activity.
        AppState.getActions().launchH5Activity(chat.get(), "https://h5.example/family", true);
        page = Robolectric.buildActivity(ActivityAct.class, shadowOf(app).getNextStartedActivity()).setup();
        WebView web = (WebView) ((FrameLayout) page.get().findViewById(R.id.webViewContainer)).getChildAt(0);
        ((JsInterface) shadowOf(web).getJavascriptInterface("android")).onFamilyActStart("{\"gid\":\"123\",\"actid\":\"a1\","
                + "\"title\":\"Picnic\",\"starttime\":\"2026-12-20 18:00\",\"endtime\":\"2026-12-20 20:00\"}");
        shadowOf(Looper.getMainLooper()).idle();

        // The chat shows the activity as a new row, laid out with its title.
        assertEquals(before + 1, chat.get().chatAdapter.getItemCount());
        RecyclerView rows = chat.get().chatRecyclerView;
        rows.measure(1000, 2000);
        rows.layout(0, 0, 1000, 2000);
        String title = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(R.id.tv_title);
            if (text != null) title = text.getText().toString();
        }
        assertEquals("Picnic", title);
    }
}
