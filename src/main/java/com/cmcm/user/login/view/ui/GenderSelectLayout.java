/*
 * Inflates a gender picker made of male and female text toggles plus an indicator image. Each
 * toggle stores its state as a STATUS value in its view tag. Tapping a checked toggle sets SECRET,
 * and tapping an unchecked one selects that gender. setGender restyles both toggles and the image
 * for the current STYLE, updates the tags, then notifies the listener. getGender reads the tags
 * back, so the tags, not the colours, hold the selection. setStyle repaints both toggles in the
 * unselected look but leaves the tags unchanged.
 */
package com.cmcm.user.login.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.livesdk.R;

public class GenderSelectLayout extends LinearLayout {
    public TextView maleText;
    public TextView femaleText;
    public ImageView img;
    public OnClickGenderListener genderListener;
    /**
     * The default is GRAY, which matches the look that initViews applies.
     */
    public STYLE style = STYLE.GRAY;

    public static enum GENDER {
        /**
         * SECRET means neither toggle is checked.
         */
        MALE, FEMALE, SECRET
    }

    public enum STYLE {
        WHITE, GRAY
    }

    public enum STATUS {
        CHECKED, UNCHECKED
    }

    public interface OnClickGenderListener {
        void onGenderChanged();
    }

    public GenderSelectLayout(Context context) {
        this(context, null);
    }

    public GenderSelectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GenderSelectLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * 获取现在选择的性别
     */
    public GENDER getGender() {
        // Compares the tags by identity against the enum constants. Female is checked first, so it
        // would win if both tags said CHECKED, though setGender never produces that state.
        if (femaleText.getTag() != null && (femaleText.getTag() instanceof STATUS) && (femaleText.getTag() == STATUS.CHECKED)) {
            return GENDER.FEMALE;
        } else if (maleText.getTag() != null && (maleText.getTag() instanceof STATUS) && (maleText.getTag() == STATUS.CHECKED)) {
            return GENDER.MALE;
        }
        return GENDER.SECRET;
    }

    /**
     * 设置当前的样式，默认是灰色背景样式
     */
    public void setStyle(STYLE style) {
        // Example: after setGender(MALE), setStyle(WHITE) shows both toggles unselected, yet
        // getGender still returns MALE. Calling setGender again redraws the selection in the new
        // style.
        this.style = style;
        if (style == STYLE.WHITE) {
            img.setImageResource(R.drawable.sign_gender_secret_white);
            femaleText.setBackgroundResource(R.drawable.bg_txt_gender_normal_white);
            femaleText.setTextColor(getResources().getColor(R.color.white));
            maleText.setBackgroundResource(R.drawable.bg_txt_gender_normal_white);
            maleText.setTextColor(getResources().getColor(R.color.white));
        } else if (style == STYLE.GRAY) {
            img.setImageResource(R.drawable.sign_gender_secret);
            femaleText.setBackgroundResource(R.drawable.bg_txt_gender_normal);
            femaleText.setTextColor(getResources().getColor(R.color.B3B4B3));
            maleText.setBackgroundResource(R.drawable.bg_txt_gender_normal);
            maleText.setTextColor(getResources().getColor(R.color.B3B4B3));
        }
    }

    /**
     * 设置当前性别
     */
    public void setGender(GENDER gender) {
        // The checked toggle gets bg_txt_gender_checked and colour ff42ff in both styles. Only the
        // other toggle and the image depend on style. A null gender matches no branch and changes
        // nothing, but the listener is still called.
        if (gender == GENDER.MALE) {
            maleText.setBackgroundResource(R.drawable.bg_txt_gender_checked);
            maleText.setTextColor(getResources().getColor(R.color.ff42ff));
            maleText.setTag(STATUS.CHECKED);
            if (style == STYLE.WHITE) {
                img.setImageResource(R.drawable.sign_gender_male_white);
                femaleText.setBackgroundResource(R.drawable.bg_txt_gender_normal_white);
                femaleText.setTextColor(getResources().getColor(R.color.white));
            } else if (style == STYLE.GRAY) {
                img.setImageResource(R.drawable.sign_gender_male);
                femaleText.setBackgroundResource(R.drawable.bg_txt_gender_normal);
                femaleText.setTextColor(getResources().getColor(R.color.B3B4B3));
            }
            femaleText.setTag(STATUS.UNCHECKED);
        } else if (gender == GENDER.FEMALE) {
            femaleText.setBackgroundResource(R.drawable.bg_txt_gender_checked);
            femaleText.setTextColor(getResources().getColor(R.color.ff42ff));
            femaleText.setTag(STATUS.CHECKED);
            if (style == STYLE.WHITE) {
                img.setImageResource(R.drawable.sign_gender_female_white);
                maleText.setBackgroundResource(R.drawable.bg_txt_gender_normal_white);
                maleText.setTextColor(getResources().getColor(R.color.white));
            } else if (style == STYLE.GRAY) {
                img.setImageResource(R.drawable.sign_gender_female);
                maleText.setBackgroundResource(R.drawable.bg_txt_gender_normal);
                maleText.setTextColor(getResources().getColor(R.color.B3B4B3));
            }
            maleText.setTag(STATUS.UNCHECKED);
        } else if (gender == GENDER.SECRET) {
            if (style == STYLE.WHITE) {
                img.setImageResource(R.drawable.sign_gender_secret_white);
                maleText.setBackgroundResource(R.drawable.bg_txt_gender_normal_white);
                maleText.setTextColor(getResources().getColor(R.color.white));
                femaleText.setBackgroundResource(R.drawable.bg_txt_gender_normal_white);
                femaleText.setTextColor(getResources().getColor(R.color.white));
            } else if (style == STYLE.GRAY) {
                img.setImageResource(R.drawable.sign_gender_secret);
                maleText.setBackgroundResource(R.drawable.bg_txt_gender_normal);
                maleText.setTextColor(getResources().getColor(R.color.B3B4B3));
                femaleText.setBackgroundResource(R.drawable.bg_txt_gender_normal);
                femaleText.setTextColor(getResources().getColor(R.color.B3B4B3));
            }
            // SECRET clears both tags, so getGender falls through to SECRET.
            maleText.setTag(STATUS.UNCHECKED);
            femaleText.setTag(STATUS.UNCHECKED);
        }
        // The listener fires on every call, including programmatic calls and calls that re-set the
        // same gender.
        if (genderListener != null) {
            genderListener.onGenderChanged();
        }
    }

    public void setOnGenderClickListener(OnClickGenderListener listener) {
        genderListener = listener;
    }

    /**
     * Inflating with a null parent drops the root layout params from the XML. That is why
     * MATCH_PARENT width and WRAP_CONTENT height are set explicitly before addView.
     */
    public final void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.layout_select_gender, null);
        img = (ImageView) view.findViewById(R.id.img_gender);
        img.setImageResource(R.drawable.sign_gender_secret);
        femaleText = (TextView) view.findViewById(R.id.txt_female);
        femaleText.setBackgroundResource(R.drawable.bg_txt_gender_normal);
        femaleText.setTextColor(getResources().getColor(R.color.B3B4B3));
        // Both tags start UNCHECKED, so getGender returns SECRET until the user makes a selection.
        femaleText.setTag(STATUS.UNCHECKED);
        maleText = (TextView) view.findViewById(R.id.txt_male);
        maleText.setBackgroundResource(R.drawable.bg_txt_gender_normal);
        maleText.setTextColor(getResources().getColor(R.color.B3B4B3));
        maleText.setTag(STATUS.UNCHECKED);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        addView(view);
        femaleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with female selected, tapping female clears it to SECRET. With male
                // selected, tapping female selects FEMALE and unchecks male.
                if (getFemaleText(GenderSelectLayout.this).getTag() != null && (getFemaleText(GenderSelectLayout.this).getTag() instanceof STATUS) && (getFemaleText(GenderSelectLayout.this).getTag() == STATUS.CHECKED)) {
                    setGender(GENDER.SECRET);
                } else {
                    setGender(GENDER.FEMALE);
                }
            }
        });
        maleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This mirrors the female handler. Tapping a checked male toggle clears it to
                // SECRET, and otherwise male becomes selected.
                if (getMaleText(GenderSelectLayout.this).getTag() != null && (getMaleText(GenderSelectLayout.this).getTag() instanceof STATUS) && (getMaleText(GenderSelectLayout.this).getTag() == STATUS.CHECKED)) {
                    setGender(GENDER.SECRET);
                } else {
                    setGender(GENDER.MALE);
                }
            }
        });
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * These static accessors are what the click listeners in initViews use to reach the toggles.
     */
    public static TextView getMaleText(GenderSelectLayout layout) {
        return layout.maleText;
    }

    public static TextView getFemaleText(GenderSelectLayout layout) {
        return layout.femaleText;
    }
}
