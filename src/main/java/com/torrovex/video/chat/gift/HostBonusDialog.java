/*
 * Shows a bottom-anchored dialog with the current account's gold, a handy chest, a task chest that
 * is hidden under the ToB config flag, and an optional sponsor link. Each of the coin, chest and
 * close actions dismisses the dialog. The coin and chest actions first report to
 * HostBonusListener. The sponsor link instead sets up a WebView in a description panel and slides
 * that panel over the bonus layout, and the back button slides it away again. show() builds a new
 * dialog and inflates a new layout on every call. Its dismiss listener clears webView and
 * bonusDialog so the next show starts fresh. setBonusInfo must be called before show for the link
 * to appear.
 */
package com.torrovex.video.chat.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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
import android.widget.TextView;

import com.app.common.webview.LiveWebView;
import com.app.livesdk.JsInterfaceBase;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.util.configManager.LVConfigManager;

import app.dialog.AlertDialogBase;
import app.user.session.UserSession;
import app.context.AppState;
import app.net.callback.DensityUtil;
import app.live.redpacket.SponsorRequest;

public class HostBonusDialog implements DialogInterface.OnDismissListener {

    public Context context;
    public View contentView;
    public AlertDialogBase bonusDialog;
    /**
     * When this is null, show hides the link and picks the shorter dialog height.
     */
    public SponsorRequest.Sponsor bonusInfo;
    public View bonusLayout;
    public TextView namedLinkText;
    public ImageView backButton;
    public TextView titleText;
    public View descLayout;
    public LiveWebView webView;
    public JsInterfaceBase jsInterface;
    /**
     * switchToSelect sets this false when it starts and true when it ends or is cancelled.
     * switchToRecords leaves it unchanged.
     */
    public boolean listShown;

    public TextView remainCoinText;
    public View taskChestView;

    public HostBonusListener listener;

    public interface HostBonusListener {
        /**
         * called when the user clicked the remaining coin view
         */
        void onRemainCoinClicked();

        /**
         * called when user clicked chest view
         * @param type 0: handy chest, 1: task chest
         */
        void onChestClicked(int type);

        void onDismissed();
    }

    /**
     * Builds nothing yet. The click and dismiss handlers call the listener without a null check,
     * so it must be non-null.
     */
    public HostBonusDialog(Context context, HostBonusListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Does nothing before show has built a dialog or after the dismiss listener has cleared it.
     */
    public void dismiss2() {
        if(bonusDialog != null) {
            bonusDialog.dismiss();
        }
    }

    public void setBonusInfo(SponsorRequest.Sponsor sponsor) {
        bonusInfo = sponsor;
    }

    /**
     * Inflates the layout with no parent and drops the spacing padding to zero. Touching outside
     * the dialog cancels it, which runs the dismiss listener that show installs.
     */
    public final void buildDialog() {
        AlertDialogBase.Builder builder = new AlertDialogBase.Builder(context, R.style.hostBonusDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.host_bonus_layout, null);
        contentView = view;
        builder.setViewWithSpacing(view, true);
        builder.setViewWithPadding(contentView, 0, 0, 0, 0);
        bonusDialog = builder.create();
        bonusDialog.setBottomEntryDialog(true);
        bonusDialog.setIconResource(Gravity.BOTTOM);
        bonusDialog.setCanceledOnTouchOutside(true);
    }
    /**
     * The view lookups below must follow buildDialog, because contentView is only assigned there.
     */
    public void show() {
        buildDialog();
        if (bonusDialog != null) {
            bonusDialog.show();
            bonusLayout = contentView.findViewById(R.id.bonus_layout);
            remainCoinText = contentView.findViewById(R.id.remain_coin);
            // This requires the session to have a current account, since the remaining coins (its
            // gold) are read from it directly.
            remainCoinText.setText("" + UserSession.getInstance().getCurrentAccount().gold);
            namedLinkText = contentView.findViewById(R.id.bonus_named_link);
            backButton = contentView.findViewById(R.id.bonus_back);
            titleText = contentView.findViewById(R.id.bonus_title);
            if(bonusInfo == null) {
                namedLinkText.setVisibility(View.GONE);
            } else {
                namedLinkText.setVisibility(View.VISIBLE);
                namedLinkText.setText(bonusInfo.nickname);
            }
            Window window = bonusDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Width is the full screen width in pixels. Height is 290dp when the link is visible
            // and 250dp otherwise.
            lp.width = AppState.getApplication().getResources().getDisplayMetrics().widthPixels;
            if(namedLinkText != null && namedLinkText.getVisibility() == View.VISIBLE) {
                lp.height = DensityUtil.dpToPx(290.0f);
            } else {
                lp.height = DensityUtil.dpToPx(250.0f);
            }
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.bonus_dialog_anim);
            namedLinkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // descLayout and webView are only bound in initWebView, so the first click on
                    // each new layout has to run it before loadUrl or setVisibility.
                    if(webView == null) {
                        initWebView();
                    }
                    if(bonusInfo != null) {
                        webView.loadUrl(bonusInfo.link);
                    }
                    descLayout.setVisibility(View.VISIBLE);
                    switchToRecords(descLayout);
                }
            });
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchToSelect(descLayout);
                }
            });
            bonusDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The listener runs first. Clearing webView makes the next dialog's first link
                    // click bind descLayout and webView to its new layout. Clearing bonusDialog
                    // makes isShowing false and turns the null-guarded dismiss calls into no-ops.
                    listener.onDismissed();
                    webView = null;
                    bonusDialog = null;
                }
            });
            remainCoinText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Because dismiss runs after this call, onRemainCoinClicked fires before
                    // onDismissed. The chest handlers follow the same order.
                    listener.onRemainCoinClicked();
                    if(bonusDialog != null) {
                        bonusDialog.dismiss();
                    }
                }
            });
            contentView.findViewById(R.id.rl_handy_chest).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onChestClicked(0);
                    if(bonusDialog != null) {
                        bonusDialog.dismiss();
                    }
                }
            });

            taskChestView = contentView.findViewById(R.id.rl_task_chest);
            taskChestView.setVisibility(LVConfigManager.configEnable.isToB ? View.GONE:View.VISIBLE);
            taskChestView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onChestClicked(1);
                    if(bonusDialog != null) {
                        bonusDialog.dismiss();
                    }
                }
            });
            contentView.findViewById(R.id.rl_chest_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(bonusDialog != null) {
                        bonusDialog.dismiss();
                    }
                }
            });
        }
    }

    public void initWebView() {

        // Needs contentView, so it only works after show. The JavaScript interface is added only
        // when the context is an Activity, under the name "android".
        descLayout = contentView.findViewById(R.id.desc_layout);
        webView = descLayout.findViewById(R.id.bonus_web);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        if (context instanceof Activity) {
            jsInterface = LinkliveSDK.getInstance().getCalvaTraInterface().getJsInterface((Activity) context, webView);
            webView.addJavascriptInterface(jsInterface, "android");
        }
    }

    public boolean isShowing() {
        // A dismissed dialog has already been cleared to null by the dismiss listener, so this
        // returns false.
        if (bonusDialog == null) return false;
        return bonusDialog.isShowing();
    }

    /**
     * Animates val from 1 to 0 over 400 ms, using the width of bonusLayout. For example, with
     * width 1080 and val 0.25, the panel sits at 270 with alpha 0.75 and bonusLayout at -810. At
     * the end the panel is at 0 and fully opaque and bonusLayout is a full width off to the left.
     * The back button and the record title appear only once the animation ends.
     */
    public void switchToRecords(final View panel) {
        final int width = bonusLayout.getWidth();
        ValueAnimator va = ValueAnimator.ofFloat(1.0f, 0f);
        va.setDuration(400);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float)animation.getAnimatedValue();
                panel.setTranslationX(width * val);
                panel.setAlpha(1.0f - val);
                bonusLayout.setTranslationX(-width * (1.0f - val));
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                backButton.setVisibility(View.VISIBLE);
                titleText.setText(R.string.bonus_name_record_title);
                panel.clearAnimation();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                panel.setVisibility(View.VISIBLE);
            }
        });
        va.start();
    }

    /**
     * Reverses switchToRecords with val going from 0 to 1, using the panel's own width. The panel
     * moves out to +width and fades to 0, while bonusLayout returns from -width to 0. The back
     * button is hidden at once, before the slide starts.
     */
    public void switchToSelect(final View panel) {
        final int width = panel.getWidth();
        backButton.setVisibility(View.INVISIBLE);
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1.0f);
        va.setDuration(400);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float)animation.getAnimatedValue();
                panel.setTranslationX(width * val);
                panel.setAlpha(1.0f - val);
                bonusLayout.setTranslationX(-width * (1.0f - val));
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listShown = true;
                bonusLayout.requestLayout();
                backButton.setVisibility(View.INVISIBLE);
                titleText.setText(R.string.bonus_select_title);
                panel.clearAnimation();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                listShown = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                listShown = true;
                backButton.setVisibility(View.INVISIBLE);
                bonusLayout.requestLayout();
                titleText.setText(R.string.bonus_select_title);
                panel.clearAnimation();
            }
        });
        va.start();
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        listener.onDismissed();
    }
}
