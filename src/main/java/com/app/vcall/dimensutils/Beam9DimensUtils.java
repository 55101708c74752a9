/*
 * Resolves a multi-seat layout mode from a key string or seat count, maps layout slots to stream
 * numbers, and lays out each mode's seats in two ways: as pixel Rects scaled from a 368-unit-wide
 * design grid by screen width, and as Drawable2d quads in GL coordinates whose texture rect
 * centre-crops the source. The GL builders share one conversion, where a design length L becomes L
 * * surfaceWidth / 368 / surfaceHeight * 2 of vertical GL span, with seats starting 108 units from
 * the top. The host preview path runs encoderKeep, then a per-mode quad builder given the kept
 * size, then showInPreview to re-express its texture rect over the whole preview.
 */
package com.app.vcall.dimensutils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;

import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.util.configManager.LVConfigManager;
import com.ralviria.recordlib.service.glrecoder.gles.Drawable2d;

import app.common.util.display.DisplayUtil;
import app.device.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Beam9DimensUtils {

    /**
     * Each constant pairs a seat count with the key string it is looked up by; the lookups below
     * compare against these two fields, so changing either changes which inputs resolve to the
     * constant.
     */
    public enum NineBeamMode {
        TWO_MODE(2, "two_mode"),
        FOUR_MODE(4, "four_mode"),
        SIX_MODE(6, "six_mode"),
        NINE_MODE(9, "nine_mode"),
        ONE_MODE(1, "one_mode"),
        THREE_MODE(3, "three_mode"),
        FIVE_MODE(5, "five_mode"),
        SEVEN_MODE(7, "seven_mode"),
        EIGHT_MODE(8, "five_mode"),
        XTHREE_MODE(3, "xthree_mode");

        public int maxNum = 9;
        public String modeKey = "nine_beam";

        NineBeamMode(int maxNum, String modeKey) {
            this.maxNum = maxNum;
            this.modeKey = modeKey;
        }

        public int getMaxNum() {
            return maxNum;
        }

        /**
         * Scans constants in declaration order and returns the first whose maxNum matches, so 3
         * yields THREE_MODE rather than XTHREE_MODE and reordering the constants would change
         * results; any unmatched count, such as 0 or 10, yields NINE_MODE.
         */
        public static NineBeamMode getNineBeamModeByMaxNum(int maxNum) {
            NineBeamMode[] nineBeamModes = NineBeamMode.values();

            for (NineBeamMode value : nineBeamModes) {

                if (value.maxNum == maxNum) {
                    return value;

                }
            }

            return NINE_MODE;
        }

        public String getModeKey() {
            return modeKey;
        }

        @Override
        public String toString() {
            return "NineBeamMode{" +
                    "maxNum=" + maxNum +
                    ", modeKey='" + modeKey + '\'' +
                    '}';
        }
    }

    /**
     * In the multi-mode flavor a positive maxNum wins over the key: ("two_mode", 4) gives
     * FOUR_MODE, while ("two_mode", 0) falls back to the key. Other flavors ignore maxNum and
     * accept only the smaller key set of getModeByKey.
     */
    public static NineBeamMode getNineBeamMode(String modeKey, int maxNum) {
        if (CommonsSDK.isMultiModeFlavor()) {
            if (maxNum <= 0) {
                return getAnyModeByKey(modeKey);
            } else {
                return getModeByMaxNum(maxNum);
            }
        } else {
            return getModeByKey(modeKey);
        }
    }

    /**
     * Matches case-insensitively; a null or unknown key fails every equalsIgnoreCase test and
     * leaves the NINE_MODE default.
     */
    public static NineBeamMode getModeByKey(String modeKey) {

        NineBeamMode nineBeamMode = NineBeamMode.NINE_MODE;

        if (NineBeamMode.TWO_MODE.getModeKey().equalsIgnoreCase(modeKey)) {
            nineBeamMode = NineBeamMode.TWO_MODE;

        } else if (NineBeamMode.FOUR_MODE.getModeKey().equalsIgnoreCase(modeKey)) {
            nineBeamMode = NineBeamMode.FOUR_MODE;

        } else if (NineBeamMode.SIX_MODE.getModeKey().equalsIgnoreCase(modeKey)) {
            nineBeamMode = NineBeamMode.SIX_MODE;

        } else {
            // XTHREE_MODE is recognised only while the config flag is on at call time; with it
            // off, "xthree_mode" resolves to NINE_MODE.
            if (LVConfigManager.configEnable.is_open_matchmaker) {
                if (NineBeamMode.XTHREE_MODE.getModeKey().equalsIgnoreCase(modeKey)) {
                    nineBeamMode = NineBeamMode.XTHREE_MODE;
                }
            }
        }

        return nineBeamMode;
    }

    /**
     * Covers ONE through EIGHT but not XTHREE_MODE, whose key therefore resolves to NINE_MODE
     * here; the first matching branch wins.
     */
    public static NineBeamMode getAnyModeByKey(String modeKey) {
        NineBeamMode nineBeamMode = NineBeamMode.NINE_MODE;

        if (NineBeamMode.TWO_MODE.getModeKey().equalsIgnoreCase(modeKey)) {
            nineBeamMode = NineBeamMode.TWO_MODE;
        } else if (NineBeamMode.ONE_MODE.getModeKey().equalsIgnoreCase(modeKey)) {
            nineBeamMode = NineBeamMode.ONE_MODE;
        } else if (NineBeamMode.FOUR_MODE.getModeKey().equalsIgnoreCase(modeKey)) {
            nineBeamMode = NineBeamMode.FOUR_MODE;
        } else if (NineBeamMode.SIX_MODE.getModeKey().equalsIgnoreCase(modeKey)) {
            nineBeamMode = NineBeamMode.SIX_MODE;
        } else if (NineBeamMode.THREE_MODE.getModeKey().equalsIgnoreCase(modeKey)) {
            nineBeamMode = NineBeamMode.THREE_MODE;
        } else if (NineBeamMode.FIVE_MODE.getModeKey().equalsIgnoreCase(modeKey)) {
            nineBeamMode = NineBeamMode.FIVE_MODE;
        } else if (NineBeamMode.SEVEN_MODE.getModeKey().equalsIgnoreCase(modeKey)) {
            nineBeamMode = NineBeamMode.SEVEN_MODE;
        } else if (NineBeamMode.EIGHT_MODE.getModeKey().equalsIgnoreCase(modeKey)) {
            nineBeamMode = NineBeamMode.EIGHT_MODE;
        }

        return nineBeamMode;
    }

    /**
     * Recognises only 2, 4 and 6; every other count, including 1, 3 and 9, gives NINE_MODE.
     */
    public static NineBeamMode getBasicModeByMaxNum(int maxNum) {

        NineBeamMode nineBeamMode = NineBeamMode.NINE_MODE;

        if (maxNum == NineBeamMode.TWO_MODE.maxNum) {
            nineBeamMode = NineBeamMode.TWO_MODE;
        } else if (maxNum == NineBeamMode.FOUR_MODE.maxNum) {
            nineBeamMode = NineBeamMode.FOUR_MODE;
        } else if (maxNum == NineBeamMode.SIX_MODE.maxNum) {
            nineBeamMode = NineBeamMode.SIX_MODE;
        }

        return nineBeamMode;

    }

    /**
     * Maps 1 through 8 to their modes; 3 gives THREE_MODE, never XTHREE_MODE, and 9 or any
     * out-of-range count keeps the NINE_MODE default.
     */
    public static NineBeamMode getModeByMaxNum(int maxNum) {

        NineBeamMode nineBeamMode = NineBeamMode.NINE_MODE;

        if (maxNum == NineBeamMode.TWO_MODE.maxNum) {
            nineBeamMode = NineBeamMode.TWO_MODE;
        } else if (maxNum == NineBeamMode.FOUR_MODE.maxNum) {
            nineBeamMode = NineBeamMode.FOUR_MODE;
        } else if (maxNum == NineBeamMode.ONE_MODE.maxNum) {
            nineBeamMode = NineBeamMode.ONE_MODE;
        } else if (maxNum == NineBeamMode.SIX_MODE.maxNum) {
            nineBeamMode = NineBeamMode.SIX_MODE;
        } else if (maxNum == NineBeamMode.THREE_MODE.maxNum) {
            nineBeamMode = NineBeamMode.THREE_MODE;
        } else if (maxNum == NineBeamMode.FIVE_MODE.maxNum) {
            nineBeamMode = NineBeamMode.FIVE_MODE;
        } else if (maxNum == NineBeamMode.SEVEN_MODE.maxNum) {
            nineBeamMode = NineBeamMode.SEVEN_MODE;
        } else if (maxNum == NineBeamMode.EIGHT_MODE.maxNum) {
            nineBeamMode = NineBeamMode.EIGHT_MODE;
        }

        return nineBeamMode;
    }

    /**
     * Assigned once when the class initialises; later changes to VideoDataInfo.defaultStreamIndex
     * do not reach this field, and any caller may overwrite it.
     */
    public static int defaultVideoMode = VideoDataInfo.defaultStreamIndex;

    /**
     * Slot 4 is row 1, column 1 when slots are numbered row by row in threes, as getNineGridRect
     * does; unlike NINE_HOST_INDEX this field is not final.
     */
    public static int centerIndex = 4;

    /** The host's slot in the nine-seat user lists (the centre slot, as above). */
    public static final int NINE_HOST_INDEX = 4;

    // Outside nine mode, layout slot 4 holds stream 0 and slots below 4 are shifted by one
    public static int fromLayoutIndex(NineBeamMode mode, int layoutIndex) {
        // Worked values outside nine mode: slot 0 gives stream 1, slot 3 gives stream 4, slot 4
        // gives stream 0, slot 7 stays 7. Nine mode passes every slot through unchanged.
        if (mode == NineBeamMode.NINE_MODE) {
            return layoutIndex;
        } else if (layoutIndex == 4) {
            return 0;
        } else if (layoutIndex > 4) {
            return layoutIndex;
        } else {
            return layoutIndex + 1;
        }
    }

    /**
     * Inverse of fromLayoutIndex: stream 0 goes to slot 4, stream 1 to slot 0, stream 4 to slot 3,
     * and 5 and above stay put, so a round trip returns any slot of 0 or more unchanged.
     */
    public static int toLayoutIndex(NineBeamMode mode, int stream) {
        if (mode == NineBeamMode.NINE_MODE) {
            return stream;
        } else if (stream == 0) {
            return 4;
        } else if (stream > 4) {
            return stream;
        } else {
            return stream - 1;
        }
    }

    /**
     * For modes ONE through EIGHT the rejected slots are exactly those whose stream number under
     * fromLayoutIndex is below maxNum: FOUR_MODE rejects slots 4, 0, 1 and 2 (streams 0 to 3) and
     * accepts slot 3 (stream 4) and slots 5 to 8.
     */
    public static boolean isBeamEnabled(int index, NineBeamMode mode) {

        if (mode == NineBeamMode.TWO_MODE) {

            return index != 4
                    && index != 0;

        } else if (mode == NineBeamMode.FOUR_MODE) {

            return index != 4
                    && index != 0
                    && index != 1
                    && index != 2;
        } else if (mode == NineBeamMode.ONE_MODE) {

            return index != 4;
        } else if (mode == NineBeamMode.THREE_MODE) {

            return index != 4
                    && index != 0
                    && index != 1;
        } else if (mode == NineBeamMode.FIVE_MODE) {
            return index != 4
                    && index != 0
                    && index != 1
                    && index != 2
                    && index != 3;
        } else if (mode == NineBeamMode.SIX_MODE) {
            return index != 4
                    && index != 0
                    && index != 1
                    && index != 2
                    && index != 3
                    && index != 5;
        } else if (mode == NineBeamMode.SEVEN_MODE) {
            return index != 4
                    && index != 0
                    && index != 1
                    && index != 2
                    && index != 3
                    && index != 5
                    && index != 6;
        } else if (mode == NineBeamMode.EIGHT_MODE) {
            return index != 4
                    && index != 0
                    && index != 1
                    && index != 2
                    && index != 3
                    && index != 5
                    && index != 6
                    && index != 7;
        }

        // Reached by NINE_MODE, XTHREE_MODE and null: NINE_MODE rejects every slot, while
        // XTHREE_MODE and null accept every slot.
        return mode != NineBeamMode.NINE_MODE;
    }

    /**
     * Returns hard-coded rects: 72 by 72 for nine mode and 52 by 52 for six and four mode, with
     * the non-front rect shifted 10 left and 10 down; every other mode, and null, gets 45 by 45 at
     * (335, 25). The initial value is replaced on every path.
     */
    public static Rect getDefaultRect(NineBeamMode mode, boolean isFront) {

        Rect retRect = new Rect(400, 100, 472, 172);

        if (mode == NineBeamMode.NINE_MODE) {
            if (isFront) {
                retRect = new Rect(400, 100, 472, 172);
            } else {
                retRect = new Rect(390, 110, 462, 182);
            }
        } else if (mode == NineBeamMode.SIX_MODE) {
            if (isFront) {
                retRect = new Rect(400, 100, 452, 152);
            } else {
                retRect = new Rect(390, 110, 442, 162);
            }
        } else if (mode == NineBeamMode.FOUR_MODE) {
            if (isFront) {
                retRect = new Rect(400, 100, 452, 152);
            } else {
                retRect = new Rect(390, 110, 442, 162);
            }
        } else {

            retRect = new Rect(335, 25, 380, 70);
        }
        return retRect;
    }

    /**
     * Note the argument order: top comes before left. The source rect is scaled by one factor
     * chosen so the origin frame covers the whole target, then shifted back by half the overflow
     * on the axis that spills over.
     */
    public static Rect scaleRect(int top,
                                 int left,
                                 int width,
                                 int height,
                                 int originWidth,
                                 int originHeight,
                                 int scaleDevWidth,
                                 int scaleDevHeight) {
        boolean bVertical = false;
        float cretio_width = 1.0f;
        float aspect = 0.0f;

        //根据宽高比计算出缩放后的宽高
        int tempWidth = 0;
        int tmpHeight = 0;

        // Float division, so a zero originWidth or originHeight produces Infinity or NaN rather
        // than an exception.
        aspect = (float)originHeight / (float)originWidth;

        // tempWidth holds the frame's height when its width is scaled to scaleDevWidth, and
        // tmpHeight holds its width when its height is scaled to scaleDevHeight.
        tempWidth = Math.round(scaleDevWidth * aspect);
        tmpHeight = Math.round(scaleDevHeight / aspect);

        // Width-fitting is chosen when that height overflows the target by more than 1%, or when
        // the height-fitted width would not exceed the target width by more than 1%. Example:
        // origin 720x1280 onto 1080x2340 gives 1920 and 1316; neither test holds, so height is
        // fitted.
        if (tempWidth > (int)(scaleDevHeight * 1.01) || tmpHeight <= (int)(scaleDevWidth * 1.01)) {
            bVertical = true;
        } else {
            bVertical = false;
        }

        if (bVertical) {
            cretio_width = (float)scaleDevWidth / (float)originWidth;
        } else {
            // Continuing the example, the factor is 2340 / 1280 = 1.828125.
            cretio_width = (float)scaleDevHeight / (float)originHeight;
        }

        Rect scaledRect = new Rect();
        scaledRect.top = Math.round(top * cretio_width);
        scaledRect.left = Math.round(left * cretio_width);
        scaledRect.bottom = Math.round((top + height) * cretio_width);
        scaledRect.right = Math.round((left + width) * cretio_width);

        // The shift only happens when the factor exceeds 1.01; at or below that the rect is scaled
        // but not shifted. In the example the fitted width 1316 exceeds 1080 by 236, so left and
        // right move back by 118; integer halving drops the odd pixel of an odd overflow.
        if (cretio_width > 1.01) {
            int cut_off;
            if (bVertical) {
                //宽度铺满,剪裁掉上下多余的高度
                cut_off = tempWidth - scaleDevHeight;
                int remainder = cut_off / 2;
                scaledRect.top -= remainder;
                scaledRect.bottom -= remainder;
            } else {
                //高度铺满,剪裁掉左右多余的宽度
                cut_off = tmpHeight - scaleDevWidth;
                int remainder = cut_off / 2;
                scaledRect.left -= remainder;
                scaledRect.right -= remainder;
            }
        }

        return scaledRect;
    }

    /**
     * Reads the seat position and stream size from a JSON string and maps them to screen pixels
     * through scaleRect, using the given w and h as the target size when both are non-zero.
     */
    public static Rect parseVcallPosition(String vCallPosition, int w, int h, Context context) {

        String logMessage = "getVcallInitPosition: " + vCallPosition;

        double interviewHeight = 0;
        double interviewwidth = 0;
        double interviewx = 0;
        double interviewy = 0;
        double streamwidth = 1;
        double streamheight = 1;

        // Only the constructor can throw here, so a parse failure leaves all six defaults:
        // position 0 and stream size 1 by 1. A parsed object missing a key gives NaN from
        // optDouble, which the int casts below turn into 0.
        try {
            JSONObject obj = new JSONObject(vCallPosition);
            interviewwidth = obj.optDouble("interviewwidth");
            interviewHeight = obj.optDouble("interviewheight");
            interviewx = obj.optDouble("interviewx");
            interviewy = obj.optDouble("interviewy");
            streamwidth = obj.optDouble("streamwidth");
            streamheight = obj.optDouble("streamheight");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        int screenHeight = 0;
        int screenWidth = 0;

        // A zero w or h makes the display size the target instead of the caller's size.
        if(h==0||w==0){
            screenHeight = DisplayUtil.getScreenHeight(context);
            // The navigation bar height is taken off only on devices matched by this DeviceUtils
            // check.
            if (DeviceUtils.isMeizu()){
                screenHeight -= DisplayUtil.getNavigationBarHeight(context);
            }

            screenWidth = DisplayUtil.getScreenWidth(context);
            // this model uses the real screen size
            if ("SM-G9500".equalsIgnoreCase(android.os.Build.MODEL)) {
                // Both values are replaced here, discarding any navigation-bar adjustment made
                // above.
                screenHeight = DisplayUtil.getRealScreenHeight(context);
                screenWidth = DisplayUtil.getRealScreenWidth(context);
            }
        }else{
            screenHeight = h;
            screenWidth = w;
        }

        // The casts truncate, so 10.9 becomes 10; interviewy is passed as top and interviewx as
        // left, matching scaleRect's order.
        return scaleRect((int) interviewy, (int) interviewx, (int) interviewwidth, (int) interviewHeight, (int) streamwidth, (int) streamheight, screenWidth, screenHeight);
    }

    /**
     * Seat quads of the six-seat layout in GL units: seat 0 is a 244-unit-tall block covering
     * about two thirds of the width, seats 1 and 2 stack 122-unit cells in the right column, and
     * seats 3 to 5 form a bottom row of thirds.
     */
    public static Drawable2d getSixBeamDrawable(int surfaceWidth, int surfaceHeight, int zoomWidth, int zoomHeight, int index, final int saveIndex, boolean isBlur, boolean isMix) {

        // RectF takes left, top, right, bottom, so the texture starts at full range with top 1 and
        // bottom 0, matching GL's upward y; the vertex rect starts as the whole view.
        RectF texRect = new RectF(0, 1, 1, 0);
        RectF vertexRect = new RectF(-1, 1, 1, -1);

        switch (index) {
            case 0:
                // For a 1080x1920 surface one design unit is about 0.003057 of GL span, so seat
                // 0's top is about 1 - 0.330 = 0.670, its bottom 244 units lower about -0.076, and
                // its right edge near 0.327.
                vertexRect.top = 1.0f - 108f * (float) surfaceWidth / 368.0f / (float) surfaceHeight * 2.0f;
                vertexRect.bottom = vertexRect.top - 122f * (float) surfaceWidth / 368.0f / (float) surfaceHeight * 2.0f * 2f;
                vertexRect.left = -1f;
                vertexRect.right = vertexRect.left + 4.0f / 3.0f - 10.0f / 1472.0f;
                break;
            case 1:
            case 2:
                // Seat 1 starts at the same top as seat 0 and seat 2 one 122-unit cell lower, both
                // in the right column from about 0.333 to 0.995.
                vertexRect.top = 1.0f - 108f * (float) surfaceWidth / 368.0f / (float) surfaceHeight * 2.0f - 122f * (float) surfaceWidth / 368.0f / (float) surfaceHeight * 2.0f * (index - 1);
                vertexRect.bottom = vertexRect.top - 122f * (float) surfaceWidth / 368.0f / (float) surfaceHeight * 2.0f;
                vertexRect.left = 0.33333337f;
                vertexRect.right = 0.9945652f;
                break;
            default:
                // The bottom row begins 244 units below the 108-unit offset plus a small fixed
                // gap; each cell is a third of the width, with seat 5 widened to end at about
                // 1.005. Indexes above 5 also land here and start at or past the right edge (seat
                // 6 starts at 1).
                vertexRect.top = 1.0f - 108f * (float) surfaceWidth / 368.0f / (float) surfaceHeight * 2.0f - 122f * (float) surfaceWidth / 368.0f / (float) surfaceHeight * 2.0f * 2f - 0.0019021739f;
                vertexRect.bottom = vertexRect.top - 122f * (float) surfaceWidth / 368.0f / (float) surfaceHeight * 2.0f;
                vertexRect.left = -1f + 2.0f / 3.0f * (index - 3);
                if (index == 5) {
                    vertexRect.right = vertexRect.left + 2.0f / 3.0f + 8.0f / 1472.0f;
                } else {
                    vertexRect.right = vertexRect.left + 2.0f / 3.0f;
                }
                break;
        }

        // Trims top and bottom equally so the sampled region is square: a 720x1280 source gives
        // (1280 - 720) / 1280 / 2 = 0.21875, sampling 0.21875 to 0.78125, which is 720 rows. A
        // source wider than tall gives a negative value, stretching the range past 0 and 1.
        float cropRatio = (float) (zoomHeight - zoomWidth) / zoomHeight / 2.0f;
        texRect.top = 1f - cropRatio;
        texRect.bottom = cropRatio;

        return Drawable2d.createByRect(vertexRect, texRect, isBlur, isMix, null);
    }

    public static Drawable2d getFourBeamDrawable(int surfaceWidth, int surfaceHeight, int zoomWidth, int zoomHeight, int index, final int saveIndex, boolean isBlur, boolean isMix) {
        RectF texRect = new RectF(0, 1, 1, 0);
        RectF vertexRect = new RectF(-1, 1, 1, -1);

        // 122 * 3 equals 183 * 2, so each cell is 183 design units tall in GL span, while its GL
        // width of 1.0 is half the view.
        float beamHeight = (float) surfaceWidth * 122f / 368.0f / (float) surfaceHeight * 3.0f;
        int column = index % 2;
        // Integer division happens before widening to float, so index 3 gives row 1.0 and column
        // 1.
        float row = index / 2;

        // Rows and columns are separated by a fixed 2/368 of GL span that is not scaled by the
        // surface aspect; seat 3 thus runs from about 0.0054 to 1.0054 horizontally.
        vertexRect.top = 1.0f - 108f * (float) surfaceWidth / 368.0f / (float) surfaceHeight * 2.0f - beamHeight * row - row * 2.0f / 368.0f;
        vertexRect.bottom = vertexRect.top - beamHeight;
        vertexRect.left = column * 1.0f - 1f + column * 2.0f / 368.0f;
        vertexRect.right = vertexRect.left + 1.0f;

        float cropRatio = (float) (zoomHeight - zoomWidth) / zoomHeight / 2.0f;
        texRect.top = 1f - cropRatio;
        texRect.bottom = cropRatio;

        return Drawable2d.createByRect(vertexRect, texRect, isBlur, isMix, null);
    }

    public static Drawable2d getTwoBeamDrawable(int surfaceWidth, int surfaceHeight, int zoomWidth, int zoomHeight, int index, final int saveIndex, boolean isBlur, boolean isMix) {
        // 122 * 2 * 3 equals 366 * 2, so each half is 366 design units tall, roughly twice its
        // 184-unit width.
        float vertexHeight = 122f * (float) surfaceWidth / 368.0f / (float) surfaceHeight * 2.0f * 3.0f;
        RectF texRect = new RectF(0, 1, 1, 0);
        RectF vertexRect = new RectF(-1, 1, 1, -1);
        float ratio = (float) zoomWidth / zoomHeight;

        // When saveIndex is not a multiple of 180 the aspect used for the crop decision is
        // inverted, though the crop itself below still uses zoomWidth and zoomHeight as given.
        if (saveIndex % 180 != 0) {
            ratio = 1.0f / ratio;
        }

        vertexRect.top = 1.0f - 108f * (float) surfaceWidth / 368.0f / (float) surfaceHeight * 2.0f;
        vertexRect.bottom = vertexRect.top - vertexHeight;

        // Only indexes 0 and 1 choose a half; any other index keeps the full-width quad.
        if (index == 0) {
            vertexRect.left = -1.0f;
            vertexRect.right = 0.0f;
        } else if (index == 1) {
            vertexRect.left = 0.0f;
            vertexRect.right = 1.0f;
        }

        // Both branches crop the width to zoomHeight / 2, centred: a 720x1280 source (ratio
        // 0.5625) gives left (720 - 640) / 720 / 2, about 0.0556, and right about 0.9444. Ratios
        // not covered by either test sample the full width.
        if (ratio > 0.7) {
            texRect.left = 0f + (zoomWidth - zoomHeight / 2f) / (float) zoomWidth / 2f;
            texRect.right = 1f - texRect.left;
        }else if (ratio > 0.5 && ratio <0.7){
            texRect.left = 0f + (zoomWidth - zoomHeight / 2f) / (float) zoomWidth / 2f;
            texRect.right = 1f - texRect.left;
        }

        return Drawable2d.createByRect(vertexRect, texRect, isBlur, isMix, null);
    }

    public static Drawable2d getThreeBeamDrawable(int surfaceWidth, int surfaceHeight, int zoomWidth, int zoomHeight, int index, final int saveIndex, boolean isBlur, boolean isMix) {
        RectF texRect = new RectF(0, 1, 1, 0);
        RectF vertexRect = new RectF(-1, 1, 1, -1);

        // startY is the top of the seat area and beamHeight a 183-unit cell, as in the four-seat
        // builder.
        float startY = 1.0f - 108f * (float) surfaceWidth / 368.0f / (float) surfaceHeight * 2.0f;
        float beamHeight = (float) surfaceWidth * 122f / 368.0f / (float) surfaceHeight * 3.0f;

        // Seat 0 is centred: left -0.4 and right 0.4 make 0.8 of a half-width cell, and its height
        // is scaled by the same 0.8.
        if (index == 0) {
            vertexRect.left = -0.39999998f;
            vertexRect.top = startY;
            float ratio = 0.8f;
            vertexRect.right = vertexRect.left + ratio;
            vertexRect.bottom = vertexRect.top - beamHeight * ratio;

        } else {
            // Seats 1 and 2 start right below seat 0 and split the width in halves with the same
            // 2/368 column offset as the four-seat builder; higher indexes continue to the right
            // beyond the view.
            vertexRect.top = startY - 0.8f * beamHeight;
            vertexRect.bottom = vertexRect.top - beamHeight;
            vertexRect.left = (index - 1) * 1.0f - 1f + (index - 1) * 2.0f / 368.0f;
            vertexRect.right = vertexRect.left + 1.0f;
        }

        float cropRatio = (float) (zoomHeight - zoomWidth) / zoomHeight / 2.0f;
        texRect.top = 1f - cropRatio;
        texRect.bottom = cropRatio;

        return Drawable2d.createByRect(vertexRect, texRect, isBlur, isMix, null);
    }

    /**
     * Pixel version of the four-seat grid: density is screen pixels per design unit, each cell is
     * a 184-unit square, and each row and column adds one pixel of gap. With a 736-pixel screen
     * (density 2), index 3 gives Rect(369, 585, 737, 953). Indexes above 3 return null; negative
     * indexes are not rejected.
     */
    public static Rect getFourModeRect(int index, Context context) {
        int layoutY = 0;
        int layoutX = 0;
        int rectWidth = 0;
        int rectHeight = 0;
        if (index > 3) {
            return null;
        }

        float start = 108;
        float width = 368;
        float screenWidth = DisplayUtil.getScreenWidth(context);
        float density = screenWidth / width;
        int line = index / 2;
        int list = index % 2;
        float beamHeight = 184f;

        layoutY = (int) ((beamHeight * line + start) * density) + line;

        rectHeight = rectWidth = (int) (beamHeight * density);
        layoutX = (int) (beamHeight * list * density) + list;

        return new Rect(layoutX, layoutY, layoutX + rectWidth, layoutY + rectHeight);
    }

    /**
     * Pixel version of the three-seat layout with the same density scaling; indexes above 2 return
     * null.
     */
    public static Rect getThreeModeRect(int index, Context context) {
        int layoutY = 0;
        int layoutX = 0;
        int rectWidth = 0;
        int rectHeight = 0;

        if (index > 2) {
            return null;
        }

        int line = 0;
        int list = 0;

        float start = 108;
        float width = 368;
        float screenWidth = DisplayUtil.getScreenWidth(context);
        float density = screenWidth / width;
        float beamHeight = 184f;

        // With density 2, seat 0 is (int)(184 * 0.8) = 147 units, i.e. 294 pixels, placed at x 221
        // so 221 pixels remain on each side, from y 216 to 510; seats 1 and 2 then start at y 510,
        // which is 0.8 of a cell below the top offset.
        if (index == 0) {
            // centered beam at 0.8 of the regular size
            layoutY = (int) (start * density);
            float scaledSize = (int) (beamHeight * 0.8) * density;
            rectHeight = rectWidth = (int) scaledSize;
            layoutX = (int) (beamHeight * density - scaledSize / 2.0f);
        } else {
            // For seats 1 and 2, (index + 1) / 2 is 1 for both, placing them on the second line,
            // and (index + 1) % 2 puts seat 1 in column 0 and seat 2 in column 1 (x 369 at density
            // 2).
            line = (index + 1) / 2;
            list = (index + 1) % 2;

            if (index != 1 && index != 2) {
                layoutY = (int) ((beamHeight * line + start) * density) + line;
            } else {
                layoutY = (int) ((beamHeight * 0.8 * line + start) * density);
            }

            rectHeight = rectWidth = (int) (beamHeight * density);
            layoutX = (int) (beamHeight * list * density) + list;
        }

        return new Rect(layoutX, layoutY, layoutX + rectWidth, layoutY + rectHeight);
    }

    /**
     * Two columns, each 184 units wide and 368 tall, starting 108 units down; density 2 with index
     * 1 gives Rect(368, 216, 736, 952). Indexes above 1 return null.
     */
    public static Rect getTwoModeRect(int index, Context context) {
        int layoutY = 0;
        int layoutX = 0;
        int rectWidth = 0;
        int rectHeight = 0;
        if (index > 1) {
            return null;
        }

        float start = 108;
        float width = 368;

        float screenWidth = DisplayUtil.getScreenWidth(context);

        float density = screenWidth / width;

        float beamHeight = 184f;

        layoutY = (int) (start * density);
        layoutX = (int) (beamHeight * index * density);
        rectWidth = (int) (beamHeight * density);
        rectHeight = (int) (width * density);

        return new Rect(layoutX, layoutY, layoutX + rectWidth, layoutY + rectHeight);
    }

    /**
     * Cell mBeamType of the nine grid in GL units: row mBeamType / 3 steps down 123 units per row
     * for a 122-unit cell, and column mBeamType % 3 picks one of three fixed horizontal bands that
     * do not depend on surface size; 4 is row 1, column 1. The texture is centre-cropped to a
     * square as in the six-seat builder.
     */
    public static Drawable2d getGridDrawable(int surfaceWidth, int surfaceHeight, final int zoomWidth, final int zoomHeight, int mBeamType, final int rotationDegree, boolean mirror, boolean blur) {
        RectF texRect = new RectF(0, 1, 1, 0);
        RectF vertexRect = new RectF(-1, 1, 1, -1);
        vertexRect.top = 1.0f - 108f * (float) surfaceWidth / 368.0f / (float) surfaceHeight * 2.0f - (mBeamType / 3) * (123f * (float) surfaceWidth / 368.0f / (float) surfaceHeight * 2.0f);
        vertexRect.bottom = vertexRect.top - 122f * (float) surfaceWidth / 368.0f / (float) surfaceHeight * 2.0f;
        if (mBeamType % 3 == 0) {
            vertexRect.left = -1f;
            vertexRect.right = -0.33876812f;
        } else if (mBeamType % 3 == 1) {
            vertexRect.left = -0.32789856f;
            vertexRect.right = 0.32789856f;
        } else {
            vertexRect.left = 0.33876812f;
            vertexRect.right = 1;
        }

        float cropRatio = (float) (zoomHeight - zoomWidth) / zoomHeight / 2.0f;
        texRect.top = 1f - cropRatio;
        texRect.bottom = cropRatio;

        return Drawable2d.createByRect(vertexRect, texRect, mirror, blur, null);
    }

    /**
     * Unlike the other pixel layouts, rectWidth and rectHeight end up holding the right and bottom
     * edges, which is how the Rect constructor receives them. With density 2: seat 0 is Rect(0,
     * 216, 488, 704); seat 1 Rect(490, 216, 734, 460); seat 2 starts at y 462; seats 3 to 5 are
     * 244-pixel squares from y 708 at x 0, 246 and 492. Indexes above 5 return null.
     */
    public static Rect getSixModeRect(int index, Context context) {
        int layoutY = 0;
        int layoutX = 0;
        int rectWidth = 0;
        int rectHeight = 0;

        if (index > 5) {
            return null;
        }
        float start = 108;
        float half = 244;
        float width = 368;
        float screenWidth = DisplayUtil.getScreenWidth(context);
        float density = screenWidth / width;
        int start3Y = 122;

        if (index == 0) {
            layoutY = (int) (start * density);
            rectWidth = (int) (half * density);
            rectHeight = rectWidth + layoutY;
            layoutX = 0;
        } else if (index == 1 || index == 2) {

            layoutY = (index - 1) * 2 + (int) ((start3Y * (index - 1) + start) * density);
            rectHeight = (int) (start3Y * density) + layoutY;
            layoutX = (int) (half * density) + 2;
            rectWidth = (int) (366 * density) + 2;

        } else {
            layoutY = (int) ((half + start) * density) + 4;
            rectHeight = (int) (start3Y * density);
            layoutX = (index - 3) * 2 + (int) ((index - 3) * start3Y * density);
            rectWidth = layoutX + rectHeight;
            rectHeight += layoutY;
        }
        return new Rect(layoutX, layoutY, rectWidth, rectHeight);
    }

    /**
     * Cells are 122 units square on a 123-unit pitch with 2 extra pixels on the right and bottom;
     * index is not range-checked, so 9 gives a fourth row. With density 2, index 4 gives Rect(246,
     * 462, 492, 708).
     */
    public static Rect getNineGridRect(int index, Context context) {
        int layoutY = 0;
        int layoutX = 0;
        int rectHeight = 0;
        int rectWidth = 0;

        int line = index / 3;
        int list = index % 3;

        float start = 108;//start y
        float width = 368;
        float screenWidth = DisplayUtil.getScreenWidth(context);
        float density = screenWidth / width;
        float rect_height = 122;

        layoutY = (int) ((line * 123 + start) * density);
        rectHeight = rectWidth = (int) (rect_height * density);
        layoutX = (int) (list * 123 * density);
        return new Rect(layoutX, layoutY, layoutX + rectWidth + 2, layoutY + rectHeight + 2);
    }

    /**
     * Same grid in raw design units with no screen scaling and no extra pixels: index 4 gives
     * Rect(123, 231, 245, 353).
     */
    public static Rect getGridRect(int index) {
        int layoutY = 0;
        int layoutX = 0;
        int row = index / 3;
        int list = index % 3;

        layoutY = (int) (108 + row * 123 * 1.0f);
        layoutX = list * 123;
        return new Rect(layoutX, layoutY, layoutX + 122, layoutY + 122);

    }

    /*
     * The host's show quads (stream 0: layout slot 4, which is seat 0 of the two, four, six and
     * three layouts and NINE_HOST_INDEX of the nine grid): the seat's quad above in GL units of a
     * viewWidth x viewHeight view, sampling the part of the preview that the encoder keeps (its
     * centre at the encode size's aspect) and mirrored for the front camera when a flip is asked.
     */
    public static Drawable2d create9BeamDrawable2D(int viewWidth, int viewHeight, int previewWidth, int previewHeight, int encodeWidth, int encodeHeight, boolean needFlip, boolean isFront) {
        // The kept size is rounded to whole pixels and passed as the seat's zoom size, so the
        // builder's square crop is relative to the kept region rather than the full preview.
        RectF keep = encoderKeep(previewWidth, previewHeight, encodeWidth, encodeHeight);
        return showInPreview(getGridDrawable(viewWidth, viewHeight, Math.round(keep.width()), Math.round(keep.height()), NINE_HOST_INDEX, 0, false, false), keep, previewWidth, previewHeight, needFlip && isFront);
    }

    public static Drawable2d create9BeamForTwoDrawable2D(int viewWidth, int viewHeight, int previewWidth, int previewHeight, int encodeWidth, int encodeHeight, boolean needFlip, boolean isFront) {
        RectF keep = encoderKeep(previewWidth, previewHeight, encodeWidth, encodeHeight);
        // saveIndex 0 is a multiple of 180, so getTwoBeamDrawable decides its width crop from the
        // kept region's own aspect.
        return showInPreview(getTwoBeamDrawable(viewWidth, viewHeight, Math.round(keep.width()), Math.round(keep.height()), 0, 0, false, false), keep, previewWidth, previewHeight, needFlip && isFront);
    }

    public static Drawable2d create9BeamForFourDrawable2D(int viewWidth, int viewHeight, int previewWidth, int previewHeight, int encodeWidth, int encodeHeight, boolean needFlip, boolean isFront) {
        RectF keep = encoderKeep(previewWidth, previewHeight, encodeWidth, encodeHeight);
        // Seat 0 of the four-seat grid is the top-left cell, row 0 and column 0.
        return showInPreview(getFourBeamDrawable(viewWidth, viewHeight, Math.round(keep.width()), Math.round(keep.height()), 0, 0, false, false), keep, previewWidth, previewHeight, needFlip && isFront);
    }

    public static Drawable2d create9BeamForSixDrawable2D(int viewWidth, int viewHeight, int previewWidth, int previewHeight, int encodeWidth, int encodeHeight, boolean needFlip, boolean isFront) {
        RectF keep = encoderKeep(previewWidth, previewHeight, encodeWidth, encodeHeight);
        // Seat 0 of the six-seat layout is the 244-unit block at the left of the top section.
        return showInPreview(getSixBeamDrawable(viewWidth, viewHeight, Math.round(keep.width()), Math.round(keep.height()), 0, 0, false, false), keep, previewWidth, previewHeight, needFlip && isFront);
    }

    public static Drawable2d create9BeamForThreeDrawable2D(int viewWidth, int viewHeight, int previewWidth, int previewHeight, int encodeWidth, int encodeHeight, boolean needFlip, boolean isFront) {
        RectF keep = encoderKeep(previewWidth, previewHeight, encodeWidth, encodeHeight);
        // Seat 0 of the three-seat layout is the centred cell at 0.8 scale above the other two.
        return showInPreview(getThreeBeamDrawable(viewWidth, viewHeight, Math.round(keep.width()), Math.round(keep.height()), 0, 0, false, false), keep, previewWidth, previewHeight, needFlip && isFront);
    }

    /** The centred part of the preview (pixels) at the encode size's aspect: full width or full height. */
    private static RectF encoderKeep(int previewWidth, int previewHeight, int encodeWidth, int encodeHeight) {
        // Each axis takes the smaller of the preview size and the size implied by the encode
        // aspect, so for positive sizes one axis keeps the full preview extent. Example: preview
        // 1280x720 with encode 720x1280 gives width min(1280, 405) = 405 and height min(720,
        // 2275.6) = 720, centred at left 437.5, top 0.
        float width = Math.min(previewWidth, (float) previewHeight * encodeWidth / encodeHeight);
        float height = Math.min(previewHeight, (float) previewWidth * encodeHeight / encodeWidth);
        float left = (previewWidth - width) / 2f;
        float top = (previewHeight - height) / 2f;
        return new RectF(left, top, left + width, top + height);
    }

    /** Turns the seat's texture rect, in units of the kept part, into units of the whole preview. */
    private static Drawable2d showInPreview(Drawable2d seat, RectF keep, int previewWidth, int previewHeight, boolean mirror) {
        // The seat's texture coordinates: left, bottom at 0 and 1, right at 2, top at 5.
        RectF texRect = new RectF(
                (keep.left + seat.texCoordArray.get(0) * keep.width()) / previewWidth,
                (keep.top + seat.texCoordArray.get(5) * keep.height()) / previewHeight,
                (keep.left + seat.texCoordArray.get(2) * keep.width()) / previewWidth,
                (keep.top + seat.texCoordArray.get(1) * keep.height()) / previewHeight);
        // Each texture coordinate u in kept units became (keep.left + u * keep.width()) /
        // previewWidth, and likewise vertically. Continuing the encoderKeep example with the
        // nine-grid seat (crop 0.21875 to 0.78125 of the 405x720 keep), x runs from 437.5 / 1280,
        // about 0.342, to 842.5 / 1280, about 0.658, and y stays 0.21875 to 0.78125; the seat's
        // vertex rect is reused and blur is off.
        return Drawable2d.createByRect(seat.mVerRect, texRect, mirror, false, seat);
    }

}
