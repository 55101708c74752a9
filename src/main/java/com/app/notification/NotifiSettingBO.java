/*
 * Holds the four switch values GetAllPushStatusMsg parses from its reply.
 */
package com.app.notification;

public class NotifiSettingBO {
    public int followOff;
    public int userOff;
    public int greetOff;
    public int pushOff;
}
