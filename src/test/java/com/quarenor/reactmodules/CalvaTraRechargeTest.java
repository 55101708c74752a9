package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.notification.ActivityAct;
import com.app.util.JsInterface;
import com.quarenor.R;
import com.torrovex.money.view.RechargActivity;
import com.torrovex.money.view.RechargeFragment;
import com.torrovex.money.view.RechargeVIPServiceDialog;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.live.request2.BannerListRequest;
import app.pelreto.manager.CmsPullManager;
import app.pelreto.model.ConfigInfo;
import app.pay.notify.RechargeControlRequest;
import app.recharge2.CommodityListRequest;
import app.user.session.UserInfoRequest;
import app.user.session.UserSession;

/**
 * Recharge: an H5 page's "buy coins" (CalvaTraModule.onRankingPress -> ActivityAct -> the host's
 * JsInterface.openRechargePage; a game's recharge goes to the SDK's own page, other sources to the host's paywall
 * under the host flavour's custom purchase) opens RechargActivity; the recharge control reply picks the native
 * screen, which shows its answered banner and, for a VIP, a privilege's preview; its Google Play purchase ends unpaid at
 * the billing stand-in, or, with a cloud service style, offers the VIP service dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class CalvaTraRechargeTest {

    @After
    public void unhook() {
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
        UserSession.getInstance().getCurrentAccount().setVipInfo(null); // the session's account outlives it too
        setCloudServiceStyle(0); // and so does the cloud config
    }

    @Test
    public void h5RechargeOpensTheCoinScreenAndAPurchaseEndsUnpaid() {
        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        Application app = Robolectric.buildActivity(MainActivity.class).setup().get().getApplication();
        CalvaTraModule module = ((MainApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        module.onRankingPress(new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        String account = "{\"status\":200,\"data\":{\"user_info\":{\"uid\":\"42\",\"nickname\":\"Me\",\"vip_info\":{\"vipLevel\":2,"
                + "\"vPrivileges\":[{\"icon\":\"https://cdn.example/p.png\",\"title\":\"Badge\"}]}},\"count_info\":{\"follower_count\":1,\"following_count\":1}}}";
        for (HttpMsg msg : sent) { // the start's account answer: a VIP with one privilege
            if (msg instanceof UserInfoRequest) msg.getListener().onResponse(200, new HashMap<>(), account.length(), account, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent h5 = shadowOf(app).getNextStartedActivity();
        ActivityAct page = Robolectric.buildActivity(ActivityAct.class, h5).setup().get();
        WebView web = (WebView) ((FrameLayout) page.findViewById(R.id.webViewContainer)).getChildAt(0);
        ((JsInterface) shadowOf(web).getJavascriptInterface("android")).openRechargePage("{\"srcName\":\"LingXianGame\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(RechargActivity.class.getName(), opened.getComponent().getClassName());

        RechargActivity recharge = Robolectric.buildActivity(RechargActivity.class, opened).setup().get();
        RechargeControlRequest control = null;
        for (HttpMsg msg : sent) {
            if (msg instanceof RechargeControlRequest) control = (RechargeControlRequest) msg;
        }
        String reply = "{\"status\":200,\"data\":{\"type\":0}}"; // no web page: the native screen
        control.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idle();
        RechargeFragment coins = (RechargeFragment) recharge.presenter.getRechargeFragment();
        assertTrue(coins.isAdded());

        String list = "{\"status\":200,\"data\":{\"gold\":5,\"list\":[{\"product_id\":\"coins_60\",\"money\":\"0.99\","
                + "\"gold\":\"60\",\"moneydesc\":\"US$0.99\"}]}}";
        for (HttpMsg msg : sent) {
            if (msg instanceof CommodityListRequest) msg.getListener().onResponse(200, new HashMap<>(), list.length(), list, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, coins.adapter.getItemCount());
        // the full page then asks for its banners: an answered one shows above the footers
        String banners = "{\"status\":200,\"data\":[{\"id\":\"b1\",\"title\":\"Bonus\",\"img\":\"https://cdn.example/b1.png\",\"url\":\"https://s.example/b1\"}]}";
        for (HttpMsg msg : sent) {
            if (msg instanceof BannerListRequest) msg.getListener().onResponse(200, new HashMap<>(), banners.length(), banners, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, coins.recyclerBanner.getVisibility());
        assertEquals(1, coins.recyclerBanner.getItemCount());

        recharge.findViewById(R.id.content).measure(1080, 1920);
        recharge.findViewById(R.id.content).layout(0, 0, 1080, 1920);
        coins.recyclerView.getLayoutManager().findViewByPosition(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The billing stand-in never connects to a store, so pay is not ready: nothing is bought, the page stays open.
        assertFalse(coins.payPresenter.isPayReady());
        assertNull(coins.payPresenter.getSelectedCommodity());
        assertEquals(View.GONE, coins.waitScreenView.getVisibility());
        assertFalse(recharge.isFinishing());

        recharge.findViewById(R.id.privilege_1).performLongClick(); // the VIP's privilege shows its preview
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(coins.popupWindow.isShowing());
        coins.popupWindow.dismiss();

        // With the cloud's service style 1 the same tap (no Google Play here) offers the VIP service instead.
        setCloudServiceStyle(1);
        coins.lastClickTime = 0; // the list's tap debounce (400 ms) reads the wall clock
        recharge.findViewById(R.id.content).measure(1080, 1920);
        recharge.findViewById(R.id.content).layout(0, 0, 1080, 1920);
        coins.recyclerView.getLayoutManager().findViewByPosition(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RechargeVIPServiceDialog service = coins.payPresenter.vipServiceDialog;
        assertTrue(service.isShowing());
        assertEquals(app.getString(R.string.vip_service_err1), service.contentView.getText().toString());
        service.findViewById(R.id.close_iv).performClick();
        assertFalse(service.isShowing());
    }

    @Test
    public void aCoinListWithNoValidEntryKeepsTheCoinScreenOpen() {
        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        Application app = Robolectric.buildActivity(MainActivity.class).setup().get().getApplication();
        CalvaTraModule module = ((MainApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        module.onRankingPress(new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        ActivityAct page = Robolectric.buildActivity(ActivityAct.class, shadowOf(app).getNextStartedActivity()).setup().get();
        WebView web = (WebView) ((FrameLayout) page.findViewById(R.id.webViewContainer)).getChildAt(0);
        ((JsInterface) shadowOf(web).getJavascriptInterface("android")).openRechargePage("{\"srcName\":\"LingXianGame\"}");
        shadowOf(Looper.getMainLooper()).idle();
        RechargActivity recharge = Robolectric.buildActivity(RechargActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        AudioBroadcastChatTest.answer(sent, RechargeControlRequest.class, "{\"status\":200,\"data\":{\"type\":0}}"); // the native screen
        RechargeFragment coins = (RechargeFragment) recharge.presenter.getRechargeFragment();

        // the list's one entry has no price text, so no coin is left on sale
        AudioBroadcastChatTest.answer(sent, CommodityListRequest.class, "{\"status\":200,\"data\":{\"gold\":5,\"list\":[{\"product_id\":\"coins_60\",\"money\":\"0.99\",\"gold\":\"60\"}]}}");
        assertTrue(coins.isAdded());
        assertFalse(recharge.isFinishing());
    }

    private static void setCloudServiceStyle(int style) {
        ConfigInfo info = new ConfigInfo();
        info.setStatus(1);
        info.setRes("{\"normal\":" + style + "}");
        HashMap<String, ConfigInfo> config = new HashMap<>();
        config.put("chatService", info);
        CmsPullManager.getInstance().updateConfigMap(config);
    }
}
