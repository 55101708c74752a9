/*
 * Builds screen rectangles for two side-by-side 3:4 video cells and maps a rectangle from a source
 * frame size into a destination size. getTopBarRect sizes the cells from the live screen width,
 * below a 100 dp offset cached on first use. getIndexRect uses the canvas width and top padding
 * held in VcallDimens, so it follows whatever VcallDimens.setScreenSize last set. mapRectToScreen
 * scales by one axis and, when enlarging, shifts the result back by half the overflow on the other
 * axis.
 */
package app.mix.layout;

import android.content.Context;
import android.graphics.Rect;

import app.net.callback.DensityUtil;

/**
 * 预览矩形工具类 - 提供预览画面和坐标转换的相关计算方法
 */
public class PreviewRects {
    // 预览区顶部偏移量（像素值）
    public static int topOffsetPx;

    /**
     * 获取顶部左右两个画面的矩形区域
     * @param index 画面索引（0=左侧，其他=右侧）
     * @return 返回指定索引的矩形区域
     */
    public static Rect getTopBarRect(int index, Context context) {
        // 首次调用时初始化顶部偏移量
        if (topOffsetPx == 0) {
            // Computed only while the field is still 0; later calls reuse the cached offset.
            topOffsetPx = DensityUtil.dp2px(100.0F);
        }

        // 区域高度为屏幕宽度一半的4/3
        int height = DensityUtil.getScreenWidth(context) / 2 * 4 / 3;

        // 计算左右两侧的区域
        if (index == 0) {
            // 左侧区域-左边一半
            return new Rect(0, topOffsetPx, DensityUtil.getScreenWidth(context) / 2, topOffsetPx + height);
        } else {
            // 右侧区域-右边一半
            return new Rect(DensityUtil.getScreenWidth(context) / 2, topOffsetPx, DensityUtil.getScreenWidth(context), topOffsetPx + height);
        }
    }

    /**
     * 获取指定索引的画布布局矩形区域
     * @param index 画面索引
     * @return 返回指定索引的矩形区域
     */
    public static Rect getIndexRect(int index) {
        // 计算单个画面的宽度和高度（半个画布宽，保持3:4的比例）
        int width = VcallDimens.screenWidth;
        // With the default canvas width of 368, each cell is 184 wide and 184*4/3 = 245 tall. The
        // default top padding of 130 places the left cell at (0, 128, 184, 373).
        int height = width / 2 * 4 / 3;

        // 为左右两个画面输出创建布局
        if (index == 0) {
            // 左侧画面，顶部上移2像素
            return new Rect(0, VcallDimens.topPadding - 2, width / 2, VcallDimens.topPadding - 2 + height);
        } else {
            // 右侧画面，顶部上移2像素
            return new Rect(width / 2, VcallDimens.topPadding - 2, width, VcallDimens.topPadding - 2 + height);
        }
    }

    /**
     * 根据原始比例映射矩形到屏幕比例
     * @param y 原始矩形的y坐标
     * @param x 原始矩形的x坐标
     * @param w 原始矩形的宽度
     * @param h 原始矩形的高度
     * @param srcWidth 源宽度
     * @param srcHeight 源高度
     * @param dstWidth 目标宽度
     * @param dstHeight 目标高度
     * @return 返回转换后的矩形
     */
    public static Rect mapRectToScreen(int y, int x, int w, int h, int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        Rect rect = new Rect();
        // 源画面的高宽比
        float aspect = (float) srcHeight / (float) srcWidth;
        // 按目标宽度缩放后的高度，以及按目标高度缩放后的宽度
        int targetHeight = Math.round((float) dstWidth * aspect);
        // Source 720x1280 gives aspect 1.777, so for a 1080x1920 destination targetHeight is 1920
        // and targetWidth is 1080.
        int targetWidth = Math.round((float) dstHeight / aspect);
        float ratio;
        boolean mapByWidth;

        // 确定使用宽度还是高度作为映射基准
        if (targetHeight > (int) (dstHeight * 1.01D) || targetWidth <= (int) (dstWidth * 1.01D)) {
            ratio = (float) dstWidth / (float) srcWidth;
            mapByWidth = true;
        } else {
            ratio = (float) dstHeight / (float) srcHeight;
            mapByWidth = false;
        }

        // 计算映射后的位置和尺寸
        rect.top = Math.round(y * ratio);
        rect.left = Math.round(x * ratio);
        rect.bottom = Math.round((y + h) * ratio);
        rect.right = Math.round((x + w) * ratio);

        // 如果缩放比例大于1，按裁剪掉的部分居中调整位置
        if (ratio > 1.01D) {
            if (mapByWidth) {
                int offset = (targetHeight - dstHeight) / 2;
                rect.top -= offset;
                rect.bottom -= offset;
            } else {
                int offset = (targetWidth - dstWidth) / 2;
                rect.left -= offset;
                rect.right -= offset;
            }
        }

        return rect;
    }
}
