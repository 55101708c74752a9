package com.torrovex.video.chat.activity;

import app.pk.team.control.PkAudienceControl;

/**
 * Chat overlay for watching a video live room as audience: the fragment the host's getChatFra
 * gives for a live, unended stream that is not an audio room. It is the audio room's overlay with
 * the gift panel answered by GiftPanelHandler: the buy-gold source is kept, a running team PK hears
 * of the panel closing, and in landscape the task page waits for the switch back to portrait.
 */
public class ChatFraWatchLive extends ChatFraAudioWatchLive {

    /**
     * Told when the gift panel closes while a PK runs; null while the room has no team PK.
     */
    public PkAudienceControl pkAudienceControl;

    /**
     * One-shot: fires on the next configuration change with the new orientation.
     */
    public interface ResultCallback extends OrientationCallback {
    }

    public ChatFraWatchLive() {
        giftPurchaseCallback = new ChatFraWatchLive$GiftPanelHandler(this);
    }

    public static void setBuyGoldSource(ChatFraWatchLive chatFraWatchLive, short source) {
        chatFraWatchLive.payChannel = source;
    }

    public static void setResultCallback(ChatFraWatchLive chatFraWatchLive, ResultCallback callback) {
        chatFraWatchLive.orientationCallback = callback;
    }

    public static PkAudienceControl getPkAudienceControl(ChatFraWatchLive chatFraWatchLive) {
        return chatFraWatchLive.pkAudienceControl;
    }
}
