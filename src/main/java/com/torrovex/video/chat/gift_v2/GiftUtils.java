/*
 * Static helpers for a gift panel: deciding whether a gift may be sent, building the quantity
 * popup, sizing the grid and popups by orientation, producing lock hint text, reporting
 * orientation, and showing an image preview. Several helpers read orientation from the
 * application's current Configuration instead of taking it as a parameter. showGradePopup styles
 * each row through styleGradeItem, routes row clicks to GradeSelectListener, and returns the popup
 * unshown with an offset for the caller to apply. showGiftPreview returns its popup at once, but
 * the popup is only shown later from the image-load callback, after checks on the popup, tip
 * manager and host activity.
 */
package com.torrovex.video.chat.gift_v2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.livesdk.R;
import com.app.view.FrescoImageWarpper;
import com.app.view.RTLPopupWindow;

import app.user.session.UserSession;
import app.context.AppState;
import app.device.DeviceUtils;
import app.net.callback.DensityUtil;
import app.live.config.UIUtils;
import app.config.ThrowableHolder;
import app.gift2.GiftTipManager;
import gift.model.Gift;
import gift.model.GiftCount;
import app.gift.preview.GiftPreviewPopupWindow;

import java.util.List;

/**
 * 工具类
 * 存放小枝节和列表无关的方法
 */
public class GiftUtils {

    /**
     * 外部显示判断显示的礼物是否可以送出
     * sendNum 为空和被禁用时不可送出
     */
    public static boolean isValidGift(Gift gift){
        // A null gift is not sendable. Otherwise two conditions must both hold: there is a
        // non-empty list of send counts, and the animation type is none of the three excluded
        // codes while the gift is neither marked shown nor lock type 6.
        if(gift != null){
            boolean isValidCount = (gift.getSendNums() != null && !gift.getSendNums().isEmpty());
            boolean isValidGift = gift.getAnimationType() !=7700 && gift.getAnimationType() != 1001 && gift.getAnimationType() != 1000 && !gift.isShown() && !gift.isLockType6();
            if(isValidCount && isValidGift){
                return true;
            }
        }
        return false;
    }

    /**
     * 弹框选择送礼多少个
     */
    public static Pair<PopupWindow, int[]> showGradePopup(View anchor, List<GiftCount> gradeList, Context context, GiftCount sendGrade, final GradeSelectListener listener) {
        // Returns null rather than a pair when an input is missing or the list is empty, so
        // callers must check the result before showing anything.
        if(anchor == null || gradeList == null || gradeList.isEmpty() || context == null){
            return null;
        }
        View contentView = LayoutInflater.from(AppState.getApplication()).inflate(R.layout.gift_grade_popup,null);
        LinearLayout gradeContainer = (LinearLayout) contentView.findViewById(R.id.grade_container);
        // The height is one 32dp row per count, matching the rows added below; for example, 4
        // counts give a popup 128dp tall.
        final PopupWindow popup = new RTLPopupWindow(contentView, DensityUtil.dpToPx(60), DeviceUtils.dpToPx(context, 32) * gradeList.size());
        int i = 0;
        for(final GiftCount grade: gradeList){
            TextView item = new TextView(context);
            item.setText(String.valueOf(grade.getCount()));
            item.setTextColor(0xFF171717);
            item.setTextSize(14);
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null) {
                        listener.onGradeSelected(grade, popup);
                    }
                }
            });
            // A row is selected when its count value equals sendGrade's count, so a GiftCount
            // taken from another list still highlights the matching row.
            boolean isSelect = sendGrade != null && (sendGrade.getCount() == grade.getCount());
            // i is incremented inside the call, so isFirst sees the old index and isLast sees the
            // new one. With 3 counts, row 0 is first, and row 2 makes ++i equal 3, so it is last.
            // A single count is both first and last, and styleGradeItem then uses the top
            // drawable.
            styleGradeItem(item, isSelect, i == 0, ++i == gradeList.size());
            gradeContainer.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(context, 32)));
        }

        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        popup.setFocusable(false);
        popup.update();
        popup.setBackgroundDrawable(new BitmapDrawable());

        int x = 0;
        int y = 0;
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();
        int popWidth = popup.getWidth();
        int popHeight = popup.getHeight();
        // x centres the popup on the anchor, and y lifts it above the anchor by the anchor's
        // height plus its own height plus a 4dp gap. These are offsets from the anchor's
        // bottom-left corner. Example: a 100px-wide, 40px-tall anchor with a 60x128px popup gives
        // x = 20 and y = -168 minus the gap.
        x = (anchorWidth - popWidth) / 2;
        y = -anchorHeight - popHeight - DensityUtil.dpToPx(4);
        return new Pair<>(popup, new int[]{x, y});
    }

    /**
     * 获取需要显示的列数
     */
    public static int getGiftColumnCount() {
        // Landscape gives 7 columns; portrait and any other orientation value give 8.
        Configuration config = AppState.getApplication().getResources().getConfiguration();
        int count;
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            count = 7;
        } else {
            count = 8;
        }
        return count;
    }

    /**
     * 获取礼物包的popup尺寸
     * 适配屏幕
     */
    public static final int[] getPopupSize() {
        int[] size = new int[2];
        // In landscape the width is a seventh of the screen height; otherwise it is a quarter of
        // the screen width. The height is always 100dp. For example, a 1080px-wide portrait screen
        // gives a width of 270px.
        if (isLandscape()) {
            size[0] = DensityUtil.getScreenHeight() / 7;
        } else {
            size[0] = DensityUtil.getScreenWidth() / 4;
        }
        size[1] = DensityUtil.dpToPx(100);
        return size;
    }

    /**
     * 获取锁定礼物的提示文字
     */
    public static String getLockHint(Gift gift, boolean isVip, boolean isGuardian, boolean isSuperGuardian, long level) {
        // Null means no hint should be shown. A null gift or lock type 15 never produces one.
        if (gift == null) {
            return null;
        }
        if (gift.isLockType15()) {
            return null;
        }
        int id = 0;
        if (gift.isLockType2()) {
            // This branch reads VIP status from the session's current account. The isVip argument
            // is only consulted for lock type 5.
            if (UserSession.getInstance().getCurrentAccount().isVip()) {
                return null;
            }
            id = R.string.vip_required;
        } else if(gift.isLockType5()) {
            if (isVip) {
                return null;
            }
            id = R.string.buy_fansgourp_required;
        } else if (gift.isLockType3()) {
            if (isGuardian || isSuperGuardian) {
                return null;
            }
            id = R.string.buy_guardian_required;
        } else if (gift.isLockType4()) {
            if (isSuperGuardian) {
                return null;
            }
            id = R.string.buy_guardian_required;
        } else {
            // Gifts with none of these lock types get a hint when the level is below the
            // requirement, or whenever the requirement is exactly 120. A requirement of 30 at
            // level 12 formats the not-reached text with 30. A requirement of 120 gives the
            // reached-120 text only when level equals 120, and the not-reached-120 text for any
            // other level.
            if (level < gift.getLevelRequired() || gift.getLevelRequired() == 120) {
                if (gift.getLevelRequired() != 120) {
                    return AppState.getApplication().getResources().getString(R.string.level_no_reach, gift.getLevelRequired());
                }
                if (level == 120) {
                    return AppState.getApplication().getResources().getString(R.string.level_reach_120);
                } else {
                    return AppState.getApplication().getResources().getString(R.string.level_no_reach_120);
                }
            }
        }

        // Only the lock-type branches set id. The level branch either returns directly or leaves
        // id at 0, which ends in null.
        if (id > 0) {
            return AppState.getApplication().getResources().getString(id);
        }
        return null;
    }

    /**
     * 当前页面是否为横屏
     */
    public static boolean isLandscape() {
        // A null configuration is treated as portrait.
        Configuration config = AppState.getApplication().getResources().getConfiguration();
        if (config == null) {
            return false;
        }
        return config.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void dispatchOrientation(Configuration config, View view, OrientationCallback orientationCallback) {
        // A non-null config is used as given; a null one falls back to the application's current
        // configuration. Any value other than landscape, including undefined, is reported as
        // portrait. A null callback means nothing is reported.
        if (config != null) {
            if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {

                if (orientationCallback != null) {
                    orientationCallback.onOrientationChanged(Configuration.ORIENTATION_LANDSCAPE);
                }
            } else {

                if (orientationCallback != null) {
                    orientationCallback.onOrientationChanged(Configuration.ORIENTATION_PORTRAIT);
                }
            }
        } else {
            Configuration config_indie = AppState.getApplication().getResources().getConfiguration();
            if (config_indie != null && config_indie.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (orientationCallback != null) {
                    orientationCallback.onOrientationChanged(Configuration.ORIENTATION_LANDSCAPE);
                }
            } else {
                if (orientationCallback != null) {
                    orientationCallback.onOrientationChanged(Configuration.ORIENTATION_PORTRAIT);
                }
            }
        }
    }

    /**
     * 设置选择多个popup中条目的样式
     */
    public static void styleGradeItem(TextView view, boolean isSelect, boolean isFirst, boolean isLast) {
        // isFirst is checked before isLast, so the end rows get their drawables and middle rows
        // get a plain colour. Selected rows take the theme colour for their text.
        if (isSelect) {
            view.setTextColor(UIUtils.getAppContext().getResources().getColor(R.color.color_theme1_ff));
            if (isFirst) {
                view.setBackgroundResource(R.drawable.gift_grade_item_select_top);
            } else if (isLast) {
                view.setBackgroundResource(R.drawable.gift_grade_item_select_bottom);
            } else {
                view.setBackgroundColor(0xFFF4EAFE);
            }
        } else {
            view.setTextColor(0xFF171717);
            if (isFirst) {
                view.setBackgroundResource(R.drawable.gift_grade_item_top);
            } else if (isLast) {
                view.setBackgroundResource(R.drawable.gift_grade_item_bottom);
            } else {
                view.setBackgroundColor(0xFFFFFFFF);
            }
        }
    }

    /**
     * 播放缩放动画
     */
    public static void playScaleAnimation(final View target, Handler handler) {
        // Without a handler nothing is scheduled. The posted runnable checks the target again when
        // it actually runs.
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (target == null || target.getContext() == null) {
                    return;
                }
                Animation animation =
                        AnimationUtils.loadAnimation(target.getContext(), R.anim.gift_scale_anim);
                target.startAnimation(animation);
            }
        });
    }

    /**
     * 礼物预览
     */
    public static GiftPreviewPopupWindow showGiftPreview(final View anchor, final String url,
                                                         final String id, final GiftTipManager tipManager) {
        if (anchor == null) {
            return null;
        }
        View contentView = LayoutInflater.from(AppState.getApplication()).inflate(R.layout.gift_preview_popup, null);
        final FrescoImageWarpper image = (FrescoImageWarpper) contentView.findViewById(R.id.gift_preview_img);

        // The preview popup is a fixed 150 by 153dp.
        final GiftPreviewPopupWindow popup = new GiftPreviewPopupWindow(contentView, ((DensityUtil) null).dpToPx(150), ((DensityUtil) null).dpToPx(153));

        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        popup.setFocusable(false);
        popup.update();
        popup.setBackgroundDrawable(new BitmapDrawable());

        // The popup is returned before the image arrives and is only shown inside this callback.
        // If loading fails, it is never shown.
        CommonsSDK.preloadImage(url, true, true, new ImageUtils.ImageLoadListener() {
            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if (popup == null || anchor == null) {
                    return;
                }
                // Skips the show if the popup is already visible or was dismissed before the load
                // finished. This prevents a double show and stops a closed preview from
                // reappearing.
                if (popup.isShowing() || popup.isDismissed()) {
                    return;
                }
                // With a tip manager, a non-empty tag must match this gift's id, and the tip must
                // still be showing. Together these checks stop a late load from showing a preview
                // for a tip that has moved to another gift or closed. With a null manager, both
                // checks pass.
                if (tipManager != null && !TextUtils.isEmpty(tipManager.getTag()) && !TextUtils.equals(tipManager.getTag(), id)) {
                    return;
                }
                if (tipManager != null && !tipManager.isTipShowing()) {
                    return;
                }
                if (anchor.getContext() == null) {
                    return;
                }
                // A destroyed or finishing activity cannot host a new window, so the show is
                // skipped.
                if (anchor.getContext() instanceof Activity) {
                    Activity activity = ((Activity) (anchor.getContext()));
                    if (activity.isDestroyed() || activity.isFinishing()) {
                        return;
                    }
                }
                image.displayImage(url, 0);
                int[] anchorLocation = new int[2];
                anchor.getLocationInWindow(anchorLocation);
                int anchorWidth = anchor.getWidth();
                int popWidth;

                try {
                    popWidth = popup.getWidth();
                    // The position is in window coordinates, centred over the anchor and directly
                    // above it. Example: an anchor at x = 300, 100px wide, with a 450px popup
                    // gives x = 125. Any exception from showing is swallowed, which leaves the
                    // popup unshown.
                    popup.showAtLocation(anchor, Gravity.NO_GRAVITY, anchorLocation[0] + (anchorWidth - popWidth) / 2, anchorLocation[1] - popup.getHeight());
                } catch (Exception e) {}
            }

            @Override
            public void onLoadingFailed(String s, View view, ThrowableHolder throwableHolder) {

            }
        });
        return popup;

    }

    public interface OrientationCallback {
        /**
         * dispatchOrientation passes only Configuration.ORIENTATION_LANDSCAPE or
         * ORIENTATION_PORTRAIT here.
         */
        void onOrientationChanged(int orient);
    }

    /**
     * 多个popup选择
     */
    public interface GradeSelectListener {
        /**
         * Receives the tapped count together with the popup. Nothing in these helpers dismisses
         * the popup on selection, so the listener decides whether to close it.
         */
        void onGradeSelected(GiftCount gradeSelected, PopupWindow popup);
    }

}
