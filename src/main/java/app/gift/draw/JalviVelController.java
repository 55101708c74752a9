/*
 * Turns touch positions into brush stamps while recording them in a JalviVelData. addPoint opens a
 * new stroke, clamps the position so the brush stays inside the bitmap, stores and stamps it, and
 * remembers it in lastPoint. drawLineTo then fills the gap from lastPoint to each new position
 * with points spaced one brush size apart, and endStroke clears lastPoint and drops an empty
 * trailing stroke. undo and flush repaint the whole bitmap from the data. The drawer must be set
 * before any of these, since they use it without a null check.
 */
package app.gift.draw;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class JalviVelController {
    public JalviVelCanvas drawer;
    public JalviVelData stroke;
    /**
     * (-1, -1) marks that no stroke is active; drawLineTo draws nothing until addPoint stores a
     * real position.
     */
    public final PointF lastPoint = new PointF(-1, -1);
    /**
     * flush reads and zeroes this counter atomically and repaints only when it was positive.
     */
    public final AtomicInteger pendingCount = new AtomicInteger(0);

    public void setDrawer(JalviVelCanvas drawer) {
        this.drawer = drawer;
    }

    /**
     * 绑定数据并重置状态，始终返回0
     */
    public int bindStroke(JalviVelData stroke) {
        this.stroke = stroke;
        pendingCount.set(0);
        lastPoint.set(-1, -1);
        return 0;
    }

    /**
     * 按 xs、ys 间距在两点连线上取等距的插值点，不包括起点。
     */
    public static List<PointF> spacedPoints(PointF start, PointF end, float xs, float ys) {
        // Slope dy/dx, left at 0 when the line is near vertical (x change under 0.1) to avoid
        // dividing by zero.
        float k = 0;
        if (Math.abs(end.x - start.x) >= 0.1f) {
            k = (end.y - start.y) / (end.x - start.x);
        }
        float dis = distance(start.x, start.y, end.x, end.y);
        float sub = 0f;
        if (Math.abs(end.x - start.x) < 0.1f) {
            // 分母为0，垂线
            sub = Math.abs(end.y - start.y);
            sub = sub / ys;
        } else if (Math.abs(end.y - start.y) < 0.1f) {
            // 分子为0，水平线
            sub = Math.abs(end.x - start.x);
            sub = sub / xs;
        } else {
            // Mostly horizontal lines are counted in steps of xs along the line, and steeper ones
            // in steps of ys.
            if (Math.abs(k) <= 1.0f) {
                // 斜率绝对值不超过1时按 x 方向间距计算
                sub = dis / xs;
            } else {
                sub = dis / ys;
            }
        }
        // Truncation drops a final partial step, so the last point can fall short of end by less
        // than one spacing. A segment shorter than one spacing returns null.
        int num = (int) sub;
        if (num <= 0) {
            return null;
        }
        List<PointF> points = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            PointF p = null;
            if (Math.abs(end.x - start.x) < 0.1f) {
                // 分母为0，垂线
                float x = start.x;
                float y = 0f;
                if (end.y > start.y) {
                    // 朝正无穷方向前进
                    y = start.y + (i + 1) * ys;
                } else {
                    y = start.y - (i + 1) * ys;
                }
                p = new PointF(x, y);
            } else if (Math.abs(end.y - start.y) < 0.1f) {
                // 分子为0，水平线
                float y = start.y;
                float x = 0f;
                if (end.x > start.x) {
                    // 朝正无穷方向前进
                    x = start.x + (i + 1) * xs;
                } else {
                    x = start.x - (i + 1) * xs;
                }
                p = new PointF(x, y);
            } else {
                float x = 0f;
                float y = 0f;
                if (Math.abs(k) <= 1.0f) {
                    // 斜率绝对值不超过1时按 x 方向步进
                    float ps = (float) Math.sqrt((xs * xs) / (k * k + 1.0));
                    if (end.x > start.x) {
                        // 朝正无穷方向前进
                        x = start.x + (i + 1) * ps;
                    } else {
                        x = start.x - (i + 1) * ps;
                    }
                    y = start.y + (x - start.x) * k;// y=(x-x1)*k + y1
                } else {
                    // Same idea with x and y roles swapped: ps is the y advance that gives a step
                    // of ys along the line.
                    float ps = (float) Math.sqrt((ys * ys) / (1.0 / ((double) k * k) + 1.0));
                    if (end.y > start.y) {
                        // 朝正无穷方向前进
                        y = start.y + (i + 1) * ps;
                    } else {
                        y = start.y - (i + 1) * ps;
                    }
                    x = start.x + (y - start.y) / k;// x=(y-y1)/k + x1
                }
                p = new PointF(x, y);
            }
            points.add(p);
        }
        return points;
    }

    // 2点之间的距离
    public static float distance(float x0, float y0, float x1, float y1) {
        // Euclidean distance between the two points, returned as a float.
        return (float) Math.sqrt(Math.pow(Math.abs(x0 - x1), 2) + Math.pow(Math.abs(y0 - y1), 2));
    }

    public void undo() {
        if (hasNoStroke()) {
            return;
        }
        if (stroke == null) {
            return;
        }
        // The last non-empty stroke is removed and the whole bitmap repainted from what remains,
        // so the removed stamps disappear.
        stroke.popStroke();
        drawer.drawStrokes(stroke);
    }

    /**
     * 计算出两个坐标之间均匀插值点并绘制
     */
    public void drawLineTo(float newX, float newY) {
        if (hasNoStroke()) {
            return;
        }
        if (stroke.getPointCount() >= stroke.getMaxPoints()) {
            return;
        }

        // Without an anchor set by addPoint there is no segment to fill.
        if (lastPoint.x == -1 || lastPoint.y == -1) {
            return;
        }
        // 如果 1 次位移都没达到最小值，那么不做绘制

        float xs = drawer.getCacheWidth() * 1.0f;
        float ys = drawer.getCacheHeight() * 1.0f;
        // The move must be at least one brush size, both on its larger axis and in straight-line
        // distance. Smaller moves are ignored and lastPoint stays put, so small movements add up
        // until the threshold is reached.
        float minOffset = Math.max(xs, ys);
        float offsetX = Math.max(Math.abs(newX - lastPoint.x), Math.abs(newY - lastPoint.y));
        if (offsetX < minOffset) {
            return;
        }
        if (distance(lastPoint.x, lastPoint.y, newX, newY) < minOffset) {
            return;
        }

        PointF newPoint = new PointF(newX, newY);

        List<PointF> desPoints = spacedPoints(lastPoint, newPoint, drawer.getCacheWidth(), drawer.getCacheHeight());
        if (desPoints == null || desPoints.isEmpty()) {
            return;
        }
        // 超出剩余点数的部分丢弃
        while (desPoints.size() > stroke.getRemaining()) {
            desPoints.remove(stroke.getRemaining());
        }
        int w = drawer.getBitmapWidth();
        int h = drawer.getBitmapHeight();
        int sw = (int) (xs / 2);
        int sh = (int) (ys / 2);
        PointF last = null;
        for (int i = 0; i < desPoints.size(); i++) {
            PointF item = last = desPoints.get(i);
            // 坐标基于绘制中点，不能越界。
            if (item.x - sw < 0) {
                item.x = sw;
            } else if (item.x + sw >= w) {
                item.x = w - sw;
            }
            if (item.y - sh < 0) {
                item.y = sh;
            } else if (item.y + sh >= h) {
                item.y = h - sh;
            }
            stroke.addPoint(item.x, item.y);
            drawer.drawCacheAt(item.x, item.y, 1f);
        }

        // The anchor moves to the last clamped point, so the next segment starts where the last
        // stamp actually landed.
        lastPoint.x = last.x;
        lastPoint.y = last.y;
    }

    public boolean hasNoStroke() {
        return stroke == null;
    }

    /**
     * The anchor is reset even without data, so a later drawLineTo cannot continue the finished
     * stroke.
     */
    public void endStroke() {
        lastPoint.x = -1;
        lastPoint.y = -1;
        if (hasNoStroke()) {
            return;
        }
        // Removes the stroke opened by addPoint if no point made it into it.
        stroke.trimEmptyStroke();
    }

    /**
     * 绘制一个新点
     */
    public void addPoint(float newCenterX, float newCenterY) {
        if (hasNoStroke()) {
            return;
        }
        // The data is first resized to the current bitmap, scaling any stored points, so new
        // coordinates share one space. If that fails, or beginStroke finds the budget full, the
        // point is dropped.
        if (!stroke.resize(drawer.getBitmapWidth(), drawer.getBitmapHeight(), true)) {
            return;
        }
        if (!stroke.beginStroke()) {
            return;
        }
        int w = drawer.getBitmapWidth();
        int h = drawer.getBitmapHeight();
        int sw = drawer.getCacheWidth() / 2;
        int sh = drawer.getCacheHeight() / 2;
        // 坐标基于绘制中点，不能越界。
        if (newCenterX - sw < 0) {
            newCenterX = sw;
        } else if (newCenterX + sw >= w) {
            newCenterX = w - sw;
        }
        if (newCenterY - sh < 0) {
            newCenterY = sh;
        } else if (newCenterY + sh >= h) {
            newCenterY = h - sh;
        }
        // When the point is refused, lastPoint stays unchanged and nothing is drawn.
        if (!stroke.addPoint(newCenterX, newCenterY)) {
            return;
        }
        lastPoint.x = newCenterX;
        lastPoint.y = newCenterY;
        drawer.drawCacheAt(newCenterX, newCenterY, 1f);

    }

    public void flush() {
        if (hasNoStroke()) {
            return;
        }
        // getAndSet reads and clears in one step, so a count added concurrently is not lost
        // between the read and the reset.
        int cnt = pendingCount.getAndSet(0);
        if (cnt <= 0) {
            return;
        }
        drawer.drawStrokes(stroke);
    }

    /**
     * Callback contract for clearing, size changes and point-count changes; the int arguments
     * carry the new size and point count.
     */
    public interface JalviVelListener {
        public void onCleared();

        public void onSizeChanged(int newWidth, int newHeight);

        public void onPointsChanged(int newPoints);
    }
}
