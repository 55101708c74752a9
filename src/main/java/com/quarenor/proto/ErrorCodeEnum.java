/*
 * Defines the error codes as enum constants, each pairing a string name with an integer code.
 * Every constant passes its own identifier as that name. Comments group the constants by area, but
 * the list is not sorted by code, so ordinal() and getValue() are unrelated and must not be
 * swapped for each other. Callers read the number through getValue(), the full string through
 * getName(), and a shortened label through getNameWithoutPrefix().
 */
package com.quarenor.proto;

public enum ErrorCodeEnum {
	/**
	 * Codes fall into negative and positive ranges, and the groups interleave across the list. For
	 * example, the Facebook login codes 114 to 118 sit between registration codes 113 and 122. No
	 * two constants currently share a value, so a value picks out at most one constant. Check a
	 * new code against the whole list, not only its own group.
	 */
	ERROR_COMPLETE_FAIL("ERROR_COMPLETE_FAIL", -1), ERROR_UNKNOWN_CODE("ERROR_UNKNOWN_CODE", 0), ERROR_NO_GAME("ERROR_NO_GAME", 3),

	/** Login errors */
	ERROR_LOGIN_EMAIL_UNKNOWN("ERROR_LOGIN_EMAIL_UNKNOWN", 100), ERROR_LOGIN_EMAIL_INVALID("ERROR_LOGIN_EMAIL_INVALID", 101), ERROR_LOGIN_EMAIL_BLOCKED(
			"ERROR_LOGIN_EMAIL_BLOCKED", 102), ERROR_LOGIN_PASSWORD_WRONG("ERROR_LOGIN_PASSWORD_WRONG", 103), ERROR_LOGIN_ACCOUNT_BLOCKED(
			"ERROR_LOGIN_ACCOUNT_BLOCKED", 104), ERROR_LOGIN_ACCOUNT_DELETED("ERROR_LOGIN_ACCOUNT_DELETED", 105), ERROR_LOGIN_FLOOD(
			"ERROR_LOGIN_FLOOD", 106), ERROR_LOGIN_FAILED("ERROR_LOGIN_FAILED", 107), ERROR_LOGIN_FACEBOOK_INVALIDTOKEN(
			"ERROR_LOGIN_FACEBOOK_INVALIDTOKEN", 108), ERROR_LOGIN_FACEBOOK_REFRESHTOKEN("ERROR_LOGIN_FACEBOOK_REFRESHTOKEN", 109),

	/** Registration errors */
	ERROR_REGISTRATION_TOOOLD("ERROR_REGISTRATION_TOOOLD", 110), ERROR_REGISTRATION_UNDERAGED("ERROR_REGISTRATION_UNDERAGED", 111), ERROR_REGISTRATION_FAILED(
			"ERROR_REGISTRATION_FAILED", 112), ERROR_REGISTRATION_INVALIDDATA("ERROR_REGISTRATION_INVALIDDATA", 113), ERROR_REGISTRATION_FIRSTNAME_EMPTY(
			"ERROR_REGISTRATION_FIRSTNAME_EMPTY", 122), ERROR_REGISTRATION_FIRSTNAME_FORMAT("ERROR_REGISTRATION_FIRSTNAME_FORMAT", 123), ERROR_REGISTRATION_FIRSTNAME_SPAM(
			"ERROR_REGISTRATION_FIRSTNAME_SPAM", 124), ERROR_REGISTRATION_FIRSTNAME_TOOLONG("ERROR_REGISTRATION_FIRSTNAME_TOOLONG", 125), ERROR_REGISTRATION_FIRSTNAME_CONTAINS_BAD_WORDS(
			"ERROR_REGISTRATION_FIRSTNAME_CONTAINS_BAD_WORDS", 126), ERROR_REGISTRATION_FIRSTNAME_INVALID_WORDS("ERROR_REGISTRATION_FIRSTNAME_INVALID_WORDS", 127), ERROR_REGISTRATION_PASSWORD_TOOSHORT(
			"ERROR_REGISTRATION_PASSWORD_TOOSHORT", 128), ERROR_REGISTRATION_GENDER_INVALID("ERROR_REGISTRATION_GENDER_INVALID", 129), ERROR_REGISTRATION_BIRTHDATE_REQUIRED(
			"ERROR_REGISTRATION_BIRTHDATE_REQUIRED", 130), ERROR_REGISTRATION_BIRTHDATE_TOOYOUNG("ERROR_REGISTRATION_BIRTHDATE_TOOYOUNG", 131), ERROR_REGISTRATION_BIRTHDATE_TOOOLD(
			"ERROR_REGISTRATION_BIRTHDATE_TOOOLD", 132), ERROR_REGISTRATION_LOCATION_REQUIRED("ERROR_REGISTRATION_LOCATION_REQUIRED", 133), ERROR_REGISTRATION_GENERAL(
			"ERROR_REGISTRATION_GENERAL", 134),

	/** Game errors */
	ERROR_GAME_VOTE_FAILED("ERROR_GAME_VOTE_FAILED", 201), ERROR_GAME_VOTE_FAILED_PAYMENT("ERROR_GAME_VOTE_FAILED_PAYMENT", 202), ERROR_GAME_VOTE_FAILED_NOLIKESREMAINING(
			"ERROR_GAME_VOTE_FAILED_NOLIKESREMAINING", 203), ERROR_GAME_FILTER_SAVE_FAILED("ERROR_GAME_FILTER_SAVE_FAILED", 210), ERROR_SEARCH_FILTER_SAVE_FAILED(
			"ERROR_SEARCH_FILTER_SAVE_FAILED", 310),

	/** Bad request */
	ERROR_BAD_REQUEST("ERROR_BAD_REQUEST", 400), ERROR_UNAUTHORIZED("ERROR_UNAUTHORIZED", 401),

	/** Profile errors */
	ERROR_PROFILE_USERNOTFOUND("ERROR_PROFILE_USERNOTFOUND", 410), ERROR_PROFILE_VOTE_FAILED("ERROR_PROFILE_VOTE_FAILED", 411), ERROR_PROFILE_VOTE_FAILED_PAYMENT(
			"ERROR_PROFILE_VOTE_FAILED_PAYMENT", 412), ERROR_PROFILE_VOTE_FAILED_NOLIKESREMAINING("ERROR_PROFILE_VOTE_FAILED_NOLIKESREMAINING", 413), ERROR_PROFILE_VOTE_FAILED_ALREADYVOTED(
			"ERROR_PROFILE_VOTE_FAILED_ALREADYVOTED", 414), ERROR_PROFILE_PHOTOREQUIRED("ERROR_PROFILE_PHOTOREQUIRED", 415),

	/** Credit errors */
	ERROR_CREDITS_NOTENOUGHCREDITS("ERROR_CREDITS_NOTENOUGHCREDITS", 510),

	/** FirstInSearch Errors */
	ERROR_FIRSTINSEARCH_ALREADYINSEARCH("ERROR_FIRSTINSEARCH_ALREADYINSEARCH", 530), ERROR_FIRSTINSEARCH_FAILED("ERROR_FIRSTINSEARCH_FAILED", 531),

	/** AppSpecific errors */
	ERROR_MESSAGE_FLOODING("ERROR_MESSAGE_FLOODING", 601), ERROR_MESSAGE_CONTACTINGHELPDESKUSER("ERROR_MESSAGE_CONTACTINGHELPDESKUSER", 602), ERROR_MESSAGE_CANNOTCONTACTUSER(
			"ERROR_MESSAGE_CANNOTCONTACTUSER", 603), ERROR_MESSAGE_DAILYLIMIT("ERROR_MESSAGE_DAILYLIMIT", 604), ERROR_MESSAGE_SPAM(
			"ERROR_MESSAGE_SPAM", 605), ERROR_MESSAGE_ILLIGALCHARACTERS("ERROR_MESSAGE_ILLIGALCHARACTERS", 606), ERROR_MESSAGE_INVALIDGIFT(
			"ERROR_MESSAGE_INVALIDGIFT", 607), ERROR_MESSAGE_NOTALLOWEDTOSEND("ERROR_MESSAGE_NOTALLOWEDTOSEND", 608), ERROR_CONVERSATION_NOTFOUND(
			"ERROR_CONVERSATION_NOTFOUND", 609), ERROR_PHOTO_NOTFOUND("ERROR_PHOTO_NOTFOUND", 610), ERROR_MESSAGE_CONTAINSBLOCKEDURL(
			"ERROR_MESSAGE_CONTAINSBLOCKEDURL", 611), ERROR_SPOTLIGHT_EMPTY("ERROR_SPOTLIGHT_EMPTY", 650), ERROR_SETTINGS_UPDATEFAILED(
			"ERROR_SETTINGS_UPDATEFAILED", 700), ERROR_SETTINGS_CONTAINSCONTACTINFO("ERROR_SETTINGS_CONTAINSCONTACTINFO", 701), ERROR_SETTINGS_EMPTY_MESSAGE(
			"ERROR_SETTINGS_EMPTY_MESSAGE", 702), ERROR_SETTINGS_NOCHANGE("ERROR_SETTINGS_NOCHANGE", 703), ERROR_INVITE_EMPTYLIST(
			"ERROR_INVITE_EMPTYLIST", 750), ERROR_INVITE_IMPORTFAILED("ERROR_INVITE_IMPORTFAILED", 751), ERROR_INVITE_TOOMANYINVITES(
			"ERROR_INVITE_TOOMANYINVITES", 752), ERROR_UPLOAD_ALREADYUPLOADED("ERROR_UPLOAD_ALREADYUPLOADED", 850), ERROR_UPLOAD_PHOTOBLOCKED(
			"ERROR_UPLOAD_PHOTOBLOCKED", 851), ERROR_UPLOAD_PROFILEPHOTOEXISTS("ERROR_UPLOAD_PROFILEPHOTOEXISTS",
			852),

	/** Client specific errors */
	ERROR_NO_NETWORK("ERROR_NO_NETWORK", -2), ERROR_NETWORK_ERROR("ERROR_NETWORK_ERROR", -3), ERROR_CACHEMISS("ERROR_CACHEMISS", -4), ERROR_LOPPY_TROUBLES(
			"ERROR_LOPPY_TROUBLES", -5), ERROR_FB_PROBLEM("ERROR_FB_PROBLEM",
			-6), ERROR_SERVER("ERROR_SERVER", -7), ERROR_API("ERROR_API", -8), ERROR_ACTIVITY_DOES_NOT_EXIST("ERROR_ACTIVITY_DOES_NOT_EXIST", -9),
			/**
			 * These two codes sit far below the other negatives, at -1005 and -1009. They still
			 * live in the client block even though their names follow the Twoo style rather than
			 * the ERROR_ prefix.
			 */
			TwooErrorInternetConnectionLost("TwooErrorInternetConnectionLost", -1005), TwooErrorNoInternetConnection("TwooErrorNoInternetConnection", -1009),

	/** Twoo client specific errors */
	TwooErrorCancelled("TwooErrorCancelled", 1),
	/**
	 * The Twoo codes 1, 2 and 4 to 10 fill the gaps around ERROR_NO_GAME (3), so both naming
	 * styles share this small positive range.
	 */
	TwooErrorAlreadyLoading("TwooErrorAlreadyLoading", 2),
	TwooErrorCoreData("TwooErrorCoreData", 4),
	TwooErrorNoNetwork("TwooErrorNoNetwork", 5),
	TwooErrorRemoteNotificationsNotAuthorized("TwooErrorRemoteNotificationsNotAuthorized", 6),
	TwooErrorTimeout("TwooErrorTimeout", 7),
	TwooErrorInvalidParameter("TwooErrorInvalidParameter", 8),
	TwooErrorNoMoreData("TwooErrorNoMoreData", 9),
	TwooErrorServer("TwooErrorServer", 10),
	
	/** Twoo translations specific errors */
	TwooErrorTranslationsInvalidURL("TwooErrorTranslationsInvalidURL", 20),
	TwooErrorTranslationsCannotParse("TwooErrorTranslationsCannotParse", 21),
	TwooErrorTranslationsCannotLoadFromCache("TwooErrorTranslationsCannotLoadFromCache", 22),
	TwooErrorTranslationsCannotDownload("TwooErrorTranslationsCannotDownload", 23),
	
	/** Twoo rules specific errors */
	TwooErrorRulesInvalidURL("TwooErrorRulesInvalidURL", 25),
	TwooErrorRulesCannotParse("TwooErrorRulesCannotParse", 26),
	TwooErrorRulesCannotDownload("TwooErrorRulesCannotDownload", 27),
	
	/** Twoo location specific errors */
	TwooErrorDeviceLocationNotEnabled("TwooErrorDeviceLocationNotEnabled", 30),
	TwooErrorDeviceLocationNotAuthorized("TwooErrorDeviceLocationNotAuthorized", 31),

	/** Facebook Login specific errors */
	TwooErrorFacebookLoginRegistrationStartForMeFailed("TwooErrorFacebookLoginRegistrationStartForMeFailed", 114),
	TwooErrorFacebookLoginCancelled("TwooErrorFacebookLoginCancelled", 115),
	TwooErrorFacebookLoginError("TwooErrorFacebookLoginError", 116),
	TwooErrorFacebookUserMeError("TwooErrorFacebookUserMeError", 117),
	TwooErrorFacebookUserMePhotosError("TwooErrorFacebookUserMePhotosError", 118),
	
	/** Twoo registration errors */
	TwooErrorRegisterFirstNameSpam("TwooErrorRegisterFirstNameSpam", 120),
	TwooErrorRegisterEmailInUse("TwooErrorRegisterEmailInUse", 121),

	/**
	 * The password-change codes 150 to 154 have no group comment. They use the ERROR_ prefix, so
	 * getNameWithoutPrefix() cuts each one to its last word; ERROR_CHANGEPASSWORD_INVALID_CODE
	 * becomes CODE.
	 */
	ERROR_CHANGEPASSWORD_INCORRECT_CURRENTPASSWORD("ERROR_CHANGEPASSWORD_INCORRECT_CURRENTPASSWORD", 150),
	ERROR_CHANGEPASSWORD_MISMATCH("ERROR_CHANGEPASSWORD_MISMATCH", 151),
	ERROR_CHANGEPASSWORD_INCORRECT_LENGTH("ERROR_CHANGEPASSWORD_INCORRECT_LENGTH", 152),
	ERROR_CHANGEPASSWORD_GENERAL("ERROR_CHANGEPASSWORD_GENERAL", 153),
	ERROR_CHANGEPASSWORD_INVALID_CODE("ERROR_CHANGEPASSWORD_INVALID_CODE", 154),
	
	/** Twoo http errors */
	TwooErrorUserCantChangeBirthday("TwooErrorUserCantChangeBirthday", 406),
	TwooErrorDeletedUser("TwooErrorDeletedUser", 407),
	TwooErrorBlockedUser("TwooErrorBlockedUser", 408),
	
	/**
	 * TwooErrorUnauthorized (710) is a separate constant from ERROR_UNAUTHORIZED (401), so
	 * comparing by value never treats them as equal.
	 */
	TwooErrorUnauthorized("TwooErrorUnauthorized", 710),
	TwooErrorRetryUnauthorized("TwooErrorRetryUnauthorized", 711),

	TwooErrorDeviceLocationUnknown("TwooErrorDeviceLocationUnknown", 800),
	TwooErrorModerationNotAllowed("TwooErrorModerationNotAllowed", 901),
	
	ERROR_PHOTOLIKE_NOT_ALLOWED("ERROR_PHOTOLIKE_NOT_ALLOWED", 950),
	/** Config rule not found */
	ERROR_CONFIG_RULENOTFOUND("ERROR_CONFIG_RULENOTFOUND", 980),
	
	//
	// specific error codes for matches view
	//
	
	/**
	 * No more matches found when loading more matches
	 */
	TwooErrorMatchesLoadMoreNoPreviousMatchesFound("TwooErrorMatchesLoadMoreNoPreviousMatchesFound", 1001),
	
	/** 
	 * No matches found
	 */
	TwooErrorMatchesApiReturnedNoMatches("TwooErrorMatchesApiReturnedNoMatches", 1002),
	
	//
	// specific error codes for photo view controller
	//
	
	/**
	 * Maximum amount of photos reached
	 */
	TwooErrorMaximumAmountOfPhotos("TwooErrorMaximumAmountOfPhotos", 1100),
	
	/**
	 * Photo already uploaded
	 */
	TwooErrorPhotoAlreadyUploaded("TwooErrorPhotoAlreadyUploaded", 1101),
	
	//
	// specific error codes for clips view controller
	//
	
	TwooErrorClipsReachPlayLimit("TwooErrorClipsReachPlayLimit", 1200),
	
	//
	// specific error codes for payment request
	//
	
	TwooErrorPaymentUnknown("TwooErrorPaymentUnknown", 1300),
	TwooErrorPaymentCancelled("TwooErrorPaymentCancelled", 1301),
	TwooErrorPaymentInvalid("TwooErrorPaymentInvalid", 1302),
	TwooErrorPaymentNotAllowed("TwooErrorPaymentNotAllowed", 1303),
	TwooErrorPaymentNotAvailable("TwooErrorPaymentNotAvailable", 1304),
	/**
	 * This constant is declared out of numeric order, with 1306 before 1305. That changes
	 * ordinal() but not getValue(), so code that sorts or switches on payment codes should use the
	 * value.
	 */
	TwooErrorPaymentConnectionFailed("TwooErrorPaymentConnectionFailed", 1306),
	TwooErrorPaymentPermissionDenied("TwooErrorPaymentPermissionDenied", 1305),
	TwooErrorPaymentClientInvalid("TwooErrorPaymentClientInvalid", 1307),

	// Activity specific
	ERROR_CAMERA_CANCELLED("ERROR_CAMERA_CANCELLED", 1000 * 10 + 1),
	/**
	 * 1000 * 10 + n is a compile-time constant, so ERROR_CAMERA_CANCELLED is 10001 and
	 * ERROR_MULTIPLE_ERRORS is 10002, above every other code. The semicolon ends the constant
	 * list, so new constants go before it.
	 */
	ERROR_MULTIPLE_ERRORS("ERROR_MULTIPLE_ERRORS", 1000 * 10 + 2);
	
	/**
	 * Holds the numeric code given as the constructor's second argument; it is independent of
	 * ordinal().
	 */
	private final int value;
	/**
	 * This private field is separate from the built-in Enum.name(), which cannot be overridden.
	 * Both return the same text here only because each constant passes its own identifier.
	 */
	private final String name;

	/**
	 * The parameters take the name first and the value second, the reverse of the field order
	 * above. Every constant relies on this argument order.
	 */
	ErrorCodeEnum(String name, int value) {
		this.value = value;
		this.name = name;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Returns the stored field, not Enum.name(); the two agree only while each constant repeats
	 * its identifier.
	 */
	public String getName() {
		return name;
	}

	public String getNameWithoutPrefix() {
		// \w matches letters, digits and underscore, and + is greedy, so the anchored pattern
		// consumes everything up to the last underscore. ERROR_LOGIN_EMAIL_UNKNOWN becomes
		// UNKNOWN, and ERROR_API becomes API. A name with no underscore, such as
		// TwooErrorCancelled, has no match and comes back whole. Because of the ^ anchor,
		// replaceAll makes at most one replacement.
		return name.replaceAll("^\\w+_", "");
	}
}
