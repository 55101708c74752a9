package com.quarenor.net.api.structure;

import java.io.Serializable;

public class PhotoVO implements Serializable {

    private String type;
    private String smallUrl;
    private String thumbnailUrl;
    private String fullUrl;
    private boolean avatar;
    private String fullBlurUrl;
    private String smallBlurUrl;
    private String thumbnailBlurUrl;
    private int likesCount;
    private boolean liked;
    private boolean allowedProfile;
    private boolean allowedPublic;
    private boolean canMove;
    private long dateAdded;
    private int photoId;
    private String photoDescription;
    private int smallWidth;
    private int smallHeight;
    private int thumbnailWidth;
    private int thumbnailHeight;
    private int fullWidth;
    private int fullHeight;
    private boolean superLiked;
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

    public boolean getIsAvatar() {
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

    public boolean getIsAllowedProfile() {
        return allowedProfile;
    }

    public void setAllowedProfile(boolean allowedProfile) {
        this.allowedProfile = allowedProfile;
    }

    public boolean getIsAllowedPublic() {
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

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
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
