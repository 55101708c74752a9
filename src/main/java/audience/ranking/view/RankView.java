/*
 * Screen operations RankPresenter calls to show loading, errors and rankings.
 */
package audience.ranking.view;

public interface RankView<T> {

    void showLoading();

    void showError();

    void showRanking(int what, T result);

    void hideLoading();

    void setLoading(boolean isLoading);
}
