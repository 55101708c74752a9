/*
 * Holds one downloaded-file record keyed by its download URL and converts it to and from database
 * rows. The Builder fills it in code, the Cursor constructor reads a row, and toContentValues
 * writes one using the same column names. Equality and hashing use only the download URL, so
 * records for the same URL are interchangeable in hash-based collections. A create time of zero is
 * replaced with the current time on both construction paths.
 */
package app.download;

import android.content.ContentValues;
import android.database.Cursor;

public class DownloadInfo2 {
    private String fileType;
    private String downloadUrl;
    private String localPath;
    private long createTime;
    private long updateTime;
    private String spareStr1;
    private String spareStr2;
    private boolean spareBoolean1;
    private boolean spareBoolean2;
    private int spareInt1;
    private long spareLong1;
    private String fileId;

    /**
     * Copies every builder field. Only local path, file type and file id have setters, so on this
     * path the spare strings arrive null, the spare booleans false, the spare numbers zero, and
     * update time stays 0.
     */
    private DownloadInfo2(Builder builder) {
        this.downloadUrl = Builder.getDownloadUrl(builder);
        this.localPath = Builder.getLocalPath(builder);
        // The builder has no createTime setter, so an instance built this way always takes the
        // current time here.
        this.createTime = Builder.getCreateTime(builder) == 0 ? System.currentTimeMillis() :
                Builder.getCreateTime(builder);
        this.updateTime = Builder.getUpdateTime(builder);
        this.fileType = Builder.getFileType(builder);
        this.fileId = Builder.getFileId(builder);
        this.spareStr1 = Builder.getSpareStr1(builder);
        this.spareStr2 = Builder.getSpareStr2(builder);
        this.spareBoolean1 = Builder.getSpareBoolean1(builder);
        this.spareBoolean2 = Builder.getSpareBoolean2(builder);
        this.spareInt1 = Builder.getSpareInt1(builder);
        this.spareLong1 = Builder.getSpareLong1(builder);
    }

    /**
     * The static getters let the outer private constructor read builder fields. The setters return
     * the builder for chaining, and each build() call yields a new instance.
     */
    public static class Builder {
        private String downloadUrl;
        private String localPath;
        private long createTime;
        private long updateTime;
        private String fileType;
        private String spareStr1;
        private String spareStr2;
        private boolean spareBoolean1;
        private boolean spareBoolean2;
        private int spareInt1;
        private long spareLong1;
        private String fileId;

        /**
         * The download URL is the only required value; it later becomes the record's identity for
         * equals and hashCode.
         */
        public Builder(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public static String getDownloadUrl(Builder builder) {
            return builder.downloadUrl;
        }

        public static String getLocalPath(Builder builder) {
            return builder.localPath;
        }


        public static long getCreateTime(Builder builder) {
            return builder.createTime;
        }

        public static long getUpdateTime(Builder builder) {
            return builder.updateTime;
        }

        public static String getFileType(Builder builder) {
            return builder.fileType;
        }

        public static String getSpareStr1(Builder builder) {
            return builder.spareStr1;
        }

        public static String getSpareStr2(Builder builder) {
            return builder.spareStr2;
        }

        public static boolean getSpareBoolean1(Builder builder) {
            return builder.spareBoolean1;
        }

        public static boolean getSpareBoolean2(Builder builder) {
            return builder.spareBoolean2;
        }

        public static int getSpareInt1(Builder builder) {
            return builder.spareInt1;
        }

        public static long getSpareLong1(Builder builder) {
            return builder.spareLong1;
        }

        public static String getFileId(Builder builder) {
            return builder.fileId;
        }

        public Builder setLocalPath(String localPath) {
            this.localPath = localPath;
            return this;
        }

        public Builder setFileType(String fileType) {
            this.fileType = fileType;
            return this;
        }

        public Builder setFileId(String fileId) {
            this.fileId = fileId;
            return this;
        }

        public DownloadInfo2 build() {
            return new DownloadInfo2(this);
        }
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getFileType() {
        return fileType;
    }

    public long getUpdateTime() {
        return updateTime;
    }


    /**
     * The column names here must match those the Cursor constructor reads back.
     */
    public synchronized ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("download_url", downloadUrl);
        contentValues.put("local_path",localPath);
        contentValues.put("file_type", fileType);
        contentValues.put("file_id", fileId);
        contentValues.put("create_time", createTime);
        // update_time is stamped with the current time on every conversion rather than taken from
        // the updateTime field, so each written row records when it was produced.
        contentValues.put("update_time", System.currentTimeMillis());
        contentValues.put("spare_str1", spareStr1);
        contentValues.put("spare_str2", spareStr2);
        // Booleans are stored as 1 or 0, and the Cursor constructor reads any nonzero value back
        // as true.
        contentValues.put("spare_boolean1", spareBoolean1 ? 1 : 0);
        contentValues.put("spare_boolean2", spareBoolean2 ? 1 : 0);
        contentValues.put("spare_int1", spareInt1);
        contentValues.put("spare_long1",spareLong1);
        return contentValues;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else if (obj instanceof DownloadInfo2) {
            DownloadInfo2 info = (DownloadInfo2) obj;
            // A record whose URL is null equals no other record, only itself through the identity
            // check above.
            return downloadUrl != null && downloadUrl.equals(
                    info.getDownloadUrl());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Falls back to the identity hash when the URL is null, which keeps hashCode consistent
        // with equals.
        return downloadUrl != null ? downloadUrl.hashCode() : super.hashCode();
    }


    /**
     * Reads the row the cursor currently points at, which must contain every column named below.
     */
    public DownloadInfo2(Cursor cursor) {
        this.downloadUrl = cursor.getString(cursor.getColumnIndex("download_url"));
        this.localPath = cursor.getString(cursor.getColumnIndex("local_path"));
        this.fileType = cursor.getString(cursor.getColumnIndex("file_type"));
        this.fileId = cursor.getString(cursor.getColumnIndex("file_id"));
        this.createTime = cursor.getLong(cursor.getColumnIndex("create_time"));
        this.createTime = this.createTime == 0L ? System.currentTimeMillis() : this.createTime;
        this.updateTime = cursor.getLong(cursor.getColumnIndex("update_time"));
        this.spareStr1 = cursor.getString(cursor.getColumnIndex("spare_str1"));
        this.spareStr2 = cursor.getString(cursor.getColumnIndex("spare_str2"));
        this.spareBoolean1 = cursor.getInt(cursor.getColumnIndex("spare_boolean1")) != 0;
        this.spareBoolean2 = cursor.getInt(cursor.getColumnIndex("spare_boolean2")) != 0;
        this.spareInt1 = cursor.getInt(cursor.getColumnIndex("spare_int1"));
        this.spareLong1 = cursor.getLong(cursor.getColumnIndex("spare_long1"));
    }

}
