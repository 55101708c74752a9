/*
 * Shows a group-live apply button made of a round icon over a background drawable chosen by state.
 * showHasUnion, showUnionIcon and showNoUnion switch between these states. setIsUnionVcall changes
 * which pair of icon drawables the has and no-union states use. Taps on the root are forwarded to
 * an ApplyClickListener, and the Handler's queue is emptied when the view leaves the window.
 */
package com.torrovex.video.chat.grouplive.view;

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

import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.view.RoundImageView;

public class UnionOrNormalLiveApplyView extends FrameLayout implements View.OnClickListener {
	public View rootView;
	public RoundImageView iconView;

	public ApplyClickListener clickListener = null;

	/**
	 * These defaults are replaced by setIsUnionVcall and read by later init, showHasUnion and
	 * showNoUnion calls.
	 */
	public int normalIconRes = R.drawable.group_live_apply_normal_vcall;
	public int hasIconRes = R.drawable.group_live_apply_normal_has_vcall;
	public Handler handler;

	public interface ApplyClickListener {
		void onApplyClick();
	}

	public UnionOrNormalLiveApplyView(@NonNull Context context) {
		super(context);
		// The handler is bound to the looper of the thread that constructs the view.
		handler = new Handler(Looper.myLooper());
		init(context, null, 0);
	}

	public UnionOrNormalLiveApplyView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		handler = new Handler(Looper.myLooper());
		init(context, attrs, 0);
	}

	public UnionOrNormalLiveApplyView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		handler = new Handler(Looper.myLooper());
		init(context, attrs, defStyleAttr);
	}

	public final void init(Context context, AttributeSet attributeSet, int styleRes) {
		LayoutInflater.from(context).inflate(R.layout.layout_live_union_normal_apply, this);
		rootView = findViewById(R.id.normal_apply_root);
		iconView = (RoundImageView)findViewById(R.id.normal_apply_ico_bg);
		rootView.setOnClickListener(this);
		// The empty URL together with normalIconRes makes the icon show that drawable.
		iconView.loadImage("", normalIconRes);
	}

	public void showHasUnion() {
		iconView.loadImage("", hasIconRes);
		rootView.setBackgroundResource(R.drawable.bg_group_live_normal_union_apply);
		iconView.setVisibility(VISIBLE);
	}

	public void showUnionIcon(String uid, String url) {
		rootView.setBackgroundResource(R.drawable.bg_group_live_normal_union_apply);
		iconView.setVisibility(VISIBLE);
		// Loads the union's own image, with default_icon as the fallback, instead of one of the
		// local drawables.
		iconView.loadImage(url, R.drawable.default_icon);
		iconView.setVirefiedType(AccountInfo.defaultBadgeRes);
	}

	public void showNoUnion() {
		rootView.setBackgroundResource(R.drawable.bg_group_live_no_normal_union_apply);
		iconView.setVisibility(VISIBLE);
		iconView.setVirefiedType(AccountInfo.defaultBadgeRes);
		iconView.loadImage("", normalIconRes);
	}

	@Override
	public void onClick(View view) {
		// Only the root view is registered with this handler, so this id check is the only route
		// to onApplyClick.
		if (view.getId() == R.id.normal_apply_root && clickListener != null) {
			clickListener.onApplyClick();
		}
	}

	public void setClickCallBack(ApplyClickListener listener) {
		this.clickListener = listener;
	}

	public void setIsBoZhu(boolean isBoZhu){}

	public void setIsUnionVcall(boolean isUnion) {
		// When isUnion is true, the gray pair is chosen. Only the normal icon is reloaded at once;
		// the new has-icon takes effect on the next showHasUnion call.
		hasIconRes = isUnion ? R.drawable.group_live_apply_has_gray : R.drawable.group_live_apply_normal_has_vcall;
		normalIconRes = isUnion ? R.drawable.group_live_apply_gray : R.drawable.group_live_apply_normal_vcall;

		if (iconView != null) {
			iconView.loadImage("", normalIconRes);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// A null token matches everything, so every pending callback and message on this handler
		// is removed.
		handler.removeCallbacksAndMessages(null);
	}
}
