package app.live.request;

/** A screen that shows the progress of a video being saved for sharing. */
public interface LiveStateListener {

    void showDownloadDialog(boolean isShow);

    void updateDownloadProgress(int progress);
}
