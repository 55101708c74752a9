package com.torrovex.video.chat.bean;

import java.util.List;

/**
 * The goods a replay shows as it plays (Gson bean): each item with the second at which its card
 * comes up.
 */
public class ReplayGoodsMsgBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int second;
            private CommodityBean goods;

            public int getSecond() {
                return second;
            }

            public CommodityBean getGoods() {
                return goods;
            }
        }
    }
}
