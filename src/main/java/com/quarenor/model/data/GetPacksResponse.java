package com.quarenor.model.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The highlighted sticker packs and how many of them are new.
 */
public class GetPacksResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<Pack> packs;
    private int newCount;

    public ArrayList<Pack> getPacks() {
        return packs;
    }

    public int getNewCount() {
        return newCount;
    }
}
