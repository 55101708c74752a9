/*
 * Holds the text, font, colors, stroke, shadow and alignment used to draw one label, plus an
 * optional clip region. Labels are made either through the positional constructor or through
 * TextLabelBuilder, whose build copies the builder's current fields into a new label. The clip
 * region stays null until setClipRect is called.
 */
package app.ui.label;

import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

public class TextLabel {
    public Region clipRegion;
    public String fontName;
    public double textSize;
    public String text;
    public int textColor;
    public int strokeColor;
    public int strokeWidth;
    public int shadowOffset;
    public int alignment;

    /**
     * The argument order is text, size, font name, text color, stroke color, stroke width, shadow
     * offset, then alignment, and build passes its values in this order.
     */
    public TextLabel(String str, double d, String str2, int i, int i2, int i3, int i4, int i5) {
        text = str;
        textSize = d;
        fontName = str2;
        textColor = i;
        strokeColor = i2;
        strokeWidth = i3;
        shadowOffset = i4;
        alignment = i5;
    }

    public int getAlignment() {
        return this.alignment;
    }

    public double getTextSize() {
        return this.textSize;
    }

    public Region getClipRegion() {
        return this.clipRegion;
    }

    public int getStrokeColor() {
        return this.strokeColor;
    }

    public int getShadowOffset() {
        return this.shadowOffset;
    }

    public String getFontName() {
        return this.fontName;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public int getStrokeWidth() {
        return this.strokeWidth;
    }

    public String getText() {
        return this.text;
    }

    // Stores the rect, offset by (i, i2), as the clip region.
    public void setClipRect(RectF rectF, int i, int i2) {
        Rect rect = new Rect();
        // The casts truncate toward zero, so a left edge of 10.7 becomes 10. A rect (10, 20, 110,
        // 70) shifted by (5, -5) is stored as (15, 15, 115, 65).
        rect.set((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
        Region region = new Region(rect);
        Region region2 = new Region();
        // translate writes the shifted copy into region2 and leaves region as built.
        region.translate(i, i2, region2);
        this.clipRegion = region2;
    }

    public static class TextLabelBuilder {
        /**
         * Stroke and shadow values have no setter, so they keep these defaults unless the public
         * fields are assigned directly. A text color of -1 is opaque white.
         */
        public int shadowOffset = 12;
        public int strokeWidth = 16;
        public int strokeColor = 1728053247;
        public int textColor = -1;
        public int alignment;
        public double textSize;
        public String fontName;
        public String text;

        public TextLabel build() {
            return new TextLabel(this.text, this.textSize, this.fontName, this.textColor, this.strokeColor, this.strokeWidth, this.shadowOffset, this.alignment);
        }

        public TextLabelBuilder setAlignment(int i) {
            this.alignment = i;
            return this;
        }

        public TextLabelBuilder setTextSize(double d) {
            this.textSize = d;
            return this;
        }

        public TextLabelBuilder setFontName(String str) {
            this.fontName = str;
            return this;
        }

        public TextLabelBuilder setTextColor(int i) {
            this.textColor = i;
            return this;
        }

        public TextLabelBuilder setText(String str) {
            this.text = str;
            return this;
        }
    }
}
