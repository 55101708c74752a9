package com.app.user.bag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.effect.request.BagHomeListRequest;
import com.app.common.http.HttpManager;
import com.app.user.bag.dialog.BagRenewConfirmDialog;
import com.app.user.bag.dialog.ProductInfoDialog;
import com.quarenor.R;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Backpack: the personal page's bag card (ClassifyHelper, reached from CalvaTraModule.onProfilePress)
 * calls MyBagActivity.launchBag; the bag screen opens on its item list.
 */
@RunWith(RobolectricTestRunner.class)
public class MyBagActivityTest {

    private ActivityController<MyBagActivity> opened;

    @After
    public void unhook() {
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
        if (opened != null) opened.pause().stop().destroy(); // the screen leaves the bus and its pay manager ends
    }

    @Test
    public void bagCardOpensTheBagScreen() {
        // no REST server here: the bag list request gets an answer without items at once
        HttpManager.getInstance().addFilter(msg -> {
            if (msg instanceof BagHomeListRequest) msg.getListener().onResponse(200, new HashMap<>(), 2, "{}", 0);
            return true;
        });
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MyBagActivity.launchBag(host, "42");

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(MyBagActivity.class.getName(), started.getComponent().getClassName());
        MyBagActivity bag = Robolectric.buildActivity(MyBagActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(bag.isFinishing());
        // The bag's kinds are listed as menu tabs above the items.
        assertTrue(((RecyclerView) bag.findViewById(R.id.mybag_menu)).getAdapter().getItemCount() > 0);
        bag.findViewById(R.id.mybag_back).performClick();
        assertEquals(true, bag.isFinishing());
    }

    @Test
    public void answeredItemsAreListed() {
        // the bag answer holds a gift (type 0, the first tab's kind) and an expired card (type 5, the cards' tab)
        // that may be renewed (delayValue)
        String answer = "{\"data\":[{\"type\":\"0\",\"item_info\":[{\"id\":\"7\",\"name\":\"Rose\","
                + "\"img\":\"\",\"pCount\":3,\"type\":0}]},{\"type\":\"5\",\"item_info\":[{\"id\":\"8\","
                + "\"name\":\"Ticket\",\"content\":\"Enter a paid room\",\"img\":\"\",\"pCount\":1,\"type\":5,\"delayValue\":2}]}]}";
        HttpManager.getInstance().addFilter(msg -> {
            if (msg instanceof BagHomeListRequest) msg.getListener().onResponse(200, new HashMap<>(), 2, answer, 0);
            return true;
        });
        opened = Robolectric.buildActivity(MyBagActivity.class).setup();
        MyBagActivity bag = opened.get();
        shadowOf(Looper.getMainLooper()).idle();

        View row = laidOut(bag.findViewById(R.id.mybag_recycler_view)).getChildAt(0);
        assertEquals("Rose", ((TextView) row.findViewById(R.id.bag_normal_name)).getText().toString());
        assertEquals("3", ((TextView) row.findViewById(R.id.bag_normal_cnt)).getText().toString());

        laidOut(bag.findViewById(R.id.mybag_menu)).getChildAt(3).performClick(); // the cards' tab
        row = laidOut(bag.findViewById(R.id.mybag_recycler_view)).getChildAt(0);
        assertEquals("Ticket", ((TextView) row.findViewById(R.id.bag_card_name)).getText().toString());
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info instanceof ProductInfoDialog && info.isShowing());
        assertEquals("Ticket", ((TextView) info.findViewById(R.id.bag_info_name)).getText().toString());
        info.findViewById(R.id.bag_info_btn).performClick(); // renew
        Dialog renew = ShadowDialog.getLatestDialog();
        assertTrue(renew instanceof BagRenewConfirmDialog && renew.isShowing());
        renew.dismiss();
        info.dismiss();
    }

    @Test
    public void itemOfAnUnknownStyleDoesNotBreakTheList() {
        // a gift drawn in a style (view_style) this version has no row for, then a known one
        String answer = "{\"data\":[{\"type\":\"0\",\"item_info\":[{\"id\":\"6\",\"name\":\"Star\",\"img\":\"\","
                + "\"pCount\":1,\"type\":0,\"view_style\":9},{\"id\":\"7\",\"name\":\"Rose\",\"img\":\"\",\"pCount\":3,\"type\":0}]}]}";
        HttpManager.getInstance().addFilter(msg -> {
            if (msg instanceof BagHomeListRequest) msg.getListener().onResponse(200, new HashMap<>(), 2, answer, 0);
            return true;
        });
        opened = Robolectric.buildActivity(MyBagActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = laidOut(opened.get().findViewById(R.id.mybag_recycler_view));
        assertEquals(2, list.getChildCount());
        assertEquals("Rose", ((TextView) list.getChildAt(1).findViewById(R.id.bag_normal_name)).getText().toString());
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }
}
