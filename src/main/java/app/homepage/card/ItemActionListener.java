package app.homepage.card;

import app.refresh.index.VideoListItem;

/**
 * Callback used by cards for actions on their items.
 */
public interface ItemActionListener {
    /**
     * Reports an event code and its payload for the item at position.
     */
    public void onItemEvent(byte timeEvent, Object data, int position);

    public void onItemUpdated(int position, VideoListItem videoListItem);
}
