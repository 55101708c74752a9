/*
 * Catalogues the errors the app can report. Each entry has a reference number, a numeric code and
 * a server text that together identify it, a string resource for its message and, for one entry, a
 * type for extra error data. getEnum turns a code plus server text into an entry and falls back to
 * ERROR_GENERAL. The getters then supply the message resource, the " (E n)" suffix and the extra
 * data type.
 */
package com.quarenor.model.constant;

import com.quarenor.R;
import com.quarenor.model.data.RegisterCreateErrorData;

import java.lang.reflect.Type;

public enum ApiResultError {
    /**
     * Here the four-argument constructor sets the message resource. Entries whose second number is
     * -1, such as these first four, are found by getEnum only when it is called with code -1.
     */
    ERROR_MALFORMED_JSON(1000,-1, "Malformed JSON problem", R.string.error_malformed_json),
    ERROR_GENERAL (1001, -1, "General error problem", R.string.error_operation_fail),
    ERROR_OPERATION_FAIL (1002, -1, "__UNDIENTIFIED_REASON__", R.string.error_operation_fail),
    ERROR_NET_PROBLEMS (1003, -1, "Connection problem", R.string.error_internet_connection),

    /**
     * These four use the three-argument constructor, so their message resource is
     * R.string.error_general.
     */
    ERROR_UNAUTHORIZED_TOKEN (1004, 401, "Unauthorized"),
    ERROR_NO_GAME_FOUND(1005, 500, "No Game found"),
    ERROR_GAME_NOT_PLAYING(1006, 400, "Not playing a game currently"),
    ERROR_INVALID_TOKEN (1007, 400,"Invalid"),

    //Registration errors
    ERROR_INTERNAL_SERVER (1008, 500,"internal server error", R.string.error_operation_fail),

    ERROR_USER_IS_UNDERAGE (1009, 400,"User is underaged, cannot register", R.string.register_birthday_young_error),
    ERROR_USER_IS_TOO_OLD (1010, 400,"User is too old, cannot register" , R.string.register_birthday_old_error),
    ERROR_LOGIN_USERNAME_REQUIRED (1011, 400,"Parameter 'email' is required", R.string.error_login_username_required),
    ERROR_LOGIN_EMAIL_INVALID (1012, 400,"Parameter 'email' should be a valid email address", R.string.error_login_username_required),
    /**
     * Has the same code, 401, and the same server text as ERROR_UNKNOWN_USER further down. getEnum
     * returns the first match in declaration order, so that pair resolves to this entry.
     */
    ERROR_LOGIN_USERNAME_UNKNOWN (1013, 401,"Could not log in. Reason : User is unknown." , R.string.error_login_error),
    /**
     * Has the same code, 401, and the same server text as ERROR_BLOCKED_USER further down, so
     * getEnum resolves that pair to this entry.
     */
    ERROR_LOGIN_BLOCKED_USER (1014, 401,"Could not log in. Reason : User is blocked." , R.string.error_login_blocked),
    ERROR_LOGIN_WRONG_PASSWORD (1015, 401,"Could not log in. Reason : Password is wrong." , R.string.error_wrong_password),
    ERROR_LOGIN_PASSWORD_REQUIRED (1016, 400,"Parameter 'password' should be non-whitespace string" , R.string.error_login_password_required),
    ERROR_LOGIN_ERROR (1017, 401,"Could not log in." , R.string.error_login_error),

    ERROR_REGISTER_EMAIL_IN_USE (1018, 400,"Email already in use" , R.string.register_email_in_use_error),
    ERROR_REGISTER_GENERAL_PROBLEM (1019, 500,"Post registration problem" , R.string.register_general_error),
    /**
     * This is the only entry built with an extra data type. getExtraDataType returns
     * RegisterCreateErrorData.class here and null for every other entry.
     */
    ERROR_REGISTER_REGISTRATION_ERROR (1020, 400,"Registration error" , R.string.register_registration_error, RegisterCreateErrorData.class),
    ERROR_REGISTER_MAILING_ERROR (1021, 400,"Mailing error" , R.string.register_mailing_error),
    ERROR_REGISTER_LOCATION_ERROR (1022, 500,"Location error" , R.string.register_location_error),
    /**
     * Has the same server text as ERROR_REGISTER_REGISTRATION_ERROR, and only the code tells them
     * apart: 500 here against 400 there.
     */
    ERROR_REGISTER_REGISTRATION_SERVER_ERROR (1023, 500,"Registration error" , R.string.register_registration_error),
    //Upload errors
    ERROR_UPLOAD_PHOTO (1024, 400,"Error uploading photo" , R.string.error_photo_upload),
    ERROR_UPLOAD_PHOTO_NO_PHOTO (1025, 400,"please upload something" , R.string.error_photo_upload_no_photo),
    ERROR_UPLOAD_PHOTO_SERVER_ERROR (1026, 500,"Failed to process the uploaded file" , R.string.error_photo_upload),
    ERROR_UPLOAD_PHOTO_INVALID_TYPE (1027, 400,"invalid type" , R.string.error_photo_upload),
    ERROR_UPLOAD_PHOTO_EXEEDED (1028, 413,"The uploaded file is too large" , R.string.error_photo_upload_exeeded),
    ERROR_UPLOAD_PHOTO_INVALID_SOURCE (1029, 400,"invalid source given" , R.string.error_photo_upload),
    ERROR_UPLOAD_PHOTO_INVALID_PHOTO (1030, 400,"Please make sure this is a valid picture" , R.string.error_photo_upload),
    ERROR_UPLOAD_PHOTO_UPLOAD_FAILD (1031, 400,"Failed to upload the file" , R.string.error_photo_upload),
    ERROR_UPLOAD_PHOTO_SMALL (1032, 400,"The uploaded file is too small" , R.string.error_photo_upload_small),

    //SetAvatar errors
    ERROR_SET_AS_AVATAR (1033, 400,"Not Allowed" , R.string.error_setasavatar),

    //Invite from contacts
    ERROR_INVITE_EXEEDED (1034, 413,"Max invites exeeded" , R.string.invite_contacts_contacts_error_invite_exeeded),
    ERROR_INVITE_INTERNAL_SERVER_ERROR (1035, 500,"Import action failed" , R.string.invite_contacts_contacts_error_import_failed),
    ERROR_INVITE_EXEEDED_WEEK (1036, 413,"Too many invitations this week" , R.string.invite_contacts_contacts_error_invite_exeeded_week),

    //Recover password
    ERROR_RECOVER_PASS_EMAIL_ (1037, 500,"Didn't send mail" , R.string.recover_pass_didnt_email_error),
    ERROR_RECOVER_PASS_DELETED_ (1038, 404,"Deleted User" , R.string.recover_pass_deleted_user_error),
    ERROR_RECOVER_PASS_UNKNOWN (1039, 404,"Unknown email" , R.string.recover_pass_unknow_email_error),

    //Send message
    ERROR_MY_MESSAGES_THREAD_NOT_FOUND (1040, 404, "Conversation not found", R.string.my_messages_error_thread_not_found),

    ERROR_SEND_MESSAGE_SPAM (1041, 400, "Your message is spam", R.string.chat_error_spam),
    ERROR_SEND_MESSAGE_INFO (1042, 400, "Your message contains contact information", R.string.chat_error_info),
    /**
     * Has the same code, 400, and the same text as ERROR_SPAMMING_CONVERSATION further down, so
     * getEnum resolves that pair to this entry.
     */
    ERROR_SEND_MESSAGE_START_CONVERSATION (1043, 400, "You cannot start a new conversation", R.string.chat_error_start_conversation),
    ERROR_SEND_MESSAGE_ILLEGAL_CHARACTERS (1044, 400, "Your message contains illegal characters", R.string.chat_error_illegal_charadcters),

    //Edit profile
    ERROR_USER_EDIT_NO_CONTACT_INFORMATION_ALLOWED (1045,400, "No contactinformation allowed", R.string.edit_profile_error_no_contact_information_allowed),
    ERROR_USER_EDIT_ARABIC_INPUT (1046,400, "Arabic input", R.string.edit_profile_error_arabic_input),
    ERROR_USER_EDIT_SPAM (1047, 400, "Spam detected", R.string.edit_profile_error_spam),
    ERROR_USER_EDIT_INVALID_PROPERTY (1048, 400, "Property is not valid", R.string.edit_profile_error_invalid_property),

    //User info
    ERROR_USER_PROFILE_BLOCKED (1049, 404, "User is blocked", R.string.their_prof_error_blocked),
    ERROR_USER_PROFILE_DELETED (1050, 404, "User is deleted", R.string.their_prof_error_deleted),
    ERROR_USER_PROFILE_NOT_FOUND (1051, 404, "User is not found", R.string.their_prof_error_not_found),
    ERROR_USER_NOT_FOUND (1052, 404, "User not found", R.string.their_prof_error_not_found_2),

    //Blocking
    ERROR_USER_ALREADY_BLOCKED (1053, 400, "User is already blocked", R.string.their_prof_error_already_blocked),
    ERROR_USER_BLOCK_YOURSELF (1054, 400, "You can't block yourself", R.string.their_prof_error_block_yourself),
    ERROR_USER_ALREADY_UNBLOCKED (1056, 400, "User is already unblocked", R.string.their_prof_error_already_unblocked),
    ERROR_USER_UNBLOCK_YOURSELF (1057, 404, "You can't unblock yourself", R.string.their_prof_error_unblock_yourself),

    //Voting
    ERROR_USER_VOTING (1058, 400, "Voting error", R.string.their_prof_error_voting),
    ERROR_USER_VOTES_EXCEEDED (1059, 400, "Maximum votes per day exceeded", R.string.their_prof_error_votes_exceeded),
    ERROR_USER_ALREADY_VOTED (1060, 400, "Already voted", R.string.their_prof_error_already_voted),
    
    //Payment
    ERROR_PAYMENT_VERFICATION_FAILED (1061, 400, "verfication failed",R.string.buy_credits_error_verfication_failed),
    ERROR_PAYMENT_COULD_NOT_GET_TYPE (1062, 400, "Could not get type", R.string.buy_credits_error_could_not_get_type),
    ERROR_PAYMENT_WRONG_DATA (1063, 400, "wrong data", R.string.buy_credits_error_wrong_data),

    ERROR_MOVE_PHOTO_INCOMPLETE (1064, -1, "Not all the photos could be moved", R.string.photo_move_error),
    ERROR_MOVE_PHOTO_CANNOT_MOVE (1065, 400, "You cannot do this", R.string.photo_move_cannot_move_error),

    ERROR_OFFLINE_MODE (1066, -1, "There is no network connectivy", R.string.offline_mode),

    //Edit Job
    ERROR_JOB_SUGGEST_NEED_QUERY (1067, 400, "Parameter 'query' is required", R.string.error_operation_fail),

    //Invite
    ERROR_INVITE_INVALID_EMAIL (1068, 400, "Invalid email address", R.string.invite_error_invalid_email),
    ERROR_INVITE_EMPTY (1069, 406, "Empty list", R.string.invite_error_empty_list),
    ERROR_INVITE_UNSUPPORTED (1070, 400, "Unsupported", R.string.invite_error_unsupported),
    ERROR_INVITE_AUTH_FAIL (1071, 400, "Authentication Failed", R.string.invite_error_auth_failed),

    //Buy Unlimited
    ERROR_NEED_UNLIMITED (1072, 204, "Unlimited account needed.", R.string.unlimited_search_error),

    //User tries to upload photos but already has the maximum amount
    ERROR_MAX_AMOUNT_OF_PHOTOS(1073,400, "You already have the maximum amount of photos", R.string.photo_upload_limit_reached),

    //Start new conversation but limit reached for today
    ERROR_MAX_AMOUNT_OF_CONVERSATIONS(1074, 400, "You have reached your daily limit", R.string.conversation_daily_limit_error),

    //User is not allowed to start a new conversation
    ERROR_SPAMMING_CONVERSATION(1075, 400, "You cannot start a new conversation", R.string.conversation_spamming_error),

    //User tries to register but already registered today
    ERROR_ALREADY_REGISTERED(1076, 406, "You already registered today",R.string.register_general_error),

    //User tries to upload a file but has already uploaded one
    ERROR_ALREADY_UPLOADED(1077, 400, "ALREADY_UPLOADED",R.string.error_photo_upload_no_photo),

    //User login but the profile is inactive
    ERROR_INACTIVE_USER(1078, 401, "Could not log in. Reason : User is inactive.",R.string.error_user_inactive),

    //User login but the profile is blocked
    ERROR_BLOCKED_USER(1079, 401, "Could not log in. Reason : User is blocked.",R.string.error_user_blocked),

    //User login but the profile is unknown
    ERROR_UNKNOWN_USER(1080, 401, "Could not log in. Reason : User is unknown.",R.string.recover_pass_unknow_email_error),

    //FB access token has to be refreshed
    ERROR_FB_REFRESH_TOKEN(1081, 401, "Refresh access token", R.string.error_malformed_json),
    /**
     * Reuses reference number 1015 from ERROR_LOGIN_WRONG_PASSWORD. Only getOwnerString reads that
     * number, and getEnum tells the two apart by code, 400 here against 401 there, and by their
     * text.
     */
    ERROR_DELETE_WRONG_PASSWORD(1015, 400, "Incorrect password", R.string.error_wrong_password),
    ;


    /**
     * Holds the number getEnum compares, such as 401 or 500, or -1 where an entry has none.
     */
    private int mErrorCode;
    /**
     * Holds the reference number, 1000 and up, which only getOwnerString reads.
     */
    private int mOwnerCode;
    /**
     * getEnum matches this text without regard to case. It is not unique across entries, so
     * declaration order settles ties.
     */
    private String mServerCode;
    /**
     * Stays null unless the five-argument constructor sets it.
     */
    private Type mExtraDataType;

    /**
     * The field is boxed, but every constructor sets it, so getMessageRes never returns null.
     */
    private Integer mMessageRes;

    /**
     * The first constructor argument is the reference number and the second is the matched code,
     * the reverse of the field order above. The message defaults to R.string.error_general.
     */
    private ApiResultError(int ownerCode, int errorCode, String serverCode) {
        mOwnerCode = ownerCode;
        mErrorCode = errorCode;
        mServerCode = serverCode;
        mMessageRes = R.string.error_general;
    }

    private ApiResultError(int ownerCode, int errorCode, String serverCode, int messageRes) {
        mOwnerCode = ownerCode;
        mErrorCode = errorCode;
        mServerCode = serverCode;
        mMessageRes = messageRes;
    }

    /**
     * Takes a Type, so a Class such as RegisterCreateErrorData.class can be passed directly.
     */
    private ApiResultError(int ownerCode, int errorCode, String serverCode, int messageRes, Type extraDataType) {
        mOwnerCode = ownerCode;
        mErrorCode = errorCode;
        mServerCode = serverCode;
        mMessageRes = messageRes;
        mExtraDataType = extraDataType;
    }

    public String getServerCode() {
        return mServerCode;
    }

    public Integer getMessageRes() {
        return mMessageRes;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * Starts with a space so it can be appended to a message: ERROR_GENERAL gives " (E 1001)".
     */
    public String getOwnerString() {
        return " (E "+mOwnerCode+")";
    }

    /**
     * Scans the entries in declaration order for one whose code equals code and whose server text
     * equals serverCode, ignoring case. getEnum(401, "UNAUTHORIZED") gives
     * ERROR_UNAUTHORIZED_TOKEN, while getEnum(400, "Unauthorized") finds no entry with that pair.
     */
    public static ApiResultError getEnum(int code, String serverCode) {
        // A null serverCode skips the scan completely.
        if(serverCode!=null) {
            for (ApiResultError e : ApiResultError.values()) {
                if(code == e.getErrorCode()) {
                    String s = e.getServerCode().toLowerCase();
                    if (serverCode.toLowerCase().equals(s)) {
                        return e;
                    }
                }
            }
        }
        // The fallback covers null text, unknown text, and a code that matches no entry with that
        // text.
        return ApiResultError.ERROR_GENERAL;
    }

    public Type getExtraDataType() {
        return mExtraDataType;
    }
}
