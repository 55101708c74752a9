/*
 * Shows one advanced search-filter option as a row with a text label and a leading icon. The
 * constructor inflates the row layout into the item itself and binds its title view. bind reads
 * the label and name from the current cursor row through AdvancedfilterCursor. It then picks the
 * icon from the option's name. For hair colour, the choice also depends on the current user's
 * gender taken from State.
 */
package com.quarenor.ui.searchfilter;

import android.content.Context;
import android.database.Cursor;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.constant.GenderEnum;
import com.quarenor.system.state.State;
import com.quarenor.system.storage.sql.advancedfilter.AdvancedfilterCursor;

/**
 Advanced Options in Filter List
 */
public class AdvancedFilterItem extends LinearLayout {
    /**
     * Filled by ButterKnife.bind in the constructor, so it is non-null once construction finishes.
     */
    @Bind(R.id.title) TextView mTitle;

    public AdvancedFilterItem(Context context) {
        super(context);
        // The layout must be inflated into this view before ButterKnife.bind, because binding
        // looks the title view up among these children.
        inflate(context, 2130903106, this);
        ButterKnife.bind(this);
    }

    /**
     * Call once per displayed row; the cursor must already be positioned on that row, because both
     * wrappers read its current position.
     */
    public void bind(Cursor cursor,State state) {
        AdvancedfilterCursor filterCursor = new AdvancedfilterCursor(cursor);
        // Clears any earlier icon first, so that a reused row whose name matches none of the cases
        // below ends up with no icon instead of keeping a stale one.
        mTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mTitle.setText(filterCursor.getLabel());
        bindIcon(cursor,state);
    }

    /**
     * Each check is an exact, case-sensitive string comparison on the row's name; an unmatched
     * name leaves whatever drawable was set before this call.
     */
    public void bindIcon(Cursor cursor,State state){
        String item = new AdvancedfilterCursor(cursor).getName();

        if (item.equals("silhouette")){
            mTitle.setCompoundDrawablesWithIntrinsicBounds(2130837729, 0, 0, 0);
        }
        if (item.equals("length")){
            mTitle.setCompoundDrawablesWithIntrinsicBounds(2130837744, 0, 0, 0);
        }
        if (item.equals("haircolor")){
            // Needs a current user in state: a user whose gender resolves to MALE gets one
            // hair-colour icon, and any other gender gets the alternative.
            if (GenderEnum.getGenderByName(state.getCurrentUser().getGender()).equals(GenderEnum.MALE)) {
                mTitle.setCompoundDrawablesWithIntrinsicBounds(2130837742, 0, 0, 0);
            } else {
                mTitle.setCompoundDrawablesWithIntrinsicBounds(2130837741, 0, 0, 0);
            }
        }
        if(item.equals("eyecolor")){
            mTitle.setCompoundDrawablesWithIntrinsicBounds(2130837724, 0, 0, 0);
        }
        if(item.equals("ethnicity")){
            mTitle.setCompoundDrawablesWithIntrinsicBounds(2130837723, 0, 0, 0);
        }
        if (item.equals("lovestate")) {
            mTitle.setCompoundDrawablesWithIntrinsicBounds(2130837828, 0, 0, 0);
        }
        if (item.equals("children")) {
            mTitle.setCompoundDrawablesWithIntrinsicBounds(2130837750, 0, 0, 0);
        }
        if (item.equals("zodiacsign")) {
            mTitle.setCompoundDrawablesWithIntrinsicBounds(2130837873, 0, 0, 0);
        }
        if (item.equals("drinking")) {
            mTitle.setCompoundDrawablesWithIntrinsicBounds(2130837721, 0, 0, 0);
        }
        if (item.equals("smoking")) {
            mTitle.setCompoundDrawablesWithIntrinsicBounds(2130837846, 0, 0, 0);
        }
        if (item.equals("sports")) {
            mTitle.setCompoundDrawablesWithIntrinsicBounds(2130837849, 0, 0, 0);
        }
        if (item.equals("travelling")) {
            mTitle.setCompoundDrawablesWithIntrinsicBounds(2130837864, 0, 0, 0);
        }
        if (item.equals("language")) {
            mTitle.setCompoundDrawablesWithIntrinsicBounds(2130837751, 0, 0, 0);
        }
        if (item.equals("gender")) {
            mTitle.setCompoundDrawablesWithIntrinsicBounds(2130837736, 0, 0, 0);
        }
        if (item.equals("orientation")) {
            mTitle.setCompoundDrawablesWithIntrinsicBounds(2130837828, 0, 0, 0);
        }
    }
}
