package com.quarenor.ui.profile.listitem;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One category of the own profile's details in the edit list: its name with the category's icon,
 * and how complete it is (percent of its details filled in).
 */
public class MyProfileEditCategoryView extends TextView {

    public MyProfileEditCategoryView(Context context) {
        super(context);
        // the list (LinearListView) adds its rows with the row's own layout params
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void bind(String category, Integer iconId, int completeness) {
        setText(category + " (" + completeness + "%)");
        setCompoundDrawablesWithIntrinsicBounds(iconId != null ? iconId : 0, 0, 0, 0);
    }
}
