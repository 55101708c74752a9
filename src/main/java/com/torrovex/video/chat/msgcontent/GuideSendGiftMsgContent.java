/*
 * Builds a fixed chat line that prompts the viewer to send a gift, with a heart icon before the
 * localized text and an arrow after it. The constructor does all the work once, so getContent
 * returns that same prepared spannable on every call.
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
public class GuideSendGiftMsgContent extends AbsBaseMsgContent {
    private SpannableString text;

    public GuideSendGiftMsgContent() {
        buildText();
    }

    private void buildText() {
        String t = AppState.getApplication().getString(R.string.new_user_guide_send_gift);
        // The '^' and '_' characters are placeholders that the two image spans cover. For a text
        // "Hi" the content is "^Hi _", so the heart spans [0,1) and the arrow spans [4,5).
        String content = "^" + t + " _";
        // icon
        Drawable d = new BitmapDrawable(BitmapFactory.decodeResource(AppState.getApplication().getResources(), R.drawable.icon_heart_white));
        d.setBounds(0, 0, DensityUtil.dpToPx(16.0f), DensityUtil.dpToPx(16.0f));
        text = new SpannableString(content);
        text.setSpan(new DrawableImageSpan(d), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // arrow
        int index = content.indexOf("_");
        d = new BitmapDrawable(BitmapFactory.decodeResource(AppState.getApplication().getResources(), R.drawable.constel_arrow));
        d.setBounds(0, 0, DensityUtil.dpToPx(16.0f), DensityUtil.dpToPx(16.0f));
        text.setSpan(new DrawableImageSpan(d), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public SpannableString getContent() {
        return text;
    }

}
