/*
 * Maps a rectangle given in source-image pixels onto a view. It scales the rectangle into the play
 * area left after fixed dp margins on each side, then offsets it by the left and top margins.
 */
package com.torrovex.lvvideo.chat.vcall;

import android.graphics.Rect;

import com.app.live.utils.DimenUtils;

public class BeamCatchDollDimensUtils {

    //host
    public static final int HOST_IMAGE_X = 0;

    public static final int HOST_IMAGE_Y = 0;

    public static final int HOST_IMAGE_H = 160;

    public static final int HOST_IMAGE_W = 120;

    public static final int BIG_IMAGE_X = 0;

    public static final int BIG_IMAGE_Y = 0;

    public static final int BIG_IMAGE_H = 640;

    public static final int BIG_IMAGE_W = 480;

    public static final int PLAYER_MARGIN_LEFT = 10;

    public static final int PLAYER_MARGIN_TOP = 51;

    public static final int PLAYER_MARGIN_RIGHT = 10;

    public static final int PLAYER_MARGIN_BOTTOM = 118;



    /**
     * Note that lastY comes before lastX. Example at 3 px per dp, with imgW 480 and viewW 1080:
     * the play width is 1080 - 30 - 30 = 1020, so lastX 240 gives x = 510 and left = 540. The dp
     * literals equal the PLAYER_MARGIN constants but do not read them, so changing a constant
     * alone changes nothing here.
     */
    public static Rect getDollUserInfoRect(int lastY, int lastX, int lastWidth, int lastHeight, int imgW, int imgH, int viewW, int viewH) {

        Rect rect = new Rect();

        int x = (int) ((float)lastX / (float)imgW * ((float)viewW - DimenUtils.dp2px(10) - DimenUtils.dp2px(10)));
        int w = (int) ((float)lastWidth / (float)imgW * ((float)viewW - DimenUtils.dp2px(10) - DimenUtils.dp2px(10)));
        int y = (int) ((float)lastY / (float)imgH * ((float)viewH - DimenUtils.dp2px(118) - DimenUtils.dp2px(51)));
        int h = (int) ((float)lastHeight / (float)imgH * ((float)viewH - DimenUtils.dp2px(118) - DimenUtils.dp2px(51)));

        new StringBuilder("x: ").append(x).append("  y:  ").append(y).append("  w:  ").append(w).append(
                "  h:  ").append(h);



        rect.left = x + DimenUtils.dp2px(10);
        rect.top = y + DimenUtils.dp2px(51);
        rect.right = x + DimenUtils.dp2px(10) + w;
        rect.bottom =y + DimenUtils.dp2px(51) + h;

        return rect;

    }
}
