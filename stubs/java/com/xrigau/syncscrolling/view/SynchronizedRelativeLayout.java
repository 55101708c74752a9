// Stand-in for the SyncScrolling library's SynchronizedRelativeLayout (not served by the
// registry): a plain RelativeLayout; its callers only find it by id.
package com.xrigau.syncscrolling.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SynchronizedRelativeLayout extends RelativeLayout {

    public SynchronizedRelativeLayout(Context context) {
        super(context);
    }

    public SynchronizedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
