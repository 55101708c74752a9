/*
 * Holds one tag's id, name, color and highlight flag. HostTagMessage fills in the first three from
 * JSON, and HostTagView reads them to draw the tag.
 */
package com.cmcm.user.hostTag.model;

/**
 * 标签选择model
 */

public class TagModel {
    public String tagId;
    public String tagName;
    public String tagColor;
    public boolean highlighted; //是否高亮，true:高亮 false：不高亮 (false为默认）

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setTagColor(String tagColor) {
        this.tagColor = tagColor;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setHighlighted(boolean selected) {
        this.highlighted = selected;
    }

    /**
     * Prepends "#" to the stored color, so "FF5A00" becomes "#FF5A00" for Color.parseColor, and a
     * null color gives "#null".
     */
    public String getHexColor(){
        return "#"+tagColor;
    }
    public String getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }
}
