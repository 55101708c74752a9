package app.mix.layout;

import android.graphics.Rect;

/**
 * 画布分割工具类 - 提供各种画布格式的分割区域计算
 * 该类提供了各种画面格式的尺寸比例计算方法，包括不同数量的分割画面布局
 */
public class SplitRects {
    /**
     * 计算双行布局的矩形区域
     * @param index 画面索引，0表示第一个画面，其他值表示第二个画面
     * @param width 画面宽度
     * @param height 画面高度
     * @return 返回指定索引的矩形区域
     */
    public static Rect getTwoRowRect(int index, int width, int height) {
        // 两个横向画面各占一半高度
        int offset = height / 2;

        // Integer division puts any odd pixel in the lower half: height 1281 gives 0–640 and
        // 640–1281. Every index except 0, negative ones too, returns the lower half.
        if (index == 0) {
            // 上半部分区域
            return new Rect(0, 0, width, offset);
        } else {
            // 下半部分区域
            return new Rect(0, offset, width, height);
        }
    }

    /**
     * 计算三宫格布局的矩形区域：上面两个，下面一个
     * @param index 画面索引
     * @param width 画面宽度
     * @param height 画面高度
     * @return 返回指定索引的矩形区域
     */
    public static Rect getThreeCellRect(int index, int width, int height) {
        // Index 2 and every other value fall to the full-width bottom half. With 720x1280 the top
        // cells are 360x640 and the bottom cell is 720x640.
        if (index == 0) {
            // 左上画面
            return new Rect(0, 0, width / 2, height / 2);
        } else if (index == 1) {
            // 右上画面
            return new Rect(width / 2, 0, width, height / 2);
        } else {
            // 底部
            return new Rect(0, height / 2, width, height);
        }
    }

    /**
     * 计算四宫格布局的矩形区域：两行两列
     * @param index 画面索引
     * @param width 画面宽度
     * @param height 画面高度
     * @return 返回指定索引的矩形区域
     */
    public static Rect getQuadRect(int index, int width, int height) {
        // Indices above 2, and negatives, return bottom-right. Cells share the width/2 and
        // height/2 edges, so they tile with no gap or overlap.
        if (index == 0) {
            // 左上画面
            return new Rect(0, 0, width / 2, height / 2);
        } else if (index == 1) {
            // 右上画面
            return new Rect(width / 2, 0, width, height / 2);
        } else if (index == 2) {
            // 左下画面
            return new Rect(0, height / 2, width / 2, height);
        } else {
            // 右下画面
            return new Rect(width / 2, height / 2, width, height);
        }
    }

    /**
     * 计算五宫格布局的矩形区域：上面两个，中间两个，底部一个
     * @param index 画面索引
     * @param width 画面宽度
     * @param height 画面高度
     * @return 返回指定索引的矩形区域
     */
    public static Rect getFiveCellRect(int index, int width, int height) {
        // 上面两个，中间两个，底下一个
        if (index == 0) {
            // 左上画面
            return new Rect(0, 0, width / 2, height / 3);
        } else if (index == 1) {
            // 右上画面
            return new Rect(width / 2, 0, width, height / 3);
        } else if (index == 2) {
            // 左中画面
            return new Rect(0, height / 3, width / 2, 2 * height / 3);
        } else if (index == 3) {
            // 右中画面
            return new Rect(width / 2, height / 3, width, 2 * height / 3);
        } else {
            // 底部
            return new Rect(0, 2 * height / 3, width, height);
        }
    }

    /**
     * 计算六宫格布局的矩形区域：三行两列
     * @param index 画面索引
     * @param width 画面宽度
     * @param height 画面高度
     * @return 返回指定索引的矩形区域
     */
    public static Rect getSixCellRect(int index, int width, int height) {
        // 每个区域的宽度和高度
        int w = width / 2;
        // Edges are multiples of w and h, so remainder pixels stay uncovered: 721x1280 gives w 360
        // and h 426, and the cells end at x 720 and y 1278.
        int h = height / 3;

        // Index 5 and above, and negatives, return the third row right cell.
        if (index == 0) {
            // 第一行左
            return new Rect(0, 0, w, h);
        } else if (index == 1) {
            // 第一行右
            return new Rect(w, 0, 2 * w, h);
        } else if (index == 2) {
            // 第二行左
            return new Rect(0, h, w, 2 * h);
        } else if (index == 3) {
            // 第二行右
            return new Rect(w, h, 2 * w, 2 * h);
        } else if (index == 4) {
            // 第三行左
            return new Rect(0, 2 * h, w, 3 * h);
        } else {
            // 第三行右
            return new Rect(w, 2 * h, 2 * w, 3 * h);
        }
    }

    /**
     * 计算七宫格布局的矩形区域：三行布局（3+2+2）
     * @param index 画面索引
     * @param width 画面宽度
     * @param height 画面高度
     * @return 返回指定索引的矩形区域
     */
    public static Rect getSevenCellRect(int index, int width, int height) {
        // 每个区域的宽度和高度
        int w1 = width / 2;  // 两列布局的那一行的宽度
        // The top row uses three columns of width/3 and the lower rows use two of width/2; width
        // 720 gives 240 and 360.
        int h = height / 3;  // 每一行的高度
        int w3 = width / 3;  // 三列布局的那一行的宽度

        // Index 6 and above, and negatives, return the third row right cell.
        if (index == 0) {
            // 第一行左
            return new Rect(0, 0, w3, h);
        } else if (index == 1) {
            // 第一行中
            return new Rect(w3, 0, 2 * w3, h);
        } else if (index == 2) {
            // 第一行右
            return new Rect(2 * w3, 0, 3 * w3, h);
        } else if (index == 3) {
            // 第二行左
            return new Rect(0, h, w1, 2 * h);
        } else if (index == 4) {
            // 第二行右
            return new Rect(w1, h, 2 * w1, 2 * h);
        } else if (index == 5) {
            // 第三行左
            return new Rect(0, 2 * h, w1, 3 * h);
        } else {
            // 第三行右
            return new Rect(w1, 2 * h, 2 * w1, 3 * h);
        }
    }

    /**
     * 计算八宫格布局的矩形区域：三行布局（3+3+2）
     * @param index 画面索引
     * @param width 画面宽度
     * @param height 画面高度
     * @return 返回指定索引的矩形区域
     */
    public static Rect getEightCellRect(int index, int width, int height) {
        // 每个区域的宽度和高度
        int w1 = width / 2;  // 两列布局的那一行的宽度
        int h = height / 3;  // 每一行的高度
        // Rows one and two use width/3 columns and row three uses width/2; at width 1000 the
        // three-column rows end at 999 and the last row ends at 1000.
        int w3 = width / 3;  // 三列布局的那一行的宽度

        // Index 7 and above, and negatives, return the third row right cell.
        if (index == 0) {
            // 第一行左
            return new Rect(0, 0, w3, h);
        } else if (index == 1) {
            // 第一行中
            return new Rect(w3, 0, 2 * w3, h);
        } else if (index == 2) {
            // 第一行右
            return new Rect(2 * w3, 0, 3 * w3, h);
        } else if (index == 3) {
            // 第二行左
            return new Rect(0, h, w3, 2 * h);
        } else if (index == 4) {
            // 第二行中
            return new Rect(w3, h, 2 * w3, 2 * h);
        } else if (index == 5) {
            // 第二行右
            return new Rect(2 * w3, h, 3 * w3, 2 * h);
        } else if (index == 6) {
            // 第三行左
            return new Rect(0, 2 * h, w1, 3 * h);
        } else {
            // 第三行右
            return new Rect(w1, 2 * h, 2 * w1, 3 * h);
        }
    }

    /**
     * 计算九宫格布局的矩形区域：三行布局（3+3+3）
     * @param index 画面索引
     * @param width 画面宽度
     * @param height 画面高度
     * @return 返回指定索引的矩形区域
     */
    public static Rect getNineCellRect(int index, int width, int height) {
        // Edges are multiples of h3 and w3, so up to two pixels stay uncovered: height 1280 gives
        // h3 426 and a last row ending at 1278.
        int h3 = height / 3; // 三等分的高度
        int w3 = width / 3;  // 三等分的宽度

        // Index 8 and above, and negatives, return the bottom-right cell.
        if (index == 0) {
            // 第一行左
            return new Rect(0, 0, w3, h3);
        } else if (index == 1) {
            // 第一行中
            return new Rect(w3, 0, 2 * w3, h3);
        } else if (index == 2) {
            // 第一行右
            return new Rect(2 * w3, 0, 3 * w3, h3);
        } else if (index == 3) {
            // 第二行左
            return new Rect(0, h3, w3, 2 * h3);
        } else if (index == 4) {
            // 第二行中
            return new Rect(w3, h3, 2 * w3, 2 * h3);
        } else if (index == 5) {
            // 第二行右
            return new Rect(2 * w3, h3, 3 * w3, 2 * h3);
        } else if (index == 6) {
            // 第三行左
            return new Rect(0, 2 * h3, w3, 3 * h3);
        } else if (index == 7) {
            // 第三行中
            return new Rect(w3, 2 * h3, 2 * w3, 3 * h3);
        } else {
            // 第三行右
            return new Rect(2 * w3, 2 * h3, 3 * w3, 3 * h3);
        }
    }
}
