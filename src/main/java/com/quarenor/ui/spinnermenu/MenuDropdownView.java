/*
 * A dropdown row that inflates its own layout into itself and binds a title and a subtitle view.
 * bind then fills both and decides from a selected code whether the subtitle shows and how it is
 * formatted.
 */
package com.quarenor.ui.spinnermenu;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;

public class MenuDropdownView extends LinearLayout {

    @Bind(R.id.menu_dropdown_entry_title) TextView mTitle;
    @Bind(R.id.menu_dropdown_entry_subtitle) TextView mSubtitle;

    public MenuDropdownView(Context context) {
        super(context);
        inflate(context, R.layout.view_menu_dropdown, this);
        ButterKnife.bind(this);
    }

    /**
     * A null title or subTitle leaves the previous text in place, so a reused view can keep old
     * text. When selected == 2 the subtitle is hidden but still set, wrapped in parentheses, so
     * "Today" becomes "( Today )". Any other value shows the subtitle unwrapped.
     */
    public void bind(String title, String subTitle, int selected) {
        if (selected == 2) {
            mSubtitle.setVisibility(GONE);
            if (title != null) {
                mTitle.setText(title);
            }
            if (subTitle != null) {
                mSubtitle.setText("( " + subTitle + " )");
            }
        } else {
            mSubtitle.setVisibility(VISIBLE);
            if (title != null) {
                mTitle.setText(title);
            }
            if (subTitle != null) {
                mSubtitle.setText(subTitle);
            }
        }
    }

}
