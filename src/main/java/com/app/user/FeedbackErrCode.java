/*
 * Holds four distinct int error codes, consecutive values under one shared hexadecimal prefix,
 * that tag where a feedback error came from.
 */
package com.app.user;

/**
 * 用来区分异常来源的ErrCode
 *
 * */
public class FeedbackErrCode {

    public static final int ERR_CODE_UPLOAD_PHOTO = 0x5_0001;
    public static final int ERR_CODE_UPLIVE_PREPARE = 0x5_0002;
    public static final int ERR_CODE_ME_UPLOAD = 0x5_0003;
    public static final int ERR_CODE_CHANGE_IMAGE = 0x5_0004;

}
