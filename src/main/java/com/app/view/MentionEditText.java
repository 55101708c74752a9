/*
 * Lets the user type mentions in an editable field and keeps them intact as whole units. Every
 * text change rebuilds mRangeArrayList and the coloured spans from the patterns in mPatternMap.
 * onSelectionChanged reads those ranges to keep the cursor and selection out of a mention's
 * interior. HackInputConnection reads them to turn one backspace into "select the whole mention"
 * and the next backspace into its deletion. mIsSelected and mLastSelectedRange carry that two-step
 * state between key events and selection callbacks. MentionTextWatcher tells
 * OnMentionInputListener when a tag character is typed or pasted.
 */
package com.app.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 实现EditText中@（提及）的功能。
 */
public class MentionEditText extends AppCompatEditText {

    public static final String DEFAULT_METION_TAG = "@";
    public static final String DEFAULT_MENTION_PATTERN = "@[^\u2005]*\u2005";

    /**
     * Key is the single-character tag that the watcher compares typed characters against; value is
     * the regex that finds whole mentions. HashMap order means patterns are applied in no fixed
     * order.
     */
    private Map<String, Pattern> mPatternMap = new HashMap<>();//需要找到的字符规则
    /**
     * Offsets into the current text, rebuilt from scratch by colorMentionString on every change,
     * so stale ranges never survive an edit.
     */
    private List<Range> mRangeArrayList;//保存找到的所有文本位置
    /**
     * Range that the delete path last selected; onSelectionChanged ignores a selection equal to
     * it.
     */
    private Range mLastSelectedRange;
    private Runnable mAction;//获取文本焦点runnable
    /**
     * True between the first backspace that selected a mention and the second one that deletes it.
     */
    private boolean mIsSelected;
    private int mMentionTextColor;//被找到的文本颜色
    private OnMentionInputListener mOnMentionInputListener;
    private boolean isNeedDisAllow = false;//是否需要拦截触摸事件

    public MentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MentionEditText(Context context) {
        super(context);
        init();
    }

    public MentionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 设置@提及的文本颜色
     */
    private void colorMentionString() {
        // Any text change ends a pending two-step delete, so the next backspace starts over.
        mIsSelected = false;
        //父类构造时字段尚未初始化，此时跳过
        if (mPatternMap == null || mRangeArrayList == null) {
            return;
        }
        //清除掉原来的数据
        mRangeArrayList.clear();
        Editable text = getText();
        if (null == text || TextUtils.isEmpty(text.toString())) {
            return;
        }
        //清除掉所有span
        ForegroundColorSpan spans[] = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        int length = spans.length;
        for (int index = 0; index < length; index++) {
            text.removeSpan(spans[index]);
        }

        //重新设置span
        String allMention = text.toString();
        // Existing colour spans are dropped first so that edited or broken mentions lose their
        // colour; each pattern's matches then get a fresh span and Range.
        for (Map.Entry<String, Pattern> entry : mPatternMap.entrySet()) {
            Matcher matcher = entry.getValue().matcher(allMention);
            int preEnd = -1;

            while (matcher.find()) {
                String currentMention = matcher.group();
                //如果@的人不止一个，但是用户名相同呢，所以这里从上一次提及的位置之后搜索。
                int start = preEnd != -1 ? allMention.indexOf(currentMention, preEnd) : allMention.indexOf(currentMention);
                preEnd = start + currentMention.length();

                text.setSpan(new ForegroundColorSpan(mMentionTextColor), start, preEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mRangeArrayList.add(new Range(start, preEnd));
            }
        }
    }

    /**
     * Inclusive on both ends, so a cursor sitting just after a mention's terminator still counts
     * as inside it; the first matching range in list order wins.
     */
    private Range getRangeOfClosestMentionString(int selStart, int selEnd) {
        if (mRangeArrayList == null) return null;

        for (Range range : mRangeArrayList) {
            if (range.contains(selStart, selEnd)) return range;
        }

        return null;
    }

    /**
     * 如果光标落在某个提及文本内部，返回该提及文本的范围，否则返回null
     */
    private Range getRangeOfNearbyMentionString(int selStart, int selEnd) {
        if (mRangeArrayList == null) {
            return null;
        }
        for (Range range : mRangeArrayList) {
            // Uses strict bounds, so a caret exactly at from or to is left alone and only
            // positions inside the mention are moved.
            if (range.isWrappedBy(selStart, selEnd)) {
                return range;
            }
        }
        return null;
    }

    /**
     * The range list must exist before colorMentionString runs, or that method returns without
     * colouring.
     */
    private void init() {
        mRangeArrayList = new ArrayList<>(5);
        setPattern(DEFAULT_METION_TAG, DEFAULT_MENTION_PATTERN);
        //默认被@后的文本颜色
        mMentionTextColor = Color.RED;

        // Registers the watcher that notifies OnMentionInputListener about tag characters.
        addTextChangedListener(new MentionTextWatcher());
        colorMentionString();
    }

    public void setOnMentionInputListener(OnMentionInputListener onMentionInputListener) {
        this.mOnMentionInputListener = onMentionInputListener;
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

    public List<String> getMentionList(boolean isDelete) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(getText().toString())) {
            return list;
        }
        for (Map.Entry<String, Pattern> entry : mPatternMap.entrySet()) {
            Matcher matcher = entry.getValue().matcher(getText().toString());
            while (matcher.find()) {
                String temp = matcher.group();
                // The strip assumes each match is at least two characters, tag plus terminator, as
                // the default pattern guarantees.
                if (isDelete)
                    temp = temp.substring(1, temp.length() - 1);
                if (!list.contains(temp))
                    list.add(temp);
            }
        }
        return list;
    }

    /**
     * Same as above, but only the pattern registered under currentKey is used; an unknown key
     * yields an empty list.
     */
    public List<String> getMentionList(String currentKey, boolean isDelete) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(getText().toString())) {
            return list;
        }
        for (Map.Entry<String, Pattern> entry : mPatternMap.entrySet()) {
            if (entry.getKey().equals(currentKey)) {
                Matcher matcher = entry.getValue().matcher(getText().toString());
                while (matcher.find()) {
                    String temp = matcher.group();
                    if (isDelete)
                        temp = temp.substring(1, temp.length() - 1);
                    if (!list.contains(temp))
                        list.add(temp);
                }
                break;
            }
        }
        return list;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Every IME connection passes through HackInputConnection, so soft-keyboard deletes reach
        // the mention-aware backspace logic.
        return new HackInputConnection(super.onCreateInputConnection(outAttrs), true, MentionEditText.this);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // The delete path selects a mention with setSelection(to, from); returning here keeps that
        // selection from changing mIsSelected or being re-snapped.
        if (null != mLastSelectedRange) {
            if (mLastSelectedRange.isEqual(selStart, selEnd)) return;
        }

        Range closestRange = getRangeOfClosestMentionString(selStart, selEnd);
        // if the selection ends at the end of a mention, clear the selected state.
        if (closestRange != null) {
            // A selection ending exactly at a mention's end is a normal cursor position after the
            // mention, so any pending two-step delete is dropped.
            if (closestRange.to == selEnd) {
                mIsSelected = false;
            }
        }

        Range nearbyRange = getRangeOfNearbyMentionString(selStart, selEnd);
        if (nearbyRange != null) {
            // A bare caret inside a mention jumps to the nearer edge via getAnchorPosition. A
            // ranged selection is widened to cover the mention on whichever side it cuts into.
            if (selStart == selEnd) setSelection(nearbyRange.getAnchorPosition(selStart));
            else {
                if (selEnd < nearbyRange.to) {
                    setSelection(selStart, nearbyRange.to);
                }
                if (selStart > nearbyRange.from) {
                    setSelection(nearbyRange.from, selEnd);
                }
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Recolouring on every change keeps mRangeArrayList aligned with the new offsets before
        // the next selection or key event reads it.
        colorMentionString();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        //光标位于文本所有字符的后面
        if (mAction == null) {
            mAction = new Runnable() {
                @Override
                public void run() {
                    setSelection(getText().length());
                }
            };
        }

        MentionEditText.this.post(mAction);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the content is taller than maxLines and the flag is set, the parent is asked not to
        // steal the gesture, so the text can scroll inside a scrolling container. The request is
        // released on ACTION_UP.
        if (getLineCount() > getMaxLines() && isNeedDisAllow) {
            getParent().requestDisallowInterceptTouchEvent(true);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }

        return super.onTouchEvent(event);
    }

    public void setMentionTextColor(int mentionTextColor) {
        this.mMentionTextColor = mentionTextColor;
    }

    public void setNeedDisAllow(boolean needDisAllow) {
        this.isNeedDisAllow = needDisAllow;
    }

    /**
     * Reports tag characters to OnMentionInputListener; it does not touch spans or ranges.
     */
    public class MentionTextWatcher implements TextWatcher {
        private MentionTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //输入单个字符时，检查是否为提及符号
            if (count == 1 && !TextUtils.isEmpty(s)) {
                char c = s.toString().charAt(start);
                for (Map.Entry<String, Pattern> entry : mPatternMap.entrySet()) {
                    if (entry.getKey().equals(String.valueOf(c))) {
                        if (mOnMentionInputListener != null) {
                            mOnMentionInputListener.onMentionCharacterInput(entry.getKey());
                        }
                        break;
                    }
                }
            } else {
                //逐个检查新文本中的提及符号
                for (int i = start; i < start + count; i++) {
                    char c = s.toString().charAt(i);
                    for (Map.Entry<String, Pattern> entry : mPatternMap.entrySet()) {
                        if (entry.getKey().equals(String.valueOf(c)) && mOnMentionInputListener != null) {
                            mOnMentionInputListener.onMentionCharacterInput(i);
                        }
                    }
                }
            }
            // 通知输入结束
            if (null != mOnMentionInputListener) {
                mOnMentionInputListener.onInputFinish();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * 保存@提及的开始和结束位置，end不包括自身
     */
    public class Range {
        /**
         * Half-open span: from is the tag's offset, and to is one past the terminator.
         */
        public int from;
        public int to;

        public Range(int from, int to) {
            this.from = from;
            this.to = to;
        }

        public boolean contains(int selStart, int selEnd) {
            return this.from <= selStart && this.to >= selEnd;
        }

        /**
         * True when either end of the selection lies strictly inside the mention.
         */
        public boolean isWrappedBy(int selStart, int selEnd) {
            return (selStart > from && selStart < to)
                    || (selEnd > from && selEnd < to);
        }

        public boolean isEqual(int selStart, int selEnd) {
            return (this.from == selStart && this.to == selEnd)
                    || (this.from == selEnd && this.to == selStart);
        }

        /**
         * Picks the nearer edge, with ties going to the end. For range 3 to 8, caret 5 gives 2 - 3
         * < 0, so it goes to 3; caret 6 gives 3 - 2 >= 0, so it goes to 8.
         */
        public int getAnchorPosition(int selStart) {
            if (((selStart - this.from) - (this.to - selStart)) >= 0)
                return this.to;
            else
                return this.from;
        }
    }

    /**
     * Wraps the framework connection so that one-character deletes go through sendKeyEvent, where
     * mention ranges are checked.
     */
    public class HackInputConnection extends InputConnectionWrapper {

        private EditText editText;

        public HackInputConnection(InputConnection target, boolean mutable, MentionEditText editText) {
            super(target, mutable);
            this.editText = editText;
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Some keyboards delete by calling deleteSurroundingText instead of sending key
            // events; this rewrites a single-character backspace as a DEL down/up pair. The up
            // event is sent only if the down event returns true.
            if (beforeLength == 1 && afterLength == 0) {
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Only DEL down events are intercepted. The caret position decides between a normal
            // delete and selecting the mention around it.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                int selectionStart = editText.getSelectionStart();
                int selectionEnd = editText.getSelectionEnd();
                Range closestRange = getRangeOfClosestMentionString(selectionStart, selectionEnd);

                //选中的文本不是@的人，执行默认的删除操作
                if (closestRange == null) {
                    mIsSelected = false;
                    return super.sendKeyEvent(event);
                }

                //已经选中，或光标在提及文本开头，执行默认删除
                if (mIsSelected || selectionStart == closestRange.from) {
                    mIsSelected = false;
                    return super.sendKeyEvent(event);
                }

                //先选中整个@的人，再次删除时才真正删除
                mIsSelected = true;
                // Stored before setSelection so that the onSelectionChanged callback triggered by
                // it returns early.
                mLastSelectedRange = closestRange;
                // Anchors the selection at the mention's end with the cursor at its start, so the
                // next DEL removes the whole mention at once.
                setSelection(closestRange.to, closestRange.from);
                return true;
            }
            return super.sendKeyEvent(event);
        }
    }

    /**
     * The int overload receives offsets of tags found in multi-character insertions; the String
     * overload receives the tag for a single typed character.
     */
    public interface OnMentionInputListener {
        void onMentionCharacterInput(int where);

        void onMentionCharacterInput(String character);

        void onInputFinish();
    }
}
