/*
 * Builds a full-size dimmed overlay that stacks two guide layouts. The first is faded in through
 * NewUserSendGiftGuide.animateFadeView. The second is added on top without animation. Both are
 * exposed through getters so callers can drive the later guide steps.
 */
package com.torrovex.video.chat.guide;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.livesdk.R;

import app.newuser.guide.NewUserSendGiftGuide;

public class NewUserSendGiftGuideView extends FrameLayout {
	public View guideView1;
	public View guideView2;

	public NewUserSendGiftGuideView(@NonNull Context context) {
		super(context);
		init(context);
	}

	public NewUserSendGiftGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NewUserSendGiftGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public final void init(Context context) {
		// The ARGB string gives black with alpha 0x80, about half transparent, dimming whatever
		// lies behind the overlay.
		setBackgroundColor(Color.parseColor("#80000000"));
		// Inflating with attachToRoot false lets this FrameLayout resolve the XML layout params,
		// while addView attaches the view explicitly. Because guideView2 is added later, it is
		// drawn above guideView1.
		guideView1 = LayoutInflater.from(context).inflate(R.layout.layout_new_user_send_gift_guide1, this, false);
		addView(guideView1);
		NewUserSendGiftGuide.animateFadeView(guideView1, true, null, 400);

		guideView2 = LayoutInflater.from(context).inflate(R.layout.layout_new_user_send_gift_guide2, this, false);
		addView(guideView2);
	}

	public View getGuideView1() {
		return guideView1;
	}

	public View getGuideView2() {
		return guideView2;
	}
}
