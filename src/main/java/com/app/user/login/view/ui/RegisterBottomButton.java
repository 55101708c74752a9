/*
 * A FrameLayout wrapping an inflated TextView whose rounded background follows the view's enabled
 * state, as does its text color in the tinted theme flavor. The constructor and every setEnabled
 * call go through updateAppearance, which takes its background from getStateBackground.
 */
package com.app.user.login.view.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.live.uicommon.R;
import com.app.live.utils.CommonsSDK;
import com.app.view.RoundRectShape;

import app.net.callback.DensityUtil;

public final class RegisterBottomButton extends FrameLayout {

	public TextView	buttonTextView;

	public RegisterBottomButton(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}

	public RegisterBottomButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
		super(context, attributeSet, defStyleAttr);

		// 插入按钮布局
		LayoutInflater.from(context).inflate(R.layout.register_btm_btn_layout, this);

		// 获取插入布局中的TextView
		initTextView();

		// initTextView must run first, since updateAppearance dereferences buttonTextView.
		updateAppearance(isEnabled());
	}

	public final void initTextView() {
		buttonTextView = (TextView)findViewById(R.id.btnTv);
		buttonTextView.setGravity(Gravity.CENTER);
	}

	public final void updateAppearance(boolean enabled) {
		buttonTextView.setBackgroundDrawable(getStateBackground(enabled));

		// Outside the tinted flavor, the text color set in the inflated layout is left unchanged.
		if (CommonsSDK.isTintedThemeFlavor()) {
			buttonTextView.setTextColor(resolveTextColor(enabled));
		}
	}

	public final int resolveTextColor(boolean enabled) {
		if (enabled) {
			return 0xFF111111;
		} else {
			return Color.WHITE;
		}
	}

	public void setBtnText(CharSequence text) {
		buttonTextView.setText(text);
	}

	public void setBtnText(int resId) {
		buttonTextView.setText(resId);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Reading isEnabled back after super keeps the look matched to the state the View actually
		// holds.
		updateAppearance(isEnabled());
	}

	public Drawable	enabledBackground;
	public Drawable	disabledBackground;

	/**
	 * 获取状态的背景图片
	 */
	public final Drawable getStateBackground(boolean enabled) {
		Context context = getContext();

		if (enabled) {
			if (enabledBackground == null) {
				int normal = context.getResources().getColor(R.color.common_color_button);

				if (CommonsSDK.isTintedThemeFlavor()) {
					normal = Color.parseColor("#FFFFE300");
				}
				enabledBackground = new ShapeDrawable(new RoundRectShape(0, normal, normal, DensityUtil.dpToPx(context, 30)));
			}
			return enabledBackground;
		} else {
			if (disabledBackground == null) {
				int disable = Color.parseColor("#ffD3D3D3");

				if (CommonsSDK.isTintedThemeFlavor()) {
					disable = Color.parseColor("#80ffd500");
				}
				disabledBackground = new ShapeDrawable(new RoundRectShape(0, disable, disable, DensityUtil.dpToPx(context, 30)));
			}
			return disabledBackground;
		}
	}

}
