/*
 * A form input row made of a hint text and an icon whose selected state shows an on/off choice.
 * The constructor reads the hint and an icon resource from layout attributes, falling back to the
 * launcher icon. updateViews applies them once the child views are bound. The boolean select
 * overload passes the value to the base select with empty text and marks the icon selected or
 * unselected. setStyle only looks at whether the input is enabled.
 */
package com.quarenor.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarenor.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.custom_advanced_input_icon)
public class AdvancedToggleInput extends AbstractAdvancedInput {

    @ViewById(R.id.custom_adv_input_hint)
    TextView    mHint;

    @ViewById(R.id.custom_adv_input_icon)
    ImageView   mIcon;

    private int mIconRes;

    private String mDefaultHint = "lol";

    public AdvancedToggleInput(Context pContext, AttributeSet pAttributeSet) {
        super(pContext, pAttributeSet);

        TypedArray vArr = pContext.obtainStyledAttributes(pAttributeSet, R.styleable.AdvancedInput_, 0, 0);
        mDefaultHint = vArr.getString(7);
        // When the attribute is absent, the launcher drawable stands in, so the icon view always
        // receives an image.
        mIconRes = vArr.getResourceId(5, R.drawable.ic_launcher);
        vArr.recycle();
    }

    @Override
    @AfterViews
    public void updateViews() {
        super.updateViews();

        mHint.setTextColor(getHintTextColor());
        mHint.setTextSize(getDefaultFieldSize());
        mHint.setText(mDefaultHint);

        mIcon.setImageDrawable(getResources().getDrawable(mIconRes));
    }

    /**
     * The choice is shown by the icon's selected flag rather than by text, which is why empty text
     * goes to the base select.
     */
    public void select(Object pValue, boolean pSelected) {
        super.select(pValue, "");

        mIcon.setSelected(pSelected);
    }

    @Override
    public void setStyle(boolean pIsValid) {
        super.setStyle(pIsValid);

        // Validity is ignored here: the hint colour applies whenever the row is enabled, and the
        // disabled colour otherwise.
        if (isEnabled()) {
            mHint.setTextColor(getHintTextColor());
        } else {
            mHint.setTextColor(getDisabledTextColor());
        }
    }
}
