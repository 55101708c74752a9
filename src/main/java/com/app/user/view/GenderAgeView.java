/*
 * Shows an age label over a background and icon chosen by a gender code string, and hides itself
 * when both are unknown. initView inflates the layout into this view, and setAgeAndGender fills
 * it.
 */
package com.app.user.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.live.uicommon.R;

public class GenderAgeView extends LinearLayout {
    public Context context;
    public TextView ageText;
    public ImageView genderIcon;

    public GenderAgeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public GenderAgeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public final void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_view_gender_age, this);
        ageText = this.findViewById(R.id.txt_age);
        genderIcon = this.findViewById(R.id.img_gender);
    }

    /**
     * "1" and "0" each pick their own background and show the icon with its drawable; "-1" uses
     * the secret background and hides the icon. Any other value, null included, leaves the
     * background and icon from the previous call. Returns whether the view ends up visible: only
     * "-1" with a null or empty age hides it, so a null gender with an empty age still shows.
     */
    public boolean setAgeAndGender(String age, String gender) {
        ageText.setText(age);
        if (TextUtils.equals(gender, "1")) {
            setBackgroundResource(R.drawable.bg_gender_male);
            genderIcon.setVisibility(VISIBLE);
            genderIcon.setImageResource(R.drawable.male);
        } else if (TextUtils.equals(gender, "0")) {
            setBackgroundResource(R.drawable.bg_gender_female);
            genderIcon.setVisibility(VISIBLE);
            genderIcon.setImageResource(R.drawable.female);
        } else if (TextUtils.equals(gender, "-1")) {
            setBackgroundResource(R.drawable.bg_gender_secret);
            genderIcon.setVisibility(GONE);
        }
        if (TextUtils.equals(gender, "-1") && TextUtils.isEmpty(age)) {
            // 都是未知的不显示
            setVisibility(GONE);
            return false;
        } else {
            setVisibility(VISIBLE);
            return true;
        }
    }
}
