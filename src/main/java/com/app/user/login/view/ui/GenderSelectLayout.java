/*
 * A LinearLayout that inflates layout_select_gender, with a male text, a female text and an icon.
 * The selection is stored only as a STATUS tag on each text view. getGender reads those tags back.
 * Tapping an unchecked option selects it. Tapping the checked option resets the choice to SECRET,
 * where neither option is checked. setGender applies the colours for the current STYLE, updates
 * the tags and then notifies the listener.
 */
package com.app.user.login.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.livesdk.R;

/**
 * 类描述：性别选择控件
 */
public class GenderSelectLayout extends LinearLayout {
    public TextView maleText, femaleText;
    public ImageView genderIcon;
    /**
     * Called at the end of every setGender call, including calls from code and not only taps.
     */
    public OnGenderClickListener genderClickListener;
    /**
     * Decides which drawable and colour set the unchecked option and the icon use. The checked
     * option always uses the same look.
     */
    public STYLE style = STYLE.GRAY;

    public interface OnGenderClickListener {
        public void onGenderChanged();
    }

    public GenderSelectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GenderSelectLayout(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);

        initViews(context);
    }

    /**
     * Both options start UNCHECKED with the gray look and the secret icon, so getGender first
     * returns SECRET. The layout is inflated without a parent, so its layout params are set
     * explicitly before addView.
     */
    public final void initViews(Context context) {
        LayoutInflater li = LayoutInflater.from(context);
        View dialogView = li.inflate(R.layout.layout_select_gender, null);
        genderIcon = (ImageView) dialogView.findViewById(R.id.img_gender);
        genderIcon.setImageResource(R.drawable.sign_gender_secret);

        femaleText = (TextView) dialogView.findViewById(R.id.txt_female);
        femaleText.setBackgroundResource(R.drawable.bg_txt_gender_normal);
        femaleText.setTextColor(getResources().getColor(R.color.B3B4B3));
        femaleText.setTag(STATUS.UNCHECKED);
        maleText = (TextView) dialogView.findViewById(R.id.txt_male);
        maleText.setBackgroundResource(R.drawable.bg_txt_gender_normal);
        maleText.setTextColor(getResources().getColor(R.color.B3B4B3));
        maleText.setTag(STATUS.UNCHECKED);

        dialogView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(dialogView);

        // Tapping an already checked female option clears the choice. Otherwise it selects female,
        // which also unchecks male.
        femaleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (femaleText.getTag() != null && femaleText.getTag() instanceof STATUS &&
                        femaleText.getTag() == STATUS.CHECKED) {
                    setGender(GENDER.SECRET);
                } else {
                    setGender(GENDER.FEMALE);
                }

            }
        });

        // Same toggle for male. The tag is compared by identity, which works because STATUS values
        // are enum constants.
        maleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (maleText.getTag() != null && maleText.getTag() instanceof STATUS &&
                        maleText.getTag() == STATUS.CHECKED) {
                    setGender(GENDER.SECRET);
                } else {
                    setGender(GENDER.MALE);
                }
            }
        });
    }

    /**
     * The chosen option always gets the checked background and the ff42ff colour. The other option
     * and the icon follow style. Every branch leaves at most one tag CHECKED. A null gender
     * matches no branch and leaves the views and tags as they are, but still notifies the
     * listener.
     */
    public void setGender(GENDER gender) {
        if (gender == GENDER.MALE) {
            maleText.setBackgroundResource(R.drawable.bg_txt_gender_checked);
            maleText.setTextColor(getResources().getColor(R.color.ff42ff));
            maleText.setTag(STATUS.CHECKED);
            if (style == STYLE.WHITE) {
                genderIcon.setImageResource(R.drawable.sign_gender_male_white);
                femaleText.setBackgroundResource(R.drawable.bg_txt_gender_normal_white);
                femaleText.setTextColor(getResources().getColor(R.color.white));
            } else if (style == STYLE.GRAY) {
                genderIcon.setImageResource(R.drawable.sign_gender_male);
                femaleText.setBackgroundResource(R.drawable.bg_txt_gender_normal);
                femaleText.setTextColor(getResources().getColor(R.color.B3B4B3));
            }
            femaleText.setTag(STATUS.UNCHECKED);
        } else if (gender == GENDER.FEMALE) {
            femaleText.setBackgroundResource(R.drawable.bg_txt_gender_checked);
            femaleText.setTextColor(getResources().getColor(R.color.ff42ff));
            femaleText.setTag(STATUS.CHECKED);
            if (style == STYLE.WHITE) {
                genderIcon.setImageResource(R.drawable.sign_gender_female_white);
                maleText.setBackgroundResource(R.drawable.bg_txt_gender_normal_white);
                maleText.setTextColor(getResources().getColor(R.color.white));
            } else if (style == STYLE.GRAY) {
                genderIcon.setImageResource(R.drawable.sign_gender_female);
                maleText.setBackgroundResource(R.drawable.bg_txt_gender_normal);
                maleText.setTextColor(getResources().getColor(R.color.B3B4B3));
            }
            maleText.setTag(STATUS.UNCHECKED);
        } else if (gender == GENDER.SECRET) {
            if (style == STYLE.WHITE) {
                genderIcon.setImageResource(R.drawable.sign_gender_secret_white);
                maleText.setBackgroundResource(R.drawable.bg_txt_gender_normal_white);
                maleText.setTextColor(getResources().getColor(R.color.white));
                femaleText.setBackgroundResource(R.drawable.bg_txt_gender_normal_white);
                femaleText.setTextColor(getResources().getColor(R.color.white));
            } else if (style == STYLE.GRAY) {
                genderIcon.setImageResource(R.drawable.sign_gender_secret);
                maleText.setBackgroundResource(R.drawable.bg_txt_gender_normal);
                maleText.setTextColor(getResources().getColor(R.color.B3B4B3));
                femaleText.setBackgroundResource(R.drawable.bg_txt_gender_normal);
                femaleText.setTextColor(getResources().getColor(R.color.B3B4B3));
            }

            maleText.setTag(STATUS.UNCHECKED);
            femaleText.setTag(STATUS.UNCHECKED);
        }

        if (null != genderClickListener) {
            genderClickListener.onGenderChanged();
        }
    }

    /**
     * Female is tested first. Because setGender never leaves both tags CHECKED, the order matters
     * only if tags are set elsewhere. Any other tag value, including null, counts as unchecked.
     */
    public GENDER getGender() {
        if (femaleText.getTag() != null && femaleText.getTag() instanceof STATUS &&
                femaleText.getTag() == STATUS.CHECKED) {
            return GENDER.FEMALE;
        } else if (maleText.getTag() != null && maleText.getTag() instanceof STATUS &&
                maleText.getTag() == STATUS.CHECKED) {
            return GENDER.MALE;
        } else {
            return GENDER.SECRET;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setOnGenderClickListener(OnGenderClickListener listener) {
        genderClickListener = listener;
    }

    /**
     * Repaints both options as unchecked and shows the secret icon for the new style. Tags are
     * left unchanged, so getGender returns the same value before and after.
     */
    public void setStyle(STYLE style) {
        this.style = style;
        if (style == STYLE.WHITE) {
            genderIcon.setImageResource(R.drawable.sign_gender_secret_white);
            femaleText.setBackgroundResource(R.drawable.bg_txt_gender_normal_white);
            femaleText.setTextColor(getResources().getColor(R.color.white));
            maleText.setBackgroundResource(R.drawable.bg_txt_gender_normal_white);
            maleText.setTextColor(getResources().getColor(R.color.white));
        } else if (style == STYLE.GRAY) {
            genderIcon.setImageResource(R.drawable.sign_gender_secret);
            femaleText.setBackgroundResource(R.drawable.bg_txt_gender_normal);
            femaleText.setTextColor(getResources().getColor(R.color.B3B4B3));
            maleText.setBackgroundResource(R.drawable.bg_txt_gender_normal);
            maleText.setTextColor(getResources().getColor(R.color.B3B4B3));
        }
    }

    /**
     * SECRET means neither option is checked.
     */
    public enum GENDER {
        MALE, FEMALE, SECRET
    }

    /**
     * Stored as the tag of each option's TextView and read back by the click handlers and
     * getGender.
     */
    public enum STATUS {
        CHECKED, UNCHECKED
    }

    public enum STYLE {
        WHITE, GRAY
    }
}
