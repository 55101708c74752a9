package app.core.feature.user.privacy.presenter;

import android.os.Handler;
import android.os.Looper;

import com.app.common.util.NetworkUtil;

import app.context.AppState;
import app.core.feature.user.privacy.view.PrivacyListView;
import app.user.privacy.callback.UserListCallback;
import app.user.privacy.model.UserInfo2;
import app.user.privacy.model.UserInfoList;
import app.user.privacy.service.UserListService;

/**
 * The privacy list page's presenter: loads the list of one type (friends, fans) page by page and
 * sets a user's hidden state through UserListService, handing the answers to the page on the main
 * thread. Without a network a load ends at once with a network error.
 */
public class PrivacyListPresenter implements UserListCallback<UserInfoList, UserInfo2> {
    public PrivacyListView<UserInfoList, UserInfo2> view;
    public final UserListService service = new UserListService();
    public final Handler handler = new Handler(Looper.getMainLooper());

    public PrivacyListPresenter(PrivacyListView<UserInfoList, UserInfo2> view) {
        this.view = view;
    }

    public void loadList(int page, String type) {
        if (view != null) {
            view.showRefreshing();
        }
        load(page, type);
    }

    public void loadMore(int page, String type) {
        load(page, type);
    }

    private void load(int page, String type) {
        if (!NetworkUtil.isNetworkAvailable(AppState.getApplication())) {
            post(new Runnable() {
                @Override
                public void run() {
                    view.hideRefreshing();
                    view.onNetworkError();
                }
            });
            return;
        }
        service.loadUserList(page, type, this);
    }

    public void changeItem(String type, UserInfo2 item) {
        service.setBlackStatus(type, item, this);
    }

    public void showEmpty(boolean noData) {
        if (view != null) {
            view.showEmptyView(noData);
        }
    }

    public void destroy() {
        view = null;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onFirstPage(String type, final UserInfoList list) {
        post(new Runnable() {
            @Override
            public void run() {
                view.hideRefreshing();
                view.onRefreshResult(1, list);
            }
        });
    }

    @Override
    public void onNextPage(final String type, final UserInfoList list) {
        post(new Runnable() {
            @Override
            public void run() {
                view.onLoadMoreResult(type, list);
            }
        });
    }

    @Override
    public void onLoadFailed() {
        post(new Runnable() {
            @Override
            public void run() {
                view.hideRefreshing();
                view.onRequestFailed();
            }
        });
    }

    @Override
    public void onSetBlackSuccess(final String type, final UserInfo2 info) {
        post(new Runnable() {
            @Override
            public void run() {
                view.onItemChanged(type, info);
            }
        });
    }

    @Override
    public void onSetBlackFailed() {
        post(new Runnable() {
            @Override
            public void run() {
                view.onRequestFailed();
            }
        });
    }

    /** Runs on the main thread while the page is still attached. */
    private void post(final Runnable r) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    r.run();
                }
            }
        });
    }
}
