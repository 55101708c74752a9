package app.module.search.adapter;

import android.view.View;

import com.app.search.adapter.HistoryAdapter;
import com.app.user.BaseAnchorAct;

/** A search-history row's delayed click: opens the page of the user whose id the row holds as its tag. */
public class HistoryClickRunnable implements Runnable {
    private final HistoryAdapter adapter;
    private final View view;

    public HistoryClickRunnable(HistoryAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void run() {
        Object tag = view.getTag();
        if (tag != null) {
            BaseAnchorAct.openAnchorPageWithVideo(adapter.mCtx, tag.toString(), null, 0, true, -1);
        }
    }
}
