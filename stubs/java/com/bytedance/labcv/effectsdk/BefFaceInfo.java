package com.bytedance.labcv.effectsdk;

/**
 * Stand-in for the ByteDance effect SDK's face detection result: faces with a rect and 106 points.
 */
public class BefFaceInfo {
    private Face106[] face106s = new Face106[0];

    public Face106[] getFace106s() {
        return face106s;
    }

    public static class Face106 {
        private FaceRect rect = new FaceRect();
        private FacePoint[] points_array = new FacePoint[0];

        public FaceRect getRect() { return rect; }
        public FacePoint[] getPoints_array() { return points_array; }
    }

    public static class FaceRect {
        private int left, top, right, bottom;

        public int getLeft() { return left; }
        public void setLeft(int v) { left = v; }
        public int getTop() { return top; }
        public void setTop(int v) { top = v; }
        public int getRight() { return right; }
        public void setRight(int v) { right = v; }
        public int getBottom() { return bottom; }
        public void setBottom(int v) { bottom = v; }
    }

    public static class FacePoint {
        private float x, y;

        public float getX() { return x; }
        public void setX(float v) { x = v; }
        public float getY() { return y; }
        public void setY(float v) { y = v; }
    }
}
