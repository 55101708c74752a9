package shared.live.letter.im.chat;

/**
 * Told by the chat adapter, on its handler, whether the chat's anchor is live after the anchor's
 * account has been queried.
 */
public interface AnchorStatusListener {
    void onAnchorLiveChanged(boolean live);
}
