package com.app.user.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.livesdk.CalvaTraClient;
import com.quarenor.MainActivity;
import com.quarenor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.user.session.UserSession;
import vip.api.VipStateRequest;

/** VIP subscription page, opened through the host interface's launchVipAct (as the broadcast's end page calls it). */
@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {

    private ActivityController<VipActivity> page;

    @After
    public void closePage() {
        page.pause().stop().destroy(); // the pay layer's shared configuration is released with the page
    }

    /** Opens the page, answers its offer and taps subscribe: the chooser of Google Play or coins. */
    private Dialog openPayChooser() {
        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CalvaTraClient.getInstance().getCalvaTraInterface().launchVipAct(main, 1005, null);
        Intent intent = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), intent.getComponent().getClassName());

        page = Robolectric.buildActivity(VipActivity.class, intent).setup();
        String reply = "{\"code\":0,\"data\":{\"vipState\":0,\"list\":[{\"product_id\":\"vip_month\",\"moneyCast\":\"$9.99\","
                + "\"coinCast\":300}]}}";
        for (HttpMsg msg : new ArrayList<>(sent)) {
            if (msg instanceof VipStateRequest) msg.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
        TextView subscribe = page.get().findViewById(R.id.vip_subscribe_button);
        assertEquals(View.VISIBLE, subscribe.getVisibility());

        subscribe.performClick(); // Google Play or coins
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void vipPageShowsTheOfferAndAGooglePlayPurchaseEndsUnpaid() {
        TextView googlePlay = openPayChooser().findViewById(R.id.btn_1);
        assertEquals("$9.99", googlePlay.getText().toString());
        googlePlay.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Play services are missing here: their error dialog shows and nothing is bought
        Dialog after = ShadowDialog.getLatestDialog();
        assertTrue(after instanceof AlertDialog && after.isShowing());
        assertEquals(0, UserSession.getInstance().getCurrentAccount().isVip);
        assertEquals(View.GONE, page.get().findViewById(R.id.vip_recharge_progress).getVisibility());
    }

    /** A lapsed subscription (vipState 2) shows why and offers to subscribe again. */
    @Test
    public void expiredVipSeesTheExpiryNoteAndCanRenew() {
        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CalvaTraClient.getInstance().getCalvaTraInterface().launchVipAct(main, 1005, null);
        page = Robolectric.buildActivity(VipActivity.class, shadowOf(main.getApplication()).getNextStartedActivity()).setup();
        String reply = "{\"code\":0,\"data\":{\"vipState\":2,\"list\":[{\"product_id\":\"vip_month\",\"moneyCast\":\"$9.99\","
                + "\"coinCast\":300}]}}";
        for (HttpMsg msg : new ArrayList<>(sent)) {
            if (msg instanceof VipStateRequest) msg.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.get().findViewById(R.id.vip_out_of_date_desc).isShown());
        assertTrue(page.get().findViewById(R.id.vip_subscribe_button).isShown());
    }

    /** Paying with coins asks to confirm first, with the cancel and OK words on its buttons. */
    @Test
    public void coinPurchaseConfirmShowsCancelAndOk() {
        openPayChooser().findViewById(R.id.btn_2).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(page.get().getString(R.string.cancel), ((TextView) confirm.findViewById(R.id.btn_canel)).getText().toString());
        assertEquals(page.get().getString(R.string.ok), ((TextView) confirm.findViewById(R.id.btn_ok)).getText().toString());
    }
}
