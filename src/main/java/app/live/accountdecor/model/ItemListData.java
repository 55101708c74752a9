/*
 * Keeps its list in items rather than content, so the inherited hasContent stays false unless
 * content is set separately.
 */
package app.live.accountdecor.model;

import java.util.List;

import app.linkv.activity.FollowUserItem;

public class ItemListData extends ContentHolder {

    public List<FollowUserItem> items;

    public ItemListData(List<FollowUserItem> items) {
        this.items = items;
    }

}
