// Stand-in for the SyncScrolling library's EnhancedScrollView (not served by the registry): a
// plain ScrollView, which is all its callers use (getScrollY, scrollTo).
package com.xrigau.syncscrolling.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class EnhancedScrollView extends ScrollView {

    public EnhancedScrollView(Context context) {
        super(context);
    }

    public EnhancedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
