package com.app.livesdk;

/**
 * Video record data information.
 */

public class LMVideoData
{
    public String vid;
    public String title;
    public String uid;
    public String username;
    public String avatar;
    public int gender;

    public static int UNKNOWN_GENDER=-1;		//unknown
    public static int MALE=1;					//male
    public static int FEMALE=0;					//female
}
