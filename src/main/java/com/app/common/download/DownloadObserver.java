/*
 * Callback that receives a DownloadRequest each time its download state changes.
 */
package com.app.common.download;

public interface DownloadObserver {
    void onDownloadStateChanged(DownloadRequest downloadRequest);
}
