/*
 * Holds one filter tile's data: its type, name, image resource tag, selection flag and the level
 * needed to use it. FilterItemView treats type 0 as the no-filter tile, and both that view and
 * FilterFragment compare filterLevelLimit against the account's anchor level.
 */
package com.app.view;

public class FilterItem {
    public int filterType;
    public String filterName;
    public String filterRes;
    public boolean selected;
    public int filterLevelLimit;

    public int getFilterLevelLimit() {
        return filterLevelLimit;
    }

    public void setFilterLevelLimit(int filterLevelLimit) {
        this.filterLevelLimit = filterLevelLimit;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public String getFilterRes() {
        return filterRes;
    }

    public void setFilterRes(String filterRes) {
        this.filterRes = filterRes;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
