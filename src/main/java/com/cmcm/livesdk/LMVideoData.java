/*
 * Plain video record holding an id, a title and owner fields, plus static int constants 0, 1 and
 * -1.
 */
package com.cmcm.livesdk;

public class LMVideoData {
    public static int STATE_DEFAULT = 0;
    public static int STATE_ONE = 1;
    public static int STATE_NONE = -1;
    public String vid;
    public String title;
    public String uid;
    public int gender;
    public String avatar;
    public String username;
}
