package com.app.live;

/**
 * Bus event: the watch screen is left while playback may go on in the background; the player
 * fragment's onEventMainThread(BackgroundPlayEvent) hides the small window and hands playback over.
 */
public class BackgroundPlayEvent {
}
