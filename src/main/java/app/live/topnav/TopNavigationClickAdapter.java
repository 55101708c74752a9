/*
 * Gives empty bodies to four of the navigation click callbacks, so a subclass overrides only the
 * ones it needs; onClickFans stays abstract and must be written.
 */
package app.live.topnav;

public abstract class TopNavigationClickAdapter implements TopNavigationListener {
    @Override
    public void onClickMsg()
    {

    }

    @Override
    public void onClickRank()
    {

    }

    @Override
    public void onClickSearch()
    {

    }

    @Override
    public void onClickUpLive()
    {

    }
}
