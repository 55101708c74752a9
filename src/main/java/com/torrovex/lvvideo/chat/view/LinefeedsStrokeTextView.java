/*
 * Draws an outline by laying the text out a second time with a stroke paint and drawing that
 * layout before the normal fill. Stroke colour and width come from constructor arguments or from
 * the StrokeTextView styleable attributes, and strokeEnabled turns the outline off. The outline
 * follows the view's gravity only when the gravity is exactly CENTER.
 */
package com.torrovex.lvvideo.chat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.app.livesdk.R;

/**
 * Outlines text by drawing a stroked copy, wrapped at the view width less its padding, under the normal text.
 */
public class LinefeedsStrokeTextView extends TextView {
    public int strokeColor;
    public float strokeWidth;

    public boolean strokeEnabled = true;

    public LinefeedsStrokeTextView(Context context, int strokeColor, float strokeWidth) {
        super(context);
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
    }

    public LinefeedsStrokeTextView(Context context, AttributeSet attr) {
        super(context, attr);
        TypedArray a = context.obtainStyledAttributes(attr, R.styleable.StrokeTextView);
        // The default 0xFFFFFF has zero alpha, so an unset border colour draws an invisible
        // stroke.
        strokeColor = a.getColor(R.styleable.StrokeTextView_borderColor, 0xFFFFFF);
        // A border size of 0 gives Paint's hairline stroke, one pixel wide whatever the scale.
        strokeWidth = a.getDimension(R.styleable.StrokeTextView_borderSize, 0);
        a.recycle();
    }

    public LinefeedsStrokeTextView(Context paramContext,
                                   AttributeSet paramAttributeSet, int paramInt1, int strokeColor, float strokeWidth) {
        super(paramContext, paramAttributeSet, paramInt1);
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
    }

    private Layout.Alignment getAlignment() {
        // This is an exact comparison, so CENTER_HORIZONTAL alone or CENTER_HORIZONTAL|TOP falls
        // back to ALIGN_NORMAL.
        if (this.getGravity() == Gravity.CENTER) {
            return Layout.Alignment.ALIGN_CENTER;
        } else {
            return Layout.Alignment.ALIGN_NORMAL;
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        if (strokeEnabled) {
            TextPaint textPaint = this.getPaint();
            CharSequence text = this.getText();
            // Copies the text size, typeface and flags so the outline glyphs line up with the fill
            // drawn by super.onDraw.
            TextPaint strokePain = new TextPaint();
            strokePain.setTextSize(textPaint.getTextSize());
            strokePain.setTypeface(textPaint.getTypeface());
            strokePain.setFlags(textPaint.getFlags());
            strokePain.setAlpha(textPaint.getAlpha());
            strokePain.setStyle(Paint.Style.STROKE); //描边
            strokePain.setColor(strokeColor);   //描边颜色
            strokePain.setStrokeWidth(strokeWidth); //描边宽度

            // The wrap width matches TextView's text area. For example, width 300 with compound
            // paddings of 20 and 20 gives 260; max keeps it from going negative in very narrow
            // views.
            int width = Math.max(0, getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight());
            Log.d("LinefeedsS", "" + width);
            Log.d("LinefeedsS", "gravity = " + getGravity());

            // The stroke is drawn from the padded text origin before super.onDraw, so the fill paints
            // over its inner half.
            StaticLayout myLayout = new StaticLayout(text, strokePain,
                    width, getAlignment(), 1.0F, 0, true);
            canvas.save();
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
            myLayout.draw(canvas);
            canvas.restore();
            super.onDraw(canvas);
        } else {
            super.onDraw(canvas);
        }
    }

}
