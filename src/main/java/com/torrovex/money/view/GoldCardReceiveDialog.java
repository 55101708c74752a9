/*
 * Shows a full-screen dialog announcing a gold-card reward, with an icon drawn inline in its
 * texts, fading a translucent black background in on show and shrinking the card into a target
 * rectangle before it closes. Builder collects the context, amount, bounds and listener, creates
 * the dialog and stretches its window to fill the screen; onCreate then calls initView, which
 * inflates the layout and builds the spanned texts from amount. Taps route through onClick, where
 * confirm marks the dialog handled before handing it to the listener. playReceiveAnimation reads
 * sourceBounds, and the dialog is dismissed through the superclass when its animation set ends.
 */
package com.torrovex.money.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.app.livesdk.R;
import com.app.util.PostALGDataUtil;

import app.context.AppState;
import app.net.callback.DensityUtil;
import app.config.DrawableImageSpan;
import app.dialog.ManagedDialog;

/**
 * 领取金卡奖励动画
 */
public class GoldCardReceiveDialog extends ManagedDialog implements View.OnClickListener {

    /**
     * Formatted into the content text by initView, so it must be set before the dialog is created,
     * as Builder.build does.
     */
    public int amount;

    /**
     * Target rectangle, in window coordinates, that playReceiveAnimation moves and shrinks the
     * container into; it is read there with no null check.
     */
    public Bounds sourceBounds;

    /**
     * Set by the first confirm tap; afterwards close, confirm and outside-background taps are all
     * ignored, so onConfirm cannot fire twice.
     */
    public boolean handled;

    /**
     * The end of the receive animation calls super.dismiss directly rather than going through this
     * method.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Neither callback is followed by a dismiss in onClick, so the receiver decides whether to
     * close the dialog or play the receive animation.
     */
    public interface ActionListener {
        void onClose(GoldCardReceiveDialog dialog);
        void onConfirm(GoldCardReceiveDialog dialog);
    }

    public static class Builder {
        public Context context;
        public ActionListener listener;
        public int amount;
        public Bounds bounds;

        public Builder(Context context, int amount) {
            this.context = context;
            this.amount = amount;
        }

        public static Builder create(Context context, int amount) {
            return new Builder(context, amount);
        }

        /**
         * Copies the collected values into a dialog themed with gold_card_dialog, then clears the
         * decor padding and sets the window to MATCH_PARENT in both directions with zero margins
         * so the outside background covers the whole window.
         */
        public GoldCardReceiveDialog build() {
            GoldCardReceiveDialog dialog = new GoldCardReceiveDialog(context, R.style.gold_card_dialog);
            dialog.setAmount(amount);
            dialog.setSourceBounds(bounds);
            dialog.setListener(listener);
            dialog.setCancelable(true);
            dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.horizontalMargin = 0.0f;
            lp.verticalMargin = 0.0f;
            dialog.getWindow().setAttributes(lp);
            return dialog;
        }

        public Builder setListener(ActionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setBounds(Bounds bounds) {
            this.bounds = bounds;
            return this;
        }
    }

    public TextView contentText;
    public TextView okButton;
    public View dialogContainer;
    public View outsideBackground;
    public ActionListener listener;

    public GoldCardReceiveDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public final void initView() {
        setContentView(R.layout.dialog_gold_card_receive);
        // content
        View contentLayout = findViewById(R.id.content_layout);
        contentLayout.setVisibility(View.GONE);
        contentText = (TextView) findViewById(R.id.content_tv);
        View closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
        // button
        okButton = (TextView) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        dialogContainer = findViewById(R.id.dialog_container);
        dialogContainer.setOnClickListener(this);
        outsideBackground = findViewById(R.id.dialog_out_background_cl);
        outsideBackground.setOnClickListener(this);
        // The original bitmap is recycled only when createScaledBitmap returned a new object; when
        // the source already has the requested size it returns the same bitmap, which is still
        // needed for both spans.
        Bitmap stoneIcon
                = BitmapFactory.decodeResource(AppState.getApplication().getResources(), R.drawable.first_recharge_dialog_icon);
        int dw = DensityUtil.dpToPx(15.0f);
        int dh = DensityUtil.dpToPx(15.0f);
        Bitmap bitmap = Bitmap.createScaledBitmap(stoneIcon, dw, dh, true);
        if (bitmap != stoneIcon && !stoneIcon.isRecycled()) {
            stoneIcon.recycle();
        }
        // content
        String contentString = String.format(getContext().getResources().getString(R.string.gold_card_dialog_receive_content),
                amount, "?");
        // The "?" passed as the second format argument marks where the icon goes, and the image
        // span covers exactly that one character; the first "?" found is used, so the string
        // resource must place that argument before any literal question mark, and if it is absent
        // indexOf gives -1 and setSpan rejects the range.
        int drawableIndex = contentString.indexOf("?");
        //创建一个 SpannableStringBuilder对象
        SpannableStringBuilder sb = new SpannableStringBuilder(contentString);
        //设置图片和字体的对齐方式
        sb.setSpan(new DrawableImageSpan(AppState.getApplication(), bitmap, DynamicDrawableSpan.ALIGN_BOTTOM),
                drawableIndex, drawableIndex + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        contentText.setText(sb);
        // ok
        String okString = String.format(getContext().getResources().getString(R.string.gold_card_dialog_receive_ok), "?");
        // Same placeholder technique for the confirm button, sharing the one scaled bitmap with
        // the content text.
        drawableIndex = okString.indexOf("?");
        //创建一个 SpannableStringBuilder对象
        sb = new SpannableStringBuilder(okString);
        //设置图片和字体的对齐方式
        sb.setSpan(new DrawableImageSpan(AppState.getApplication(), bitmap, DynamicDrawableSpan.ALIGN_BOTTOM),
                drawableIndex, drawableIndex + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        okButton.setText(sb);
    }

    /**
     * 动画效果：
     * 1. fade out
     * 2. move and scale into the target bounds
     */
    public void playReceiveAnimation() {
        // Translation is the distance from the container's window position to the bounds' top-left
        // and scale is the bounds size over the container size; for a 600x400 container at
        // (60,300) and bounds (20,40,60,40) that gives a move of (-40,-260) and a scale of
        // (0.1,0.1). The container must already be laid out, as a zero width or height makes the
        // scale infinite.
        View container = dialogContainer;
        int width = container.getWidth();
        int height = container.getHeight();
        int[] location = new int[2];
        container.getLocationInWindow(location);
        int currentX = location[0];
        int currentY = location[1];
        // animation
        float moveToX = Bounds.getLeft(sourceBounds) - currentX;
        float moveToY = Bounds.getTop(sourceBounds) - currentY;
        float scaleToX = Bounds.getWidth(sourceBounds) * 1f / width;
        float scaleToY = Bounds.getHeight(sourceBounds) * 1f / height;
        final MoveScaleAnimation animationSet = new MoveScaleAnimation(moveToX, moveToY, scaleToX, scaleToY);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f,0.0f);
        // Keeps the card invisible after the fade instead of snapping back before the dialog goes
        // away.
        alphaAnimation.setFillAfter(true);
        AnimationSet set= new AnimationSet(false);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.addAnimation(animationSet);
        set.addAnimation(alphaAnimation);
        // The set's duration is pushed to both children, so move/scale and fade each last 500 ms,
        // with the fade starting 100 ms after the movement.
        set.setDuration(500);
        alphaAnimation.setStartOffset(100);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // nothing
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Closing only when the animation finishes keeps the card visible while it flies
                // into the target bounds.
                GoldCardReceiveDialog.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // nothing
            }
        });
        // background
        ValueAnimator anim = ValueAnimator.ofFloat(1.0f, 0.0f);
        // The background clears over 300 ms, finishing before the 500 ms card animation.
        anim.setDuration(300);
        anim.addUpdateListener(animation -> fadeOutBackground(animation));
        anim.start();
        // dialog
        container.startAnimation(set);
    }

    /**
     * Maps the animated value 0..1 to an alpha of 0..100 on black, so the background never exceeds
     * about 39% opacity; a value of 0.5 gives argb(50,0,0,0).
     */
    private void fadeOutBackground(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        int colorValue = (int) (100 * value);
        outsideBackground.setBackgroundColor(Color.argb(colorValue, 0, 0, 0));
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        // Close only notifies the listener and posts event 1736; it leaves handled unset and does
        // not dismiss by itself.
        if (id == R.id.btn_close) {
            if (listener != null && !handled) {
                listener.onClose(this);
                PostALGDataUtil.postLmFunction(1736);
            }
        } else if (id == R.id.btn_ok) {
            // handled is set before the listener runs, so a second tap during the listener's work
            // or a following animation is ignored; without a listener nothing happens.
            if (listener != null && !handled) {
                handled = true;
                listener.onConfirm(this);
            }
        } else if(id == R.id.dialog_out_background_cl) {
            if (!handled) {
                dismiss();
                PostALGDataUtil.postLmFunction(1736);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the dialog's amount has been set by the builder, since initView formats it
        // into the text.
        initView();
    }

    public final void setListener(ActionListener lsIni) {
        this.listener = lsIni;
    }

    public final void setAmount(int amount) {
        this.amount = amount;
    }

    public void setSourceBounds(Bounds bounds) {
        this.sourceBounds = bounds;
    }

    @Override
    public void show() {
        // super.show runs first because it creates the dialog and so triggers onCreate, which
        // finds dialogContainer and outsideBackground used below.
        super.show();
        // When isContextAvailable reports false, the dialog is shown without any entry animation.
        if (!isContextAvailable()) {
            return;
        }
        // Mirrors fadeOutBackground, raising the background alpha from 0 to 100 over 300 ms while
        // the container plays gold_card_dialog_in.
        ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f);
        anim.setDuration(300);
        anim.addUpdateListener(animation -> fadeInBackground(animation));
        anim.start();
        // dialog
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.gold_card_dialog_in);
        dialogContainer.startAnimation(animation);
    }

    private void fadeInBackground(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        int colorValue = (int) (100 * value);
        outsideBackground.setBackgroundColor(Color.argb(colorValue, 0, 0, 0));
    }

    /**
     * Plain rectangle holder; the constructor and of take left before top, and the static getters
     * dereference their argument with no null check.
     */
    public static class Bounds {
        public int top, left, width, height;

        public Bounds(int left, int top, int width, int height) {
            this.top = top;
            this.left = left;
            this.width = width;
            this.height = height;
        }

        public static int getLeft(Bounds bounds) {
            return bounds.left;
        }

        public static int getTop(Bounds bounds) {
            return bounds.top;
        }

        public static int getWidth(Bounds bounds) {
            return bounds.width;
        }

        public static int getHeight(Bounds bounds) {
            return bounds.height;
        }

        public static Bounds of(int left, int top, int width, int height) {
            return new Bounds(left, top, width, height);
        }
    }

    /**
     * Interpolates scale from 1 to the target and translation from 0 to the target offsets,
     * pivoting on the view centre captured in initialize.
     */
    public static class MoveScaleAnimation extends Animation {
        public int viewWidth;
        public int viewHeight;
        public float translateX;
        public float translateY;
        public float scaleX;
        public float scaleY;

        public MoveScaleAnimation(float translateX, float translateY, float scaleX, float scaleY) {
            super();
            this.translateX = translateX;
            this.translateY = translateY;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            setFillAfter(true);
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            Matrix matrix = t.getMatrix();
            Matrix matrixCombined = new Matrix();
            // At time t the scale is 1-(1-s)*t; with s=0.1 and t=0.5 this gives 0.55.
            float currentScaleX = 1 - (1 - scaleX) * interpolatedTime;
            float currentScaleY = 1 - (1 - scaleY) * interpolatedTime;
            matrixCombined.setScale(currentScaleX, currentScaleY, viewWidth / 2, viewHeight / 2);
            // Scaling about the centre shifts the top-left inward by (size - size*scale)/2, and
            // subtracting that pins the scaled box's top-left to the view's top-left before the
            // translation is added; with width 600 and scale 0.1 the offset 270 is removed, so at
            // t=1 the left edge sits exactly at translateX.
            matrixCombined.postTranslate(translateX * interpolatedTime - (viewWidth - (viewWidth*currentScaleX)) / 2,
                    translateY * interpolatedTime - (viewHeight - (viewHeight*currentScaleY)) / 2 );
            // Replaces the matrix the superclass left in the Transformation, so only this
            // move-and-scale is applied.
            matrix.set(matrixCombined);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // The framework calls initialize with the view's size before the first frame, so
            // viewWidth and viewHeight are ready when applyTransformation needs the pivot.
            this.viewWidth = width;
            this.viewHeight = height;
        }
    }
}
