/*
 * Contract for a list or grid that loads pages endlessly: the owner reports page results through
 * the notify methods and gets next-page and retry requests through the listeners set here.
 */
package com.quarenor.ui.custom.data.endless;

import android.content.Context;
import android.widget.ListAdapter;

public interface EndlessAbsListview {

    Mode getMode();

    void notifyErrorWhileLoadingPage();

    void setRequestedNextPageListener(EndlessAbsListviewListener.OnRequestedNextPageListener listener);

    void setRequestedRetryListener(EndlessAbsListviewListener.OnRequestedRetryListener listener);

    void notifyMayHaveMorePages();

    void notifyNoMorePages();

    void setMode(Mode endlesslyUp);

    ListAdapter getAdapter();

    Context getContext();

    void notifyRespondedPeople(int responded);

    void reset();

    enum Mode {
        ENDLESSLY_DOWN, ENDLESSLY_UP
    }
}
