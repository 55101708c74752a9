/*
 * A modal dialog that asks the user to pick, crop and upload a cover image, either under a
 * countdown or without one, and can flip over to a web page of rules. Call setUploadInfo and
 * setCallback before the first show, because onCreate builds the crop params and upload presenter
 * and then runs initView, which reads the live message once to fill the views and choose the
 * layout. Confirm starts the picker through the activity. The crop library then returns the image
 * through onPhotoCropped or onCompressed, and cropImage hands a decoded bitmap to
 * AvatarUploadPresenter. That presenter reports back through onUploadResult, which notifies the
 * callback, updates the UI on the main thread and sends a SetLiveCoverRequest. The rule and back
 * flips rotate rootView while cross-fading the upload panel and the rule layout.
 */
package com.app.live.activity.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.common.http.HttpManager;
import com.app.live.activity.UploadCoverLiveMessage;
import com.app.livesdk.JsInterfaceBase;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.util.MyCountDownTimer;
import com.app.util.PermissionUtil;
import com.app.util.YRotationAnimator;
import com.app.view.RoundRectImageView;
import com.app.view.RoundRectWebView;
import com.ralviria.recordlib.service.util.LogHelper;

import app.account.avatar.AvatarUploadPresenter;
import app.dialog.ManagedDialog;
import app.live.request.SetLiveCoverRequest;
import live.emotion.EmotionStatLogger;
import live.emotion.UploadCoverPresenter;
import app.context.AppState;
import app.net.callback.DensityUtil;
import app.common.thread.MainThreadExecutor;
import app.live.config.ToastUtils;

import l.c.a.a.PhotoCropBitmapUtil;
import l.c.a.a.PhotoCropCompressSwitch;
import l.c.a.a.PhotoCropHandler;
import l.c.a.a.PhotoCropHelper;
import l.c.a.a.PhotoCropParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the crop library's handler, supplying the context, params and intent launching and
 * receiving crop results, and as the presenter's view receiving upload results.
 */
public class UploadCoverDialog extends ManagedDialog implements PhotoCropHandler, AvatarUploadPresenter.UploadView {
    public ConstraintLayout rootView;
    public Button confirmButton;
    public RoundRectImageView coverImage;
    public TextView descText;
    public TextView minuteText;
    public TextView secondText;
    public TextView ruleText;
    public ConstraintLayout uploadRoot;
    public TextView titleText;
    public Button closeButton;
    public ImageView closeDialogView;
    public View countdownView;
    /**
     * Created in onCreate, so it is null until the dialog has been shown once.
     */
    public AvatarUploadPresenter cropper = null;
    /**
     * Holds at most one running timer: startTimer replaces it and cancelCountDown clears it.
     */
    public MyCountDownTimer countDownTimer;
    public Activity activity;
    public PhotoCropParams cropParams;
    /**
     * Passed unchanged to uploadCover; stays 1 unless setUploadInfo changes it.
     */
    public int cropMode = 1;
    /**
     * Copied from the message type in initView and used as the last stat argument; stays 0 when no
     * message was set.
     */
    public int coverType = 0;
    public String sourceId;
    public UploadCoverPresenter.UploadCoverListener callback;
    public UploadCoverLiveMessage liveMessage;
    public RelativeLayout ruleLayout;
    public RoundRectWebView webView;
    public ProgressBar progressBar;
    public ImageView webBack;
    public View loadingLayout;
    /**
     * Both flip animators are created on first use, reused on later flips and cancelled in
     * dismiss.
     */
    public YRotationAnimator ruleAnimator;
    public YRotationAnimator backAnimator;

    /**
     * Back and outside taps cannot cancel the dialog, so it closes only through its own controls
     * or flows. The no-title feature is requested here because Android needs it before
     * setContentView, which runs later in onCreate.
     */
    public static UploadCoverDialog newInstance(Activity activity) {
        UploadCoverDialog dialog = new UploadCoverDialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public UploadCoverDialog(@NonNull Activity activity) {
        super(activity, R.style.christmasResultDialog);
        this.activity = activity;
    }

    /**
     * Must run before the first show: initView reads these values once, and later calls do not
     * refresh the views or restart the countdown.
     */
    public void setUploadInfo(int cropMode, String sourceId, UploadCoverLiveMessage liveMessage) {
        this.cropMode = cropMode;
        this.sourceId = sourceId;
        this.liveMessage = liveMessage;
    }

    public void setCallback(UploadCoverPresenter.UploadCoverListener callback) {
        this.callback = callback;
    }

    /**
     * Called from onCreate after setContentView; before that, findViewById would return null.
     */
    public final void initView() {
        this.confirmButton = (Button)this.findViewById(R.id.upload_confirm);
        this.coverImage = (RoundRectImageView)this.findViewById(R.id.upload_cover);
        this.descText = (TextView)this.findViewById(R.id.upload_desc);
        this.minuteText = (TextView)this.findViewById(R.id.upload_time_min);
        this.secondText = (TextView)this.findViewById(R.id.upload_time_sec);
        this.ruleText = (TextView)this.findViewById(R.id.upload_rule);
        this.uploadRoot = (ConstraintLayout)this.findViewById(R.id.upload_root);
        this.titleText = (TextView)this.findViewById(R.id.upload_title);
        this.rootView = (ConstraintLayout)this.findViewById(R.id.root_view);
        this.closeButton = (Button)this.findViewById(R.id.upload_close);
        this.closeDialogView = (ImageView)this.findViewById(R.id.close_dialog);
        this.countdownView = this.findViewById(R.id.upload_countdown);
        this.loadingLayout = this.findViewById(R.id.loading_layout);
        // Runs before the message is applied, so the rule layout and web view are bound by the
        // time the message fills the views.
        this.initWebView();
        if (this.liveMessage != null) {
            this.titleText.setText(this.liveMessage.getTitle());
            this.ruleText.setText(this.liveMessage.getRule_text());
            this.descText.setText(this.liveMessage.getContent());
            this.coverImage.displayImage(this.liveMessage.getImage(), R.drawable.defaultpic);
            this.coverType = this.liveMessage.getType();
            // Reached only with a non-null message, which setTypeLayout relies on when it reads
            // the countdown.
            this.setTypeLayout(this.liveMessage.getType());
        }

        this.confirmButton.setOnClickListener((view) -> {
            this.onConfirmClick(view);
        });
        this.ruleText.setOnClickListener((view) -> {
            this.onRuleClick(view);
        });
        this.closeButton.setOnClickListener((view) -> {
            this.onCloseClick(view);
        });
        // The X icon, shown only in type 2, logs and then dismisses directly. The close button, by
        // contrast, only notifies the callback.
        this.closeDialogView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EmotionStatLogger.report(UploadCoverDialog.this.sourceId, 2, 4, 0, 2);
                UploadCoverDialog.this.dismiss();
            }
        });
    }

    /**
     * The null check lets cropImage and upload results call this safely even if the layout view is
     * missing.
     */
    public final void setLoadingVisible(boolean visible) {
        if (this.loadingLayout != null) {
            this.loadingLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public final void initWebView() {
        this.ruleLayout = (RelativeLayout)this.findViewById(R.id.upload_rule_layout);
        this.ruleLayout.setBackgroundResource(R.drawable.transparent_drawable);
        this.webView = (RoundRectWebView)this.findViewById(R.id.upload_web);
        this.progressBar = (ProgressBar)this.findViewById(R.id.upload_progress);
        this.webBack = (ImageView)this.findViewById(R.id.web_back);
        // Converts 10dp to pixels for the screen density and puts that value in all eight slots of
        // the radius array.
        int radiusPx = DensityUtil.dpToPx(10.0F);
        float radius = (float)radiusPx;
        this.webView.setRadiusArray(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        JsInterfaceBase jsInterface;
        // The bridge is registered under the name "android" only when an activity exists, because
        // the SDK builds it from that activity.
        if (this.activity != null) {
            jsInterface = LinkliveSDK.getInstance().getCalvaTraInterface().getJsInterface(this.activity, this.webView);
            this.webView.addJavascriptInterface(jsInterface, "android");
        }

        this.webView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Hides the progress bar once any page finishes loading; nothing in this class shows
            // it again.
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (UploadCoverDialog.this.progressBar != null) {
                    UploadCoverDialog.this.progressBar.setVisibility(View.GONE);
                }

            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient() {
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        // Preloads the rule page so it is ready before the first flip; showRulePage loads it again
        // on each flip.
        if (this.liveMessage != null && !TextUtils.isEmpty(this.liveMessage.getRule_link())) {
            this.webView.loadUrl(this.liveMessage.getRule_link());
        }

        this.webBack.setOnClickListener((view) -> {
            this.onWebBackClick(view);
        });
    }

    /**
     * Type 1 shows the close button and countdown, hides the X icon and starts the timer from the
     * message's countdown in seconds. Type 2 shows only the X icon and starts no timer. Any other
     * value leaves the views as the layout defines them.
     */
    public final void setTypeLayout(int type) {
        if (type == 1) {
            this.closeButton.setVisibility(View.VISIBLE);
            this.countdownView.setVisibility(View.VISIBLE);
            this.closeDialogView.setVisibility(View.GONE);
            this.startCountDown((long)this.liveMessage.getCountdown());
        } else if (type == 2) {
            this.closeButton.setVisibility(View.GONE);
            this.countdownView.setVisibility(View.GONE);
            this.closeDialogView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Each tick splits the formatted time on ":" and writes the first part to the minute view and
     * the second part to the second view, so the formatted text must contain a colon.
     */
    public final void startCountDown(Long seconds) {
        this.startTimer(seconds, new MyCountDownTimer.CountDownLitener() {
            public void onTick(long millisUntilFinished) {
                if (UploadCoverDialog.this.minuteText != null && UploadCoverDialog.this.secondText != null) {
                    String[] parts = MyCountDownTimer.formatTimeOneMin3(millisUntilFinished).split(":");
                    UploadCoverDialog.this.minuteText.setText(parts[0]);
                    UploadCoverDialog.this.secondText.setText(parts[1]);
                }

            }

            // When time runs out, the display reads 00:00 and the callback gets
            // onUploadFinished(false). The dialog does not dismiss itself here, so the callback
            // decides what happens next.
            public void onFinish() {
                UploadCoverDialog.this.cancelCountDown();
                if (UploadCoverDialog.this.minuteText != null && UploadCoverDialog.this.secondText != null) {
                    UploadCoverDialog.this.minuteText.setText("00");
                    UploadCoverDialog.this.secondText.setText("00");
                }

                if (UploadCoverDialog.this.callback != null) {
                    UploadCoverDialog.this.callback.onUploadFinished(false);
                }

            }
        });
    }

    /**
     * Detaches the listener before cancelling, so the old listener is no longer attached, then
     * drops the reference so the next startTimer builds a fresh timer.
     */
    public final void cancelCountDown() {
        if (this.countDownTimer != null) {
            this.countDownTimer.setCountDownListener(null);
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }

    }

    /**
     * Cancels any running timer first so two never tick together. The timer then runs seconds ×
     * 1000 ms with a tick every 1000 ms; for example, 90 seconds gives 90000 ms and about 90
     * ticks. A null argument would throw when it is unboxed.
     */
    public final void startTimer(Long seconds, MyCountDownTimer.CountDownLitener listener) {
        this.cancelCountDown();
        this.countDownTimer = new MyCountDownTimer(seconds * 1000L, 1000L);
        this.countDownTimer.setCountDownListener(listener);
        this.countDownTimer.start();
    }

    /**
     * The content view must be set before initView looks up views. The crop params use the
     * application context, and the presenter gets the activity and this dialog as its view.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_upload_cover);
        this.cropParams = new PhotoCropParams(AppState.getApplication());
        this.cropper = new AvatarUploadPresenter(this.activity, this);
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.CENTER;
            attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setWindowAnimations(R.style.anchor_dialog_anim);
            window.setAttributes(attributes);
        }

        this.initView();
    }

    /**
     * Cancelling the timer stops a later finish from calling onUploadFinished(false) after the
     * dialog has closed; the flip animators are stopped as well.
     */
    public void dismiss() {
        super.dismiss();
        this.cancelCountDown();
        if (this.ruleAnimator != null) {
            this.ruleAnimator.cancel();
        }

        if (this.backAnimator != null) {
            this.backAnimator.cancel();
        }

    }

    public void onPhotoCropped(Uri uri) {
        // With compression on, the image arrives through onCompressed instead.
        if (!this.cropParams.compressEnabled) {
            this.cropImage(uri);
        }

    }

    /**
     * Reached only when compression was enabled for this pick; the image then goes through the
     * same upload path.
     */
    public void onCompressed(Uri uri) {
        this.cropImage(uri);
    }

    /**
     * The final argument 1 is the toast duration flag passed to ToastUtils, as in the failure
     * toasts below.
     */
    public void onCancel() {
        ToastUtils.showToastFromText(AppState.getApplication(), "Crop canceled!", 1);
    }

    public void onFailed(String message) {
        ToastUtils.showToastFromText(AppState.getApplication(), "Crop failed: " + message, 1);
    }

    @Override
    public void onUploadFinished() {
    }

    /**
     * Success requires result 1 and non-null data. The text of data is parsed as JSON, and
     * data.user.cover goes to the callback; optString yields "" when cover is absent. A parse
     * error or a missing object skips only the callback, and the success UI and request below
     * still run.
     */
    @Override
    public void onUploadResult(int result, Object data) {
        if (result == 1 && data != null) {
            try {
                JSONObject dataObject = (new JSONObject(data.toString())).optJSONObject("data");
                if (dataObject != null) {
                    JSONObject user = dataObject.optJSONObject("user");
                    if (user != null) {
                        String cover = user.optString("cover");
                        if (this.callback != null) {
                            this.callback.onCoverUploaded(cover);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Posted to the main thread so the views are touched there, whichever thread delivered
            // the result. The timer is cancelled before dismissing so it cannot fire afterward.
            MainThreadExecutor.post(new Runnable() {
                public void run() {
                    setLoadingVisible(false);
                    cancelCountDown();
                    ToastUtils.showToastFromRes(activity, R.string.rating_feedback_success, 0);
                    EmotionStatLogger.report(sourceId, 3, 0, 1, coverType);
                    dismiss();
                }
            });
            // Tells the server to use the new cover for this source; the response is ignored.
            SetLiveCoverRequest request = new SetLiveCoverRequest((code, response) -> {}, this.sourceId);
            HttpManager.getInstance().send(request);
        } else {
            MainThreadExecutor.post(new Runnable() {
                public void run() {
                    setLoadingVisible(false);
                    ToastUtils.showToastFromText(AppState.getApplication(), "Upload failed!", 1);
                }
            });
        }

    }

    public Activity getCropContext() {
        return this.activity;
    }

    /**
     * The intent is started from the activity, so its result is returned to the activity, not to
     * this dialog.
     */
    public void handleIntent(Intent intent, int requestCode) {
        this.activity.startActivityForResult(intent, requestCode);
    }

    public PhotoCropParams getCropParams() {
        return this.cropParams;
    }

    /**
     * Shows the loading view before decoding the image on the calling thread; onUploadResult hides
     * it again in both outcomes.
     */
    public final void cropImage(Uri uri) {
        this.setLoadingVisible(true);
        Bitmap bitmap = PhotoCropBitmapUtil.decodeUriAsBitmap(AppState.getApplication(), uri);
        this.cropper.uploadCover(bitmap, this.cropMode);
    }

    /**
     * By the time the window gains focus the upload panel has been measured, so the window height
     * is pinned to that measured height instead of wrapping content. This runs again on every
     * focus gain, for example when the user returns from the picker.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && this.uploadRoot != null) {
            int measuredHeight = this.uploadRoot.getMeasuredHeight();
            Window window = this.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.gravity = Gravity.CENTER;
                attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
                attributes.height = measuredHeight;
                window.setWindowAnimations(R.style.anchor_dialog_anim);
                window.setAttributes(attributes);
            }
        }

    }

    /**
     * Logs the tap with the current cover type before opening the picker.
     */
    private void onConfirmClick(View view) {
        EmotionStatLogger.report(this.sourceId, 2, 2, 0, this.coverType);
        this.pickImage();
    }

    private void onRuleClick(View view) {
        this.showRulePage();
        EmotionStatLogger.report(this.sourceId, 2, 1, 0, this.coverType);
    }

    /**
     * Only notifies the callback with true and does not dismiss the dialog itself; the stat is
     * reported only when a callback is set.
     */
    private void onCloseClick(View view) {
        if (this.callback != null) {
            this.callback.onUploadFinished(true);
            EmotionStatLogger.report(this.sourceId, 2, 3, 2, 1);
        }

    }

    /**
     * Reloads the rule URL on every flip. The rule layout is hidden first, so its fade-out is not
     * visible, and rootView then rotates for 500 ms.
     */
    public final void showRulePage() {
        if (this.ruleLayout != null) {
            if (this.liveMessage != null && !TextUtils.isEmpty(this.liveMessage.getRule_link())) {
                this.webView.loadUrl(this.liveMessage.getRule_link());
            }

            this.ruleLayout.setVisibility(View.GONE);
            if (this.ruleAnimator == null) {
                this.ruleAnimator = new YRotationAnimator();
                this.ruleAnimator.setDuration(500L);
                this.ruleAnimator.setInterpolator(new LinearInterpolator());
                this.ruleAnimator.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                        // Fade-out and fade-in each last 250 ms and run one after the other, so
                        // the views are swapped about halfway through the 500 ms rotation.
                        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(UploadCoverDialog.this.ruleLayout, View.ALPHA, new float[]{1.0F, 0.0F});
                        fadeOut.setDuration(250L);
                        fadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                float value = (Float)valueAnimator.getAnimatedValue();
                                // With a float evaluator the last frame gives exactly 1 + 1 × (0 −
                                // 1) = 0, so this swap runs on the final frame of the fade-out.
                                // That is when the upload panel is hidden and the rule layout and
                                // back button appear.
                                if (value == 0.0F && UploadCoverDialog.this.uploadRoot != null && UploadCoverDialog.this.ruleLayout != null) {
                                    UploadCoverDialog.this.uploadRoot.setVisibility(View.GONE);
                                    UploadCoverDialog.this.ruleLayout.setVisibility(View.VISIBLE);
                                    UploadCoverDialog.this.webBack.setVisibility(View.VISIBLE);
                                }

                            }
                        });
                        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(UploadCoverDialog.this.ruleLayout, View.ALPHA, new float[]{0.0F, 1.0F});
                        fadeIn.setDuration(250L);
                        AnimatorSet set = new AnimatorSet();
                        set.playSequentially(new Animator[]{fadeOut, fadeIn});
                        set.start();
                    }

                    public void onAnimationEnd(Animation animation) {
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }

            this.rootView.startAnimation(this.ruleAnimator);
        }
    }

    private void onWebBackClick(View view) {
        this.showMainPage();
    }

    /**
     * Reverses the flip: the rule layout fades out for 250 ms, then the upload panel fades in for
     * 250 ms, during a 500 ms rotation of rootView.
     */
    public final void showMainPage() {
        if (this.backAnimator == null) {
            this.backAnimator = new YRotationAnimator();
            this.backAnimator.setDuration(500L);
            this.backAnimator.setInterpolator(new LinearInterpolator());
            this.backAnimator.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                    ObjectAnimator fadeIn = ObjectAnimator.ofFloat(UploadCoverDialog.this.uploadRoot, View.ALPHA, new float[]{0.0F, 1.0F});
                    fadeIn.setDuration(250L);
                    fadeIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        }
                    });
                    ObjectAnimator fadeOut = ObjectAnimator.ofFloat(UploadCoverDialog.this.ruleLayout, View.ALPHA, new float[]{1.0F, 0.0F});
                    fadeOut.setDuration(250L);
                    fadeOut.addListener(new AnimatorListenerAdapter() {
                        // The visibility swap waits for the fade-out to end, so the rule layout
                        // stays in place until it has fully faded.
                        public void onAnimationEnd(Animator animator) {
                            if (UploadCoverDialog.this.uploadRoot != null && UploadCoverDialog.this.ruleLayout != null) {
                                UploadCoverDialog.this.uploadRoot.setVisibility(View.VISIBLE);
                                UploadCoverDialog.this.ruleLayout.setVisibility(View.GONE);
                            }

                        }
                    });
                    AnimatorSet set = new AnimatorSet();
                    set.playSequentially(new Animator[]{fadeOut, fadeIn});
                    set.start();
                }

                public void onAnimationEnd(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        this.rootView.startAnimation(this.backAnimator);
    }

    /**
     * Each pick gets a fresh output URI and has cropping turned on. The compression switch is read
     * at this point, and it decides whether onPhotoCropped or onCompressed delivers the image.
     */
    public final void pickImage() {
        this.cropParams.renewUri();
        this.cropParams.cropEnabled = true;
        this.cropParams.compressEnabled = PhotoCropCompressSwitch.isCompress();
        Intent intent = PhotoCropHelper.buildPickIntent(this.cropParams);
        if (intent != null) {
            try {
                // Launches the picker only after storage permission is checked, using the pick
                // request code. A null intent or any exception here is reported to the crop helper
                // as a failed start.
                PermissionUtil.checkPermissionForResult(this.activity, intent, PermissionUtil.PERMISSIONS_STORAGE, null, org.nordaza.android.library.CropHelper.REQUEST_PICK);
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.d("IMG_PICK", "UploadCoverDialog toEditImage e = " + e.toString());
                PhotoCropHelper.onPickerStartFailed();
            }
        } else {
            PhotoCropHelper.onPickerStartFailed();
        }

    }
}
