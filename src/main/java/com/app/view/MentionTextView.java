/*
 * Shows read-only text in which pattern-matched mentions become coloured, clickable spans. A
 * mention that NickNameClickListener reports as the user's own gets a rounded background instead.
 * Keywords can be highlighted in bold with a colour and made clickable; those clicks also report
 * through onNickNameClick. setAtAndMoreText and setEllipsizeText first set the spans, then post
 * the truncation to maxLine lines so that it runs after the layout has line counts. Truncation
 * then appends either a clickable "more" label or a coloured "...". LinkMovementMethod, set in
 * init, is what lets the ClickableSpans receive clicks.
 */
package com.app.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.app.homepage.R;
import com.app.util.LanguageUtil;
import com.app.util.MyTextUtils;

import app.net.callback.DensityUtil;
import app.context.AppState;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 实现TextView中@（提及）的功能。
 */
public class MentionTextView extends AppCompatTextView {
    public static final String DEFAULT_METION_TAG = "@";
    public static final String DEFAULT_MENTION_PATTERN = "@[^\u2005]*\u2005";

    /**
     * Key is the tag and value is the regex that finds whole mentions; setPattern replaces all
     * entries, addPattern adds one.
     */
    private Map<String, Pattern> mPatternMap = new HashMap<String, Pattern>();//需要找到的字符规则
    private Set<String> mKeywordList;// 搜索关键字集合
    private int mMentionTextColor;//被找到的文本颜色
    /**
     * Text colour used together with mOtherMentionBackGroundColor and mOtherBackGroundRadius for
     * the rounded span drawn on the viewer's own mention.
     */
    private int mOtherMentionTextColor;
    private NickNameClickListener mNickNameClickListener;
    private int mOtherMentionBackGroundColor;
    private int mOtherBackGroundRadius;

    /**
     * When true, every touch asks the parent not to intercept.
     */
    private boolean disallowIntercept = false;
    /**
     * When 1, the "more" truncation runs even if the line count does not exceed maxLine.
     */
    private int mHasMore = 0; // 是否需要More...
    //context
    private Context mContext;

    public MentionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public MentionTextView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public MentionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        setPattern(DEFAULT_METION_TAG, DEFAULT_MENTION_PATTERN);
        setMovementMethod(LinkMovementMethod.getInstance());
        //默认被@后文本颜色
        mMentionTextColor = getResources().getColor(R.color.color_0063E2);
        mOtherMentionBackGroundColor = getResources().getColor(R.color.color_0063E2);
        mOtherMentionTextColor = getResources().getColor(R.color.white);
        // Corner radius of the own-mention background, 11 dp converted to pixels.
        mOtherBackGroundRadius = DensityUtil.dp2px(11.0F);
        if (LanguageUtil.isLayoutRTL()) {
            setGravity(Gravity.END);
        } else {
            setGravity(Gravity.START);
        }
        // setBreakStrategy exists only from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
        }
    }

    public void addEllipsisAndAllAtEnd(final boolean need, final int maxLine, final ShowAllSpan.OnAllSpanClickListener moreSpanClickListener) {
        // Runs only after layout, when getLineCount and getLayout reflect the full text.
        if (maxLine > 0 && maxLine < getLineCount()
                || mHasMore == 1) {
            try {
                final String allStr = getContext().getResources().getString(R.string.dynamic_more_content);
                // Measures the label so it can be checked against the remaining room on the last
                // kept line.
                int allWidth = PaintUtils.getTheTextNeedWidth(getPaint(), allStr);
                // If the label does not fit after line maxLine - 1, the text is cut back by the
                // label's character count. The layout is measured again, and if it still does not
                // fit, the cut is 4 characters from that line's new end. For a label of 6
                // characters and a line ending at 120, the first cut leaves 114 characters.
                if (getLayout().getLineRight(maxLine - 1) + allWidth >= getLayout().getWidth()) {
                    setText(getText().subSequence(0, getLayout().getLineEnd(maxLine - 1) - allStr.length()));
                    if (getLayout().getLineRight(maxLine - 1) + allWidth >= getLayout().getWidth()) {
                        setText(getText().subSequence(0, getLayout().getLineEnd(maxLine - 1) - 4));
                    }
                } else {
                    setText(getText().subSequence(0, getLayout().getLineEnd(maxLine - 1)));
                }

                // A trailing newline would push the appended label onto its own line, so it is
                // dropped.
                if (getText().toString().endsWith("\n") && getText().length() >= 1) {
                    setText(getText().subSequence(0, getText().length() - 1));
                }

                // Wraps the caller's listener so that a null listener makes the label inert
                // instead of failing.
                ShowAllSpan allSpan = new ShowAllSpan(getContext(), new ShowAllSpan.OnAllSpanClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != moreSpanClickListener) {
                            moreSpanClickListener.onClick(view);
                        }
                    }
                });

                SpannableString spannableString = new SpannableString(getContext().getResources().getString(R.string.dynamic_more_content)); // 展开全部
                allSpan.setColor(getResources().getColor(R.color.color_0060B8));
                // The label carries the ShowAllSpan across its full length and is appended, so
                // earlier mention spans in the kept text remain.
                spannableString.setSpan(allSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                append(spannableString);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Clearing the old set before replacing it empties only the copy this view made earlier; null
     * removes the set.
     */
    public void addKeywordList(Set<String> keywords) {
        if (null != mKeywordList) {
            mKeywordList.clear();
        }
        // Stored as a copy, so the next call clears only this view's own set.
        this.mKeywordList = null == keywords ? null : new HashSet<String>(keywords);
    }

    /**
     * 可进行多次设置，但注意多个设置规则之间的冲突
     */
    public void addPattern(String key, String pattern) {
        mPatternMap.put(key, Pattern.compile(pattern));
    }

    public void setPattern(String key, String pattern) {
        mPatternMap.clear();
        addPattern(key, pattern);
    }

    // 让搜索用户名自动对对应关键字进行补色处理
    public void matcherSearchText(String content, Set<String> keywords, int keywordsColor) {
        // All keywords are applied to one SpannableString, so their spans accumulate. Each
        // per-keyword call ends in setText, and the last call shows them all. The view's text
        // becomes content with keyword spans only, without mention spans.
        if (null != keywords && keywords.size() > 0) {
            SpannableString spannableString = new SpannableString(content);
            for (String keyword : keywords) {
                matcherSearchText(spannableString, content, keyword, keywordsColor);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The request is made on every event and is not released here.
        if (disallowIntercept) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }

    public void setAtAndColorText(String s, String keyWord, int keyWordColor) {
        // Gravity depends on both the layout direction and whether the text looks Arabic. RTL with
        // Arabic text gives START, RTL alone gives END, Arabic text in LTR gives END, and the rest
        // get START.
        if (LanguageUtil.isLayoutRTL() && MyTextUtils.isProbablyArabic(s)) {
            setGravity(Gravity.START);
        } else if (LanguageUtil.isLayoutRTL()) {
            setGravity(Gravity.END);
        } else {
            if (MyTextUtils.isProbablyArabic(s)) {
                setGravity(Gravity.END);
            } else {
                setGravity(Gravity.START);
            }
        }

        // Mentions are styled first. The keyword pass at the end performs the only setText call,
        // so the text is shown even when keyWord is empty.
        SpannableString spannableString = new SpannableString(s);
        for (Map.Entry<String, Pattern> entry : mPatternMap.entrySet()) {
            Matcher matcher = entry.getValue().matcher(s);
            int preEnd = -1;

            while (matcher.find()) {
                String currentMention = matcher.group();
                //如果@的人不止一个，但是用户名相同呢，所以这里从上一次提及的位置之后搜索。
                final int start = preEnd != -1 ? s.indexOf(currentMention, preEnd) : s.indexOf(currentMention);
                final int end = start + currentMention.length();
                preEnd = end;

                if (null != mNickNameClickListener
                        && mNickNameClickListener.isMySelf(currentMention.substring(1, currentMention.length() - 1))) {
                    spannableString.setSpan(new RoundBackgroundColorSpan(mOtherMentionBackGroundColor, mOtherMentionTextColor, mOtherBackGroundRadius),
                            start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spannableString.setSpan(new ForegroundColorSpan(mMentionTextColor), start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Every mention is clickable, whichever colour span it got. Clicks report the same
                // stripped name, and updateDrawState removes the default link underline.
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        if (null != mNickNameClickListener) {
                            mNickNameClickListener.onNickNameClick(s.substring(start + 1, end - 1));
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Keyword spans are layered over the mention spans on the same string, and this call sets
        // the view's text.
        matcherSearchText(spannableString, s, keyWord, keyWordColor);
    }

    public void setAtAndMoreText(final String s, final boolean need, final int maxLine, final ShowAllSpan.OnAllSpanClickListener moreSpanClickListener) {
        // Installs the touch handling used for the clickable spans before the text is set.
        setOnTouchListener(new ClickableSpanTouchListener());
        setColorText(s);
        // Posted so that truncation sees the line count of the text just set.
        post(new Runnable() {
            @Override
            public void run() {
                addEllipsisAndAllAtEnd(need, maxLine, moreSpanClickListener);
            }
        });
    }

    /**
     * 对字符串进行@展示处理，文本中的@内容被点击会回调用户。
     */
    public void setColorText(final String s) {
        if (LanguageUtil.isLayoutRTL() && MyTextUtils.isProbablyArabic(s)) {
            setGravity(Gravity.START);
        } else if (LanguageUtil.isLayoutRTL()) {
            setGravity(Gravity.END);
        } else {
            if (MyTextUtils.isProbablyArabic(s)) {
                setGravity(Gravity.END);
            } else {
                setGravity(Gravity.START);
            }
        }

        // Same mention styling as setAtAndColorText, but with no keyword pass; the result is set
        // directly.
        SpannableString spannableString = new SpannableString(s);
        for (Map.Entry<String, Pattern> entry : mPatternMap.entrySet()) {
            Matcher matcher = entry.getValue().matcher(s);
            int preEnd = -1;

            while (matcher.find()) {
                String currentMention = matcher.group();
                //如果@的人不止一个，但是用户名相同呢，所以这里从上一次提及的位置之后搜索。
                final int start = preEnd != -1 ? s.indexOf(currentMention, preEnd) : s.indexOf(currentMention);
                final int end = start + currentMention.length();
                preEnd = end;

                if (null != mNickNameClickListener
                        && mNickNameClickListener.isMySelf(currentMention.substring(1, currentMention.length() - 1))) {
                    spannableString.setSpan(new RoundBackgroundColorSpan(mOtherMentionBackGroundColor, mOtherMentionTextColor, mOtherBackGroundRadius),
                            start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spannableString.setSpan(new ForegroundColorSpan(mMentionTextColor), start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        if (null != mNickNameClickListener) {
                            mNickNameClickListener.onNickNameClick(s.substring(start + 1, end - 1));
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        setText(spannableString);
    }

    /**
     * Only keyword spans are applied; mentions in s are left unstyled.
     */
    public void setColorText(final String s, final String keyWord, final int keyWordColor) {
        SpannableString spannableString = new SpannableString(s);
        matcherSearchText(spannableString, s, keyWord, keyWordColor);
    }

    public void setDisallowIntercept(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
    }

    public void setEllipsizeText(final String s, final int maxLine) {
        setOnTouchListener(new ClickableSpanTouchListener());
        setColorText(s);
        // Posted for the same layout reason as in setAtAndMoreText; here truncation appends "..."
        // rather than a clickable label.
        post(new Runnable() {
            @Override
            public void run() {
                addEllipsisAndAllAtEnd(maxLine);
            }
        });
    }

    public void setMentionTextColor(int mentionTextColor) {
        this.mMentionTextColor = mentionTextColor;
    }

    public void setNickNameClickListener(NickNameClickListener listener) {
        this.mNickNameClickListener = listener;
    }

    /**
     * Both methods receive the mention name without tag and terminator.
     */
    public interface NickNameClickListener {
        void onNickNameClick(String name);

        // 判定对方昵称是否为自己
        boolean isMySelf(String nickName);
    }

    public void addEllipsisAndAllAtEnd(final int maxLine) {
        // Nothing is cut when maxLine is not positive or the text already fits in maxLine lines.
        if (maxLine <= 0 || maxLine >= getLineCount()) {
            return;
        }

        try {
            String allStr = "...";
            int allWidth = PaintUtils.getTheTextNeedWidth(getPaint(), allStr);
            // If "..." does not fit after line maxLine - 1, three characters are removed from that
            // line's end. For a line ending at offset 80, the text becomes 77 characters plus
            // "...". Otherwise the cut is exactly at 80.
            if (getLayout().getLineRight(maxLine - 1) + allWidth >= getLayout().getWidth()) {
                setText(getText().subSequence(0, getLayout().getLineEnd(maxLine - 1) - allStr.length()));
            } else {
                setText(getText().subSequence(0, getLayout().getLineEnd(maxLine - 1)));
            }

            // A trailing newline is dropped so that the ellipsis stays on the last kept line; any
            // exception leaves whatever text was set up to that point.
            if (getText().toString().endsWith("\n") && getText().length() >= 1) {
                setText(getText().subSequence(0, getText().length() - 1));
            }

            SpannableString spannableString = new SpannableString(allStr);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_33)),
                    0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            append(spannableString);
        } catch (Exception e) {
        }
    }

    // 搜索用户名自动对对应关键字进行补色处理
    public void matcherSearchText(SpannableString spannableString, String content, String keyword, int keywordsColor) {
        // preEnd starts at -1, which indexOf treats as 0. Matches do not overlap: "ab" in "abab"
        // yields 0 to 2, then 2 to 4, then -1 ends the loop.
        int preEnd = -1;
        // An empty or null keyword skips the loop entirely, and the string is still set below.
        while (!TextUtils.isEmpty(keyword)) {
            if (content.contains(keyword)) {
                int start = content.indexOf(keyword, preEnd);
                if (start == -1) { // 获取到等于-1时，说明关键字全部比对过
                    break;
                }
                final int end = start + keyword.length();
                preEnd = end;
                // 0 selects the default highlight colour, so fully transparent black cannot be
                // requested as a keyword colour.
                if (keywordsColor == 0) {
                    keywordsColor = AppState.getApplication().getResources().getColor(R.color.color_0060B8);
                }


                spannableString.setSpan(new ForegroundColorSpan(keywordsColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Clicking a keyword reports the keyword itself through onNickNameClick.
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        if (null != mNickNameClickListener) {
                            mNickNameClickListener.onNickNameClick(keyword);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                break;
            }
        }

        // Replaces the view's text with the spannable on every call, including when nothing
        // matched.
        setText(spannableString);
    }
}
