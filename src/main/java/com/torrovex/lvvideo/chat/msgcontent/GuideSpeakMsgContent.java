/*
 * Builds a one-line styled prompt from caller text: a speak icon over the first character, a
 * space, the given text, and a right-arrow icon over a trailing underscore. The text is built once
 * in the constructor and returned by getContent.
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
public class GuideSpeakMsgContent extends AbsBaseMsgContent {
	public SpannableString text;
	
	public GuideSpeakMsgContent(String text) {
		buildText(text);
	}
	
	private void buildText(String src) {
		// Starts with the icon slot at index 0 followed by a space separating it from the caller's
		// text.
		String text = "\u005e ";
		Drawable d;
		text += src + "_";
		d = new BitmapDrawable(BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), R.drawable.ic_speak_white));
		d.setBounds(0, 0, DimenUtils.dp2px(16), DimenUtils.dp2px(16));
		this.text = new SpannableString(text);
		this.text.setSpan(new MyImageSpan(d), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// lastIndexOf always finds the appended underscore even if src contains its own; for src
		// "hi" the text is 5 characters and the index is 4.
		int index = text.lastIndexOf("_");
		d = new BitmapDrawable(BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), R.drawable.ic_arrow_right_white));
		// The arrow is drawn at 12 dp, smaller than the 16 dp speak icon.
		d.setBounds(0, 0, DimenUtils.dp2px(12), DimenUtils.dp2px(12));
		this.text.setSpan(new MyImageSpan(d), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
	
	public SpannableString getContent() {
		return text;
	}
}
