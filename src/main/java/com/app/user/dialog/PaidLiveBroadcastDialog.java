/*
 * Asks a viewer to pay for a paid live broadcast or replay. The constructor inflates a fixed
 * layout, caches its views, and sends clicks and key presses to this class. Callers fill it with
 * bindData and later refresh the duration and viewer count with updateViewInfo. The avatar loads
 * straight into its view, while the cover is preloaded and blurred into the background; if that
 * fails, a blurred default image is used. Pay taps, the close button and the back key are reported
 * to an optional PaidLiveBroadcastListener.
 */
package com.app.user.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.livesdk.R;
import com.app.user.login.view.dialog.LoginGuideDialog;
import com.app.util.UserUtils;
import com.app.view.FrescoImageWarpper;
import com.app.view.PressAlphaImageView;

import app.user.session.UserSession;
import com.app.live.utils.BitmapUtils;
import app.image.FastBlur;
import app.config.ThrowableHolder;
import app.dialog.ManagedDialog;

public class PaidLiveBroadcastDialog extends ManagedDialog implements View.OnClickListener, DialogInterface.OnKeyListener {
    public static final String TAG = PaidLiveBroadcastDialog.class.getSimpleName();
    public TextView payButton;
    public TextView viewedNumText;
    public TextView durationText;
    public TextView titleText;
    public TextView descriptionText;
    public TextView goldenCountText;
    public FrescoImageWarpper avatarBgView;
    public FrescoImageWarpper avatarView;
    public PressAlphaImageView closeButton;
    public Context context;
    public PaidLiveBroadcastListener listener;
    /**
     * Uptime in milliseconds of the last pay tap that got through; it starts at 0.
     */
    public long lastClickTime = 0;
    public TextView durationDescText1;
    public TextView durationDescText2;
    public TextView fixText;

    public PaidLiveBroadcastDialog(@NonNull Context context) {
        super(context);
        // The no-title feature is requested before setContentView because Android rejects window
        // features once content has been added. initView must run before bindClickListeners, which
        // uses the views it finds.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.paid_live_broadcast_dialog);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(R.drawable.transparent_drawable);
        this.context = context;
        initView();
        bindClickListeners();
    }

    public final void initView() {
        payButton = findViewById(R.id.tv_paid_live_pay);
        viewedNumText = findViewById(R.id.tv_paid_live_viewed_number);
        durationText = findViewById(R.id.tv_paid_live_duration);
        titleText = findViewById(R.id.tv_paid_live_title);
        descriptionText = findViewById(R.id.tv_paid_live_description);
        goldenCountText = findViewById(R.id.tv_paid_live_golden_count);
        avatarBgView = findViewById(R.id.iv_paid_live_avatar_bg);
        avatarView = findViewById(R.id.iv_paid_live_avatar);
        closeButton = findViewById(R.id.iv_paid_live_close);
        durationDescText1 = findViewById(R.id.tv_paid_live_duration_description1);
        durationDescText2 = findViewById(R.id.tv_paid_live_duration_description2);
        fixText = findViewById(R.id.tv_paid_live_fix_text);
    }

    public final void loadAvatar(String avatarUrl, String coverUrl) {
        if(TextUtils.isEmpty(coverUrl)) {
            String uri = "res://" + context.getPackageName() + "/" + R.drawable.recommend_card_default_avatar;
            coverUrl = uri;
        }
        if(TextUtils.isEmpty(avatarUrl)) {
            String uri = "res://" + context.getPackageName() + "/" + R.drawable.recommend_card_default_avatar;
            avatarUrl = uri;
        }
        avatarView.setImageURI(avatarUrl);
        CommonsSDK.preloadImage(coverUrl, true, true, new ImageUtils.ImageLoadListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A null, recycled or zero-sized bitmap is treated like a failed load, and the
                // default background is used instead.
                if(loadedImage == null || loadedImage.isRecycled() || loadedImage.getWidth() <= 0 || loadedImage.getHeight() <= 0) {
                    loadDefaultBackground();
                    return;
                }
                Bitmap blurImg = FastBlur.blur(BitmapUtils.scale(loadedImage, 0.25f, 0.25f), 8, true);
                avatarBgView.setImageBitmap(blurImg);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
                String message = "onLoadingFailed, uri: " + imageUri + ", failReason: " + failReason;
                loadDefaultBackground();
            }
        });
    }

    /**
     * Blurs the bundled default avatar into the background in the same way as the cover. If this
     * load fails or returns an unusable bitmap, the background is left unchanged and there is no
     * further fallback.
     */
    public final void loadDefaultBackground() {
        String uri = "res://" + context.getPackageName() + "/" + R.drawable.recommend_card_default_avatar;
        CommonsSDK.preloadImage(uri, true, true, new ImageUtils.ImageLoadListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if(loadedImage == null || loadedImage.isRecycled() || loadedImage.getWidth() <= 0 || loadedImage.getHeight() <= 0) {
                    return;
                }
                Bitmap blurImg = FastBlur.blur(BitmapUtils.scale(loadedImage, 0.25f, 0.25f), 8, true);
                avatarBgView.setImageBitmap(blurImg);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {

            }
        });
    }

    public final void bindClickListeners() {
        closeButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        // The dialog is its own key listener, so back presses reach onKey.
        setOnKeyListener(this);
    }

    public void setListener(PaidLiveBroadcastListener listener) {
        this.listener = listener;
    }

    /**
     * golden is shown as a plain decimal string, while viewedNum goes through
     * UserUtils.followNumFormat. isLive picks the duration label and decides whether the second
     * duration line and the fix text are shown. The images are loaded last.
     */
    public void bindData(String title, String description, int golden, int viewedNum, String duration, String avatarUrl, String coverUrl, boolean isLive) {
        titleText.setText(title);
        descriptionText.setText(description);
        goldenCountText.setText("" + golden);
        viewedNumText.setText(UserUtils.followNumFormat(viewedNum));
        durationText.setText(duration);

        if(isLive) {
            durationDescText2.setVisibility(View.VISIBLE);
            fixText.setVisibility(View.VISIBLE);
            durationDescText1.setText(context.getResources().getString(R.string.paid_live_duration));
        } else {
            // GONE removes the second description line from the layout, while INVISIBLE keeps the
            // space of fixText so nothing around it shifts.
            durationDescText2.setVisibility(View.GONE);
            fixText.setVisibility(View.INVISIBLE);
            durationDescText1.setText(context.getResources().getString(R.string.paid_replay_duration));
        }
        loadAvatar(avatarUrl, coverUrl);
    }

    @Override
    public void onClick(View view) {
        if(view == payButton) {
            if(UserSession.getInstance().isMemberValid()) {
                if(context instanceof Activity) {
                    LoginGuideDialog.showLoginGuide((Activity) context, "");
                }
                return;
            }
            // Pay taps less than 500 ms apart are dropped. Say a tap at 1000 ms gets through; a
            // tap at 1300 ms has a gap of 300 and is ignored without updating lastClickTime. A tap
            // at 1600 ms then has a gap of 600 and passes.
            long currentMilliTimestamp = SystemClock.uptimeMillis();
            long gap = Math.abs(currentMilliTimestamp - lastClickTime);
            if (gap < 500) {
                return;
            }
            lastClickTime = SystemClock.uptimeMillis();
            if (listener != null) {
                listener.onPay();
            }
        } else if(view == closeButton) {
            // After dismissing, the close button reports onClose(false), while onKey reports
            // onClose(true) for the back key.
            dismiss();
            if(listener != null) {
                listener.onClose(false);
            }
        }
    }

    public interface PaidLiveBroadcastListener {
        void onPay();

        /**
         * @param isBackBtnClick true 为由点击返回键关闭；false 为点击关闭按钮关闭
         */
        void onClose(boolean isBackBtnClick);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the dialog's default back handling does not run
        // as well. Every other key returns false.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            if(listener != null) {
                listener.onClose(true);
            }
            return true;
        }
        return false;
    }

    /**
     * Refreshes only the duration and the viewer count; labels and images are left alone.
     */
    public void updateViewInfo(String time, int viewNum) {
        durationText.setText(time);
        viewedNumText.setText(UserUtils.followNumFormat(viewNum));
    }

    @Override
    public void show() {
        super.show();
    }
}
