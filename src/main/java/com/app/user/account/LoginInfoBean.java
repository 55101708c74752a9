/*
 * Describes the JSON body of a login response for Gson, which fills the private fields by
 * reflection using the @SerializedName keys rather than the Java field names. The outer ret and
 * data wrap LoginDataBean with the session tokens, and its extra member repeats the same ret and
 * data envelope around ExtraDataBean with the account's profile. Keys absent from the JSON leave
 * fields at Java defaults, so strings and nested beans come back null and ints come back 0.
 * Callers walking getData().getExtra().getData() have to check each level for null.
 */
package com.app.user.account;

import com.google.gson.annotations.SerializedName;

public class LoginInfoBean {

    /**
     * Status of the whole response; a missing ret key also yields 0, so absence cannot be told
     * apart from a real 0.
     */
    @SerializedName("ret")
    private int ret;
    /**
     * Null when the response carries no data object or a JSON null.
     */
    @SerializedName("data")
    private LoginDataBean data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public LoginDataBean getData() {
        return data;
    }

    public void setData(LoginDataBean data) {
        this.data = data;
    }

    public static class LoginDataBean {

        @SerializedName("sid")
        private String sid;
        @SerializedName("extra")
        private ExtraBean extra;
        /**
         * The tokens are kept as the plain strings sent; nothing in this class checks or decodes
         * them.
         */
        @SerializedName("access_token")
        private String accessToken;
        @SerializedName("sso_token")
        private String ssoToken;
        @SerializedName("refresh_token")
        private String refreshToken;
        @SerializedName("captcha")
        private String captcha;
        /**
         * Stored as text; Gson also accepts a JSON number here and keeps its digits as a string,
         * so callers parse it themselves.
         */
        @SerializedName("expires_in")
        private String expiresIn;

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public ExtraBean getExtra() {
            return extra;
        }

        public void setExtra(ExtraBean extra) {
            this.extra = extra;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getSsoToken() {
            return ssoToken;
        }

        public void setSsoToken(String ssoToken) {
            this.ssoToken = ssoToken;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public void setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
        }

        public String getCaptcha() {
            return captcha;
        }

        public void setCaptcha(String captcha) {
            this.captcha = captcha;
        }

        public String getExpiresIn() {
            return expiresIn;
        }

        public void setExpiresIn(String expiresIn) {
            this.expiresIn = expiresIn;
        }

        /**
         * Same shape as the outer envelope: its own ret status and a data object, here holding the
         * account profile.
         */
        public static class ExtraBean {

            /**
             * Read independently of the outer ret; nothing in these beans compares the two.
             */
            @SerializedName("ret")
            private int ret;
            @SerializedName("data")
            private ExtraDataBean data;

            public int getRet() {
                return ret;
            }

            public void setRet(int ret) {
                this.ret = ret;
            }

            public ExtraDataBean getData() {
                return data;
            }

            public void setData(ExtraDataBean data) {
                this.data = data;
            }
        }

        /**
         * Flat profile record where each field maps one JSON key and none is derived from another.
         */
        public static class ExtraDataBean {

            @SerializedName("uid_str")
            private String uidStr;
            /**
             * The is_* flags are ints, not booleans; Gson reads a JSON number or numeric string
             * into them and throws JsonSyntaxException on a JSON true or false.
             */
            @SerializedName("is_mobile")
            private int isMobile;
            @SerializedName("is_active")
            private int isActive;
            /**
             * nickname and nickName are distinct keys because Gson matches names case-sensitively;
             * each fills only its own field, and neither falls back to the other.
             */
            @SerializedName("nickname")
            private String nickname;
            @SerializedName("address")
            private String address;
            @SerializedName("is_email")
            private int isEmail;
            @SerializedName("gender")
            private String gender;
            @SerializedName("avatar")
            private String avatar;
            @SerializedName("email")
            private String email;
            @SerializedName("is_zombies")
            private int isZombies;
            @SerializedName("tmpAvatar")
            private String tmpAvatar;
            @SerializedName("remark")
            private String remark;
            /**
             * fullName and the later fullname likewise take separate keys, and a response may fill
             * either, both or neither.
             */
            @SerializedName("fullName")
            private String fullName;
            /**
             * Kept as the raw text sent, with no date parsing; birthday below is handled the same
             * way.
             */
            @SerializedName("ctime")
            private String ctime;
            /**
             * mcc, education and profession are plain ints stored exactly as received.
             */
            @SerializedName("mcc")
            private int mcc;
            @SerializedName("education")
            private int education;
            @SerializedName("location")
            private String location;
            /**
             * uid here and uid_str above are separate keys read into separate String fields.
             */
            @SerializedName("uid")
            private String uid;
            @SerializedName("name")
            private String name;
            @SerializedName("profession")
            private int profession;
            @SerializedName("birthday")
            private String birthday;
            @SerializedName("mobile")
            private String mobile;
            @SerializedName("sign")
            private String sign;
            @SerializedName("nickName")
            private String nickName;
            @SerializedName("fullname")
            private String fullname;
            /**
             * Renaming any Java field in these beans leaves the JSON mapping intact as long as its
             * annotation string is kept.
             */
            @SerializedName("third_email")
            private String thirdEmail;

            public String getUidStr() {
                return uidStr;
            }

            public void setUidStr(String uidStr) {
                this.uidStr = uidStr;
            }

            public int getIsMobile() {
                return isMobile;
            }

            public void setIsMobile(int isMobile) {
                this.isMobile = isMobile;
            }

            public int getIsActive() {
                return isActive;
            }

            public void setIsActive(int isActive) {
                this.isActive = isActive;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public int getIsEmail() {
                return isEmail;
            }

            public void setIsEmail(int isEmail) {
                this.isEmail = isEmail;
            }

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public int getIsZombies() {
                return isZombies;
            }

            public void setIsZombies(int isZombies) {
                this.isZombies = isZombies;
            }

            public String getTmpAvatar() {
                return tmpAvatar;
            }

            public void setTmpAvatar(String tmpAvatar) {
                this.tmpAvatar = tmpAvatar;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getFullName() {
                return fullName;
            }

            public void setFullName(String fullName) {
                this.fullName = fullName;
            }

            public String getCtime() {
                return ctime;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }

            public int getMcc() {
                return mcc;
            }

            public void setMcc(int mcc) {
                this.mcc = mcc;
            }

            public int getEducation() {
                return education;
            }

            public void setEducation(int education) {
                this.education = education;
            }

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getProfession() {
                return profession;
            }

            public void setProfession(int profession) {
                this.profession = profession;
            }

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getFullname() {
                return fullname;
            }

            public void setFullname(String fullname) {
                this.fullname = fullname;
            }

            public String getThirdEmail() {
                return thirdEmail;
            }

            public void setThirdEmail(String thirdEmail) {
                this.thirdEmail = thirdEmail;
            }
        }
    }
}
