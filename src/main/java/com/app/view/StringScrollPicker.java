package com.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import java.util.List;

/**
 * ScrollPickerView of labels (the prepare screen's live modes): the selected label white and
 * larger, its neighbours grey.
 */
public class StringScrollPicker extends ScrollPickerView<String> {

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StringScrollPicker(Context context) {
        this(context, null);
    }

    public StringScrollPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** Replaces the labels and selects the given one. */
    public void setData(List<String> list, int selected) {
        setData(list);
        setSelectedPosition(selected);
    }

    @Override
    public void drawItem(Canvas canvas, String item, float x, float y, boolean selected) {
        float density = getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize((selected ? 16 : 14) * density);
        paint.setColor(selected ? Color.WHITE : Color.LTGRAY);
        canvas.drawText(item == null ? "" : item, x, y - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
