/*
 * Holds a brush drawing as strokes, each a list of points, together with the canvas size it was
 * drawn at, a fill color, icon, frame duration, name and a point budget. pointCount must equal the
 * number of stored points: addPoint raises it, popStroke lowers it by a stroke's size, clearAll
 * zeroes it, and toPointArray refuses to flatten when they disagree. beginStroke must come before
 * addPoint, which appends only to the last stroke. Points are rescaled when the size changes, and
 * the drawing can be saved to or loaded from JSON, where all strokes are flattened into one x and
 * one y array.
 */
package app.gift.draw;

import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JalviVelData {
    public int color = Color.TRANSPARENT;
    public boolean complete = false;
    public int width;
    public int height;
    public int frameDuration = 30;
    /**
     * Strokes in drawing order; the last list is the one addPoint appends to.
     */
    public final List<List<GiftPoint>> strokes = new ArrayList<>();
    public int pointCount = 0;
    public int scratchCount = 0;
    /**
     * Upper bound on pointCount; the constructors store it unclamped, unlike setMaxPoints.
     */
    public int maxPoints = 150;
    public String name;
    public String uid = "";

    public JalviVelData(int maxCount) {
        this.maxPoints = maxCount;
        generateUid();
    }

    public String icon = null;
    /** The line width the drawing view keeps between 16 and 100. */
    public int strokeWidth = 16;

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public int getColor() {
        return color;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getFrameDuration() {
        return frameDuration;
    }

    /**
     * Points still allowed; drawLineTo trims its batch to this value.
     */
    public int getRemaining() {
        return maxPoints - pointCount;
    }

    public List<List<GiftPoint>> getStrokes() {
        return strokes;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isComplete() {
        return complete;
    }

    public int getMaxPoints() {
        return maxPoints;
    }

    public void setMaxPoints(int maxPoints) {
        // Clamped to 1 to 1000, so 0 becomes 1 and 5000 becomes 1000.
        if (maxPoints < 1) {
            maxPoints = 1;
        } else if (maxPoints > 1000) {
            maxPoints = 1000;
        }
        this.maxPoints = maxPoints;
    }

    public int getPointCount() {
        return pointCount;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The uid is the decimal identity hash code of this instance, and addPoint stamps it on each
     * new point as its owner.
     */
    public final void generateUid() {
        uid = "" + System.identityHashCode(this);
    }

    /**
     * 复制当前对象
     */
    @Override
    public JalviVelData clone() {
        // The no-argument constructor gives the copy its own uid, and every copied point is given
        // that uid as owner. The point objects are new, so later edits to one copy do not affect
        // the other.
        JalviVelData strokes = new JalviVelData();
        strokes.color = color;
        strokes.icon = icon;
        strokes.width = width;
        strokes.height = height;
        strokes.frameDuration = frameDuration;
        strokes.strokeWidth = strokeWidth;
        int strokeSize = this.strokes.size();
        for (int i = 0; i < strokeSize; i++) {
            List<GiftPoint> stl = new ArrayList<>();
            List<GiftPoint> st2 = this.strokes.get(i);
            int stl2Size = st2.size();
            int current = 0;
            while (current < stl2Size) {
                GiftPoint point2 = st2.get(current);
                GiftPoint point = new GiftPoint(new PointF(point2.getX(), point2.getY()));
                point.setOwner(strokes.uid);
                stl.add(point);
                current++;
            }
            strokes.strokes.add(stl);
        }
        strokes.pointCount = pointCount;
        strokes.scratchCount = scratchCount;
        strokes.maxPoints = maxPoints;
        strokes.complete = complete;
        strokes.setName(name);
        return strokes;
    }

    public GiftPoint[] toPointArray() {
        if (pointCount <= 0) {
            return null;
        }
        GiftPoint[] points = new GiftPoint[pointCount];
        int index = 0;
        for (int i = 0; i < strokes.size(); i++) {
            List<GiftPoint> stroke = strokes.get(i);
            if (stroke == null || stroke.isEmpty()) {
                continue;
            }
            for (int j = 0; j < stroke.size(); j++) {
                GiftPoint point = stroke.get(j);
                if (point == null) {
                    continue;
                }
                points[index++] = point;
            }
        }
        // If null points were skipped, index ends below pointCount and null is returned instead of
        // a partly filled array.
        if (index != pointCount) {
            return null;
        }
        return points;
    }

    public void setFrameDuration(int frameDuration) {
        this.frameDuration = frameDuration;
    }

    public JSONObject toJson() throws JSONException {
        // 字段为 icon、width、height、framedur、points，points 内为 x、y 两个坐标数组。
        JSONObject json = new JSONObject();
        json.put("icon", TextUtils.isEmpty(icon) ? "" : icon);
        // Sizes and duration are written as strings. fromJson reads them with getInt, which in
        // org.json also accepts numeric strings, so the round trip works.
        json.put("width", "" + width);
        json.put("height", "" + height);
        json.put("framedur", "" + frameDuration);
        JSONObject p = new JSONObject();
        JSONArray x = new JSONArray();
        JSONArray y = new JSONArray();
        for (int i = 0; i < strokes.size(); i++) {
            List<GiftPoint> stroke = strokes.get(i);
            for (int j = 0; j < stroke.size(); j++) {
                GiftPoint point = stroke.get(j);
                // Coordinates are truncated to int and stroke boundaries are lost, so reloading
                // yields a single stroke.
                x.put((int) point.getX());
                y.put((int) point.getY());
            }
        }
        p.put("x", x);
        p.put("y", y);
        json.put("points", p);
        return json;
    }

    public boolean resize(int newWidth, int newHeight, boolean resizePoint) {
        if (newWidth == width && newHeight == height) {
            return true;
        }
        // Points are scaled only when asked, when the new size is positive and there are points to
        // move; otherwise only the stored size changes.
        if (resizePoint && newWidth > 0 && newHeight > 0 && getPointCount() > 0) {
            // If scaling fails, for example because the old width is still 0, the size is left as
            // it was and false is returned.
            if (!scalePoints(width, height, newWidth, newHeight, true)) {
                return false;
            }
        }
        this.width = newWidth;
        this.height = newHeight;
        return true;
    }

    /**
     * 点按新旧尺寸长宽分别计算、取最小的那个比例进行缩放。
     * compensate 为真时缩放后的画面在新尺寸内居中，为假时不做偏移。
     */
    public boolean scalePoints(float oldWidth, float oldHeight, float newWidth, float newHeight, boolean compensate) {
        if (oldWidth > 0 && oldHeight > 0 && newWidth > 0 && newHeight > 0) {
            if (oldWidth == newWidth && oldHeight == newHeight) {
                return true;
            }
            if (pointCount <= 0) {
                return true;
            }
            float wRatio = newWidth / oldWidth;
            float hRatio = newHeight / oldHeight;
            // Example: old 720x1280 and new 1080x1280 give ratios 1.5 and 1. Ratio 1 keeps the
            // picture at 720x1280; with compensate the x offset is 180, and a point at (360, 640)
            // moves to (540, 640).
            float ratio = Math.min(wRatio, hRatio);
            float newW = oldWidth * ratio;
            float newH = oldHeight * ratio;
            float offsetX, offsetY;
            if (compensate) {
                // 偏移居中。
                offsetX = (newWidth - newW) / 2f;
                offsetY = (newHeight - newH) / 2f;
            } else {
                offsetX = 0f;
                offsetY = 0f;
            }
            for (int i = 0; i < strokes.size(); i++) {
                List<GiftPoint> stroke = strokes.get(i);
                for (int j = 0; j < stroke.size(); j++) {
                    GiftPoint point = stroke.get(j);
                    // Each point keeps its relative position within the old frame and is mapped
                    // into the scaled frame before the offset is added.
                    float percentX = point.getX() / oldWidth;
                    float percentY = point.getY() / oldHeight;
                    float desX = percentX * newW;
                    float desY = percentY * newH;
                    // 这里不删除边界以外的点
                    desX += offsetX;
                    desY += offsetY;
                    point.setX(desX);
                    point.setY(desY);
                }
            }
            return true;
        } else {
            return false;
        }
    }

    public JalviVelData() {
        generateUid();
    }

    public boolean fromJson(JSONObject json) throws JSONException {
        icon = json.getString("icon");
        width = json.getInt("width");
        height = json.getInt("height");
        frameDuration = json.getInt("framedur");
        // The header fields are stored before this check, so a rejected size still overwrites
        // them. Existing strokes survive until clearAll, and any failure after it leaves the data
        // empty.
        if (width <= 0 || height <= 0) {
            return false;
        }
        clearAll();
        JSONObject p = json.getJSONObject("points");
        // The points object must hold exactly two keys. Because getJSONArray is used next, they
        // must be x and y, or a JSONException is thrown.
        if (2 != p.length()) {
            return false;
        }
        JSONArray x = p.getJSONArray("x");
        JSONArray y = p.getJSONArray("y");
        if (x.length() != y.length()) {
            return false;
        }
        // More than 1024 points is rejected, but addPoint still stops at maxPoints, so points past
        // the budget are silently dropped.
        int pointLimit = 1024;
        if (x.length() > pointLimit) {
            return false;
        }
        // All points go into one new stroke, matching the flattened form toJson writes;
        // trimEmptyStroke removes that stroke again if no point was accepted.
        beginStroke();
        for (int i = 0; i < x.length(); i++) {
            float ox = (float) x.getDouble(i);
            float oy = (float) y.getDouble(i);
            addPoint(ox, oy);
        }
        trimEmptyStroke();
        return true;
    }

    public boolean parseJson(String text) throws JSONException {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        JSONObject json = null;
        try {
            // Malformed text is reported as false, but missing or mistyped keys still throw from
            // fromJson.
            json = new JSONObject(text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json == null) {
            return false;
        }
        return fromJson(json);
    }

    public boolean addPoint(float x, float y) {
        // Fails until beginStroke has created a stroke, and again once the budget is used up.
        if (strokes.isEmpty()) {
            return false;
        }
        if (pointCount >= maxPoints) {
            return false;
        }
        List<GiftPoint> stroke = strokes.get(strokes.size() - 1);
        if (stroke == null) {
            return false;
        }
        GiftPoint point = new GiftPoint(x, y);
        point.setOwner(uid);
        stroke.add(point);
        pointCount++;
        return true;
    }

    public void clearAll() {
        pointCount = 0;
        strokes.clear();
    }

    public boolean beginStroke() {
        // A full budget refuses to open a stroke, which also makes the controller's addPoint give
        // up.
        if (pointCount >= maxPoints) {
            return false;
        }
        // 先移除末尾的空笔画
        while (!strokes.isEmpty()) {
            List<GiftPoint> s = strokes.get(strokes.size() - 1);
            if (s == null || s.isEmpty()) {
                strokes.remove(strokes.size() - 1);
                continue;
            }
            break;
        }
        List<GiftPoint> stroke = null;
        if (!strokes.isEmpty()) {
            stroke = strokes.get(strokes.size() - 1);
        }
        // After the loop the last stroke is either non-empty or missing, so this always appends a
        // fresh empty stroke.
        if (stroke == null || !stroke.isEmpty()) {
            stroke = new ArrayList<>();
            strokes.add(stroke);
        }
        return true;
    }

    public void trimEmptyStroke() {
        if (strokes.isEmpty()) {
            return;
        }
        List<GiftPoint> s = strokes.get(strokes.size() - 1);
        if (s == null || s.isEmpty()) {
            strokes.remove(strokes.size() - 1);
        }
    }

    public List<GiftPoint> popStroke() {
        if (strokes.isEmpty()) {
            return null;
        }
        List<GiftPoint> stroke = null;
        // Empty trailing strokes are discarded on the way to the last non-empty stroke, which is
        // removed and returned, and its size is subtracted from pointCount.
        while (!strokes.isEmpty()) {
            stroke = strokes.get(strokes.size() - 1);
            if (stroke == null || stroke.isEmpty()) {
                strokes.remove(strokes.size() - 1);
            } else {
                stroke = strokes.remove(strokes.size() - 1);
                break;
            }
        }
        if (stroke != null) {
            pointCount -= stroke.size();
        }
        return stroke;
    }

    /**
     * Clears only the completion flag and the name; strokes, counts and sizes are kept.
     */
    public void reset() {
        complete = false;
        name = "";
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }
}
