/*
 * Plain holder for one image's id, content URI, local path, file and folder names, and modified
 * and added dates.
 */
package app.net.callback;

import android.net.Uri;

public class ImageUriInfo {
    public int imageId;
    public Uri uri;

    // 图片的本地路径
    public String path;
    // 图片的文件名
    public String fileName;
    // 图片所在的文件夹
    public String dirName;

    public long modifiedDate;
    public long addedDate;

    /**
     * Labels imageId as id in the output.
     */
    @Override
    public String toString() {
        return "ImageUriInfo{" +
                "id=" + imageId +
                ", uri=" + uri +
                ", path='" + path + '\'' +
                ", fileName='" + fileName + '\'' +
                ", dirName='" + dirName + '\'' +
                ", modifiedDate=" + modifiedDate +
                ", addedDate=" + addedDate +
                '}';
    }
}
