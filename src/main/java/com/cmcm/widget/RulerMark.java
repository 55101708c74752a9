/*
 * Draws a row of evenly spaced labels, each with a short vertical tick below it. The label at
 * cursorIndex is drawn larger, in the selected colour, and followed by a unit suffix. Setup runs
 * in a fixed order: attributes, padding rect, defaults, paint, then text widths, since each step
 * uses what the one before produced. onMeasure derives the baseline, drawing bounds and label
 * spacing from padding and the measured text height, and onDraw uses those values with the cached
 * widths. setCursorIndex only stores the index and redraws.
 */
package com.cmcm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.app.common.util.UIUtils;
import com.cmcm.chatcommon.R;

public class RulerMark extends View {

    public Paint mPaint;
    public CharSequence[] markTexts;
    /**
     * Text size for normal mark texts
     */
    public int mTextSize;
    /**
     * Text size for the selected mark text
     */
    public int selectedTextSize;
    /**
     * Text size for the unit text
     */
    public int unitTextSize;
    /**
     * Padding values of the view
     */
    public Rect paddingRect;
    /**
     * Drawable area, without the padding area
     */
    public Rect drawBounds;
    /**
     * Text height computed from the font metrics
     */
    public int textOffset;
    /**
     * Length of the mark line below the text spacing
     */
    public int bottomSpace;
    /**
     * The space between text and mark line
     */
    public int spaceBetween;
    /**
     * The baseline of the texts
     */
    public float baselineY;

    public int normalColor;
    public int selectedColor;
    public int markColor;
    public String unitText;
    /**
     * Cursor pointed text index,default is 0
     */
    public int cursorIndex;

    /**
     * Width for mark texts when draw normal color text
     */
    public float[] normalTextWidths;
    public float unitTextWidth;
    /**
     * Step between mark texts
     */
    public int markStep;
    /**
     * Width for mark texts when draw selected color text
     */
    public float[] selectedTextWidths;

    public RulerMark(Context context) {
        this(context,null);
    }

    public RulerMark(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RulerMark(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    public final void init(Context context, AttributeSet attrs){
        readAttributes(context,attrs);
        setWillNotDraw(false);
        setFocusable(false);
        setClickable(false);
        syncPaddingRect();

        initDefaults();
        initPaint();
        measureTexts();
    }

    public final void initDefaults() {
        // Runs after readAttributes, so labels come from the markTextArray attribute when it is
        // given and otherwise default to five numbers. The width arrays are sized to match.
        if (markTexts == null || markTexts.length == 0){
            markTexts = new String[]{"1","2","3","4","5"};
        }
        unitText = "Min";
        cursorIndex = 0;
        normalTextWidths = new float[markTexts.length];
        selectedTextWidths = new float[markTexts.length];
    }

    public final void initPaint(){
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(mTextSize);
        mPaint.setStrokeWidth(UIUtils.dip2px(1));
    }

    /**
     * Widths are cached per label at both text sizes, so onDraw can centre labels without
     * measuring. textOffset is taken from the paint while it still holds the selected size, so the
     * reserved text height fits the larger label. E.g. ascent -18.6 and leading 0 give ceil(18.6)
     * - 2 = 17.
     */
    public final void measureTexts(){
        float w;
        mPaint.setTextSize(mTextSize);
        if (markTexts != null && markTexts.length>0){
            w = markTexts.length;
            for(int i=0;i<w;i++){
                normalTextWidths[i] = mPaint.measureText(markTexts[i].toString());
            }
        }

        mPaint.setTextSize(unitTextSize);
        unitTextWidth = mPaint.measureText(unitText);
        mPaint.setTextSize(selectedTextSize);
        if (markTexts != null && markTexts.length>0){
            w = markTexts.length;
            for(int i=0;i<w;i++){
                selectedTextWidths[i] = mPaint.measureText(markTexts[i].toString());
            }
        }

        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        textOffset = (int)Math.ceil(fontMetrics.leading - fontMetrics.ascent) - 2;
    }

    public final void readAttributes(Context context, AttributeSet attrs){
        // Without attributes, returns before any field is set, so sizes, colours and spacings stay
        // 0.
        if (attrs == null){
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
        normalColor = ta.getColor(R.styleable.RangeSeekBar_textColorNormal, Color.parseColor("#999999"));
        selectedColor = ta.getColor(R.styleable.RangeSeekBar_textColorSelected, Color.parseColor("#1D1D26"));
        markColor = ta.getColor(R.styleable.RangeSeekBar_markColor,Color.parseColor("#EFEFEF"));
        // Both sizes come from the markTextSize attribute, so they match when it is set and differ
        // only through their defaults, 16dp and 20dp.
        mTextSize = (int) ta.getDimension(R.styleable.RangeSeekBar_markTextSize, UIUtils.dip2px(16));
        selectedTextSize = (int)ta.getDimension(R.styleable.RangeSeekBar_markTextSize, UIUtils.dip2px(20));
        unitTextSize = (int)ta.getDimension(R.styleable.RangeSeekBar_markUnitHeight, UIUtils.dip2px(12));
        spaceBetween = (int) ta.getDimension(R.styleable.RangeSeekBar_spaceBetween, UIUtils.dip2px(12));
        markTexts = ta.getTextArray(R.styleable.RangeSeekBar_markTextArray);
        ta.recycle();
        // Sets the tick length. Ticks start spaceBetween below the baseline and run down to
        // drawBounds.bottom, which lies this much further down.
        bottomSpace = UIUtils.dip2px(8);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int l;
        l = markTexts.length;
        for(int i=0;i<l;i++){
            // Label i is centred on drawBounds.left plus i steps; e.g. a step of 100 puts the
            // third label's centre at left + 200.
            float x = drawBounds.left + markStep * i;
            if (i==0){// keep the edge marks inside the bounds
                x+= mPaint.getStrokeWidth();
            }else if (i == l-1){
                x-= mPaint.getStrokeWidth();
            }

            // An index outside the label range matches no label, so all labels draw in the normal
            // style.
            if (i == cursorIndex){
                String str = markTexts[i].toString();
                float strWidth = selectedTextWidths[i];
                mPaint.setTextSize(selectedTextSize);
                mPaint.setColor(selectedColor);
                // The number and unit are centred together on x. E.g. widths 20 and 24 start the
                // number 22px left of x and the unit 2px left of x.
                float xPos = x - (strWidth+unitTextWidth)/2;
                canvas.drawText(str,xPos, baselineY, mPaint);

                mPaint.setTextSize(unitTextSize);
                mPaint.setColor(selectedColor);
                canvas.drawText(unitText,xPos + strWidth, baselineY, mPaint);
            }else {
                String str = markTexts[i].toString();
                float strWidth = normalTextWidths[i];
                mPaint.setTextSize(mTextSize);
                mPaint.setColor(normalColor);
                canvas.drawText(str,x - strWidth/2, baselineY, mPaint);
            }
            // Colour and stroke are set again for each tick because the text drawing above changed
            // the shared paint.
            mPaint.setColor(markColor);
            mPaint.setStrokeWidth(UIUtils.dip2px(1));
            canvas.drawLine(x, baselineY + spaceBetween, x, drawBounds.bottom, mPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height stacks top padding, the space above the text, the text height, the space below it
        // and the tick; e.g. 0 + 12 + 17 + 12 + 8 = 49px. This height is imposed unless the parent
        // demands an exact one. Bottom padding is not included.
        int height = paddingRect.top + spaceBetween + textOffset + spaceBetween + bottomSpace;
        if (View.MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY){
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        }

        int w = View.MeasureSpec.getSize(widthMeasureSpec);
        drawBounds.right = w - paddingRect.right;
        drawBounds.left = paddingRect.left;
        // baselineY sits one text height below the upper gap, and drawBounds.bottom sits one gap
        // plus one tick length under the baseline.
        baselineY = paddingRect.top + spaceBetween + textOffset;
        drawBounds.bottom = (int) (baselineY + spaceBetween + bottomSpace);
        // Distance between neighbouring label centres, so the first and last labels fall on the
        // left and right bounds; e.g. 400px across 5 labels gives 100.
        markStep = (int) ((drawBounds.right - drawBounds.left) / (markTexts.length-1) + 0.5f);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Keeps paddingRect current, so the next measure uses the new padding.
        super.setPadding(left, top, right, bottom);
        syncPaddingRect();
    }

    public final void syncPaddingRect(){
        // The rects are created lazily, so this works whether setPadding or init runs first.
        if (paddingRect == null){
            paddingRect = new Rect();
        }
        if (drawBounds == null){
            drawBounds = new Rect();
        }
        paddingRect.left = getPaddingLeft();
        paddingRect.top = getPaddingTop();
        paddingRect.right = getPaddingRight();
        paddingRect.bottom = getPaddingBottom();
    }

    public int getCursorIndex() {
        return cursorIndex;
    }

    public void setCursorIndex(int cursorIndex) {
        // Stores the index without a range check and redraws so the label styles swap.
        this.cursorIndex = cursorIndex;
        invalidate();
    }
}
