/*
 * Builds a one-line styled prompt to send a gift: a heart icon over the first character, the
 * localized prompt, a space, and an arrow icon over a trailing underscore. The text is built once
 * in the constructor and returned unchanged by getContent.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;

import com.app.common.runtime.ApplicationDelegate;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.app.user.guardin.MyImageSpan;
import com.live.immsgmodel.AbsBaseMsgContent;

@SuppressLint("ParcelCreator")
public class GuideSendGiftMsgContent extends AbsBaseMsgContent {
	public SpannableString text;
	
	/**
	 * Resources are loaded here, so this needs the application context to be ready.
	 */
	public GuideSendGiftMsgContent() {
		buildText();
	}
	
	private void buildText() {
		// Index 0 is the slot the heart icon span covers.
		String text = "\u005e";
		Drawable d;
		// The appended "_" marks where the arrow icon goes.
		text += ApplicationDelegate.getApplication().getString(R.string.new_user_guide_send_gift) + " " + "_";
		d = new BitmapDrawable(BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), R.drawable.icon_heart_white));
		d.setBounds(0, 0, DimenUtils.dp2px(16), DimenUtils.dp2px(16));
		this.text = new SpannableString(text);
		this.text.setSpan(new MyImageSpan(d), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// indexOf picks the first underscore, so the arrow sits on the appended one only when
		// new_user_guide_send_gift contains none.
		int index = text.indexOf("_");
		d = new BitmapDrawable(BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), R.drawable.constel_arrow));
		d.setBounds(0, 0, DimenUtils.dp2px(16), DimenUtils.dp2px(16));
		// Covers one character with the arrow image, sized 16 dp like the heart.
		this.text.setSpan(new MyImageSpan(d), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
	
	public SpannableString getContent() {
		return text;
	}
}
