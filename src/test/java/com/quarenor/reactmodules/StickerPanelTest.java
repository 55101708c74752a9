package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.filter.view.FilterItemView;
import app.beauty.request.BeautyFilterRequest;
import com.app.live.activity.UpLiveActivity;
import com.app.livesdk.LinkliveSDK;
import com.app.sticker.view.StickersTabDialogFragment;
import com.facebook.react.bridge.ReactContext;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.torrovex.lvvideo.chat.msgcontent.AnchorStickerListMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The broadcaster's sticker panel (UpLiveActivity.showStickersDialog) lists the stickers and filters the server answers. */
@RunWith(RobolectricTestRunner.class)
public class StickerPanelTest {

    @After
    public void dropFilter() {
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
    }

    @Test
    public void thePanelListsTheAnsweredStickers() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactContext rc = ((MainApplication) main.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        CalvaTraModule module = rc.getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        LinkliveSDK.getInstance().startBroadcast(main);
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(main.getApplication()).getNextStartedActivity();
        UpLiveActivity upLive = Robolectric.buildActivity(UpLiveActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        upLive.showStickersDialog(1, upLive.getSupportFragmentManager(), new UpLiveActivity.UpLiveEffectDialogFragmentCallBack() {
            @Override
            public void onDialogDismiss() {
            }

            @Override
            public void onDialogShow() {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        for (HttpMsg msg : sent) {
            if (!(msg instanceof AnchorStickerListMessage || msg instanceof BeautyFilterRequest)) {
                continue;
            }
            String reply = msg instanceof AnchorStickerListMessage
                    ? "{\"data\":[{\"id\":\"s1\",\"name\":\"Cat\",\"url\":\"http://localhost/s1.zip\"},"
                    + "{\"id\":\"s2\",\"name\":\"Dog\",\"url\":\"http://localhost/s2.zip\"}]}"
                    : "{\"data\":[{\"imageName\":\"http://localhost/f1.png\",\"filterName\":\"Milk\",\"filterZip\":\"http://localhost/f1.zip\"},"
                    + "{\"imageName\":\"http://localhost/f2.png\",\"filterName\":\"Pink\",\"anchor_level\":3,\"filterZip\":\"http://localhost/f2.zip\"}]}";
            msg.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();

        StickersTabDialogFragment panel = upLive.stickersFragment;
        assertEquals(2, panel.stickersFragment.adapter.getCount());
        // The filter tab's grid shows the answered filters; a tap picks one, which then shows its border.
        GridView filters = panel.filterFragment.gridView;
        filters.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        filters.layout(0, 0, 1000, 1000);
        assertEquals(2, filters.getChildCount());
        assertEquals("BLv.3", ((FilterItemView) filters.getChildAt(1)).levelText.getText().toString());
        filters.performItemClick(filters.getChildAt(1), 1, 0);
        filters.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        filters.layout(0, 0, 1000, 1000);
        assertEquals(View.VISIBLE, ((FilterItemView) filters.getChildAt(1)).border.getVisibility());
        assertEquals(1, upLive.stickerSelectedIndex);
        panel.dismissAllowingStateLoss(); // the screen outlives the test
        shadowOf(Looper.getMainLooper()).idle();
    }
}
