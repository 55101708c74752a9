/*
 * Carries a single int type value for a social title item.
 */
package com.cmcm.user.social.bean;

public class SocialTitleItemBean {
    public int mType;

    public SocialTitleItemBean(int type) {
        this.mType = type;
    }
}
