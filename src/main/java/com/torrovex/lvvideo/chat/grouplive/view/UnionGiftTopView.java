/*
 * Shows the receiver of a gift with follow, mute and hang-up buttons, or for vtype 10 a horizontal
 * list of possible senders taken from the host callback. bindUserData stores the target, fills
 * avatar and name, starts a profile query, sets the audio icon and the hang-up and audio
 * visibility, and then calls setVtype, which picks list or single-receiver mode. setRecyclerData
 * needs the adapter, the host callback and userData, so setNineBeamCallback and bindUserData must
 * run before the list can fill. setHost and setMatchmaker are only read during binding and icon
 * updates, so they should be called before bindUserData or refresh. Clicks go to the model
 * listener, to FollowCommonManager, or to the host callback's mute and quit actions.
 */
package com.torrovex.lvvideo.chat.grouplive.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;
import com.app.user.account.AccountManager;
import com.app.user.dialog.AnchorDialogQueryManager;
import com.app.user.dialog.FollowCommonManager;
import com.app.user.view.RoundImageView;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.app.view.LowMemImageView;
import com.torrovex.lvvideo.chat.gift.SendGiftTargetInfo;
import com.torrovex.lvvideo.chat.vcall.BaseVcallControl;
import com.torrovex.lvvideo.chat.vcall.host.VCallUser;
import com.torrovex.lvvideo.chat.vcall.sevencontrol.NineBeamGiftTopAdapter;
import com.torrovex.video.chat.vcall.sevencontrol.SevenVcallData;

import live.video.chat.group.view.callback.UnionGiftTopFollowCallback;
import live.video.chat.group.view.callback.UnionGiftTopProfileCallback;
import live.video.chat.group.view.callback.UnionGiftTopSenderListener;

import java.util.ArrayList;
import java.util.List;

public class UnionGiftTopView extends FrameLayout implements View.OnClickListener {

    public Context mContext;
    public View mRootView;
    public RoundImageView receiverIcon;
    public TextView receiverName;
    /**
     * Null until setOnModelClickListener is called; every use below checks for null first.
     */
    public OnModelClickListener listener = null;
    public LowMemImageView followButton;
    public LowMemImageView audioButton;
    public LinearLayoutManager layoutManager;
    public LowMemImageView union_recive_name_btn;
    public LowMemImageView hangupButton;
    /**
     * Set only by bindUserData and stays null before the first bind; the click, mute and list
     * paths return early while it is null.
     */
    public SendGiftTargetInfo userData = null;
    public BaseVcallControl.GiftVcallHostCallback hostCallback;
    public NineBeamGiftTopAdapter mAdapter;
    /**
     * Flips the icon mapping in updateAudioState.
     */
    public boolean isMatchmaker = false;
    /**
     * Read in bindUserData to show the audio button and, while the game has not started, the
     * hang-up button; changing it has no effect until the next bind.
     */
    public boolean isHost;
    /**
     * Bound to the looper of the thread that builds the view. Its pending work is dropped in
     * detachAllViewsFromParent and onDetachedFromWindow.
     */
    public Handler handler = new Handler(Looper.myLooper());
    public RecyclerView mRecyclerView;
    // When set, this uid replaces the uid of userData in the recycler list
    public String selectedUid = "";
    /**
     * -1 means no type set yet; 10 selects the sender list, and any other value selects the single
     * receiver avatar and name.
     */
    public int mVtype = -1;

    public interface OnModelClickListener {
        void onTargetClick(SendGiftTargetInfo sendGiftTargetInfo);

        void onSenderClick(VCallUser vCallUser);
    }

    public UnionGiftTopView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public UnionGiftTopView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public UnionGiftTopView(@NonNull Context context, @Nullable AttributeSet attributeSet, @AttrRes int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView(context);
    }

    /**
     * Static helpers that read one field of the given view; the view argument is not checked for
     * null.
     */
    public static NineBeamGiftTopAdapter accessAdapter(UnionGiftTopView view) {
        return view.mAdapter;
    }

    public static OnModelClickListener accessListener(UnionGiftTopView view) {
        return view.listener;
    }

    public static SendGiftTargetInfo accessUserData(UnionGiftTopView view) {
        return view.userData;
    }

    public static LowMemImageView accessAudioButton(UnionGiftTopView view) {
        return view.audioButton;
    }

    public static LowMemImageView accessFollowButton(UnionGiftTopView view) {
        return view.followButton;
    }

    public static Handler accessHandler(UnionGiftTopView view) {
        return view.handler;
    }

    /**
     * Returns the uid it stores so the call can be used as a value; the list does not change until
     * setRecyclerData runs again.
     */
    public static String accessSetSelectedUid(UnionGiftTopView view, String uid) {
        view.selectedUid = uid;
        return uid;
    }

    /**
     * Called from every constructor, where mVtype still holds its initial -1, so the setVtype call
     * at the end runs only if initView is called again later.
     */
    public final void initView(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_union_gift_top, this);
        this.mRootView = findViewById(R.id.union_recive_root);
        this.receiverIcon = (RoundImageView) findViewById(R.id.union_recive_ico);
        this.receiverName = (TextView) findViewById(R.id.union_recive_name);
        this.followButton = (LowMemImageView) findViewById(R.id.union_foloow_bt);
        this.union_recive_name_btn = (LowMemImageView) findViewById(R.id.union_recive_name_btn);
        this.receiverIcon.setOnClickListener(this);
        this.receiverName.setOnClickListener(this);
        this.union_recive_name_btn.setOnClickListener(this);
        this.followButton.setOnClickListener(this);
        // INVISIBLE keeps the button's space in the layout, unlike the GONE used for hang-up
        // below.
        this.followButton.setVisibility(View.INVISIBLE);
        this.audioButton = (LowMemImageView) findViewById(R.id.iv_audio);
        this.audioButton.setOnClickListener(this);
        this.hangupButton = (LowMemImageView) findViewById(R.id.iv_hangup);
        this.hangupButton.setOnClickListener(this);
        // Hidden until bindUserData finds a host callback, this view is host, and the game has not
        // started.
        this.hangupButton.setVisibility(View.GONE);
        this.mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.layoutManager = new LinearLayoutManager(this.mContext);
        this.layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.mRecyclerView.setLayoutManager(this.layoutManager);
        this.mAdapter = new NineBeamGiftTopAdapter(context);
        this.mRecyclerView.setAdapter(this.mAdapter);
        if (this.mVtype != -1) {
            setVtype(this.mVtype);
        }
    }

    @Override
    public void detachAllViewsFromParent() {
        super.detachAllViewsFromParent();
        // A null token removes every pending callback and message on this handler, so nothing
        // posted earlier runs after the children are detached.
        this.handler.removeCallbacksAndMessages((Object) null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.handler.removeCallbacksAndMessages((Object) null);
    }

    public void setOnModelClickListener(OnModelClickListener onModelClickListener) {
        this.listener = onModelClickListener;
    }

    /**
     * For 10 the list replaces the avatar and name and is filled at once; for any other value the
     * list is hidden and the avatar and name are shown again.
     */
    public void setVtype(int vtype) {
        this.mVtype = vtype;
        if (this.mVtype == 10) {
            this.mRecyclerView.setVisibility(View.VISIBLE);
            this.receiverIcon.setVisibility(View.GONE);
            this.receiverName.setVisibility(View.GONE);
            setRecyclerData();
            return;
        }
        this.mRecyclerView.setVisibility(View.GONE);
        this.receiverIcon.setVisibility(View.VISIBLE);
        this.receiverName.setVisibility(View.VISIBLE);
    }

    public void setNineBeamCallback(BaseVcallControl.GiftVcallHostCallback giftVcallHostCallback) {
        this.hostCallback = giftVcallHostCallback;
    }

    /**
     * Does nothing unless the adapter, the host callback and userData are all set. The target uid
     * is selectedUid when that is non-empty, otherwise the uid of userData.
     */
    public final void setRecyclerData() {
        Log.d("lxzlxz", "setRecyclerData: lxzlxz: " + this.mAdapter + " nineBeamCallback\uff1a  " + this.hostCallback + "  userData\uff1a " + this.userData);
        SendGiftTargetInfo sendGiftTargetInfo;
        NineBeamGiftTopAdapter nineBeamGiftTopAdapter = this.mAdapter;
        if (nineBeamGiftTopAdapter != null && this.hostCallback != null && (sendGiftTargetInfo = this.userData) != null) {
            nineBeamGiftTopAdapter.setTargetUid(!TextUtils.isEmpty(this.selectedUid) ? this.selectedUid : sendGiftTargetInfo.getUid());
            if (!TextUtils.isEmpty(this.selectedUid)) {
                // Writing selectedUid into userData makes the later mute, hang-up and follow
                // clicks act on the chosen sender.
                this.userData.setUid(this.selectedUid);
            }
            // A new sender listener is built on every call and replaces the one the adapter held.
            this.mAdapter.setSenderClickListener(new UnionGiftTopSenderListener(this));
            int position = 0;
            Log.d("lxzlxz", "setRecyclerData: lxzlxz: " + this.hostCallback.getUserList());
            if (this.hostCallback != null && this.hostCallback.getUserList() != null) {
                BaseVcallControl.GiftVcallHostCallback.UserListBean userList = this.hostCallback.getUserList();
                List<SevenVcallData> users = filterUserList(userList);
                // The filtered list is written back into the callback's shared bean, so later
                // reads of getUserList see it.
                userList.setmUserList(users);
                // With no senders left the method returns before setItems and before scrolling, so
                // the adapter keeps its old items.
                if (users == null || users.isEmpty()) {
                    return;
                }
                this.mAdapter.setItems(users);
                // Finds the first sender whose uid equals the target, tells the listener, and
                // stops there; for [A, B, C] and target B the position ends at 1, and for an
                // absent target it runs to 3 and is reset to 0.
                while (true) {
                    if (position >= users.size()) {
                        position = 0;
                        break;
                    } else if (users.get(position) != null && users.get(position).getvCallUser() != null && TextUtils.equals(this.userData.getUid(), users.get(position).getvCallUser().getUid())) {
                        if (this.listener != null) {
                            this.listener.onSenderClick(users.get(position).getvCallUser());
                        }
                        break;
                    } else {
                        position++;
                    }
                }
            }
            // Scroll to the sender matching the target, or to the start
            this.layoutManager.scrollToPosition(position);
        }
    }

    /**
     * Picks senders according to the gift-top type; a null bean gives an empty list. The current
     * user is always left out.
     */
    public List<SevenVcallData> filterUserList(BaseVcallControl.GiftVcallHostCallback.UserListBean userListBean) {
        int i = 0;
        ArrayList arrayList = new ArrayList();
        if (userListBean != null) {
            if (userListBean.getmUserGiftTopType() == BaseVcallControl.GiftVcallHostCallback.UserListBean.UserGiftTopType.GIFTTOP_NINEBEAM_AUDIENCE) {
                // The host slot is put first whatever its call state; the loop then skips
                // NINE_HOST_INDEX so it is not added twice. With host index h the result is slot
                // h, then every other in-call slot in order.
                arrayList.add(0, userListBean.getmUserList().get(Beam9DimensUtils.NINE_HOST_INDEX));
                while (i < userListBean.getmUserList().size()) {
                    if (userListBean.getmUserList().get(i) != null && userListBean.getmUserList().get(i).ismVcallIng() && userListBean.getmUserList().get(i).getvCallUser() != null && !TextUtils.equals(userListBean.getmUserList().get(i).getvCallUser().getUid(), AccountManager.getInst().getCurrentUserId()) && i != Beam9DimensUtils.NINE_HOST_INDEX) {
                        arrayList.add(userListBean.getmUserList().get(i));
                    }
                    i++;
                }
            } else if (userListBean.getmUserGiftTopType() == BaseVcallControl.GiftVcallHostCallback.UserListBean.UserGiftTopType.GIFTTOP_NINEBEAM_HOST) {
                // Host mode keeps only in-call users and never includes the host slot.
                while (i < userListBean.getmUserList().size()) {
                    if (userListBean.getmUserList().get(i) != null && userListBean.getmUserList().get(i).ismVcallIng() && userListBean.getmUserList().get(i).getvCallUser() != null && !TextUtils.equals(userListBean.getmUserList().get(i).getvCallUser().getUid(), AccountManager.getInst().getCurrentUserId()) && i != Beam9DimensUtils.NINE_HOST_INDEX) {
                        arrayList.add(userListBean.getmUserList().get(i));
                    }
                    i++;
                }
            } else {
                // Any other type keeps every entry with a call user, with no in-call check; each
                // entry is dereferenced directly, so this branch expects non-null entries.
                List<SevenVcallData> mUserList = userListBean.getmUserList();
                for (int j = 0; j < mUserList.size(); j++) {
                    if (!(mUserList.get(j).getvCallUser() == null || TextUtils.equals(mUserList.get(j).getvCallUser().getUid(), AccountManager.getInst().getCurrentUserId()))) {
                        arrayList.add(mUserList.get(j));
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Re-binds the current target and type; with a null userData nothing changes on screen.
     */
    public void refresh() {
        bindUserData(this.userData, this.mVtype);
    }

    /**
     * A null target clears userData but leaves all views as they were. When no host callback is
     * set, the audio icon and hang-up button keep their previous state.
     */
    public void bindUserData(SendGiftTargetInfo sendGiftTargetInfo, int vtype) {
        this.userData = sendGiftTargetInfo;
        if (this.userData != null) {
            this.receiverIcon.loadImage(this.userData.getHeadUrl(), R.drawable.default_icon);
            // The profile query runs only when a name is present.
            if (this.userData.getName() != null) {
                this.receiverName.setText(this.mContext.getString(R.string.live_group_send_tip, new Object[]{this.userData.getName()}));
                queryAccountProfile(this.userData.getUid());
            }
            if (this.hostCallback != null) {
                updateAudioState(this.hostCallback.giftIsMute(this.userData.getUid()), this.userData.getUid());
            }
            if (this.hostCallback != null) {
                if (!this.hostCallback.isGameStart() && this.isHost) {
                    this.hangupButton.setVisibility(View.VISIBLE);
                } else {
                    this.hangupButton.setVisibility(View.GONE);
                }
            }
            if (this.isHost) {
                this.audioButton.setVisibility(View.VISIBLE);
            } else {
                this.audioButton.setVisibility(View.GONE);
            }
            // Done last so a list rebuild in setVtype sees the new userData.
            setVtype(vtype);
        }
    }

    public void setHost(boolean isHost) {
        this.isHost = isHost;
    }

    public void setMatchmaker(boolean isMatchmaker) {
        this.isMatchmaker = isMatchmaker;
    }

    // Matchmakers see the opposite icon for the same state
    public final void updateAudioState(boolean audioState, String str) {
        // The uid is used only to decide the button's alpha.
        if (this.audioButton != null) {
            if (this.isMatchmaker) {
                if (audioState) {
                    this.audioButton.setImageResource(R.drawable.gift_top_audio_off);
                } else {
                    this.audioButton.setImageResource(R.drawable.gift_top_audio_on);
                }
            } else if (audioState) {
                this.audioButton.setImageResource(R.drawable.gift_top_audio_on);
            } else {
                this.audioButton.setImageResource(R.drawable.gift_top_audio_off);
            }
            setMuteAlphaState(str);
        }
    }

    /**
     * Re-reads the mute state from the callback and re-enables the button that the audio click
     * disabled, so it should run once a mute change has finished.
     */
    public void onMuteChange() {
        if (this.userData != null && this.hostCallback != null) {
            updateAudioState(this.hostCallback.giftIsMute(this.userData.getUid()), this.userData.getUid());
        }
        if (this.audioButton != null) {
            this.audioButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.union_recive_ico || id == R.id.union_recive_name || id == R.id.union_recive_name_btn) {
            if (this.listener != null) {
                this.listener.onTargetClick(this.userData);
            }
        } else if (id == R.id.union_foloow_bt) {
            if (this.userData != null) {
                // Passes true to doFavor; the result is handled by UnionGiftTopFollowCallback
                // built with this view.
                FollowCommonManager.doFavor(this.userData.getUid(), true, new UnionGiftTopFollowCallback(this));
            }
        } else if (id == R.id.iv_audio) {
            // Requires a host callback, a target and mute permission for that uid.
            if (this.hostCallback == null || this.userData == null || !isMuteEnable(this.userData.getUid())) {
                return;
            }
            // The button stays disabled until onMuteChange runs.
            this.audioButton.setEnabled(false);
            boolean giftIsMute = this.hostCallback.giftIsMute(this.userData.getUid());
            // The current mute state is passed and the flipped state is shown at once: when
            // giftIsMute returns true, giftMuteOther gets true and the icon is updated with false.
            this.hostCallback.giftMuteOther(this.userData.getUid(), giftIsMute);
            updateAudioState(!giftIsMute, this.userData.getUid());
        } else if (id == R.id.iv_hangup && this.hostCallback != null && this.userData != null) {
            this.hostCallback.giftQuitOther(this.userData.getUid());
        }
    }

    /**
     * Returns false with no host callback, which dims the button and blocks the mute click.
     */
    public final boolean isMuteEnable(String str) {
        if (this.hostCallback != null) {
            return this.hostCallback.isMuteEnable(str);
        }
        return false;
    }

    public final void queryAccountProfile(String str) {
        // A new query manager is made per call; the reply goes to UnionGiftTopProfileCallback
        // built with this view.
        new AnchorDialogQueryManager().getAccountProfile(str, new UnionGiftTopProfileCallback(this));
    }

    /**
     * Full opacity when muting is allowed for the uid, 0.3 when it is not.
     */
    private void setMuteAlphaState(String str) {
        if (this.audioButton != null) {
            if (isMuteEnable(str)) {
                this.audioButton.setAlpha(1.0f);
            } else {
                this.audioButton.setAlpha(0.3f);
            }
        }
    }
}
