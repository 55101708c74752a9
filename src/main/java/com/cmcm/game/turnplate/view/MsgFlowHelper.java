/*
 * Turns a gift-win message template into styled text. The constructor fills the image placeholders
 * and then the text placeholders in order, recording each filled range as a SpecialItem.
 * buildSpannableText then colors the text ranges and lays image spans over the image ranges, which
 * hold the URL string itself. The count field serves only as a loop index during construction.
 */
package com.cmcm.game.turnplate.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.cmcm.game.turnplate.listener.MsgFlowImageCallback;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.game.turnplate.msg.PlateWinGiftMsgContent;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.user.guardin.MyImageSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MsgFlowHelper {
  public List<SpecialItem> mList = new ArrayList<>();
  public String message = "";
  public int count = 0;
  public int color = Color.parseColor("#FF774B");
  public int defaultImageRes = R.drawable.rendabex_chatbutton_gift;
  public MsgFlowHelper(PlateWinGiftMsgContent content, String message) {
    this.message = message + content.mMessage;
    //解析图片
    if (!TextUtils.isEmpty(content.mImageHolder) && content.mImageHolderList.size() > 0) {
      // Each pass fills the first remaining placeholder with the next URL, and it stops when no
      // placeholder remains or the URLs run out. Pattern.quote and Matcher.quoteReplacement keep
      // both sides literal, so regex characters or $ are not interpreted.
      while (this.message.contains(content.mImageHolder) && count < content.mImageHolderList.size()) {
        SpecialItem item = new SpecialItem();
        item.type = 0;
        item.url = content.mImageHolderList.get(count);
        item.start = this.message.indexOf(content.mImageHolder);
        this.message = this.message.replaceFirst(Pattern.quote(content.mImageHolder), Matcher.quoteReplacement(content.mImageHolderList.get(count)));
        // The range covers the URL's own characters, so a 20-character URL inserted at index 5
        // gives start 5 and end 25.
        item.end = item.start + content.mImageHolderList.get(count).length();
        count ++;
        mList.add(item);
      }
    }
    count = 0;
    //解析文字
    if (!TextUtils.isEmpty(content.mTextHolder) && content.mTextHolderList.size() > 0) {
      while (this.message.contains(content.mTextHolder) && count < content.mTextHolderList.size()) {
        SpecialItem item = new SpecialItem();
        item.type = 1;
        item.start = this.message.indexOf(content.mTextHolder);
        this.message = this.message.replaceFirst(Pattern.quote(content.mTextHolder), Matcher.quoteReplacement(content.mTextHolderList.get(count)));
        item.end = item.start + content.mTextHolderList.get(count).length();
        // Ranges recorded earlier that lie after this placeholder shift by the length difference.
        // A 3-character placeholder filled with "Jo" gives delta -1, so an image range at 10–30
        // becomes 9–29.
        int delta = content.mTextHolderList.get(count).length() - content.mTextHolder.length();
        for (SpecialItem other : mList) {
          if (other.start >= item.start + content.mTextHolder.length()) {
            other.start += delta;
            other.end += delta;
          }
        }
        count ++;
        mList.add(item);
      }
    }
  }

  public SpannableString buildSpannableText(int imageWidth) {
    final SpannableString ss = new SpannableString(message);
    for (int i = 0; i < mList.size(); i++ ) {
      SpecialItem item = mList.get(i);
      if (item.type == 1) {
        ss.setSpan(new ForegroundColorSpan(color), item.start, item.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }

    for (int i = 0; i < mList.size(); i++ ) {
      SpecialItem item = mList.get(i);
      if (item.type == 0) {
        // Each image range first shows the default gift bitmap. A square, center-cropped image
        // imageWidth dp wide is then requested, and its callback receives this same
        // SpannableString and item.
        Bitmap bitmap = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), defaultImageRes);
        ss.setSpan(new MyImageSpan(ApplicationDelegate.getApplication().getApplicationContext(), bitmap, 1), item.start, item.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        CommonsSDK.loadImageScaled(item.url, ImageView.ScaleType.CENTER_CROP, DimenUtils.dp2px((float) imageWidth), DimenUtils.dp2px((float) imageWidth), new MsgFlowImageCallback(this, ss, item));

      }
    }
    return ss;
  }
  public static class SpecialItem {
    public int type;        // 0 图片 1 文字
    public String url;
    public int    start;
    public int    end;
  }
}
