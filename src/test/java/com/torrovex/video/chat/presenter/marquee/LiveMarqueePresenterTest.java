package com.torrovex.video.chat.presenter.marquee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.app.livesdk.R;
import com.app.view.LowMemImageView;
import com.app.view.MarqueeText;
import com.torrovex.video.chat.msgcontent.GlobalMarqueeMsg;
import com.torrovex.video.chat.msgcontent.LevelUpMsgContent;
import com.torrovex.video.chat.msgcontent.WorldMessageContent;
import com.torrovex.video.chat.presenter.common.LiveType;

import app.live.chat.ui.ChatRoomView;
import live.marquee.MarqueePresenterProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LiveMarqueePresenterTest {

    /**
     * A lucky-plate win announced to every room reaches the watched room's top marquee while a PK
     * runs (the chat hands each room message to the presenter that ChatFraBase.initMarquee attached).
     */
    @Test
    public void globalLuckyPlateWinShowsInTheTopMarqueeDuringPk() {
        FrameLayout root = new FrameLayout(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        ILiveMarqueePresenter presenter = attachedPresenter(root);
        GlobalMarqueeMsg msg = new GlobalMarqueeMsg();
        msg.setType(GlobalMarqueeMsg.TYPE_LUCKY_FENTETRA);
        msg.setSenderName("Mira");
        msg.setGiftName("Rose");
        presenter.showMessage(msg);
        ShadowLooper.idleMainLooper();

        String shown = ((MarqueeText) root.findViewById(R.id.hot_rank_container)).getText().toString();
        assertTrue(shown, shown.contains("Mira") && shown.contains("Rose"));
    }

    /** A level-up item shown after a world message with a room to jump to is not clickable. */
    @Test
    public void levelUpAfterAWorldMessageIsNotClickable() {
        FrameLayout root = new FrameLayout(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        LiveMarqueePresenter presenter = (LiveMarqueePresenter) attachedPresenter(root);
        WorldMessageContent world = new WorldMessageContent("{\"senderName\":\"Mira\",\"content\":\"hi\",\"videoId\":\"v5\"}");
        presenter.queueListener.onItem(world);
        presenter.queueListener.onItem(new LevelUpMsgContent("Bo", "8", 12, "", ""));

        assertFalse(root.findViewById(R.id.marquee_layout).hasOnClickListeners());
    }

    /** A marquee reset while a long item's text is still scrolling stops the text where it is. */
    @Test
    public void resetWhileTheTextScrollsStopsTheScroll() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        LiveMarqueePresenter presenter = (LiveMarqueePresenter) attachedPresenter(root);
        MarqueeText text = (MarqueeText) root.findViewById(R.id.hot_rank_container);
        text.setLayoutParams(new FrameLayout.LayoutParams(20, FrameLayout.LayoutParams.WRAP_CONTENT));
        GlobalMarqueeMsg msg = new GlobalMarqueeMsg();
        msg.setType(GlobalMarqueeMsg.TYPE_LUCKY_FENTETRA);
        msg.setSenderName("Mira");
        msg.setGiftName("Rose");
        presenter.showMessage(msg);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertTrue(text.getScrollX() > 0);

        presenter.resetMarquee();
        int stoppedAt = text.getScrollX();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(stoppedAt, text.getScrollX());
    }

    private static ILiveMarqueePresenter attachedPresenter(FrameLayout root) {
        FragmentActivity activity = (FragmentActivity) root.getContext();
        Handler handler = new Handler(Looper.getMainLooper());
        ChatRoomView room = (ChatRoomView) Proxy.newProxyInstance(ChatRoomView.class.getClassLoader(),
                new Class<?>[]{ChatRoomView.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "isActivityAlive":
                        case "isPkRunning":
                            return true;
                        case "getHandler":
                            return handler;
                        case "getActivity":
                            return activity;
                        case "getLiveType":
                            return LiveType.WATCH_LIVE;
                        default:
                            Class<?> r = method.getReturnType();
                            if (r == boolean.class) return false;
                            if (r == int.class || r == long.class || r == float.class) return 0;
                            return null;
                    }
                });
        MarqueeText text = new MarqueeText(activity);
        root.addView(withId(new View(activity), R.id.marquee_item));
        root.addView(withId(new FrameLayout(activity), R.id.marquee_layout));
        root.addView(withId(new LowMemImageView(activity), R.id.marquee_icon));
        root.addView(withId(new View(activity), R.id.jump_tv));
        root.addView(withId(text, R.id.hot_rank_container));
        root.addView(withId(new LowMemImageView(activity), R.id.hot_rank_flash));
        root.addView(withId(new ProgressBar(activity), R.id.top_progress_bg));

        ILiveMarqueePresenter presenter = MarqueePresenterProvider.createPresenter();
        presenter.attach(root, room);
        return presenter;
    }

    private static View withId(View view, int id) {
        view.setId(id);
        return view;
    }
}
