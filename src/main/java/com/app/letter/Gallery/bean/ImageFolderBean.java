/*
 * Holds one gallery media item (path, Uri, size, duration, dates, folder name, media id) together
 * with the adapter's per-item state, selectPosition and position. Two beans are equal when both
 * have a Uri and the Uri strings match. Otherwise only the same instance is equal. Natural order
 * puts the newer modifiedDate first. Parceling writes every field in a fixed order, and the Parcel
 * constructor reads them back in that same order.
 */
package com.app.letter.Gallery.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class ImageFolderBean implements Parcelable, Comparable<ImageFolderBean> {

    public String path; //路径
    public String thumbnails; //缩略图路径
    public long duration;
    public long size;
    public long modifiedDate;
    public int picNum = 0;
    public String dirName; //文件夹名字
    public int selectPosition; //选中位置
    public int mediaId;//文件在多媒体数据库中的id

    public Uri uri;
    /**
     * Adapter position written at bind time and used to refresh this item's cell when its
     * selection number changes.
     */
    public int position;
    public boolean recentPhotos;

    @Override
    public int compareTo(ImageFolderBean another) {
        // The result is another minus this, so the order is descending. Example: this=200,
        // another=100 gives -100, and this sorts first.
        return (int) (another.modifiedDate - this.modifiedDate);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        ImageFolderBean imageBean = (ImageFolderBean) obj;
        // If either Uri is null, or the strings differ, the check falls through.
        if (imageBean.uri != null && uri != null) {
            if (TextUtils.equals(uri.toString(), imageBean.uri.toString())) {
                return true;
            }
        }

        // Object.equals is identity, and identity was already tested above, so reaching here
        // yields false.
        return  super.equals(obj);
    }

    @Override
    public String toString() {
        return "ImageFolderBean{" +
                "path='" + path + '\'' +
                ", thumbnails='" + thumbnails + '\'' +
                ", duration=" + duration +
                ", size=" + size +
                ", modifiedDate=" + modifiedDate +
                ", pisNum=" + picNum +
                ", dirName='" + dirName + '\'' +
                ", selectPosition=" + selectPosition +
                ", _id=" + mediaId +
                ", uri=" + uri +
                ", position=" + position +
                ", isRecentPhotos=" + recentPhotos +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in ImageFolderBean(Parcel). Adding or moving a field
        // in only one place shifts every later value.
        dest.writeString(path);
        dest.writeString(thumbnails);
        dest.writeLong(duration);
        dest.writeLong(size);
        dest.writeLong(modifiedDate);
        dest.writeInt(picNum);
        dest.writeString(dirName);
        dest.writeInt(selectPosition);
        dest.writeInt(mediaId);
        dest.writeParcelable(this.uri, flags);
        dest.writeInt(position);
        // A boolean is stored as a byte of 1 or 0 and read back as true when it is non-zero.
        dest.writeByte((byte) (this.recentPhotos ? 1 : 0));
    }

    public ImageFolderBean() {
        new AtomicBoolean(false);
    }

    public ImageFolderBean(Parcel in) {
        new AtomicBoolean(false);
        path = in.readString();
        thumbnails = in.readString();
        duration = in.readLong();
        size = in.readLong();
        modifiedDate = in.readLong();
        picNum = in.readInt();
        dirName = in.readString();
        selectPosition = in.readInt();
        mediaId = in.readInt();
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        this.position = in.readInt();
        this.recentPhotos = in.readByte() != 0;
    }

    /**
     * Used by Parcel to rebuild beans. It delegates to the Parcel constructor.
     */
    public static final Creator<ImageFolderBean> CREATOR = new Creator<ImageFolderBean>() {
        public ImageFolderBean createFromParcel(Parcel source) {
            return new ImageFolderBean(source);
        }

        public ImageFolderBean[] newArray(int size) {
            return new ImageFolderBean[size];
        }
    };
}
