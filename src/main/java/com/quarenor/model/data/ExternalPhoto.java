package com.quarenor.model.data;

import java.io.Serializable;

/**
 * A photo of another service (e.g. Facebook) offered for upload: its image and thumbnail URLs.
 */
public class ExternalPhoto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String imageURL;
    private String thumbnailURL;

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }
}
