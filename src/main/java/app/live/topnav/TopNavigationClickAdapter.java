package app.live.topnav;

import com.app.user.view.navigation.base.OnBaseTopNavigationClickListener;

/**
 * Empty default handlers, so a subclass only overrides the taps it cares about.
 */
public abstract class TopNavigationClickAdapter implements OnBaseTopNavigationClickListener {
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
