/*
 * Holds one user row of the notice list, parsed from JSON.
 */
package com.app.live.setting;

public class RichItemInfo {
    public int contribution;
    public String face;
    public String name;
    public int remindState;
    public String uid;
}
