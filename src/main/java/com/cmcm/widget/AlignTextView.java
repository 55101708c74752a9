/*
 * Draws a TextView's text one character at a time, so each wrapped line is stretched to the full
 * content width. The last line of each paragraph is instead placed left, centre or right according
 * to align. After any setText, onLayout breaks each newline-separated paragraph into lines by
 * measuring with the view's paint. It also measures the same text with a throwaway TextView to get
 * a per-line height, and enlarges the bottom padding when its own breaking yields more lines than
 * the TextView's. onDraw then reads the lines, lastLineIndexes and textHeight computed there.
 */
package com.cmcm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.cmcm.livesdk.R;

import java.util.ArrayList;
import java.util.List;

public class AlignTextView extends AppCompatTextView {

    public float lineSpacing = 0F;
    /**
     * Lines produced by splitParagraph for the current text; rebuilt in onLayout whenever
     * needsLayout is set.
     */
    public List<String> lines = new ArrayList<String>();
    /**
     * Positions in lines of each paragraph's final line; these are not stretched and follow align
     * instead.
     */
    public List<Integer> lastLineIndexes = new ArrayList<Integer>();
    public Align align = Align.ALIGN_LEFT;
    public float textHeight;
    public int width;
    public boolean needsLayout = true;
    public float lineSpacingMultiplier = 1.0f;
    public float lineSpacingExtra = 0.0f;
    public int textBlockHeight = 0;
    public int lineCount = 0;
    /**
     * Bottom padding requested from outside, kept apart from the extra padding onLayout adds for
     * surplus lines.
     */
    public int basePaddingBottom = 0;

    public AlignTextView(Context context) {
        super(context);
        setTextIsSelectable(false);
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextIsSelectable(false);

        int[] attributes = new int[]{
                android.R.attr.lineSpacingExtra,
                android.R.attr.lineSpacingMultiplier
        };
        // Values are read by position in the attributes array, so index 0 is the extra spacing and
        // index 1 is the multiplier.
        TypedArray ta = context.obtainStyledAttributes(attrs, attributes);
        lineSpacingExtra = ta.getDimensionPixelSize(0, 0);
        lineSpacingMultiplier = ta.getFloat(1, 1.0f);
        basePaddingBottom = getPaddingBottom();
        ta.recycle();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AlignTextView);
        // Values 0, 1 and 2 select left, centre and right; any other value falls back to left.
        int align = a.getInt(R.styleable.AlignTextView_AlignTextView_align, 0);
        switch (align) {
            case 0:
                this.align = Align.ALIGN_LEFT;
                break;
            case 1:
                this.align = Align.ALIGN_CENTER;
                break;
            case 2:
                this.align = Align.ALIGN_RIGHT;
                break;
            default:
                this.align = Align.ALIGN_LEFT;
        }
        a.recycle();
    }

    /**
     * Greedy breaker. count is how many copies of a wide CJK glyph fit in width, and the first
     * count+1 characters are taken without measuring. Each later character is added until the text
     * from start through it measures wider than width; the line is then emitted and the next count
     * characters are taken in one step. E.g. width 300 and a glyph width of 30 give count 10: an
     * 11-character first chunk, then jumps of 10. An empty paragraph yields a lone newline line
     * and returns before recording a last-line index.
     */
    public final void splitParagraph(Paint textPaint, String paragraph) {
        if (paragraph.length() == 0) {
            lines.add("\n");
            return;
        }

        float widthForTest = textPaint.measureText("中");
        int count = (int) (width / widthForTest);
        int start = 0;
        StringBuilder tmpSb = new StringBuilder(paragraph.substring(0, Math.min(count + 1, paragraph.length())));
        int i = count + 1;
        while (i < paragraph.length()) {
            if (textPaint.measureText(paragraph.substring(start, i + 1)) > width) {
                lines.add(tmpSb.toString());
                tmpSb = new StringBuilder();

                // When no more than count characters remain, they become the final line without
                // being measured.
                if (paragraph.length() - i <= count) {
                    lines.add(paragraph.substring(i));
                    break;
                } else {
                    tmpSb.append(paragraph.substring(i, i + count));
                    start = i;
                    i += count;
                    continue;
                }
            } else {
                tmpSb.append(paragraph.charAt(i));
            }
            i++;
        }

        if (tmpSb.length() > 0)
            lines.add(tmpSb.toString());

        lastLineIndexes.add(lines.size() - 1);
    }

    @Override
    public void onDraw(Canvas canvas) {
        TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();
        width = getMeasuredWidth();

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The text size minus the gap between top and ascent and the gap between descent and
        // bottom gives the first line's baseline.
        float baseline = getTextSize() - (fm.bottom - fm.descent + fm.ascent - fm.top);

        if ((getGravity() & 0x1000) == 0) {
            baseline += (textHeight - baseline) / 2;
        }

        int topPadding = getPaddingTop();
        int leftPadding = getPaddingLeft();
        int rightPadding = getPaddingRight();
        width -= leftPadding + rightPadding;

        for (int i = 0; i < lines.size(); i++) {
            float y = textHeight * i + baseline;
            String line = lines.get(i);
            float start = leftPadding;
            float addition = 0.0f;
            // Leftover width is shared among the gaps between characters. E.g. with width 300, a
            // line measuring 280 with 11 characters spreads 20px over 10 gaps, 2px each.
            float averageAddition = (width - textPaint.measureText(line)) / (line.length() - 1);
            if (lastLineIndexes.contains(i)) {
                averageAddition = 0;
                if (align == Align.ALIGN_CENTER) {
                    addition = (width - textPaint.measureText(line)) / 2;
                    start += addition;
                } else if (align == Align.ALIGN_RIGHT) {
                    addition = width - textPaint.measureText(line);
                    start += addition;
                }
            }
            for (int j = 0; j < line.length(); j++) {
                // Each glyph sits at its measured prefix width plus j gaps of extra space, shifted
                // by the left padding and any centre or right offset. Rows step down by textHeight
                // plus lineSpacing.
                float x = j * averageAddition + textPaint.measureText(line.substring(0, j));
                canvas.drawText(line.substring(j, j + 1), x + start, topPadding + y + lineSpacing * i, textPaint);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Runs only when needsLayout is set, so the layout pass triggered by the padding change
        // below does not redo the split.
        if (needsLayout) {
            width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            String text = getText().toString();
            TextPaint textPaint = getPaint();
            lines.clear();
            lastLineIndexes.clear();
            String[] paragraphs = text.split("\\n");
            for (String paragraph : paragraphs) {
                splitParagraph(textPaint, paragraph);
            }
            measureTextBlock(text, textPaint.getTextSize(), getMeasuredWidth()
                    - getPaddingLeft() - getPaddingRight());
            // Per-line height is the TextView's measured block height divided by its own line
            // count. lineSpacing adds the multiplier's extra fraction of that height plus the
            // fixed extra.
            textHeight = (textBlockHeight * 1.0f) / lineCount;
            lineSpacing = (textHeight * (lineSpacingMultiplier - 1)) + lineSpacingExtra;
            // Each line beyond the TextView's count needs one more pitch of space at the bottom.
            // E.g. textHeight 40, lineSpacing 0 and 5 lines against 4 give 40px.
            int newPadding = (int) ((lineSpacing + textHeight)
                    * (lines.size() - lineCount));
            // Set just before setPadding so the override keeps basePaddingBottom instead of
            // absorbing the added amount.
            paddingAdjusted = true;
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), basePaddingBottom + newPadding);
            needsLayout = false;
        }
    }

    public boolean paddingAdjusted = false;

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Only outside calls update the base bottom padding; the flag is cleared after one use.
        if (!paddingAdjusted)
            basePaddingBottom = bottom;

        paddingAdjusted = false;
        super.setPadding(left, top, right, bottom);
    }

    public void setAlign(Align align) {
        this.align = align;
        invalidate();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Marks the line split as stale so the next onLayout rebuilds it for the new text.
        needsLayout = true;
        super.setText(text, type);
    }

    public enum Align {
        ALIGN_LEFT, ALIGN_CENTER, ALIGN_RIGHT
    }

    /**
     * Only the text and size are copied onto the probe TextView. It is measured at the exact line
     * width with unbounded height, and its line count and height feed onLayout.
     */
    public final void measureTextBlock(String text, float textSize, int lineWidth) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tv.measure(View.MeasureSpec.makeMeasureSpec(lineWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        lineCount = tv.getLineCount();
        textBlockHeight = tv.getMeasuredHeight();
    }
}
