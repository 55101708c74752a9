/*
 * Response holder with an int code, a list of LMVideoData and a hasMore flag, plus static int
 * constants for types 1 to 2 and codes 1 to 3.
 */
package com.cmcm.livesdk;

import java.util.ArrayList;

public class LMVideoResponse {

    public static int TYPE_FIRST = 1;
    public static int TYPE_SECOND = 2;

    public static int CODE_FIRST = 1;
    public static int CODE_SECOND = 2;
    public static int CODE_THIRD = 3;

    public int responseCode;
    public ArrayList<LMVideoData> data;
    public boolean hasMore;
}
