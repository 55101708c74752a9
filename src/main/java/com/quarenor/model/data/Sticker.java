package com.quarenor.model.data;

import java.io.Serializable;

/**
 * A sticker of a pack: its id and image URL.
 */
public class Sticker implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String image;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }
}
