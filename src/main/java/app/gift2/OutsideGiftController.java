/*
 * Drives the outside-gift item, entry 114 of the host PanelController. setGift stores the gift,
 * shows its image and asks the host to refresh that entry's visibility, while startCountdown runs
 * a five-second ring countdown on the entry's view. reset cancels a running countdown and releases
 * the loader. The image and countdown steps both return quietly when the host or the entry view is
 * missing.
 */
package app.gift2;

import android.app.Activity;
import android.view.View;

import app.context.AppState;
import app.device.DeviceUtils;
import gift.model.GiftData;
import app.live.room.seat.ConfigEntry;
import app.live.room.seat.PanelController;
import app.recharge.GarteViaPayManager;

import com.app.livesdk.R;
import com.app.util.CountDownTimerUtil;
import com.app.view.FrescoImageWarpper;
import com.app.view.RoundProgressBar;

/**
 * 管理窗外礼物的 UI 动作.
 * 倒计时结束时, 将倒计时进度条设置为 GONE
 */
public class OutsideGiftController {
    
    public PanelController host;
    public GarteViaPayManager loader;
    /**
     * Replaced on each startCountdown; null after reset.
     */
    public CountDownTimerUtil countdown;
    public GiftData gift;

    public OutsideGiftController(Activity activity, PanelController host){
        this.host = host;
    }

    public void reset(){
        if (countdown != null){
            countdown.cancel();
            countdown = null;
        }
        releaseLoader();
    }

    public final void releaseLoader() {
        if (loader != null){
            loader.release();
            loader = null;
        }
    }

    public GiftData getGift(){
        return gift;
    }

    // 刷新窗外礼物区域的图标 (114: 窗外礼物的条目)
    public void refreshGift() {
        if (host == null)
            return;
        
        ConfigEntry entry = host.findItem(114);
        if (entry != null && entry.getView() != null) {
            FrescoImageWarpper outsideGift = entry.getView().findViewById(R.id.outside_gift);
            if (outsideGift != null) {
                // With no gift, the image is set to an empty URI.
                String giftImage = gift == null ? "" : gift.getImgUrl();
                outsideGift.setImageURI(giftImage);
            }
        }
        // hideEntry only asks the host to recompute the visibility of entry 114.
        hideEntry();
    }

    public void hideEntry() {
        if (host == null)
            return;
        host.refreshVisibilityAt(114);
    }

    public void setGift(GiftData gift){
        this.gift = gift;
        refreshGift();
    }

    /**
     * 启动倒计时
     */
    public void startCountdown() {
        if (host == null)
            return;

        ConfigEntry entry = host.findItem(114);
        if (entry == null || entry.getView() == null)
            return;
        RoundProgressBar progressBar = entry.getView().findViewById(R.id.outside_show_gift_countdown);
        // Cancelling first keeps two timers from driving the same bar.
        if (countdown != null) {
            countdown.cancel();
        }
        final RoundProgressBar finalProgressBar = progressBar;
        if (finalProgressBar != null) {
            finalProgressBar.setCircle1ProgressColor(0xFF00EDFF);
            finalProgressBar.setCircleColor(0x33000000);
            // Max equals the 5000 ms duration, so progress is the remaining time: with 2300 ms
            // left the ring shows 46%.
            finalProgressBar.setMax(5000);
            finalProgressBar.setRoundWidth(DeviceUtils.dpToPx(AppState.getApplication(), 2.0F));
            finalProgressBar.setVisibility(View.VISIBLE);
        }
        // Ticks every 100 ms; the timer still runs when no progress bar was found.
        countdown = new CountDownTimerUtil(5000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (finalProgressBar != null) {
                    finalProgressBar.setProgress((int) millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (finalProgressBar != null) {
                    finalProgressBar.setProgress(0);
                    // Hidden at the end so the empty ring does not stay on screen.
                    finalProgressBar.setVisibility(View.GONE);
                }
            }
        };
        countdown.start();
    }
}
