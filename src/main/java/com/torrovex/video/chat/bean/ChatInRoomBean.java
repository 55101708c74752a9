package com.torrovex.video.chat.bean;

/**
 * The shop's in-room answer (Gson bean): how many goods the room has, its likes, the activity
 * banner, and the item card to show after timer seconds (expire: how long it stays).
 */
public class ChatInRoomBean {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String goods_total;
        private String expire;
        private String timer;
        private LikeBean like;
        private ActivityBean activity;
        private CommodityBean goods;

        public String getGoods_total() {
            return goods_total;
        }

        public String getExpire() {
            return expire;
        }

        public String getTimer() {
            return timer;
        }

        public LikeBean getLike() {
            return like;
        }

        public ActivityBean getActivity() {
            return activity;
        }

        public CommodityBean getGoods() {
            return goods;
        }

        public static class LikeBean {
            private String count;

            public String getCount() {
                return count;
            }
        }
    }
}
