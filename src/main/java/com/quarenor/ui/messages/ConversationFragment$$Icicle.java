/*
 * Icepick state helper for ConversationFragment that saves and restores mResultPager and
 * mOpenconversation as Serializable bundle entries. It chains to the TwooUserBindableFragment
 * helper, so the parent class's saved fields go through the same bundle.
 */
package com.quarenor.ui.messages;

import android.os.Bundle;

import com.quarenor.model.data.OpenConversation;
import com.quarenor.model.data.Pager;
import com.quarenor.ui.base.TwooUserBindableFragment$$Icicle;

import icepick.StateHelper;

public class ConversationFragment$$Icicle implements StateHelper<Bundle> {

    private final StateHelper<Bundle> parent = new TwooUserBindableFragment$$Icicle();

    /**
     * Prefixing each key with the class name keeps these entries from colliding with keys written
     * by the parent helper into the same bundle.
     */
    private static final String BASE_KEY = "com.quarenor.ui.messages.ConversationFragment$$Icicle.";

    public Bundle restoreInstanceState(Object object, Bundle bundle) {
        // A null bundle means nothing was saved; it returns null without assigning any fields or
        // calling the parent helper.
        if (bundle == null) {
            return null;
        }

        ConversationFragment target = (ConversationFragment) object;

        target.mResultPager = (Pager) bundle.getSerializable(BASE_KEY + "mResultPager");
        target.mOpenconversation = (OpenConversation) bundle.getSerializable(BASE_KEY + "mOpenconversation");
        return parent.restoreInstanceState(target, bundle);
    }

    public Bundle saveInstanceState(Object object, Bundle bundle) {
        ConversationFragment target = (ConversationFragment) object;
        // The parent's fields are written first, then this class's two fields are added to the
        // same bundle that is returned.
        parent.saveInstanceState(target, bundle);

        bundle.putSerializable(BASE_KEY + "mResultPager", target.mResultPager);
        bundle.putSerializable(BASE_KEY + "mOpenconversation", target.mOpenconversation);
        return bundle;
    }

}
