/*
 * Holds the fields of one JSON reply: a status, an H5 page URL, a remaining time, banner and
 * animation URLs, recharge tiers, and optional gift and anchor details. Two static factories fill
 * it. parseFromJson reads the full object, and parseCountdownJson reads only the page URL and a
 * countdown into leftTime. Both return null for a null input and otherwise a new instance. The
 * getters and setters only read and write the public fields.
 */
package app.user.session;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GarteViaInfo {
    /**
     * -1 remains only when parseFromJson did not build the instance. parseFromJson sets 0 when the
     * status key is absent, and parseCountdownJson leaves -1.
     */
    public int status = -1;
    public String h5Url;
    /**
     * Filled from the leftTime key by parseFromJson and from the countdown key by
     * parseCountdownJson.
     */
    public long leftTime;
    /**
     * parseFromJson always sets this, to an empty list when stall is missing. It stays null in
     * instances from parseCountdownJson.
     */
    public ArrayList<RechargeItem> rechargeList;
    public String rechargeImgUrl;
    public String bannerImg;
    public String bannerH5Url;
    /**
     * Stays null when the reply has no extra object.
     */
    public ExtraInfo extraInfo;
    public String animZipUrl;
    public int cycleFirst;

    /**
     * One entry of the stall array; coin and plus are 0 when their keys are missing.
     */
    public static class RechargeItem {
        public int coin;
        public int plus;
    }

    /**
     * Every field is read with optString, so missing keys become empty strings and numeric values
     * such as a price become text.
     */
    public static class ExtraInfo {
        public String anchorName;//主播昵称
        public String avatar;//主播头像
        public String giftName;//礼物名称
        public String giftMaxCnt;//礼物最大数量
        public String giftImg;//礼物图片
        public String giftPrice;//礼物价格
        public String priceImg;//价格图片

        @Override
        public String toString() {
            return "ExtraInfo{" +
                "anchorName='" + anchorName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", giftName='" + giftName + '\'' +
                ", giftMaxCnt='" + giftMaxCnt + '\'' +
                ", giftImg='" + giftImg + '\'' +
                ", giftPrice='" + giftPrice + '\'' +
                ", priceImg='" + priceImg + '\'' +
                '}';
        }
    }

    public String getBannerImg() {
        return bannerImg;
    }

    public void setBannerImg(String bannerImg) {
        this.bannerImg = bannerImg;
    }

    public String getBannerH5Url() {
        return bannerH5Url;
    }

    public void setBannerH5Url(String bannerH5Url) {
        this.bannerH5Url = bannerH5Url;
    }

    public String getAnimZipUrl() {
        return animZipUrl;
    }

    public void setAnimZipUrl(String animZipUrl) {
        this.animZipUrl = animZipUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRechargeImgUrl() {
        return rechargeImgUrl;
    }

    public void setRechargeImgUrl(String rechargeImgUrl) {
        this.rechargeImgUrl = rechargeImgUrl;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public long getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    public ArrayList<RechargeItem> getRechargeList() {
        return rechargeList;
    }

    public void setRechargeList(ArrayList<RechargeItem> rechargeList) {
        this.rechargeList = rechargeList;
    }

    public ExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(ExtraInfo extra) {
        extraInfo = extra;
    }

    public int getCycleFirst() {
        return cycleFirst;
    }

    public void setCycleFirst(int cycleFirst) {
        this.cycleFirst = cycleFirst;
    }

    /**
     * Missing string keys become empty strings and missing numbers become 0. The JSON keys differ
     * from the field names: h5 fills h5Url, banner fills bannerH5Url, animateUrl fills animZipUrl
     * and rechargeimgUrl fills rechargeImgUrl.
     */
    public static GarteViaInfo parseFromJson(JSONObject data) {
        if (data == null) {
            return null;
        }
        GarteViaInfo garteViaInfo = new GarteViaInfo();
        garteViaInfo.setStatus(data.optInt("status", 0));
        garteViaInfo.setH5Url(data.optString("h5"));
        garteViaInfo.setLeftTime(data.optLong("leftTime"));
        garteViaInfo.setBannerImg(data.optString("bannerImg"));
        garteViaInfo.setBannerH5Url(data.optString("banner"));
        garteViaInfo.setAnimZipUrl(data.optString("animateUrl"));
        garteViaInfo.setCycleFirst(data.optInt("cycleFirst"));
        garteViaInfo.setRechargeImgUrl(data.optString("rechargeimgUrl"));
        ArrayList<RechargeItem> rechargeList = new ArrayList<>();
        JSONArray jsonArray = data.optJSONArray("stall");
        // Entries of stall that are not objects are skipped. For example, [{"coin":10,"plus":2},
        // 5] yields one item with coin 10 and plus 2.
        if (jsonArray != null) {
            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject object = jsonArray.optJSONObject(index);
                if (object != null) {
                    RechargeItem rechargeItem = new RechargeItem();
                    rechargeItem.coin = object.optInt("coin");
                    rechargeItem.plus = object.optInt("plus");
                    rechargeList.add(rechargeItem);
                }
            }
        }
        garteViaInfo.setRechargeList(rechargeList);

        JSONObject jsonObject = data.optJSONObject("extra");
        if (jsonObject != null) {
            ExtraInfo extra = new ExtraInfo();
            extra.anchorName = jsonObject.optString("anchorName");
            extra.avatar = jsonObject.optString("avatar");
            extra.giftName = jsonObject.optString("giftName");
            extra.giftMaxCnt = jsonObject.optString("giftMaxCnt");
            extra.giftImg = jsonObject.optString("giftImg");
            extra.giftPrice = jsonObject.optString("giftPrice");
            extra.priceImg = jsonObject.optString("priceImg");
            garteViaInfo.setExtraInfo(extra);
        }
        return garteViaInfo;
    }

    /**
     * 仅仅解析h5Url和leftTime
     */
    public static GarteViaInfo parseCountdownJson(JSONObject data) {
        if (data == null) {
            return null;
        }
        // status keeps its default of -1, and rechargeList and extraInfo stay null on this path.
        GarteViaInfo garteViaInfo = new GarteViaInfo();
        garteViaInfo.setH5Url(data.optString("h5"));
        garteViaInfo.setLeftTime(data.optLong("countdown"));
        return garteViaInfo;
    }

    @Override
    public String toString() {
        // status is labelled "garteVia". cycleFirst and rechargeImgUrl are not printed.
        return "GarteViaInfo{" +
            "garteVia=" + status +
            ", h5Url='" + h5Url + '\'' +
            ", leftTime=" + leftTime +
            ", rechargeList=" + rechargeList +
            ", mBannerImg='" + bannerImg + '\'' +
            ", bannerH5Url='" + bannerH5Url + '\'' +
            ", mExtraInfo=" + extraInfo +
            ", mAnimZipUrl='" + animZipUrl + '\'' +
            '}';
    }
}
