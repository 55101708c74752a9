/*
 * A full-width settings row that shows an icon on the left and a translated label for one
 * SettingsMode. The constructor fixes layout, padding and text style once, and bind can then be
 * called again and again to switch the same view to another mode, which suits rows that are reused
 * for different entries.
 */
package com.quarenor.ui.settings;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarenor.R;
import com.quarenor.model.constant.SettingsMode;
import com.quarenor.system.translations.Sentence;

public class MainSettingsItemView extends TextView {

    public MainSettingsItemView(Context context) {
        super(context);

        // Set view
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Set padding
        final int padding = context.getResources().getDimensionPixelSize(R.dimen.spacingNormal);
        // The spacingNormal dimension, converted to whole pixels, is used on all four sides and
        // again as the gap between icon and text.
        setPadding(padding, padding, padding, padding);
        setCompoundDrawablePadding(padding);

        setTextAppearance(getContext(), R.style.TextAppearance_Medium);
    }

    /**
     * Each case sets the left drawable (the zeros leave the top, right and bottom slots empty) and
     * the label from Sentence together, so icon and text never mismatch; a mode with no case
     * leaves the previous icon and text in place.
     */
    public void bind(SettingsMode item) {
        switch (item) {
            case ACCOUNT:
                // Set Icon
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_account, 0, 0, 0);

                // Set Text
                setText(Sentence.get(R.string.account));
                break;

            case TERMS:
                // Set Icon
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_legal, 0, 0, 0);

                // Set Text
                setText(Sentence.get(R.string.about_terms_title));
                break;

            case CODE:
                // Set Icon
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_conduct, 0, 0, 0);

                // Set Text
                setText(Sentence.get(R.string.about_code_title));
                break;

            case SAFETY:
                // Set Icon
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_safety, 0, 0, 0);

                // Set Text
                setText(Sentence.get(R.string.about_safety_title));
                break;

            case PRIVACY:
                // Set Icon
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_privacy, 0, 0, 0);

                // Set Text
                setText(Sentence.get(R.string.about_privacy_title));
                break;

            case ABOUT:
                // Set Icon
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_about, 0, 0, 0);

                // Set Text
                setText(Sentence.get(R.string.about_about_title));
                break;

            case NOTIFICATIONS:
                // Set Icon
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_notify, 0, 0, 0);

                // Set Text
                setText(Sentence.get(R.string.notifications));
                break;

            case MESSAGES:
                // Set Icon
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comments, 0, 0, 0);

                // Set Text
                setText(Sentence.get(R.string.settings_messages));
                break;
        }
    }
}
