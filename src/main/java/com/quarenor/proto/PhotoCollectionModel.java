package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PhotoCollectionModel implements Serializable {

    @Expose
    private boolean hasPrivateAccess;
    @Expose
    private boolean hasAskedPrivateAccess;
    @Expose
    private boolean hasAskedUploadProfilePhoto;
    @Expose
    private int photoCountProfile;
    @Expose
    private int photoCountPublic;
    @Expose
    private int photoCountPrivate;
    @Expose
    private PhotoModel[] photosProfile;
    @Expose
    private PhotoModel[] photosPublic;
    @Expose
    private PhotoModel[] photosPrivate;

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

    public PhotoModel[] getPhotosProfile() {
        return photosProfile;
    }

    public void setPhotosProfile(PhotoModel[] photosProfile) {
        this.photosProfile = photosProfile;
    }

    public PhotoModel[] getPhotosPublic() {
        return photosPublic;
    }

    public void setPhotosPublic(PhotoModel[] photosPublic) {
        this.photosPublic = photosPublic;
    }

    public PhotoModel[] getPhotosPrivate() {
        return photosPrivate;
    }

    public void setPhotosPrivate(PhotoModel[] photosPrivate) {
        this.photosPrivate = photosPrivate;
    }
}
