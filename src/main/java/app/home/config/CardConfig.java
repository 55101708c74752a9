/*
 * Holds display settings for a card, assembled through the nested Builder. The Builder's
 * constructor takes the required type, chained setters fill in the rest, and build() passes the
 * builder to the CardConfig constructor. That constructor reads each builder value through the
 * static getters. CardConfig stores only the type, padding, text size, gravity and click listener.
 * The builder's other settings have no counterpart on CardConfig.
 */
package app.home.config;

import android.view.View;

public class CardConfig {

    public int type;
    public int padding;
    public int textSize;
    public int gravity ;
    public View.OnClickListener clickListener;


    public CardConfig(Builder builder) {
        // The getters are static and called through the builder reference, so each call binds at
        // compile time and reads the fields of its argument.
        this.type = builder.getType(builder);
        builder.getMarginStart(builder);
        this.padding = builder.getPadding(builder);
        this.textSize = builder.getTextSize(builder);
        this.gravity = builder.getGravity(builder);
        builder.getBold(builder);
        builder.getShowTitle(builder);
        builder.getEnabled(builder);
        builder.getVisible(builder);
        this.clickListener = builder.getClickListener(builder);
    }

    public int getType() {
        return type;
    }

    public int getTextSize() {
        return textSize;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public int getPadding() {
        return padding;
    }

    public int getGravity() {
        return gravity;
    }


    public static class Builder {

        public int type;
        public int marginStart;
        public int padding;
        public int textSize;
        public int gravity;
        public int bold;
        public boolean showTitle;
        public boolean enabled;
        public boolean visible;
        public View.OnClickListener clickListener;

        /**
         * Only type is required; unset ints stay 0, booleans false and the listener null.
         */
        public Builder(int type) {
            this.type = type;
        }

        public static int getType(Builder builder) {
            return builder.type;
        }

        public static int getMarginStart(Builder builder) {
            return builder.marginStart;
        }

        public static int getPadding(Builder builder) {
            return builder.padding;
        }

        public static int getTextSize(Builder builder) {
            return builder.textSize;
        }

        public static int getGravity(Builder builder) {
            return builder.gravity;
        }

        public static int getBold(Builder builder) {
            return builder.bold;
        }

        public static boolean getShowTitle(Builder builder) {
            return builder.showTitle;
        }

        public static boolean getEnabled(Builder builder) {
            return builder.enabled;
        }

        public static boolean getVisible(Builder builder) {
            return builder.visible;
        }

        public static View.OnClickListener getClickListener(Builder builder) {
            return builder.clickListener;
        }

        /**
         * Every setter returns this so calls chain, e.g. new
         * Builder(1).setPadding(8).setTextSize(14).build().
         */
        public Builder setMarginStart(int marginStart) {
            this.marginStart = marginStart;
            return this;
        }

        public Builder setPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public Builder setBold(int bold){
            this.bold = bold;
            return this;
        }

        public Builder setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        public Builder setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        /**
         * Each build() makes a new CardConfig that holds copies of the builder's values, so later
         * setter calls leave earlier configs unchanged. The click listener is shared by reference.
         */
        public CardConfig build() {
            return new CardConfig(this);
        }


    }


}
