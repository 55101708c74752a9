/*
 * Video playback callbacks keyed by item index, plus one that receives a title.
 */
package feed.events;

/**
 * <视频播放回调事件>
 */
public interface PlaybackCallback {

    void onProgress(int index);

    void onStop(int index);

    void onStart(int index);

    void onPause(int index);

    void onTitle(String title);

    void onSeek(int index);

    void onError(int index);

    void onResume(int index);
}
