/*
 * Serializable, Gson-mapped holder of one URL string, null until set or read.
 */
package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Application3DTouchModel implements Serializable {

    @Expose
    private String url;


    //region Getters and Setters
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    //endregion
}
