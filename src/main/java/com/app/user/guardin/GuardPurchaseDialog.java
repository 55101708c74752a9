/*
 * Shows a bottom-sheet dialog for buying or renewing a guard package for another user.
 * showGuardPurchase stores the stage data and ids and shows the dialog, then onViewCreated calls
 * initData. initData picks the current stage group, fills the duration selector and starts loading
 * the star guard header. Picking a group in the stage list or a duration in the popup changes the
 * current selection in stageInfo, and refreshSelectedTime and refreshPurchaseButtons then redraw
 * from it. The buy button checks the coin balance first; it then either goes to recharge or opens
 * a confirmation whose callbacks send the purchase and hand the result back to
 * handlePurchaseResult.
 */
package com.app.user.guardin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.live.activity.BaseActivity;
import com.app.live.activity.fragment.BaseDialogFra;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.notification.ActivityAct;
import com.app.user.guardin.adapter.ChargeStageAdapter;
import com.app.user.guardin.adapter.PrivilegeAdapter;
import com.app.user.guardin.message.GuardFansInfo;
import com.app.user.guardin.message.GuardInfos;
import com.app.user.guardin.message.GuardRequest;
import com.app.user.guardin.message.PurchaseData;
import com.app.view.RTLPopupWindow;
import com.torrovex.video.chat.manager.dialog.IDialogManager;

import app.config.ServerUrls;
import app.net.callback.DensityUtil;
import app.context.AppState;
import app.live.config.ToastUtils;
import app.device.DeviceUtils;
import app.guard.purchase.GuardStageData;

import app.user.session.UserSession;
import app.live.panel.HasPanelManager;
import app.live.panel.PanelManager;
import app.http.request.ResultCallback;
import app.dialog.ManagedDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * stageInfo holds the shared selection state: its current group, and that group's current item,
 * are what the view refreshes, the time popup and the purchase flow read.
 */
public class GuardPurchaseDialog extends BaseDialogFra {
    /**
     * goodsId, uid and roomId stay empty strings until showGuardPurchase sets them; the purchase
     * and rank requests read them.
     */
    public String goodsId = "";
    public String uid = "";
    /**
     * When true, refreshChargeStages picks the group of type 2 no matter which type stageInfo
     * reports.
     */
    public boolean superOnly = false;
    public String roomId="";
    public GuardStageData stageInfo;
    /**
     * Read once per successful purchase in handlePurchaseResult and called after the success
     * dialog closes.
     */
    public PurchaseSuccessListener purchaseListener;
    public View selectLayout;
    public TextView selectTimeView;
    public ImageView selectArrow;
    /**
     * Kept as a field so that onDestroyView and the popup's own item clicks can dismiss it.
     */
    public PopupWindow timePopup;


    /**
     * One listener instance is shared by the selector text and its arrow. showTimePopup removes it
     * while the popup is open, and the popup's dismiss handler puts this same instance back.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showTimePopup(selectTimeView);
        }
    };

    /**
     * Both branches show the same no-coins toast. When EventBus has a subscriber for RechargeEvent, a
     * RechargeEvent is posted through EventBus; otherwise the recharge screen is opened directly
     * from this activity.
     */
    public final void showNoCoinAndRecharge() {
        if (EventBus.getDefault().hasSubscriberForEvent(RechargeEvent.class)) {
            ToastUtils.showToastFromRes(AppState.getApplication(), R.string.chat_gift_send_no_money,
                    Toast.LENGTH_SHORT);
            EventBus.getDefault().post(new RechargeEvent());
        } else {
            ToastUtils.showToastFromRes(AppState.getApplication(), R.string.chat_gift_send_no_money,
                    Toast.LENGTH_SHORT);
            LinkliveSDK.getInstance().getCalvaTraInterface().toRechargeActivity(getActivity(), -1, 6, 103, null);
        }
    }


    /**
     * Order matters: refreshChargeStages picks the current group before refreshSelectedTime reads
     * its current item. requestGuardInfo runs last and only updates the header once its response
     * arrives.
     */
    public final void initData() {
        refreshChargeStages();
        refreshSelectedTime();
        requestGuardInfo();
    }

    /**
     * Uses the discount price whenever it is positive, otherwise the list price. For example,
     * price 300 with discount 240 gives 240, and discount 0 gives 300. A null item gives 0.
     */
    public final int getDisplayPrice(GuardStageData.StageItem stageItem) {
        if (stageItem == null) {
            return 0;
        }
        int displayPrice;
        int discountPrice = stageItem.getDiscountPrice();
        int originPrice = stageItem.getPrice();
        if (discountPrice > 0) {
            displayPrice = discountPrice;
        } else {
            displayPrice = originPrice;
        }
        return displayPrice;
    }

    @Override
    public void onDestroyView() {
        // Dismissed before the view goes away so the popup window does not outlive the dialog
        // content it was anchored to.
        if (timePopup != null && timePopup.isShowing()) {
            timePopup.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Returns early, leaving the loading bar visible, if the activity is gone, stageInfo is null
     * or there are no groups. Otherwise it hides the loading bar, fills the header, privilege grid
     * and stage list, and draws the buttons.
     */
    public final void refreshChargeStages() {
        if (!isActivityAlive()) {
            return;
        }
        if (stageInfo == null) {
            return;
        }
        List<GuardStageData.StageGroup> stages = stageInfo.getStages();
        if (stages == null || stages.size() <= 0) {
            return;
        }
        int curStageType;
        curStageType = stageInfo.getType();
        // superOnly overrides the type reported by stageInfo, so only the type 2 group is
        // preselected.
        if (superOnly) {
            curStageType = 2;
        }
        // The loop has no break, so if several groups share the type, the last one wins. If none
        // match, any current stage already set stays in place.
        for (GuardStageData.StageGroup stageGroup : stages) {
            if (curStageType == stageGroup.getType()) {
                stageInfo.setCurrentStage(stageGroup);
            }
        }
        GuardStageData.StageGroup currentStageGroup = stageInfo.getCurrentStage();
        // No group matched and none was set before, so the first group becomes current.
        if (currentStageGroup == null) {
            currentStageGroup = stages.get(0);
            stageInfo.setCurrentStage(currentStageGroup);
        }

        Activity activity = getActivity();
        // When the host activity exposes a panel manager, the dialog manager panel registered
        // under "MANAGER_DIALOG" is cleared before this panel is shown.
        if (activity instanceof HasPanelManager) {
            PanelManager panelManager = ((HasPanelManager)activity).
                    getPanelManager();
            if (panelManager != null) {
                IDialogManager dialogManager = (IDialogManager) panelManager.
                        getPanel("MANAGER_DIALOG");
                if (dialogManager != null) {
                    dialogManager.clear();
                }
            }
        }
        // The loading bar is swapped for the panel only once stage data is known to be usable.
        ProgressBar loadingBar = (ProgressBar) rootView.findViewById(R.id.bar_loading);
        loadingBar.setVisibility(View.GONE);
        final ViewGroup panelLayout = (ViewGroup) rootView.findViewById(R.id.layout_panel);
        panelLayout.setVisibility(View.VISIBLE);
        panelLayout.setMinimumWidth(DensityUtil.getScreenWidth());
        // As the branches in refreshPurchaseButtons indicate, hasCurrentStage reports whether the
        // user already holds a guard. In that case the header names the type of the selected
        // group; otherwise a generic duration title is shown.
        boolean hasCurStage = stageInfo.hasCurrentStage();
        TextView purchaseHeadHintText = ((TextView) rootView.findViewById(R.id.tv_purchase_hint_head));
        if (hasCurStage) {
            int currentType = currentStageGroup.getType();
            String title = "";
            // guard types: 1 angel, 2 super, 3 knight
            switch (currentType) {
                case 2:
                    title = AppState.getApplication().getResources().getString(R.string.guard_super_enable);
                    break;
                case 1:
                    title = AppState.getApplication().getResources().getString(R.string.guard_angel_enable);
                    break;
                case 3:
                    title = AppState.getApplication().getResources().getString(R.string.guard_knight_enable);
                    break;
            }
            purchaseHeadHintText.setText(title);
        } else {
            purchaseHeadHintText.setText(AppState.getApplication().getResources().getString(R.string.duration_guardian));
        }

        ((ImageView) rootView.findViewById(R.id.img_guard_detail)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityAct.launchH5Activity(activity, ServerUrls.fansRuleUrl()
                        + "?country_code=" + UserSession.getInstance().getCurrentAccount().countryCode + "&type=0", false);
            }
        });

        RecyclerView privilegeList = (RecyclerView) rootView.findViewById(R.id.list_privilege);
        // Three-column grid with both scroll directions disabled, so the privilege list never
        // scrolls.
        privilegeList.setLayoutManager(new GridLayoutManager(activity, 3) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        final PrivilegeAdapter adapter = new PrivilegeAdapter(activity);
        privilegeList.setAdapter(adapter);
        // The privilege grid shows the tab for the selected group's type and follows later group
        // changes through the stage listener.
        adapter.setCurrentTab(currentStageGroup.getType());

        RecyclerView chargeStageList = (RecyclerView) rootView.findViewById(R.id.list_charge_stage);
        chargeStageList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        final ChargeStageAdapter stageAdapter = new ChargeStageAdapter(stageInfo);
        stageAdapter.setListener(new ChargeStageAdapter.StageClickListener() {
            @Override
            public void onStageSelected(GuardStageData.StageGroup stage) {
                adapter.setCurrentTab(stage.getType());
                stageInfo.setCurrentStage(stage);
                refreshSelectedTime();
                refreshPurchaseButtons();
            }
        });
        chargeStageList.setAdapter(stageAdapter);

        // Also reached on every data refresh, so the buttons always match the group chosen above.
        refreshPurchaseButtons();
    }

    /**
     * It does nothing when stageInfo is null or no group or no item is selected. It
     * also resets the arrow to its closed state.
     */
    public final void refreshSelectedTime() {
        if (stageInfo == null || stageInfo.getCurrentStage() == null || stageInfo.getCurrentStage().getCurrentItem() == null) {
            return;
        }
        GuardStageData.StageItem stageItem = stageInfo.getCurrentStage().getCurrentItem();
        selectTimeView.setText(stageItem.getStageName());
        selectArrow.setImageResource(R.drawable.grade_arrow_close);

    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is assigned here; every view lookup in the other methods goes through it, so
        // they only work after this runs.
        rootView = inflater.inflate(R.layout.dialog_guard_purchase, container, false);
        rootView.setMinimumWidth(DensityUtil.getScreenWidth());
        return rootView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Sizes the window to the full screen, anchors it at the bottom and gives it a transparent
        // background and a custom animation. Touching outside the dialog cancels it.
        Dialog dialog = new Dialog(getActivity(), getTheme());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = DensityUtil.getScreenWidth();
            lp.height = DensityUtil.getScreenHeight();
            window.setAttributes(lp);
            View decorView = window.getDecorView();
            decorView.setPaddingRelative(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.bonus_dialog_anim);
        }
        return dialog;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These lookups must come before initData, because refreshSelectedTime writes to
        // selectTimeView and selectArrow.
        selectLayout = rootView.findViewById(R.id.guard_select_layout);
        selectTimeView = selectLayout.findViewById(R.id.guard_select_time);
        selectArrow = selectLayout.findViewById(R.id.guard_select_arrow);
        selectTimeView.setOnClickListener(clickListener);
        selectArrow.setOnClickListener(clickListener);
        View transparentArea = rootView.findViewById(R.id.transparent_area);
        // Tapping the transparent area of the layout closes the dialog.
        transparentArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initData();
    }


    /**
     * Fills the star guard header from the rank response. A null user hides the header, and
     * nothing happens once the activity is gone.
     */
    public final void updateStarGuard(GuardFansInfo starUser) {
        if (!isActivityAlive()) {
            return;
        }
        final Activity activity = getActivity();
        final ProgressBar loadingBar = (ProgressBar) rootView.findViewById(R.id.bar_loading);
        final View starLayout = rootView.findViewById(R.id.guardStarLayout);

        GuardStarView starView = (GuardStarView) starLayout.findViewById(R.id.view_guard_star);
        String userId = UserSession.getInstance().getUserId();
        if (starUser != null) {
            starLayout.setVisibility(View.VISIBLE);
            // The avatar is drawn 30 dp tall, using the default icon as a fallback and honouring
            // the user's stealth flag.
            int starHeight = DensityUtil.dpToPx(30f);
            starView.updateAvatar(starHeight, starUser.getAvatar(), R.drawable.default_icon, starUser.getStealth());
            // The controller shows the loading bar when follow is tapped and hides it when the
            // follow result arrives. The last argument is true only when the star guard is not the
            // signed-in user.
            new GuardStarBarController(starLayout, starUser, new GuardStarBarController.StarBarListener() {
                @Override
                public void onFollowResult(boolean success) {
                    loadingBar.setVisibility(View.GONE);
                }

                @Override
                public void onFollowClicked() {
                    loadingBar.setVisibility(View.VISIBLE);

                }

                @Override
                public void onRateClicked() {
                    // The rating page gets the current country code and the uid of the user being
                    // guarded.
                    ActivityAct.launchH5Activity(activity, ServerUrls.guardNewUrl() + "?country_code="
                            + UserSession.getInstance().getCurrentAccount().countryCode + "&uid=" + uid, false);
                }
            }, !userId.equals(starUser.getUserId()));
        } else {
            starLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called from PurchaseResultCallback. Only resultCode 1 with a non-null body is read further;
     * every other outcome shows the server exception toast, except state 0, which goes to
     * recharge.
     */
    public final void handlePurchaseResult(
            int resultCode,
            boolean renew,
            PurchaseData purchaseData,
            GuardStageData.StageGroup stageGroup
    ) {
        // The response arrives asynchronously and may come after the dialog was removed, so it is
        // ignored then.
        if (!isAdded()) {
            return;
        }
        Context context = AppState.getApplication();
        String errMsg;
        if (resultCode == 1) {
            if (purchaseData == null) {
                errMsg = context.getResources().getString(R.string.server_exception);
                ToastUtils.showToastFromText(context, errMsg, Toast.LENGTH_SHORT);
                return;
            }
            // state 1: purchased, 0: not enough coins
            switch (purchaseData.getState()) {
                case 1:
                    // The balance returned by the server is stored before the success dialog
                    // opens.
                    UserSession.getInstance().setBalance(purchaseData.getLeftCoin());
                    // The listener is captured now, so the dismiss handler uses the one set at the
                    // time the purchase succeeded.
                    final PurchaseSuccessListener listener = purchaseListener;
                    ManagedDialog dialog = new PurchaseSuccessDialog(getActivity(), goodsId);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // The state-loss variant is used because this runs from another
                            // dialog's dismiss, which may happen after the fragment state was
                            // saved.
                            dismissAllowingStateLoss();
                            if (listener != null) {
                                listener.onPurchaseSuccess(stageGroup, renew);
                            }
                        }
                    });
                    dialog.realShow();
                    break;
                case 0:
                    showNoCoinAndRecharge();
                    break;
                default:
                    errMsg = context.getResources().getString(R.string.server_exception);
                    ToastUtils.showToastFromText(context, errMsg, Toast.LENGTH_SHORT);
                    break;
            }
        } else {
            errMsg = context.getResources().getString(R.string.server_exception);
            ToastUtils.showToastFromText(context, errMsg, Toast.LENGTH_SHORT);
        }
    }

    /**
     * True only when the discount is positive and strictly below the list price. Discount 240 on
     * price 300 gives true; discount 300 on 300, or 0, gives false.
     */
    public final boolean isDiscounted(GuardStageData.StageItem stageItem) {
        if (stageItem == null) {
            return false;
        }
        int discountPrice = stageItem.getDiscountPrice();
        int originPrice = stageItem.getPrice();
        return (discountPrice > 0) && (discountPrice < originPrice);
    }

    public final boolean isBalanceNotEnough(GuardStageData.StageItem stageItem) {
        if (stageItem == null) {
            return false;
        }
        // An empty gold string counts as a balance of 0; any other value is parsed as a double.
        double balance = 0;
        if (!TextUtils.isEmpty(UserSession.getInstance().getCurrentAccount().gold)) {
            balance = Double.parseDouble(UserSession.getInstance().getCurrentAccount().gold);
        }
        int price = getDisplayPrice(stageItem);
        // Compares against the price actually charged: with gold "120.5" and a display price of
        // 150 this returns true.
        return (double) price > balance;
    }


    /**
     * Returns -1 for a rapid repeat click, -2 when the activity is gone, -3 when there is no
     * network, and 0 once the confirmation is shown.
     */
    public final int showPurchaseDialog() {
        if (CommonsSDK.isRapidClick()) {
            return -1;
        }
        if (!isActivityAlive()) {
            return -2;
        }
        // The cast requires the host activity to be a BaseActivity.
        BaseActivity activity = (BaseActivity) getActivity();
        if (!activity.checkNetwork()) {
            return -3;
        }
        // The ids and the group are captured now, so the request sent from the confirmation uses
        // these values.
        final String localUid = uid;
        final String localGoodsId = goodsId;
        final String localRoomId = roomId;
        final GuardStageData.StageGroup stageGroup = stageInfo.getCurrentStage();
        // Same rule as getDisplayPrice: a discount of 240 on a price of 300 is shown as 240, and a
        // discount of 0 falls back to 300.
        int priceInfo = stageGroup.getCurrentItem().getDiscountPrice();
        int paidPrice;
        if (priceInfo > 0) {
            paidPrice = priceInfo;
        } else {
            paidPrice = stageGroup.getCurrentItem().getPrice();
        }
        PurchaseDialog confirmTip = new PurchaseDialog(activity, localGoodsId, paidPrice, stageGroup);
        confirmTip.setCallback(new PurchaseRequestCallback(this, stageGroup, localUid, localRoomId));
        confirmTip.realShow();
        return 0;
    }


    /**
     * Requests rank data for uid and only uses it to fill the star guard header.
     */
    public final void requestGuardInfo() {
        final String localUid = uid;
        ResultCallback<GuardInfos> callback = new ResultCallback<GuardInfos>() {
            @Override
            public void onResult(int rstCode, GuardInfos guardInfos) {
                // Any non-success code or empty body leaves the header as it is.
                if (rstCode != 1) {
                    return;
                }
                if (guardInfos == null) {
                    return;
                }
                GuardFansInfo starGuard = null;
                // Passing null when there is no star guard hides the header.
                if (guardInfos.getHasStarGuard()) {
                    starGuard = guardInfos.getStarGuard();
                }
                updateStarGuard(starGuard);
            }
        };
        GuardRequest.INSTANCE.rankList(localUid, 1, 1, callback);
    }

    /**
     * Redraws prices, the button label, the renew info and whether the button is enabled, all from
     * the current group and item. It does nothing until both are selected.
     */
    public final void refreshPurchaseButtons() {
        if (stageInfo == null
                || stageInfo.getCurrentStage() == null
                || stageInfo.getCurrentStage().getCurrentItem() == null) {
            return;
        }
        GuardStageData.StageGroup currentStage = stageInfo.getCurrentStage();
        GuardStageData.StageItem currentItem = currentStage.getCurrentItem();
        int stageType = currentStage.getType();
        boolean hasCurStage = stageInfo.hasCurrentStage();
        boolean isRenew = stageInfo.isRenew();
        int curStageType = stageInfo.getType();
        // Negative day counts are shown as 0; for example, -3 becomes 0.
        int leftDay = Math.max(stageInfo.getLeftDay(), 0);
        Activity activity = getActivity();
        ViewGroup purchaseLayout = (ViewGroup) rootView.findViewById(R.id.layout_purchase);
        ViewGroup renewInfoLayout = (ViewGroup) rootView.findViewById(R.id.layout_renew_info);
        TextView renewBottomHintText = (TextView) rootView.findViewById(R.id.tv_renew_hint_bottom);
        ViewGroup discountLayout = (ViewGroup) rootView.findViewById(R.id.layout_discount_price);
        TextView discountPriceText = (TextView) rootView.findViewById(R.id.txt_discount_price);
        TextView priceText = (TextView) rootView.findViewById(R.id.txt_price);
        TextView purchaseText = (TextView) rootView.findViewById(R.id.txt_purchase);
        TextView leftDaysText = (TextView) rootView.findViewById(R.id.tv_left_time);
        // The user holds no guard: buying is always enabled and no renew info or hint is shown.
        if (!hasCurStage) {//没有守护
            renewInfoLayout.setVisibility(View.GONE);
            purchaseLayout.setEnabled(true);
            if (isDiscounted(currentItem)) {
                priceText.setVisibility(View.VISIBLE);
                // When isDiscounted is true, the list price is shown struck through next to the
                // discounted price.
                priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                priceText.setText(currentItem.getPrice() + "");
                discountPriceText.setText(getDisplayPrice(currentItem) + "");
            } else {
                priceText.setVisibility(View.GONE);
                discountPriceText.setText(getDisplayPrice(currentItem) + "");
            }
            // The renew label is used only for an item with selfSelect 0 outside group type 2. For
            // example, selfSelect 0 in group 1 shows renew, while the same item in group 2 shows
            // the super pay label.
            boolean superPay = currentItem.getSelfSelect() == 0 && stageType != 2;
            if (superPay) {
                purchaseText.setText(activity.getResources().getString(R.string.renew));
            } else {
                purchaseText.setText(activity.getResources().getString(R.string.guard_super_pay));
            }
            renewBottomHintText.setVisibility(View.GONE);
        } else {//已经有守护
            // The user already holds a guard of type curStageType. Prices and the label follow the
            // same rules, but whether the button is enabled depends on which group is selected.
            if (isDiscounted(currentItem)) {
                priceText.setVisibility(View.VISIBLE);
                priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                priceText.setText(currentItem.getPrice() + "");
                discountPriceText.setText(getDisplayPrice(currentItem) + "");
            } else {
                priceText.setVisibility(View.GONE);
                discountPriceText.setText(getDisplayPrice(currentItem) + "");
            }
            boolean selfSelect = currentItem.getSelfSelect() == 0;
            if (selfSelect) {
                purchaseText.setText(activity.getResources().getString(R.string.renew));
            } else {
                purchaseText.setText(activity.getResources().getString(R.string.guard_super_pay));
            }
            // For held types 1 and 3, selecting a different group disables the button. Selecting
            // the held group shows the days left, and when auto-renew is on it disables the button
            // and shows the auto-renew hint with those days.
            if (curStageType == 1) {
                if (stageType != 1) {
                    purchaseLayout.setEnabled(false);
                    renewInfoLayout.setVisibility(View.GONE);
                    renewBottomHintText.setVisibility(View.GONE);
                } else {
                    renewInfoLayout.setVisibility(View.VISIBLE);
                    leftDaysText.setText(leftDay + "");
                    if (isRenew) {
                        purchaseLayout.setEnabled(false);
                    } else {
                        purchaseLayout.setEnabled(true);
                    }
                    if (isRenew) {
                        renewBottomHintText.setVisibility(View.VISIBLE);
                        renewBottomHintText.setText(activity.getResources().getString(R.string.auto_renew, leftDay + ""));
                    } else {
                        renewBottomHintText.setVisibility(View.GONE);
                    }
                }
            } else if (curStageType == 3) {
                if (stageType != 3) {
                    purchaseLayout.setEnabled(false);
                    renewInfoLayout.setVisibility(View.GONE);
                    renewBottomHintText.setVisibility(View.GONE);
                } else {
                    renewInfoLayout.setVisibility(View.VISIBLE);
                    leftDaysText.setText(leftDay + "");
                    if (isRenew) {
                        purchaseLayout.setEnabled(false);
                    } else {
                        purchaseLayout.setEnabled(true);
                    }
                    if (isRenew) {
                        renewBottomHintText.setVisibility(View.VISIBLE);
                        renewBottomHintText.setText(activity.getResources().getString(R.string.auto_renew, leftDay + ""));
                    } else {
                        renewBottomHintText.setVisibility(View.GONE);
                    }
                }

            } else if (curStageType == 2) {
                if (stageType != 2) {
                    purchaseLayout.setEnabled(false);
                    renewInfoLayout.setVisibility(View.GONE);
                    renewBottomHintText.setVisibility(View.GONE);
                } else {
                    renewInfoLayout.setVisibility(View.VISIBLE);
                    leftDaysText.setText(leftDay + "");
                    purchaseLayout.setEnabled(true);
                    renewBottomHintText.setVisibility(View.GONE);
                    purchaseText.setText(activity.getResources().getString(R.string.guard_super_pay));
                }
            } else {
                // Any other held type disables the button and hides the renew info.
                purchaseLayout.setEnabled(false);
                renewInfoLayout.setVisibility(View.GONE);
                renewBottomHintText.setVisibility(View.GONE);
            }
        }

        // This method never changes purchaseLayout's visibility, so binding depends on the
        // layout's own state. Each call replaces the previous click listener.
        if (purchaseLayout.getVisibility() == View.VISIBLE) {
            bindPurchaseClick(purchaseLayout, stageInfo);
        }
    }

    public void setPurchaseListener(PurchaseSuccessListener listener) {
        purchaseListener = listener;
    }

    /**
     * The selection is read when the button is clicked, not when it is bound, so later changes of
     * group or duration are used. If the balance is short, the confirmation is skipped and
     * recharge is shown.
     */
    public final void bindPurchaseClick(View purchaseLayout, final GuardStageData stageData) {
        purchaseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuardStageData.StageGroup currentStage = stageData.getCurrentStage();
                if (currentStage == null || currentStage.getCurrentItem() == null) {
                    return;
                }
                if (isBalanceNotEnough(currentStage.getCurrentItem())) {
                    showNoCoinAndRecharge();
                } else {
                    showPurchaseDialog();
                }
            }
        });
    }

    /**
     * The fields are set before show() so that onViewCreated and initData find them. The return
     * value is always 0.
     */
    public int showGuardPurchase(FragmentManager fm, GuardStageData data, String uid, String goodId, String roomId, boolean superOnly) {
        stageInfo = data;
        this.uid = uid;
        this.goodsId = goodId;
        this.roomId = roomId;
        this.superOnly = superOnly;
        show(fm, "GuardPurchase");
        return 0;
    }

    /**
     * Requires stageInfo and its current group to be non-null. It builds a new popup on each call,
     * listing the current group's durations above the anchor view.
     */
    public final void showTimePopup(View view) {
        List<GuardStageData.StageItem> items = stageInfo.getCurrentStage().getItems();

        View v = LayoutInflater.from(AppState.getApplication()).inflate(R.layout.guard_time_popup, null);
        LinearLayout gradeContainer = (LinearLayout) v.findViewById(R.id.grade_container);
        // 100 dp wide and 195 dp tall, which is room for three rows of 65 dp.
        timePopup = new RTLPopupWindow(v
                , DensityUtil.dpToPx(100)
                , DeviceUtils.dpToPx(AppState.getApplication(), 65 * 3)
        );

        // Adds one 30 dp row per duration and a 1 dp divider between rows, with none after the
        // last row.
        for (int i = 0; i < items.size(); i++) {
            final GuardStageData.StageItem item = items.get(i);
            TextView gradeItem = new TextView(getContext());
            gradeItem.setText(String.valueOf(item.getStageName()));
            gradeItem.setTextColor(0xFF3B3B40);
            gradeItem.setTextSize(12);
            gradeItem.setGravity(Gravity.CENTER);
            gradeItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stageInfo.getCurrentStage() != null) {
                        // Selecting a row updates the group's current item first, so that the two
                        // refreshes below show it.
                        stageInfo.getCurrentStage().setCurrentItem(item);
                    }
                    refreshSelectedTime();
                    if (timePopup != null) {
                        timePopup.dismiss();
                    }
                    refreshPurchaseButtons();
                }
            });
            gradeContainer.addView(gradeItem
                    , new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                            , DeviceUtils.dpToPx(AppState.getApplication(), 30)
                    )
            );
            if (i != items.size() - 1) {
                View view1 = new View(getContext());
                view1.setBackgroundColor(0xFFD3D3D3);
                gradeContainer.addView(view1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                        , DeviceUtils.dpToPx(AppState.getApplication(), 1))
                );
            }
        }

        // Runs on every dismiss, whether from a row, an outside touch or onDestroyView. It resets
        // the arrow, then restores the selector listeners after 200 ms.
        timePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!isAdded()) {
                    return;
                }
                refreshSelectedTime();
                // The delay keeps the tap that closed the popup from reaching the selector right
                // away and opening it again.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded() && selectTimeView != null && selectArrow != null) {
                            selectTimeView.setOnClickListener(clickListener);
                            selectArrow.setOnClickListener(clickListener);
                        }
                    }
                }, 200L);
            }
        });

        timePopup.setOutsideTouchable(true);
        timePopup.setTouchable(true);
        timePopup.setFocusable(false);
        timePopup.update();
        timePopup.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        view.getLocationInWindow(location); //get view location
        int width = view.getWidth();

        try {
            // Centres the popup horizontally on the anchor and places it directly above. For
            // example, an anchor at x 200 and 300 px wide with a 250 px popup gives x = 200 + (300
            // - 250) / 2 = 225.
            timePopup.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + (width - timePopup.getWidth()) / 2
                    , location[1] - timePopup.getHeight());
        } catch (Exception e) {
        }
        // While the popup is open the arrow shows as open and both selector listeners are removed;
        // the dismiss handler restores them.
        selectArrow.setImageResource(R.drawable.grade_arrow_open);
        selectTimeView.setOnClickListener(null);
        selectArrow.setOnClickListener(null);
    }

    /**
     * Receives the group that was bought and the renew flag the user confirmed.
     */
    public interface PurchaseSuccessListener {
        void onPurchaseSuccess(
                GuardStageData.StageGroup stageGroup,
                boolean renew
        );
    }
}
