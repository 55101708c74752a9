/*
 * A form input row whose text starts as a hint from its layout attributes and, once something is
 * selected, shows the selected text in a colour that reflects validity. The constructor reads the
 * hint and an optional tooltip icon resource. updateViews runs once the annotated child views are
 * bound, and it applies both values along with the base field size. setStyle and select later
 * restyle and refill the same text view, so they depend on updateViews having bound it first.
 */
package com.quarenor.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarenor.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.custom_advanced_input_open)
public class AdvancedOpenInput extends AbstractAdvancedInput {

    @ViewById(R.id.custom_adv_input_open)
    TextView mOpen;

    private final int               mTooltipRes;
    @ViewById(R.id.custom_adv_input_tooltipicon)
    ImageView                       mToolTipIcon;

    private String                  mDefaultHint;

    /**
     * constructor
     * 
     * @param pContext
     * @param pAttributeSet
     */
    public AdvancedOpenInput(Context pContext, AttributeSet pAttributeSet) {
        super(pContext, pAttributeSet);
        // Attributes are read by index within the AdvancedInput_ styleable array, and the array
        // must be recycled once these reads are done.
        TypedArray vArr = pContext.obtainStyledAttributes(pAttributeSet, R.styleable.AdvancedInput_, 0, 0);
        mDefaultHint = vArr.getString(7);
        // A missing tooltip attribute yields 0, and updateViews then hides the icon.
        mTooltipRes = vArr.getResourceId(4, 0);
        vArr.recycle();
    }

    @Override
    @AfterViews
    public void updateViews() {
        super.updateViews();

        // Only a positive resource id counts as a tooltip; otherwise the icon is removed from the
        // layout with GONE.
        if (mTooltipRes > 0) {
            mToolTipIcon.setImageResource(mTooltipRes);
        } else {
            mToolTipIcon.setVisibility(View.GONE);
        }

        mOpen.setTextSize(getDefaultFieldSize());
        mOpen.setText(mDefaultHint);
    }

    @Override
    public void setStyle(boolean pIsValid) {
        super.setStyle(pIsValid);

        // A disabled input always gets the disabled colour, whatever pIsValid says; an enabled but
        // invalid input falls back to the hint colour.
        if (isEnabled()) {
            if (pIsValid) {
                mOpen.setTextColor(getDefaultTextColor());
            } else {
                mOpen.setTextColor(getHintTextColor());
            }
        } else {
            mOpen.setTextColor(getDisabledTextColor());
        }
    }

    @Override
    public void select(Object pValue, String pText) {
        super.select(pValue, pText);

        // isValid() is read after the base select has run, so the colour matches the state that
        // call left behind.
        setStyle(isValid());
        mOpen.setText(pText);
    }
}
