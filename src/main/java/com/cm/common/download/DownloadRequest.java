/*
 * Tracks one download's runtime state alongside the DownloadInfo it was made from: database id,
 * byte counts, download and unzip status codes, error code, retries and an observer. It is built
 * either fresh from a URL, path and DownloadInfo, or from a database cursor that rebuilds the
 * DownloadInfo from the row. toContentValues writes the state and the info back under the same
 * column names the cursor constructor reads. Status codes are plain ints; isFinished and
 * isReadyToUnzip read download status 4 and 5 and unzip status 1 and 2.
 */
package com.cm.common.download;

import android.content.ContentValues;
import android.database.Cursor;

public class DownloadRequest {
    public String downloadUrl;
    /**
     * -1 means no database id yet; toContentValues then leaves out _id.
     */
    public long mId = -1L;
    public boolean unzip;
    public int mErrorCode;
    public long mUpdateTime;
    public long totalSize = 0;
    public long downloadSize = 0;
    public String mPath;
    public int downloadStatus = 0;
    public int unzipStatus = 0;
    public int mRetryCount;
    public DownloadInfo downloadInfo;
    public DownloadObserver observer;
    public String tag;

    /**
     * Copies the info's unzip flag and writes path into the info, so both copies of the path start
     * equal; downloadInfo must not be null, since it is dereferenced here.
     */
    public DownloadRequest(String url, String path, DownloadInfo downloadInfo) {
        downloadUrl = url;
        mPath = path;
        this.downloadInfo = downloadInfo;
        this.unzip = downloadInfo.isUnzip();
        this.downloadInfo.setPath(path);
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public void setId(long mId) {
        this.mId = mId;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isUnzip() {
        return unzip;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public DownloadObserver getObserver() {
        return observer;
    }

    public void setObserver(DownloadObserver observer) {
        this.observer = observer;
    }

    public long getDownloadSize() {
        return this.downloadSize;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Either download status 5 or unzip status 2 alone is enough to count as finished.
     */
    public boolean isFinished() {
        return this.downloadStatus == 5 || this.unzipStatus == 2;
    }

    /**
     * Requires download status 4; with unzip off that is enough, and with unzip on the unzip
     * status must also be 1. For example, status 4 with unzip on and unzip status 0 gives false.
     */
    public boolean isReadyToUnzip() {
        return this.downloadStatus == 4 && (!this.unzip || this.unzip && this.unzipStatus == 1);
    }

    public void clearObserver() {
        observer = null;
    }

    public int getErrorCode() {
        return this.mErrorCode;
    }

    public long getId() {
        return mId;
    }

    public String getPath() {
        return mPath;
    }

    /**
     * Percent of totalSize downloaded, clamped to 0..100; a total of 0 gives 0 instead of dividing
     * by zero. For example, 512 of 2048 bytes gives 25.0, and a downloadSize above totalSize still
     * gives 100.
     */
    public float getProgress() {
        if (getTotalSize() == 0) {
            return 0.0F;
        } else {
            // The float cast makes this a float division; with longs alone, 512/2048 would be 0.
            float progress = (float) this.downloadSize / getTotalSize() * 100.0F;
            progress = Math.max(progress, 0.0F);
            progress = Math.min(100.0F, progress);
            return progress;
        }
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    /**
     * Synchronized on this request. Booleans are stored as 1 or 0, and the column names match the
     * ones the Cursor constructor reads back.
     */
    public synchronized ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        // _id is written only once mId has left its -1 unset marker.
        if (mId != -1) {
            contentValues.put("_id", Long.valueOf(this.mId));
        }
        // The URL column comes from downloadInfo, not from the downloadUrl field; the String
        // constructor sets the two from separate arguments.
        contentValues.put("download_url", downloadInfo.getDownloadUrl());
        contentValues.put("path", mPath);
        contentValues.put("output_dir", downloadInfo.getOutputDir());
        contentValues.put("file_type", downloadInfo.getType());
        contentValues.put("file_id", downloadInfo.getId());
        contentValues.put("delzip", downloadInfo.isDelZip() ? 1 : 0);
        contentValues.put("priority", downloadInfo.getPriority());
        contentValues.put("bqme", downloadInfo.isBqme() ? 1 : 0);
        contentValues.put("total_size", totalSize);
        contentValues.put("download_size", downloadSize);
        contentValues.put("status", downloadStatus);
        contentValues.put("unzip_status", unzipStatus);
        contentValues.put("create_time", downloadInfo.getCreateTime());
        // Stamped on every conversion and also kept in mUpdateTime, so the object holds the time
        // it was last converted.
        this.mUpdateTime = System.currentTimeMillis();
        contentValues.put("update_time", this.mUpdateTime);
        contentValues.put("error_code", this.mErrorCode);
        contentValues.put("retry_total", downloadInfo.getRetryTotal());
        contentValues.put("remarks", downloadInfo.getRemarks());
        contentValues.put("ext_storage", downloadInfo.isExtStorage() ? 1 : 0);
        contentValues.put("unzip", downloadInfo.isUnzip() ? 1 : 0);
        contentValues.put("spare_str1", downloadInfo.getSpareStr1());
        contentValues.put("spare_str2", downloadInfo.getSpareStr2());
        contentValues.put("spare_boolean1",downloadInfo.isSpareBoolean1() ? 1 : 0);
        contentValues.put("spare_boolean2",downloadInfo.isSpareBoolean2() ? 1 : 0);
        contentValues.put("spare_int1",downloadInfo.getSpareInt1());
        contentValues.put("spare_long1",downloadInfo.getSpareLong1());
        return contentValues;
    }


    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setErrorCode(int errorCode) {
        this.mErrorCode = errorCode;
    }

    public void setRetryCount(int retryCount) {
        this.mRetryCount = retryCount;
    }

    public void setUnzipStatus(int unzipStatus) {
        this.unzipStatus = unzipStatus;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setPath(String path) {
        mPath = path;
    }

    @Override
    public String toString() {
        return "DownloadRequest{" +
                "mId=" + mId +
                ", mDownLoadUrl='" + downloadUrl + '\'' +
                ", mPath='" + mPath + '\'' +
                ", mTotalSize=" + totalSize +
                ", mDownloadSize=" + downloadSize +
                ", mDownloadStatus=" + downloadStatus +
                ", mUnzip=" + unzip +
                ", mUnZipStatus=" + unzipStatus +
                ", mRetryCount=" + mRetryCount +
                ", mErrorCode=" + mErrorCode +
                ", mDownloadInfo=" + downloadInfo +
                ", mUpdateTime=" + mUpdateTime +
                '}';
    }
    /**
     * Each column is looked up by name; getColumnIndex gives -1 for a missing column and reading
     * at -1 fails, so the row must carry all these columns.
     */
    public DownloadRequest(Cursor cursor){
        mId = cursor.getLong(cursor.getColumnIndex("_id"));
        downloadUrl = cursor.getString(cursor.getColumnIndex("download_url"));
        mPath = cursor.getString(cursor.getColumnIndex("path"));

        String outDir = cursor.getString(cursor.getColumnIndex("output_dir"));
        String type = cursor.getString(cursor.getColumnIndex("file_type"));
        String id = cursor.getString(cursor.getColumnIndex("file_id"));
        totalSize = cursor.getLong(cursor.getColumnIndex("total_size"));
        downloadSize = cursor.getLong(cursor.getColumnIndex("download_size"));
        downloadStatus = cursor.getInt(cursor.getColumnIndex("status"));
        unzipStatus = cursor.getInt(cursor.getColumnIndex("unzip_status"));
        // A stored create_time of 0 becomes now, matching what the DownloadInfo constructor would
        // do with an unset time.
        long createTime = cursor.getLong(cursor.getColumnIndex("create_time")) == 0 ? System.currentTimeMillis() : cursor.getLong(cursor.getColumnIndex("create_time"));
        mUpdateTime = cursor.getLong(cursor.getColumnIndex("update_time"));
        String remarks = cursor.getString(cursor.getColumnIndex("remarks"));
        mErrorCode = cursor.getInt(cursor.getColumnIndex("error_code"));
        int retryTotal = cursor.getInt(cursor.getColumnIndex("retry_total"));
        boolean deluZip = cursor.getInt(cursor.getColumnIndex("delzip")) != 0;
        // The request's unzip flag and the rebuilt info's unzip flag come from the same column, so
        // they start equal.
        unzip = cursor.getInt(cursor.getColumnIndex("unzip")) != 0;
        boolean mbqme = cursor.getInt(cursor.getColumnIndex("bqme")) != 0;
        int priority = cursor.getInt(cursor.getColumnIndex("priority"));
        boolean extStorage = cursor.getInt(cursor.getColumnIndex("ext_storage")) != 0;
        String spareStr1 = cursor.getString(cursor.getColumnIndex("spare_str1"));
        String spareStr2 = cursor.getString(cursor.getColumnIndex("spare_str2"));
        boolean spareBooleen1 = cursor.getInt(cursor.getColumnIndex("spare_boolean1")) != 0;
        boolean spareBooleen2 = cursor.getInt(cursor.getColumnIndex("spare_boolean2")) != 0;
        int spareInt1 = cursor.getInt(cursor.getColumnIndex("spare_int1"));
        long spareLong1 = cursor.getLong(cursor.getColumnIndex("spare_long1"));
        // Every builder default is overridden by a column value, so a stored retry_total of 0
        // stays 0 rather than becoming 3; the path is set through the builder here rather than
        // through setPath.
        this.downloadInfo = new DownloadInfo.Builder(downloadUrl).path(mPath).setOutputDir(outDir).
                setExtStorage(extStorage).setBqme(mbqme).id(id).priority(priority).setDelZip(deluZip).setType2(type).setCreateTime(createTime).
                setRetryTotal(retryTotal).setUnzip(unzip).setRemarks(remarks).setSpareStr1(spareStr1).setSpareStr2(spareStr2).setSpareBoolean1(spareBooleen1).setSpareBoolean2(spareBooleen2).setSpareInt1(spareInt1).setSpareLong1(spareLong1).build();
    }
}
