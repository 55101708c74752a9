/*
 * Mutable holder for one image: its numeric id, Uri, path, file and directory names, and its
 * modified and added timestamps.
 */
package com.app.common.common;

import android.net.Uri;

public class ImageUriInfo {
    public int id;
    public Uri uri;
    public String path;
    public String fileName;
    public String dirName;
    public long modifiedDate;
    public long addedDate;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null path prints as path='null'.
        return "ImageUriInfo{" +
                "id=" + id +
                ", uri=" + uri +
                ", path='" + path + '\'' +
                ", fileName='" + fileName + '\'' +
                ", dirName='" + dirName + '\'' +
                ", modifiedDate=" + modifiedDate +
                ", addedDate=" + addedDate +
                '}';
    }

}
