package app.core.feature.user.privacy.view;

/**
 * What the privacy list presenter tells its page: the refresh spinner, the empty view, a first
 * page (L) or a further page, a user (I) whose hidden state changed, and failures.
 */
public interface PrivacyListView<L, I> {
    void showRefreshing();

    void hideRefreshing();

    void showEmptyView(boolean noData);

    void onRefreshResult(int action, L data);

    void onRequestFailed();

    void onNetworkError();

    void onLoadMoreResult(String action, L data);

    void onItemChanged(String action, I item);
}
