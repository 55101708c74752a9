/*
 * Shows mask game reward notices in a container found at attach, for watch and up-live rooms only.
 * showRewardMessage creates a MessageQueue on the room's handler when first needed and enqueues
 * each message. The queue passes items to rewardListener, which either builds a RewardData for
 * addRewardView or resets the queue when the item can't be shown. addRewardView inflates a row
 * and, after the next layout, slides and fades the container in, holds it, then slides it right
 * while fading it out. When that animation ends or is cancelled, the container is emptied and the
 * queue is reset. updateLayoutOffset and resetContainerPosition change the container's bottom
 * margin, and destroy clears the queue.
 */
package com.torrovex.video.chat.presenter.maskgamereward;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.torrovex.lvvideo.chat.msgcontent.MaskGameRewardMsgContent;
import com.torrovex.video.chat.presenter.common.LiveType;

import app.chatroom.MessageQueue;
import app.net.callback.DensityUtil;
import app.live.chat.ui.ChatRoomView;

public class LiveMaskGameRewardPresenter implements ILiveMaskGameRewardPresenter {
    public LiveType liveType = LiveType.WATCH_LIVE;
    /**
     * Stays null for other room types or when the layout has no such id. Every display path then
     * returns early or resets the queue.
     */
    public FrameLayout rewardContainer;
    /**
     * Created on the first showRewardMessage call and bound to the room's handler.
     */
    public MessageQueue rewardManager;
    public ChatRoomView liveRoom;

    @Override
    public boolean attach(@NonNull View parent, ChatRoomView liveRoom) {
        this.liveRoom = liveRoom;
        this.liveType = liveRoom.getLiveType();
        if (liveType == LiveType.WATCH_LIVE || liveType == LiveType.UP_LIVE) {
            rewardContainer = parent.findViewById(R.id.gift_reward_container);
        }
        return true;
    }

    /**
     * Writes bottomMargin only when the container's params are RelativeLayout or ConstraintLayout
     * params. Any other params type, or a null container, leaves the layout unchanged.
     */
    public final void setContainerBottomMargin(int topMargin, int bottomMargin) {
        if(rewardContainer == null) {
            return;
        }
        if (rewardContainer.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams)rewardContainer.getLayoutParams();
            param2.bottomMargin = bottomMargin;
            rewardContainer.setLayoutParams(param2);
        } else if (rewardContainer.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams param2 = (ConstraintLayout.LayoutParams)rewardContainer.getLayoutParams();
            param2.bottomMargin = bottomMargin;
            rewardContainer.setLayoutParams(param2);
        }
    }

    @Override
    public void updateLayoutOffset(int offset) {
        if(liveRoom == null) {
            return;
        }
        View messageArea = liveRoom.getChatMessageArea();
        View giftSlotContainer = liveRoom.getGiftSlotContainer();
        if(messageArea == null || giftSlotContainer == null) {
            return;
        }
        ViewParent giftFragment = giftSlotContainer.getParent();
        if(giftFragment == null) {
            return;
        }
        // The gift panel parent's measured height minus the message area's top. For example, a
        // parent of 1200 px with the area top at 900 gives 300.
        int mAnchorViewTopDistance = ((View)giftFragment).getMeasuredHeight() - messageArea.getTop();
        int topMargin = offset - mAnchorViewTopDistance - DensityUtil.dp(32f);
        // The bottom margin on this path is always 120 dp, whatever the offset.
        setContainerBottomMargin(topMargin, DensityUtil.dp(120f));
    }

    @Override
    public void resetContainerPosition() {
        // Puts the container back to a 30 dp bottom margin.
        setContainerBottomMargin(DensityUtil.dp(32f), DensityUtil.dp(30f));
    }

    @Override
    public void showRewardMessage(MaskGameRewardMsgContent maskGameRewardMsgContent) {
        if(liveRoom == null) {
            return;
        }
        // Created lazily, so the room must be attached before the first message arrives.
        if(rewardManager == null) {
            rewardManager = new MessageQueue(liveRoom.getHandler());
            rewardManager.setCallback(rewardListener);
        }
        rewardManager.enqueue(maskGameRewardMsgContent);
    }

    public MessageQueue.Consumer2 rewardListener = new MessageQueue.Consumer2() {
        @Override
        public void onItem(Object item) {
            if (liveRoom == null) {
                return;
            }

            RewardData rdata = null;
            // Data is built only for a MaskGameRewardMsgContent item, with a container present and
            // the activity alive.
            if (item != null && item instanceof MaskGameRewardMsgContent) {
                if (item != null && rewardContainer != null) {
                    MaskGameRewardMsgContent gift = (MaskGameRewardMsgContent) item;
                    if (liveRoom.isActivityAlive()) {
                        rdata = new RewardData(gift);
                    }
                }
            }

            if (rdata != null) {
                addRewardView(rdata);
            } else {
                // An item that can't be shown resets the queue, the same step the exit animation's
                // end and cancel handlers take.
                if (rewardManager != null) {
                    rewardManager.reset();
                }
            }
        }
    };

    public final void addRewardView(final RewardData data) {

        if (rewardContainer == null || liveRoom == null) {
            return;
        }
        rewardContainer.setVisibility(View.VISIBLE);

        final LinearLayout rewardItem = (LinearLayout) LayoutInflater.from(liveRoom.getActivity()).inflate(R.layout.reward_gift_item, null);
        RoundImageView portrait = (RoundImageView) rewardItem.findViewById(R.id.portrait);
        TextView userNameTv = (TextView) rewardItem.findViewById(R.id.userName);
        ImageView rewardImageView = (ImageView) rewardItem.findViewById(R.id.rewardImage);
        TextView rewardValueTv = (TextView) rewardItem.findViewById(R.id.rewardValue);

        // The row stays invisible until the exit set starts. Because the exit set plays after the
        // enter set, starting it starts the whole chain, so the row appears when exitSet.start()
        // runs.
        rewardItem.setVisibility(View.INVISIBLE);
        rewardContainer.addView(rewardItem);

        portrait.loadImage(data.portraitUrl, R.drawable.default_icon);
        userNameTv.setText(data.userName);
        // Types 1, 2 and 3 pick an icon. Any other value keeps the image from the inflated layout.
        switch (data.rewardType) {
            case 1:
                rewardImageView.setImageResource(R.drawable.chat_gift_exp);
                break;
            case 2:
                rewardImageView.setImageResource(R.drawable.task_star_icon);
                break;
            case 3:
                rewardImageView.setImageResource(R.drawable.com_coin);
                break;
            default:
                break;
        }

        rewardValueTv.setText("X" + data.rewardValue);

        // Big rewards get yellow text, and big coin rewards (type 3) also swap the icon. Both
        // branches set the same 50 dp end margin.
        if (data.isBig) {
            rewardValueTv.setTextColor(0xfffff36b);
            LinearLayout.LayoutParams rvlp = (LinearLayout.LayoutParams) rewardValueTv.getLayoutParams();
            rvlp.setMarginEnd(DensityUtil.dp(50f));

            if (data.rewardType == 3) {
                rewardImageView.setImageResource(R.drawable.maskgame_big_reward);
            }
        } else {
            rewardValueTv.setTextColor(0xffffffff);
            LinearLayout.LayoutParams rvlp = (LinearLayout.LayoutParams) rewardValueTv.getLayoutParams();
            rvlp.setMarginEnd(DensityUtil.dp(50f));
        }
        rewardItem.setBackgroundResource(R.drawable.cardgame_gold_stage1);
        // Uses 65 dp while the gift panel is showing and 30 dp otherwise, replacing any margin set
        // by updateLayoutOffset or resetContainerPosition. The value is set in place and takes
        // effect on the next layout pass.
        if(rewardContainer.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams)rewardContainer.getLayoutParams()).bottomMargin = DensityUtil.dp(!liveRoom.isGiftFragmentShow() ? 30f : 65f);
        } else if(rewardContainer.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ((ConstraintLayout.LayoutParams)rewardContainer.getLayoutParams()).bottomMargin = DensityUtil.dp(!liveRoom.isGiftFragmentShow() ? 30f : 65f);
        }

        // Waits for layout so the container width is known. The listener removes itself so it runs
        // only once.
        rewardContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rewardContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int width = rewardContainer.getWidth();
                // The translation and alpha animations act on the whole container, not on the row.
                // With a width of 600 px, it slides in from -600 to 0 over 200 ms.
                ObjectAnimator visibleAnimator = ObjectAnimator.ofFloat(rewardContainer, "translationX", -width, 0);
                visibleAnimator.setDuration(200);

                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rewardContainer, "alpha", 0f, 1f);
                alphaAnimator.setDuration(200);

                // A flat 0-to-0 animator that holds the container still for 2600 ms, so the enter
                // phase lasts 2800 ms in total.
                ObjectAnimator stayAnimator = ObjectAnimator.ofFloat(rewardContainer, "translationX", 0, 0);
                stayAnimator.setDuration(2600);

                AnimatorSet enterSet = new AnimatorSet();
                enterSet.play(visibleAnimator)
                        .with(alphaAnimator)
                        .before(stayAnimator);

                // Moves the container right by half its width (300 px for 600) while it fades out
                // over 200 ms, so the full run is 3000 ms.
                ObjectAnimator giftComboAnimator = ObjectAnimator.ofFloat(rewardContainer, "translationX", 0, width / 2);
                giftComboAnimator.setDuration(200);

                ObjectAnimator hideAlphaAnimator = ObjectAnimator.ofFloat(rewardContainer, "alpha", 1f, 0f);
                hideAlphaAnimator.setDuration(200);

                AnimatorSet exitSet = new AnimatorSet();
                exitSet.play(giftComboAnimator)
                        .with(hideAlphaAnimator)
                        .after(enterSet);

                exitSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        if (rewardItem != null) {
                            rewardItem.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Removes every row in the container, not only this one, and frees the
                        // queue for the next item. Cancel does the same.
                        super.onAnimationEnd(animation);
                        if (rewardManager != null) {
                            rewardManager.reset();
                        }
                        if (rewardContainer != null) {
                            rewardContainer.removeAllViews();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        if (rewardManager != null) {
                            rewardManager.reset();
                        }
                        if (rewardContainer != null) {
                            rewardContainer.removeAllViews();
                        }

                    }
                });
                exitSet.start();
            }
        });
    }

    /**
     * Copies the display fields out of a message. A null message leaves the defaults: type and
     * value 0, isBig false, name and portrait null.
     */
    public static class RewardData {

        public int rewardType;
        public int rewardValue;
        public boolean isBig = false;
        public String userName;
        public String portraitUrl;

        public RewardData(MaskGameRewardMsgContent gift) {
            if (gift == null) {
                return;
            }
            String uid = gift.getUid();
            userName = gift.getUname();
            portraitUrl = gift.getLogo();
            rewardType = gift.getRewardType();
            rewardValue = gift.getRewardValue();
            // Only a value of exactly 1 marks a big reward.
            isBig = gift.getIsBig() == 1;
        }

    }

    @Override
    public void destroy() {
        // Clears the queue if one was created. The container and any running animation are not
        // touched here.
        if(rewardManager != null) {
            rewardManager.clear();
        }
    }
}
