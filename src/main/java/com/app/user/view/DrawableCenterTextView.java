/*
 * Inflates a layout holding a ServerImageView and a TextView into this LinearLayout and keeps
 * references to both; setContent fills them from resource ids.
 */
package com.app.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.livesdk.R;
import com.app.view.ServerImageView;

/**
 * @Description 带图标的居中的TextView
 *
 */

public class DrawableCenterTextView extends LinearLayout {


    public ServerImageView icon;

    public TextView textView;

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    public final void initView(Context context) {
        //获取View
        View view = View.inflate(context, R.layout.custom_drawable_textview,this);
        icon = (ServerImageView) view.findViewById(R.id.custom_img_start);
        textView = (TextView) view.findViewById(R.id.custom_txt);
    }


    public void setContent(int drawable, int txt) {
        // Does nothing if either child was not found in the inflated layout.
        if (icon != null && textView != null) {
            icon.setImageResource(drawable);
            textView.setText(txt);
        }
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * Only replaces the stored reference; the inflated TextView stays on screen.
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }
}
