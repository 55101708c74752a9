/*
 * Static helpers for comment rows. bindComment lays out one comment as a single spannable line:
 * the sender name, a level badge image, an optional @mention and the message. Each part can carry
 * its own click listener and color. measureListHeight adds up the heights of a ListView's attached
 * rows and dividers. Clickable turns a plain OnClickListener into a span without the default link
 * styling.
 */
package com.cmcm.dynamic.view.widget;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.dynamic.presenter.bo.CommentBO;
import com.cmcm.util.UserUtils;

public class ViewUtils {

    /**
     * bindComment creates one only for a non-null listener, since onClick calls the listener
     * directly.
     */
    public static class Clickable extends ClickableSpan implements View.OnClickListener {
        public final View.OnClickListener mListener;

        public Clickable(View.OnClickListener listener) {
            mListener = listener;
        }

        @Override
        public void onClick(View widget) {
            mListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {// 重写此方法去掉下划线
            // Because super is not called, the default link color is not applied either, so
            // ForegroundColorSpans decide the text color.
            ds.setUnderlineText(false);
        }
    }

    /**
     * 绑定评论到view上
     *
     * @param msg     要绑定的评论
     * @param colorType     0：默认 ，1：白色  2.黑色
     * @param nameClick    点击名字的回调
     * @param mentionClick 点击@的回调
     * @param msgClick     点击评论内容的回调
     *
     */
    public static void bindComment(@NonNull TextView textViewHome, @NonNull CommentBO msg,int colorType,
                                   @Nullable View.OnClickListener nameClick,
                                   @Nullable View.OnClickListener mentionClick, @Nullable View.OnClickListener msgClick) {
        // Although both are annotated NonNull, a null returns without touching the view.
        if (textViewHome == null || msg == null) {
            return;
        }
        textViewHome.setTextDirection(View.TEXT_DIRECTION_LTR);//设置为 从左到右布局
        StyleSpan bold = new StyleSpan(Typeface.BOLD);
        // A separate instance is needed because attaching the same span object a second time only
        // moves it to the new range.
        StyleSpan semiBold = new StyleSpan(Typeface.BOLD);
        final ForegroundColorSpan withColor = new ForegroundColorSpan(Color.parseColor("#FFFFFFFF"));//白色文字
        final ForegroundColorSpan blackColor = new ForegroundColorSpan(Color.parseColor("#FF333333"));//黑色文字
        final ForegroundColorSpan blueColor = new ForegroundColorSpan(Color.parseColor("#FF6BA4FF"));//蓝色文字
        // The badge bitmap is built from the user level on every call, whatever the comment type.
        ImageSpan imageSpan = new ImageSpan(ApplicationDelegate.getApplication().getApplicationContext(),
                UserUtils.createMessageIcon(msg.getUserLevel()), ImageSpan.ALIGN_BASELINE);//根据等级生成的bitmap
        // Example: name "Ann", level 12 and content "hi" give "Ann 12  hi" (10 chars). The name
        // click covers [0,6), the message click [6,10), bold [0,4) and the badge [4,6).
        if (msg.getType() == CommentBO.CommentType.AT_CONTENT) {
            String nickName = msg.getUserName() + " ";//昵称
            String level = "" + msg.getUserLevel();//等级
            String contentStr = "  " + msg.getContent();//内容
            String text = nickName + level + contentStr;//全部内容
            SpannableString builder = new SpannableString(text);
            if (nameClick != null) {
                builder.setSpan(new Clickable(nameClick), 0, (nickName + level).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            if (msgClick != null) {
                builder.setSpan(new Clickable(msgClick), (nickName + level).length(), text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // colorType 0 adds no color span, so the TextView's own text color applies.
            if (colorType == 2) {
                builder.setSpan(blackColor, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//要全部替换成黑色
            }else if (colorType == 1) {
                builder.setSpan(withColor, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//要全部替换成白色
            }
            builder.setSpan(bold, 0, nickName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);  //这个位置把昵称改为黑体
            // The badge replaces the level digits on screen, but the digits still count in every
            // offset.
            builder.setSpan(imageSpan, nickName.length(), (nickName + level).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);  //这个位置设置等级为 图片  bitmap
            textViewHome.setText(builder);
        } else if (msg.getType() == CommentBO.CommentType.AT_SOMEONE) {
            String nickName = msg.getUserName() + " ";
            String level = "" + msg.getUserLevel();
            String toAtStr = "  @" + msg.getAtUserId() + "  ";
            String contentStr = msg.getContent();
            String text = nickName + level + toAtStr + contentStr;
            SpannableString builder = new SpannableString(text);
            if (nameClick != null) {
                builder.setSpan(new Clickable(nameClick), 0, (nickName + level).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//发送者
            }
            if (mentionClick != null) {
                builder.setSpan(new Clickable(mentionClick), (nickName + level).length(), (nickName + level + toAtStr).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            if (msgClick != null) {
                builder.setSpan(new Clickable(msgClick), (nickName + level + toAtStr).length(), text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            if (colorType == 2) {
                builder.setSpan(blackColor, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//要全部替换成黑色
            } else if (colorType == 1) {
                builder.setSpan(withColor, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//要全部替换成白色
            }
            builder.setSpan(bold, 0, nickName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE); //这个位置把昵称改为黑体
            builder.setSpan(semiBold, (nickName + level).length(), (nickName + level + toAtStr).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//@的昵称设置为粗体
            builder.setSpan(imageSpan, nickName.length(), (nickName + level).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // Added after the whole-text color span, so the mention keeps this color on top of it.
            builder.setSpan(blueColor, (nickName + level).length(), (nickName + level + toAtStr).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//@一下昵称设置为蓝色文字
            textViewHome.setText(builder);
        }
        // ClickableSpans get taps only with LinkMovementMethod. It is set for any type, even when
        // no new text was set above.
        textViewHome.setMovementMethod(LinkMovementMethod.getInstance());//指定文字可以被点击用setOnclickLister事件
    }

    /**
     * Counts only the rows currently attached as children, not every adapter item, using their
     * sizes from the last measure pass. Three children of 100px with 2px dividers give 300 + 2 * 2
     * = 304.
     */
    public static int measureListHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            // No adapter means 0, even if the list has children.
            return 0;
        }
        int totalHeight = 0;
        for (int i = 0; i < listView.getChildCount(); i++) {
            View listItem = listView.getChildAt(i);
            totalHeight += listItem.getMeasuredHeight();
        }
        // There is one divider between each pair of rows; Math.max keeps an empty list at 0
        // instead of a negative divider count.
        int totalDividersHeight = listView.getDividerHeight() * Math.max(0, listView.getChildCount() - 1);
        totalHeight += totalDividersHeight;
        return totalHeight;
    }

}
