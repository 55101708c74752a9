/*
 * Abstract fragment base over BaseFra that only adds a success-and-id result callback type.
 */
package com.app.market.fragment;

import com.app.user.fra.BaseFra;

public abstract class ActivityFragmentBase  extends BaseFra {

    public interface ResultCallback {
        public void onResult(boolean isSuccess, int amiId);
    }
}
