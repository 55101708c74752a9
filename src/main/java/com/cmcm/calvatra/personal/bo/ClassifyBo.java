/*
 * Immutable description of one row in the personal-page list: resource ids for the icon, title and
 * tag background, a text color, a category, flags and a click handler. Instances can only be made
 * through the nested Builder, which starts from an id and collects the other values through
 * chained setters. build copies them into a new object, so later setter calls on the Builder do
 * not change items already built.
 */
package com.cmcm.calvatra.personal.bo;

import android.view.View;

public class ClassifyBo {
    private boolean tagVisible;
    private int id;
    private boolean enabled;
    private boolean showRedDot;
    private int iconRes;
    private int titleRes;
    private int textColor;
    private int tagBgRes;
    private int category;
    private View.OnClickListener onClickListener;

    /**
     * Copies every Builder field. Values never set keep Java defaults: 0 for resource ids, colors
     * and category, and false for flags. The adapter reads an iconRes of 0 as a row with no icon.
     */
    private ClassifyBo(Builder builder) {
        id = builder.id;
        category = builder.category;
        iconRes = builder.iconRes;
        titleRes = builder.titleRes;
        textColor = builder.textColor;
        tagBgRes = builder.tagBgRes;
        enabled = builder.enabled;
        tagVisible = builder.tagVisible;
        showRedDot = builder.showRedDot;
        onClickListener = builder.onClickListener;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getId() {
        return id;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public static class Builder {

        private int id;
        private boolean tagVisible;
        private boolean enabled;
        private boolean showRedDot;
        private int titleRes;
        private int iconRes;
        private int tagBgRes;
        private int textColor;
        private int category;
        private View.OnClickListener onClickListener;

        /**
         * The id is the only required value. The list adapter branches on it (1001, 2100, 3008,
         * 2002) to decide which extra tag or avatars a row shows.
         */
        public Builder(int id) {
            this.id = id;
        }

        public Builder setCategory(int category) {
            this.category = category;
            return this;
        }

        public Builder setTitleRes(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public Builder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setTagBgRes(int tagBgRes) {
            this.tagBgRes = tagBgRes;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setShowRedDot(boolean showRedDot) {
            this.showRedDot = showRedDot;
            return this;
        }

        /**
         * Each call returns a new ClassifyBo, so one Builder can produce several items with the
         * same values.
         */
        public ClassifyBo build() {
            return new ClassifyBo(this);
        }
    }

}
