package com.app.live.activity;

/**
 * Posted 500 ms after the end page is shown (when no top-contribution page is open): paging to
 * another room is allowed again, as in the newest player.
 */
public class EndStateDelayTask implements Runnable {
    public final CMVideoPlayerFragment fragment;

    public EndStateDelayTask(CMVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.setIsCanScroll(true);
    }
}
