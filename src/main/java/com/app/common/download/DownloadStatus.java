/*
 * Integer codes for a download's lifecycle state, held in DownloadRequest.mDownloadStatus and
 * saved in its status column.
 */
package com.app.common.download;

public interface DownloadStatus {

    /**
     * 默认状态
     */
    int STATUS_NORMAL = 0;

    /**
     * 准备下载
     */
    int STATUS_READY = 1;

    /**
     * 正在下载
     */
    int STATUS_DOWNLOADING = 2;

    /**
     * 暂停下载
     */
    int STATUS_PAUSE = 3;

    /**
     * 下载完成
     */
    int STATUS_COMPLETE = 4;

    /**
     * 下载异常
     */
    int STATUS_ERROR = 5;

}
