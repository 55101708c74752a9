/*
 * Action for a user-browsing screen. It always holds a gender and a blurred image URI. It may also
 * hold a browsing mode, pager, start position and filter flag, which are used to build the intent
 * that starts browsing.
 */
package com.quarenor.system.action.actions;

import android.content.Context;
import android.content.Intent;

import com.quarenor.model.constant.BrowsingMode;
import com.quarenor.model.data.Pager;
import com.quarenor.ui.helper.IntentHelper;

public class BrowseUsers extends Action {

    private BrowsingMode mBrowsingMode;

    /**
     * -1 means no position; the short constructor leaves it at -1, so hasIntentToFire is false.
     */
    private int mPosition = -1;

    private Pager mPager;

    private final String mGender;

    private final String mCurrentBlurredUri;

    private boolean useFilter;

    public BrowseUsers(Name name, BrowsingMode browsingMode, int position, Pager pager, String gender, String currentBlurredUri, boolean useFilter) {
        super(name);
        mBrowsingMode = browsingMode;
        mPosition = position;
        mPager = pager;
        mGender = gender;
        mCurrentBlurredUri = currentBlurredUri;
        this.useFilter = useFilter;
    }

    public BrowseUsers(Name name, String gender, String currentBlurredUri) {
        super(name);
        mGender = gender;
        mCurrentBlurredUri = currentBlurredUri;
    }

    /**
     * True only when mode, pager and position are all set; for example, position 0 with a mode and
     * pager gives true, while -1 gives false.
     */
    public boolean hasIntentToFire() {
        return mBrowsingMode != null && mPager != null && mPosition >= 0;
    }

    /**
     * Does not check hasIntentToFire itself; after the short constructor it passes a null mode, a
     * null pager and -1.
     */
    public Intent getIntentToFireIfOk(Context context) {
        return IntentHelper.getIntentStartBrowsing(context, mBrowsingMode, mPosition, mPager, useFilter);
    }

    public String getGender() {
        return mGender;
    }

    public String getCurrentBlurredUri() {
        return mCurrentBlurredUri;
    }
}
