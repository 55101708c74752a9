/*
 * Draws detection boxes over this view's area. setResults copies a new list into victories and
 * asks for a redraw through postInvalidate. onDraw then creates the paints on first use and
 * outlines each box by type: green for FACE, red for BODY, yellow for all others. When the type
 * equals Victory.TEXT_TYPE, it also draws a label taken from Victory.text.
 */
package com.aldazo.vision.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.aldazo.vision.bean.Box;
import com.aldazo.vision.bean.Victory;

import java.util.ArrayList;
import java.util.List;

public class VictoryView extends View {

    /**
     * setResults replaces the contents but keeps the same list object, so any reference held to
     * this field stays current.
     */
    public ArrayList<Victory> victories = new ArrayList<>();

    public Paint textPaint;
    public Paint faceBoxPaint;
    public Paint bodyBoxPaint;
    public Paint otherBoxPaint;

    public VictoryView(Context context) {
        super(context);
    }

    public VictoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each paint is created only while null, so a repeat call, or a paint assigned from outside
     * beforehand, keeps its settings. The box paints use STROKE style, so rectangles are outlined
     * rather than filled.
     */
    public void initPaint() {
        if (faceBoxPaint == null) {
            faceBoxPaint = new Paint();
            faceBoxPaint.setTextSize(22);
            faceBoxPaint.setColor(Color.GREEN);
            faceBoxPaint.setStrokeWidth(4);
            faceBoxPaint.setStyle(Paint.Style.STROKE);
        }

        if (bodyBoxPaint == null) {
            bodyBoxPaint = new Paint();
            bodyBoxPaint.setColor(Color.RED);
            bodyBoxPaint.setStrokeWidth(4);
            bodyBoxPaint.setTextSize(22);
            bodyBoxPaint.setStyle(Paint.Style.STROKE);
        }

        if (otherBoxPaint == null) {
            otherBoxPaint = new Paint();
            otherBoxPaint.setColor(Color.YELLOW);
            otherBoxPaint.setStrokeWidth(4);
            otherBoxPaint.setTextSize(22);
            otherBoxPaint.setStyle(Paint.Style.STROKE);
        }

        if (textPaint == null) {
            textPaint = new Paint();
            textPaint.setColor(Color.YELLOW);
            textPaint.setStrokeWidth(2);
            textPaint.setTextSize(80);
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The face paint acts as the marker that initPaint has already run, so the paints are
        // built once, on the first draw.
        if (faceBoxPaint == null) {
            initPaint();
        }
        for (Victory box : victories) {

            if (box.type == Box.Type.FACE) {
                canvas.drawRect(box.left, box.top, box.right, box.bottom, faceBoxPaint);
            } else if (box.type == Box.Type.BODY) {
                canvas.drawRect(box.left, box.top, box.right, box.bottom, bodyBoxPaint);
            } else {
                canvas.drawRect(box.left, box.top, box.right, box.bottom, otherBoxPaint);
                if (box.type == Victory.TEXT_TYPE) {
                    // The box's type value is used as the index into Victory.text. drawText treats
                    // y as the baseline, so the label sits just above the box's top edge.
                    canvas.drawText(String.valueOf(Victory.text[box.type]), box.left, box.top, textPaint);
                }
            }
        }
    }

    /**
     * A null list is ignored and the previous boxes stay drawn. An empty list clears them.
     * postInvalidate lets this be called off the UI thread.
     */
    public void setResults(List<Victory> victories) {
        if (victories == null) {
            return;
        }
        this.victories.clear();
        this.victories.addAll(victories);
        postInvalidate();
    }
}
