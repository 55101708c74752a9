/*
 * Holds a user's guard stage offer as parsed from the server: the current stage, remaining time
 * and days, flags, and a two-level list of charge stages, each with its own time options.
 * GuardStageMessage creates and fills it. The selection getters fall back to the first list entry
 * when nothing has been chosen, so callers get a default without setting one first.
 */
package com.cmcm.user.guardin;

import java.util.List;

public class GuardStage {

    /**
     * Only values above zero count as a stage (see hasCurrentStageId); the parser stores -1 when
     * the server omits the key.
     */
    public int currentStageId;
    public int leftDay;
    public int currentType;
    public boolean renew;
    /**
     * Starts as an empty string, so it is not null before setCurrentStage is called.
     */
    public String currentStage = "";
    public boolean showBuy;
    public long leftTime;
    /**
     * Null until setChargeStages is called; GuardStageMessage always sets a list, which may be
     * empty.
     */
    public List<ChargeStage> chargeStages;
    public ChargeStage selectedStage;

    public int exchangeDay;

    public int getCurrentType() {
        return currentType;
    }

    public int getLeftDay() {
        return leftDay;
    }

    public void setCurrentStageId(int id) {
        currentStageId = id;
    }

    public void setCurrentType(int type) {
        this.currentType = type;
    }

    public void setExchangeDay(int exchangeDay) {
        this.exchangeDay = exchangeDay;
    }

    public void setLeftDay(int leftDay) {
        this.leftDay = leftDay;
    }

    public List<ChargeStage> getChargeStages() {
        return chargeStages;
    }

    /**
     * Returns the explicit selection if there is one, otherwise the first charge stage, otherwise
     * null (no selection and a null or empty list). The fallback is not stored, so replacing
     * chargeStages later changes what is returned.
     */
    public ChargeStage getSelectedStage() {
        if (selectedStage == null) {
            if (chargeStages != null && chargeStages.size() > 0) {
                return chargeStages.get(0);
            }
        }
        return selectedStage;
    }

    public void setCurrentStage(String currentStage) {
        this.currentStage = currentStage;
    }

    /**
     * Zero and negative ids, including the parser's -1 default, all mean no current stage.
     */
    public boolean hasCurrentStageId() {
        return currentStageId > 0;
    }

    public boolean isRenew() {
        return renew;
    }

    public void setChargeStages(List<ChargeStage> chargeStages) {
        this.chargeStages = chargeStages;
    }

    public void setSelectedStage(ChargeStage stage) {
        this.selectedStage = stage;
    }

    public void setRenew(boolean renew) {
        this.renew = renew;
    }

    public void setShowBuy(boolean showBuy) {
        this.showBuy = showBuy;
    }

    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    /**
     * One charge option of a given type, with the time choices that can be bought under it.
     */
    public static class ChargeStage {
        public int type;
        public List<GuardSelectTime> list;
        public GuardSelectTime selectedTime;

        /**
         * Tries the explicit choice first, then the first list item, then a new empty
         * GuardSelectTime, so it never returns null. That last fallback is a fresh object on each
         * call, so any change made to it is lost.
         */
        public GuardSelectTime getSelectedTime() {
            if (selectedTime == null && list != null && !list.isEmpty()) {
                //默认选择第一个
                return list.get(0);
            }
            if (selectedTime == null) {
                return new GuardSelectTime();
            }
            return selectedTime;
        }

        public void setSelectedTime(GuardSelectTime selectedTime) {
            this.selectedTime = selectedTime;
        }

        public int getType() {
            return type;
        }

        public void setList(List<GuardSelectTime> list) {
            this.list = list;
        }

        public List<GuardSelectTime> getList() {
            return list;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * One purchasable time option; price and discountPrice are whole numbers taken straight from
     * the server.
     */
    public static class GuardSelectTime {
        public int type;
        public int selfSelect;
        public int price;
        public String stageId;
        public String stage;
        public int discountPrice;

        public int getDiscountPrice() {
            return discountPrice;
        }

        public int getSelfSelect() {
            return selfSelect;
        }

        public String getStageId() {
            return stageId;
        }

        public void setStage(String stage) {
            this.stage = stage;
        }

        public void setStageId(String stageId) {
            this.stageId = stageId;
        }

        public int getPrice() {
            return price;
        }

        public String getStage() {
            return stage;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setDiscountPrice(int discountPrice) {
            this.discountPrice = discountPrice;
        }

        public void setSelfSelect(int selfSelect) {
            this.selfSelect = selfSelect;
        }
    }


}
