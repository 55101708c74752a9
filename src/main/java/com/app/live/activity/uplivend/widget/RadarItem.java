package com.app.live.activity.uplivend.widget;

import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * One axis of the live-end radar: the value text (white, 16sp) over its label (translucent white,
 * 12sp), the ratio (0-100) of the axis length, the id reported on a tap, and the tap area that
 * RadarView sets when it lays the text out.
 */
public class RadarItem {
    public String valueText;
    public String label;
    public int ratio;
    public int itemId;
    public int valueColor = -1;
    public int labelColor = 0x66FFFFFF;
    public int valueSize = 16;
    public int labelSize = 12;
    public Region clipRegion;

    public String getValueText() { return valueText; }
    public String getLabel() { return label; }
    public int getRatio() { return ratio; }
    public int getItemId() { return itemId; }
    public int getValueColor() { return valueColor; }
    public int getLabelColor() { return labelColor; }
    public int getValueSize() { return valueSize; }
    public int getLabelSize() { return labelSize; }
    public Region getClipRegion() { return clipRegion; }

    /** Stores the rect, offset by (dx, dy), as the tap area. */
    public void setClipRect(RectF rectF, int dx, int dy) {
        Region region = new Region(new Rect((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
        clipRegion = new Region();
        region.translate(dx, dy, clipRegion);
    }

    public static class RadarItemBuilder {
        private final RadarItem item = new RadarItem();

        public void setValueText(String text) { item.valueText = text; }
        public void setLabel(String label) { item.label = label; }
        public void setRatio(int ratio) { item.ratio = ratio; }
        public void setItemId(int id) { item.itemId = id; }
        public void setValueColor(int color) { item.valueColor = color; }

        public RadarItem build() { return item; }
    }
}
