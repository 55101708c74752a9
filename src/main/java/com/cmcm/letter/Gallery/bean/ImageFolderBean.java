/*
 * Describes one gallery image or folder entry that can be serialized and sorted. compareTo puts
 * newer modifiedDate values first, and equals treats two beans with the same path as equal. When
 * the paths differ, equals falls back to identity.
 */
package com.cmcm.letter.Gallery.bean;

import java.io.Serializable;

public class ImageFolderBean implements Serializable, Comparable<ImageFolderBean> {
    public int type;

    public int position;

    public String path;
    public String thumbnails;
    public int pisNum;//相册中的图片数量
    public String fileName;
    public int selectPosition;//在选中列表中的位置

    public boolean isRecentPhotos;
    public static final long serialVersionUID = 6645873496414509455L;


    public ImageFolderBean() {
        this.pisNum = 0;
    }

    public long size;
    public int _id;
    public long duration;
    public long modifiedDate;

    @Override
    public int compareTo(ImageFolderBean another) {
        // Subtracting this date from the other's date puts larger dates first. For example, with
        // this at 100 and the other at 200, the result is 100, so this bean sorts after the other.
        return (int) (another.modifiedDate - modifiedDate);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o != null && ImageFolderBean.class == o.getClass()) {
            ImageFolderBean upgradeInfo = (ImageFolderBean) o;
            if (!upgradeInfo.path.equals(path)) {
                return super.equals(o);
            } else return true;
        }
        return false;
    }

}
