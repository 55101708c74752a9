package com.torrovex.video.chat.bean;

import java.util.List;

/**
 * A shop item shown in the live room (Gson bean of the shop's JSON): the card and its spec choices.
 */
public class CommodityBean {
    private String gid;
    private String img;
    private String title;
    private String currency;
    private String curprice;
    private String oldprice;
    private String url;
    private List<SpecsBean> specs;

    public String getGid() {
        return gid;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurprice() {
        return curprice;
    }

    /**
     * Null when the item has no spec list; empty when it has nothing to choose.
     */
    public List<SpecsBean> getSpecs() {
        return specs;
    }

    /**
     * One spec group (size, colour, ...) and its choices.
     */
    public static class SpecsBean {
        public String type;
        public List<ItemsBean> items;

        public static class ItemsBean {
            public String type_name;
            public String type_group_name;
            public String type_gid;
        }
    }
}
