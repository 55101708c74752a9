/*
 * A bottom bar for an anchor dialog with a follow button and a message button, inflated from one
 * layout by every constructor. The host sets targets, flags, account info and the activity through
 * setters, then calls updateVisibility to draw the follow state. A follow tap flips isFollow at
 * once, tells the callback, redraws, and sends the follow request with the new value. A message
 * tap passes several checks before it opens a chat and reports it, and release clears pending
 * handler work and drops the callback.
 */
package com.app.user.view;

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

import com.app.common.util.ToastUtils;
import com.app.letter.Presenter.MsgPresenter;
import com.app.letter.view.chat.LetterChatAct;
import com.app.matchui.R;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.dialog.FollowCommonManager;

import base.dialog.user.follow.FollowResultCallback;

/**
 * 主播弹窗底部view，包含关注和私信入口
 */
public class AnchorDialogBottomView extends FrameLayout implements View.OnClickListener {

	public Context mContext;
	public boolean isMe = false;
	public boolean isMyHost = false;
	//关注图标
	public ImageView	followIcon;
	//关注状态文字
	public TextView followStatusText;
	//关注区域父布局
	public View followLayout;
	/**
	 * Setting this through setFollow does not redraw the views; call updateVisibility afterwards
	 * to show the change.
	 */
	public boolean isFollow = false;
	public boolean isGroup = false;
	public boolean isHost = false;
	/**
	 * Both ids start empty, so setTargetIds must be called before a follow tap or the request goes
	 * out with empty strings.
	 */
	public String vid = "";
	public String uid = "";
	public AccountInfo mAccountInfo ;
	public int overRoomType ;
	public CallBack mCallBack;
	public Handler mHandler = new Handler(Looper.getMainLooper());
	public View mMessageView;
	public View mContentView;
	public Activity mActivity;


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

	public void setTargetIds(String userId, String videoId) {
		vid = videoId;
		uid = userId;
	}

	public final void requestFollow() {
		// toggleFollow has already flipped isFollow when this runs, so the request carries the new
		// state.
		FollowCommonManager.doFavor(uid, isFollow, overRoomType, 3, vid, new FollowResultCallback(this));
	}

	public final void toggleFollow() {
		// When the user is logged out, the tap does nothing: there is no state change, no callback
		// and no request.
		if (!AccountManager.getInst().isAccountLogIn()) {
			return;
		}
		// The flip is optimistic: the UI shows the new state before the request is sent.
		isFollow = !isFollow;
		if (mCallBack != null ) {
			mCallBack.showLoading(true);
			mCallBack.onFollowChanged(isFollow);
		}
		updateVisibility();
		requestFollow();
	}
	
	public void setMe(boolean me) {
		isMe = me;
	}
	
	public void setMyHost(boolean myHost) {
		isMyHost = myHost;
	}
	
	public void setFollow(boolean follow) {
		isFollow = follow;
	}
	
	public void setGroupInfo(boolean isGroup) {
		this.isGroup = isGroup;
	}
	
	public void setHost(boolean isHost) {
		this.isHost = isHost;
	}

	public void setOverRoomType(int overRoomType) {
		this.overRoomType = overRoomType;
	}

	public void updateVisibility() {
		// For the current user, the content child is hidden, and the frame itself ends visible
		// because of the last line.
		if (isMe) {
			setVisibility(GONE);
			mContentView.setVisibility(GONE);
		} else {
			updateFollowViews();
		}
		setVisibility(VISIBLE);
	}
	
	/**
	 * This relies on the child views found in initView, which every constructor calls first.
	 */
	public final void updateFollowViews() {
		followLayout.setVisibility(VISIBLE);
		mContentView.setVisibility(VISIBLE);
		if (isFollow) {
			followStatusText.setText(R.string.following);
			// The followed state uses grey text and the "yes" icon, while the else branch uses
			// white text and the plain follow icon.
			followStatusText.setTextColor(Color.parseColor("#FFB5B5B5"));

			followIcon.setImageResource(R.drawable.profile_follow_yes_ico);
			followLayout.setBackgroundResource((R.drawable.bg_person_following));
		} else {
			followStatusText.setText(R.string.anchor_follow);
			followStatusText.setTextColor(Color.WHITE);
			followIcon.setImageResource(R.drawable.profile_follow_ico);
			followLayout.setBackgroundResource((R.drawable.bg_rating_positive_match_btn));
		}
	}
	
	public final void initView() {
		// The layout is inflated with this view as its parent, so its views become children of the
		// frame and findViewById can reach them.
		LayoutInflater.from(mContext).inflate(R.layout.layout_view_anchor_bottom, this);
		mContentView =  findViewById(R.id.layout_content);
		followLayout = findViewById(R.id.layout_follow);
		mMessageView = findViewById(R.id.layout_message);
		followLayout.setOnClickListener(this);
		mMessageView.setOnClickListener(this);
		followIcon = findViewById(R.id.img_follow);
		followStatusText = findViewById(R.id.txt_follow_status_hint);
	}
	
	@Override
	public void onClick(View v) {
		if (v == followLayout) {
			toggleFollow();
		} else if (v == mMessageView) {
			// When isMyHost is set, message taps are refused with a toast before the callback is
			// consulted.
			if (isMyHost) {
				ToastUtils.showToast(mContext, R.string.live_leave_warning, 0);
				return;
			}
			// A null callback does not block the tap; only a callback that returns false does.
			if(mCallBack != null && !mCallBack.canSendMessage()){
				return;
			}
			
			if (mActivity == null || mAccountInfo == null) {
				return;
			}

			// The chat opens first and the report follows, and both need the activity and the
			// account info checked above.
			LetterChatAct.startChat(mActivity, 1, com.app.letter.data.UserInfo.fromAccount(mAccountInfo), 4);

			// The report code depends on the target's relation: it is 2 when isRoomModeA accepts
			// isRelation, and 3 otherwise.
			MsgPresenter.getInstance().collectDataReport(mAccountInfo.uid, (AccountInfo.isRoomModeA(mAccountInfo.isRelation)) ?
					2 : 3, 4);
		}
		
		
	}

	public void setCallBack(CallBack callBack) {
		mCallBack = callBack;
	}

	public interface CallBack {
		//关注状态变化回调
		void onFollowChanged(boolean follow);
		void showLoading(boolean show);
		void onStateChanged(boolean show);
		boolean canSendMessage();
	}
	
	
	/**
	 * After this call, follow taps still change state and send requests, but they no longer notify
	 * anyone.
	 */
	public void release() {
		mHandler.removeCallbacksAndMessages(null);
		mCallBack = null;
	}

	public void setAccountInfo(AccountInfo accountInfo) {
		mAccountInfo = accountInfo;
	}

	public void setActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}
}
