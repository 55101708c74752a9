/*
 * Compound view that shows one privilege as an icon and a title. All three constructors end in
 * init, which inflates the item layout into this LinearLayout and then looks up the two child
 * views. setIconAndTitle sets either part and skips -1, the value AnchorLevelCommon's lookups
 * return for an unknown code.
 */
package com.cmcm.user.anchor.level;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.livesdk.R;
import com.cmcm.view.LowMemImageView;

public class AnchorLevelPrivView extends LinearLayout {

    public TextView titleView;
    public LowMemImageView iconView;

    public AnchorLevelPrivView(Context context) {
        this(context, null);
    }

    public AnchorLevelPrivView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnchorLevelPrivView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_anchor_level_priv_item, this);
        initView();
    }

    public final void initView() {
        iconView = (LowMemImageView) findViewById(R.id.prerogative_icon);
        titleView = (TextView) findViewById(R.id.prerogative_tv);
    }

    /**
     * Each argument is applied on its own, so a code with a drawable but no title updates only the
     * icon and leaves the old text in place.
     */
    public void setIconAndTitle(int icon, int title) {
        if (iconView != null && icon != -1) {
            iconView.displayImage(icon);
        }
        if (titleView != null && title != -1) {
            titleView.setText(title);
        }
    }
}
