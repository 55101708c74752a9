/*
 * Shows a full-screen bottom dialog for buying or renewing a guard tier on an anchor, and routes
 * the buy click to a confirmation dialog or a recharge prompt. showPurchase stores the GuardStage
 * and anchor fields and shows the fragment. onViewCreated wires the time selector and calls
 * loadData, which picks the selected tier, builds the privilege and tier lists, refreshes the
 * price area and requests guard rank info. The shared GuardStage holds the selected tier and time,
 * which the popup, the tier list listener and the price views all read and write. Purchase results
 * come back through onPurchaseResult, which updates the gold balance and shows the success dialog
 * or a toast.
 */
package com.cmcm.user.guardin;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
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
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.live.guard.listener.GuardFollowCallback;
import app.live.guard.listener.GuardInfoListener;
import app.live.guard.listener.PopupDismissListener;
import app.live.guard.listener.PrivilegeLayoutManager;
import app.live.guard.listener.PurchaseClickCallback;
import app.live.guard.listener.PurchaseSuccessDismissListener;
import app.live.guard.listener.StageSelectedListener;

import com.cm.common.device.DeviceUtils;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.ToastUtils;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.cmlive.activity.fragment.BaseDialogFra;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.livesdk.R;
import com.cmcm.notification.ActivityAct;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.guardin.adapter.ChargeStageAdapter;
import com.cmcm.user.guardin.adapter.PrivilegeAdapter;
import com.cmcm.user.guardin.message.GuardFansInfo;
import com.cmcm.user.guardin.message.GuardRequest;
import com.cmcm.user.guardin.message.PurchaseData;
import com.live.security.util.MemoryDialog;
import com.torrovex.cmvideo.chat.manager.ILiveContext;
import com.torrovex.cmvideo.chat.manager.ILiveContextWrapper;
import com.torrovex.cmvideo.chat.manager.dialog.IDialogManager;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GuardPurchaseDialog extends BaseDialogFra  {

    public View selectLayout ;
    public TextView selectTimeView ;
    public ImageView arrow ;
    /**
     * Holds the latest time popup so that its item clicks and onDestroyView can dismiss it; each
     * showSelectPopup call replaces it with a new window.
     */
    public PopupWindow popupWindow ;
    /**
     * Shared tier model: buildPurchaseLayout and the popup items write its selected tier and time.
     * updatePurchaseViews, buildPurchaseLayout and updateSelectTime return early when it is null.
     */
    public GuardStage stage;

    /**
     * Attached to both the time label and the arrow in onViewCreated, and detached from both while
     * a popup is open so that repeated taps cannot stack popups.
     */
    public View.OnClickListener selectClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showSelectPopup(selectTimeView);
        }
    };

    public String mAnchorId = "";
    public String anchorName = "";
    public String sourceTag = "";
    /**
     * When true, buildPurchaseLayout preselects the tier of type 2 whatever the user's current
     * type is.
     */
    public boolean forceSuper = false;
    public GuardPurchaseCallback mCallback;

    // 供外部回调类访问的方法
    public static void accessShowGuardStar(GuardPurchaseDialog dialog, GuardFansInfo info) {
        dialog.showGuardStar(info);
    }

    public static Handler getBaseHandler(GuardPurchaseDialog dialog) {
        return dialog.mBaseHandler;
    }

    public static void accessShowRechargeDialog(GuardPurchaseDialog dialog) {
        dialog.showRechargeDialog();
    }

    public static int accessPurchase(GuardPurchaseDialog dialog) {
        return dialog.purchase();
    }

    public static TextView getSelectTimeView(GuardPurchaseDialog dialog) {
        return dialog.selectTimeView;
    }

    public static GuardStage getStage(GuardPurchaseDialog dialog) {
        return dialog.stage;
    }

    public static void accessUpdateSelectTime(GuardPurchaseDialog dialog) {
        dialog.updateSelectTime();
    }

    public static PopupWindow getPopupWindow(GuardPurchaseDialog dialog) {
        return dialog.popupWindow;
    }

    public static void accessUpdatePurchaseViews(GuardPurchaseDialog dialog) {
        dialog.updatePurchaseViews();
    }

    public static ImageView getArrow(GuardPurchaseDialog dialog) {
        return dialog.arrow;
    }

    public static View.OnClickListener getSelectClickListener(GuardPurchaseDialog dialog) {
        return dialog.selectClickListener;
    }

    public static String getAnchorId(GuardPurchaseDialog dialog) {
        return dialog.mAnchorId;
    }

    public static boolean accessIsGoldShort(GuardPurchaseDialog dialog, GuardStage.GuardSelectTime selectedTime) {
        return dialog.isGoldShort(selectedTime);
    }

    public static void accessOnPurchaseResult(GuardPurchaseDialog dialog, int resultCode, boolean flag, PurchaseData data, GuardStage.ChargeStage chargeStage) {
        dialog.onPurchaseResult(resultCode, flag, data, chargeStage);
    }

    public static void accessShowSelectPopup(GuardPurchaseDialog dialog, View anchor) {
        dialog.showSelectPopup(anchor);
    }

    /**
     * The fields must be set before show, because onViewCreated runs loadData, which reads stage
     * and the anchor fields once the view exists. The method always returns 0, whatever happens
     * later in the fragment.
     */
    public int showPurchase(FragmentManager fm, final GuardStage guardStage, String anchorId, String anchorName, String sourceTag, boolean forceSuper) {
        this.stage=guardStage;
        this.mAnchorId = anchorId;
        this.anchorName = anchorName;
        this.sourceTag = sourceTag;
        this.forceSuper = forceSuper;
        show(fm, "GuardPurchase");

        return 0;
    }



    /**
     * 尝试进行一次购买操作
     *
     * @return 0,
     *         -1,防连点范围内 -2, activity已经非法 -3,网络不可用
     */
    public final int purchase() {
        // The debounce check runs first, so a rapid second tap returns -1 before the activity or
        // network is checked.
        if (CommonsSDK.isDebouncedClick()) {
            return -1;
        }
        if (!isActivityUsable()) {
            return -2;
        }
        // The cast assumes the host is a BaseActivity, which supplies checkNetworkAvailable below.
        final BaseActivity activity = (BaseActivity) getActivity();

        // 检查网络
        if (!activity.checkNetworkAvailable()) {
            return -3;
        }

        String id = mAnchorId;
        String name =anchorName;
        String refer = sourceTag;
        // Assumes a selected tier with a selected time; bindPurchaseClick checks both before it
        // calls here.
        GuardStage.ChargeStage chargeStage=stage.getSelectedStage();
        final int originPrice=chargeStage.getSelectedTime().getPrice();
        final int discountPrice=chargeStage.getSelectedTime().getDiscountPrice();
        // Same rule as getDisplayPrice: with price 300 and discount 240 the charge is 240, and
        // with discount 0 it is 300.
        final int price =discountPrice>0? discountPrice:originPrice;
        PurchaseDialog dialog = new PurchaseDialog(activity, name, price,chargeStage);
        // The confirmation dialog's outcome is handled by PurchaseClickCallback, which is built
        // from this dialog, the chosen tier, the anchor id and sourceTag.
        dialog.setCallback(new PurchaseClickCallback(this, chargeStage, id, refer));
        dialog.showDialog();

        return 0;
    }

    public final void requestGuardInfo(){
        String id = mAnchorId;
        GuardInfoListener listener=new GuardInfoListener(this);
        // The reply is delivered to a GuardInfoListener built around this dialog.
        GuardRequest.INSTANCE.loadRankList(id, 1,1,listener);

    }

    public final void updatePurchaseViews(){
        // Needs a stage, a selected tier and a selected time; otherwise every view is left as it
        // was. It reads mRootView, so it can only run after onCreateView.
        if(stage==null||stage.getSelectedStage()==null||stage.getSelectedStage().getSelectedTime()==null)return;
        GuardStage.ChargeStage selectedStage=stage.getSelectedStage();
        GuardStage.GuardSelectTime selectedTime=selectedStage.getSelectedTime();
        int selectedType=selectedStage.getType();
        boolean hasGuardId=stage.hasCurrentStageId();
        boolean isRenew=stage.isRenew();
        int currentType=stage.getCurrentType();
        // Negative remaining days are shown as zero, so -3 is shown as 0.
        int leftDay=Math.max(stage.getLeftDay(),0);

        final Activity activity=getActivity();
        View rootView=mRootView;
        ViewGroup purchaseLayout=(ViewGroup)rootView.findViewById(R.id.layout_purchase);
        ViewGroup renewInfoLayout=(ViewGroup)rootView.findViewById(R.id.layout_renew_info);
        TextView tvRenewHint=(TextView) rootView.findViewById(R.id.tv_renew_hint_bottom);
        ViewGroup discountPriceLayout=(ViewGroup)rootView.findViewById(R.id.layout_discount_price);
        TextView discountPriceView = (TextView)rootView.findViewById(R.id.txt_discount_price);
        TextView priceView = (TextView)rootView.findViewById(R.id.txt_price);
        TextView purchaseView=(TextView)rootView.findViewById(R.id.txt_purchase);
        TextView leftTimeView=(TextView)rootView.findViewById(R.id.tv_left_time);

        /**对于新用户，直接设置原价和折扣价*/
        if(!hasGuardId){//新用户,显示两个价格
            renewInfoLayout.setVisibility(View.GONE);//不显示有效时间期限
            purchaseLayout.setEnabled(true);
            boolean isDiscounted=isDiscounted(selectedTime);
            // With a real discount the original price is struck through and the discounted price
            // fills the main field; otherwise only the display price is shown.
            if(isDiscounted){
                priceView.setVisibility(View.VISIBLE);
                priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                priceView.setText(selectedTime.getPrice()+"");
                discountPriceView.setText(getDisplayPrice(selectedTime)+"");
            }else{
                priceView.setVisibility(View.GONE);
                discountPriceView.setText(getDisplayPrice(selectedTime)+"");
            }
            boolean isSelf=selectedTime.getSelfSelect()==0;
            if(isSelf&&selectedType!=2){
                purchaseView.setText(activity.getResources().getString(R.string.renew));
            }else{
                purchaseView.setText(activity.getResources().getString(R.string.guard_super_pay));
            }
            tvRenewHint.setVisibility(View.GONE);
        }else {
            boolean isDiscounted=isDiscounted(selectedTime);
            if(isDiscounted){
                priceView.setVisibility(View.VISIBLE);
                priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                priceView.setText(selectedTime.getPrice()+"");
                discountPriceView.setText(getDisplayPrice(selectedTime)+"");
            }else{
                priceView.setVisibility(View.GONE);
                discountPriceView.setText(getDisplayPrice(selectedTime)+"");
            }
            /**对于oldUser,不允许购买更低权限的守护*/
            boolean isSelf=selectedTime.getSelfSelect()==0;
            if(isSelf){
                purchaseView.setText(activity.getResources().getString(R.string.renew));
            }else{
                purchaseView.setText(activity.getResources().getString(R.string.guard_super_pay));
            }
            // Types 1 and 3 follow the same rule. With a matching tier the remaining days are
            // shown, and if isRenew is set the button is disabled and the auto_renew hint shows
            // the days. For example, current type 1 with tier 3 selected disables the button and
            // hides the renew info.
            if(currentType == 1){
                if(selectedType!=1){//不允许购买其他等级的守护，只允许续费
                    purchaseLayout.setEnabled(false);
                    renewInfoLayout.setVisibility(View.GONE);//不显示有效时间期限
                    tvRenewHint.setVisibility(View.GONE);
                }else{
                    renewInfoLayout.setVisibility(View.VISIBLE);
                    leftTimeView.setText(leftDay+"");
                    if(isRenew){
                        purchaseLayout.setEnabled(false);
                    }else{
                        purchaseLayout.setEnabled(true);
                    }
                    if(isRenew){
                        tvRenewHint.setVisibility(View.VISIBLE);
                        tvRenewHint.setText(activity.getResources().getString(R.string.auto_renew,(leftDay+"")));
                    }else{
                        tvRenewHint.setVisibility(View.GONE);
                    }
                }
            }else if(currentType==3){
                if(selectedType!=3){
                    purchaseLayout.setEnabled(false);
                    renewInfoLayout.setVisibility(View.GONE);//不显示有效时间期限
                    tvRenewHint.setVisibility(View.GONE);
                }else{
                    renewInfoLayout.setVisibility(View.VISIBLE);
                    leftTimeView.setText(leftDay+"");
                    if(isRenew){
                        purchaseLayout.setEnabled(false);
                    }else{
                        purchaseLayout.setEnabled(true);
                    }
                    if(isRenew){
                        tvRenewHint.setVisibility(View.VISIBLE);
                        tvRenewHint.setText(activity.getResources().getString(R.string.auto_renew,(leftDay+"")));
                    }else{
                        tvRenewHint.setVisibility(View.GONE);
                    }
                }
            }else if(currentType==2){
                    if(selectedType!=2){
                        purchaseLayout.setEnabled(false);
                        renewInfoLayout.setVisibility(View.GONE);//不显示有效时间期限
                        tvRenewHint.setVisibility(View.GONE);
                    }else{//续费，显示剩余时间
                        renewInfoLayout.setVisibility(View.VISIBLE);
                        leftTimeView.setText(leftDay+"");
                        purchaseLayout.setEnabled(true);
                        tvRenewHint.setVisibility(View.GONE);
                        purchaseView.setText(activity.getResources().getString(R.string.guard_super_pay));
                    }
            }else{
                purchaseLayout.setEnabled(false);
                renewInfoLayout.setVisibility(View.GONE);//不显示有效时间期限
                tvRenewHint.setVisibility(View.GONE);
            }
        }
        // The click handler is rebound on each refresh and reads the stage only at click time. The
        // setEnabled(false) calls above are what block purchase, since a disabled view does not
        // perform clicks.
        if(purchaseLayout.getVisibility()==View.VISIBLE){
            bindPurchaseClick(purchaseLayout,stage);
        }
    }

    /**
     * True only when the discount is positive and below the original price: 240 against 300 is
     * true, while 300 against 300, or a discount of 0, is false.
     */
    public final boolean isDiscounted(GuardStage.GuardSelectTime selectedTime){
        if(selectedTime==null)return false;
        int price=selectedTime.getDiscountPrice();
        int discontPrice=selectedTime.getPrice();
        if(price>0&&price<discontPrice){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Always shows the not-enough-money toast first. Which recharge route follows depends on the
     * EventBus check for RechargeEvent; the other branch opens the recharge screen through the
     * live interface, using the host activity.
     */
    public final void showRechargeDialog(){
        ContextWrapper application = ApplicationDelegate.getApplication();
        ToastUtils.showToastRes(application, R.string.chat_gift_send_no_money, Toast.LENGTH_SHORT);
        if (EventBus.getDefault().o(RechargeEvent.class)) {
            EventBus.getDefault().ja(new RechargeEvent());
        } else {
            CalvaTraClient.getInstance().getLiveInterface().toRechargeActivity(getActivity(), -1, 6, 103,null);
        }
    }

      /*
    *点击购买,如果乐币充足，则直接进入购买界面，
    * 否则跳转提示用户去充值
    *
    * */
    public final void bindPurchaseClick(View purchaseLayout, final GuardStage guardStage){
          // The selected tier and time are read when the click happens, not when the listener is
          // bound, so a later popup choice is respected.
          purchaseLayout.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  GuardStage.ChargeStage cs=guardStage.getSelectedStage();
                  if(cs==null||cs.getSelectedTime()==null)return;
                  boolean isGoldInsufficient=isGoldShort(cs.getSelectedTime());
                  if(isGoldInsufficient){
                      showRechargeDialog();
                  }else{
                      purchase();
                  }
              }
          });
    }

    /**
     * Compares the display price with the current account's gold, and equal gold is enough: a
     * price of 240 with 240 gold returns false, and with 239 gold it returns true. A null time
     * returns false.
     */
    public final boolean isGoldShort(GuardStage.GuardSelectTime selectedTime){
        if(selectedTime==null)return false;
        int discountPrice=getDisplayPrice(selectedTime);
        int accountGold=AccountManager.getInstance().getCurrentAccount().gold;
        if(discountPrice>accountGold){
            return true;
        }else{
            return false;
        }
    }
    /**
     * Uses the discount whenever it is positive, without comparing it with the original. So a
     * discount of 350 on a price of 300 shows 350, while isDiscounted returns false and the
     * struck-through price stays hidden.
     */
    public final int getDisplayPrice(GuardStage.GuardSelectTime selectedTime){
        if(selectedTime==null)return 0;
        int discountPrice= selectedTime.getDiscountPrice();
        int price= selectedTime.getPrice();
        if(discountPrice>0)return discountPrice;
        else return price;
    }

    /*
     * 初始化界面并请求守护信息。
     */
    public final void loadData() {
        // Order matters: buildPurchaseLayout chooses the selected tier that updateSelectTime then
        // reads, and the guard info is requested last, after the layout exists.
        buildPurchaseLayout();
        updateSelectTime();
        requestGuardInfo();
    }

    /**
     * 设置购买成功后的回调。
     * @param callback
     *            回调接口
     */
    public void setCallback(GuardPurchaseCallback callback) {
        mCallback = callback;
    }

    public final void showGuardStar(GuardFansInfo info){
        // Results that arrive after the activity becomes unusable are dropped. Null info hides the
        // star area.
        if(!isActivityUsable())return;
        FragmentActivity activity=getActivity();
        ProgressBar loadingBar=(ProgressBar)mRootView.findViewById(R.id.bar_loading);
        View starLayout=mRootView.findViewById(R.id.guardStarLayout);
        GuardStarView starView=(GuardStarView)starLayout.findViewById(R.id.view_guard_star);
        String currentUserId=AccountManager.getInstance().getCurrentUserId();
        if(info!=null){
            starLayout.setVisibility(View.VISIBLE);
            // The avatar is drawn at 30dp, with default_icon as its placeholder.
            starView.bindData(DimenUtils.dp2px(30.0f),info.getAvatar(),R.drawable.default_icon,info.getStarLevel());
            // 当前用户不是该守护本人时才可关注
            new GuardStarBarController(starLayout,info,new GuardFollowCallback(this,loadingBar,activity),!currentUserId.equals(info.getUserId()));
        }else{
            starLayout.setVisibility(View.GONE);
        }
    }

    public final void onPurchaseResult(int resultCode, boolean flag, PurchaseData data, GuardStage.ChargeStage chargeStage){
        // Results that arrive after the fragment is detached are ignored. Only resultCode 1 with
        // state 0 (recharge prompt) or state 1 (success) avoids the server_exception toast.
        if(!isAdded())return;
        ContextWrapper application=ApplicationDelegate.getApplication();
        if(resultCode==1){
            if(data==null){
                ToastUtils.showToast(application,application.getResources().getString(R.string.server_exception),Toast.LENGTH_SHORT);
                return;
            }
            int state=data.getState();
            if(state==0){//余额不足
                showRechargeDialog();
            }else if(state==1){
                // The gold balance is updated before the success dialog appears, so later
                // isGoldShort checks use the server's new balance.
                AccountManager.getInstance().updateGold(data.getGold());
                GuardPurchaseCallback callback=this.mCallback;
                FragmentActivity activity=getActivity();
                String name=anchorName;
                MemoryDialog dialog=new PurchaseSuccessDialog(activity,name);
                // On dismiss, the success dialog's listener receives this dialog, the current
                // callback, the bought tier and the flag.
                dialog.setOnDismissListener(new PurchaseSuccessDismissListener(this,callback,chargeStage,flag));
                dialog.showDialog();
            }else{
                ToastUtils.showToast(application,application.getResources().getString(R.string.server_exception),Toast.LENGTH_SHORT);
            }
        }else{
            ToastUtils.showToast(application,application.getResources().getString(R.string.server_exception),Toast.LENGTH_SHORT);
        }
    }


    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window fills the screen, sits at the bottom with a transparent background, and
        // closes on touches outside the dialog.
        Dialog dialog = new Dialog(getActivity(), getTheme());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = DimenUtils.getScreenWidth();
            lp.height = DimenUtils.getScreenHeight();
            window.setAttributes(lp);

            window.getDecorView().setPaddingRelative(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setWindowAnimations(R.style.bonus_dialog_anim);
        }

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mRootView is assigned only here, and every view lookup in this class relies on it.
        mRootView = inflater.inflate(R.layout.dialog_guard_purchase, container, false);
        mRootView.setMinimumWidth(DimenUtils.getScreenWidth());

        return mRootView;
    }

    @Override
    public void onDestroyView() {
        // A popup that is still showing is dismissed so that it does not outlive the dialog's
        // views.
        if(popupWindow!=null&&popupWindow.isShowing()){
            popupWindow.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The selector views are bound before loadData, because updateSelectTime writes to them.
        selectLayout = mRootView.findViewById(R.id.guard_select_layout);
        selectTimeView = (TextView) selectLayout.findViewById(R.id.guard_select_time);
        arrow = (ImageView) selectLayout.findViewById(R.id.guard_select_arrow);
        selectTimeView.setOnClickListener(selectClickListener);
        arrow.setOnClickListener(selectClickListener);

        View transparent=mRootView.findViewById(R.id.transparent_area);
        // The transparent area of the full-screen layout acts as the outside region that closes
        // the dialog.
        transparent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        loadData();
    }

    /**
     * activity不可用或没有可选档位时不构建界面。
     */
    public final void buildPurchaseLayout() {
        // Nothing is built when the activity is unusable, the stage is null or it has no tiers.
        if(!isActivityUsable())return;
        if(stage==null)return;
        List<GuardStage.ChargeStage> chargeStages=stage.getChargeStages();
        if(chargeStages==null||chargeStages.size()<=0)return;
        int currentType=stage.getCurrentType();
        if(forceSuper)currentType=2;
        // The loop does not break, so with duplicate types the last matching tier wins. If none
        // matches, an earlier selection is kept, or the first tier is used when there was none.
        for(GuardStage.ChargeStage chargeStage:chargeStages){
            if(currentType==chargeStage.getType()){
                stage.setSelectedStage(chargeStage);
            }
        }
        GuardStage.ChargeStage selectedStage=stage.getSelectedStage();
        if(selectedStage==null){
            selectedStage=chargeStages.get(0);
            stage.setSelectedStage(selectedStage);
        }

        final Activity activity=getActivity();
        View rootView=mRootView;
        final String name = anchorName;
        // When the host exposes a live context with a dialog manager, that manager's other dialogs
        // are dismissed first.
        if (activity instanceof ILiveContextWrapper) {
            ILiveContext liveContext = ((ILiveContextWrapper) activity).getLiveContext();
            if (liveContext != null) {
                IDialogManager dialogManager = (IDialogManager) liveContext.getManager("MANAGER_DIALOG");
                if (dialogManager != null) {
                    dialogManager.dismissDialogs();
                }
            }
        }
        // 隐藏原有的进度条
        final ProgressBar loadingBar=(ProgressBar)rootView.findViewById(R.id.bar_loading);
        loadingBar.setVisibility(View.GONE);
        // 更新布局
        ViewGroup vgPanel = (ViewGroup) rootView.findViewById(R.id.layout_panel);
        vgPanel.setVisibility(View.VISIBLE);
        vgPanel.setMinimumWidth(DimenUtils.getScreenWidth());

        boolean hasGuardId=stage.hasCurrentStageId();

        TextView tvHeadTip=(TextView) rootView.findViewById(R.id.tv_purchase_hint_head);
        // For holders, types 1, 3 and 2 select the guard_angel_enable, guard_knight_enable and
        // guard_super_enable strings; any other type leaves the header empty. New users see
        // duration_guardian.
        if(hasGuardId){
            int type=selectedStage.getType();
            String headTipText="";
            switch (type){
                case 1:
                    headTipText=ApplicationDelegate.getApplication().getResources().getString(R.string.guard_angel_enable);
                    break;
                case 3:
                    headTipText=ApplicationDelegate.getApplication().getResources().getString(R.string.guard_knight_enable);
                    break;
                case 2:
                    headTipText=ApplicationDelegate.getApplication().getResources().getString(R.string.guard_super_enable);
                    break;
            }
            tvHeadTip.setText(headTipText);
        }else{
            tvHeadTip.setText(ApplicationDelegate.getApplication().getResources().getString(R.string.duration_guardian));
        }

        // 规则页面
        ImageView imgGuardDetail = (ImageView) rootView.findViewById(R.id.img_guard_detail);
        imgGuardDetail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the rule page with the current account's country code and type 0 appended
                // as query parameters.
                ActivityAct.launchH5Activity(activity, ServerAddressUtils.getFanRuleUrl()
                                + "?country_code=" + AccountManager.getInstance().getCurrentAccount().countryCode
                                + "&type=" + 0
                        , false);
            }
        });

        // 权益列表
        final RecyclerView rvPrivilege = (RecyclerView) rootView.findViewById(R.id.list_privilege);
        rvPrivilege.setLayoutManager(new PrivilegeLayoutManager(this,activity, 3));
        final PrivilegeAdapter privilegeAdapter = new PrivilegeAdapter(activity);
        rvPrivilege.setAdapter(privilegeAdapter);
        // The privilege list starts on the selected tier's type. StageSelectedListener receives
        // both this dialog and this adapter, linking tier changes in ChargeStageAdapter to the
        // privilege list.
        privilegeAdapter.setGuardType((selectedStage.getType()));

        // 支付档次列表
        final RecyclerView rvChargeStage = (RecyclerView) rootView.findViewById(R.id.list_charge_stage);
        rvChargeStage.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        ChargeStageAdapter chargeStageAdapter=new ChargeStageAdapter(stage);
        chargeStageAdapter.setListener(new StageSelectedListener(this, privilegeAdapter));
        rvChargeStage.setAdapter(chargeStageAdapter);

        // The price area is refreshed only after a tier has been selected above.
        updatePurchaseViews();
    }


    /**
     * When there is no stage, or no tier or time is selected, the label and arrow are left
     * unchanged. Otherwise the arrow is reset to its closed image.
     */
    public final void updateSelectTime(){
        if(stage!=null&&stage.getSelectedStage()!=null&&stage.getSelectedStage().getSelectedTime()!=null){
            GuardStage.GuardSelectTime selectedTime=stage.getSelectedStage().getSelectedTime();
            // The label shows the time's stage value, the same text used for the popup rows.
            selectTimeView.setText(selectedTime.getStage());
            arrow.setImageResource(R.drawable.grade_arrow_close);
        }
    }

    public final void showSelectPopup(View anchor){
        // Assumes a selected tier exists; the popup lists only that tier's times.
        List<GuardStage.GuardSelectTime> times=stage.getSelectedStage().getList();
        View view= LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.guard_time_popup,null);
        LinearLayout container=(LinearLayout)view.findViewById(R.id.grade_container);
        // The popup is fixed at 100dp wide and 195dp high, whatever the number of rows.
        popupWindow = new PopupWindow(
                view,
                DimenUtils.dp2px(100.0f),
                DeviceUtils.dpToPx( ApplicationDelegate.getApplication(),195.0f));
        // Each time gets a 30dp row, with a 1dp divider between rows but none after the last;
        // three times give three rows and two dividers.
        for(int i=0;i<times.size();i++){
            final GuardStage.GuardSelectTime time=times.get(i);
            TextView textView=new TextView(getContext());
            textView.setText(String.valueOf(time.getStage()));
            textView.setTextColor(0xFF3B3B40);
            textView.setTextSize(12.0f);
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing a row stores the time on the tier, resets the label and arrow,
                    // closes the popup and refreshes the prices, in that order.
                    if(stage.getSelectedStage()!=null){
                        stage.getSelectedStage().setSelectedTime(time);
                    }
                    updateSelectTime();
                    if(popupWindow!=null){
                        popupWindow.dismiss();
                    }
                    updatePurchaseViews();
                }
            });
            LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DeviceUtils.dpToPx( ApplicationDelegate.getApplication(),30.0f));
            container.addView(textView,lp);

            if(i!= times.size()-1){
                View line=new View(getContext());
                line.setBackgroundColor(0xFFD3D3D3);
                LinearLayout.LayoutParams lp1=new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        DeviceUtils.dpToPx( ApplicationDelegate.getApplication(),1.0f));
                container.addView(line,lp1);
            }
        }
        // The dismiss listener is built around this dialog.
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // The popup is outside-touchable but not focusable, and has a background drawable set.
        popupWindow.setFocusable(false);
        popupWindow.update();
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int archWidth = anchor.getWidth();
        try {
            // The popup is centred on the anchor with its bottom edge at the anchor's top. For
            // example, an anchor at x 200 that is 120px wide, with a 300px popup, gives x = 200 +
            // (120 - 300) / 2 = 110.
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,location[0]+(archWidth-popupWindow.getWidth())/2, location[1]-popupWindow.getHeight());
        }catch (Exception e){
        }
        // The arrow shows its open image and both select listeners are cleared while the popup is
        // up.
        arrow.setImageResource(R.drawable.grade_arrow_open);

        selectTimeView.setOnClickListener(null);
        arrow.setOnClickListener(null);
    }

    /**
     * Set through setCallback; onPurchaseResult hands it to PurchaseSuccessDismissListener
     * together with the bought tier and the flag.
     */
    public interface GuardPurchaseCallback {
        void onPurchaseSuccess(GuardStage.ChargeStage chargeStage, boolean flag);
    }
}
