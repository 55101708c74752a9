/*
 * Plain data for one filter cell: a type (FilterItemView treats 0 as no filter), an image URL, a
 * selected flag, and a level that FilterItemView compares with the account's anchor level.
 */
package com.cmcm.filter.view;

public class FilterItem {
    public int type;    //滤镜的类型，自定义
    public String imageUrl;
    public boolean selected;
    public int level;
    public void setLevel(int level) {
        this.level = level;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getLevel() {
        return level;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
