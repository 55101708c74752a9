package com.quarenor.ui.empty.pages;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;

/**
 *
 * This is the white fullpage abstract message which is shown in case the
 * list would show zero result items (or the conversation is empty)
 *
 */
public class AbstractEmptyPage extends RelativeLayout {

    @Bind(R.id.textView_empty_message)
    TextView mMessage;

    @Bind(R.id.imageView_empty_icon)
    ImageView mIcon;

    @Bind(R.id.textView_empty_title)
    TextView mTitle;

    @Bind(R.id.textView_empty_description)
    TextView mDescription;

    @Bind(R.id.textView_empty_button)
    TextView mButton;

    public String mDefaultMessage;

    /** The cost row of A's promotion pages (their layout custom_abstract_empty_page), set by their `_` class. */
    TextView mCost;

    /**
     * Subclasses set up their views right after super(), so inflate and bind must both finish here
     * first.
     */
    public AbstractEmptyPage(Context context) {
        super(context);
        inflate(context, R.layout.page_empty, this);
        // Must follow inflate, because the bound views exist only once page_empty is inflated into
        // this layout.
        ButterKnife.bind(this);
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int padding = getResources().getDimensionPixelSize(R.dimen.base_padding_large);
        setPadding(padding, padding, padding, padding);
    }
}
