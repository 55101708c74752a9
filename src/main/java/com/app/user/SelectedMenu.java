/*
 * Enumerates three menu choices (all, male, female), each tied to an integer code kept in mType.
 */
package com.app.user;

/**
 * 菜单menu选择
 */

public enum SelectedMenu {
    /**
     * 全部
     */
    All(10),
    /**
     * 男
     */
    Male(1),
    /**
     * 女
     */
    Female(0);

    public int mType;

    SelectedMenu(int type){
        mType = type;
    }
}
