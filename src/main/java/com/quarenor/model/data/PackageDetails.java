package com.quarenor.model.data;

import java.io.Serializable;

/**
 * A package offered on the package payment screen: its type (the product bought), title, body
 * text and icon.
 */
public class PackageDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    private String packageType;
    private String title;
    private String body;
    private int iconId;
    private String trigger;

    public String getPackageType() {
        return packageType;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public int getIconId() {
        return iconId;
    }

    public String getTrigger() {
        return trigger;
    }
}
