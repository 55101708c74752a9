package com.torrovex.video.chat.bean;

/**
 * The shop's answer to a run of likes (Gson bean): the room's like count.
 */
public class CountBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String like_count;

        public String getLike_count() {
            return like_count;
        }
    }
}
