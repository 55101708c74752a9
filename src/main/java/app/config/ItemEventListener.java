package app.config;

/**
 * One callback per channel event, each given the ChannelManager.ChannelIdList. Only select,
 * deselect, move, change and position change also get an int from. None has a default, so
 * implementers must supply all sixteen.
 */
public interface ItemEventListener {

    void onChannelSelected(ChannelManager.ChannelIdList value, int from);

    void onChannelDeselected(ChannelManager.ChannelIdList value, int from);

    void onChannelRemoved(ChannelManager.ChannelIdList value);

    void onChannelShown(ChannelManager.ChannelIdList value);

    void onChannelHidden(ChannelManager.ChannelIdList value);


    void onChannelClicked(ChannelManager.ChannelIdList value);

    void onChannelMoved(ChannelManager.ChannelIdList value, int from);

    void onChannelChanged(ChannelManager.ChannelIdList value, int from);

    void onChannelLoaded(ChannelManager.ChannelIdList value);

    void onChannelRefreshed(ChannelManager.ChannelIdList value);

    void onChannelReset(ChannelManager.ChannelIdList value);

    void onChannelUpdated(ChannelManager.ChannelIdList value);

    void onChannelFocused(ChannelManager.ChannelIdList value);

    void onChannelBlurred(ChannelManager.ChannelIdList value);

    void onChannelPositionChanged(ChannelManager.ChannelIdList value, int from);

    void onChannelCompleted(ChannelManager.ChannelIdList value);
}
