/*
 * Shows a centered dialog describing one bag product: image, name, description, a header
 * background chosen by product type, a countdown line, and an action button whose label and
 * enabled state come from a numeric button state. Callers pass the product, a shared loading flag
 * and a listener to setProduct. onCreate sets the layout, sizes the window and finds the views,
 * and onShow then calls bindProduct to fill them. updateProduct rebinds while the dialog is up,
 * and postRefresh queues a countdown refresh on the handler made in onCreate. Tapping the action
 * button hands the product and state to the listener, then dismisses.
 */
package com.app.live.bag;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.live.utils.DimenUtils;
import com.app.matchui.R;
import com.app.user.bag.model.BagProduct;
import com.app.util.DrawableUtils;
import com.app.view.LowMemImageView;
import com.live.security.util.MemoryDialog;

import java.util.concurrent.atomic.AtomicBoolean;

public class ProductInfoDialog extends MemoryDialog implements View.OnClickListener ,DialogInterface.OnShowListener{
    public ImageView tailImage;
    public View topView;
    public LowMemImageView productIcon;
    public TextView contentText;
    public TextView countDownText;
    public TextView nameText;
    public TextView actionButton;
    public TextView cancelButton;
    public BtnClickListener btnClickListener;
    public BagProduct product;
    //button 是否再加载的状态
    public AtomicBoolean isLoading;

    /**
     * Snapshot of computeButtonState taken in setProduct. bindProduct maps it to a label and
     * onClick passes it to the listener, so a later change to isLoading shows only after
     * setProduct runs again.
     */
    public int buttonState;

    /**
     * Created in onCreate, so postRefresh depends on the dialog having been created first.
     */
    public Handler handler;

    public ProductInfoDialog(Context context) {
        super(context, R.style.christmasResultDialog);
    }

    /**
     * Makes the dialog close on an outside touch and drops the title bar. requestWindowFeature has
     * to come before setContentView, which onCreate calls later.
     */
    public static ProductInfoDialog createDialog(Context context) {
        ProductInfoDialog dialog = new ProductInfoDialog(context);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Needs the layout set in onCreate first, or findViewById returns null. Close and cancel both
     * only dismiss, while the action button goes through the listener.
     */
    public final void initView() {
        ImageView closeImage = (ImageView) findViewById(R.id.bag_info_close);
        topView = findViewById(R.id.bag_info_top);
        productIcon = (LowMemImageView) findViewById(R.id.bag_info_icon);
        tailImage = (ImageView) findViewById(R.id.bag_info_tail);
        contentText = (TextView) findViewById(R.id.bag_info_content);
        nameText = (TextView) findViewById(R.id.bag_info_name);
        countDownText = (TextView) findViewById(R.id.bag_info_count_down);
        actionButton = (TextView) findViewById(R.id.bag_info_btn);
        cancelButton = (TextView) findViewById(R.id.bag_cancle_btn);

        closeImage.setOnClickListener(this);

        actionButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bag_info_close || id == R.id.bag_cancle_btn) {//点击关闭
            this.dismiss();
        } else if (id == R.id.bag_info_btn) {//使用 或者取消使用
            if (btnClickListener != null) {
                // The state rides on the view tag so the listener can see which label was shown,
                // e.g. 3 for the unuse label.
                v.setTag(buttonState);
                btnClickListener.onButtonClick(v, product);
            }
            // Dismisses after the callback, and also when no listener is set.
            this.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_product_info);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        // Uses 80% of the window width, e.g. 1080 px gives 864 px, while the height follows the
        // content.
        wl.width = (int) (DimenUtils.getWindowWidth() * 0.8f);
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.anchor_dialog_anim);
        window.setAttributes(wl);

        // Binding is deferred to onShow, so a product passed to setProduct after creation is still
        // drawn when the dialog appears.
        setOnShowListener(this);
        handler = new Handler();

        initView();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        bindProduct();
    }

    /**
     * isLoading must be non-null, since computeButtonState reads it right away. The state is
     * computed from the new product and flag before the listener is stored.
     */
    public void setProduct(BagProduct product, AtomicBoolean isLoading, BtnClickListener listener) {
        this.product = product;
        this.isLoading = isLoading;
        this.buttonState = computeButtonState();
        this.btnClickListener = listener;
    }

    /**
     * Does nothing if either product is null. A matching uniqueId swaps in the new product. A
     * different id of the same type keeps the current product but recomputes the state with the
     * new loading flag. Any other product is ignored, and both matching paths rebind the views.
     */
    public void updateProduct(BagProduct newProduct, AtomicBoolean isLoading) {
        if (newProduct == null || product == null) {
            return;
        }

        if (TextUtils.equals(newProduct.getUniqueId(), product.getUniqueId())) {
            setProduct(newProduct, isLoading, btnClickListener);
            bindProduct();
        } else if (product.getType() == newProduct.getType()) {
            setProduct(product, isLoading, btnClickListener);
            bindProduct();
        }
    }

    /**
     * Only a product with the current product's uniqueId is refreshed, and this.product must
     * already be set. The update is posted to the handler, so the TextView is touched on the
     * handler's thread.
     */
    public void postRefresh(final BagProduct product) {
        if (TextUtils.equals(product.getUniqueId(), this.product.getUniqueId())) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updateCountDownFor(ProductInfoDialog.this, product);
                }
            });
        }
    }

    // 按钮状态，取值与 bindProduct 中的按钮文案对应
    public final int computeButtonState() {
        // Loading wins over every other rule and gives 1, the disabled loading label.
        if (isLoading.get()) {
            return 1;
        }
        if (product != null) {
            int type = product.getType();
            // Type 16 picks between the goto label (8, for effect 9800) and 7. It is checked
            // before the permanent and expiry rules.
            if (type == 16) { //升级卡类型
                if (product.getEffect() == 9800) {
                    return 8;
                } else {
                    return 7;
                }
            } else if (product.isPermanent()) { //永久的
                if (product.isChosen()) { //已选择
                    return 3;
                } else {
                    return 2;
                }
            } else if (product.isOverTime()) {
                if (BagProduct.needDealy(product.getDelayValue())) {
                    return 6;
                } else {
                    return 4;
                }
            } else {
                if (product.isChosen()) {
                    return 3;
                } else {
                    return 2;
                }
            }
        }
        // With no product, the button stays in the loading state.
        return 1;
    }

    public final void bindProduct() {
        // Skips binding if initView has not run yet or no product is set.
        if (actionButton == null || product == null) {
            return;
        }
        int type = product.getType();
        productIcon.displayImage(product.getImg(), 0);

        ViewGroup.LayoutParams layoutParams = actionButton.getLayoutParams();
        // Width and text colour are reset on each bind because the type 26 branch narrows the
        // button and recolours the text, so each bind starts from the defaults.
        layoutParams.width = DimenUtils.dp2px(214);
        contentText.setTextColor(0xCC333333);

        if (product.isOverTime() && BagProduct.needDealy(product.getDelayValue())) {
            contentText.setText(product.getContent());
        } else {
            contentText.setText(product.getContent());
        }

        // Card types only vary the header background, and type 5 also checks the effect value.
        if (BagProduct.isCard(type)) {
            switch (type) {
                case 5:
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
                    topView.setBackgroundResource(R.drawable.bag_recharge_dialog_bg);
                    break;
                case 26:
                    float radius = DimenUtils.dp2px(8);
                    // The header colour is the product's bgColor with a leading # added, so it
                    // must be hex digits without #. An empty value falls back to a fixed colour,
                    // and an unparsable one makes Color.parseColor throw IllegalArgumentException.
                    Drawable drawable = DrawableUtils.getBackgroundDrawable(radius, radius, 0, 0, Color.parseColor(TextUtils.isEmpty(product.getBgColor())? "#ff7385FF" : "#"+product.getBgColor()));
                    topView.setBackground(drawable);
                    contentText.setTextColor(0xFFFF2266);
                    contentText.setText(R.string.planet_info_warning);
                    // Only this type makes the cancel button visible, and both buttons shrink to
                    // 105 dp.
                    cancelButton.setVisibility(View.VISIBLE);
                    layoutParams = cancelButton.getLayoutParams();
                    layoutParams.width = DimenUtils.dp2px(105);
                    layoutParams = actionButton.getLayoutParams();
                    layoutParams.width = DimenUtils.dp2px(105);
                    break;
                default:
                    topView.setBackgroundResource(R.drawable.bag_exp_dialog_bg);
                    break;
            }
            tailImage.setVisibility(View.GONE);
        } else { //道具类型
            // For item types, expired ones get a separate background.
            if (product.isOverTime()) {
                topView.setBackgroundResource(R.drawable.bag_info_valid_bg);
            } else {
                topView.setBackgroundResource(R.drawable.bag_info_bg);
            }
            tailImage.setVisibility(View.GONE);
        }
        nameText.setText(product.getName());
        updateCountDown(product);
        actionButton.setVisibility(View.VISIBLE);
        // Maps buttonState to a label and an enabled flag. A value with no case keeps the previous
        // text and enabled flag.
        switch (buttonState) {
            case 1:
                actionButton.setText(R.string.bagproduct_btn_loading);
                actionButton.setEnabled(false);
                break;
            case 6:
                actionButton.setText(R.string.bagproduct_btn_delay);
                actionButton.setEnabled(true);
                break;
            case 4:
                actionButton.setText(R.string.bagproduct_btn_overtiem);
                actionButton.setEnabled(false);
                break;
            case 3:
                actionButton.setText(R.string.bagproduct_btn_unuse);
                actionButton.setEnabled(true);
                break;
            case 2:
                actionButton.setText(R.string.bagproduct_btn_use);
                actionButton.setEnabled(true);
                break;
            case 5:
                actionButton.setText(R.string.bagproduct_btn_useing);
                actionButton.setEnabled(false);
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
     * The text is set even for a null product. Visibility changes only when a product is given,
     * following isShowCountDown.
     */
    public final void updateCountDown(BagProduct product) {
        if (countDownText != null ) {
            countDownText.setText(BagProduct.getTimeStr(product));
        }
        if (product != null && countDownText != null) {
            countDownText.setVisibility(product.isShowCountDown()?View.VISIBLE:View.GONE);
        }
    }

    /**
     * Static entry point used by the Runnable posted in postRefresh.
     */
    public static void updateCountDownFor(ProductInfoDialog infoDialog,BagProduct product) {
        infoDialog.updateCountDown(product);
    }

    /**
     * Receives the tapped view, whose tag holds the button state, and the product shown.
     */
    public interface BtnClickListener {
        void onButtonClick(View v, BagProduct product);
    }
}
