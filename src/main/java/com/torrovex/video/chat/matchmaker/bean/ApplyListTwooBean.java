/*
 * Holds a response made of a status, a message, a gdelay string and a DataBean payload. The
 * payload carries an applicant list plus isapply and totalApply strings, and each ApplylistBean
 * entry describes one applicant. Every getter returns the stored reference and every setter
 * replaces it. Nothing is validated or defaulted, so any field can be null until it is set.
 */
package com.torrovex.video.chat.matchmaker.bean;

import java.util.List;

public class ApplyListTwooBean {

    /**
     * Null until setData is called, so callers must check it before they read the applicant list.
     */
    private DataBean data;
    private String   gdelay;
    private String   msg;
    /**
     * Kept as a String, so callers compare or parse it themselves; nothing here interprets it.
     */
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
         * May be null or empty. The list is returned as stored, so changes made through
         * getApplylist also change this bean.
         */
        private List<ApplylistBean> applylist;
        private String              isapply;
        /**
         * A count held as text. Reading it as a number needs parsing, which fails on null or
         * non-numeric values.
         */
        private String              totalApply;

        public List<ApplylistBean> getApplylist() {
            return applylist;
        }

        public String getIsapply() {
            return isapply;
        }

        public String getTotalApply() {
            return totalApply;
        }

        public void setApplylist(List<ApplylistBean> applylist) {
            this.applylist = applylist;
        }

        public void setIsapply(String isapply) {
            this.isapply = isapply;
        }

        public void setTotalApply(String totalApply) {
            this.totalApply = totalApply;
        }

        /**
         * One applicant, with level, verification and sex values as ints, identity and image
         * fields as Strings, and a long time value. Unset ints read as 0 and unset Strings read as
         * null.
         */
        public static class ApplylistBean {

            private int anchorlevel;
            private int is_verify;
            private int level;
            private String logo;
            private int sex;
            /**
             * Held as a long, so values beyond the int range are kept intact.
             */
            private long time;
            private String uid;
            private String uname;
            private String worn_badge;

            public int getAnchorlevel() {
                return anchorlevel;
            }

            public int getIs_verify() {
                return is_verify;
            }

            public int getLevel() {
                return level;
            }

            public String getLogo() {
                return logo;
            }

            public int getSex() {
                return sex;
            }

            public long getTime() {
                return time;
            }

            public String getUid() {
                return uid;
            }

            public String getUname() {
                return uname;
            }

            public String getWorn_badge() {
                return worn_badge;
            }

            public void setAnchorlevel(int anchorlevel) {
                this.anchorlevel = anchorlevel;
            }

            public void setIs_verify(int is_verify) {
                this.is_verify = is_verify;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public void setTime(long time) {
                this.time = time;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setUname(String uname) {
                this.uname = uname;
            }

            public void setWorn_badge(String worn_badge) {
                this.worn_badge = worn_badge;
            }
        }
    }
}
