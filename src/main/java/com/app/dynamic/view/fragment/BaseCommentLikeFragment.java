/*
 * Base fragment that holds a shared bottom layout for comment and like controls, plus an empty
 * onLikeUpdate hook that subclasses override.
 */
package com.app.dynamic.view.fragment;

import com.app.dynamic.view.widget.DynamicBottomLayout;
import com.app.user.fra.BaseFra;

public class BaseCommentLikeFragment extends BaseFra {

    public DynamicBottomLayout bottomLayout = null;

    public void setBottomLayout(DynamicBottomLayout layout) {
        this.bottomLayout = layout;
    }

    public void onLikeUpdate() {
    }
}
