package com.im.imhttp;

import java.nio.charset.StandardCharsets;

/**
 * The result of one IM http request: error code (0 when the exchange completed), http status,
 * body or the downloaded file.
 */
public class IMHttpResponse {
    public int mErrorCode;
    public String mErrorMsg;
    public int mResponseCode;
    public byte[] mContent;
    public String mResponseFilePath;

    public String getStringContent() {
        return mContent == null ? null : new String(mContent, StandardCharsets.UTF_8);
    }
}
