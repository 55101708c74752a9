package com.quarenor.model.data;

import java.io.Serializable;

/**
 * A Facebook photo as the photo query answers it: the picture's url and its big version's.
 */
public class FacebookPhoto implements Serializable {

    private String src;
    private String src_big;

    public String getSrc() {
        return src;
    }
}
