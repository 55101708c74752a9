/*
 * Tracks the one selected gift and broadcasts each change as a SelectionEvent to
 * java.util.Observable observers. select clears the previous choice unless progress is kept. It
 * then calls applySelection, which marks the new target and notifies before storing it, so
 * observers handling the type 1 event still see the old selected and selectedKey. The other notify
 * methods send events without changing the stored selection.
 */
package app.gift2;

import gift.model.Gift;
import gift.model.GiftCount;
import gift.model.GiftSession;

import java.util.Observable;

/**
 * 管理选中礼物的数据的 Observable
 */
public class GiftSelectionObservable extends Observable {

    public Selectable selected;
    public String selectedKey;

    /**
     * 设置选择礼物, 数据的变动会通知到 Observer, 具体由 Observer 处理如何变动:
     */
    public void select(Selectable target, String giftKey, boolean keepProgress) {
        // With keepProgress the old target is neither reset nor reported; only the new one is
        // selected.
        if (!keepProgress) {
            deselectCurrent();
        }
        applySelection(target, giftKey, keepProgress);
    }

    public void notifyGiftUpdated(Gift gift) {
        // Carries the stored selectedKey, not a key taken from gift.
        SelectionEvent event = new SelectionEvent(4, selectedKey, gift);
        setChanged();
        notifyObservers(event);
    }
    public void clearSelection(){
        deselectCurrent();
    }

    /**
     * 否选中状态
     */
    public final void deselectCurrent() {
        // selected is not cleared afterwards, so a second call resets and reports the same target
        // again.
        if (selected != null) {
            selected.setSelected(false);
            // 清空选中的礼物发送数量及状态
            selected.setProgress(0);
            selected.setPendingSend(null);

            SelectionEvent event= new SelectionEvent(0, selectedKey, selected);
            setChanged();
            notifyObservers(event);
        }
    }

    public final void applySelection(Selectable target, String giftKey, boolean keepProgress) {
        target.setSelected(true);
        // flag passes keepProgress on to observers.
        SelectionEvent event = new SelectionEvent(keepProgress, 1, giftKey, target);
        setChanged();
        notifyObservers(event);

        selected = target;
        selectedKey = giftKey;
    }

    /**
     * 显示预览
     */
    public void notifyPreviewChanged(GiftSession target, String giftKey) {
        SelectionEvent event = new SelectionEvent(2, giftKey, target);
        setChanged();
        notifyObservers(event);
    }

    public void notifyStatusChanged(Selectable target) {
        SelectionEvent event = new SelectionEvent(3, selectedKey, target);
        setChanged();
        notifyObservers(event);
    }

    public static class SelectionEvent {

        /**
         * Set only by the four-argument constructor; false for all other events.
         */
        public boolean flag;

        //0: 取消选中, 1: 发生变化(选中), 2: 显示预览，3: 状态变更，4:礼物数据源发生变化
        public int type;
        public Selectable target;
        public String key;

        public SelectionEvent(int type, String key, Selectable target) {
            this.type = type;
            this.target = target;
            this.key = key;
        }

        public SelectionEvent(boolean flag, int type, String key, Selectable target) {
            this.flag = flag;
            this.type = type;
            this.target = target;
            this.key = key;
        }
    }

    public interface Selectable {

        boolean isLocked();
        boolean isAvailable();

        void setPendingSend(GiftCount gift);

        void setSelected(boolean flag);

        void setProgress(int progress);

        int getSelectedCount();

        String getGiftKey();
    }
}
