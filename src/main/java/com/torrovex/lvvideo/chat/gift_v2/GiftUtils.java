/*
 * Static helpers for the gift panel: they build popup windows for send-quantity grades and gift
 * previews, post view work onto a Handler, size gift cells and the panel from screen metrics, and
 * pick the text that explains why a gift is locked. Sizing depends on the current orientation, on
 * LVConfigManager.configEnable.is_rotation and on whether the device counts as a tablet.
 * getGiftItemSize takes its height from getGiftPanelHeight. updateLayoutParams measures the screen
 * once and hands the numbers to either applyLandscapeHeight or applyTabletHeight. showGradePopup
 * does not show its window; it returns the window together with the offsets the caller needs to
 * place it.
 */
package com.torrovex.lvvideo.chat.gift_v2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.common.device.DeviceUtils;
import com.app.common.runtime.ApplicationDelegate;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.app.user.account.AccountManager;
import com.app.util.ConfigurationHelper;
import com.app.util.configManager.LVConfigManager;
import com.app.view.FrescoImageWarpper;
import com.app.view.RTLPopupWindow;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftV2;
import com.torrovex.lvvideo.chat.gift_v2.bean.SendGrade;
import com.torrovex.lvvideo.chat.gift_v2.view.GiftPreviewPopupWindow;

import live.gift.panel.internal.tasks.PreviewImageCallback;
import live.gift.panel.internal.tasks.ViewRefreshTask;
import live.gift.panel.internal.tasks.ViewIndexTask;

import java.util.List;

public class GiftUtils {

    /**
     * Receives the tapped grade together with the popup window its row belongs to.
     */
    public interface OnGradeItemClickListener {
        void onGradeItemClick(SendGrade sendGrade, PopupWindow window);
    }

    /**
     * Called after a height has been applied, with ORIENTATION_LANDSCAPE or ORIENTATION_PORTRAIT
     * depending on which apply method ran.
     */
    public interface OnResetLayoutParams {
        void onLayoutParamsReset(int orientation);
    }

    /**
     * Returns null if any argument is null or grades is empty; otherwise it returns the unshown
     * popup with an {x, y} offset relative to the anchor.
     */
    public static Pair<PopupWindow, int[]> showGradePopup(View anchor, List<SendGrade> grades, Context context, OnGradeItemClickListener listener) {
        if (anchor == null || grades == null || grades.isEmpty() || context == null) {
            return null;
        }

        final View gradeContainerView = LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.gift_grade_popup, null);
        LinearLayout gradeContainer = (LinearLayout) gradeContainerView.findViewById(R.id.grade_container);

        int width = DimenUtils.dp2px(90);
        // Each row is 40dp of text plus a 1dp divider, minus one divider because the last row has
        // none, plus a fixed 68 px; e.g. three grades at density 2 give 82*3 - 2 + 68 = 312 px.
        int height = DeviceUtils.dpToPx(context, 41) * grades.size() - DeviceUtils.dpToPx(context, 1) + 68;
        final PopupWindow gradePopupWindow = new RTLPopupWindow(gradeContainerView, width, height);
        for (int i = 0; i < grades.size(); i++) {
            final SendGrade sendGrade = grades.get(i);
            TextView textView = new TextView(context);
            textView.setText("" + sendGrade.getNumber());
            textView.setTextColor(0xFF3B3B40);
            textView.setTextSize(12);
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // sendGrade is captured per iteration, so each row reports its own grade.
                        listener.onGradeItemClick(sendGrade, gradePopupWindow);
                    }
                }
            });

            LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(context, 40));
            gradeContainer.addView(textView, textViewParams);

            // Dividers go only between rows, so n grades get n-1 lines, which matches the height
            // formula above.
            if (i != grades.size() - 1) {
                View grayLine = new View(context);
                grayLine.setBackgroundColor(0xFFD3D3D3);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(context, 1));
                gradeContainer.addView(grayLine, params);
            }
        }

        // 设置popupWindow
        gradePopupWindow.setOutsideTouchable(true);
        gradePopupWindow.setTouchable(true);
        gradePopupWindow.setFocusable(false);
        gradePopupWindow.update();
        // A PopupWindow needs a non-null background for outside touches to dismiss it on older
        // platform versions.
        gradePopupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Both sizes are 0 if the anchor has not been laid out yet.
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();
        int popupWidth = gradePopupWindow.getWidth();
        int popupHeight = gradePopupWindow.getHeight();

        int[] offset = new int[2];
        // Centres the popup over the anchor; e.g. anchor 100 px wide and popup 180 px wide give
        // (100 - 180) / 2 = -40.
        offset[0] = (anchorWidth - popupWidth) / 2;
        // Measured from the anchor's bottom edge, as showAsDropDown does, this lifts the popup by
        // the anchor's height plus its own, so it sits directly above the anchor.
        offset[1] = -anchorHeight - popupHeight;
        return new Pair<>(gradePopupWindow, offset);
    }

    /**
     * 礼物预览图
     */
    public static GiftPreviewPopupWindow showGiftPreview(View anchor, String imgUrl, String giftid, GiftPopupWindowManager windownManager) {
        // Only a null anchor is rejected; imgUrl and giftid are passed on unchecked.
        if (anchor == null) {
            return null;
        }

        final View gradeContainerView = LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.gift_preview_popup, null);
        FrescoImageWarpper previewImage = (FrescoImageWarpper) gradeContainerView.findViewById(R.id.gift_preview_img);
        GiftPreviewPopupWindow giftPreviewWindow = new GiftPreviewPopupWindow(gradeContainerView, DimenUtils.dp2px(150), DimenUtils.dp2px(153));
        // 设置popupWindow
        giftPreviewWindow.setOutsideTouchable(true);
        giftPreviewWindow.setTouchable(true);
        giftPreviewWindow.setFocusable(false);
        giftPreviewWindow.update();
        giftPreviewWindow.setBackgroundDrawable(new BitmapDrawable());
        // What happens after the image is preloaded is left to PreviewImageCallback, which gets
        // the window, anchor, manager, id, image view and URL.
        CommonsSDK.preloadImage(imgUrl, true, true, new PreviewImageCallback(giftPreviewWindow, anchor, windownManager, giftid, previewImage, imgUrl));

        return giftPreviewWindow;
    }

    public static void postViewRefresh(final View target, Handler handler) {
        // With no handler the refresh is skipped silently; target is passed on as given, even if
        // it is null.
        if (handler == null) {
            return;
        }
        handler.post(new ViewRefreshTask(target));
    }

    public static void postViewWithIndex(final View target, Handler handler, final int index) {
        if (handler == null) {
            return;
        }

        handler.post(new ViewIndexTask(target, index));
    }

    public static boolean isLandScreen() {
        // Reads the application's configuration, not that of any particular activity.
        Configuration config = ApplicationDelegate.getApplication().getResources().getConfiguration();
        if (config != null && config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        }
        return false;
    }

    /**
     * Returns {cell width, cell height}: screenHeight/4 in landscape on rotation-enabled tablets,
     * screenHeight/7 in other landscape cases, screenWidth/4 in portrait; e.g. a portrait width of
     * 1080 gives 270.
     */
    public static final int[] getGiftItemSize() {
        int[] size = new int[2];
        if (isLandScreen()) {
            if (LVConfigManager.configEnable.is_rotation) {
                if (CommonsSDK.isTabletDevice(LVConfigManager.mContext)) {
                    size[0] = DimenUtils.getScreenHeight() / 4;
                } else {
                    size[0] = DimenUtils.getScreenHeight() / 7;
                }
            } else {
                size[0] = DimenUtils.getScreenHeight() / 7;
            }
        } else {
            size[0] = DimenUtils.getScreenWidth() / 4;
        }
        size[1] = getGiftPanelHeight();
        return size;
    }

    /**
     * The cell height is 24/27 of a cell width, using the same /7 versus /4 choice as
     * getGiftItemSize. Screen sizes come from different sources depending on the rotation flag and
     * tablet detection; e.g. a portrait width of 1080 gives 1080/4 = 270, and 270*24/27 = 240.
     */
    public static int getGiftPanelHeight() {
        int screenheight;
        int screenWidth = 0;
        int orientation = ApplicationDelegate.getApplication().getResources().getConfiguration().orientation;
        if (LVConfigManager.configEnable.is_rotation) {
            if (CommonsSDK.isTabletDevice(LVConfigManager.mContext)) {
                if (ConfigurationHelper.isLandscape(LVConfigManager.mContext)) {
                    screenWidth = DimenUtils.getLenovoWidth(LVConfigManager.mContext);
                } else {
                    screenWidth = DimenUtils.getScreenWidth();
                }
                screenheight = DimenUtils.getScreenHeight();
            } else {
                screenWidth = DimenUtils.getWindowWidth();
                screenheight = DeviceUtils.getScreenRealHeight(ApplicationDelegate.getApplication());
            }
        } else {
            screenWidth = DimenUtils.getWindowWidth();
            screenheight = DeviceUtils.getScreenRealHeight(ApplicationDelegate.getApplication());
        }
        // The float division keeps the fraction until the final cast; e.g. a landscape height of
        // 1080 gives 154.29 * 24 / 27 = 137.14, which truncates to 137.
        return (int) ((orientation == Configuration.ORIENTATION_LANDSCAPE && (!LVConfigManager.configEnable.is_rotation || !CommonsSDK.isTabletDevice(LVConfigManager.mContext)) ? screenheight / 7.0f : screenWidth / 4.0f) * 24 / 27);

    }

    /**
     * Matches the cell widths: 7 columns for landscape with /7 cells, and 8 otherwise, including
     * an undefined orientation.
     */
    public static int getGiftColumnCount() {
        int orientation = ApplicationDelegate.getApplication().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (LVConfigManager.configEnable.is_rotation && CommonsSDK.isTabletDevice(LVConfigManager.mContext)) {
                return 8;
            }
            return 7;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return 8;
        }
        return 8;
    }

    /**
     * Sets the view to full width and sets a height derived from the screen. A null view or null
     * layout params leaves everything untouched, and the callback is not called.
     */
    public static void updateLayoutParams(Configuration newConfig, View view, OnResetLayoutParams callback) {
        if (view == null) {
            return;
        }

        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }

        // The height of the page-dot row is added to each computed panel height.
        int giftPanelDotHeight = (int) ApplicationDelegate.getApplication().getResources().getDimension(R.dimen.gift_dot_layout_height);
        int screenheight;
        int screenWidth;
        if (LVConfigManager.configEnable.is_rotation) {
            if (CommonsSDK.isTabletDevice(LVConfigManager.mContext)) {
                if (ConfigurationHelper.isLandscape(LVConfigManager.mContext)) {
                    screenWidth = DimenUtils.getLenovoWidth(LVConfigManager.mContext);
                } else {
                    screenWidth = DimenUtils.getScreenWidth();
                }
                screenheight = DimenUtils.getScreenHeight();
            } else {
                screenWidth = DimenUtils.getWindowWidth();
                screenheight = DeviceUtils.getScreenRealHeight(ApplicationDelegate.getApplication());
            }
        } else {
            screenWidth = DimenUtils.getWindowWidth();
            screenheight = DeviceUtils.getScreenRealHeight(ApplicationDelegate.getApplication());
        }
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;

        // A supplied newConfig decides the orientation; otherwise the application's current
        // configuration is read.
        if (null != newConfig) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                applyLandscapeHeight(params, screenWidth, screenheight, giftPanelDotHeight, callback);
            } else {
                applyTabletHeight(params, screenWidth, screenheight, giftPanelDotHeight, callback);
            }
        } else {
            Configuration config = ApplicationDelegate.getApplication().getResources().getConfiguration();
            if (config != null && config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                applyLandscapeHeight(params, screenWidth, screenheight, giftPanelDotHeight, callback);
            } else {
                applyTabletHeight(params, screenWidth, screenheight, giftPanelDotHeight, callback);
            }
        }
        // The params are reassigned so that the view requests a new layout with the new height.
        view.setLayoutParams(params);
    }

    /**
     * Rotation-enabled tablets get two rows of screenWidth/4 cells; other devices get one row of
     * screenHeight/7 cells. Each is scaled by 24/27, and the dot height is added. E.g. a height of
     * 1080 and a dot height of 30 give 137.14 + 30, truncated to 167.
     */
    public static void applyLandscapeHeight(ViewGroup.LayoutParams params, int screenWidth, int screenheight, int giftPanelDotHeight, OnResetLayoutParams callback) {
        if (LVConfigManager.configEnable.is_rotation) {
            if (CommonsSDK.isTabletDevice(LVConfigManager.mContext)) {
                params.height = (int) (screenWidth / 4.0f * 2 * 24 / 27) + giftPanelDotHeight;
            } else {
                params.height = (int) (screenheight / 7.0f * 24 / 27 + giftPanelDotHeight);
            }
        } else {
            params.height = (int) (screenheight / 7.0f * 24 / 27 + giftPanelDotHeight);
        }
        if (null != callback) {
            callback.onLayoutParamsReset(Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Used for every non-landscape case, on phones and tablets alike: two rows of screenWidth/4
     * cells; e.g. a width of 1080 gives 270*2*24/27 = 480, plus the dot height.
     */
    public static void applyTabletHeight(ViewGroup.LayoutParams params, int screenWidth, int screenheight, int giftPanelDotHeight, OnResetLayoutParams callback) {
        params.height = (int) (screenWidth / 4.0f * 2 * 24 / 27) + giftPanelDotHeight;
        if (null != callback) {
            callback.onLayoutParamsReset(Configuration.ORIENTATION_PORTRAIT);
        }
    }

    public static boolean hasSendGrades(GiftV2 gift) {
        // True only for a non-null gift whose grade list is non-null and non-empty.
        return gift != null && gift.getSendGradeList() != null && !gift.getSendGradeList().isEmpty();
    }

    /**
     * Returns a localized lock message, or null when nothing blocks the gift. giftV2 must be
     * non-null. Only the first matching gift type is checked, in this order: VIP, fans, guardian,
     * guardian-height, then level.
     */
    public static String getGiftLockReason(GiftV2 giftV2, boolean hasFG, boolean hasGuardian, boolean hasRemoteGuardian, long level) {
        int reason = 0;
        if (giftV2.isVipGift()) {//vip gift
            if (!AccountManager.getInst().getAccountInfo().isVip()) {
                reason = R.string.vip_required;
            }
        } else if (giftV2.isFansGift()) {//fans gift
            if (!hasFG) {
                reason = R.string.buy_fansgourp_required;
            }
        } else if (giftV2.isGuardianGift()) {//guardian gift
            // A guardian gift is unlocked by either a local or a remote guardian; a
            // guardian-height gift only by a remote one.
            if (!hasGuardian && !hasRemoteGuardian) {
                reason = R.string.buy_guardian_required;
            }
        } else if (giftV2.isGuardianHeightGift()) {
            if (!hasRemoteGuardian) {
                reason = R.string.buy_guardian_required;
            }
        } else if (level < giftV2.getLevelRequired() || giftV2.getLevelRequired() == 120) {//level gift
            if (giftV2.getLevelRequired() != 120) {
                return ApplicationDelegate.getApplication().getResources().getString(R.string.level_no_reach, giftV2.getLevelRequired());
            } else {
                reason = level == 120 ? R.string.level_reach_120 : R.string.level_no_reach_120;
            }
        }

        // reason stays 0 when no rule blocks the gift, and then null is returned.
        return reason > 0 ? ApplicationDelegate.getApplication().getResources().getString(reason) : null;
    }
}
