/*
 * Plain holder for one scrolling item: a current count, a total, a type code and an untyped extra
 * payload, plus a public hidden flag, false by default, that has no accessor.
 */
package com.torrovex.lvvideo.chat.bonus;

public class ScrollItemData {

    public int currentNum;
    public int total;
    public int type;
    public Object extra;
    public boolean hidden = false;




    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
    }

    public void setTotal(int total) {
        this.total = total;
    }


    public int getCurrentNum() {
        return currentNum;
    }

    public Object getExtra() {
        return extra;
    }

    public int getTotal() {
        return total;
    }

    public int getType() {
        return type;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setType(int type) {
        this.type = type;
    }
}
