/*
 * Holds the praise count that RequestVideoPraise parses; it stays 0 unless set.
 */
package com.torrovex.lvvideo.chat.request.param;

public class VideoPraiseCount {
    public int praiseCount = 0;
}
