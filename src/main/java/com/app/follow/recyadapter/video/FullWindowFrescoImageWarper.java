/*
 * Image wrapper that locks its height to the first nonzero default height it is measured with,
 * while the width follows each new measure spec.
 */
package com.app.follow.recyadapter.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.app.view.FrescoImageWarpper;

public class FullWindowFrescoImageWarper extends FrescoImageWarpper {
    public int fixedHeight = 0;


    public FullWindowFrescoImageWarper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullWindowFrescoImageWarper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = ImageView.getDefaultSize(0, widthMeasureSpec);
        int height = ImageView.getDefaultSize(0, heightMeasureSpec);
        int limitedHeight = MeasureSpec.getSize(heightMeasureSpec);
        // fixedHeight stays 0 while the default size is 0, as under an UNSPECIFIED spec, so the
        // capture waits for a real height; setting the field back to 0 makes the next pass capture
        // again.
        if(fixedHeight == 0){
            fixedHeight = height;
        }
        setMeasuredDimension(width, fixedHeight);
    }

}
