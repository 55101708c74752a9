/*
 * An ImageSpan whose drawable is centred on the middle of the text line rather than sitting on the
 * baseline. draw finds that middle from the paint's font metrics around the baseline y. It then
 * shifts the canvas so that the drawable's half-height lands on that point.
 */
package com.app.user.guardin

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class MyImageSpan : ImageSpan {

    constructor(context: Context, bitmap: Bitmap, verticalAlignment: Int) : super(
        context,
        bitmap,
        verticalAlignment
    )

    constructor(drawable: Drawable) : super(drawable)

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val fm = paint.fontMetricsInt
        val drawable = drawable
        //重新计算y的坐标，使图片居中显示
        val transY = (y + fm.ascent + y + fm.descent) / 2 - drawable.bounds.bottom / 2
        // The save/restore pair keeps this translation from carrying over to whatever is drawn on
        // the canvas next.
        canvas.save()
        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }
}
