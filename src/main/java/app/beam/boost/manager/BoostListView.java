/*
 * Callback surface a list loader uses to deliver a page of boost messages, end a refresh, and
 * check the view still exists.
 */
package app.beam.boost.manager;

import com.app.live.boost.uplive.SelviTecMessageAdapter;

import java.util.List;

public interface BoostListView {
    void onMessagesLoaded(boolean success, List<SelviTecMessageAdapter.MessageItem> messages,
                          boolean canRefresh, boolean canLoadMore, boolean isRefresh);

    void stopRefresh(boolean isRefresh);

    boolean isContextValid();
}
