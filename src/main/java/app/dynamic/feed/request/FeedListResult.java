/*
 * Holds one parsed page of feeds; FeedListRequest fills insExpire, hasNext and feeds, while
 * FeedLineRequest fills only feeds.
 */
package app.dynamic.feed.request;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.presenter.bo.UserBO;

import java.util.ArrayList;
import java.util.List;

public class FeedListResult {
    public int insExpire;
    public boolean hasNext;
    public List<FeedBO> feeds = new ArrayList<>();
    public List<UserBO> users = new ArrayList<>();
    public String rid;
    public Object extra;
    public int code;
}
