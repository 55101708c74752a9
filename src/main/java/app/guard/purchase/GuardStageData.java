/*
 * Holds the guard stage state parsed from the stage reply: the current stage id, type, days left,
 * the renew flag and a list of stage groups, each with its priced items. getCurrentStage and
 * getCurrentItem fall back to the first entry when nothing was set through a setter.
 */
package app.guard.purchase;

import java.util.List;

public class GuardStageData
{
    // 当前是否已经是守护了
    public int stageId;

    public int type;

    public int leftDay;

    public boolean renew;

    public List<StageGroup> stages;

    public StageGroup currentStage;

    public List<StageGroup> getStages() { return stages; }

    /**
     * Returns the stage that was set, or else the first group. Returns null when no stage was set
     * and stages is null or empty.
     */
    public StageGroup getCurrentStage()
    {
        if (null == currentStage) {
            if (null != stages && stages.size() > 0) {
                return stages.get(0);
            }
        }

        return currentStage;
    }

    public int getType() { return type; }

    public int getLeftDay() { return leftDay; }

    /**
     * The parser gives -1 for a missing currentStageID, so a missing or non-positive id counts as
     * no current stage: 0 or -1 gives false, and 2 gives true.
     */
    public boolean hasCurrentStage()
    {
        return stageId > 0;
    }

    public boolean isRenew()
    {
        return renew;
    }

    public void setStages(List<StageGroup> stages) {
        this.stages = stages;
    }

    public void setCurrentStage(StageGroup currentStage) {
        this.currentStage = currentStage;
    }

    public void setCurrentStageName(String currentStageName) {
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setExchangeDay(int exchangeDay) {
    }

    public void setLeftDay(int leftDay) {
        this.leftDay = leftDay;
    }

    public void setLeftTime(long leftTime) {
    }

    public void setRenew(boolean renew) {
        this.renew = renew;
    }

    public void setShowBuy(boolean showBuy) {
    }

    /**
     * One purchasable option within a group; price and discountPrice are the int values read from
     * the reply.
     */
    public static class StageItem{
        public int selfSelect;
        // 对应守护的级别
        public String stageId;
        public String stageName;
        public int price;
        public int discountPrice;

        public void setType(int type) {}

        public int getDiscountPrice() {
            return discountPrice;
        }

        public int getPrice() {
            return price;
        }

        public int getSelfSelect() {
            return selfSelect;
        }

        public String getStageName() {
            return stageName;
        }

        public String getStageId() {
            return stageId;
        }

        public void setDiscountPrice(int discountPrice) {
            this.discountPrice = discountPrice;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setSelfSelect(int selfSelect) {
            this.selfSelect = selfSelect;
        }

        public void setStageName(String stageName) {
            this.stageName = stageName;
        }

        public void setStageId(String stageId) {
            this.stageId = stageId;
        }
    }

    /**
     * A set of StageItems that share one type value.
     */
    public static class StageGroup{

        public int type;
        public List<StageItem> items;
        public StageItem currentItem;

        public List<StageItem> getItems() { return items; }

        /**
         * Never returns null. It falls back to the first item, or to a new StageItem with price 0
         * and null stageId and stageName when items is null or empty.
         */
        public StageItem getCurrentItem()
        {
            if (null == currentItem)
            {
                if (null != items && !items.isEmpty())
                {
                    return items.get(0);
                } else {
                    return new StageItem();
                }
            }

            return currentItem;
        }

        public int getType() { return type; }

        public void setItems(List<StageItem> items) {
            this.items = items;
        }

        public void setCurrentItem(StageItem currentItem) {
            this.currentItem = currentItem;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

}
