/*
 * Holds the display names of the supported social account types, both as a plain array and as an
 * enum.
 */
package com.app.user.account.social.presenter.util;

public class SocialConst {
    /**
     * This array holds five names, while the enum below also has Email, so code that walks this
     * array never sees Email.
     */
    public final static String[] SNS_NAMES = {"Instagram", "Twitter", "YouTube", "Facebook", "Phone"};

    public enum SnsName
    {
        Instagram("Instagram"),
        Twitter("Twitter"),
        YouTube("YouTube"),
        Facebook("Facebook"),
        Phone("Phone"),
        Email ("Email");
        public String name;

        SnsName(String name)
        {
            this.name = name;
        }
    }
}
