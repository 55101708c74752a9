/*
 * Holds one downloaded source, identified by url, with its local path, type, file id, times and
 * spare fields, and maps it to and from database columns. A record is built either through
 * Builder, which sets only url, local path, type and file id, or from a Cursor row.
 * toContentValues turns a record back into a row. Equality and hash use only the url, so two
 * records for one url count as the same entry in sets and maps.
 */
package com.cm.common.download;

import android.content.ContentValues;
import android.database.Cursor;

public class SourceInfo {
    /**
     * Creation time in milliseconds; both constructors replace 0 with the current time.
     */
    public long createTime;
    public String fileId;
    public String localPath;
    public boolean spareBoolean1;
    public boolean spareBoolean2;
    public int spareInt1;
    public long spareLong1;
    public String spareStr1;
    public String spareStr2;
    public String type;
    /**
     * Last write time as read from a row. Builder-made records start at 0, and toContentValues
     * writes the current time rather than this field.
     */
    public long updateTime;
    public String url;

    /**
     * Only url, local path, type and file id have setters. build copies every field, so the rest
     * keep Java defaults, and createTime becomes the current time.
     */
    public static class Builder {
        public long createTime;
        public String fileId;
        public String localPath;
        public boolean spareBoolean1;
        public boolean spareBoolean2;
        public int spareInt1;
        public long spareLong1;
        public String spareStr1;
        public String spareStr2;
        public String type;
        public long updateTime;
        public String url;

        public Builder(String str) {
            this.url = str;
        }

        public Builder setLocalPath(String str) {
            this.localPath = str;
            return this;
        }

        public Builder setType(String str) {
            this.type = str;
            return this;
        }

        public Builder setFileId(String str) {
            this.fileId = str;
            return this;
        }

        public SourceInfo build() {
            return new SourceInfo(this);
        }
    }

    /**
     * Reads each column by name, so the query must select all twelve columns.
     */
    public SourceInfo(Cursor cursor) {
        this.url = cursor.getString(cursor.getColumnIndex("download_url"));
        this.localPath = cursor.getString(cursor.getColumnIndex("local_path"));
        this.type = cursor.getString(cursor.getColumnIndex("file_type"));
        this.fileId = cursor.getString(cursor.getColumnIndex("file_id"));
        long j = cursor.getLong(cursor.getColumnIndex("create_time"));
        if (j == 0) {
            j = System.currentTimeMillis();
        }
        this.createTime = j;
        this.updateTime = cursor.getLong(cursor.getColumnIndex("update_time"));
        this.spareStr1 = cursor.getString(cursor.getColumnIndex("spare_str1"));
        this.spareStr2 = cursor.getString(cursor.getColumnIndex("spare_str2"));
        boolean z = true;
        // Booleans are stored as integers; any non-zero value reads as true.
        this.spareBoolean1 = cursor.getInt(cursor.getColumnIndex("spare_boolean1")) != 0;
        if (cursor.getInt(cursor.getColumnIndex("spare_boolean2")) == 0) {
            z = false;
        }
        this.spareBoolean2 = z;
        this.spareInt1 = cursor.getInt(cursor.getColumnIndex("spare_int1"));
        this.spareLong1 = cursor.getLong(cursor.getColumnIndex("spare_long1"));
    }

    /**
     * Synchronized on the record so its fields are read together. update_time is always stamped
     * with the current time at each conversion.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues;
        synchronized (this) {
            contentValues = new ContentValues();
            contentValues.put("download_url", this.url);
            contentValues.put("local_path", this.localPath);
            contentValues.put("file_type", this.type);
            contentValues.put("file_id", this.fileId);
            contentValues.put("create_time", Long.valueOf(this.createTime));
            contentValues.put("update_time", Long.valueOf(System.currentTimeMillis()));
            contentValues.put("spare_str1", this.spareStr1);
            contentValues.put("spare_str2", this.spareStr2);
            // Booleans are written back as 1 or 0, matching the cursor constructor.
            int i = 1;
            contentValues.put("spare_boolean1", Integer.valueOf(this.spareBoolean1 ? 1 : 0));
            if (!this.spareBoolean2) {
                i = 0;
            }
            contentValues.put("spare_boolean2", Integer.valueOf(i));
            contentValues.put("spare_int1", Integer.valueOf(this.spareInt1));
            contentValues.put("spare_long1", Long.valueOf(this.spareLong1));
        }
        return contentValues;
    }

    public SourceInfo(Builder builder) {
        this.url = builder.url;
        this.localPath = builder.localPath;
        this.createTime = builder.createTime == 0 ? System.currentTimeMillis() : builder.createTime;
        this.updateTime = builder.updateTime;
        this.type = builder.type;
        this.fileId = builder.fileId;
        this.spareStr1 = builder.spareStr1;
        this.spareStr2 = builder.spareStr2;
        this.spareBoolean1 = builder.spareBoolean1;
        this.spareBoolean2 = builder.spareBoolean2;
        this.spareInt1 = builder.spareInt1;
        this.spareLong1 = builder.spareLong1;
    }

    public String getUrl() {
        return this.url;
    }

    public String getLocalPath() {
        return this.localPath;
    }

    public String getType() {
        return this.type;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    /**
     * Two records are equal only when this one has a non-null url equal to the other's; a record
     * with a null url equals only itself.
     */
    public boolean equals(Object obj) {
        boolean z = true;
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SourceInfo)) {
            return false;
        }
        SourceInfo sourceInfo = (SourceInfo) obj;
        String str = this.url;
        if (str == null || !str.equals(sourceInfo.getUrl())) {
            z = false;
        }
        return z;
    }

    /**
     * Consistent with equals: the url's hash, or the identity hash when the url is null.
     */
    public int hashCode() {
        String str = this.url;
        return str != null ? str.hashCode() : super.hashCode();
    }
}
