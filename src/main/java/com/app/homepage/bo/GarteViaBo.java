/*
 * Data holder for a titled entry with price, type, icon and gift list. Values come in through
 * setters or the public fields, which are read directly.
 */
package com.app.homepage.bo;

import java.util.List;

public class GarteViaBo {
    /**
     * The price is kept as text, not as a number.
     */
    public String price;
    public int type;
    public List<GarteViaGiftBo> gifts;
    public String title;
    public String desc;
    public String iconUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setGifts(List<GarteViaGiftBo> gifts) {
        this.gifts = gifts;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
