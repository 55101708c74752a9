/*
 * Holds one configurable entry: an id, an order, a type, enabled and show flags, and the View to
 * display. compareTo orders entries by order alone, so sorting puts lower order values first.
 * Entries with equal order compare as equal whatever their id or type. A new entry starts enabled
 * but not shown.
 */
package com.torrovex.lvvideo.chat.manager.entry;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * item抽象，新旧版本的各种入口
 */
public class ConfigEntry implements Comparable<ConfigEntry> {

    public class Id {
    }

    public class Region {
    }

    public int id = 0;                 // 模块ID
    public int order = 0;              // 模块排序
    public int type = 0;                // 模块类别
    public boolean enabled = true;     // 模块是否使能
    public boolean show = false;        // 模块是否显示
    public View view;                // 模块内容项

    public void setView(View view) {
        this.view = view;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int compareTo(@NonNull ConfigEntry configEntry) {
        // Compares explicitly rather than subtracting the two orders, so extreme order values
        // cannot overflow the result.
        if (this.order > configEntry.order) {
            return 1;
        } else if (this.order < configEntry.order) {
            return -1;
        }
        return 0;
    }

    public int getId() {
        return id;
    }

    public View getView() {
        return view;
    }

    public boolean isShow() {
        return show;
    }

    public int getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
