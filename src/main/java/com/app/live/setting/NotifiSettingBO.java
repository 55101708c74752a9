/*
 * Carries the four switch values parsed from the push status query.
 */
package com.app.live.setting;

public class NotifiSettingBO {
    public int followOff;
    public int userOff;
    public int greetOff;
    public int pushOff;
}
