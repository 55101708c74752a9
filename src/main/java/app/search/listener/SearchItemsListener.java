/*
 * Callback that receives the merged list of search feed items once loaded.
 */
package app.search.listener;

import app.refresh.index.VideoListItem;

import java.util.ArrayList;

public interface SearchItemsListener {
    void onItemsLoaded(ArrayList<VideoListItem> items);
}
