/*
 * Source-only int constants naming the stages of one HTTP request: DNS, TCP, TLS, then response.
 */
package com.app.common.http;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 表示一次http请求的不同步骤
 */

@Retention(RetentionPolicy.SOURCE)
public @interface HttpStepDef {

    int UNKNOWN = 0;
    int HTTP_DNS = 1;
    int HTTP_TCP = 2;
    int HTTP_TLS = 3;
    int HTTP_RESPONSE = 4;

}
