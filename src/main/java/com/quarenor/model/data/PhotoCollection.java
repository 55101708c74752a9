/*
 * Keeps photos split into three albums, profile, public and private, each an ArrayList paired with
 * its own int counter. The add methods file a photo into one album and raise its counter.
 * removePhoto lowers the counter only when an id matched and was removed. Lookups by id search one
 * album or all three in a fixed order. The counters are state kept apart from the lists, so they
 * match the list sizes only while changes go through these methods.
 */
package com.quarenor.model.data;

import com.quarenor.model.constant.PhotoAlbum;
import com.quarenor.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class PhotoCollection implements Serializable
{
    private static final long serialVersionUID = 3229765847687651234L;

    /**
     * Each list pairs with the counter of the same album. The add and remove methods update both
     * together, while the list setters and count setters each replace one side only.
     */
    private ArrayList<Photo> photosProfile = new ArrayList<>();
    private ArrayList<Photo> photosPublic = new ArrayList<>();
    private ArrayList<Photo> photosPrivate = new ArrayList<>();

    /**
     * Plain flags stored and returned as given; nothing in this class reads them.
     */
    private boolean hasPrivateAccess;
    private boolean hasAskedPrivateAccess;
    private boolean hasAskedUploadProfilePhoto;

    private int photoCountProfile;
    private int photoCountPublic;
    private int photoCountPrivate;

    /**
     * The album comes from the photo's own type string. That type must resolve to a non-null
     * PhotoAlbum, since switching on a null enum throws NullPointerException. Ids are not checked,
     * so adding the same photo twice gives two entries and a count of two.
     */
    public void addPhoto(Photo photo)
    {
        PhotoAlbum albumType = PhotoAlbum.getEnum(photo.getType());
        switch (albumType)
        {
            case PROFILE:
                this.photoCountProfile++;
                this.photosProfile.add(photo);
                break;
            case PUBLIC:
                this.photoCountPublic++;
                this.photosPublic.add(photo);
                break;
            case PRIVATE:
                this.photoCountPrivate++;
                this.photosPrivate.add(photo);
                break;
        }
    }

    public boolean isHasPrivateAccess()
    {
        return hasPrivateAccess;
    }

    public void setHasPrivateAccess(boolean hasPrivateAcccess)
    {
        this.hasPrivateAccess = hasPrivateAcccess;
    }

    public int getPhotoCountProfile()
    {
        return photoCountProfile;
    }

    /**
     * Overwrites the counter without touching photosProfile: after setPhotoCountProfile(10) with
     * three photos in the list, getPhotoCountTotal counts 10 for this album.
     */
    public void setPhotoCountProfile(int photoCountProfile)
    {
        this.photoCountProfile = photoCountProfile;
    }

    public int getPhotoCountPublic()
    {
        return photoCountPublic;
    }

    public void setPhotoCountPublic(int photoCountPublic)
    {
        this.photoCountPublic = photoCountPublic;
    }

    public int getPhotoCountPrivate()
    {
        return photoCountPrivate;
    }

    public void setPhotoCountPrivate(int photoCountPrivate)
    {
        this.photoCountPrivate = photoCountPrivate;
    }

    /**
     * Returns the live list rather than a copy, so adding to it directly leaves photoCountProfile
     * unchanged.
     */
    public ArrayList<Photo> getPhotosProfile()
    {
        return photosProfile;
    }

    public void setPhotosProfile(ArrayList<Photo> photosProfile)
    {
        this.photosProfile = photosProfile;
    }

    public ArrayList<Photo> getPhotosPublic()
    {
        return photosPublic;
    }

    public void setPhotosPublic(ArrayList<Photo> photosPublic)
    {
        this.photosPublic = photosPublic;
    }

    public ArrayList<Photo> getPhotosPrivate()
    {
        return photosPrivate;
    }

    public void setPhotosPrivate(ArrayList<Photo> photosPrivate)
    {
        this.photosPrivate = photosPrivate;
    }

    public boolean isHasAskedPrivateAccess()
    {
        return hasAskedPrivateAccess;
    }

    public void setHasAskedPrivateAccess(boolean hasAskedPrivateAccess)
    {
        this.hasAskedPrivateAccess = hasAskedPrivateAccess;
    }

    public boolean isHasAskedUploadProfilePhoto()
    {
        return hasAskedUploadProfilePhoto;
    }

    public void setHasAskedUploadProfilePhoto(boolean hasAskedUploadProfilePhoto)
    {
        this.hasAskedUploadProfilePhoto = hasAskedUploadProfilePhoto;
    }

    /**
     * Sums the three counters, not the list sizes; for example, counts of 1, 4 and 2 give 7.
     */
    public int getPhotoCountTotal()
    {
        return photoCountPrivate + photoCountProfile + photoCountPublic;
    }

    /**
     * The result is a new list in the order profile, public, private, but it holds the same Photo
     * objects, so editing a photo through it changes the stored one.
     */
    public ArrayList<Photo> getAllPhotos()
    {
        ArrayList<Photo> allPhotos = new ArrayList<>(photosProfile);
        allPhotos.addAll(photosPublic);
        allPhotos.addAll(photosPrivate);

        return allPhotos;
    }

    /**
     * Uses the same routing as addPhoto(Photo), but the caller picks the album and the photo's
     * type is ignored, so a photo typed PUBLIC can be filed under PRIVATE here.
     */
    public void addPhoto(PhotoAlbum photoAlbum, Photo photo)
    {
        switch (photoAlbum)
        {
            case PRIVATE:
                photoCountPrivate++;
                this.photosPrivate.add(photo);
                break;
            case PUBLIC:
                photoCountPublic++;
                this.photosPublic.add(photo);
                break;
            case PROFILE:
                photoCountProfile++;
                this.photosProfile.add(photo);
                break;
        }
    }

    /**
     * An unknown id leaves both the list and its counter unchanged, because the counter drops only
     * when removeFromAlbum reports a removal.
     */
    public void removePhoto(PhotoAlbum photoAlbumType, String photoId)
    {
        boolean photoRemoved;
        switch (photoAlbumType)
        {
            case PRIVATE:
                photoRemoved = removeFromAlbum(photosPrivate, photoId);
                if (photoRemoved)
                {
                    photoCountPrivate--;
                }
                break;
            case PUBLIC:
                photoRemoved = removeFromAlbum(photosPublic, photoId);
                if (photoRemoved)
                {
                    photoCountPublic--;
                }
                break;
            case PROFILE:
                photoRemoved = removeFromAlbum(photosProfile, photoId);
                if (photoRemoved)
                {
                    photoCountProfile--;
                }
                break;
        }
    }

    /**
     * Walks with an explicit Iterator so the match can be removed mid-walk without a
     * ConcurrentModificationException. It stops at the first match, so if two photos share an id,
     * only the earlier one is removed.
     */
    private boolean removeFromAlbum(Collection<Photo> albumCollection, String photoId)
    {
        boolean photoRemoved = false;

        Iterator<Photo> iter = albumCollection.iterator();
        while (iter.hasNext())
        {
            if (iter.next().getId().equals(photoId))
            {
                iter.remove();
                photoRemoved = true;
                break;
            }
        }

        return photoRemoved;
    }

    public Photo getPhoto(PhotoAlbum photoAlbumType, long photoId)
    {
        Photo photo = null;
        switch (photoAlbumType)
        {
            case PRIVATE:
                photo = getPhoto(photosPrivate, photoId);
                break;
            case PUBLIC:
                photo = getPhoto(photosPublic, photoId);
                break;
            case PROFILE:
                photo = getPhoto(photosProfile, photoId);
                break;
        }
        return photo;
    }

    /**
     * Matches against the decimal form of the id: 42 becomes "42", so a stored id written as "042"
     * would not match. Returns null when nothing matches.
     */
    private Photo getPhoto(ArrayList<Photo> photoAlbumCollection, long photoId)
    {
        String id = Long.toString(photoId);
        for (Photo photo : photoAlbumCollection)
        {
            if (photo.getId().equals(id))
            {
                return photo;
            }
        }
        return null;
    }

    /**
     * Searches profile, then public, then private, and returns the first hit, so an id present in
     * two albums resolves to the earlier album. Returns null when nothing matches.
     */
    public Photo getPhoto(String photoId)
    {
        for (Photo photo : photosProfile)
        {
            if (photo.getId().equals(photoId))
            {
                return photo;
            }
        }

        for (Photo photo : photosPublic)
        {
            if (photo.getId().equals(photoId))
            {
                return photo;
            }
        }

        for (Photo photo : photosPrivate)
        {
            if (photo.getId().equals(photoId))
            {
                return photo;
            }
        }
        return null;
    }

    @Override
    public String toString()
    {
        return StringUtil.toString(this);
    }
}
