package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.live.utils.CommonsSDK;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;
import com.torrovex.video.chat.gift.SendGiftTargetInfo;
import com.torrovex.video.chat.gift_v2.fragment.ChatGiftFragmentV2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.gift2.GiftListRequest;

/**
 * The gift panel's activity banner (a tab's actPlace* fields): a tap goes to the room's
 * GiftPanelListener2, the listener ChatFraAudioWatchLive hands in with setGiftActionListener.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftPanelBannerTest {

    @After
    public void unhook() {
        HttpManager.getInstance().addFilter(null);
    }

    @Test
    public void bannerTapReachesTheRoomsListener() {
        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CalvaTraModule module = ((MainApplication) main.getApplication()).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();

        List<String> heard = new ArrayList<>();
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatGiftFragmentV2 panel = new ChatGiftFragmentV2();
        panel.setActivity(room);
        panel.setRoomId("v42");
        panel.setTargetInfo(new SendGiftTargetInfo("9", "v42", "", "Ann", "", "9", CommonsSDK.GiftType.COMMON));
        panel.setGiftActionListener(new ChatGiftFragmentV2.GiftPanelListener2() {
            @Override public void onAnchorChanged(String url) { heard.add("page " + url); }
            @Override public void onInputCleared() { }
            @Override public boolean canSendGift(int type, String data) { heard.add("type " + type); return false; }
            @Override public void onGiftClicked(String url) { heard.add("open " + url); }
        });
        room.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        panel.setLiveTargetInfo(null);
        panel.setPanelHidden(false, null, null);
        shadowOf(Looper.getMainLooper()).idle();

        String reply = "{\"status\":200,\"data\":{\"area\":\"US\",\"dataList\":[{\"tabID\":1,\"tabTitle\":\"Hot\","
                + "\"actPlaceType\":1,\"actPlaceId\":\"https://h5.test/act\",\"actPlacePicNew\":\"https://img.test/b.png\","
                + "\"giftList\":[{\"id\":\"31\",\"name\":\"Rose\",\"gold\":\"0\"}]}]}}";
        for (HttpMsg msg : sent) {
            if (msg instanceof GiftListRequest) msg.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
        View banner = findShown(panel.getView(), R.id.gift_activity_banner_image);
        banner.performClick();

        assertEquals(List.of("type 1", "page https://h5.test/act"), heard); // was none
    }

    static View findShown(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findShown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
