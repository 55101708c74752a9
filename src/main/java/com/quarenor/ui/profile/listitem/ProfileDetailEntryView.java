package com.quarenor.ui.profile.listitem;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarenor.R;

/**
 * One profile detail row: its label, its value (with the detail's icon when it has one, and the
 * match mark when the value matches what the current user looks for) and a divider below.
 */
public class ProfileDetailEntryView extends LinearLayout {

    private final TextView mLabel;
    private final TextView mValue;
    private final View mDivider;

    public ProfileDetailEntryView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mLabel = new TextView(context);
        mValue = new TextView(context);
        mDivider = new View(context);
        addView(mLabel);
        addView(mValue);
        addView(mDivider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    public void bind(String label, String value, boolean match) {
        bind(label, value, 0, match);
    }

    public void bind(String label, String value, int iconId, boolean match) {
        mLabel.setText(label);
        mValue.setText(value);
        mValue.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, match ? R.drawable.ic_smartmatch_green : 0, 0);
    }

    public void setDivider(boolean show) {
        mDivider.setVisibility(show ? VISIBLE : GONE);
    }
}
