/*
 * A LinearLayout row with a title, an optional icon and a summary, holding a typed value in data
 * whose validity is shown by recolouring the frame and title and toggling the icon's selected
 * state. Constructors read styled attributes, call setup() to inflate and bind a layout
 * (subclasses override it with their own), capture the title colour, then configure the icon.
 * select stores the value and display text and calls checkValidation, which asks the overridable
 * isValid.
 */
package com.quarenor.ui.custom.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;

public class InputSelector<T> extends LinearLayout {

    @Bind(R.id.title) TextView mTitle;
    @Bind(R.id.frame) ViewGroup mFrame;
    @Bind(R.id.icon) ImageView mIcon;
    @Bind(R.id.icon_container) ViewGroup mIconContainer;
    @Bind(R.id.icon_divider) View mIconDivider;
    @Bind(R.id.summary) TextView mSummary;
    protected boolean needsValidation;
    protected boolean showIconDivider;
    protected boolean isPreference;
    /**
     * Applied to the icon by setIcon; the two-argument constructor reads it from attribute index 1
     * before setIcon runs.
     */
    protected int iconGravity = Gravity.CENTER;
    /**
     * The selected value; base isValid only requires it to be non-null, while the text subclasses
     * also require it non-empty.
     */
    protected T data;
    /**
     * Restored to the title when the input is valid or disabled, taken from the layout before any
     * validation recolours it.
     */
    private int titleTextColor;

    public InputSelector(Context context) {
        super(context);
        // isPreference is still false here, so setup() inflates the non-preference layout, and
        // icon 0 then hides the icon container.
        setup();
        // Read here rather than in setup(), which the subclasses replace with their own layouts.
        titleTextColor = mTitle.getCurrentTextColor();
        setIcon(0);
    }

    public InputSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        isPreference = false;
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InputSelector, 0, 0);
        // 0 when absent, which setIcon treats as no icon.
        final int icon = a.getResourceId(0, 0);
        final String title = a.getString(2);
        final String summary = a.getString(5);
        needsValidation = a.getBoolean(6, false);
        showIconDivider = a.getBoolean(7, true);
        // Must be set before setup(), which picks its layout from it; with no such attribute it
        // defaults to true, giving the preference layout.
        isPreference = a.getBoolean(8, true);
        iconGravity = a.getInt(1, Gravity.CENTER);
        a.recycle();
        setup();
        titleTextColor = mTitle.getCurrentTextColor();
        setIcon(icon);
        // Dispatches to the subclass override, so the text subclasses show the summary attribute
        // as the input's hint instead.
        setDefaults(title, summary);
    }

    public void setValidation(boolean validation) {
        this.needsValidation = validation;
    }

    public boolean isValid() {
        return data != null;
    }

    public void select(T data, String textToShow, String titleText) {
        mTitle.setText(titleText);
        select(data, textToShow);
    }

    public void select(T data, String textToShow) {
        this.data = data;
        mSummary.setText(textToShow);
        checkValidation();
    }

    protected void setup() {
        if (isPreference) {
            inflate(getContext(), 2130903241, this);
        } else {
            inflate(getContext(), 2130903162, this);
        }
        ButterKnife.bind(this);
    }

    public void setDefaults(String title, String summary) {
        mTitle.setText(title);
        mSummary.setText(summary);
    }

    /**
     * Any positive resource id shows the container; 0 or less hides it with GONE so it takes no
     * space, and gravity and divider settings only apply on the shown path.
     */
    public void setIcon(int icon) {
        if (icon > 0) {
            mIconContainer.setVisibility(View.VISIBLE);
            mIcon.setImageResource(icon);
            // The cast needs the icon's parent to be a LinearLayout; other parents' params would
            // throw ClassCastException.
            final LayoutParams iconParams = (LayoutParams) mIcon.getLayoutParams();
            iconParams.gravity = iconGravity;
            mIcon.setLayoutParams(iconParams);
            // INVISIBLE keeps the divider's space, so the row width does not change with
            // showIconDivider.
            mIconDivider.setVisibility(showIconDivider ? VISIBLE : INVISIBLE);
        } else {
            mIconContainer.setVisibility(View.GONE);
        }
    }

    public void checkValidation() {
        // A disabled view is shown neutral whatever needsValidation and isValid say, and its icon
        // keeps whatever selected state it had.
        if (this.isEnabled()) {
            // The icon tracks validity even when needsValidation is false; for example, null data
            // with needsValidation false unselects the icon but leaves frame and title alone.
            if (isValid()) {
                if (needsValidation) {
                    mFrame.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    mTitle.setTextColor(titleTextColor);
                }
                mIcon.setSelected(true);
            } else {
                if (needsValidation) {
                    mFrame.setBackgroundColor(getResources().getColor(2131492868));
                    mTitle.setTextColor(getResources().getColor(2131492934));
                }
                mIcon.setSelected(false);
            }
        } else {
            mFrame.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            mTitle.setTextColor(titleTextColor);
        }
    }

    public T getData() {
        return data;
    }

}
