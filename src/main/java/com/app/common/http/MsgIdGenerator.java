/*
 * nextId returns the counter and then increments it, giving 1000, then 1001, and so on.
 */
package com.app.common.http;

/**
 * 每次一个http请求时，生成不同的msg id，以防重复
 */

public class MsgIdGenerator {

    public static int msgIdCounter = 1000;

    public static int nextId() {
        return msgIdCounter++;
    }

}
