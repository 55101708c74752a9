/*
 * Holds shared picker state as four lists of ImageFolderBean: folders, selected, pending and
 * highlighted. The set methods clear a list and copy the given items in, leaving it empty for
 * null, so each list object stays the same for the singleton's lifetime. Getters return the live
 * lists, so whatever a caller adds or removes changes the shared state for every other user.
 * pending has no setter and is filled only through getPending, and clearPendingAndHighlighted
 * empties two lists at once.
 */
package com.app.letter.Gallery.core;

import com.app.letter.Gallery.bean.ImageFolderBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * @Description: 图片被选中状态的管理类
 */
public class ImageSelectObservable {
    public static Object lock = new Object();

    public static ImageSelectObservable sharedInstance = null;
    /** 图片文件夹列表 */
    public List<ImageFolderBean> folders = new ArrayList<>();
    /** 被选中的图片列表 */
    public List<ImageFolderBean> selected = new ArrayList<>();

    public List<ImageFolderBean> pending = new ArrayList<>();

    public List<ImageFolderBean> highlighted = new ArrayList<>();

    /**
     * Double-checked creation on first call; afterwards every caller gets the same object.
     */
    public static ImageSelectObservable getInstance() {
        if (sharedInstance == null) {
            synchronized (ImageSelectObservable.class) {
                if (sharedInstance == null) {
                    sharedInstance = new ImageSelectObservable();
                }
            }
        }
        return sharedInstance;
    }

    public void setSelected(Collection<? extends ImageFolderBean> list) {
        this.selected.clear();
        if (list != null) {
            this.selected.addAll(list);
        }
    }

    public void setFolders(Collection<? extends ImageFolderBean> list) {
        this.folders.clear();
        if (list != null) {
            this.folders.addAll(list);
        }
    }

    public void setHighlighted(Collection<? extends ImageFolderBean> list) {
        this.highlighted.clear();
        if (list != null) {
            this.highlighted.addAll(list);
        }
    }

    public void clearSelected() {
        selected.clear();
    }

    public void clearFolders() {
        folders.clear();
    }

    public void clearPendingAndHighlighted() {
        pending.clear();
        highlighted.clear();
    }

    public List<ImageFolderBean> getSelected() {
        return selected;
    }

    public List<ImageFolderBean> getFolders() {
        return folders;
    }

    public List<ImageFolderBean> getPending() {
        return pending;
    }

    public List<ImageFolderBean> getHighlighted() {
        return highlighted;
    }
}
