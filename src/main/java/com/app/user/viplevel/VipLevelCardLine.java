package com.app.user.viplevel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * The line beside the level on the VIP level-up card, drawn across the view's middle in the
 * colour the level-up message gives (vCardColorLine, "#RRGGBB"); an empty or unreadable colour
 * leaves the line as it was.
 */
public class VipLevelCardLine extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VipLevelCardLine(Context context) {
        this(context, null);
    }

    public VipLevelCardLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setLineColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            paint.setColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            return;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStrokeWidth(Math.max(1, getHeight()));
        float y = getHeight() / 2f;
        canvas.drawLine(0, y, getWidth(), y, paint);
    }
}
