/*
 * Two-way mapping between the numeric string codes used in bind requests and SocialConst network
 * names. toSnsName and toSnsCode are exact inverses over the same six pairs: for example, "103"
 * gives the Twitter name and that name gives "103" back.
 */
package com.app.live.otherperson;

import android.text.TextUtils;

import com.app.user.account.social.presenter.util.SocialConst;

public class TransferUtil {

	
	public static String toSnsName(String code) {
		// Null, empty or unrecognised input maps to an empty string rather than null.
		if(TextUtils.isEmpty(code)){
			return "";
		}
		if(code.equals("105")) {
			return SocialConst.SnsName.Instagram.name;
		} else if (code.equals("103")) {
			return SocialConst.SnsName.Twitter.name;
		} else if (code.equals("102")) {
			return SocialConst.SnsName.YouTube.name;
		} else if (code.equals("101")) {
		    return SocialConst.SnsName.Facebook.name;
		} else if (code.equals("104")) {
		    return SocialConst.SnsName.Phone.name;
		} else if (code.equals("108")) {
		    return SocialConst.SnsName.Email.name;
		}
		return "";
	}
	
	public static String toSnsCode(String name) {
		// Matching uses equals against each name, so it is case-sensitive.
		if(TextUtils.isEmpty(name)){
			return  "";
		}
		if(name.equals(SocialConst.SnsName.Instagram.name)) {
			return "105";
		} else if (name.equals(SocialConst.SnsName.Twitter.name)) {
			return "103";
		} else if(name.equals(SocialConst.SnsName.YouTube.name)) {
			return "102";
		} else if(name.equals(SocialConst.SnsName.Facebook.name)) {
		    return "101";
		} else if(name.equals(SocialConst.SnsName.Phone.name)) {
		    return "104";
		} else if (name.equals(SocialConst.SnsName.Email.name)) {
		    return "108";
		}
		return "";
	}
}
