package com.app.live;

/**
 * Bus event: the app went to the background (its last started screen stopped: ForegroundHandler
 * posts it); the player fragment's onEventMainThread(BackgroundPlayEvent) hides the small window
 * and hands playback over.
 */
public class BackgroundPlayEvent {
}
