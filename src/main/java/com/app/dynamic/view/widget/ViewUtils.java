/*
 * Static helpers for comment lists: summing the height of a ListView's laid-out rows and building
 * styled, clickable comment text. The bind methods join user name, optional level, optional
 * @mention and content into one SpannableString, then attach Clickable spans, a mode color (1
 * white, 2 dark), bold and, in dark mode, a level image over computed character ranges. Every
 * range is derived from the lengths of the joined pieces, so changing any separator shifts all
 * later spans.
 */
package com.app.dynamic.view.widget;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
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

import com.app.CalvaTraCommonFlavor;
import com.app.dynamic.presenter.bo.CommentBO;
import com.app.util.UserUtils;

import app.context.AppState;

public class ViewUtils {

    /**
     * Adds the measured heights of the rows currently laid out as children, plus one divider
     * between each pair; rows scrolled out of view are not counted. E.g. three 40px rows with 2px
     * dividers give 120 + 4 = 124.
     */
    public static int getListHeight(ListView list){
        ListAdapter listAdapter = list.getAdapter();
        // No adapter gives 0; an adapter with no laid-out rows also gives 0 because the divider
        // count is floored at 0.
        if(listAdapter == null)
            return 0;
        int totalHeight = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View listItem = list.getChildAt(i);
            totalHeight += listItem.getMeasuredHeight();
        }

        totalHeight += (list.getDividerHeight() * Math.max(0, list.getChildCount() - 1));
        return totalHeight;
    }

    public static void bindSimpleComment(@NonNull TextView commentTextView, @NonNull CommentBO comment,
                                   int mode, @Nullable View.OnClickListener commentClickListener, View.OnClickListener userNameListener) {
        commentTextView.setTextDirection(View.TEXT_DIRECTION_LTR);

        ForegroundColorSpan foregroundSpanWhite = new ForegroundColorSpan(Color.parseColor("#FFFFFFFF"));
        ForegroundColorSpan foregroundSpanDark = new ForegroundColorSpan(Color.parseColor("#FF333333"));

        String userNameText = "";
        String commentText = "";
        if (!TextUtils.isEmpty(comment.getAtUserName())) {
            userNameText = "@" + comment.getAtUserName();
            commentText = userNameText + "  " + comment.getContent();
        } else {
            commentText = comment.getContent();
        }
        SpannableString sp = new SpannableString(commentText);
        // With no @-user the start is 0, so the comment click covers the whole text and the
        // user-name span below is empty.
        if (commentClickListener != null)
            sp.setSpan(new ViewUtils.Clickable(commentClickListener), userNameText.length(), commentText.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (userNameListener != null)
            sp.setSpan(new ViewUtils.Clickable(userNameListener), 0, userNameText.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (mode == 2)
            sp.setSpan(foregroundSpanDark, 0, commentText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        else if (mode == 1)
            sp.setSpan(foregroundSpanWhite, 0, commentText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(comment.getAtUserName()))
            sp.setSpan(new StyleSpan(Typeface.BOLD), 0, userNameText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        commentTextView.setText(sp);

        commentTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void bindComment(@NonNull TextView commentTextView, @NonNull CommentBO comment,
                                   int mode, @Nullable View.OnClickListener userNameClickListener, @Nullable View.OnClickListener atUserClickListener,
                                   @Nullable View.OnClickListener commentClickListener) {
        if (commentTextView == null || comment == null)
            return;
        commentTextView.setTextDirection(View.TEXT_DIRECTION_LTR);

        StyleSpan boldSpanBlue = new StyleSpan(Typeface.BOLD);
        StyleSpan boldSpanWhite = new StyleSpan(Typeface.BOLD);
        ForegroundColorSpan foregroundSpanWhite = new ForegroundColorSpan(Color.parseColor("#FFFFFFFF"));
        ForegroundColorSpan foregroundSpanDark = new ForegroundColorSpan(Color.parseColor("#FF333333"));
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#FF6BA4FF"));
        // Built on every call from the poster's level bitmap, though only attached in dark mode.
        ImageSpan levelImageSpan = new ImageSpan(AppState.getApplication().getApplicationContext(), UserUtils.getUserLevelBitMap(comment.getUserLevel()), ImageSpan.ALIGN_BASELINE);
        SpannableString sp = null;
        if (comment.getCommentType() == CommentBO.CommentType.AT_CONTENT) {
            String userName = comment.getUserName() + " ";
            // In dark mode the level number is written into the text as characters the level
            // ImageSpan then draws over; otherwise it is empty and adds no characters.
            String userLv = CalvaTraCommonFlavor.isDarkMode() ? comment.getUserLevel()+ "" : "";
            String atUserName = "";
            // AT_CONTENT has no mention, and the two leading spaces separate the content. E.g.
            // poster "ab" at level 7 in dark mode gives "ab " + "7" + "  hi": name click 0–4, bold
            // 0–3, level image 3–4, content click 4–8.
            String commentText = "  " + comment.getContent();
            String allText = userName + userLv + atUserName + commentText;

            sp = new SpannableString(allText);
            if (userNameClickListener != null)
                sp.setSpan(new Clickable(userNameClickListener), 0, (userName + userLv).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (commentClickListener != null)
                sp.setSpan(new Clickable(commentClickListener), (userName + userLv).length(), allText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (mode == 2)
                sp.setSpan(foregroundSpanDark, 0, allText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            else if (mode == 1)
                sp.setSpan(foregroundSpanWhite, 0, allText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sp.setSpan(boldSpanBlue, 0, userName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (CalvaTraCommonFlavor.isDarkMode())
                sp.setSpan(levelImageSpan, userName.length(), (userName + userLv).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            commentTextView.setText(sp);
        } else if (comment.getCommentType() == CommentBO.CommentType.AT_SOMEONE) {
            String userName = comment.getUserName() + " ";
            String userLv = CalvaTraCommonFlavor.isDarkMode() ? comment.getUserLevel()+ "" : "";
            // The mention is padded with two spaces on each side, and those spaces fall inside its
            // click, bold and blue ranges.
            String atUserName = "  @" + comment.getAtUserName() + "  ";
            String commentText = comment.getContent();
            String allText = userName + userLv + atUserName + commentText;

            sp = new SpannableString(allText);
            if (userNameClickListener != null)
                sp.setSpan(new Clickable(userNameClickListener), 0, (userName + userLv).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (atUserClickListener != null)
                sp.setSpan(new Clickable(atUserClickListener), (userName + userLv).length(), (userName + userLv + atUserName).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (commentClickListener != null)
                sp.setSpan(new Clickable(commentClickListener), (userName + userLv + atUserName).length(), allText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (mode == 2)
                sp.setSpan(foregroundSpanDark, 0, allText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            else if (mode == 1)
                sp.setSpan(foregroundSpanWhite, 0, allText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sp.setSpan(boldSpanBlue, 0, userName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sp.setSpan(boldSpanWhite, (userName + userLv).length(), (userName + userLv + atUserName).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (CalvaTraCommonFlavor.isDarkMode())
                sp.setSpan(levelImageSpan, userName.length(), (userName + userLv).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sp.setSpan(blueSpan, (userName + userLv).length(), (userName + userLv + atUserName).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            commentTextView.setText(sp);
        }
        // For any other comment type the text is not replaced, so a reused view keeps its previous
        // content; only the movement method is set, which ClickableSpan taps need.
        commentTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Forwards taps to the wrapped listener; being both a span and an OnClickListener, it can be
     * passed wherever either is expected.
     */
    public static class Clickable extends ClickableSpan implements View.OnClickListener {
        public final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            this.mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

}
