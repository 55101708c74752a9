/*
 * Serializable description of how one animated sticker layer is placed. It holds the frame
 * sequence, the alignment and offset relative to the screen, and the scaling and anchoring
 * relative to face key points. The fields are public and are set directly.
 */
package com.cm.show.pages.photo.camera.face;

import com.app.show.pages.photo.camera.KeepBase;

import java.io.Serializable;

public class LayoutItem implements KeepBase, Serializable {
    public static final String ALIGN_BOTTOM = "bottom";
    public static final String ALIGN_LEFT = "left";
    public static final String ALIGN_LEFT_BOTTOM = "left_bottom";
    public static final String ALIGN_LEFT_TOP = "left_top";
    public static final String ALIGN_RIGHT = "right";
    public static final String ALIGN_RIGHT_BOTTOM = "right_bottom";
    public static final String ALIGN_RIGHT_TOP = "right_top";
    public static final String ALIGN_TOP = "top";
    public static final long serialVersionUID = 54182773L;

    public String folderName;

    //帧数
    public int frameCount;
    public int frameDuration;
    //动画循环次数
    public int animateLoop;
    //现在的帧
    public transient int currentFrame;
    /**
     * Transient like currentFrame, so both restart at 0 after deserialization while the configured
     * fields are restored.
     */
    public transient int lastFrame;
    public String alignScreen;    //对齐到屏幕上的哪个点

    //相对安卓屏幕左上(left_top)右上(right_top)左下(left_bottom)右下(right_bottom)，上(top)下(bottom)左(left)右(right)的偏移量
    public int offsetScreenX;
    public int offsetScreenY;
    //缩放比例
    public float scaleToScreen;

    //贴纸是否单例
    public int singleton;

    public int baseFaceWidth;
    public float scaleToFace;
    //贴纸锚点对应于关键点的序号
    public int[] anchorToKeyPoint;

    //贴纸锚点X坐标偏移量
    public int offsetAnchorX;

    //贴纸锚点Y坐标偏移量
    public int offsetAnchorY;

    public int baseScreenWidth;

}
