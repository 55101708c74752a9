/* Stand-in for the simple-fb library (com.sromku:simple-fb, not served): Facebook sign-in can not be had here. */
package com.sromku.simple.fb.entities;

import java.util.List;

public class Photo {

    private String id;
    private String picture;
    private String source;
    private List<Image> images;

    public String getId() {
        return id;
    }

    public String getPicture() {
        return picture;
    }

    public String getSource() {
        return source;
    }

    public List<Image> getImages() {
        return images;
    }
}
