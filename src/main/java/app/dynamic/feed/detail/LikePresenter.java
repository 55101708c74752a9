/*
 * Sends like and comment actions for one feed and pages through its like list, translating server
 * result codes for the caller. Each of the three send methods wraps a LikeAddRequest and forwards
 * only codes 1, 2 and 4, always with null data. loadLikes keeps its paging state in page, loading
 * and likeConfig, whose list getLikes exposes, and applies each response on the main thread.
 */
package app.dynamic.feed.detail;

import com.app.common.http.HttpManager;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.presenter.bo.LikeBO;
import com.app.dynamic.presenter.bo.LikeConfig;

import app.common.thread.MainThreadExecutor;
import app.dynamic.feed.request.LikeAddRequest;
import app.dynamic.feed.request.LikeListRequest;
import app.net.callback.ResultCallback;

import java.util.List;

public class LikePresenter {

    /**
     * Must be non-null before sendLike, sendLikeOnItem or loadLikes, which read its ids and type.
     */
    public FeedBO feed = null;
    public LikeConfig likeConfig = null;

    public int page = 1;
    public boolean loading;

    public LikePresenter(FeedBO feed) {

        this.feed = feed;
        likeConfig = new LikeConfig();

    }

    /**
     * Uses the COMMENT feed type and passes summary in both id positions. like true is sent as 1
     * and false as 2.
     */
    public void sendComment(final boolean like, final String summary, final ResultCallback callback) {

        LikeAddRequest request = new LikeAddRequest(summary, summary, FeedBO.FeedType.COMMENT, like ? 1 : 2, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object data) {
                if (resultCode == 1) {
                    callback.onResult(1, null);
                } else if (resultCode == 2) {
                    callback.onResult(2, null);
                } else if (resultCode == 4) {
                    callback.onResult(4, null);
                }
            }
        });

        HttpManager.getInstance().send(request);

    }

    /**
     * like true is sent as 2 and false as 1. Result codes other than 1, 2 and 4 never reach
     * callback, so callers must not wait on them.
     */
    public void sendLike(final boolean like, final ResultCallback callback) {

        LikeAddRequest request = new LikeAddRequest(feed.getFeedId(), feed.getResourceId(), feed.getFeedType(), like ? 2 : 1, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object data) {
                if (resultCode == 1) {
                    callback.onResult(1, null);
                } else if (resultCode == 2) {
                    callback.onResult(2, null);
                } else if (resultCode == 4) {
                    callback.onResult(4, null);
                }
            }
        });

        HttpManager.getInstance().send(request);

    }

    /**
     * Same as sendLike, but targets the given rid instead of the feed's resource id.
     */
    public void sendLikeOnItem(final boolean like, final String rid, final ResultCallback callback) {

        LikeAddRequest request = new LikeAddRequest(feed.getFeedId(), rid, feed.getFeedType(), like ? 2 : 1, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object data) {
                if (resultCode == 1) {
                    callback.onResult(1, null);
                } else if (resultCode == 2) {
                    callback.onResult(2, null);
                } else if (resultCode == 4) {
                    callback.onResult(4, null);
                }
            }
        });

        HttpManager.getInstance().send(request);

    }

    /**
     * Returns the live list that loadLikes changes on the main thread, so callers holding it see
     * later pages appear in it.
     */
    public List<LikeBO> getLikes() {

        return likeConfig.getLikeList();

    }

    public void loadLikes(final ResultCallback callback) {

        // A call made while a load is in flight returns without ever invoking callback.
        if (loading) return;
        loading = true;

        // The cursor is the time of the item at index 0, the front where new pages are inserted,
        // or 0 on the first load.
        long lastId = likeConfig.getLikeList().size() == 0 ? 0L : likeConfig.getLikeList().get(0).getTime();

        LikeListRequest request = new LikeListRequest(page, feed.getFeedId(), feed.getResourceId()
                , lastId, feed.getFeedType(), new ResultCallback() {
            @Override
            public void onResult(final int resultCode, final Object data) {

                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {

                        // Cleared before any branch, so even a dropped result code allows the next
                        // load.
                        loading = false;
                        if (resultCode == 1) {
                            if (data != null && data instanceof LikeConfig) {
                                LikeConfig likeConfig1 = (LikeConfig) data;
                                likeConfig.setCount(likeConfig1.getCount());
                                // New items go to the front. For example, a first page of 20 fills
                                // the list, and the next request uses the time of the first of
                                // those 20 as its cursor.
                                likeConfig.getLikeList().addAll(0, likeConfig1.getLikeList());
                                // An empty page reports 4 and leaves page unchanged, so the same
                                // page is requested again next time. A non-empty page advances
                                // page by one.
                                if (likeConfig1.getLikeList().size() <= 0) {
                                    callback.onResult(4, data);
                                    return;
                                } else {
                                    page++;
                                }
                            }
                            // Also reached with code 1 when data is null or not a LikeConfig,
                            // leaving the list and page as they were.
                            callback.onResult(1, data);
                        } else if (resultCode == 2) {
                            callback.onResult(2, null);
                        }
                    }
                });

            }
        });

        HttpManager.getInstance().send(request);

    }

}
