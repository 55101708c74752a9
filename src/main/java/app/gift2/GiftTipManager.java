/*
 * Shows at most one gift tip popup at a time, from a lazily created singleton, and closes it
 * automatically. showTip replaces any current popup and posts message 1 to a main-looper handler,
 * which dismisses the popup 3 seconds later. dismissPopup cancels that message, and updateTag
 * closes the tip when the tracked gift id changes.
 */
package app.gift2;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import gift.model.Gift;
import app.gift.preview.GiftPreviewPopupWindow;

import com.torrovex.video.chat.gift_v2.GiftUtils;

/**
 * 管理礼物提示气泡的显示与关闭
 */
public class GiftTipManager {

    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built
     * instance.
     */
    public static volatile GiftTipManager instance;

    public static GiftTipManager getInstance() {
        if (instance == null) {
            synchronized (GiftTipManager.class) {
                if (instance == null) {
                    instance = new GiftTipManager();
                }
            }
        }
        return instance;
    }
    public String tag;
    public String getTag() {
        return tag;
    }

    public void updateTag(String gid, Gift gift) {
        // A repeat of the same non-empty id is ignored; an empty id always goes through.
        if (!TextUtils.isEmpty(gid)&&TextUtils.equals(gid,tag))
            return;

        if (gift != null) {
            // Gifts whose click style is 3 keep the current tip open, and a null gift also leaves
            // it open.
            if(3!=gift.getClickStyle())
                dismissPopup();
        }
        this.tag = gid;
    }

    public GiftPreviewPopupWindow popup;

    /**
     * Changed only through setTipShowing; nothing here updates it when the popup opens or closes.
     */
    public boolean tipShowing;

    public boolean isTipShowing() {
        return tipShowing;
    }

    public void setTipShowing(boolean showing) {
        this.tipShowing = showing;
    }

    // 消息 1: 自动关闭提示气泡
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (popup != null && popup.isShowing()) {
                        popup.dismissPopup();
                    }
                    break;
            }
        }
    };

    public void showTip(View contentView, String url, String tip) {
        dismissPopup();
        // API 19 and older get no tip, though any old one is still dismissed.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return;
        }
        popup = GiftUtils.showGiftPreview(contentView, url, tip, GiftTipManager.this);
        handler.sendEmptyMessageDelayed(1, 3000L);
    }

    public void dismissPopup() {
        handler.removeMessages(1);
        if(popup!=null && popup.isShowing())
            popup.dismissPopup();
    }

    /**
     * Drops the popup reference without removing a pending message 1; when that message arrives
     * the handler finds popup null and does nothing.
     */
    public void releasePopup(){
        if(popup!=null) {
            if(popup.isShowing())
                popup.dismissPopup();
            popup=null;
        }
    }


}
