/*
 * Displays one filter entry read from a cursor row, with its label as the title and its selected
 * options as the subtitle. For the "length" entry the subtitle is a range: the smallest and
 * largest selected numeric keys are looked up among the possible options. For any other entry it
 * is a comma-separated list of the values of the selected options. Delete and edit clicks post the
 * bound entry on the component bus with CLICK or UPDATE respectively, so bind must have run before
 * the row is clicked.
 */
package com.quarenor.ui.searchfilter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.data.FilterEntry;
import com.quarenor.model.data.FilterPair;
import com.quarenor.system.event.Bus;
import com.quarenor.system.translations.Sentence;
import com.quarenor.util.AdvancedFilterUtil;
import com.quarenor.util.UIUtil;

import java.util.HashMap;

public class AdvancedFiltedSelectedItem extends RelativeLayout {

    @Bind(R.id.title)
    TextView mTitle;

    @Bind(R.id.subtitle)
    TextView mSubTitle;

    @Bind(R.id.divider)
    View mDivider;

    /**
     * Entry from the most recent bind; it stays null until bind runs, and the click handlers post
     * it as it is.
     */
    private FilterEntry entry;


    public AdvancedFiltedSelectedItem(final Context context) {
        super(context);

        inflate(context, R.layout.item_advancedfilter_selected, this);
        ButterKnife.bind(this);
    }


    public void bind(final Cursor cursor) {
        entry = AdvancedFilterUtil.getEntryFromCursor(cursor);
        // The divider is hidden on the cursor's last row, so only rows between items show one.
        UIUtil.switchVisibility(mDivider, !cursor.isLast());

        mTitle.setText(entry.getLabel());

        if (entry.getName().equals("length")) {
            // The start values let the first parsed option replace both bounds. For example,
            // selections "170", "150" and "185" give min 150 and max 185. With no selections min
            // and max keep these start values and are looked up as keys like any others.
            int max = 0;
            int min = Integer.MAX_VALUE;

            if (entry.getSelectedOptions() != null) {
                for (String selectedOption : entry.getSelectedOptions()) {
                    // Integer.parseInt throws NumberFormatException for a non-numeric option, and
                    // this loop sits outside the try block below.
                    final int selectedOptionInt = Integer.parseInt(selectedOption);
                    if (max < selectedOptionInt) {
                        max = selectedOptionInt;
                    }
                    if (min > selectedOptionInt) {
                        min = selectedOptionInt;
                    }
                }
            }

            String minText = "";
            String maxText = "";

            // Any exception thrown while scanning is swallowed, and minText and maxText keep
            // whatever was matched before it.
            try {
                for (FilterPair possibleOption : entry.getPossibleOptions()) {
                    if (possibleOption.getKey().equals(String.valueOf(min))) {
                        minText = possibleOption.getValue();
                    }

                    if (possibleOption.getKey().equals(String.valueOf(max))) {
                        maxText = possibleOption.getValue();
                    }
                }
            } catch (Exception e) {

            }

            // Fills the "min" and "max" placeholders of the search_filter_height sentence.
            HashMap<String, Object> replace = new HashMap<>();
            replace.put("min", minText);
            replace.put("max", maxText);

            mSubTitle.setText(Sentence.from(R.string.search_filter_height).put(replace).format());
        } else {
            StringBuilder sb = new StringBuilder();
            // Values are appended in the order of the possible options, not the order they were
            // selected. For example, selected keys {b, a} with possible options a then b yield "A,
            // B, ", which is then trimmed.
            for (FilterPair possibleOption : entry.getPossibleOptions()) {
                if (entry.getSelectedOptions() != null
                        && entry.getSelectedOptions().size() > 0
                        && entry.getSelectedOptions().contains(possibleOption.getKey())) {
                    sb.append(possibleOption.getValue() + ", ");
                }
            }
            // strip the trailing ", " separator when anything was appended
            mSubTitle.setText(sb.length() >= 2 ? sb.toString().substring(0, sb.toString().length() - 2) : "");
        }
    }

    @OnClick(R.id.delete)
    protected void onClickDelete() {
        Bus.COMPONENT.post(new ComponentEvent(AdvancedFiltedSelectedItem.class, ComponentEvent.Action.CLICK, entry));
    }

    @OnClick(R.id.edit_layout)
    protected void onClickChange() {
        Bus.COMPONENT.post(new ComponentEvent(AdvancedFiltedSelectedItem.class, ComponentEvent.Action.UPDATE, entry));

    }
}
