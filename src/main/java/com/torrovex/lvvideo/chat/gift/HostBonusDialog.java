/*
 * Bottom sheet for bonus and chest actions, built on MyAlertDialog. showDialog rebuilds the dialog
 * and root view through initDialog on every call, then binds the views, sizes the window and wires
 * the click handlers. The coin and chest rows forward to HostBonusInterface and then dismiss.
 * Tapping the named-bonus link creates the web view on first use, loads the named list's link and
 * runs a 400 ms collapse animation, and the back button runs the matching expand. Animation steps
 * and dismissal are handled by separate listener classes that receive this object.
 */
package com.torrovex.lvvideo.chat.gift;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.common.runtime.ApplicationDelegate;
import com.app.common.webview.LiveWebView;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.JsInterfaceBase;
import com.app.livesdk.CalvaTraClient;
import com.app.livesdk.R;
import com.app.user.account.AccountManager;
import com.app.util.ConfigurationHelper;
import com.app.util.configManager.LVConfigManager;
import com.torrovex.lvvideo.chat.bonus.BonusNamedMessages;
import com.live.security.util.MyAlertDialog;

import ui.dialog.anim.listener.bonus.DescExpandUpdateListener;
import ui.dialog.anim.listener.bonus.DescExpandAnimListener;
import ui.dialog.anim.listener.bonus.DialogDismissListener;
import ui.dialog.anim.listener.bonus.DescCollapseUpdateListener;
import ui.dialog.anim.listener.bonus.DescCollapseAnimListener;

public class HostBonusDialog implements View.OnClickListener, DialogInterface.OnDismissListener
{
    public JsInterfaceBase actJavascriptInterface;
    public boolean cancelable = true;
    public View mRootView;
    public TextView bonusNamedLink;
    public TextView mTitle;
    public View bonusLayout;
    public ImageView backButton;
    public View descLayout;
    public LiveWebView web;
    public HostBonusInterface listener;
    public BonusNamedMessages.BonusNamedList bonusNamedList;
    public TextView remainCoin;
    public Context mContext;
    public MyAlertDialog mDialog = null;

    public void collapseDesc(View view)
    {
        // The collapse takes its width from bonusLayout, while expandDesc measures the view passed
        // in, so showDialog must already have bound bonusLayout before this runs.
        int width = bonusLayout.getWidth();
        ValueAnimator animator = ValueAnimator.ofFloat(1.0F, 0.0F);
        animator.setDuration(400L);
        animator.addUpdateListener(new DescCollapseUpdateListener(this, view, width));
        animator.addListener(new DescCollapseAnimListener(this, view));
        animator.start();
    }

    public void dismissDialog()
    {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public void expandDesc(View view)
    {
        int width = view.getWidth();
        backButton.setVisibility(View.INVISIBLE);
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.setDuration(400L);
        animator.addUpdateListener(new DescExpandUpdateListener(this, view, width));
        animator.addListener(new DescExpandAnimListener(this, view));
        animator.start();
    }

    public HostBonusDialog(Context context, HostBonusInterface hostBonusInterface, BonusNamedMessages.BonusNamedList namedList)
    {
        mContext = context;
        listener = hostBonusInterface;
        bonusNamedList = namedList;
    }

    /**
     * Returns false before the first showDialog, while mDialog is still null.
     */
    public boolean isDialogShowing()
    {
        return mDialog == null ? false : mDialog.isShowing();
    }

    /**
     * These interface callbacks only forward to listener, so the listener given to the constructor
     * must be non-null.
     */
    @Override
    public void onClick(View view)
    {
        listener.onDialogTapped();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface)
    {
        listener.onDialogDismissed();
    }

    public void showDialog()
    {
        // initDialog replaces mRootView and mDialog on each call, so every view reference below is
        // read again from the new root instead of being reused.
        initDialog();
        if (mDialog != null)
        {
            mDialog.show();
            bonusLayout = mRootView.findViewById(R.id.bonus_layout);
            remainCoin = ((TextView)mRootView.findViewById(R.id.remain_coin));
            // gold is turned into a String first because TextView.setText with an int would treat
            // it as a string resource id.
            remainCoin.setText(AccountManager.getInst().getAccountInfo().gold + "");
            bonusNamedLink = ((TextView)mRootView.findViewById(R.id.bonus_named_link));
            backButton = ((ImageView)mRootView.findViewById(R.id.bonus_back));
            mTitle = ((TextView)mRootView.findViewById(R.id.bonus_title));
            if (bonusNamedList == null)
            {
                bonusNamedLink.setVisibility(View.GONE);
            }
            else
            {
                bonusNamedLink.setVisibility(View.VISIBLE);
                bonusNamedLink.setText(bonusNamedList.name);
            }
            Window window = mDialog.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // For the width, only a rotation-enabled tablet in landscape gets getLenovoWidth.
            // Every other combination takes the full display width in pixels.
            if (LVConfigManager.configEnable.is_rotation)
            {
                if (CommonsSDK.isTabletDevice(mContext))
                {
                    if (ConfigurationHelper.isLandscape(mContext)) {
                        attributes.width = DimenUtils.getLenovoWidth(mContext);
                    } else {
                        attributes.width = ApplicationDelegate.getApplication().getResources().getDisplayMetrics().widthPixels;
                    }
                }
                else
                {
                    attributes.width = ApplicationDelegate.getApplication().getResources().getDisplayMetrics().widthPixels;
                }
            }
            else
            {
                attributes.width = ApplicationDelegate.getApplication().getResources().getDisplayMetrics().widthPixels;
            }
            // the named-bonus link row needs extra height when it is shown
            if ((bonusNamedLink != null) && (bonusNamedLink.getVisibility() == View.VISIBLE))
            {
                // Showing the link adds 40 dp in both branches: 206 vs 166 dp when isTwooProduct
                // is true, and 290 vs 250 dp otherwise.
                if (CommonsSDK.isTwooProduct()) {
                    attributes.height = DimenUtils.dp2px(206.0F);
                } else {
                    attributes.height = DimenUtils.dp2px(290.0F);
                }
            }
            else if (CommonsSDK.isTwooProduct())
            {
                attributes.height = DimenUtils.dp2px(166.0F);
            }
            else
            {
                attributes.height = DimenUtils.dp2px(250.0F);
            }
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(attributes);
            window.setWindowAnimations(R.style.bonus_dialog_anim);
            bonusNamedLink.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Binding happens here rather than in showDialog, so descLayout stays unset
                    // for a root until its link is first tapped.
                    if (web == null) {
                        initWebView();
                    }
                    if (bonusNamedList != null) {
                        web.loadUrl(bonusNamedList.link);
                    }
                    descLayout.setVisibility(View.VISIBLE);
                    collapseDesc(descLayout);
                }
            });
            backButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // expandDesc relies on descLayout, which is only assigned by initWebView
                    // during a link tap.
                    expandDesc(descLayout);
                }
            });
            // Dismissal, including the touch-outside cancel enabled in initDialog, is routed to a
            // DialogDismissListener built with this object.
            mDialog.setOnDismissListener(new DialogDismissListener(this));
            mRootView.findViewById(R.id.remain_coin).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    HostBonusDialog.this.listener.openCoinRecharge();
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
            });
            mRootView.findViewById(R.id.rl_handy_chest).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // openChest gets 0 from the handy chest row here and 1 from the task chest row
                    // below, and the dialog closes after each call.
                    listener.openChest(0);
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
            });
            RelativeLayout taskChestLayout = (RelativeLayout)mRootView.findViewById(R.id.rl_task_chest);
            taskChestLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    listener.openChest(1);
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
            });
            // The task chest row is hidden right after its handler is attached, so its
            // openChest(1) path can't be tapped while it stays gone.
            taskChestLayout.setVisibility(View.GONE);
            mRootView.findViewById(R.id.rl_chest_close).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
            });
        }
    }

    public final void initDialog()
    {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(mContext, R.style.hostBonusDialog);
        // Inflated without a parent. The window width and height that showDialog sets decide the
        // final size.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.host_bonus_layout, null);
        web = null; // the old WebView belonged to the previous root; initWebView rebinds on next click
        builder.setView(mRootView, true).setView(mRootView, 0, 0, 0, 0);
        mDialog = builder.create();
        mDialog.setBottomEntryDialog(true);
        mDialog.setGravity(Gravity.BOTTOM);
        // A touch outside cancels the dialog, which then runs the dismiss listener set in
        // showDialog.
        mDialog.setCanceledOnTouchOutside(true);
    }

    public void initWebView()
    {
        descLayout = mRootView.findViewById(R.id.desc_layout);
        web = ((LiveWebView)descLayout.findViewById(R.id.bonus_web));
        web.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The JS bridge needs an Activity, so with any other Context the page loads without the
        // android interface.
        if ((mContext instanceof Activity))
        {
            actJavascriptInterface = CalvaTraClient.getInstance().getCalvaTraInterface().getJsInterface((Activity)mContext, web);
            web.addJavascriptInterface(actJavascriptInterface, "android");
        }
    }

    /**
     * Implemented by the host. openChest receives 0 or 1, as passed by the chest rows in
     * showDialog.
     */
    public static abstract interface HostBonusInterface
    {
        public abstract void onDialogDismissed();

        public abstract void onDialogTapped();

        public abstract void openCoinRecharge();

        public abstract void openChest(int chestType);
    }
}
