/*
 * Holds one download's state: source URL, target path, byte counts, lifecycle status, unzip
 * outcome, retry and error codes, and the DownloadInfo that describes the task. toContentValues
 * flattens it into a database row, and the Cursor constructor rebuilds a request and a fresh
 * DownloadInfo from such a row, so both sides must use the same column names. Booleans are stored
 * as 1 or 0 and read back as nonzero. Success and error are judged from the download status
 * together with the unzip status whenever the task asks for unzipping.
 */
package com.app.common.download;

import android.content.ContentValues;
import android.database.Cursor;

public class DownloadRequest {
    /**
     * Row id; -1 marks a request that has not been stored yet, and toContentValues then leaves _id
     * out so the database can assign one.
     */
    public long mId = -1;
    public String mDownLoadUrl;
    public String mPath;
    /**
     * Zero means the size is unknown; getProgress then reports 0 instead of dividing.
     */
    public long mTotalSize = 0;
    public long mDownloadSize = 0;

    public int mDownloadStatus = DownloadStatus.STATUS_NORMAL;

    public boolean mUnzip;

    public String mUnZipDir;

    /**
     * Unzip outcome as the status checks read it: 1 is needed for success when unzipping, 2 counts
     * as an error, and 0 is the starting value.
     */
    public int mUnZipStatus = 0;

    public int mRetryCount;
    public int mErrorCode;

    public DownloadInfo mDownloadInfo;


    /**
     * Cleared by releaseDownloadObserver; it is never written to or read from the database.
     */
    public DownloadObserver mDownloadObserver;

    public long mUpdateTime;

    /**
     * downloadInfo must not be null, because its unzip flag is copied here and the given path is
     * written back into it, so both objects start with the same path.
     */
    public DownloadRequest(String downLoadUrl, String path, DownloadInfo downloadInfo) {
        this.mDownLoadUrl = downLoadUrl;
        this.mPath = path;
        this.mDownloadInfo = downloadInfo;
        this.mUnzip = downloadInfo.isUnzip();
        this.mDownloadInfo.setPath(path);
    }

    public String getDownLoadUrl() {
        return mDownLoadUrl;
    }

    public DownloadInfo getDownloadInfo() {
        return mDownloadInfo;
    }

    public DownloadObserver getDownloadObserver() {
        return mDownloadObserver;
    }

    public void releaseDownloadObserver() {
        mDownloadObserver = null;
    }

    public long getDownloadSize() {
        return mDownloadSize;
    }

    public int getDownloadStatus() {
        return mDownloadStatus;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public long getId() {
        return mId;
    }

    public String getPath() {
        return mPath;
    }

    /**
     * Percentage of bytes received, clamped to 0..100. For example, 512 of 1024 bytes gives 50.0,
     * and 1500 of 1000 gives 150, which is clamped to 100.
     */
    public float getProgress() {
        if (mTotalSize == 0) {
            return 0f;
        }
        // Multiplying by 1.0f first makes the division floating point; plain long division would
        // turn 512/1024 into 0.
        float progress = mDownloadSize * 1.0f / mTotalSize * 100;
        return Math.min(100, Math.max(progress, 0));
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public long getTotalSize() {
        return mTotalSize;
    }

    public String getUnZipDir() {
        return mUnZipDir;
    }

    public int getUnZipStatus() {
        return mUnZipStatus;
    }

    /**
     * True when the download itself failed or, whatever the download status, the unzip step
     * recorded status 2.
     */
    public boolean isDownloadError() {
        return mDownloadStatus == DownloadStatus.STATUS_ERROR
                || mUnZipStatus == 2;
    }

    /**
     * A complete download counts as success only if no unzip was asked for or the unzip status is
     * 1, so a complete task with unzip status 0 is neither success nor error.
     */
    public boolean isDownloadSuccess() {
        return mDownloadStatus == DownloadStatus.STATUS_COMPLETE
                && (!mUnzip || (mUnzip && mUnZipStatus == 1));
    }

    public boolean isUnzip() {
        return mUnzip;
    }

    public void setDownloadObserver(DownloadObserver downloadObserver) {
        mDownloadObserver = downloadObserver;
    }

    public void setDownloadSize(long downloadSize) {
        mDownloadSize = downloadSize;
    }

    public void setDownloadStatus(int downloadStatus) {
        mDownloadStatus = downloadStatus;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    public void setId(long id) {
        mId = id;
    }

    /**
     * Changes only this field; the path held in mDownloadInfo keeps its earlier value.
     */
    public void setPath(String path) {
        mPath = path;
    }

    public void setRetryCount(int retryCount) {
        mRetryCount = retryCount;
    }

    public void setTotalSize(long totalSize) {
        mTotalSize = totalSize;
    }

    public void setUnZipDir(String unZipDir) {
        mUnZipDir = unZipDir;
    }

    public void setUnZipStatus(int unZipStatus) {
        mUnZipStatus = unZipStatus;
    }

    /**
     * The unzip column in toContentValues is read from mDownloadInfo, so this setter affects the
     * status checks but not the stored row.
     */
    public void setUnzip(boolean unzip) {
        mUnzip = unzip;
    }

    /**
     * Most task settings, including download_url, come from mDownloadInfo, while path, sizes,
     * statuses and the error code come from this object's own fields.
     */
    public synchronized ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        if (mId != -1) {
            values.put("_id", mId);
        }
        values.put("download_url", mDownloadInfo.getDownLoadUrl());
        values.put("path", mPath);
        values.put("output_dir", mDownloadInfo.getOutputDir());
        values.put("file_type", mDownloadInfo.getType());
        values.put("file_id", mDownloadInfo.getId());
        values.put("delzip", mDownloadInfo.isDelZip() ? 1 : 0);
        values.put("priority", mDownloadInfo.getPriority());
        values.put("bqme", mDownloadInfo.isBqme() ? 1 : 0);
        values.put("total_size", mTotalSize);
        values.put("download_size", mDownloadSize);
        values.put("status", mDownloadStatus);
        values.put("unzip_status", mUnZipStatus);
        values.put("create_time", mDownloadInfo.getCreateTime());
        // Stamps the row and this object with the same current time in one step, so every save
        // refreshes mUpdateTime.
        values.put("update_time", mUpdateTime = System.currentTimeMillis());
        values.put("error_code", mErrorCode);
        values.put("retry_total", mDownloadInfo.getRetryTotal());
        values.put("remarks", mDownloadInfo.getRemarks());
        values.put("ext_storage", mDownloadInfo.isExtStorage() ? 1 : 0);
        values.put("unzip", mDownloadInfo.isUnzip() ? 1 : 0);
        values.put("spare_str1", mDownloadInfo.getSpareStr1());
        values.put("spare_str2", mDownloadInfo.getSpareStr2());
        values.put("spare_boolean1", mDownloadInfo.isSpareBoolean1() ? 1 : 0);
        values.put("spare_boolean2", mDownloadInfo.isSpareBoolean2() ? 1 : 0);
        values.put("spare_int1", mDownloadInfo.getSpareInt1());
        values.put("spare_long1", mDownloadInfo.getSpareLong1());
        return values;
    }

    @Override
    public String toString() {
        return "DownloadRequest{" +
                "mId=" + mId +
                ", mDownLoadUrl='" + mDownLoadUrl + '\'' +
                ", mPath='" + mPath + '\'' +
                ", mTotalSize=" + mTotalSize +
                ", mDownloadSize=" + mDownloadSize +
                ", mDownloadStatus=" + mDownloadStatus +
                ", mUnzip=" + mUnzip +
                ", mUnZipStatus=" + mUnZipStatus +
                ", mRetryCount=" + mRetryCount +
                ", mErrorCode=" + mErrorCode +
                ", mDownloadInfo=" + mDownloadInfo +
                ", mUpdateTime=" + mUpdateTime +
                '}';
    }

    /**
     * Rebuilds a request from a row written by toContentValues, looking columns up by name.
     * mRetryCount, mUnZipDir and the observer keep their defaults, while retry_total goes into the
     * new DownloadInfo.
     */
    public DownloadRequest(Cursor cursor) {
        mId = cursor.getLong(cursor.getColumnIndex("_id"));
        mDownLoadUrl = cursor.getString(cursor.getColumnIndex("download_url"));
        mPath = cursor.getString(cursor.getColumnIndex("path"));
        String outputDir = cursor.getString(cursor.getColumnIndex("output_dir"));
        String type = cursor.getString(cursor.getColumnIndex("file_type"));
        String id = cursor.getString(cursor.getColumnIndex("file_id"));
        mTotalSize = cursor.getLong(cursor.getColumnIndex("total_size"));
        mDownloadSize = cursor.getLong(cursor.getColumnIndex("download_size"));
        mDownloadStatus = cursor.getInt(cursor.getColumnIndex("status"));
        mUnZipStatus = cursor.getInt(cursor.getColumnIndex("unzip_status"));
        long creatTime = 0L;
        // A stored create_time of 0 is replaced by the current time, so the rebuilt DownloadInfo
        // never carries a zero creation time.
        if (cursor.getLong(cursor.getColumnIndex("create_time")) == 0L) {
            creatTime = System.currentTimeMillis();
        } else {
            creatTime = cursor.getLong(cursor.getColumnIndex("create_time"));
        }
        mUpdateTime = cursor.getLong(cursor.getColumnIndex("update_time"));
        String remarks = cursor.getString(cursor.getColumnIndex("remarks"));
        mErrorCode = cursor.getInt(cursor.getColumnIndex("error_code"));
        int retryTime = cursor.getInt(cursor.getColumnIndex("retry_total"));
        boolean delZip = cursor.getInt(cursor.getColumnIndex("delzip")) != 0;
        mUnzip = cursor.getInt(cursor.getColumnIndex("unzip")) != 0;
        boolean bqme = cursor.getInt(cursor.getColumnIndex("bqme")) != 0;
        int priority = cursor.getInt(cursor.getColumnIndex("priority"));
        boolean extStorage = cursor.getInt(cursor.getColumnIndex("ext_storage")) != 0;
        String spareStr1 = cursor.getString(cursor.getColumnIndex("spare_str1"));
        String spareStr2 = cursor.getString(cursor.getColumnIndex("spare_str2"));
        boolean spareBoolean1 = cursor.getInt(cursor.getColumnIndex("spare_boolean1")) != 0;
        boolean spareBoolean2 = cursor.getInt(cursor.getColumnIndex("spare_boolean2")) != 0;
        int spareInt1 = cursor.getInt(cursor.getColumnIndex("spare_int1"));
        long spareLong1 = cursor.getLong(cursor.getColumnIndex("spare_long1"));
        // The DownloadInfo is built from the row's own URL and path, so it matches mDownLoadUrl
        // and mPath at load time.
        mDownloadInfo = new DownloadInfo.Builder(mDownLoadUrl)
                .path(mPath)
                .outputDir(outputDir)
                .extStorage(extStorage)
                .bqme(bqme)
                .id(id)
                .priority(priority)
                .delZip(delZip)
                .type(type)
                .createTime(creatTime)
                .retryTotal(retryTime)
                .unzip(mUnzip)
                .remarks(remarks)
                .spareStr1(spareStr1)
                .spareStr2(spareStr2)
                .spareBoolean1(spareBoolean1)
                .spareBoolean2(spareBoolean2)
                .spareInt1(spareInt1)
                .spareLong1(spareLong1)
                .build();
    }
}
