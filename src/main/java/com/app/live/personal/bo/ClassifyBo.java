/*
 * Holds the settings for one category title: order, style, color, text size, id, position, enabled
 * and shown flags, a badge flag and a click listener. Values are gathered on the nested Builder
 * and copied into a new object by build(). Fields stay public and mutable after building. Only the
 * getters for order, color, style, id and listener exist; the other values are read from the
 * fields directly.
 */
package com.app.live.personal.bo;

import android.view.View;

/**
 * 分类标题数据bean
 */
public class ClassifyBo {
    /**
     * 分类标题的顺序
     */
    public int sortIndex;

    /**
     * 分类style
     */
    public int style;

    /**
     * 分类颜色
     */
    public int color;

    /**
     * 分类标题文字大小
     */
    public int textSize;

    /**
     * 分类标题的id
     */
    public int id;

    /**
     * 分类位置
     */
    public int classify;

    /**
     * 是否可用
     */
    public boolean enabled;

    /**
     * 是否显示
     */
    public boolean isShow;

    /**
     * 分类标题是否带标联图标
     */
    public boolean hasBadge;

    /**
     * 分类标题点击事件
     */
    public View.OnClickListener onClickListener;

    /**
     * Copies every builder field, including the listener reference, so changes made to the builder
     * after build() do not reach this object.
     */
    public ClassifyBo(Builder builder) {
        this.id = builder.id;
        this.classify = builder.classify;
        this.sortIndex = builder.sortIndex;
        this.style = builder.style;
        this.color = builder.color;
        this.textSize = builder.textSize;
        this.isShow = builder.isShow;
        this.hasBadge = builder.hasBadge;
        this.enabled = builder.enabled;
        this.onClickListener = builder.onClickListener;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public int getColor() {
        return color;
    }

    public int getStyle() {
        return style;
    }

    public int getId() {
        return id;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * Collects title settings through chained setters that each return this. For example, new
     * Builder(3).setSortIndex(1).build() gives id 3 and sortIndex 1, with style, color, textSize
     * and classify at 0, the flags false and the listener null.
     */
    public static class Builder {
        /**
         * 分类标题的顺序
         */
        public int sortIndex;

        /**
         * 分类style
         */
        public int style;

        /**
         * 分类颜色
         */
        public int color;

        /**
         * 分类标题文字大小
         */
        public int textSize;

        /**
         * 分类标题的id
         */
        public int id;

        /**
         * 分类位置
         */
        public int classify;

        /**
         * 是否可用
         */
        public boolean enabled;

        /**
         * 是否显示
         */
        public boolean isShow;

        /**
         * 分类标题是否带标联图标
         */
        public boolean hasBadge;

        /**
         * The id is the only value the builder requires; every other field keeps its Java default
         * until a setter changes it.
         */
        public Builder(int id) {
            this.id = id;
        }

        /**
         * Sets the position value; unlike the other setters it has no "set" prefix, but it chains
         * the same way.
         */
        public Builder classify(int classify) {
            this.classify = classify;
            return this;
        }

        /**
         * 分类标题的顺序
         */
        public Builder setSortIndex(int sortIndex) {
            this.sortIndex = sortIndex;
            return this;
        }


        /**
         * 分类style
         */
        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        /**
         * 分类颜色
         */
        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        /**
         * 分类标题的字号
         */
        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        /**
         * 是否可用
         */
        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * 是否显示
         */
        public Builder setShow(boolean show) {
            isShow = show;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        /**
         * Each call creates a separate ClassifyBo, so one builder can produce several titles, for
         * instance after changing only the sort index between calls.
         */
        public ClassifyBo build() {
            return new ClassifyBo(this);
        }

        /**
         * Assigned through setOnClickListener and handed to the built object unchanged; it stays
         * null if never set.
         */
        public View.OnClickListener onClickListener;

    }
}
