/*
 * Shows the detail dialog for one bag item and picks the action on its main button from the item's
 * fields and a shared loading flag. The caller creates it with create, passes the item, flag and
 * click listener through setData, and shows it; onCreate chooses the layout and binds the views,
 * and onShow calls render to fill them. Later updates come through update, which re-runs setData
 * and render, or through refreshAsync, which only redraws the countdown on the main thread. The
 * chosen button state travels to the listener as the clicked view's tag.
 */
package com.app.user.bag.dialog;

import android.app.Dialog;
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

import com.app.live.uicommon.R;
import com.app.util.DrawableUtils;
import com.app.view.LowMemImageView;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import app.effect.model.BagItem;
import app.net.callback.DensityUtil;
import app.dialog.ManagedDialog;

import java.util.concurrent.atomic.AtomicBoolean;

public class ProductInfoDialog extends ManagedDialog implements View.OnClickListener, DialogInterface.OnShowListener {
    public BagItem product;

    /**
     * The flag is owned by the caller and read only in computeButtonState, so a change to it is
     * seen only after setData runs again.
     */
    public AtomicBoolean loading;

    /**
     * Cached result of computeButtonState, set in setData and read by render and onClick.
     */
    public int buttonState;

    public TextView countDownText,
            confirmButton,
            cancelButton;

    public ImageView tailImage,
            topBackground,
            closeButton;

    public LowMemImageView icon;

    public TextView nameText,
            contentText;

    public ButtonClickListener listener;

    /**
     * Created in onCreate and used by refreshAsync to post countdown updates.
     */
    public Handler handler;

    public ProductInfoDialog(Context context) {
        super(context, R.style.christmasResultDialog);
    }

    /**
     * 更新倒计时
     */
    public final void updateCountDown(BagItem product) {
        // The view is null until initView has run, so updates that arrive before the dialog is
        // created are skipped.
        if (countDownText != null) {
            countDownText.setText(BagItem.formatCountdown(product));
        }
        if (product != null) {
            if (countDownText != null) {
                // The countdown stays visible only for items in default mode; a null item leaves
                // visibility unchanged.
                countDownText.setVisibility(product.isDefaultMode() ? View.VISIBLE : View.GONE);
            }
        }
    }

    public static void refreshCountDown(ProductInfoDialog dialog, BagItem product) {
        dialog.updateCountDown(product);
    }

    public static ProductInfoDialog create(Context context) {
        ProductInfoDialog dialog = new ProductInfoDialog(context);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public void update(BagItem updateItem, AtomicBoolean loading) {
        // Nothing happens until setData has given the dialog an item, and a null update is
        // ignored.
        if (updateItem == null || product == null) {
            return;
        }
        // An item with the same count label replaces the current one; otherwise an item with the
        // same count keeps the current item but takes the new loading flag. In both cases the
        // button state is recomputed and the views redrawn, and any other item is ignored.
        if (TextUtils.equals(updateItem.getCountLabel(), product.getCountLabel())) {
            setData(updateItem, loading, listener);
            render();
        } else if (product.getCount() == updateItem.getCount()) {
            setData(product, loading, listener);
            render();
        }
    }

    public final void initView() {
        countDownText = findViewById(R.id.bag_info_count_down);
        closeButton = findViewById(R.id.bag_info_close);
        topBackground = findViewById(R.id.bag_info_top);
        tailImage = findViewById(R.id.bag_info_tail);
        icon = findViewById(R.id.bag_info_icon);
        nameText = findViewById(R.id.bag_info_name);
        contentText = findViewById(R.id.bag_info_content);
        confirmButton = findViewById(R.id.bag_info_btn);
        cancelButton = findViewById(R.id.bag_cancle_btn);


        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }


    /**
     * Only an item whose count label matches the shown item updates the countdown. It reads
     * this.product and handler, so setData and onCreate must both have run first.
     */
    public void refreshAsync(final BagItem product) {
        if (TextUtils.equals(product.getCountLabel(), this.product.getCountLabel())) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    refreshCountDown(ProductInfoDialog.this, product);
                }
            });
        }
    }

    /**
     * Button state code, shown by render(): 1 loading, 2 use, 3 unuse, 4 expired,
     * 5 in use, 6 extend, 7 got it, 8 go to.
     */
    public final int computeButtonState() {
        // Loading takes priority over every other rule, and a null item also gives the loading
        // state.
        if (loading.get()) {
            return 1;
        }
        if (product != null) {
            // The checks run in order and the first match wins. For example an item with count 16
            // and category 9800 gives 8, a permanent item of type one gives 3, and a type two item
            // with a non-negative limit gives 6, or 4 otherwise.
            if (product.getCount() == 16) {
                if (product.getCategory() == 9800) {
                    return 8;
                } else {
                    return 7;
                }
            }
            if (product.getCount() == 32) {
                return 8;
            }
            if (product.isPermanent()) {
                if (product.isTypeOne()) {
                    return 3;
                } else {
                    return 2;
                }
            }
            if (product.isTypeTwo()) {
                if (BagItem.isNonNegative(product.getLimit())) {
                    return 6;
                }
                return 4;
            } else if (product.isTypeOne()) {
                return 3;
            } else {
                return 2;
            }
        }
        return 1;
    }

    public final void render() {
        // Leaves the views untouched until initView has run and an item is set.
        if (confirmButton == null || product == null) {
            return;
        }
        final int count = product.getCount();
        icon.displayImage(product.getLabel(), 0);
        // The confirm width is reset to 214 dp on each render, because case 26 below narrows it to
        // 105 dp.
        confirmButton.getLayoutParams().width = DensityUtil.dpToPx(214.0f);
        final int contentColor = 0xCC333333;
        contentText.setTextColor(contentColor);
        if (product.isTypeTwo() && BagItem.isNonNegative(product.getLimit())) {
            contentText.setText(product.getDescription());
        } else {
            contentText.setText(product.getDescription());
        }
        // Special counts get a fixed header background per count and hide the tail image.
        if (BagItem.isSpecialType(count)) {
            switch (count) {
                case 10:
                    topBackground.setBackgroundResource(R.drawable.bag_hide_dialog_bg);
                    break;
                case 31:
                    topBackground.setBackgroundResource(R.drawable.bag_masonry_dialog_bg);
                    break;
                case 26:
                    float radius = DensityUtil.dpToPx(8.0f);
                    int color;
                    try {
                        // The title is read as a hex colour without a leading hash; for example
                        // "FF0000" becomes "#FF0000". An empty title or one that fails to parse
                        // falls back to the same default colour.
                        color = Color.parseColor(!TextUtils.isEmpty(product.getTitle()) ?
                                "#" + product.getTitle()
                                :
                                "#ff7385FF");
                    } catch (Exception e) {
                        KewlLiveLogger.log("ProductInfoDialog", e);
                        color = 0xFF7385FF;
                    }

                    // A rounded background whose first two corner radii are 8 dp and the other two
                    // 0, in the chosen colour.
                    Drawable drawable = DrawableUtils.getBackgroundDrawable(radius, radius, 0.0f, 0.0f, color);
                    topBackground.setBackground(drawable);
                    contentText.setTextColor(0xFFFF2266);
                    contentText.setText(R.string.planet_info_warning);

                    // This layout shows cancel beside confirm, so both buttons are narrowed to 105
                    // dp to fit side by side.
                    cancelButton.setVisibility(View.VISIBLE);
                    cancelButton.getLayoutParams().width = DensityUtil.dpToPx(105.0f);
                    confirmButton.getLayoutParams().width = DensityUtil.dpToPx(105.0f);
                    break;
                case 5:
                    if (product.getCategory() == 8020) {
                        topBackground.setBackgroundResource(R.drawable.bag_recharge_first_dialog_bg);
                    } else {
                        topBackground.setBackgroundResource(R.drawable.bag_recharge_dialog_bg);
                    }
                    break;
                case 21:
                    topBackground.setBackgroundResource(R.drawable.bag_recharge_dialog_bg);
                    break;
                default:
                    topBackground.setBackgroundResource(R.drawable.bag_exp_dialog_bg);
                    break;
            }
            tailImage.setVisibility(View.GONE);
        } else if (count != 29) {
            // type 29 uses the special-name layout and keeps its own background
            if (product.isTypeTwo()) {
                topBackground.setBackgroundResource(R.drawable.bag_info_valid_bg);
            } else {
                topBackground.setBackgroundResource(R.drawable.bag_info_bg);
            }
            tailImage.setVisibility(View.GONE);
        }
        nameText.setText(product.getOwner());
        updateCountDown(product);

        confirmButton.setVisibility(View.VISIBLE);
        // The button text and enabled state follow the state stored by setData, not a fresh
        // computation; states 1, 4 and 5 disable the button.
        switch (buttonState) {
            case 1:
                confirmButton.setText(R.string.bagproduct_btn_loading);
                confirmButton.setEnabled(false);
                break;
            case 3:
                confirmButton.setText(R.string.bagproduct_btn_unuse);
                confirmButton.setEnabled(true);
                break;
            case 2:
                confirmButton.setText(R.string.bagproduct_btn_use);
                confirmButton.setEnabled(true);
                break;
            case 4:
                confirmButton.setText(R.string.bagproduct_btn_overtiem);
                confirmButton.setEnabled(false);
                break;
            case 6:
                confirmButton.setText(R.string.bagproduct_btn_delay);
                confirmButton.setEnabled(true);
                break;
            case 8:
                // State 8 comes from both count 32 and count 16 in category 9800, and only count
                // 32 gets the recharge label.
                if (product.getCount() == 32) {
                    confirmButton.setText(R.string.go_to_recharge);
                } else {
                    confirmButton.setText(R.string.bagproduct_btn_goto);
                }
                confirmButton.setEnabled(true);
                break;
            case 5:
                confirmButton.setText(R.string.bagproduct_btn_useing);
                confirmButton.setEnabled(false);
                break;
            case 7:
                confirmButton.setText(R.string.levelup_dia1_bottom_ok);
                confirmButton.setEnabled(true);
                break;
            default:
                break;
        }
    }

    public void setData(BagItem product, AtomicBoolean loading, ButtonClickListener listener) {
        this.product = product;
        this.loading = loading;
        // The state is computed after product and loading are stored, because computeButtonState
        // reads both.
        this.buttonState = computeButtonState();
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bag_info_close) {
            dismiss();
        } else if (id == R.id.bag_cancle_btn) {
            dismiss();
        } else if (id == R.id.bag_info_btn) {
            if (listener != null) {
                // The listener reads the button state from the view's tag and gets the dialog
                // itself, so dismissing after a confirm is up to the listener.
                v.setTag(Integer.valueOf(buttonState));
                listener.onButtonClick(v, product, this);
            } else {
                // With no listener attached, the confirm button only closes the dialog.
                dismiss();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = R.layout.dialog_product_info;
        // The layout is chosen from the item at creation time, so setData must come before the
        // first show for count 29 to get the special layout.
        if (product != null && product.getCount() == 29) {
            layoutId = R.layout.dialog_product_info_special_name;
        }
        setContentView(layoutId);

        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = (int) (0.8f * DensityUtil.getScreenWidth());
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setWindowAnimations(R.style.anchor_dialog_anim);
        win.setAttributes(lp);
        // Rendering is deferred to onShow so that views found in initView are filled once the
        // dialog is on screen.
        setOnShowListener(this);
        handler = new Handler();
        initView();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        render();
    }

    public interface ButtonClickListener {
        void onButtonClick(View view, BagItem product, Dialog dialog);
    }
}
