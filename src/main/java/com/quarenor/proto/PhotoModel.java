package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PhotoModel implements Serializable {

    @Expose
    private String type;
    @Expose
    private String smallUrl;
    @Expose
    private String thumbnailUrl;
    @Expose
    private String fullUrl;
    @Expose
    private boolean avatar;
    @Expose
    private String fullBlurUrl;
    @Expose
    private String smallBlurUrl;
    @Expose
    private String thumbnailBlurUrl;
    @Expose
    private int likesCount;
    @Expose
    private boolean liked;
    @Expose
    private boolean allowedProfile;
    @Expose
    private boolean allowedPublic;
    @Expose
    private boolean canMove;
    @Expose
    private String dateAdded;
    @Expose
    private int photoId;
    @Expose
    private String photoDescription;
    @Expose
    private int smallWidth;
    @Expose
    private int smallHeight;
    @Expose
    private int thumbnailWidth;
    @Expose
    private int thumbnailHeight;
    @Expose
    private int fullWidth;
    @Expose
    private int fullHeight;
    @Expose
    private boolean superLiked;
    @Expose
    private boolean video;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getFullUrl() {
        return fullUrl;
    }

    public void setFullUrl(String fullUrl) {
        this.fullUrl = fullUrl;
    }

    public boolean isAvatar() {
        return avatar;
    }

    public void setAvatar(boolean avatar) {
        this.avatar = avatar;
    }

    public String getFullBlurUrl() {
        return fullBlurUrl;
    }

    public void setFullBlurUrl(String fullBlurUrl) {
        this.fullBlurUrl = fullBlurUrl;
    }

    public String getSmallBlurUrl() {
        return smallBlurUrl;
    }

    public void setSmallBlurUrl(String smallBlurUrl) {
        this.smallBlurUrl = smallBlurUrl;
    }

    public String getThumbnailBlurUrl() {
        return thumbnailBlurUrl;
    }

    public void setThumbnailBlurUrl(String thumbnailBlurUrl) {
        this.thumbnailBlurUrl = thumbnailBlurUrl;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isAllowedProfile() {
        return allowedProfile;
    }

    public void setAllowedProfile(boolean allowedProfile) {
        this.allowedProfile = allowedProfile;
    }

    public boolean isAllowedPublic() {
        return allowedPublic;
    }

    public void setAllowedPublic(boolean allowedPublic) {
        this.allowedPublic = allowedPublic;
    }

    public boolean isCanMove() {
        return canMove;
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public String getPhotoDescription() {
        return photoDescription;
    }

    public void setPhotoDescription(String photoDescription) {
        this.photoDescription = photoDescription;
    }

    public int getSmallWidth() {
        return smallWidth;
    }

    public void setSmallWidth(int smallWidth) {
        this.smallWidth = smallWidth;
    }

    public int getSmallHeight() {
        return smallHeight;
    }

    public void setSmallHeight(int smallHeight) {
        this.smallHeight = smallHeight;
    }

    public int getThumbnailWidth() {
        return thumbnailWidth;
    }

    public void setThumbnailWidth(int thumbnailWidth) {
        this.thumbnailWidth = thumbnailWidth;
    }

    public int getThumbnailHeight() {
        return thumbnailHeight;
    }

    public void setThumbnailHeight(int thumbnailHeight) {
        this.thumbnailHeight = thumbnailHeight;
    }

    public int getFullWidth() {
        return fullWidth;
    }

    public void setFullWidth(int fullWidth) {
        this.fullWidth = fullWidth;
    }

    public int getFullHeight() {
        return fullHeight;
    }

    public void setFullHeight(int fullHeight) {
        this.fullHeight = fullHeight;
    }

    public boolean isSuperLiked() {
        return superLiked;
    }

    public void setSuperLiked(boolean superLiked) {
        this.superLiked = superLiked;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }
}
