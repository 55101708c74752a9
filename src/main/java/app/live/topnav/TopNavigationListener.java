/*
 * Callbacks, one for each click target on a top navigation bar: Msg, Rank, Search, Fans and
 * UpLive.
 */
package app.live.topnav;

public interface TopNavigationListener
{
    void onClickMsg();

    void onClickRank();

    void onClickSearch();

    void onClickFans();

    void onClickUpLive();
}
