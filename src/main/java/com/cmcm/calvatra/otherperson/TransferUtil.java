/*
 * Converts between SocialConst.SnsName names and numeric string codes: 101 Facebook, 102 YouTube,
 * 103 Twitter, 104 Phone, 105 Instagram, 108 Email. The two methods are inverses for these six.
 * Null, empty or unmapped input gives "" rather than an error.
 */
package com.cmcm.calvatra.otherperson;

import android.text.TextUtils;

import com.cmcm.user.account.social.presenter.util.SocialConst;

public class TransferUtil {

    public static String codeToSnsName(String code) {
        if (TextUtils.isEmpty(code)) {
            return "";
        }

        if (code.equals("101")) {
            return SocialConst.SnsName.Facebook.name;
        } else if (code.equals("102")) {
            return SocialConst.SnsName.YouTube.name;
        } else if (code.equals("103")) {
            return SocialConst.SnsName.Twitter.name;
        } else if (code.equals("104")) {
            return SocialConst.SnsName.Phone.name;
        } else if (code.equals("105")) {
            return SocialConst.SnsName.Instagram.name;
        } else if (code.equals("108")) {
            return SocialConst.SnsName.Email.name;
        } else {
            return "";
        }
    }

    /**
     * Matching uses equals, so it is exact and case-sensitive. SnsBindModel sends this result as
     * bind_type.
     */
    public static String snsNameToCode(String snsName) {
        if (TextUtils.isEmpty(snsName)) {
            return "";
        }

        if (snsName.equals(SocialConst.SnsName.Facebook.name)) {
            return "101";
        } else if (snsName.equals(SocialConst.SnsName.YouTube.name)) {
            return "102";
        } else if (snsName.equals(SocialConst.SnsName.Twitter.name)) {
            return "103";
        } else if (snsName.equals(SocialConst.SnsName.Phone.name)) {
            return "104";
        } else if (snsName.equals(SocialConst.SnsName.Instagram.name)) {
            return "105";
        } else if (snsName.equals(SocialConst.SnsName.Email.name)) {
            return "108";
        } else {
            return "";
        }
    }
}
