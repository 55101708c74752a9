/*
 * Mutable result record with static status values; STATUS_OK is 0 by default.
 */
package app.core;

public class ResultInfo {

    public static int STATUS_OK;
    public static int counter = 1;
    public static int STATUS_NONE = -1;
    public int code;
    public String tag;
    public String name;
    public String url;
    public String extra;
    public String title;

}
