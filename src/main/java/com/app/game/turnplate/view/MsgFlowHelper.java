/*
 * Turns a PlateWinGiftMsgContent template into display text with recorded character ranges, then
 * into a SpannableString. The constructor prefixes typeName, replaces image placeholders with
 * their URL strings, then replaces text placeholders with names. It records a SpecialItem for each
 * replacement and shifts earlier items when a name changes the text length. buildSpannableText
 * colours the text ranges and puts a gift icon span over each URL range. It then starts a sized
 * image load for that URL, with a callback that is given this helper, the spannable and the item.
 */
package com.app.game.turnplate.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.app.common.runtime.ApplicationDelegate;
import com.app.game.turnplate.callback.SpecialItemImageCallback;
import com.app.game.turnplate.msg.PlateWinGiftMsgContent;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.app.user.guardin.MyImageSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MsgFlowHelper {

    /**
     * One replaced placeholder: start is inclusive and end exclusive, both offsets into
     * displayText.
     */
    public static class SpecialItem {
        public static final int TYPE_IMAGE = 0;
        public static final int TYPE_TEXT = 1;

        public int type;
        public int start;
        public int end;

        public String url; //for image
    }

    public List<SpecialItem> mList = new ArrayList<>();
    public String displayText = "";
    /**
     * Index into the current replacement list; both passes share it and it is reset between them.
     */
    public int count = 0;
    //字体颜色
    public int color = Color.parseColor("#FF774B");
    //礼物图标资源
    public int giftIconResId = R.drawable.rendabex_chatbutton_gift;

    public MsgFlowHelper(PlateWinGiftMsgContent winGiftMsgContent, String typeName) {
        // 替换图片
        displayText = typeName + winGiftMsgContent.mMessage;
        if (!TextUtils.isEmpty(winGiftMsgContent.mImageHolder) && winGiftMsgContent.mImageHolderList.size() > 0) {
            // Stops when no placeholder remains or the URL list runs out; extra placeholders stay
            // as literal text and extra URLs go unused.
            while (displayText.contains(winGiftMsgContent.mImageHolder) && count < winGiftMsgContent.mImageHolderList.size()) {
                SpecialItem image = new SpecialItem();
                image.type = SpecialItem.TYPE_IMAGE;
                image.url = winGiftMsgContent.mImageHolderList.get(count);
                image.start = displayText.indexOf(winGiftMsgContent.mImageHolder);
                // indexOf and replaceFirst both hit the first remaining occurrence, so start is
                // where the URL lands; quote and quoteReplacement keep regex characters and $ in
                // the token or URL literal.
                displayText = displayText.replaceFirst(Pattern.quote(winGiftMsgContent.mImageHolder),
                        Matcher.quoteReplacement(winGiftMsgContent.mImageHolderList.get(count)));
                image.end = image.start + winGiftMsgContent.mImageHolderList.get(count).length();
                count++;
                mList.add(image);
            }
        }
        // 替换文本
        count = 0;
        if (!TextUtils.isEmpty(winGiftMsgContent.mTextHolder) && winGiftMsgContent.mTextHolderList.size() > 0) {
            while (displayText.contains(winGiftMsgContent.mTextHolder) && count < winGiftMsgContent.mTextHolderList.size()) {
                SpecialItem text = new SpecialItem();
                text.type = SpecialItem.TYPE_TEXT;
                text.start = displayText.indexOf(winGiftMsgContent.mTextHolder);
                displayText = displayText.replaceFirst(Pattern.quote(winGiftMsgContent.mTextHolder),
                        Matcher.quoteReplacement(winGiftMsgContent.mTextHolderList.get(count)));
                text.end = text.start + winGiftMsgContent.mTextHolderList.get(count).length();
                // Length change from this swap: a 3-character token replaced by a 5-character name
                // gives delta 2.
                int delta = winGiftMsgContent.mTextHolderList.get(count).length() - winGiftMsgContent.mTextHolder.length();
                for (SpecialItem item : mList) {
                    // Items that begin at or after the end of the replaced token move by delta;
                    // items before it keep their offsets.
                    if (item.start >= text.start + winGiftMsgContent.mTextHolder.length()) {
                        item.start += delta;
                        item.end += delta;
                    }
                }
                count++;
                mList.add(text);
            }
        }
    }

    public SpannableString buildSpannableText(int width ) {
        final SpannableString ss = new SpannableString(displayText);
        int i, j;
        //文字染色
        for (i = 0; i < mList.size(); i++) {
            SpecialItem target = mList.get(i);
            if (target.type == SpecialItem.TYPE_TEXT) {
                ss.setSpan(new ForegroundColorSpan(color), target.start, target.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        //for image
        for (j = 0; j < mList.size(); j++) {
            SpecialItem target = mList.get(j);
            if (target.type == SpecialItem.TYPE_IMAGE) {
                // The local gift icon fills the range at once, before the sized image for the URL
                // is requested.
                Bitmap b = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), giftIconResId);
                MyImageSpan specialImageSpan = new MyImageSpan(ApplicationDelegate.getApplication().getApplicationContext(), b, DynamicDrawableSpan.ALIGN_BASELINE);
                ss.setSpan(specialImageSpan, target.start, target.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // width is in dp and is converted for both sides, so the image is requested
                // square.
                CommonsSDK.loadImageSized(target.url, DimenUtils.dp2px((float)width), DimenUtils.dp2px((float)width), new SpecialItemImageCallback(this, ss, target));
            }
        }

        return ss;
    }
}
