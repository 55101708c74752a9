/*
 * Loads the boost user list page by page, 20 entries per request, and hands the resulting view
 * items to a BoostListView. requestPage sends a PageListRequest and posts its result to the main
 * looper. There handleResult checks callback.isContextValid and then passes the result through
 * dispatchResponse to publishItems. The loading flag blocks overlapping requests in the meantime.
 * The page number, the accumulated users and myItem carry over between responses, so each
 * successful publish lists everything gathered since the last clear.
 */
package app.beam.boost.manager;

import android.os.Handler;
import android.os.Looper;

import com.app.common.http.HttpManager;
import com.app.live.boost.uplive.SelviTecMessageAdapter;
import com.app.live.boost.uplive.EmptyHolder;

import app.audio.game.boost.BoostUserInfo;
import app.audio.game.boost.BoostUserList;
import app.selvitec.request.PageListRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 分页加载助力用户列表
 */
public class SelviTecListLoader {
    public final BoostListView callback;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Page number of the last successful response; loadNextPage asks for page + 1, so after a
     * refresh that set it to 1 the next call requests page 2.
     */
    public int page = 1;
    /**
     * Users merged from successful responses since the last clear, kept in arrival order with
     * duplicates (by equals) skipped.
     */
    public final List<BoostUserInfo> items = new ArrayList<>();
    /**
     * The current user's own entry, shown first in the list; replaced only on responses requested
     * with needToast or isLoadMore.
     */
    public BoostUserInfo myItem = null;
    /**
     * Set before each request and cleared after a result is handled while the context is
     * valid, or by cancel.
     */
    public AtomicBoolean loading = new AtomicBoolean(false);

    public SelviTecListLoader(BoostListView callback, String liveId) {
        this.callback = callback;
    }

    public void loadNextPage() {
        // load next page
        requestPage(page + 1, false, false);
    }

    public void cancel() {
        // Removing all pending messages drops results not yet handled, so their handleResult never
        // runs; loading is cleared so a new request can start.
        handler.removeCallbacksAndMessages(null);
        loading.set(false);
    }

    public final void dispatchResponse(int type, Object data, boolean needToast, boolean isLoadMore, int page) {
        // Only type 1 with a BoostUserList counts as success; a null or other payload publishes a
        // failure with an empty item list.
        BoostUserList info = data instanceof BoostUserList ? (BoostUserList) data : null;
        boolean success = type == 1 && (data instanceof BoostUserList);

        if (success) {
            publishItems(true, info, needToast, isLoadMore, page);
        } else {
            publishItems(false, null, needToast, isLoadMore, page);
        }
    }

    public boolean isLoading() {
        return loading.get();
    }

    public final void requestPage(int page, boolean needToast, boolean isLoadMore) {
        // 正在加载时不重复请求
        if (loading.get()) {
            if (isLoadMore) {
                callback.stopRefresh(false);
            }
            return;
        }
        loading.set(true);
        // The lambda captures this call's page, needToast and isLoadMore, so the posted result
        // carries the values it was requested with.
        PageListRequest request = new PageListRequest(page, 20, (type, data) -> postResult(needToast, isLoadMore, page, type, data));
        HttpManager.getInstance().send(request);
    }

    public void refresh(boolean needToast, boolean isLoadMore) {
        // reload first page
        requestPage(1, needToast, isLoadMore);
    }

    private void handleResult(int type, Object data, boolean needToast, boolean isLoadMore, int page) {
        // When the context is no longer valid the result is discarded and loading stays set until
        // cancel is called.
        if (!callback.isContextValid()) {
            return;
        }

        dispatchResponse(type, data, needToast, isLoadMore, page);
        loading.set(false);
    }

    private void postResult(boolean needToast, boolean isLoadMore, int page, int type, Object data) {
        handler.post(() -> handleResult(type, data, needToast, isLoadMore, page));
    }

    public final void publishItems(boolean success, BoostUserList info, boolean needToast, boolean isLoadMore, int page) {

        List<SelviTecMessageAdapter.MessageItem> viewItems = new ArrayList<>();

        if (success) {
            boolean diff = true;
            this.page = page;

            if (isLoadMore) {
                // isLoadMore clears the accumulated users, so refresh(..., true) rebuilds the list
                // from this response; loadNextPage passes false and appends instead.
                items.clear();
            }

            if (needToast || isLoadMore) {
                myItem = info.getUser();
            }

            if (myItem != null) {
                viewItems.add(new SelviTecMessageAdapter.MessageItem(myItem, SelviTecMessageAdapter.Type.MY));
            }

            // Example: items [A, B] and a response of [B, C] give [A, B, C]; an empty or null user
            // list leaves items unchanged and reports diff as false.
            if (info.getUsers() != null && info.getUsers().size() > 0) {
                List<BoostUserInfo> items = info.getUsers();
                for (int i = 0, size = items.size(); i < size; i++) {
                    BoostUserInfo msg = items.get(i);
                    if (!this.items.contains(msg)) {
                        this.items.add(msg);
                    }
                }
            } else {
                diff = false;
            }

            for (int i = 0, size = this.items.size(); i < size; i++) {
                BoostUserInfo msg = this.items.get(i);
                viewItems.add(new SelviTecMessageAdapter.MessageItem(msg, SelviTecMessageAdapter.Type.USER));
            }

            // The LAST end marker is added only when there is at least one entry; with no entries
            // the view receives an empty list.
            if (viewItems.size() > 0) {
                viewItems.add(new SelviTecMessageAdapter.MessageItem(EmptyHolder.Status.END, SelviTecMessageAdapter.Type.LAST));
            }

            callback.onMessagesLoaded(true, viewItems, diff, needToast, isLoadMore);
        } else {
            // On failure the page, items and myItem are left as they were, and the view gets an
            // empty list with diff false.
            callback.onMessagesLoaded(false, viewItems, false, needToast, isLoadMore);
        }

    }
}
