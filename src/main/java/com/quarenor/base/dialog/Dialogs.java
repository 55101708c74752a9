package com.quarenor.base.dialog;

import androidx.fragment.app.FragmentManager;
import android.view.View;

/**
 * A dialog of the app: shown through a fragment manager, it reports its action to one listener.
 */
public interface Dialogs {

    /** Where a dialog shown at an anchor view sits relative to it. */
    @interface Locate {
    }

    void setListener(DialogListener listener);

    void onPositiveAction(Object item);

    void onNegativeAction(Object item);

    void onNeutralAction(Object item);

    void show(FragmentManager manager);

    void showAt(FragmentManager manager, View anchor, @Locate int locate, int offsetx, int offsety);
}
