package com.im.imlogic;

/**
 * The IM layer's settings: app id and keys, the IM REST addresses (release and debug) and the
 * switches that LVIMSDK's setters change.
 */
public class IMConfig {
    public String APPID;
    public String APPKEY_DEBUG;
    public String APPKEY_RELEASE;
    public String mAppDeviceID;
    public String mAppXAID;
    public String mHost;
    public String mIMQueryConfigURL;
    public String mIMQueryConfigURL_DEBUG;
    public String mIMQueryUnReadMessageURL;
    public String mIMQueryUnReadMessageURL_DEBUG;
    public String mIMQueryUploadTokenURL;
    public String mIMQueryUploadTokenURL_DEBUG;
    public String mIMQuerySessionListURL;
    public String mIMQuerySessionListURL_DEBUG;
    public String mIMQuerySessionMessageURL;
    public String mIMQuerySessionMessageURL_DEBUG;
    public boolean mIsDebugMode;
    public boolean mIsLogVisible;
    public boolean mIsDispatchThreadEnable = true;
    public boolean mIsChatroomEnabled;
    public boolean mIsPrivateEnabled;
    public boolean mIsGroupEnabled;

    /** A config is usable once the IM layer is initialised with an application. */
    public boolean invalid() {
        return IMBaseHelper.getInstance().getApplication() == null;
    }
}
