/*
 * Shows a tappable apply slot for a group live: a round icon over a background that switches
 * between an empty placeholder state and a filled state. queryData sends an apply-list request
 * through HttpManager. Its callback posts onto the view's own handler, which then calls setData
 * with the first applicant's logo. audienceApply and clearData switch the slot directly.
 * setIsUnionVcall picks which pair of icon resources the two states use, so it should run before
 * audienceApply or clearData for them to use the new pair. Taps on the root go to an optional
 * OnClickCallBack.
 */
package com.torrovex.lvvideo.chat.grouplive.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.chatcommon.R;
import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.user.account.AccountInfo;
import com.app.user.view.RoundImageView;
import com.torrovex.lvvideo.chat.grouplive.message.ApplyListData;
import com.torrovex.lvvideo.chat.grouplive.message.ApplyListMessage;

public class UnionOrNormalLiveApplyView extends FrameLayout implements View.OnClickListener {
	public RoundImageView icoBgView;
	public View applyRootView;
	public boolean isHost;
	public OnClickCallBack clickCallBack = null;

	/**
	 * Icon for the empty state; setIsUnionVcall replaces it, and clearData reloads it.
	 */
	public int normalIconRes = R.drawable.group_live_apply_normal_vcall;
	/**
	 * Icon shown by audienceApply; setIsUnionVcall also swaps it.
	 */
	public int hasIconRes = R.drawable.group_live_apply_normal_has_vcall;
	public boolean isUnionVcall = false;

	/**
	 * Bound to the looper of the thread that constructs the view, so results posted here run on
	 * that thread; onDetachedFromWindow clears it.
	 */
	public Handler handler = null;

	public UnionOrNormalLiveApplyView(@NonNull Context context) {
		super(context);
		handler = new Handler(Looper.myLooper());
		initView(context);
	}

	public UnionOrNormalLiveApplyView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		handler = new Handler(Looper.myLooper());
		initView(context);
	}

	public UnionOrNormalLiveApplyView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		handler = new Handler(Looper.myLooper());
		initView(context);
	}


	/**
	 * Inflates the layout into this FrameLayout itself, so both views are found as its children.
	 * The root gets the click listener, and the icon starts as the current empty-state icon.
	 */
	public final void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.layout_live_union_normal_apply, this);
		applyRootView = findViewById(R.id.normal_apply_root);
		icoBgView = (RoundImageView) findViewById(R.id.normal_apply_ico_bg);

		applyRootView.setOnClickListener(this);

		icoBgView.loadImage("", normalIconRes);
	}


	public void clearData() {
		applyRootView.setBackgroundResource(R.drawable.bg_group_live_no_normal_union_apply);
		icoBgView.setVisibility(View.VISIBLE);
		icoBgView.setVirefiedType(AccountInfo.VERIFIED_IMG_NONE);
		icoBgView.loadImage("", normalIconRes);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.normal_apply_root) {
			if (clickCallBack != null) {
				clickCallBack.onClickRootView();
			}
		}
	}

	public void setData(String uid, String icon) {
		applyRootView.setBackgroundResource(R.drawable.bg_group_live_normal_union_apply);
		icoBgView.setVisibility(View.VISIBLE);
		icoBgView.loadImage(icon, R.drawable.default_icon);
		icoBgView.setVirefiedType(AccountInfo.VERIFIED_IMG_NONE);
	}


	public void audienceApply() {
		icoBgView.loadImage("", hasIconRes);
		applyRootView.setBackgroundResource(R.drawable.bg_group_live_normal_union_apply);
		icoBgView.setVisibility(View.VISIBLE);
	}

	public void setIsBoZhu(boolean isHost) {
		this.isHost = isHost;
	}


	/**
	 * Only a result code of 1 with a non-empty applylist changes the view, and only the first
	 * entry is shown; any other result leaves the slot as it was. The cast expects the callback to
	 * deliver an ApplyListData.
	 */
	public void queryData(String matchId) {
		queryWsitingData(matchId, new AsyncActionCallback() {
			@Override
			public void onResult(final int resultCode, final Object retObj) {
				// Posting to the view's handler makes the update run on that handler's thread,
				// whatever thread the callback arrives on.
				getUiHandler(UnionOrNormalLiveApplyView.this).post(new Runnable() {
					@Override
					public void run() {
						ApplyListData d = null;
						if (resultCode == 1) {
							d = (ApplyListData) retObj;

							if (retObj != null && d != null && d.applylist != null && d.applylist.size() > 0) {
								setData(d.applylist.get(0).uid, d.applylist.get(0).logo);
							}
						}
					}
				});
			}
		});
	}


	public void queryWsitingData(String matchId, AsyncActionCallback callback) {
		ApplyListMessage message = new ApplyListMessage("4", matchId, "0", callback);
		HttpManager.getInstance().send(message);
	}

	public static Handler getUiHandler(UnionOrNormalLiveApplyView view) {
		return view.handler;
	}


	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops any update still pending, so a late response does not touch a view that has left
		// the window.
		handler.removeCallbacksAndMessages(null);
	}

	public void setClickCallBack(OnClickCallBack callBack) {
		this.clickCallBack = callBack;
	}


	public void setIsUnionVcall(boolean isUnionVcall) {
		this.isUnionVcall = isUnionVcall;
		// Both icons change together. The filled icon only appears on the next audienceApply,
		// while the empty icon is reloaded at once if the view is already inflated.
		hasIconRes = isUnionVcall ? R.drawable.group_live_apply_has_gray : R.drawable.group_live_apply_normal_has_vcall;
		normalIconRes = isUnionVcall ? R.drawable.group_live_apply_gray : R.drawable.group_live_apply_normal_vcall;

		if (icoBgView != null) {
			icoBgView.loadImage("", normalIconRes);
		}
	}

	public interface OnClickCallBack {
		void onClickRootView();
	}
}
