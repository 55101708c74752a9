/*
 * Holds the gallery's shared lists in one lazily created instance: folders, images picked by the
 * user, and images and selections for cropping. Setters replace a list's contents in place rather
 * than the list object. Because of that, a list reference taken earlier from a getter sees the new
 * contents. A null collection passed to a setter just empties the list.
 */
package com.cmcm.letter.Gallery.core;

import com.cmcm.letter.Gallery.bean.ImageFolderBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ImageSelectObservable {

    /**
     * volatile is what lets the double-checked locking in getInstance hand a fully built object to
     * other threads.
     */
    public static volatile ImageSelectObservable instance;
    public static Object lock = new Object();

    public List<ImageFolderBean> folders;
    public List<ImageFolderBean> selectedImages;
    public List<ImageFolderBean> cropImages;
    public List<ImageFolderBean> cropSelected;

    public ImageSelectObservable() {
        folders = new ArrayList<ImageFolderBean>();
        selectedImages = new ArrayList<ImageFolderBean>();
        cropImages = new ArrayList<ImageFolderBean>();
        cropSelected = new ArrayList<ImageFolderBean>();
    }

    public static ImageSelectObservable getInstance() {
        // The outer check avoids taking the lock once the instance exists. The inner check, made
        // while holding the lock, stops two threads that both saw null from each creating an
        // instance.
        if (null == instance) {
            synchronized (ImageSelectObservable.class) {
                if (null == instance) {
                    instance = new ImageSelectObservable();
                }
            }
        }
        return instance;
    }

    public void clearSelectedImages() {
        selectedImages.clear();
    }

    public void clearFolders() {
        folders.clear();
    }

    /**
     * Resets both crop lists together. cropImages has no setter, so it is filled through the list
     * returned by getCropImages.
     */
    public void clearCropImages() {
        cropImages.clear();
        cropSelected.clear();
    }

    public List<ImageFolderBean> getSelectedImages() {
        return selectedImages;
    }

    public void setSelectedImages(Collection<? extends ImageFolderBean> collection) {
        selectedImages.clear();
        if (null != collection) {
            selectedImages.addAll(collection);
        }
    }

    public List<ImageFolderBean> getFolders() {
        return folders;
    }

    public void setFolders(Collection<? extends ImageFolderBean> collection) {
        folders.clear();
        if (null != collection) {
            folders.addAll(collection);
        }
    }

    public List<ImageFolderBean> getCropImages() {
        return cropImages;
    }

    public void setCropSelected(Collection<? extends ImageFolderBean> collection) {
        cropSelected.clear();
        if (null != collection) {
            cropSelected.addAll(collection);
        }
    }

    public List<ImageFolderBean> getCropSelected() {
        return cropSelected;
    }

}
