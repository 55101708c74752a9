/*
 * Plain data model for one guard stage: level, price, pay type, time left, purchase flags and a
 * remaining count. Each stage holds charge stages, and each charge stage holds selectable time
 * options. The getters for the current choice fall back to the first list entry when nothing was
 * chosen, without storing that fallback.
 */
package com.app.user.guardin;

import java.util.List;

/**
 * 守护的阶段
 */
public class GuardStage {
    public int stageLevel;
    public int guardPrice;
    public int payType;
    public long leftTime;
    public boolean showBuy;
    public String stageName="";
    /**
     * Read through getSelectedStage, which picks the first entry when selectedStage is null.
     */
    public List<ChargeStage> chargeStages;//充值类别 分周包月
    public ChargeStage selectedStage;

    public boolean renew;//是否接着上面的阶段进行续费升级

    /**
     * Read through hasRemainCount, which is true only for values above zero.
     */
    public int remainCount;

    public void setRenew(boolean renew) {
        this.renew = renew;
    }

    public void setShowBuy(boolean showBuy) {
        this.showBuy = showBuy;
    }

    public void setSelectedStage(ChargeStage selectedStage) {
        this.selectedStage = selectedStage;
    }

    public void setChargeStages(List<ChargeStage> chargeStages) {
        this.chargeStages = chargeStages;
    }

    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }

    public void setStageLevel(int stageLevel) {
        this.stageLevel = stageLevel;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setGuardPrice(int guardPrice) {
        this.guardPrice = guardPrice;
    }

    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    public List<ChargeStage> getChargeStages() {
        return chargeStages;
    }

    /**
     * Returns the first charge stage without setting selectedStage. It gives null when nothing is
     * selected and the list is null or empty.
     */
    public ChargeStage getSelectedStage() {
        if(this.selectedStage == null && chargeStages!=null && chargeStages.size()>0) {
            return chargeStages.get(0);
        }
        return selectedStage;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public int getStageLevel() {
        return stageLevel;
    }

    public int getGuardPrice() {
        return guardPrice;
    }

    public boolean hasRemainCount() {
        return remainCount > 0;
    }

    public boolean isRenew() {
        return renew;
    }

    /**
     * Groups the time options of one period type, with the user's choice among them.
     */
    public static class ChargeStage{
        public List<GuardSelectTime> list;
        public GuardSelectTime selectedTime;
        public int type;//周，月类型

        public void setSelectedTime(GuardSelectTime selectedTime) {
            this.selectedTime = selectedTime;
        }

        public List<GuardSelectTime> getList() {
            return list;
        }

        public int getType() {
            return type;
        }

        /**
         * Never returns null. It falls back to the first option, then to a new empty
         * GuardSelectTime, which is not stored, so an empty list yields a fresh object on each
         * call.
         */
        public GuardSelectTime getSelectedTime() {
            if(selectedTime == null ) {
                if(list!=null && !list.isEmpty()) {
                    return list.get(0);
                }

                return new GuardSelectTime();
            }
            return selectedTime;
        }

        public void setList(List<GuardSelectTime> list) {
            this.list = list;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * One selectable period, with its length, price, discount and labels.
     */
    public static class GuardSelectTime {
        public int duration;//时间长度
        public int price;
        public int discount;
        public int type;//周月类型
        public String stage;//周结束时间
        public String displayName;

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getDiscount() {
            return discount;
        }

        public int getDuration() {
            return duration;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getStage() {
            return stage;
        }

        public void setStage(String stage) {
            this.stage = stage;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }
    }

}
