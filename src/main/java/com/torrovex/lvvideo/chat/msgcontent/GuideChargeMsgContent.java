/*
 * Builds a styled chat line that prompts a first charge, with one icon drawn over its first
 * character and a coin icon over an underscore marker. The type chosen in the constructor picks
 * both the string resource and the leading icon. The SpannableString is built once, in the
 * constructor, and getContent returns that same instance.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;

import com.app.live.utils.DimenUtils;
import com.app.common.runtime.ApplicationDelegate;
import com.app.livesdk.R;
import com.app.user.guardin.MyImageSpan;
import com.live.immsgmodel.AbsBaseMsgContent;

@SuppressLint("ParcelCreator")
public class GuideChargeMsgContent extends AbsBaseMsgContent {
	public int type;
	public SpannableString text;
	
	public GuideChargeMsgContent(int type) {
		this.type = type;
		// Text is built immediately, so the application and its resources must be reachable when
		// this object is created.
		buildText();
	}
	
	private void buildText() {
		// One-character slot at index 0 that the first image span covers.
		String text = "\u005e";
		Drawable d;
		// Type 1 uses guide_first_charge_1 with the heart icon; any other value, such as 0 or 2,
		// uses guide_first_charge_2 with the anchor icon.
		if (type == 1) {
			// "1_" fills the resource's format argument, putting the underscore that the coin icon
			// later replaces.
			text += ApplicationDelegate.getApplication().getString(R.string.guide_first_charge_1, "1_");
			d = new BitmapDrawable(BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), R.drawable.icon_heart_white));
		} else {
			text += ApplicationDelegate.getApplication().getString(R.string.guide_first_charge_2, "1_");
			d = new BitmapDrawable(BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), R.drawable.icon_anchor_white));
		}
		// Icons are sized to 16 dp square before being wrapped in a span.
		d.setBounds(0, 0, DimenUtils.dp2px(16), DimenUtils.dp2px(16));
		this.text = new SpannableString(text);
		this.text.setSpan(new MyImageSpan(d), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// indexOf gives the first underscore in the whole built string.
		int index = text.indexOf("_");
		d = new BitmapDrawable(BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), R.drawable.task_coins));
		d.setBounds(0, 0, DimenUtils.dp2px(16), DimenUtils.dp2px(16));
		// The coin image replaces exactly one character, the underscore, and
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
		this.text.setSpan(new MyImageSpan(d), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
	
	public int getType() {
		return type;
	}
	
	public SpannableString getContent() {
		return text;
	}
}
