package com.quarenor.ui.profile.listitem;

import android.content.Context;
import android.widget.TextView;

/**
 * One profile detail shown as a tag (the favourites category): its value, with the option's icon
 * when it has one (0 for none).
 */
public class ProfileDetailEntryTagView extends TextView {

    public ProfileDetailEntryTagView(Context context) {
        super(context);
    }

    public void bind(String value, int iconId) {
        setText(value);
        setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
    }
}
