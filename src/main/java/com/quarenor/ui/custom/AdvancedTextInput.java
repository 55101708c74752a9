/*
 * A form input row that shows a hint-coloured text, an optional tooltip icon and the text of the
 * last selection. It works like the open input, with two differences. When enabled, the text
 * always uses the hint colour regardless of validity. Selecting something does not restyle the
 * row. The code-only constructor leaves the hint empty and sets no tooltip. The attribute
 * constructor reads both values from the layout, and updateViews applies them once the child views
 * are bound.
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

@EViewGroup(R.layout.custom_advanced_input_hint)
public class AdvancedTextInput extends AbstractAdvancedInput {

    @ViewById(R.id.custom_adv_input_open)
    TextView mHint;

    private final int               mTooltipRes;
    @ViewById(R.id.custom_adv_input_tooltipicon)
    ImageView                       mToolTipIcon;

    private String                  mDefaultHint = "lol";

    /**
     * constructor
     * 
     * @param pContext
     */
    public AdvancedTextInput(final Context pContext) {
        super(pContext);

        // An instance built in code has no attributes, so the hint is empty and a tooltip id of 0
        // makes updateViews hide the icon.
        mDefaultHint = "";
        mTooltipRes = 0;
    }

    /**
     * constructor
     * 
     * @param pContext
     * @param pAttributeSet
     */
    public AdvancedTextInput(Context pContext, AttributeSet pAttributeSet) {
        super(pContext, pAttributeSet);

        TypedArray vArr = pContext.obtainStyledAttributes(pAttributeSet, R.styleable.AdvancedInput_, 0, 0);
        // TypedArray.getString returns null when the attribute is absent, so the hint can be null
        // here.
        mDefaultHint = vArr.getString(7);
        mTooltipRes = vArr.getResourceId(4, 0);

        vArr.recycle();
    }

    @Override
    @AfterViews
    public void updateViews() {
        super.updateViews();

        // Any id that is not positive hides the tooltip icon with GONE.
        if (mTooltipRes > 0) {
            mToolTipIcon.setImageResource(mTooltipRes);
        } else {
            mToolTipIcon.setVisibility(View.GONE);
        }

        mHint.setTextSize(getDefaultFieldSize());
        mHint.setText(mDefaultHint);
    }

    @Override
    public void setStyle(boolean pIsValid) {
        super.setStyle(pIsValid);

        // Validity never changes this colour; only the enabled state picks between the hint and
        // disabled colours.
        if (isEnabled()) {
            mHint.setTextColor(getHintTextColor());
        } else {
            mHint.setTextColor(getDisabledTextColor());
        }
    }

    @Override
    public void select(Object pValue, String pText) {
        super.select(pValue, pText);

        // Unlike the open input, this only swaps the text and keeps the current colours.
        mHint.setText(pText);
    }
}
