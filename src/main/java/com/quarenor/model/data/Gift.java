/*
 * Serializable gift with an id and an image URL. The accessors are spelled getGiftId and setGiftId
 * while the field is giftid, and both values start null.
 */
package com.quarenor.model.data;

import java.io.Serializable;

public class Gift implements Serializable {

    private static final long serialVersionUID = 1760665790553482584L;
    private String giftid;
    private String imageURL;

    public String getGiftId() {
        return giftid;
    }

    public void setGiftId(String id) {
        giftid = id;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

}
