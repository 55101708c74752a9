/*
 * Tracks the live state of one download around its DownloadInfo: sizes, download status, unzip
 * status, retry count, error code, tag and an optional listener. toContentValues flattens the
 * request and its info into one database row, and the Cursor constructor reads such a row back by
 * the same column names, rebuilding the DownloadInfo through its Builder, so a column added to one
 * must be added to the other.
 */
package app.download;

import android.content.ContentValues;
import android.database.Cursor;

public class DownloadRequest {
    // 下载链接
    public String downloadUrl;
    public DownloadListener listener;
    /**
     * -1 means the request has no database row yet; toContentValues then leaves out the _id
     * column.
     */
    public long id = -1;
    // 下载文件保存的完整路径
    public String path;
    // 文件总大小(下载前为0)
    public long totalSize = 0;
    /**
     * Amount received so far, in the same unit as totalSize; getProgress divides the two.
     */
    public long downloadSize = 0;
    // 下载状态(0-初始化 4-下载成功 5-下载失败)
    public int downloadStatus = 0;
    // 是否需要解压
    public boolean unzip;
    // 解压状态(0-初始化 1-解压成功 2-解压失败, 此状态在下载成功后起作用)
    public int unzipStatus = 0;
    // 重试次数(默认为0)
    public int retryCount;
    public int errorCode;
    // 下载信息
    public DownloadInfo downloadInfo;
    /**
     * Set to the current time by every toContentValues call and restored from update_time by the
     * Cursor constructor.
     */
    public long updateTime;
    /**
     * Not persisted: the row has no tag column, so a restored request has a null tag.
     */
    public String tag;

    /**
     * Takes unzip from the info and overwrites the info's path with the given one, so both objects
     * agree on the path; a null downloadInfo throws NullPointerException here.
     */
    public DownloadRequest(String downloadUrl, String path, DownloadInfo downloadInfo) {
        this.downloadUrl = downloadUrl;
        this.path = path;
        this.downloadInfo = downloadInfo;
        this.unzip = downloadInfo.isUnzip();
        this.downloadInfo.setPath(path);
    }

    /**
     * Builds the row from this request's state plus the info's settings, storing booleans as 1 or
     * 0 and stamping updateTime with the current time, so each call changes the request.
     */
    public synchronized ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        if (id != -1) {
            cv.put("_id", id);
        }
        // The URL column comes from the info, not from this request's own downloadUrl field.
        cv.put("download_url", downloadInfo.getDownloadUrl());
        cv.put("path", path);
        cv.put("output_dir", downloadInfo.getOutputDir());
        cv.put("file_type", downloadInfo.getType());
        cv.put("file_id", downloadInfo.getId());
        cv.put("delzip", downloadInfo.isDelZip() ? 1 : 0);
        cv.put("priority", downloadInfo.getPriority());
        cv.put("bqme", downloadInfo.isBqme() ? 1 : 0);
        cv.put("total_size", totalSize);
        cv.put("download_size", downloadSize);
        cv.put("status", downloadStatus);
        cv.put("unzip_status", unzipStatus);
        cv.put("create_time", downloadInfo.getCreateTime());
        updateTime = System.currentTimeMillis();
        cv.put("update_time", updateTime);
        cv.put("error_code", errorCode);
        cv.put("retry_total", downloadInfo.getRetryTotal());
        cv.put("remarks", downloadInfo.getRemarks());
        cv.put("ext_storage", downloadInfo.isExtStorage() ? 1 : 0);
        cv.put("unzip", downloadInfo.isUnzip() ? 1 : 0);
        cv.put("spare_str1", downloadInfo.getSpareStr1());
        cv.put("spare_str2", downloadInfo.getSpareStr2());
        cv.put("spare_boolean1", downloadInfo.isSpareBoolean1() ? 1 : 0);
        cv.put("spare_boolean2", downloadInfo.isSpareBoolean2() ? 1 : 0);
        cv.put("spare_int1", downloadInfo.getSpareInt1());
        cv.put("spare_long1", downloadInfo.getSpareLong1());
        return cv;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public float getProgress() {
        if (totalSize != 0) {
            // Percentage clamped to 0..100, for example 2500 of 10000 gives 25.0; a totalSize of
            // 0, the value before the size is known, returns 0 instead of dividing.
            float progress = ((float) downloadSize / totalSize) * 100;
            return Math.min(100, Math.max(progress, 0));
        }
        return 0;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public String getTag() {
        return tag;
    }

    // 下载失败或解压失败
    public boolean isFinished() {
        // True only for the failure states, download status 5 or unzip status 2; a successful
        // request returns false.
        return downloadStatus == 5 || unzipStatus == 2;
    }

    public boolean isDownloadSuccess() {
        // Needs download status 4 and, when unzip is required, unzip status 1; for example status
        // 4 with unzip true and unzip status 0 is not yet a success.
        return downloadStatus == 4
                && (!unzip || (unzip && unzipStatus == 1));
    }

    public boolean isUnzip() {
        return unzip;
    }

    public void clearListener() {
        this.listener = null;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUnzipStatus(int unzipStatus) {
        this.unzipStatus = unzipStatus;
    }

    @Override
    public String toString() {
        return "DownloadRequest{" +
                "mId=" + id +
                ", mDownLoadUrl='" + downloadUrl + '\'' +
                ", mPath='" + path + '\'' +
                ", mTotalSize=" + totalSize +
                ", mDownloadSize=" + downloadSize +
                ", mDownloadStatus=" + downloadStatus +
                ", mUnzip=" + unzip +
                ", mUnZipStatus=" + unzipStatus +
                ", mRetryCount=" + retryCount +
                ", mErrorCode=" + errorCode +
                ", mDownloadInfo=" + downloadInfo +
                ", mUpdateTime=" + updateTime +
                '}';
    }

    /**
     * Restores a request from a row written by toContentValues; each column is looked up by name,
     * so the query must include every column read here. The listener and tag are not stored and
     * start null.
     */
    public DownloadRequest(Cursor cursor) {
        this.id = cursor.getLong(cursor.getColumnIndex("_id"));
        this.downloadUrl = cursor.getString(cursor.getColumnIndex("download_url"));
        this.path = cursor.getString(cursor.getColumnIndex("path"));
        String outputDir = cursor.getString(cursor.getColumnIndex("output_dir"));
        String type = cursor.getString(cursor.getColumnIndex("file_type"));
        String fileId = cursor.getString(cursor.getColumnIndex("file_id"));
        this.totalSize = cursor.getLong(cursor.getColumnIndex("total_size"));
        this.downloadSize = cursor.getLong(cursor.getColumnIndex("download_size"));
        this.downloadStatus = cursor.getInt(cursor.getColumnIndex("status"));
        this.unzipStatus = cursor.getInt(cursor.getColumnIndex("unzip_status"));
        // A stored create_time of 0 is replaced by the current time before it reaches the builder.
        long createTime = cursor.getLong(cursor.getColumnIndex("create_time")) == 0
                ? System.currentTimeMillis() : cursor.getLong(cursor.getColumnIndex("create_time"));
        this.updateTime = cursor.getLong(cursor.getColumnIndex("update_time"));
        String remarks = cursor.getString(cursor.getColumnIndex("remarks"));
        errorCode = cursor.getInt(cursor.getColumnIndex("error_code"));
        int retryTotal = cursor.getInt(cursor.getColumnIndex("retry_total"));
        boolean delZip = cursor.getInt(cursor.getColumnIndex("delzip")) != 0;
        // Booleans are read back with any nonzero value meaning true, matching the 1 or 0 written
        // by toContentValues.
        this.unzip = cursor.getInt(cursor.getColumnIndex("unzip")) != 0;
        boolean bqme = cursor.getInt(cursor.getColumnIndex("bqme")) != 0;
        int priority = cursor.getInt(cursor.getColumnIndex("priority"));
        boolean extStorage = cursor.getInt(cursor.getColumnIndex("ext_storage")) != 0;
        String spareStr1 = cursor.getString(cursor.getColumnIndex("spare_str1"));
        String spareStr2 = cursor.getString(cursor.getColumnIndex("spare_str2"));
        boolean spareBoolean1 = cursor.getInt(cursor.getColumnIndex("spare_boolean1")) != 0;
        boolean spareBoolean2 = cursor.getInt(cursor.getColumnIndex("spare_boolean2")) != 0;
        int spareInt1 = cursor.getInt(cursor.getColumnIndex("spare_int1"));
        long spareLong1 = cursor.getLong(cursor.getColumnIndex("spare_long1"));
        // The info is rebuilt through the Builder with the stored path, so it matches this
        // request's path just as the other constructor ensures.
        DownloadInfo.Builder builder = new DownloadInfo.Builder(this.downloadUrl);
        builder.setPath(path);
        builder.setOutputDir(outputDir);
        builder.setExtStorage(extStorage);
        builder.setBqme(bqme);
        builder.setId(fileId);
        builder.setPriority(priority);
        builder.setDelZip(delZip);
        builder.setType(type);
        builder.setCreateTime(createTime);
        builder.setRetryTotal(retryTotal);
        builder.setUnzip(unzip);
        builder.setRemarks(remarks);
        builder.setSpareStr1(spareStr1);
        builder.setSpareStr2(spareStr2);
        builder.setSpareBoolean1(spareBoolean1);
        builder.setSpareBoolean2(spareBoolean2);
        builder.setSpareInt1(spareInt1);
        builder.setSpareLong1(spareLong1);
        downloadInfo = builder.build();
    }
}
