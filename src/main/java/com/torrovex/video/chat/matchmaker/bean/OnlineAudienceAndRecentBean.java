/*
 * Wraps a response of status, message, gdelay and a DataBean that holds two UserBean lists, one
 * for audience members and one for recent users. UserBean mixes profile strings with two public UI
 * flags, isSelect and isInvite, which start false and can be changed directly or through their
 * accessors. Nothing here validates or copies, so lists are shared by reference and unset fields
 * are null.
 */
package com.torrovex.video.chat.matchmaker.bean;

import java.util.List;

public class OnlineAudienceAndRecentBean {

    private DataBean data;
    private String   gdelay;
    private String   msg;
    private String   status;

    public DataBean getData() {
        return data;
    }

    public String getGdelay() {
        return gdelay;
    }

    public String getMsg() {
        return msg;
    }

    public String getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setGdelay(String gdelay) {
        this.gdelay = gdelay;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class DataBean {
        /**
         * Null until set. Both lists use the same UserBean type, which lets the invite events
         * carry entries from either list.
         */
        private List<UserBean> list_audience;
        private List<UserBean> list_recent;

        public List<UserBean> getList_audience() {
            return list_audience;
        }

        public List<UserBean> getList_recent() {
            return list_recent;
        }

        public void setList_audience(List<UserBean> list_audience) {
            this.list_audience = list_audience;
        }

        public void setList_recent(List<UserBean> list_recent) {
            this.list_recent = list_recent;
        }
        /**
         * Every profile value, including age and levels, is a String, so numeric use needs
         * parsing, and that parsing fails on null or non-digit text.
         */
        public static class UserBean {

            private String age;
            private String anchorlevel;
            private String face;
            private String nickname;
            private String sex;
            private String uid;
            private String userlevel;
            /**
             * Public and mutable, so a view can flip it in place. Because list entries are shared
             * references, the change is visible to anything else holding the same list.
             */
            public  boolean isSelect  = false;
            /**
             * Defaults to false like isSelect and is independent of it, so an entry can be
             * selected, invited, both or neither.
             */
            public  boolean isInvite  = false;

            public String getAge() {
                return age;
            }

            public String getAnchorlevel() {
                return anchorlevel;
            }

            public String getFace() {
                return face;
            }

            public String getNickname() {
                return nickname;
            }

            public String getSex() {
                return sex;
            }

            public String getUid() {
                return uid;
            }

            public String getUserlevel() {
                return userlevel;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public void setAnchorlevel(String anchorlevel) {
                this.anchorlevel = anchorlevel;
            }

            public void setFace(String face) {
                this.face = face;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setUserlevel(String userlevel) {
                this.userlevel = userlevel;
            }

            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }

            public boolean isInvite() {
                return isInvite;
            }

            public void setInvite(boolean invite) {
                isInvite = invite;
            }

        }
    }
}
