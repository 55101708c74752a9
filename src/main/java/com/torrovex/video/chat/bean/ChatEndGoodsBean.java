package com.torrovex.video.chat.bean;

import java.util.List;

/**
 * The goods listed on a live's end screen (Gson bean of the shop's answer).
 */
public class ChatEndGoodsBean {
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
            private String gid;
            private String img;
            private String title;
            private String currency;
            private String curprice;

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
        }
    }
}
