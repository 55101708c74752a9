package com.quarenor.net.api.structure;

import java.io.Serializable;
import java.util.ArrayList;

public class PhotoCollectionVO implements Serializable {

    private boolean hasPrivateAccess;
    private boolean hasAskedPrivateAccess;
    private boolean hasAskedUploadProfilePhoto;
    private int photoCountProfile;
    private int photoCountPublic;
    private int photoCountPrivate;
    private ArrayList<PhotoVO> photosProfile;
    private ArrayList<PhotoVO> photosPublic;
    private ArrayList<PhotoVO> photosPrivate;

    public boolean isHasPrivateAccess() {
        return hasPrivateAccess;
    }

    public void setHasPrivateAccess(boolean hasPrivateAccess) {
        this.hasPrivateAccess = hasPrivateAccess;
    }

    public boolean isHasAskedPrivateAccess() {
        return hasAskedPrivateAccess;
    }

    public void setHasAskedPrivateAccess(boolean hasAskedPrivateAccess) {
        this.hasAskedPrivateAccess = hasAskedPrivateAccess;
    }

    public boolean isHasAskedUploadProfilePhoto() {
        return hasAskedUploadProfilePhoto;
    }

    public void setHasAskedUploadProfilePhoto(boolean hasAskedUploadProfilePhoto) {
        this.hasAskedUploadProfilePhoto = hasAskedUploadProfilePhoto;
    }

    public int getPhotoCountProfile() {
        return photoCountProfile;
    }

    public void setPhotoCountProfile(int photoCountProfile) {
        this.photoCountProfile = photoCountProfile;
    }

    public int getPhotoCountPublic() {
        return photoCountPublic;
    }

    public void setPhotoCountPublic(int photoCountPublic) {
        this.photoCountPublic = photoCountPublic;
    }

    public int getPhotoCountPrivate() {
        return photoCountPrivate;
    }

    public void setPhotoCountPrivate(int photoCountPrivate) {
        this.photoCountPrivate = photoCountPrivate;
    }

    public ArrayList<PhotoVO> getPhotosProfile() {
        return photosProfile;
    }

    public void setPhotosProfile(ArrayList<PhotoVO> photosProfile) {
        this.photosProfile = photosProfile;
    }

    public ArrayList<PhotoVO> getPhotosPublic() {
        return photosPublic;
    }

    public void setPhotosPublic(ArrayList<PhotoVO> photosPublic) {
        this.photosPublic = photosPublic;
    }

    public ArrayList<PhotoVO> getPhotosPrivate() {
        return photosPrivate;
    }

    public void setPhotosPrivate(ArrayList<PhotoVO> photosPrivate) {
        this.photosPrivate = photosPrivate;
    }
}
