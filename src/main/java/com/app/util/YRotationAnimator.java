/*
 * Flips a view around its vertical axis: each frame the camera turns by interpolatedTime times 180
 * degrees, so 0.5 gives 90 degrees (edge-on) and 1 a half turn.
 */
package com.app.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class YRotationAnimator extends Animation {

    private Camera camera = new Camera();  //定义一个摄像机

    private int centerX, centerY;

    /**
     * 应用绕Y轴的旋转变换
     * @param interpolatedTime  0~1
     * @param transformation
     */
    @Override
    public void applyTransformation(float interpolatedTime, Transformation transformation) {
        Matrix matrix = transformation.getMatrix();  //获取变换矩阵

        // Saving and restoring around the rotation keeps angles from piling up across frames.
        camera.save(); //保存摄像机的状态,状态栈

        camera.rotateY(interpolatedTime * 180); //绕Y轴旋转

        camera.getMatrix(matrix);   //取出摄像机的变换矩阵,赋值给transformation

        // Pivots at the centre from initialize, e.g. x 100 for a 200-pixel-wide view.
        matrix.preTranslate(-centerX, -centerY); //以中心点为原点进行变换
        matrix.postTranslate(centerX, centerY);  //再复原中心位置

        camera.restore();  //恢复摄像机的状态,出栈


    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);

        centerX = width / 2;
        centerY = height / 2;

    }
}
