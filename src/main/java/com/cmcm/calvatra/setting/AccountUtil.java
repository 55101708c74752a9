/*
 * Checks nicknames for length, and for content that the URL pattern or the sensitive-word checker
 * rejects.
 */
package com.cmcm.calvatra.setting;

import com.cmcm.user.login.presenter.util.StringUtil;
import com.cmcm.util.UserUtils;
import com.torrovex.cmvideo.chat.wordcheck.WordChecker;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountUtil {
	
	/**
	 * Returns 0 if valid, 1 if empty after trimming ordinary and full-width spaces, 2 above 20
	 * counted characters, and 3 if disallowed. A null name throws.
	 */
	public static int validateNickName(String nickName) {
		nickName = nickName.trim();
		nickName = StringUtil.trimFullWidthSpaces(nickName);
		int nickNameLen = UserUtils.countChars(nickName);
		if (nickNameLen < 1) {
			return 1;
		} else if (nickNameLen > 20) {
			return 2;
		}
		if (!isNameAllowed(nickName)) {
			return 3;
		}
		return 0;
	}
	
	public static boolean isNameAllowed(String name) {
		// matches() needs the whole name to fit the pattern.
		Pattern pattern = Pattern.compile(UserUtils.urlFilterPattern.toString());
		Matcher matcher = pattern.matcher(name);
		if (matcher.matches()) {
			return false;
		}
		return !WordChecker.getInstance().hasSensitiveWord(name);
	}
}
