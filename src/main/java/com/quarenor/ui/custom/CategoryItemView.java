/*
 * A full-width text row that shows its text in upper case and draws a coloured line along its
 * bottom edge. initialize sets padding, text colour and the line's paint once, from resources.
 * setText is overridden so that text set through it is upper-cased, and onFinishInflate passes
 * text from XML through it again.
 */
package com.quarenor.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarenor.R;
import com.quarenor.util.UIUtil;

public class CategoryItemView extends TextView {
	private Paint mPaint;

	public CategoryItemView(Context context) {
		super(context);
		initialize(context);
	}

	public CategoryItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}
	
	private void initialize(Context context){
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		int padding=context.getResources().getDimensionPixelSize(R.dimen.default_padding_outer);
		setPadding(padding,padding,padding,padding);
		setCompoundDrawablePadding(padding);
        setTextColor(context.getResources().getColor(R.color.item_category_text_color));
        mPaint=new Paint();
        mPaint.setColor(context.getResources().getColor(R.color.item_category_line_color));
        mPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 4 dp converted to pixels.
        mPaint.setStrokeWidth(UIUtil.getDipToPixel(context,4));
	}
	
	@Override
	public void setText(CharSequence text, BufferType type) {
		// toString drops any spans, so styled text comes out plain.
		super.setText(text.toString().toUpperCase(), type);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A stroke is centred on its line, so at y = getHeight() only the upper half, about 2 dp,
		// falls inside the view.
		canvas.drawLine(0, getHeight(), getWidth(), getHeight(), mPaint);
	}
	
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// The text from XML goes through the setText override again. Upper-casing it a second time
		// changes nothing.
		CharSequence text = getText();
		if(text!=null){
			setText(text.toString().toUpperCase());
		}
	}

}
