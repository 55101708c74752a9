/*
 * Shows the gift recipient header for a group call: the current target's avatar, name and follow,
 * audio, hang-up and big-view buttons, plus a horizontal list of users who can receive a gift.
 * setData is the main entry point. It stores the target, creates or updates the list adapter,
 * refreshes the buttons from the GiftVcallHostCallback, and ends in updateRecyclerData. That
 * method filters and sorts the callback's user list and scrolls to the selected user. Picking a
 * user in the list records selectedUserId, rewrites the shared targetInfo in place and runs
 * setData again. A ModelClickListener must be set before setData, which calls it without a null
 * check.
 */
package com.torrovex.video.chat.grouplive.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.context.AppState;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import app.prefs.AppPreferences;
import com.app.user.account.AnchorFriend;
import com.app.user.dialog.AnchorDialogQueryManager;
import app.user.follow.FollowHelper;
import app.user.follow.ResponseCallback;
import app.user.session.UserSession;
import com.app.user.view.RoundImageView;
import com.app.util.PostALGDataUtil;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.app.view.LowMemImageView;
import com.app.view.RTLPopupWindow;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.torrovex.video.chat.gift.SendGiftTargetInfo;
import com.torrovex.video.chat.vcall.basebeam.BaseVcallControl;
import com.torrovex.video.chat.vcall.basebeam.BaseVcallControl.GiftVcallHostCallback.UserListBean;
import com.torrovex.video.chat.vcall.host.VCallUser;
import com.torrovex.video.chat.vcall.sevencontrol.NineBeamGiftTopAdapter;
import app.live.vcall.relay.SevenVcallData;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Description :联盟的礼物榜单
 */

public class UnionGiftTopView extends FrameLayout implements View.OnClickListener {

    public RoundImageView avatarView;
    public TextView nameView;
    public LowMemImageView followButton,audioButton,hangupButton,nameButton;
    public LowMemImageView bigVcallView;

    /**
     * Current gift target, shared with the list selection handler. That handler overwrites its
     * user id and name in place, so every holder of this same object sees the new user.
     */
    public SendGiftTargetInfo targetInfo =null;
    public boolean isHost;
    /**
     * Reverses the icon mapping in updateAudioIcon.
     */
    public boolean isMatchmaker = false; //是否是红娘
    public LinearLayoutManager layoutManager;
    public NineBeamGiftTopAdapter adapter;
    public RecyclerView recyclerView;
    public BaseVcallControl.GiftVcallHostCallback nineBeamCallback;
    /**
     * Bound to the looper of the thread that constructs the view. Follow results, the guide popup
     * and its 5-second auto-dismiss run through it, and pending posts are cleared on detach.
     */
    public Handler handler =new Handler(Looper.myLooper());
    public ModelClickListener modelClickListener=null;
    /**
     * Non-null while a guide popup exists; dismissPopup resets it to null only when the popup is
     * showing.
     */
    public PopupWindow popupWindow;
    /**
     * Empty until a user is picked in the list. Once set, updateRecyclerData prefers it over
     * targetInfo's id and writes it back into targetInfo.
     */
    public String selectedUserId = "";

    /**
     * Host-side hooks for header taps and list selections, plus the source string handed to the
     * adapter on each setData. onUserSelected also fires when updateRecyclerData finds the target
     * in the list.
     */
    public interface ModelClickListener{
        void onTargetClick(SendGiftTargetInfo data);
        void onUserSelected(VCallUser data);
        String getGiftTopSource();
    }
    public void setOnModelClickListener(ModelClickListener modelClickListener){
        this.modelClickListener=modelClickListener;
    }



    /**
     * Supplies call state (blocked, allowed and enabled flags, and the user list) and receives the
     * audio, hang-up and big-view actions. Those buttons do nothing while it is null.
     */
    public void setNineBeamCallback(BaseVcallControl.GiftVcallHostCallback nineBeamCallback) {
        this.nineBeamCallback = nineBeamCallback;
    }

    public UnionGiftTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UnionGiftTopView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Drops pending handler posts whenever the children are detached, so queued runnables are not
     * run afterwards.
     */
    @Override
    public void detachAllViewsFromParent() {
        super.detachAllViewsFromParent();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Inflates the layout into this frame and routes every button to onClick. Follow and hang-up
     * start hidden; queryFollowState and setData decide whether to show them.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_union_gift_top, this);
        avatarView = (RoundImageView) findViewById(R.id.union_recive_ico);
        nameView = (TextView) findViewById(R.id.union_recive_name);
        followButton = (LowMemImageView) findViewById(R.id.union_foloow_bt);
        nameButton =(LowMemImageView) findViewById(R.id.union_recive_name_btn);
        bigVcallView = (LowMemImageView) findViewById(R.id.music_vcall_big_view);

        avatarView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        bigVcallView.setOnClickListener(this);
        nameButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        followButton.setVisibility(View.GONE);

        audioButton = (LowMemImageView) findViewById(R.id.iv_audio);
        audioButton.setOnClickListener(this);
        hangupButton = (LowMemImageView) findViewById(R.id.iv_hangup);
        hangupButton.setOnClickListener(this);
        hangupButton.setVisibility(View.GONE);

        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(context);
        // Recipients are laid out side by side in one scrolling row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setVisibility(View.VISIBLE);

        avatarView.setVisibility(View.GONE);
        nameView.setVisibility(View.GONE);
    }


    /**
     * Re-applies the current target, rerunning every setData step including the follow query and
     * the list rebuild.
     */
    public void refresh(){
        setData(targetInfo);

    }

    /**
     * Fetches the profile asynchronously and sets the follow button's visibility from the reply;
     * on error the button keeps its current state.
     */
    public final void queryFollowState(String userId) {
        AnchorDialogQueryManager adqm = new AnchorDialogQueryManager();
        adqm.getAccountProfile(userId, new AnchorDialogQueryManager.UserInfoCallBack() {
            @Override
            public void success(Object data) {
                // Drops stale replies. For example, if the target changes from A to B while A's
                // request is in flight, A's answer must not show or hide B's button.
                if (targetInfo == null || !TextUtils.equals(userId, targetInfo.getUserId())) {
                    return;
                }
                if (data != null && data instanceof AnchorFriend) {
                    AnchorFriend friend = (AnchorFriend) data;
                    // Replies without account info leave the button unchanged.
                    if (friend.accountInfo != null) {
                        // A ship (follow state) of 1 hides the button; any other value shows it.
                        boolean isFollow = friend.ship == 1;
                        followButton.setVisibility(isFollow ? GONE : VISIBLE);
                    }
                }
            }

            @Override
            public void error() {
            }
        });

    }


    /**
     * Dispatches by view id. Header taps go to the listener, follow sends a follow request, and
     * audio, hang-up and big-view go to nineBeamCallback for the current target. Follow, audio,
     * hang-up and big-view are skipped when targetInfo is null.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.union_recive_ico || viewId == R.id.union_recive_name
                || viewId == R.id.union_recive_name_btn) {
            if (modelClickListener != null) {
                modelClickListener.onTargetClick(targetInfo);
            }
        } else if (viewId == R.id.union_foloow_bt) {
            if (targetInfo != null) {
                // Both outcomes hide the button, posted through handler so the view is changed on
                // its own looper. Only a successful follow broadcasts FollowResultEvent.
                FollowHelper.requestFollowSimple(targetInfo.getUserId(), true, new ResponseCallback() {
                    @Override
                    public void onFailure(@Nullable Object failData, boolean isaddrlist) {
                        UnionGiftTopView.this.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                followButton.setVisibility(GONE);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Object data, boolean isFollow) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                followButton.setVisibility(GONE);
                                if (isFollow) {
                                    EventBus.getDefault().post(new IMStateMachine.FollowResultEvent(isFollow, targetInfo.getUserId(),
                                            targetInfo.getUserName()));
                                }
                            }
                        });
                    }
                });
            }
        } else if (viewId == R.id.iv_audio) {//audio mute/unmute toggle
            // The button is disabled first; refreshAudioButton or a list selection enables it
            // again.
            audioButton.setEnabled(false);
            if (nineBeamCallback != null) {
                if (targetInfo != null && isAudioAllowed(targetInfo.getUserId())) {
                    if (isMatchmaker) {
                        audioButton.setEnabled(false);
                    }
                    // The current blocked flag is passed unchanged to setGiftState, and the icon
                    // is drawn with its negation. A user whose flag is true therefore leads to
                    // setGiftState(id, true) and updateAudioIcon(false, id).
                    boolean mute = nineBeamCallback.isUserBlocked(targetInfo.getUserId());
                    nineBeamCallback.setGiftState(targetInfo.getUserId(), mute);// this is reverse op
                    updateAudioIcon(!mute, targetInfo.getUserId());
                }
            }
        } else if (viewId == R.id.iv_hangup) {
            if (nineBeamCallback != null && targetInfo != null) {
                nineBeamCallback.onGiftSent(targetInfo.getUserId());
            }
        } else if (viewId == R.id.music_vcall_big_view) {
            if (nineBeamCallback != null && targetInfo != null) {
                nineBeamCallback.onGiftTopUpdated(targetInfo.getUserId());
            }
        }
    }

    /**
     * Returns false whenever no callback is set.
     */
    public final boolean isAudioAllowed(String mTargetUserId) {
        return nineBeamCallback != null ? nineBeamCallback.isGiftAllowed(mTargetUserId) : false;
    }
    /**
     * Redraws the audio icon from the callback's blocked flag. It re-enables the button even when
     * there is no target or callback.
     */
    public void refreshAudioButton() {
        if (targetInfo != null && nineBeamCallback != null){
            updateAudioIcon(nineBeamCallback.isUserBlocked(targetInfo.getUserId()), targetInfo.getUserId());
        }
        if (audioButton != null) {
            audioButton.setEnabled(true);
        }
    }

    /**
     * Besides clearing handler posts, closes any guide popup that is anchored to this view.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dismissPopup();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Does nothing unless the adapter, the callback and targetInfo are all present. Otherwise it
     * picks the highlighted id, installs the selection listener, builds the visible list by top
     * type and stores it back into the callback's bean. It then scrolls to the target's index, or
     * to 0 when the target is not in the list.
     */
    public final void updateRecyclerData() {
        String logStr = "setRecyclerData: lxzlxz: " + adapter + " nineBeamCallback：  " + nineBeamCallback + "  userData： " + targetInfo;
        if (adapter != null && nineBeamCallback != null && targetInfo != null) {
            int pos = 0;
            // Example: with target A and an empty selectedUserId, A is highlighted. After the user
            // picks B, B is highlighted and targetInfo's id becomes B.
            adapter.setSelectedUserId(TextUtils.isEmpty(selectedUserId) ? targetInfo.getUserId() : selectedUserId);
            if (!TextUtils.isEmpty(selectedUserId)) {
                targetInfo.setUserId(selectedUserId);
            }
            // On selection it records the pick, rewrites targetInfo and calls setData. setData
            // comes back here, where selectedUserId now matches, so the picked user is highlighted
            // and scrolled to.
            adapter.setClickListener(new NineBeamGiftTopAdapter.GiftTopClickListener() {
                @Override
                public void onUserSelected(VCallUser user) {
                    PostALGDataUtil.postLmFunction(5008);
                    adapter.notifyDataSetChanged();
                    if (modelClickListener != null) {
                        modelClickListener.onUserSelected(user);
                    }
                    selectedUserId = user.getUid();
                    targetInfo.setUserId(user.getUid());
                    targetInfo.setUserName(user.getNickname());
                    setData(targetInfo);
                    if (audioButton != null) {
                        audioButton.setEnabled(true);
                    }
                }
            });

            logStr = "setRecyclerData: lxzlxz: " + nineBeamCallback.getUserList();
            if (nineBeamCallback != null && nineBeamCallback.getUserList() != null) {
                UserListBean userListBean = nineBeamCallback.getUserList();
                // The union-beam type keeps in-call users sorted by position; every other type is
                // filtered by getAudienceUsers.
                List<SevenVcallData> receiveBeanRightList = userListBean.getTopType() == UserListBean.UserGiftTopType.GIFTTOP_UNIONBEAM
                        ? getSortedUsers(userListBean) : getAudienceUsers(userListBean);
                // The filtered list replaces the bean's list, so later getUserList calls see only
                // these entries.
                userListBean.setUserList(receiveBeanRightList);
                // An empty result returns before the adapter is updated or the list is scrolled.
                if (receiveBeanRightList == null || receiveBeanRightList.isEmpty()) {
                    return;
                }
                adapter.setUserList(userListBean);
                // Stops at the first entry whose uid matches the target. It reports that user to
                // the listener as selected and keeps the index for scrolling.
                for (int index=0; index < receiveBeanRightList.size(); index++){
                    if (receiveBeanRightList.get(index) == null
                            || receiveBeanRightList.get(index).getUser() == null
                            || !TextUtils.equals(targetInfo.getUserId(), receiveBeanRightList.get(index).getUser().getUid())) {
                        continue;
                    }
                    if (modelClickListener != null) {
                        modelClickListener.onUserSelected(receiveBeanRightList.get(index).getUser());
                    }
                    pos = index;
                    break;
                }
            }
            layoutManager.scrollToPosition(pos);
        }
    }

    /**
     * A popup that exists but is not showing stays referenced.
     */
    public final void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Runs on the handler. It returns early when there is no context, a popup is already showing
     * or the preference reports the guide as not needed. Otherwise it builds a non-focusable popup
     * that closes on outside touch, measures it, places it over bigVcallView once that view is
     * laid out, and closes it after 5000 ms.
     */
    public final void showSwitchPopup() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getContext() == null) {
                    return;
                }

                if (popupWindow != null && popupWindow.isShowing()) {
                    return;
                }

                boolean isNeedShow = AppPreferences.initInstance(getContext()).consumeShowSwitchBigGuide();
                if (!isNeedShow) {
                    return;
                }
                // Inflated with the application context and a null parent, so the popup's size
                // comes from the WRAP_CONTENT params set below.
                Context context = AppState.getApplication();

                // 一个自定义的布局，即为我们刚刚创建的弹出框的界面
                @SuppressLint("InflateParams")
                View popupView = LayoutInflater.from(context).inflate(R.layout.chat_gift_music_switch_group, null);

                // 创建一个PopupWindow
                popupWindow = new RTLPopupWindow(popupView,
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // 相关的属性的设置
                popupWindow.setTouchable(true);
                popupWindow.setFocusable(false);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setAnimationStyle(R.style.game_popupwindow_anim_style);

                if (popupView == null) {
                    return;
                }
                popupView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // measure(0, 0) is an UNSPECIFIED measure in both directions. It gives the popup's
                // natural size for the offset math before it is shown.
                popupView.measure(0, 0);


                // Posted to bigVcallView so that its measured size is ready after layout.
                bigVcallView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bigVcallView != null) {
                            int yPos;
                            int offset = 10;
                            int yOffset;
                            int xOffset;
                                // Negative offsets lift the popup above the anchor and shift it
                                // left. For a 200x80 popup and a 60x60 anchor: yOffset = 80+60+10
                                // = 150 and xOffset = 100+60+10 = 170, giving
                                // showAsDropDown(anchor, -170, -150).
                                yPos = popupView.getMeasuredHeight() + bigVcallView.getMeasuredHeight();
                                yOffset = yPos + offset;
                                xOffset = popupView.getMeasuredWidth() / 2
                                        + bigVcallView.getMeasuredWidth() + offset;

                            String logStr = "AnchorLevelPayListAdapter :: run() " +
                                    "xOff = " + xOffset +
                                    " yOff = " + yOffset;
                            // Showing can throw, for example when the window token is no longer
                            // valid; the error is only printed.
                            try {
                                popupWindow.showAsDropDown(bigVcallView, -xOffset, -yOffset);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    }
                });
                // The 5-second timer starts when this is posted, not when the deferred show runs.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissPopup();
                    }
                }, 5000);
            }
        });
    }


    /**
     * 新连麦的 获得需要显示的礼物目标的实体类
     */
    public List<SevenVcallData> getSortedUsers(UserListBean userListBean) {
        // Works on a copy, so the bean's own list is not changed here. It drops entries that are
        // not in the call, have no user, or belong to the signed-in user.
        List<SevenVcallData> showList = new ArrayList<>(userListBean.getUserList());
        Iterator<SevenVcallData> iterator = showList.iterator();
        while (iterator.hasNext()) {
            SevenVcallData bean = iterator.next();

            if (!bean.isInVcall() || bean.getUser() == null) {
                iterator.remove();
            }
            if (bean.isInVcall() && bean.getUser() != null && bean.getUser().getUid().equalsIgnoreCase(UserSession.getInstance().getUserId())) {
                iterator.remove();
            }

        }

        if (userListBean != null) {
            // Non-negative positions come first in ascending order, then negative ones, also
            // ascending. For example, positions 3, -1, 0, -2 sort to 0, 3, -2, -1.
            Collections.sort(showList, new Comparator<SevenVcallData>() {
                @Override
                public int compare(SevenVcallData u1, SevenVcallData u2) {
                    boolean negative1 = u1.getPosition() < 0;
                    boolean negative2 = u2.getPosition() < 0;
                    if (negative1 != negative2) {
                        return negative1 ? 1 : -1;
                    }

                    return u1.getPosition() - u2.getPosition();
                }
            });

        }

        return showList;
    }

    /**
     * 在GIFTTOP_NINEBEAM_AUDIENCE和GIFTTOP_NINEBEAM_HOST模块，需要显示的是主播和连麦用户，除去观众的名字
     */
    public List<SevenVcallData> getAudienceUsers(UserListBean userListBean) {
        // The audience type puts the entry at NINE_HOST_INDEX first, then appends in-call users
        // other than that slot and the signed-in user. The host type applies the same filter
        // without adding that slot. Any other type keeps every entry that has a user other than
        // the signed-in user, with no in-call check.
        List<SevenVcallData> showList = new ArrayList<>();
        if (userListBean != null ) {
            if (userListBean.getTopType() == UserListBean.UserGiftTopType.GIFTTOP_NINEBEAM_AUDIENCE) {
                // The host slot is inserted without the null, in-call or self checks applied to
                // the rest. The loop skips that index so it is not added twice.
                showList.add(0, userListBean.getUserList().get(Beam9DimensUtils.NINE_HOST_INDEX));
                for (int i = 0; i < userListBean.getUserList().size(); i++) {
                    if (userListBean.getUserList().get(i) == null)
                        continue;
                    if (userListBean.getUserList().get(i).isInVcall()
                            && userListBean.getUserList().get(i).getUser() != null
                            && !TextUtils.equals(userListBean.getUserList().get(i).getUser().getUid(),
                            UserSession.getInstance().getUserId())
                            && i != Beam9DimensUtils.NINE_HOST_INDEX ) {
                        showList.add(userListBean.getUserList().get(i));
                    }
                }
            } else if (userListBean.getTopType() == UserListBean.UserGiftTopType.GIFTTOP_NINEBEAM_HOST ) {
                for (int i = 0; i < userListBean.getUserList().size(); i++) {
                    if (userListBean.getUserList().get(i) == null)
                        continue;
                    if (userListBean.getUserList().get(i).isInVcall()
                            && userListBean.getUserList().get(i).getUser() != null
                            && !TextUtils.equals(userListBean.getUserList().get(i).getUser().getUid(),
                            UserSession.getInstance().getUserId())
                            && i !=Beam9DimensUtils.NINE_HOST_INDEX) {
                        showList.add(userListBean.getUserList().get(i));
                    }
                }
            } else {
                List<SevenVcallData> data = userListBean.getUserList();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getUser() != null &&
                            !TextUtils.equals(data.get(i).getUser().getUid(),
                                    UserSession.getInstance().getUserId())) {
                        showList.add(data.get(i));
                    }
                }
            }
        }

        return showList;
    }

    /**
     * Stores the target and makes sure the adapter exists with the listener's gift top source; a
     * null target stops after that. Otherwise it refreshes the header, audio icon, hang-up and
     * big-view visibility, then rebuilds the list.
     */
    public void setData(SendGiftTargetInfo userInfo){
        targetInfo =userInfo;
        if (adapter ==null){
            adapter =new NineBeamGiftTopAdapter(getContext(), modelClickListener.getGiftTopSource());
            recyclerView.setAdapter(adapter);
        }else{
            adapter.setCurrentUserId(modelClickListener.getGiftTopSource());
        }
        if (userInfo==null) {
            return;
        }
        avatarView.displayImage(userInfo.getAvatarUrl(),R.drawable.default_icon);
        if (userInfo.getUserName() !=null) {
            nameView.setText(userInfo.getUserName());
            queryFollowState(userInfo.getUserId());
        }
        if (nineBeamCallback != null)
            updateAudioIcon(nineBeamCallback.isUserBlocked(userInfo.getUserId()), userInfo.getUserId());
        if (nineBeamCallback == null) {
            bigVcallView.setVisibility(GONE);
            dismissPopup();
        } else {
            // Hang-up is shown only to the host, and only while the callback reports gifts as not
            // enabled.
            hangupButton.setVisibility(nineBeamCallback.isGiftEnabled() || !isHost ? GONE : VISIBLE);
            // The big view and its guide appear only for non-hosts, and only while the rank is
            // visible.
            if (nineBeamCallback.isRankVisible() && !isHost) {
                bigVcallView.setVisibility(VISIBLE);
                showSwitchPopup();
            } else {
                bigVcallView.setVisibility(GONE);
                dismissPopup();
            }
        }

        // The audio control is host-only.
        audioButton.setVisibility(isHost ? VISIBLE : GONE);

        updateRecyclerData();
    }




    public void setHost(boolean host) {
        isHost = host;
    }

    /**
     * Matchmakers see the reverse icon, so unmute=true shows the off icon. The method also sets
     * the button's opacity from whether audio is allowed for that user.
     */
    public final void updateAudioIcon(boolean unmute, String audioUserId) {
        if (audioButton == null) {
            return;
        }
        if (isMatchmaker) {
            if (unmute) {
                audioButton.setImageResource(R.drawable.gift_top_audio_off);
            } else {
                audioButton.setImageResource(R.drawable.gift_top_audio_on);
            }
        } else if (unmute) {
            audioButton.setImageResource(R.drawable.gift_top_audio_on);
        } else {
            audioButton.setImageResource(R.drawable.gift_top_audio_off);
        }

        setMuteAlphaState(audioUserId);
    }

    private void setMuteAlphaState(String audioUserId) {
        if (audioButton == null) {
            return;
        }
        // Full opacity when allowed; otherwise dimmed to 30%, including when no callback is set.
        if (isAudioAllowed(audioUserId)) {
            audioButton.setAlpha(1.0f);
        } else {
            audioButton.setAlpha(0.3f);
        }
    }

    public void setMatchmaker(boolean matchmaker) {
        isMatchmaker = matchmaker;
    }
}
