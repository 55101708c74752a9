package com.quarenor.ui.profile.listitem;

import android.content.Context;
import android.widget.TextView;

/**
 * The title of one category of profile details, with the category's icon when it has one.
 */
public class ProfileDetailTitleView extends TextView {

    public ProfileDetailTitleView(Context context) {
        super(context);
    }

    public void bind(String title, Integer iconId) {
        setText(title);
        setCompoundDrawablesWithIntrinsicBounds(iconId != null ? iconId : 0, 0, 0, 0);
    }
}
