/*
 * Carries one bitmap's texture name, size, geometry, z-order and name for GL drawing. It compares
 * against GLRenderer.BitmapRenderInfo by zOrder, so sorting puts lower zOrder first.
 */
package com.app.game.animation.renderer;

import com.ralviria.recordlib.service.glrecoder.gles.Drawable2d;
import com.ralviria.recordlib.service.model.processor.GLRenderer;

/**
 * gl绘制信息封装
 * 
 */
public class BitmapRenderInfo implements Comparable<GLRenderer.BitmapRenderInfo> {

    public int width;
    public int height;
    public int texname;
    public Drawable2d drawable2d;
    public int zOrder;
    public String name;

    /**
     * 根据zOrder比较大小
     */
    @Override
    public int compareTo(GLRenderer.BitmapRenderInfo another) {
        return zOrder - another.zOrder;
    }

}
