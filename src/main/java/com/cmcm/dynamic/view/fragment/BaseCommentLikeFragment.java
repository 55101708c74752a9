/*
 * Base for the comment and like pages: holds the bottom input layout given through
 * setBottomLayout, and close does nothing here.
 */
package com.cmcm.dynamic.view.fragment;

import com.cmcm.dynamic.view.widget.DynamicBottomLayout;
import com.cmcm.user.fra.BaseFra;

public class BaseCommentLikeFragment extends BaseFra {
    public DynamicBottomLayout bottomLayout = null;

    public void setBottomLayout(DynamicBottomLayout bottomLayout) {
        this.bottomLayout = bottomLayout;
    }

    public void close() {
    }

}
