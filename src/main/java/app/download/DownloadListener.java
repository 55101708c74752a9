/*
 * Single hook receiving a DownloadRequest after its state has been updated.
 */
package app.download;

public interface DownloadListener {
    void onRequestUpdated(DownloadRequest request);
}
