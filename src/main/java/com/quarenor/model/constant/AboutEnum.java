/*
 * Pairs each section of the about screens with a lookup key and a string resource for its title,
 * and finds a section from its key.
 */
package com.quarenor.model.constant;

import com.quarenor.R;

public enum AboutEnum {
    ABOUT("about", R.string.about_about_title),
    TERMS("terms", R.string.about_terms_title),
    SAFETY("safety", R.string.about_safety_title),
    CODE("code", R.string.about_code_title),
    PRIVACY("privacy", R.string.about_privacy_title);

    private String key;
    private Integer titleResource;

    AboutEnum(String key, Integer titleResource) {
        this.key = key;
        this.titleResource = titleResource;
    }

    public String getKey() {
        return key;
    }

    public Integer getTitleResource() {
        return titleResource;
    }

    /**
     * The key must match exactly, case included, so "terms" gives TERMS while "Terms" gives
     * nothing. A null or unmatched key returns null, which callers must handle.
     */
    public static AboutEnum getEnum(String key) {
        for (AboutEnum ae : AboutEnum.values()) {
            if (ae.getKey().equals(key)) {
                return ae;
            }
        }
        return null;
    }
}
