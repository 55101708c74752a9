/*
 * Shows a top-fans rank banner in a live room. Each rank passed to updateRank is queued on a
 * MessageQueue that runs on the room's handler. showRank fills in each rank the queue hands out,
 * and PreDrawSlideIn then slides the banner in and out. The banner views come from a ViewStub
 * inflated in initViews, so attach must run before updateRank does anything. SlideAnimatorListener
 * resets the shared queue when an animation ends or is cancelled, and destroy clears it.
 */
package com.torrovex.video.chat.presenter.topfans;

import android.app.Application;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.view.LowMemImageView;
import com.torrovex.video.chat.msgcontent.TopFansRankMsgContent;
import com.torrovex.video.chat.presenter.common.LiveType;

import app.context.AppState;
import app.chatroom.MessageQueue;
import app.live.chat.ui.ChatRoomView;

/**
 *   Live top fans presenter.
 *   直播top Fans逻辑代理
 */
public class LiveTopFansPresenter implements ILiveTopFansPresenter {
    public ChatRoomView liveRoom;
    public View rootView;

    public ViewStub mineStub;
    public View mineView;

    public RoundImageView headView;
    public TextView descView;

    public LowMemImageView crownView;
    public View rankRoot;

    public MessageQueue topFansLoader;
    /**
     * Receives each item the queue hands out. Rank messages are rendered and animated without a
     * reset here, because the animation listener resets the queue when the banner finishes.
     */
    public MessageQueue.Consumer2 loaderCallback = new MessageQueue.Consumer2() {
        @Override
        public void onItem(Object o) {
            if (o instanceof TopFansRankMsgContent) {
                showRank((TopFansRankMsgContent) o);
            } else {
                // Anything other than a rank message releases the queue.
                if (topFansLoader != null) {
                    topFansLoader.reset();
                }
            }
        }
    };

    @Override
    public boolean attach(@NonNull View rootView, ChatRoomView liveRoom) {
        this.liveRoom = liveRoom;
        LiveType roomType = this.liveRoom.getLiveType();
        this.rootView = rootView;
        initViews();
        return true;
    }

    @Override
    public void destroy() {
        if (topFansLoader != null) {
            topFansLoader.clear();
        }
    }

    @Override
    public void updateRank(TopFansRankMsgContent msgContent) {

        // mineStub is only set by initViews, so ranks that arrive before attach runs, or while the
        // live room is missing, are dropped rather than queued.
        if (mineStub == null || liveRoom == null) {
            return;
        }
        if (mineView == null) {
            initViews();
        }

        // The queue is created lazily on the first rank and bound to the live room's handler. Its
        // callback is set before anything is enqueued.
        if (topFansLoader == null) {
            topFansLoader = new MessageQueue(liveRoom.getHandler());
            topFansLoader.setCallback(loaderCallback);
        }

        topFansLoader.enqueue(msgContent);
    }

    public void initViews() {

        mineStub = (ViewStub) rootView.findViewById(R.id.top_fans_mine);
        mineView = mineStub.inflate();
        // Starts INVISIBLE rather than GONE, so the banner keeps its place in layout while hidden;
        // showRank makes it visible just before animating.
        mineView.setVisibility(View.INVISIBLE);
        rankRoot = mineView.findViewById(R.id.rl_top_all);

        descView = (TextView) mineView.findViewById(R.id.tv_tops_desc);
        crownView = (LowMemImageView) mineView.findViewById(R.id.iv_crown);
        headView = (RoundImageView) mineView.findViewById(R.id.iv_tops_head);
    }

    public final void showRank(TopFansRankMsgContent msgContent) {
        if (liveRoom == null) {
            return;
        }
        // fansRank is both the number shown in the text and the key that picks the banner style
        // below.
        int topIndex = msgContent.fansRank;
        Application context = AppState.getApplication();
        headView.loadImage(msgContent.avatar, R.drawable.default_icon);
        // When liveRoom.isBoZhu() is true the live_chat_host_top string is used, otherwise
        // live_chat_mine_top; both are formatted with the user name, then the rank.
        if (liveRoom.isBoZhu()) {
            String botop = context.getString(R.string.live_chat_host_top, msgContent.uname, topIndex);
            descView.setText(botop);
        } else {
            String mine = context.getString(R.string.live_chat_mine_top, msgContent.uname, topIndex);
            descView.setText(mine);
        }

        // Ranks 1 to 3 each get their own background and crown; rank 2, for example, uses
        // top_fans_mine_top2_bg and live_room_person_top2. Any other value, such as 0 or 7, gets
        // the shared other background with the crown hidden.
        switch (topIndex) {
            case 1:
                rankRoot.setBackgroundResource(R.drawable.top_fans_mine_top1_bg);
                crownView.setVisibility(View.VISIBLE);
                crownView.setImageResource(R.drawable.live_room_person_top1);
                break;
            case 2:
                rankRoot.setBackgroundResource(R.drawable.top_fans_mine_top2_bg);
                crownView.setVisibility(View.VISIBLE);
                crownView.setImageResource(R.drawable.live_room_person_top2);
                break;
            case 3:
                rankRoot.setBackgroundResource(R.drawable.top_fans_mine_top3_bg);
                crownView.setVisibility(View.VISIBLE);
                crownView.setImageResource(R.drawable.live_room_person_top3);
                break;
            default:
                rankRoot.setBackgroundResource(R.drawable.top_fans_mine_top_other_bg);
                crownView.setVisibility(View.INVISIBLE);
                break;
        }
        mineView.setVisibility(View.VISIBLE);
        animateReveal(mineView, topFansLoader);
    }

    /**
     * Defers the animation to the view's next pre-draw pass, where PreDrawSlideIn can read the
     * laid-out width. The queue is handed along so the animation listener can reset it.
     */
    public final void animateReveal(View animatedView, MessageQueue messageQueue) {
        ViewTreeObserver viewTreeObserver = animatedView.getViewTreeObserver();
        ViewTreeObserver.OnPreDrawListener drawListener = new PreDrawSlideIn(this, animatedView, messageQueue);
        viewTreeObserver.addOnPreDrawListener(drawListener);
    }
}
