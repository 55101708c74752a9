/*
 * Small badge showing an age label beside a gender icon, with a background chosen by gender.
 * initView inflates the layout into this view itself and caches the label and icon that setAge and
 * setGender then update.
 */
package com.cmcm.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cmcm.matchui.R;

/**
 * 功能：性别+年龄
 */

public class GenderAgeView extends LinearLayout {

    public Context mContext;
    public TextView ageText;
    public ImageView genderIcon;

    public GenderAgeView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public GenderAgeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public GenderAgeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public final void initView() {
        // Inflated with this as parent, so the layout's children are attached here and
        // findViewById below finds them.
        LayoutInflater.from(mContext).inflate(R.layout.layout_view_gender_age, this);
        ageText = findViewById(R.id.txt_age);
        genderIcon = findViewById(R.id.img_gender);
    }

    public void setAge(String age) {
        ageText.setText(age);
    }

    /**
     * Gender arrives as a string code: "1" and "0" pick the two gendered backgrounds and icons,
     * and "-1" picks a neutral background with the icon hidden. Any other value leaves the view as
     * it was. Must not be null, since equals is called on it.
     */
    public void setGender(String gender) {
        if(gender.equals("1")) {
            setBackgroundResource(R.drawable.bg_gender_male_us);
            genderIcon.setVisibility(View.VISIBLE);
            genderIcon.setImageResource(R.drawable.male);
        }else if(gender.equals("0")) {
            setBackgroundResource(R.drawable.bg_gender_female_us);
            genderIcon.setVisibility(View.VISIBLE);
            genderIcon.setImageResource(R.drawable.female);
        }else if(gender.equals("-1")) {
            setBackgroundResource(R.drawable.bg_gender_secret_us);
            genderIcon.setVisibility(View.GONE);
        }
    }
}
