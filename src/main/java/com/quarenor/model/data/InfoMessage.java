/*
 * Serializable message holding title, body and button text plus a type and a URL, all set only by
 * the constructor. The TYPE_ constants name the type strings appstore, weburl and inappurl, but
 * the constructor accepts any string, including null.
 */
package com.quarenor.model.data;

import java.io.Serializable;

public class InfoMessage implements Serializable {
    private static final long serialVersionUID = -8712254409168869186L;

    public static final String TYPE_APPSTORE = "appstore";
    public static final String TYPE_WEBURL = "weburl";
    public static final String TYPE_INAPPURL = "inappurl";

    private String bodyCopy;
    private String buttonCopy;
    private String titleCopy;
    private String type;
    private String url;

    /**
     * The parameter order is body, button, title, type, url. Because all five are Strings, passing
     * them in a different order still compiles.
     */
    public InfoMessage(String bodyCopy, String buttonCopy, String titleCopy,
            String type, String url) {
        super();
        this.bodyCopy = bodyCopy;
        this.buttonCopy = buttonCopy;
        this.titleCopy = titleCopy;
        this.type = type;
        this.url = url;
    }

    public String getBodyCopy() {
        return bodyCopy;
    }

    public String getButtonCopy() {
        return buttonCopy;
    }

    public String getTitleCopy() {
        return titleCopy;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

}
