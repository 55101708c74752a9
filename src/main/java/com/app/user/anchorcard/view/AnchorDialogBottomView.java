/*
 * A bottom action bar for a profile-style dialog that shows follow, chat, group, fan-group and
 * say-hi buttons according to boolean flags set through setters and to global switches in
 * LVConfigManager.configEnable. Callers set the flags, then call updateLayout or
 * refreshVisibility, which change child visibility and LayoutParams directly. Tapping follow flips
 * the state at once, animates the new arrangement through a cloned ConstraintSet, and sends the
 * follow request. Request results come back through AnchorDialogCallback on a main-looper Handler,
 * and a failure undoes the flip. release must be called when the host goes away so that queued
 * runnables and the callback are dropped.
 */
package com.app.user.anchorcard.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.app.live.uicommon.R;
import com.app.livesdk.LinkliveSDK;
import com.app.user.account.AccountInfo;
import com.app.util.PostALGDataUtil;
import com.app.util.configManager.LVConfigEnable;
import com.app.util.configManager.LVConfigManager;

import app.net.callback.DensityUtil;
import app.user.follow.FollowHelper;
import app.user.follow.ResponseCallback;
import app.user.session.UserSession;
import app.context.AppState;
import app.model.FileEntry;

import de.greenrobot.event.EventBus;

public class AnchorDialogBottomView extends FrameLayout implements View.OnClickListener {

    /**
     * Lets the host react to the bar. onFollowChanged fires both on the immediate toggle and on a
     * failed request's rollback, while onFollowResult fires only after a successful request.
     */
    public interface AnchorDialogCallback {
        void showLoading(boolean show);
        void onFollowChanged(boolean isFollow);

        void onFollowResult(boolean isFollow);

        void onGroupClick();
        void onWelviLioClick();
        void onChatClick();
        void onSayHiClick();
    }

    /**
     * Set before initViews in both constructors because inflation uses it.
     */
    public Context context;

    public ConstraintLayout contentLayout;
    public View chatLayout;
    public ConstraintLayout followLayout;
    public ImageView followImage;
    public TextView followText;
    public View groupLayout;
    public View groupImage;
    public View groupText;
    public View welviLioLayout;
    public View sayHiLayout;

    /**
     * May be null at any time; every use is null-checked, and release clears it.
     */
    public AnchorDialogCallback callBack;

    public int overRoomType;

    public AccountInfo accountInfo;

    /**
     * These flags hold no logic of their own; the shouldShow* methods, updateLayout,
     * updateFollowLayout and updateConstraints combine them. A change takes effect only on the
     * next call to one of those.
     */
    public boolean showOff = true;
    public boolean me = false;
    public boolean myHost = false;
    public boolean follow = false;
    public boolean followOnly = true;
    public boolean host = false;

    public boolean sayHi;

    /**
     * Rebuilt on every updateConstraints call from contentLayout's current constraints, so each
     * call builds on the last applied state.
     */
    public ConstraintSet constraintSet;

    public String anchorId = "";
    public String roomId = "";

    /**
     * Blocks a second toggle while a request is pending. It is set and cleared only inside
     * callBack null checks, so with no callback it stays false.
     */
    public boolean loading = false;

    /**
     * Bound to the main looper so the follow-result runnables touch views on the UI thread;
     * release empties its queue.
     */
    public Handler handler = new Handler(Looper.getMainLooper());


    /**
     * Inflates and binds children immediately, so the view fields are non-null as soon as
     * construction finishes.
     */
    public AnchorDialogBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public AnchorDialogBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }


    /**
     * Animated counterpart of updateFollowLayout, used after a tap. Icon and colours are refreshed
     * first, then visibilities and weights are recorded in the set, and nothing changes on screen
     * until applyTo. Example: follow=true, host=true, myHost=false, showOff=true with fan groups
     * supported shows the fan-group button and takes the second branch, which hides layout_follow.
     */
    @RequiresApi(api = 19)
    public final void updateConstraints() {
        constraintSet = new ConstraintSet();
        constraintSet.clone(contentLayout);

        updateFollowView();

        constraintSet.setVisibility(R.id.view_group, shouldShowGroup() ? View.VISIBLE : View.GONE);
        if (!LVConfigManager.configEnable.is_support_fan_group) {
            constraintSet.setVisibility(R.id.view_fans_group, View.GONE);
        } else {
            constraintSet.setVisibility(R.id.view_fans_group, shouldShowFanGroup() ? View.VISIBLE : View.GONE);
        }

        constraintSet.setVisibility(R.id.layout_chat, shouldShowChat() ? View.VISIBLE : View.GONE);
        constraintSet.setVisibility(R.id.layout_say_hi, shouldShowSayHi() ? View.VISIBLE : View.GONE);

        // Only the first matching branch runs, so the order decides ties; for example, follow with
        // myHost takes this branch even when followOnly is true.
        if ((follow && myHost) || (!showOff)) {
            constraintSet.setVisibility(R.id.layout_follow,  View.VISIBLE);
            constraintSet.setHorizontalWeight(R.id.layout_follow, 1);
            followText.setVisibility(View.VISIBLE);
        }else if (follow && host){
            if (!LVConfigManager.configEnable.is_support_fan_group) {
                constraintSet.setVisibility(R.id.layout_follow,  View.VISIBLE);
            } else {
                constraintSet.setVisibility(R.id.layout_follow, View.GONE);
            }
        }else if (follow && followOnly){
            followText.setVisibility(View.GONE);
            // followed and followOnly: the button shrinks to a 48dp icon with weight 0 and no
            // text.
            constraintSet.constrainWidth(R.id.layout_follow,DensityUtil.dp2px(48));
            constraintSet.setVisibility(R.id.layout_follow,View.VISIBLE);
            constraintSet.setHorizontalWeight(R.id.layout_follow, 0);

        }else {
            if (myHost) {
                followText.setVisibility(View.VISIBLE);
                followLayout.setPadding(0, 0, 0, 0);
                // A width of 0 with weight 1 makes the button share the leftover row width.
                constraintSet.constrainWidth(R.id.layout_follow, 0);
                constraintSet.setVisibility(R.id.layout_follow, View.VISIBLE);
                constraintSet.setHorizontalWeight(R.id.layout_follow, 1);
            } else {
                followText.setVisibility(View.VISIBLE);
                followLayout.setPadding(0, 0, 0, 0);
                constraintSet.constrainWidth(R.id.layout_follow, 0);
                // Not myHost: follow and chat get weight 1 each and split the row evenly.
                constraintSet.constrainWidth(R.id.layout_chat, 0);
                constraintSet.setVisibility(R.id.layout_follow, View.VISIBLE);
                constraintSet.setVisibility(R.id.layout_chat, shouldShowChat() ? View.VISIBLE : View.GONE);

                constraintSet.setHorizontalWeight(R.id.layout_follow, 1);
                constraintSet.setHorizontalWeight(R.id.layout_chat, 1);
            }
        }

        LVConfigEnable cfg=LVConfigManager.configEnable;
        // Must stay after the follow branches. The non-myHost else branch can set layout_chat
        // visible, and this line overrides it in shop mode or when private letters are off.
        if (cfg.is_shop || !cfg.is_support_private_letter){
            constraintSet.setVisibility(R.id.layout_chat,GONE);
        }

        // beginDelayedTransition has to come before applyTo so it can capture the old layout and
        // animate to the new one over 200 ms.
        int duration = 200;
        AutoTransition transition = new AutoTransition();
        transition.setDuration(duration);
        TransitionManager.beginDelayedTransition(contentLayout, transition);
        constraintSet.applyTo(contentLayout);
    }

    /**
     * Sends the follow field, which toggleFollow has already flipped, so the request carries the
     * newly wanted state.
     */
    public final void requestFollow() {

        FollowHelper.requestFollowWithType(roomId, follow, overRoomType, 3, anchorId, new ResponseCallback() {
            @Override
            public void onFailure(Object object, boolean retry) {
                // After 200 ms the flip is undone, and the view is redrawn through updateLayout
                // rather than the animated path.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 请求失败，恢复关注状态
                        follow = !follow;
                        updateLayout();
                        if (callBack != null) {
                            loading = false;
                            callBack.showLoading(false);
                            callBack.onFollowChanged(follow);
                        }
                    }
                },200);

            }

            @Override
            public void onSuccess(Object object, boolean retry) {
                // The follow field takes the boolean passed to onSuccess.
                follow = retry;

                // Only the callback notification goes through the handler; the field write above
                // happens on whichever thread calls onSuccess.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            loading = false;
                            callBack.showLoading(false);
                            callBack.onFollowResult(follow);
                        }
                    }
                });
                // In shop mode, and only when the success flag is true and accountInfo has been
                // set, an event with the room id and nickname is posted on the default EventBus.
                if (LVConfigManager.configEnable.is_shop && retry) {
                    if (accountInfo != null)
                        EventBus.getDefault().post(new FileEntry(roomId, accountInfo.nickname, retry));
                }
            }
        });
    }


    /**
     * In say-hi mode both follow states use the same background; otherwise followed and unfollowed
     * differ.
     */
    public final int getFollowBackground(boolean follow){

        if (follow) {
            return sayHi?R.drawable.bg_bottom_follow_say_hi:R.drawable.bg_bottom_follow;
        } else {
            return sayHi?R.drawable.bg_bottom_follow_say_hi:R.drawable.bg_bottom_unfollow;
        }
    }

    /**
     * Picks one of four icons from the follow and sayHi combinations.
     */
    public final int getFollowIcon(boolean follow){

        if (follow) {
            return sayHi?R.drawable.icon_anchor_dialog_followed_blue:R.drawable.profile_follow_yes_ico_big;
        } else {
            return sayHi?R.drawable.icon_anchor_dialog_unfollowed_blue:R.drawable.profile_follow_ico;
        }
    }

    /**
     * In say-hi mode both states use the theme colour; otherwise followed text is grey
     * (0xFFB5B5B5) and unfollowed text is white.
     */
    public final int getFollowTextColor(boolean follow){

        if (follow){
            return sayHi?getContext().getResources().getColor(R.color.color_theme1_ff):0xFFB5B5B5;
        } else {
            return sayHi?getContext().getResources().getColor(R.color.color_theme1_ff):Color.WHITE;
        }
    }

    /**
     * Inflates with this view as the root so the children attach here. Five children route taps to
     * onClick; groupImage and groupText are only restyled, in showGroupOnly.
     */
    public final void initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_view_anchor_bottom, this);
        contentLayout = findViewById(R.id.layout_content);
        chatLayout = findViewById(R.id.layout_chat);
        chatLayout.setOnClickListener(this);
        followLayout = findViewById(R.id.layout_follow);
        followLayout.setOnClickListener(this);
        followImage = findViewById(R.id.img_follow);
        followText = findViewById(R.id.txt_follow);
        groupLayout = findViewById(R.id.view_group);
        groupLayout.setOnClickListener(this);
        groupImage = findViewById(R.id.img_group);
        groupText = findViewById(R.id.txt_group);
        welviLioLayout = findViewById(R.id.view_fans_group);
        welviLioLayout.setOnClickListener(this);
        sayHiLayout = findViewById(R.id.layout_say_hi);
        sayHiLayout.setOnClickListener(this);
    }

    /**
     * Chat is hidden when myHost is set, when showOff is off, or in say-hi mode.
     */
    public final boolean shouldShowChat() {
        if (myHost) return false;
        if (!showOff) return false;
        if (sayHi) return false;
        return true;
    }

    /**
     * All three flags must be true.
     */
    public final boolean shouldShowFanGroup() {

        if (follow && host && showOff)
            return true;
        else
            return false;

    }

    /**
     * Matches by view identity against the fields bound in initViews. Follow is handled here, and
     * the other buttons only forward to the callback.
     */
    @Override
    public void onClick(View v) {

        if (v == chatLayout) {
            if (callBack != null)
                callBack.onChatClick();
        } else if (v == followLayout) {
            toggleFollow();
        } else if (v == groupLayout) {
            if (callBack != null)
                callBack.onGroupClick();
        } else if (v == welviLioLayout) {
            if (callBack != null)
                callBack.onWelviLioClick();
        } else if (v == sayHiLayout) {
            if (callBack != null)
                callBack.onSayHiClick();
        }
    }

    /**
     * Also needs the global isOpenGroup switch, so a followed user sees the group button only when
     * that is on.
     */
    public final boolean shouldShowGroup() {
        return !myHost && follow && showOff && LVConfigManager.configEnable.isOpenGroup;
    }

    public final boolean shouldShowSayHi() {
        return sayHi;
    }

    /**
     * The order matters. Taps are ignored while a request is pending. A logged-out user gets the
     * login screen and the follow state stays unchanged. Otherwise the state is flipped before the
     * request so the UI responds at once.
     */
    public final void toggleFollow() {
        if (loading)
            return;
        if (!UserSession.getInstance().isLoggedIn()) {
            //跳转到登录
            LinkliveSDK.getInstance().getCalvaTraInterface().startLogin(AppState.getApplication(), 2,4);
            return;
        } else {
            PostALGDataUtil.postLmFunction(2016);
        }

        follow = !follow;
        if (callBack != null) {
            loading = true;
            callBack.showLoading(true);
            callBack.onFollowChanged(follow);
        }
        updateConstraints();
        requestFollow();
    }

    /**
     * Like the other setters, this only stores the value; nothing redraws until a layout method
     * runs.
     */
    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void setCallBack(AnchorDialogCallback callBack) {
        this.callBack = callBack;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public void setHost(boolean host) {
        this.host = host;
    }

    public void setMe(boolean me) {
        this.me = me;
    }

    public void setMyHost(boolean myHost) {
        this.myHost = myHost;
    }

    public void setOverRoomType(int overRoomType) {
        this.overRoomType = overRoomType;
    }

    public void setShowOff(boolean showOff) {
        this.showOff = showOff;
    }

    public void setShowSayHi(boolean show) {
        this.sayHi = show;
    }

    /**
     * Removing pending runnables stops a delayed failure rollback from touching views after the
     * host is gone.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        callBack = null;
    }

    /**
     * The unfollowed icon gets a 5dp inset on each side, while the followed icon fills its bounds.
     */
    public final void updateFollowView(){
        followImage.setImageResource(getFollowIcon(follow));
        if(follow){
            followImage.setPadding(0,0,0,0);
        }else{
            followImage.setPadding(DensityUtil.dp2px(5), DensityUtil.dp2px(5), DensityUtil.dp2px(5), DensityUtil.dp2px(5));
        }
        followText.setTextColor(getFollowTextColor(follow));
        followLayout.setBackgroundResource(getFollowBackground(follow));
    }

    /**
     * Three cases. With me and myHost, only this view's height is set, to 18dp, and the cast
     * requires a ConstraintLayout parent. With me alone, only the group button shows. Otherwise
     * every button is laid out from the flags and config.
     */
    public void updateLayout() {
        if (me && myHost) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getLayoutParams();
            params.height = DensityUtil.dp2px(18);
            setLayoutParams(params);
        } else if (me) {
            showGroupOnly();
        } else {
            updateFollowLayout();

            groupLayout.setBackgroundResource(R.drawable.bg_bottom_family_small);
            groupLayout.setVisibility(shouldShowGroup() ? View.VISIBLE : View.GONE);
            // Shop mode hides chat and fan group whatever the flags say.
            if (LVConfigManager.configEnable.is_shop) {
                chatLayout.setVisibility(GONE);
                welviLioLayout.setVisibility(GONE);
            } else {
                if (LVConfigManager.configEnable.is_support_private_letter) {
                    chatLayout.setVisibility(shouldShowChat() ? View.VISIBLE : View.GONE);
                } else {
                    chatLayout.setVisibility(GONE);
                }

                if (!LVConfigManager.configEnable.is_support_fan_group) {
                    welviLioLayout.setVisibility(View.GONE);
                } else {
                    welviLioLayout.setVisibility(shouldShowFanGroup() ? View.VISIBLE : View.GONE);
                }
            }
            // Say-hi visibility ignores shop mode and the config switches.
            sayHiLayout.setVisibility(shouldShowSayHi() ? View.VISIBLE : View.GONE);
            // Both are made visible because refreshVisibility can leave contentLayout INVISIBLE.
            contentLayout.setVisibility(View.VISIBLE);
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the same arrangement as updateConstraints, without animation, through LayoutParams. In
     * most branches the is_support_live_follow switch decides whether the follow button shows at
     * all.
     */
    public final void updateFollowLayout(){

        // Say-hi with myHost keeps follow, text and the say-hi button together, skipping the width
        // rules below.
        if (shouldShowSayHi() && myHost) {
            if (LVConfigManager.configEnable.is_support_live_follow)
                followLayout.setVisibility(VISIBLE);
            else
                followLayout.setVisibility(GONE);
            followText.setVisibility(View.VISIBLE);
            sayHiLayout.setVisibility(VISIBLE);
        } else {
            if ((follow && myHost) || (!showOff)) {
                // The cast assumes followLayout's parent is a ConstraintLayout.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) followLayout.getLayoutParams();
                params.width = 0;
                params.horizontalWeight = 1;
                if (LVConfigManager.configEnable.is_support_live_follow)
                    followLayout.setVisibility(VISIBLE);
                else
                    followLayout.setVisibility(GONE);
                followText.setVisibility(View.VISIBLE);
            } else if (follow && host) {
                // followed and host: the button stays only in shop mode.
                if (LVConfigManager.configEnable.is_shop) {
                    followLayout.setVisibility(VISIBLE);
                } else {
                    followLayout.setVisibility(GONE);
                }
            } else if (follow) {
                if (LVConfigManager.configEnable.is_support_live_follow)
                    followLayout.setVisibility(VISIBLE);
                else
                    followLayout.setVisibility(GONE);
                followLayout.setPadding(0, 0, 0, 0);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) followLayout.getLayoutParams();
                // Example: dp2px(48) gives a fixed icon-only button, and weight 0 keeps it from
                // stretching.
                params.width = DensityUtil.dp2px(48);
                params.horizontalWeight = 0;
                followLayout.setLayoutParams(params);
                followText.setVisibility(View.GONE);
            } else {
                if (LVConfigManager.configEnable.is_support_live_follow)
                    followLayout.setVisibility(VISIBLE);
                else
                    followLayout.setVisibility(GONE);
                followLayout.setPadding(0, 0, 0, 0);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) followLayout.getLayoutParams();
                params.width = 0;
                params.horizontalWeight = 1;
                followLayout.setLayoutParams(params);
                followText.setVisibility(View.VISIBLE);
            }
        }

        // Runs after every branch so the icon, colour and background always match the current
        // follow value.
        updateFollowView();
    }


    /**
     * With me and not myHost, only the group button is shown. Without me, the content is hidden
     * but still takes space. With both me and myHost nothing changes.
     */
    public void refreshVisibility() {
        if (me && !myHost) {
            showGroupOnly();
        } else if (!me) {
            contentLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides the other four buttons. The group button is shown and stretched across the row only
     * when isOpenGroup is on; otherwise its visibility is left as it was.
     */
    public final void showGroupOnly() {
        setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        groupText.setVisibility(View.VISIBLE);
        groupImage.setPadding(DensityUtil.dp2px(12), DensityUtil.dp2px(12), DensityUtil.dp2px(12), DensityUtil.dp2px(12));
        chatLayout.setVisibility(View.GONE);
        welviLioLayout.setVisibility(GONE);
        followLayout.setVisibility(View.GONE);
        sayHiLayout.setVisibility(View.GONE);
        if (LVConfigManager.configEnable.isOpenGroup) {
            groupLayout.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) groupLayout.getLayoutParams();
            params.horizontalWeight = 1;
            params.width = 0;
            groupLayout.setLayoutParams(params);
        }
    }

    /**
     * Note the order: roomId first, then anchorId. requestFollow uses both, and the shop event
     * uses roomId.
     */
    public void setRoomInfo(String roomId, String anchorId) {
        this.anchorId = anchorId;
        this.roomId = roomId;
    }
}
