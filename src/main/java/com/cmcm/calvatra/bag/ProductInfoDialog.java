/*
 * Shows one bag product in a centred dialog with its image, name, content, countdown and a single
 * action button whose label and enabled state come from a numeric button state. configure must run
 * before the dialog is shown, because onShow calls refreshContent, which reads the product and the
 * state that configure computes from it and the shared loading flag. onCreate builds the window
 * and finds the views; refresh and onProductChanged update an open dialog. A tap on the action
 * button tags the view with the current state, calls the BtnClickListener and dismisses.
 */
package com.cmcm.calvatra.bag;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.live.utils.DimenUtils;
import com.cmcm.matchui.R;
import com.cmcm.user.bag.model.BagProduct;
import com.cmcm.util.DrawableUtils;
import com.cmcm.view.LowMemImageView;
import com.live.security.util.MemoryDialog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The fields are filled in two stages: configure sets product, isLoading, buttonState and the
 * listener, and initView in onCreate sets the view references.
 */
public class ProductInfoDialog extends MemoryDialog implements View.OnClickListener, DialogInterface.OnShowListener {
    public BagProduct product;

    /**
     * Codes used by refreshContent: 1 loading, 2 use, 3 stop using, 4 expired, 5 in use, 6 extend,
     * 7 OK, 8 go to. All are enabled except 1, 4 and 5.
     */
    public int buttonState;
    /**
     * The loading flag is shared with the caller, which can set it while a request is running;
     * getButtonState reads it, so it must be non-null before configure or refresh run.
     */
    public AtomicBoolean isLoading;
    /**
     * Created in onCreate on the thread that builds the dialog, so onProductChanged must not run
     * before onCreate.
     */
    public Handler handler;

    public BtnClickListener btnClickListener;
    public View topView;
    public ImageView tailIcon;

    public LowMemImageView iconView;
    public TextView nameText, countDownText;
    public TextView contentText, actionButton;
    public TextView cancelButton;

    public ProductInfoDialog(Context context) {
        super(context, R.style.christmasResultDialog);
    }

    /**
     * The window feature is requested here, before onCreate sets the content view, as Dialog
     * requires.
     */
    public static ProductInfoDialog create(Context context) {
        ProductInfoDialog dialog = new ProductInfoDialog(context);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Loading overrides everything and gives 1. Type 16 gives 8 for effect 9800 and 7 otherwise.
     * Permanent or unexpired items give 3 when active and 2 when not. Expired items give 6 when
     * their valid period passes isNonNegative and 4 otherwise. A null product gives 1. Code 5 is
     * never returned here.
     */
    public final int getButtonState() {
        if (isLoading.get()) {
            return 1;
        }

        if (product != null) {
            if (product.getType() == 16) {
                if (product.getEffect() == 9800) {
                    return 8;
                } else {
                    return 7;
                }
            } else {
                if (product.isPermanent()) {
                    if (product.isActive()) {
                        // use
                        return 3;
                    } else {
                        // no use
                        return 2;
                    }
                } else {
                    if (product.isExpired()) {
                        // expired
                        if (BagProduct.isNonNegative(product.getValidPeriod())) {
                            return 6;
                        } else {
                            // expired
                            return 4;
                        }
                    } else {
                        if (product.isActive()) {
                            return 3;
                        } else {
                            return 2;
                        }
                    }
                }
            }
        }

        return 1;
    }

    /**
     * Returns early when the views do not exist yet (before onCreate) or no product is configured.
     * The width and content colour are reset on every call because the type-26 case changes them.
     */
    public final void refreshContent() {
        if (actionButton == null || product == null) return;
        int type = product.getType();

        iconView.displayImage(product.getImg(), 0);
        actionButton.getLayoutParams().width = DimenUtils.dp2px(214.0F);
        contentText.setTextColor(0xcc333333);
        if (product.isExpired() && BagProduct.isNonNegative(product.getValidPeriod())) {
            contentText.setText(product.getContent());
        } else {
            contentText.setText(product.getContent());
        }
        // set top bg
        if (BagProduct.isFirstGroup(type)) {
            switch (type) {
                case 5:
                    // recharge
                    if (product.getEffect() == 8020) {
                        topView.setBackgroundResource(R.drawable.bag_recharge_first_dialog_bg);
                    } else {
                        topView.setBackgroundResource(R.drawable.bag_recharge_dialog_bg);
                    }
                    break;
                case 10:
                    topView.setBackgroundResource(R.drawable.bag_hide_dialog_bg);
                    break;
                case 21:
                    // recharge
                    topView.setBackgroundResource(R.drawable.bag_recharge_dialog_bg);
                    break;
                // Type 26 builds its top background in code with 8dp for the first two radius
                // arguments and 0 for the last two, replaces the content with a warning text in
                // pink, and shows the cancel button. It shrinks both buttons to 105dp so they fit
                // side by side.
                case 26:
                    // bubble
                    float radius = DimenUtils.dp2px(8.0F);
                    Drawable bgDrawable = DrawableUtils.createRoundRectDrawable(radius, radius, 0.0F, 0.0F, Color.parseColor(TextUtils.isEmpty(product.getBgColor()) ?
                            "#ff7385FF" : "#" + product.getBgColor()));
                    topView.setBackground(bgDrawable);

                    contentText.setTextColor(0xFFFF2266);
                    contentText.setText(R.string.planet_info_warning);

                    cancelButton.setVisibility(View.VISIBLE);
                    cancelButton.getLayoutParams().width = DimenUtils.dp2px(105.0F);
                    actionButton.getLayoutParams().width = DimenUtils.dp2px(105.0F);
                    break;
                default:
                    topView.setBackgroundResource(R.drawable.bag_exp_dialog_bg);
                    break;
            }

            // The tail icon is hidden in both branches.
            tailIcon.setVisibility(View.GONE);
        } else {
            // Types outside the first group only switch the top background between the expired and
            // normal versions.
            if (product.isExpired()) {
                topView.setBackgroundResource(R.drawable.bag_info_valid_bg);
            } else {
                topView.setBackgroundResource(R.drawable.bag_info_bg);
            }
            tailIcon.setVisibility(View.GONE);
        }

        nameText.setText(product.getName());
        updateCountDown(product);

        // buttonState is the value stored by configure; refreshContent does not call
        // getButtonState again, so a state change needs another configure.
        actionButton.setVisibility(View.VISIBLE);
        // button
        switch (buttonState) {
            case 1:
                actionButton.setText(R.string.bagproduct_btn_loading);
                actionButton.setEnabled(false);
                break;
            case 2:
                actionButton.setText(R.string.bagproduct_btn_use);
                actionButton.setEnabled(true);
                break;
            case 3:
                actionButton.setText(R.string.bagproduct_btn_unuse);
                actionButton.setEnabled(true);
                break;
            case 4:
                actionButton.setText(R.string.bagproduct_btn_overtiem);
                actionButton.setEnabled(false);
                break;
            case 5:
                actionButton.setText(R.string.bagproduct_btn_useing);
                actionButton.setEnabled(false);
                break;
            case 6:
                actionButton.setText(R.string.bagproduct_btn_delay);
                actionButton.setEnabled(true);
                break;
            case 7:
                actionButton.setText(R.string.levelup_dia1_bottom_ok);
                actionButton.setEnabled(true);
                break;
            case 8:
                actionButton.setText(R.string.bagproduct_btn_goto);
                actionButton.setEnabled(true);
                break;
        }
    }

    /**
     * Either the product or the countdown view may be null: the text is still set for a null
     * product, but visibility changes only for a non-null one.
     */
    public final void updateCountDown(BagProduct product) {
        if (countDownText != null) {
            countDownText.setText(BagProduct.getCountdownText(product));
        }
        if (product != null && countDownText != null) {
            countDownText.setVisibility(product.isEnabled() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The close button is only a local, because it needs nothing besides its click listener.
     */
    public final void initView() {
        ImageView closeButton = (ImageView) findViewById(R.id.bag_info_close);
        topView = findViewById(R.id.bag_info_top);
        iconView = (LowMemImageView) findViewById(R.id.bag_info_icon);
        tailIcon = (ImageView) findViewById(R.id.bag_info_tail);
        contentText = (TextView) findViewById(R.id.bag_info_content);
        nameText = (TextView) findViewById(R.id.bag_info_name);
        countDownText = (TextView) findViewById(R.id.bag_info_count_down);
        actionButton = (TextView) findViewById(R.id.bag_info_btn);
        cancelButton = (TextView) findViewById(R.id.bag_cancle_btn);

        closeButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bag_info_close || id == R.id.bag_cancle_btn) {
            dismiss();
        } else if (id == R.id.bag_info_btn) {
            // The button state is put on the view as its tag so the listener knows which action
            // the label offered; the dialog closes whether or not a listener is set.
            if (btnClickListener != null) {
                v.setTag(buttonState);
                btnClickListener.onBtnClick(v, product);
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_product_info);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // The dialog is 80% of the screen width, for example 864px on a 1080px screen, and as tall
        // as its content.
        params.width = (int) (DimenUtils.getScreenWidth() * 0.8F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.anchor_dialog_anim);
        window.setAttributes(params);
        // Content is filled on show instead of here, so that values given to configure after
        // onCreate still appear.
        this.setOnShowListener(this);

        this.handler = new Handler();

        initView();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        refreshContent();
    }

    /**
     * Computes buttonState immediately from the product and loading flag, so later changes to
     * either are only seen on the next configure.
     */
    public void configure(BagProduct product, AtomicBoolean isLoading, BtnClickListener clickListener) {
        this.product = product;
        this.isLoading = isLoading;
        this.buttonState = getButtonState();
        this.btnClickListener = clickListener;
    }

    /**
     * Does nothing until a product is configured. The same unique id reconfigures with the new
     * product and redraws, keeping the existing listener.
     */
    public void refresh(BagProduct newProduct, AtomicBoolean isLoading) {
        if (newProduct == null || product == null) {
            return;
        }
        if (TextUtils.equals(newProduct.getUniqueId(), product.getUniqueId())) {
            configure(newProduct, isLoading, this.btnClickListener);
            refreshContent();
        } else if (product.getType() == newProduct.getType()) {
            configure(product, isLoading, this.btnClickListener);
            refreshContent();
        }
    }

    /**
     * Only the countdown is updated, and only for the product already shown; posting through the
     * handler moves the view change onto the handler's thread.
     */
    public void onProductChanged(final BagProduct newProduct) {
        if (TextUtils.equals(newProduct.getUniqueId(), product.getUniqueId())) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updateCountDown(newProduct);
                }
            });
        }
    }

    /**
     * Receives the action button, tagged with the button state, and the dialog's product; the
     * dialog dismisses itself after the call.
     */
    public interface BtnClickListener {
        void onBtnClick(View view, BagProduct product);
    }
}
