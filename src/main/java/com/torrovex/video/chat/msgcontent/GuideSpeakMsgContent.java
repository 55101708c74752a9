/*
 * Builds a chat guide line from help text supplied by the caller, with a speak icon in front and a
 * small right arrow at the end. All of it is computed in the constructor, and getContent hands
 * back that one spannable.
 */
package com.torrovex.video.chat.msgcontent;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;

import com.app.livesdk.R;
import com.live.immsgmodel.AbsBaseMsgContent;

import app.context.AppState;
import app.net.callback.DensityUtil;
import app.config.DrawableImageSpan;

@SuppressLint("ParcelCreator")
public class GuideSpeakMsgContent extends AbsBaseMsgContent {
    private SpannableString text;

    public GuideSpeakMsgContent(String help_msg) {
        buildText(help_msg);
    }

    private void buildText(String t) {
        String content = "^ " + t + "_";
        // icon
        Drawable d = new BitmapDrawable(BitmapFactory.decodeResource(AppState.getApplication().getResources(), R.drawable.ic_speak_white));
        d.setBounds(0, 0, DensityUtil.dpToPx(16.0f), DensityUtil.dpToPx(16.0f));
        text = new SpannableString(content);
        text.setSpan(new DrawableImageSpan(d), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // arrow
        int index = content.lastIndexOf("_");
        d = new BitmapDrawable(BitmapFactory.decodeResource(AppState.getApplication().getResources(), R.drawable.ic_arrow_right_white));
        // The arrow is sized at 12dp, smaller than the 16dp leading icon.
        d.setBounds(0, 0, DensityUtil.dpToPx(12.0f), DensityUtil.dpToPx(12.0f));
        text.setSpan(new DrawableImageSpan(d), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public SpannableString getContent() {
        return text;
    }

}
