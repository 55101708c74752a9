/*
 * Checks a proposed nickname and returns a result code: 0 when it is accepted, 1 when it is too
 * short, 2 when it is too long and 3 when it is rejected by the character pattern or the
 * blocked-word list.
 */
package app.user.session;

import com.app.util.UserUtils;
import com.torrovex.video.chat.wordcheck.WordChecker;

import app.util.common.TextUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NicknameValidator {

	public static int validateNickname(String userName) {
		// userName must not be null, since trim() on null throws NullPointerException.
		String trimName = userName.trim();
		trimName = TextUtil.trimSpecialSpaces(trimName);
		int codeType;
		int nameLength = UserUtils.calculateLength(trimName);
		// The length from UserUtils.calculateLength must be between 2 and 20 inclusive; content
		// checks run only once it is in range.
		if (nameLength < 2) {
			codeType = 1;
		} else if (nameLength> 20) {
			codeType = 2;
		} else {
			if (!isNameAllowed(trimName)) {
				codeType =  3;
			} else {
				codeType = 0;
			}
		}

		return codeType;
	}

	public static boolean isNameAllowed(String nick) {
		// matches() rejects the name only if the whole name fits the pattern; the pattern is
		// compiled again on each call.
		Pattern pattern = Pattern.compile(UserUtils.BLACK_CHAR.toString());
		Matcher matcher = pattern.matcher(nick);
		boolean matcherState =  matcher.matches();
		if(matcherState)
			return false;

		if (WordChecker.instance().containsBlockedWord(nick)){
			return false;
		} else {
			return true;
		}
	}
}
