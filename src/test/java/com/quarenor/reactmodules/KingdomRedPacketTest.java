package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.common.http.HttpManager;
import com.app.notification.ActivityAct;
import com.app.util.JsInterface;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;
import com.torrovex.video.chat.bonus.BonusReceiveTaskDialog;

import app.video.topic.RedPacketGrabRequest;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A red packet grabbed on the kingdom page (JsInterface.robRedPacket): the result dialog shows the gold won. */
@RunWith(RobolectricTestRunner.class)
public class KingdomRedPacketTest {

    private ActivityController<ActivityAct> page;

    @After
    public void closeScreens() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) dialog.dismiss();
        if (page != null) page.pause().stop().destroy();
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
    }

    @Test
    public void grabbedRedPacketShowsTheGoldWon() {
        HttpManager.getInstance().addFilter(msg -> { // no REST server here: the grab is won at once
            if (msg instanceof RedPacketGrabRequest) {
                msg.getListener().onResponse(200, new HashMap<>(), 2, "{\"status\":200,\"data\":{\"grabType\":1,\"gold\":10,"
                        + "\"remainGold\":5,\"sponsor_info\":{\"face\":\"\",\"nickname\":\"Ann\",\"link\":\"\"},\"link\":\"\"}}", 0);
            }
            return true;
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Application app = main.getApplication();
        CalvaTraModule module = ((MainApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        // The kingdom page, as the profile's kingdom entry opens it (ClassifyHelper).
        ActivityAct.launchH5KingDomActivity(main, "https://h5.example/kingdom", true);
        page = Robolectric.buildActivity(ActivityAct.class, shadowOf(app).getNextStartedActivity()).setup();
        WebView web = (WebView) ((FrameLayout) page.get().findViewById(R.id.webViewContainer)).getChildAt(0);

        ((JsInterface) shadowOf(web).getJavascriptInterface("android")).robRedPacket("{\"packetid\":\"p1\"}");
        shadowOf(Looper.getMainLooper()).idle();

        BonusReceiveTaskDialog dialog = (BonusReceiveTaskDialog) ShadowDialog.getLatestDialog();
        assertEquals(true, dialog.isShowing());
        assertEquals("+10", ((TextView) dialog.findViewById(R.id.bonus_lucky_coin)).getText().toString());
    }
}
