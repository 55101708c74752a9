/*
 * Process-wide holder for four lists of gallery beans, created lazily by double-checked locking on
 * a volatile field. Setters clear a list and copy the given collection into it, while getters hand
 * out the live lists. The scanner's background threads therefore read and change cachedFolders and
 * selectedFolders in place.
 */
package app.gallery.loader;

import com.app.letter.Gallery.bean.ImageFolderBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GalleryFolderCache {

    public List<ImageFolderBean> localFolders = new ArrayList<ImageFolderBean>();
    public List<ImageFolderBean> folders = new ArrayList<ImageFolderBean>();
    public List<ImageFolderBean> cachedFolders = new ArrayList<ImageFolderBean>();
    public List<ImageFolderBean> selectedFolders = new ArrayList<ImageFolderBean>();

    public static volatile GalleryFolderCache instance;

    /**
     * The second null check inside the lock stops two racing threads from each creating an
     * instance.
     */
    public static GalleryFolderCache getInstance(){
        if (instance == null){
            synchronized(GalleryFolderCache.class){
                if (instance == null){
                    instance = new GalleryFolderCache();
                }
            }
        }
        return instance;
    }

    public void setLocalFolders(Collection<? extends ImageFolderBean> folders){
        localFolders.clear();
        // A null collection leaves the list empty instead of failing.
        if(null != folders){
            localFolders.addAll(folders);
        }
    }

    public void setFolders(Collection<? extends ImageFolderBean> folders){
        this.folders.clear();
        if(null != folders){
            this.folders.addAll(folders);
        }
    }

    public void setSelectedFolders(Collection<? extends ImageFolderBean> folders){
        this.selectedFolders.clear();
        if(null != folders){
            this.selectedFolders.addAll(folders);
        }
    }

    /**
     * Leaves localFolders and folders untouched.
     */
    public void clearCaches(){
        cachedFolders.clear();
        selectedFolders.clear();
    }

    public List<ImageFolderBean> getLocalFolders() {
        return localFolders;
    }

    public List<ImageFolderBean> getFolders() {
        return folders;
    }

    public List<ImageFolderBean> getCachedFolders() {
        return cachedFolders;
    }

    public List<ImageFolderBean> getSelectedFolders() {
        return selectedFolders;
    }
}
