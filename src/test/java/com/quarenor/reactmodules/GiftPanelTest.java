package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.live.utils.CommonsSDK;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.PaywallActivity;
import com.quarenor.R;
import com.torrovex.video.chat.activity.ChatFraAudioWatchLive;
import com.torrovex.video.chat.gift.SendGiftTargetInfo;
import com.torrovex.video.chat.gift_v2.fragment.ChatGiftFragmentV2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.gift2.BagGiftListRequest;
import app.gift2.GiftListRequest;
import app.gift2.SendGiftRequest;

/**
 * Send gifts: the live room's gift panel, added and opened as ChatFraAudioWatchLive does (initInputFragment,
 * setGiftPanelHiddenWithConfig), lists the gifts of the gift list answer on its pages and sends the one picked;
 * its bag shows what the bag answer holds.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftPanelTest {

    @After
    public void closeRooms() {
        WatchRoomChatTest.unhookPlayerPagers();
    }

    @Test
    public void openedPanelListsTheServersGiftsAndSendsThePickedOne() {
        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CalvaTraModule module = ((MainApplication) main.getApplication()).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();

        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatGiftFragmentV2 panel = new ChatGiftFragmentV2();
        panel.setActivity(room);
        panel.setRoomId("v42");
        panel.setTargetInfo(new SendGiftTargetInfo("9", "v42", "", "Ann", "", "9", CommonsSDK.GiftType.COMMON));
        room.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        panel.setLiveTargetInfo(null); // opening a video room: the host stays the target
        panel.setPanelHidden(false, null, null);
        shadowOf(Looper.getMainLooper()).idle();

        String reply = "{\"status\":200,\"data\":{\"area\":\"US\",\"dataList\":[{\"tabID\":1,\"tabTitle\":\"Hot\",\"giftList\":"
                + "[{\"id\":\"31\",\"name\":\"Rose\",\"gold\":\"0\",\"send_num\":[{\"count\":1},{\"count\":10}]},{\"id\":\"32\",\"name\":\"Car\",\"gold\":\"500\"}]}]}}";
        for (HttpMsg msg : sent) {
            if (msg instanceof GiftListRequest) msg.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(panel.getView(), "Car"));
        View rose = find(panel.getView(), "Rose");
        assertNotNull(rose);

        // the free gift, picked and sent, goes to the server (the host's login passes the visitor gate)
        for (View tile = rose; tile != null && !tile.performClick(); ) {
            tile = tile.getParent() instanceof View ? (View) tile.getParent() : null;
        }
        shadowOf(Looper.getMainLooper()).idle();
        panel.getView().findViewById(R.id.gift_send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SendGiftRequest gift = null;
        for (HttpMsg msg : sent) {
            if (msg instanceof SendGiftRequest) gift = (SendGiftRequest) msg;
        }
        assertEquals("31", gift.giftId);
        assertEquals(1, gift.sendNum);
        // the count selector lists the picked gift's counts
        panel.getView().findViewById(R.id.gift_select_grade_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(panel.popupPair.first.isShowing());
        assertNotNull(find(panel.popupPair.first.getContentView(), "10"));

        // the bag (asked for when the panel opened) holds three of a gift: its cell shows the gift and count
        String bag = "{\"status\":200,\"data\":[{\"cnt\":3,\"min_expr\":-1,\"item_id\":\"55\",\"type\":2,"
                + "\"item_info\":{\"id\":\"55\",\"name\":\"Kiss\",\"gold\":\"5\"}}]}";
        for (HttpMsg msg : sent) {
            if (msg instanceof BagGiftListRequest) msg.getListener().onResponse(200, new HashMap<>(), bag.length(), bag, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
        View kiss = find(ChatGiftFragmentV2.getBagFragment(panel).getView(), "Kiss");
        assertTrue(((TextView) ((View) kiss.getParent().getParent()).findViewById(R.id.gift_cnt)).getText().toString().contains("3"));
    }

    /** In a watch room, a gift the balance doesn't cover is not sent: the purchase opens (the host's paywall). */
    @Test
    public void giftTheBalanceDoesNotCoverOpensThePurchase() {
        ChatFraAudioWatchLive chat = WatchRoomChatTest.openRoom("v47", "");
        chat.onGiftClicked();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the room flips the panel after 180 ms
        String reply = "{\"status\":200,\"data\":{\"area\":\"US\",\"dataList\":[{\"tabID\":1,\"tabTitle\":\"Hot\",\"giftList\":"
                + "[{\"id\":\"32\",\"name\":\"Car\",\"gold\":\"500\"}]}]}}";
        AudioBroadcastChatTest.answer(WatchRoomChatTest.sent, GiftListRequest.class, reply);
        ChatGiftFragmentV2 panel = chat.giftFragment;
        for (View tile = find(panel.getView(), "Car"); tile != null && !tile.performClick(); ) {
            tile = tile.getParent() instanceof View ? (View) tile.getParent() : null;
        }
        shadowOf(Looper.getMainLooper()).idle();
        panel.getView().findViewById(R.id.gift_send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(WatchRoomChatTest.sent.stream().anyMatch(m -> m instanceof SendGiftRequest));
        Intent purchase = shadowOf(chat.getActivity()).getNextStartedActivity();
        assertEquals(PaywallActivity.class.getName(), purchase.getComponent().getClassName());
    }

    /** The panel's balance strip (stars) opens the bag once the panel has laid out its gifts. */
    @Test
    public void starStripOpensTheBagAfterTheGiftsAreLaidOut() {
        ChatFraAudioWatchLive chat = WatchRoomChatTest.openRoom("v48", "");
        chat.onGiftClicked();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ChatGiftFragmentV2 panel = chat.giftFragment;
        int[] bagOpened = {0};
        panel.setDismissListener(() -> bagOpened[0]++);
        AudioBroadcastChatTest.answer(WatchRoomChatTest.sent, GiftListRequest.class, "{\"status\":200,\"data\":{\"area\":\"US\","
                + "\"dataList\":[{\"tabID\":1,\"tabTitle\":\"Hot\",\"giftList\":[{\"id\":\"32\",\"name\":\"Car\",\"gold\":\"500\"}]}]}}");
        assertNotNull(find(panel.getView(), "Car"));
        panel.getView().findViewById(R.id.star_layout).performClick();
        assertEquals(1, bagOpened[0]);
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
