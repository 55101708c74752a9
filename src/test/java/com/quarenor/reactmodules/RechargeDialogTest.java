package com.quarenor.reactmodules;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.letter.view.chat.LetterChatAct;
import com.app.notification.ActivityAct;
import com.app.user.AnchorAct;
import com.torrovex.money.view.RechargeDialogFragment;
import com.torrovex.money.view.RechargeFragment;
import com.app.util.JsInterface;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.pay.notify.RechargeControlRequest;
import app.user.session.LiveApi;

/**
 * Recharge dialog: a gift sent in a letter chat (reached as in LetterChatTest) costing more gold than the user
 * has opens the SDK's recharge dialog (the host's getRechargeDialogFragment); the recharge control reply puts
 * the native coin list into it.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeDialogTest {

    @Test
    public void letterGiftWithoutEnoughGoldOpensTheRechargeDialogWithTheCoinList() {
        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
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
        String profile = "{\"status\":200,\"data\":{\"user_info\":{\"uid\":\"8\",\"nickname\":\"Cy\",\"level\":4},\"count_info\":{\"follower_count\":1,\"following_count\":1}}}";
        for (HttpMsg msg : new ArrayList<>(sent)) {
            if (msg instanceof LiveApi.ProfileRequest) {
                msg.getListener().onResponse(200, new HashMap<>(), profile.length(), profile, 0);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        anchor.findViewById(R.id.layout_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LetterChatAct chat = Robolectric.buildActivity(LetterChatAct.class, shadowOf(anchor).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        GiftV2 gift = new GiftV2();
        gift.giftId = "31";
        gift.gold = 100;
        chat.onSendGift(gift); // the chat list's gift row: 100 gold, more than the account holds
        shadowOf(Looper.getMainLooper()).idle();
        RechargeDialogFragment dialog = (RechargeDialogFragment) chat.getSupportFragmentManager().findFragmentByTag("LetterChatAct");
        assertTrue(dialog.isAdded());

        String reply = "{\"status\":200,\"data\":{\"type\":0}}"; // no web page: the native screen
        for (HttpMsg msg : sent) {
            if (msg instanceof RechargeControlRequest) msg.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.rechargeController.getRechargeFragment() instanceof RechargeFragment);
        assertTrue(dialog.rechargeController.getRechargeFragment().isAdded());
    }
}
