/*
 * Draws a given code string into a 120x50 bitmap as a picture captcha: a white background, each
 * character in its own random color, bold, skew and position, then random interference lines on
 * top. One shared instance owns a single Random and the per-draw position state paddingLeft and
 * paddingTop. generateVerificationCode resets that state and randomPadding advances it before
 * every character, so all draws on the instance share those two fields.
 */
package com.app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

public class VerificationCodeUtil {

    private static final String TAG = VerificationCodeUtil.class.getName();
    /**
     * 默认画布宽度
     */
    private static final int DEFAULT_WIDTH = 120;

    /**
     * 默认画布高度
     */
    private static final int DEFAULT_HEIGHT = 50;

    /**
     * 默认字体大小
     */
    private static final int DEFAULT_FONT_SIZE = 25;

    /**
     * 干扰线条数
     */
    private static final int DEFAULT_LINE_NUMBER = 1;

    /**
     * X轴起始点
     */
    private static final int BASE_PADDING_LEFT = 5;

    /**
     * X轴位移范围
     */
    private static final int RANGE_PADDING_LEFT = 15;

    /**
     * Y轴起始点
     */
    private static final int BASE_PADDING_TOP = 15;

    /**
     * y轴位移范围
     */
    private static final int RANGE_PADDING_TOP = 20;

    /**
     * 画布宽度
     */
    private int width = DEFAULT_WIDTH;

    /**
     * 画布高度
     */
    private int height = DEFAULT_HEIGHT;

    /**
     * Each character's x step is basePaddingLeft plus random.nextInt(rangePaddingLeft), which is 5
     * to 19 pixels with the defaults.
     */
    private int basePaddingLeft = BASE_PADDING_LEFT, rangePaddingLeft = RANGE_PADDING_LEFT;

    /**
     * The baseline y for each character is 15 to 34 with the defaults, which stays inside the
     * 50-pixel height.
     */
    private int basePaddingTop = BASE_PADDING_TOP, rangePaddingTop = RANGE_PADDING_TOP;

    /**
     * 左边内边距 paddingLeft += basePaddingLeft + random.nextInt(rangePaddingLeft)
     */
    private int paddingLeft;
    /**
     * 上边内边距 paddingTop = basePaddingTop + random.nextInt(rangePaddingTop)
     */
    private int paddingTop;

    /**
     * 干扰线数量
     */
    private int lineNumber = DEFAULT_LINE_NUMBER;

    /**
     * 字体大小
     */
    private int fontSize = DEFAULT_FONT_SIZE;

    /**
     * Created in the private constructor; every random choice of color, style, position and line
     * endpoint reads from it.
     */
    private Random random = null;

    private volatile static VerificationCodeUtil intance;

    private VerificationCodeUtil() {
        random = new Random();
    }

    /*获取VerificationCodeUtil实例*/
    public static VerificationCodeUtil getIntance() {
        if (intance == null) {
            synchronized (VerificationCodeUtil.class) {
                intance = new VerificationCodeUtil();
            }
        }
        return intance;
    }

    /**
     * 随机颜色
     */
    private int randomColor() {
        // Rate 1 leaves each channel in the full 0 to 255 range.
        return randomColor(1);
    }

    /**
     * 随机颜色
     */
    private int randomColor(int rate) {
        // Dividing by rate darkens the color, so rate 2 caps each channel at 127; a rate of 0
        // throws ArithmeticException.
        int red = random.nextInt(256) / rate;
        int green = random.nextInt(256) / rate;
        int blue = random.nextInt(256) / rate;

        return Color.rgb(red, green, blue);
    }

    //随机定位
    private void randomPadding() {
        // paddingLeft accumulates, so characters move rightward. With the defaults, four
        // characters land at x 5..19, 10..38, 15..57 and 20..76, all inside the 120-pixel width,
        // but a seventh can reach 133 and run past the right edge.
        paddingLeft += basePaddingLeft + random.nextInt(rangePaddingLeft);
        paddingTop = basePaddingTop + random.nextInt(rangePaddingTop);
    }

    //随机文字风格
    private void randomTextStyle(Paint paint) {
        paint.setColor(randomColor());

        //true为粗体，false为非粗体
        boolean isBoldType = random.nextBoolean();
        paint.setFakeBoldText(isBoldType);

        //随机倾斜角度与方向
        float skewX = random.nextInt(11) / 10f;
        // nextInt(11)/10f gives 0.0 to 1.0 in steps of 0.1, and the sign is flipped about half the
        // time.
        paint.setTextSkewX(!random.nextBoolean() ? -skewX : skewX);

        //true为下划线，false为非下划线
        boolean isUnderlineText = true;
        // Underline and strike-through are always on, so every character carries both lines.
        paint.setUnderlineText(isUnderlineText);

        //true为删除线，false为非删除线
        boolean isStrikeThruText = true;
        paint.setStrikeThruText(isStrikeThruText);
    }

    //绘制干扰线
    private void drawLine(Canvas canvas, Paint paint) {
        int color = randomColor();
        int startX = random.nextInt(width);
        int startY = random.nextInt(height);
        int stopX = random.nextInt(width);
        int stopY = random.nextInt(height);
        // The stroke width is set here because the same Paint was just used for text.
        paint.setStrokeWidth(1);
        paint.setColor(color);
        canvas.drawLine(startX, startY, stopX, stopY, paint);
    }

    /**
     * 生成图片验证码
     */
    public Bitmap generateVerificationCode(String code) {
        // The bitmap uses the current width and height, and the caller owns the returned bitmap.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // 背景
        canvas.drawColor(0xffffffff);

        Paint paint = new Paint();
        paint.setTextSize(fontSize);

        // 文字，每次都从左侧重新排布
        paddingLeft = 0;
        // paddingLeft is reset to 0 just before this loop because it persists on the shared
        // instance; without the reset, a new code would start where the last one ended. A null
        // code throws NullPointerException here, and an empty code draws only the lines.
        for (int i = 0; i < code.length(); i++) {
            randomTextStyle(paint);
            randomPadding();
            // drawText takes paddingTop as the baseline, so each glyph sits above that y.
            canvas.drawText(code.charAt(i) + "", paddingLeft, paddingTop, paint);
        }

        // 干扰线
        for (int i = 0; i < lineNumber; i++) {
            // Lines are drawn after the text so they cross over it; lineNumber defaults to 1.
            drawLine(canvas, paint);
        }

        canvas.save();
        canvas.restore();
        return bitmap;
    }
}
