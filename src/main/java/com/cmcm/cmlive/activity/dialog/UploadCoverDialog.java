/*
 * Shows a non-cancelable, fixed-height dialog that asks the user to pick and upload a cover image
 * before a countdown runs out, with a rule page in a WebView that is flipped in and out by a
 * Y-rotation animation. setUploadInfo has to run before the first show(), because onCreate builds
 * the views from message and vid once. On confirm, pickCover launches an image-pick intent. The
 * crop callbacks c(Uri) and a(Uri) then call uploadCover, which hands a bitmap to
 * UploadAvatarPresenter. Its result comes back in onUpdateResult, which reports the new cover URL
 * to clickListener, posts an UploadRefreshRunnable and sends an UploadCoverInLiveMsg.
 */
package com.cmcm.cmlive.activity.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import cover.upload.dialog.ui.callback.HideRuleAnimationListener;
import cover.upload.dialog.ui.callback.ShowRuleAnimationListener;
import cover.upload.dialog.ui.callback.RuleWebChromeClient;
import cover.upload.dialog.ui.callback.RuleWebViewClient;
import cover.upload.dialog.ui.callback.CountDownFinishListener;
import cover.upload.dialog.ui.callback.UploadRefreshRunnable;

import com.cm.common.http.HttpManager;
import com.cm.common.run.MainThreadHandler;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.ToastUtils;
import com.cmcm.cmlive.activity.UploadCoverInLiveMsg;
import com.cmcm.cmlive.activity.UploadCoverLiveMessage;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.JsInterfaceBase;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.livesdk.R;
import com.cmcm.user.login.presenter.UploadAvatarPresenter;
import com.cmcm.util.MyCountDownTimer;
import com.cmcm.util.PermissionUtil;
import com.cmcm.util.YRotationAnimator;
import com.cmcm.view.RoundRectImageView;
import com.cmcm.view.RoundRectWebView;
import com.live.security.util.MemoryDialog;
import com.ralviria.recordlib.service.util.LogHelper;

import org.nordaza.android.library.BitmapUtil;
import org.nordaza.android.library.CompressImageUtils;
import org.nordaza.android.library.CropHandler;
import org.nordaza.android.library.CropHelper;
import org.nordaza.android.library.CropParams;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadCoverDialog extends MemoryDialog implements CropHandler, UploadAvatarPresenter.OnUpdateAvatarListener {
    public ProgressBar mProgress;
    public ConstraintLayout mRootView;
    public Activity mContext;
    public Button confirmButton, closeButton;
    public RoundRectImageView coverImage;
    public TextView mUploadDesc, minuteText, secondText, ruleText, titleText;
    /**
     * Null whenever no countdown runs; startCountDownWithListener and cancelCountDown keep at most
     * one timer alive through this field.
     */
    public MyCountDownTimer countDownTimer;
    public UploadAvatarPresenter mPresenter = null;

    public YRotationAnimator hideRuleAnimator;
    public YRotationAnimator showRuleAnimator;
    public RoundRectWebView webView;
    public ImageView webBack;
    public JsInterfaceBase jsInterface;
    public RelativeLayout ruleLayout;
    public ConstraintLayout uploadRoot;

    // data
    public UploadCoverLiveMessage message;

    public UploadCoverManager.onUploadCoverDialogClickListener clickListener;
    /**
     * Created in onCreate, so pickCover, c(Uri) and Se() depend on the dialog having been shown
     * first.
     */
    public CropParams cropParams;
    /**
     * Defaults to 1 until setUploadInfo replaces it, and is passed unchanged to the presenter with
     * every upload.
     */
    public int type = 1;
    public String vid;

    public UploadCoverDialog(@NonNull Activity context) {
        super(context, R.style.christmasResultDialog);
        mContext = context;
    }

    /**
     * Static accessors that each read one field of the given dialog; none of them checks for null,
     * so a null dialog throws NullPointerException.
     */
    public static void cancelCountDownFor(UploadCoverDialog dialog) {
        dialog.cancelCountDown();
    }

    public static Activity contextOf(UploadCoverDialog dialog) {
        return dialog.mContext;
    }

    public static String vidOf(UploadCoverDialog dialog) {
        return dialog.vid;
    }

    public static RelativeLayout ruleLayoutOf(UploadCoverDialog dialog) {
        return dialog.ruleLayout;
    }

    public static ConstraintLayout uploadRootOf(UploadCoverDialog dialog) {
        return dialog.uploadRoot;
    }

    public static ImageView webBackOf(UploadCoverDialog dialog) {
        return dialog.webBack;
    }

    public static ProgressBar progressOf(UploadCoverDialog dialog) {
        return dialog.mProgress;
    }

    public static TextView minuteTextOf(UploadCoverDialog dialog) {
        return dialog.minuteText;
    }

    public static TextView secondTextOf(UploadCoverDialog dialog) {
        return dialog.secondText;
    }

    public static UploadCoverManager.onUploadCoverDialogClickListener clickListenerOf(UploadCoverDialog dialog) {
        return dialog.clickListener;
    }

    /**
     * With both cancel flags off, neither back nor an outside touch closes the dialog.
     * requestWindowFeature is called here because Android requires window features before content
     * is set, which happens later in onCreate.
     */
    public static UploadCoverDialog newInstance(Activity context) {
        UploadCoverDialog dialog = new UploadCoverDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    /**
     * Values are read only when onCreate first builds the views, so calling this after the dialog
     * is shown does not refresh the text, countdown or rule URL.
     */
    public void setUploadInfo(int type, String vid, UploadCoverLiveMessage message) {
        this.type = type;
        this.vid = vid;
        this.message = message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upload_cover);
        cropParams = new CropParams(ApplicationDelegate.getApplication());
        mPresenter = new UploadAvatarPresenter(mContext, this);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Width follows the content, while height is pinned to 479dp converted to pixels for
            // the current screen density.
            lp.height = DimenUtils.dp2px(479.0F);
            dialogWindow.setWindowAnimations(R.style.anchor_dialog_anim);
            dialogWindow.setAttributes(lp);
        }

        initView();
    }

    /**
     * CropHelper.rbb() is called both when no intent comes back and when launching it through the
     * storage-permission helper throws, so each failed attempt ends the same way.
     */
    public final void pickCover() {
        cropParams.sbb();
        cropParams.dP = true;
        cropParams.hle = CompressImageUtils.obb();
        final Intent pickIntent = CropHelper.b(cropParams);
        if (pickIntent != null) {
            try {
                PermissionUtil.startActivityWithPermissions(mContext, pickIntent, PermissionUtil.storagePermissions, null, 127);
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.d("IMG_PICK", "UpLivePrepareFragment onEditCoverClick e = " + e.toString());
                CropHelper.rbb();
            }
        } else {
            CropHelper.rbb();
        }
    }

    public final void initView() {
        confirmButton = findViewById(R.id.upload_confirm);
        confirmButton.setOnClickListener(view -> {
            // Report codes are act 2 plus a button id: 2 for confirm here, 1 for the rule link,
            // and 3 with status 2 for close.
            UploadCoverReport.reportAction(vid, 2, 2, 0);
            pickCover();
        });

        coverImage = findViewById(R.id.upload_cover);
        mUploadDesc = findViewById(R.id.upload_desc);
        minuteText = findViewById(R.id.upload_time_min);
        secondText = findViewById(R.id.upload_time_sec);
        ruleText = findViewById(R.id.upload_rule);
        uploadRoot = findViewById(R.id.upload_root);
        titleText = findViewById(R.id.upload_title);
        mRootView = findViewById(R.id.root_view);
        closeButton = findViewById(R.id.upload_close);
        initWebView();

        ruleText.setOnClickListener(view -> {
            showRule();
            UploadCoverReport.reportAction(vid, 2, 1, 0);
        });
        closeButton.setOnClickListener(view -> {
            // The dialog does not dismiss itself here; closing is left to the listener, and with
            // no listener set the tap does nothing and nothing is reported.
            if (clickListener != null) {
                clickListener.onDialogClose(true);
                UploadCoverReport.reportAction(vid, 2, 3, 2);
            }
        });

        // A null message leaves the layout defaults and starts no countdown.
        if (message != null) {
            titleText.setText(message.getTitle());
            ruleText.setText(message.getRule_text());
            mUploadDesc.setText(message.getContent());
            coverImage.displayImage(message.getImage(), 0);

            // The countdown value is in seconds; startCountDownWithListener multiplies it by 1000.
            startCountDown(Long.valueOf(message.getCountdown()));
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView() {
        ruleLayout = findViewById(R.id.upload_rule_layout);
        ruleLayout.setBackgroundResource(R.drawable.transparent_drawable);
        webView = findViewById(R.id.upload_web);
        mProgress = findViewById(R.id.upload_progress);
        webBack = findViewById(R.id.web_back);

        // Eight equal 10dp radii, so every corner of the WebView is rounded by the same amount.
        float[] radiusArray = new float[]{DimenUtils.dp2px(10.0F), DimenUtils.dp2px(10.0F), DimenUtils.dp2px(10.0F), DimenUtils.dp2px(10.0F),
                DimenUtils.dp2px(10.0F), DimenUtils.dp2px(10.0F), DimenUtils.dp2px(10.0F), DimenUtils.dp2px(10.0F)};
        webView.setRadiusArray(radiusArray);

        // 添加js交互接口类，并起别名 android
        if (mContext != null) {
            // The interface is only registered when an Activity is present; the view and chrome
            // clients below get this dialog whether or not it is.
            jsInterface = CalvaTraClient.getInstance().getLiveInterface().getJsInterface(mContext, webView);
            webView.addJavascriptInterface(jsInterface, "android");
        }

        webView.setWebViewClient(new RuleWebViewClient(this));
        webView.setWebChromeClient(new RuleWebChromeClient(this));

        // The rule page is loaded up front so it is ready before the first flip; showRule loads it
        // again on each open.
        if (message != null && !TextUtils.isEmpty(message.getRule_link())) {
            webView.loadUrl(message.getRule_link());
        }

        webBack.setOnClickListener(v -> hideRule());
    }

    /**
     * Returns early when initWebView has not run yet. ruleLayout is hidden before the rotation
     * starts, and whatever changes after the animation is left to the ShowRuleAnimationListener
     * built with this dialog.
     */
    public final void showRule() {
        if (ruleLayout == null) {
            return;
        }

        if (message != null && !TextUtils.isEmpty(message.getRule_link())) {
            webView.loadUrl(message.getRule_link());
        }

        ruleLayout.setVisibility(View.GONE);
        // The animator is built once, at 500 ms with linear timing, and then reused for every
        // later open.
        if (showRuleAnimator == null) {
            showRuleAnimator = new YRotationAnimator();
            showRuleAnimator.setDuration(500);
            showRuleAnimator.setInterpolator(new LinearInterpolator());
            showRuleAnimator.setAnimationListener(new ShowRuleAnimationListener(this));
        }

        mRootView.startAnimation(showRuleAnimator);
    }

    /**
     * Unlike showRule this has no null guard, so it relies on initView having set mRootView; it is
     * reached from the web back button.
     */
    public final void hideRule() {
        if (hideRuleAnimator == null) {
            hideRuleAnimator = new YRotationAnimator();
            hideRuleAnimator.setDuration(500);
            hideRuleAnimator.setInterpolator(new LinearInterpolator());
            hideRuleAnimator.setAnimationListener(new HideRuleAnimationListener(this));
        }

        mRootView.startAnimation(hideRuleAnimator);
    }

    @Override
    public void O(String error) {
        ToastUtils.showToast(ApplicationDelegate.getApplication(), "Crop failed: " + error, Toast.LENGTH_LONG);
    }

    @Override
    public void onCancel() {
        ToastUtils.showToast(ApplicationDelegate.getApplication(), "Crop canceled!", Toast.LENGTH_LONG);
    }

    @Override
    public void c(Uri uri) {
        if (cropParams.hle) {
            return;
        }
        uploadCover(uri);
    }

    @Override
    public void a(Uri uri) {
        uploadCover(uri);
    }

    @Override
    public void onComplete() { }

    @Override
    public void onUpdateResult(int errorCode, Object response) {
        if (errorCode == 1 && response != null) {

            try {
                String resp = response.toString();
                JSONObject object = new JSONObject(resp);
                JSONObject dataObj = object.optJSONObject("data");
                if (dataObj != null) {
                    JSONObject userObj = dataObj.optJSONObject("user");
                    if (userObj != null) {
                        // optString returns an empty string when "cover" is missing, so the
                        // listener can receive "" rather than null.
                        String coverurl = userObj.optString("cover");
                        if (clickListener != null) {
                            clickListener.onCoverChanged(coverurl);
                        }
                    }
                }
            } catch (JSONException e) {
                // A malformed response only logs the stack trace; the refresh and the server
                // message below still go out.
                e.printStackTrace();
            }

            MainThreadHandler.runOnUiThread(new UploadRefreshRunnable(this));
            // The response callback is empty, so the outcome of this request is ignored.
            UploadCoverInLiveMsg uploadCoverMessage = new UploadCoverInLiveMsg((responseCode, baseResponse) -> {
            }, vid);
            HttpManager.getInstance().send(uploadCoverMessage);
        }
    }

    /**
     * The presenter was built in onCreate with this dialog as its listener, so the upload result
     * arrives in onUpdateResult.
     */
    public final void uploadCover(Uri uri) {
        Bitmap bitmap = BitmapUtil.e(ApplicationDelegate.getApplication(), uri);
        mPresenter.setCoverImage(bitmap, type);
    }

    @Override
    public CropParams Se() {
        return cropParams;
    }

    @Override
    public void a(Intent intent, int requestCode) {
        mContext.startActivityForResult(intent, requestCode);
    }

    public final void startCountDown(final Long countDownValue) {
        startCountDownWithListener(countDownValue, new CountDownFinishListener(this));
    }

    public final void cancelCountDown() {
        if (null != countDownTimer) {
            // The listener is detached before cancel so that no finish callback fires for a timer
            // being discarded; calling this twice is harmless because the field is then null.
            countDownTimer.setListener(null);
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public final void startCountDownWithListener(final Long countDownValue, MyCountDownTimer.CountDownLitener l) {
        // Any running timer is cancelled first. A value of 90 gives a 90 000 ms timer that ticks
        // every 1000 ms.
        cancelCountDown();
        countDownTimer = new MyCountDownTimer(countDownValue * 1000, 1000);
        countDownTimer.setListener(l);
        countDownTimer.start();
    }

    public void setClickListener(UploadCoverManager.onUploadCoverDialogClickListener clickListener) {
        // Receives both the cover-changed and the close events from this dialog.
        this.clickListener = clickListener;
    }
}
