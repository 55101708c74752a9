/*
 * Bottom bar of an anchor dialog, with follow and message buttons inflated straight into this
 * frame and handled by its own onClick. Callers configure it first through setters for ids, room
 * type, flags, account, activity and callback. updateVisibility then draws it from those flags. A
 * follow tap, only for a logged-in user, flips isFollow, notifies the callback, redraws, and sends
 * the follow request with the flipped value. A message tap opens a chat for accountInfo when an
 * activity is set, and release clears the main-thread handler and drops the callback.
 */
package com.cmcm.user.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.user.follow.callback.FollowRequestCallback;

import com.cmcm.letter.Presenter.MsgPresenter;
import com.cmcm.letter.view.chat.LetterChatAct;
import com.cmcm.matchui.R;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.dialog.FollowCommonManager;

public class AnchorDialogBottomView extends FrameLayout implements View.OnClickListener {
    public Context mContext;
    public View mContentView;
    public View followLayout;
    public View mMessageView;
    public ImageView followImage;
    public TextView followStatusText;

    public AccountInfo accountInfo;
    public Activity mActivity;
     //dialog信息
    public int overRoomType;
    public boolean isMe = false;//是自己
    public boolean isMyHost= false;//主播是自己
    public boolean isFollow = false;//关注
    public boolean isGroupInfo = false;
    public boolean isHost = false;
    /**
     * Empty strings rather than null, so requestFollow sends empty ids if setIds was never called.
     */
    public String vid = "";
    public String uid = "";
    /**
     * Bound to the main looper; release removes everything queued on it.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * toggleFollow calls onFollowRequested and then onFollowUpdated with the new value, both
     * before the request is sent.
     */
    public interface CallBack{
        void onFollowRequested(boolean follow);
        void onFollowUpdated(boolean newFollow);
        void onStateChanged(boolean follow);
    }

    public CallBack callBack;

    public AnchorDialogBottomView(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public AnchorDialogBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public AnchorDialogBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }
    public void setIds(String uid, String vid){
        this.vid = vid;
        this.uid = uid;
    }
    public void setOverRoomType(int overRoomType) {
        this.overRoomType = overRoomType;
    }
    public void setGroupInfo(boolean groupInfo) {
        isGroupInfo = groupInfo;
    }

    public void setHost(boolean host) {
        isHost = host;
    }

    public void setMe(boolean me) {
        isMe = me;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public void setMyHost(boolean myHost) {
        isMyHost = myHost;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public final void requestFollow(){
        // isFollow is already flipped here, so the request carries the target state; uid, vid and
        // overRoomType must be set before this runs.
        FollowCommonManager.followAfterLogin(uid, isFollow, overRoomType, 3, vid, new FollowRequestCallback(this));
    }

    /**
     *关注请求
     */
    public final void toggleFollow() {
        // When logged out the method returns before anything changes, so the button and callback
        // stay untouched.
        if(!AccountManager.getInstance().isLoggedIn()){
            return;
        }
        // Flipped before the request is answered: false becomes true and the button shows the
        // following look at once.
        isFollow = !isFollow;
        if(callBack != null){
            callBack.onFollowRequested(true);
            callBack.onFollowUpdated(isFollow);
        }
        updateVisibility();
        requestFollow();
    }

    //更新可见性
    public void updateVisibility() {
        // On the viewer's own profile the content container is hidden and the follow button is not
        // drawn.
        if (isMe) {
            setVisibility(GONE);
            mContentView.setVisibility(GONE);
        } else {
            updateFollowView();
        }
        setVisibility(VISIBLE);
    }

    //更新关注与未关注
    public final void updateFollowView(){
        // Both the follow button and the container are made visible, undoing an earlier hide from
        // updateVisibility.
        followLayout.setVisibility(VISIBLE);
        mContentView.setVisibility(VISIBLE);
        if (isFollow) {
            followStatusText.setText(R.string.following);
            followStatusText.setTextColor(Color.parseColor("#FFB5B5B5"));
            followImage.setImageResource(R.drawable.profile_follow_yes_ico);
            followLayout.setBackgroundResource(R.drawable.bg_person_following);
        } else {
            followStatusText.setText(R.string.anchor_follow);
            followStatusText.setTextColor(0xFFFFFFFF);
            followImage.setImageResource(R.drawable.profile_follow_ico);
            followLayout.setBackgroundResource(R.drawable.bg_rating_positive_match_btn);
        }
    }

    public final void initView(){
        // Inflated with this view as parent, so the children attach directly and findViewById on
        // this view finds them.
        LayoutInflater.from(mContext).inflate(R.layout.layout_view_anchor_bottom, this);
        mContentView = findViewById(R.id.layout_content);
        followLayout = findViewById(R.id.layout_follow);
        mMessageView = findViewById(R.id.layout_message);

        // This view handles both taps; onClick tells them apart by comparing view identity.
        followLayout.setOnClickListener(this);
        mMessageView.setOnClickListener(this);

        followImage = (ImageView) findViewById(R.id.img_follow);
        followStatusText = (TextView) findViewById(R.id.txt_follow_status_hint);
    }

    @Override
    public void onClick(View view) {
        if(view == followLayout){
            toggleFollow();
        }else if(view == mMessageView){
            // Both must be supplied through setActivity and setAccountInfo; otherwise the tap does
            // nothing.
            if(mActivity != null && accountInfo != null){
                LetterChatAct.launch(mActivity, 1, accountInfo, 4);
                // The second argument comes from the account's user type: 2 when matchesType is
                // true, otherwise 3.
                MsgPresenter.getInstance().onChatOpened(accountInfo.uid, AccountInfo.matchesType(accountInfo.userType) ? 2 : 3, 4);
            }
        }
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * After this, toggleFollow still updates the view but skips the callback because of its null
     * check.
     */
    public void release(){
        mHandler.removeCallbacksAndMessages(null);
        callBack = null;
    }
}
