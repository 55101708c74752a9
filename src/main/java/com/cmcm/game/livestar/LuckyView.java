/*
 * Drives a lottery wheel of eight prize cells by moving a highlight one cell per Handler message.
 * setAwardPosition stores a target, then scheduleUpdate sends message 0 after 800 ms. Each message
 * 0 steps currentPosition, repaints through updateView and reschedules itself with a delay that
 * depends on loopCount, passing to message 2 once the target is reached after more than four
 * steps. Message 2 picks the next delay from the distance to the target, messages 3 and 4 hand
 * drawList to the DrawAwardInteface, and message 5 re-enables the draw buttons. The positions and
 * counters are fields shared by these messages and the posted runnables, which all run on the
 * handler's looper.
 */
package com.cmcm.game.livestar;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.livesdk.R;
import com.cmcm.view.LowMemImageView;

import java.util.ArrayList;

public class LuckyView extends LinearLayout {
    public TextView drawTenAltButton;
    public TextView drawTenButton;
    public TextView drawOneAltButton;
    public TextView drawOneButton;
    public Context mContext;
    /**
     * Cell views indexed 0 to 7; updateView and fillPrizeItem return early while the array or its
     * first element is null.
     */
    public LuckItemView[] luckItems;
    /**
     * View ids for eight cells; eight is also the fixed bound used by fillPrizeItem, updateView
     * and clearView.
     */
    public int[] luckIds = {R.id.luck1, R.id.luck2, R.id.luck3, R.id.luck4, R.id.luck5, R.id.luck6, R.id.luck7, R.id.luck8};
    public DoDrawListener drawClickListener;
    public DrawAwardInteface awardInterface;

    public ArrayList<AwardInfo> prizeList;
    public ArrayList<AwardInfo> drawList = null;

    /**
     * Number of positions the highlight cycles through. It is the modulus in message 0, so it must
     * be positive before spinning starts, and the handler's length is this value minus 5.
     */
    public int totalCount;
    /**
     * Adds 20 ms per unit to the wait message 2 uses when it re-sends itself.
     */
    public int highlightCount;
    /**
     * Incremented once per rescheduled message 0 step, not per full lap; it feeds both the
     * slowdown delay and the needHigh threshold.
     */
    public int loopCount = 0;
    public int currentPosition = 0;
    public int startPosition = 0;
    public int targetPosition = 0;

    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the view,
     * and every message and posted runnable below runs there.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Threshold base: with totalCount 8, length is 3, and needHigh turns true once
            // loopCount*8 plus the distance from startPosition reaches 9.
            int length = totalCount - 5;

            switch (msg.what) {
                case 0:
                    int c = (currentPosition + 1) % totalCount;
                    currentPosition = c;
                    updateView();
                    // Stepping stops only on the target and only after more than four steps, so
                    // passing the target early keeps the wheel spinning.
                    if (currentPosition == targetPosition && loopCount > 4) {
                        mHandler.sendEmptyMessageDelayed(2, 0);
                    } else {
                        boolean needHigh = (loopCount) * totalCount + Math.abs(currentPosition - startPosition) >= (3 * length);
                        // Before the threshold the delay grows by 12 ms per step, so step 2 waits
                        // 56 ms. After it, the delay is 32 ms plus 40 ms per cell of
                        // currentPosition minus targetPosition: current 6 and target 2 give 192
                        // ms. Handler treats a negative result as no delay.
                        long delay = (!needHigh) ? (32 + (loopCount) * 12) : (32 + (currentPosition - targetPosition) * 40);
                        mHandler.sendEmptyMessageDelayed(0, delay);
                        loopCount++;
                    }
                    break;
                case 2:
                    boolean needHigh2 = (loopCount) * totalCount + Math.abs(currentPosition - startPosition) >= (3 * length);
                    if (needHigh2) {
                        int dest = currentPosition;
                        int target = targetPosition;
                        int count = -1;
                        // Unwraps the ring so the distance is measured forward. With totalCount 8,
                        // current 6 and target 2 give target 10 and count 3. Landing exactly on
                        // the target adds 8 to dest, which gives count -9.
                        if (dest > target) {
                            target += totalCount;
                        } else {
                            dest += totalCount;
                        }
                        if (dest < target) {
                            count = target - 1 - dest;
                        } else if (dest > target) {
                            count = target - 1 - dest;
                        } else
                            count = -1;
                        // A count of 0 to 7 re-sends message 2 after 200 ms plus 20 ms per
                        // highlightCount; any other count returns to stepping after 32 ms.
                        if (count >= 0 && count < 8)
                            mHandler.sendEmptyMessageDelayed(2, 200 + highlightCount * 20);
                        else
                            mHandler.sendEmptyMessageDelayed(0, 32);
                    } else {
                        int dest = currentPosition;
                        int target = targetPosition;
                        int count = -1;
                        if (dest > target) {
                            target += totalCount;
                        } else {
                            dest += totalCount;
                        }
                        if (dest < target) {
                            count = target - 1 - dest;
                        } else if (dest > target) {
                            count = target - 1 - dest;
                        } else
                            count = -1;
                        // The delay is 32 * (1.6 - 0.2 * count) with a 120 ms floor; count -9
                        // gives 108.8, so 120 ms is used.
                        mHandler.sendEmptyMessageDelayed(0, Math.max((int) (32 * (1.6 - 0.2 * count)), 120));
                    }
                    break;
                case 3:
                    // Message 3 reports drawList and then hides every highlight; message 4 only
                    // reports it.
                    if (awardInterface != null) {
                        awardInterface.onAwardsLoaded(drawList);
                    }
                    clearView();
                    break;
                case 4:
                    if (awardInterface != null) {
                        awardInterface.onAwardsLoaded(drawList);
                    }
                    break;
                case 5:
                    setDrawOneEnable(true);
                    setDrawTenEnable(true);
                    break;
            }
        }
    };

    public LuckyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public LuckyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public LuckyView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Ignores positions outside 0 to 7. The update is posted so the fields change on the handler's
     * thread.
     */
    private void setAwardPosition(final int position) {
        if (position < 0 || position >= 8)
            return;
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // The stored target is one below the given position, so 3 becomes 2; message 0
                // compares currentPosition against this index.
                targetPosition = position - 1;
                scheduleUpdate();
            }

        });
    }

    public void setAwardInteface(DrawAwardInteface inteface) {
        this.awardInterface = inteface;
    }

    public void setDrawClickListener(DoDrawListener listener) {
        this.drawClickListener = listener;
    }

    /**
     * A null or empty list leaves the cells unchanged. fillPrizeItem drops entries past index 7,
     * so at most eight prizes are shown.
     */
    public void setPrizeList(ArrayList<AwardInfo> list) {
        this.prizeList = list;
        if (this.prizeList != null && this.prizeList.size() > 0) {
            for (int i = 0; i < this.prizeList.size(); i++) {
                fillPrizeItem(i, this.prizeList.get(i).imageUrl, this.prizeList.get(i).type, this.prizeList.get(i).name);
            }
        }
    }

    public final void fillPrizeItem(int position, String url, int type, String name) {
        if (position < 0 || position >= 8)
            return;
        if (luckItems == null || luckItems[0] == null)
            return;
        luckItems[position].luck_icon.displayImage(url, 0);
        luckItems[position].luck_name.setText(name);
    }

    /**
     * Shows the chosen overlay only on the cell at currentPosition; a position of 8 or more leaves
     * all eight hidden.
     */
    public final void updateView() {
        if (luckItems == null || luckItems[0] == null)
            return;
        for (int i = 0; i < 8; i++) {
            if (currentPosition == i) {
                luckItems[i].luck_chosen.setVisibility(View.VISIBLE);
            } else {
                luckItems[i].luck_chosen.setVisibility(View.GONE);
            }
        }
    }

    public final void clearView() {
        // Posted rather than run directly, so it takes effect after the messages already queued on
        // the handler.
        mHandler.post(new Runnable() {

            public void run() {
                for (int i = 0; i < 8; i++) {
                    if (luckItems == null)
                        break;
                    if (luckItems[i] != null && luckItems[i].luck_chosen != null)
                        luckItems[i].luck_chosen.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Starts the spin: message 0 is sent 800 ms later, and each message 0 then schedules the next
     * one.
     */
    public final void scheduleUpdate() {
        mHandler.postDelayed(new Runnable() {

            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        }, 800);
    }

    public void setMyCoupon(int count) {
    }

    /**
     * 设置抽一次的背景色
     */
    private void setDrawOneEnable(boolean enable) {
        // Either button may be null, and a null one is skipped. Message 5 calls this and
        // setDrawTenEnable with true.
        if (drawOneButton != null)
            drawOneButton.setEnabled(enable);
        if (drawOneAltButton != null)
            drawOneAltButton.setEnabled(enable);
    }

    /**
     * 设置抽十次的背景色
     */
    private void setDrawTenEnable(boolean enable) {
        if (drawTenButton != null)
            drawTenButton.setEnabled(enable);
        if (drawTenAltButton != null)
            drawTenAltButton.setEnabled(enable);
    }

    public static class LuckItemView {
        public LowMemImageView luck_icon;
        public LowMemImageView luck_chosen;
        public TextView luck_name;
    }

    public interface DrawAwardInteface {
        /**
         * Receives drawList when message 3 or 4 is handled.
         */
        public void onAwardsLoaded(ArrayList<AwardInfo> list);

        public int getEntryCount();
    }

    public interface DoDrawListener {
    }

    /**
     * One prize. DrawMsg fills it from a drawList entry, and DrawResultDia shows imageUrl and
     * value and treats type 9 as no prize.
     */
    public static class AwardInfo {
        public String imageUrl;
        public int value;
        public int type;
        public String awardId;
        public int price;
        public String name;

        public AwardInfo() {
        }
    }
}
