/*
 * One search feed section: a section type, an optional topic id and name, and its video items.
 */
package app.search.model;

import app.refresh.index.VideoListItem;

import java.util.ArrayList;

public class SearchResult {
    public int type;
    public int topicId;
    public String topicName;
    public ArrayList<VideoListItem> videoList = new ArrayList();

    public SearchResult(int i) {
        this.type = i;
    }
}
