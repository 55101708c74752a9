package com.quarenor.model.data;

import java.io.Serializable;

/**
 * A photo of a user's album as the API gives it: its id, album type, URLs of its sizes, description and likes.
 */
public class Photo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String type;
    private String thumbnailUrl;
    private String thumbnailBlurUrl;
    private String smallUrl;
    private String smallBlurUrl;
    private String fullUrl;
    private String description;
    private boolean avatar;
    private boolean liked;
    private int likesCount;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getThumbnailBlurUrl() {
        return thumbnailBlurUrl;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public String getSmallBlurUrl() {
        return smallBlurUrl;
    }

    public String getFullUrl() {
        return fullUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isAvatar() {
        return avatar;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }
}
