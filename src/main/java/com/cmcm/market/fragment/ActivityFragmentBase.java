/*
 * Abstract BaseFra subclass that declares a listener for red-dot visibility changes at a given
 * index.
 */
package com.cmcm.market.fragment;

import com.cmcm.user.fra.BaseFra;

public abstract class ActivityFragmentBase extends BaseFra {

    public interface OnSetReddotVisibilityListener {
        void onReddotVisibilityChanged(boolean visible, int index);
    }
}
