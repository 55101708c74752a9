/*
 * One selectable entry in the bag grid that can wrap a Gift; it implements Selectable over its own
 * fields. setSelected writes active, setProgress writes rank and setPendingSend writes countInfo.
 * The bag-grid getters at the end read those same fields, so isSelected follows setSelected and
 * getGrade follows setPendingSend. Whether the entry is available is decided by
 * GiftChecks.isEligible, which receives the whole session.
 */
package gift.model;

import app.gift2.GiftChecks;
import app.gift2.GiftSelectionObservable.Selectable;

public class GiftSession implements Selectable {
    public Gift gift;
    public String text;
    public GiftRoomInfo room;
    public long timestamp;
    public int replyCount;
    public int rank;
    /**
     * Written by both setPendingSend and setGrade, so whichever runs last wins.
     */
    public GiftCount countInfo;
    public boolean paused = false;
    public boolean active;
    public int position;
    public boolean started = false;

    @Override
    public boolean isAvailable() {
        return GiftChecks.isEligible(this);
    }

    public int getPosition() { return position; }
    public Gift getGift() { return gift; }
    @Override
    public void setPendingSend(GiftCount countInfo) { this.countInfo = countInfo; }
    @Override
    public void setProgress(int rank) { this.rank = rank; }
    public GiftCount getCountInfo() { return countInfo; }
    public String getText() { return text; }
    @Override
    public int getSelectedCount() { return rank; }
    public GiftRoomInfo getRoom() { return room; }
    @Override
    public String getGiftKey() { return gift == null ? getText() : gift.getId(); }
    public long getTimestamp() { return timestamp; }
    public int getReplyCount() { return replyCount; }
    public boolean isPaused() { return paused; }
    public boolean isActive() { return active; }
    public void setPosition(int position) { this.position = position; }
    @Override
    public boolean isLocked() { return started; }
    @Override
    public void setSelected(boolean selected) { this.active = selected; }
    public void setGift(Gift gift) { this.gift = gift; }
    public void setPaused(boolean paused) { this.paused = paused; }
    public void setText(String text) { this.text = text; }
    public void setRoom(GiftRoomInfo room) { this.room = room; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public void setReplyCount(int replyCount) { this.replyCount = replyCount; }
    public void setLegacyTimestamp(long timestamp) { }

    // The bag grid's names for what the bag list request stores: item type (replyCount), item
    // info (room), count (position), expiry (timestamp), product id (text), selection (active),
    // the pending select animation (paused) and the chosen send count (countInfo).
    public int getType() { return replyCount; }
    public GiftRoomInfo getGiftInfo() { return room; }
    public int getCount() { return position; }
    public long getExpireTime() { return timestamp; }
    public String getProductId() { return text; }
    public boolean isSelected() { return active; }
    public boolean isAnimPending() { return paused; }
    public void setAnimPending(boolean pending) { this.paused = pending; }
    public GiftCount getGrade() { return countInfo; }
    public void setGrade(GiftCount grade) { this.countInfo = grade; }
}
