/*
 * Frame layout that shows exactly one of two icons depending on a position value.
 */
package com.cmcm.user.recommend.view.view;

import android.widget.FrameLayout;
import android.widget.ImageView;

public class FollowBubbleView extends FrameLayout {

    public ImageView firstIcon;
    public ImageView secondIcon;

    protected FollowBubbleView() {
        super(null);
    }

    /**
     * Does nothing unless both icons are set; 1 shows the first icon, and any other value shows
     * the second.
     */
    public void setShowPosition(int currentPlayerPosition) {
        if (firstIcon == null || secondIcon == null) {
            return;
        }

        if (currentPlayerPosition == 1) {
            firstIcon.setVisibility(VISIBLE);
            secondIcon.setVisibility(GONE);
        } else {
            firstIcon.setVisibility(GONE);
            secondIcon.setVisibility(VISIBLE);
        }
    }


}
