/*
 * Carries one title item's type, normally one of the three TYPE_ constants declared here.
 */
package com.app.user.social.bean;

public class SocialTitleItemBean {

    public static final int TYPE_PLAYGROUND = 1; // 游乐园
    public static final int TYPE_PK = 2;         // PK
    public static final int TYPE_BEAM = 3;

    public int mType;

    public SocialTitleItemBean(int type) {
        mType = type;
    }

}
