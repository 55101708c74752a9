/*
 * Shows a promotional dialog built from WelvarexAdParams, with a guide image, a close icon, detail
 * and download buttons, and an opt-in toggle stored in ConfigPrefs. newInstance attaches the data
 * and callback before the dialog is shown, and that order is required because onCreate reads
 * surpriseData straight away through initView. After the views are set up, onCreate sends a
 * WelvarexDownloadRequest through HttpManager, whose result nothing in this class reads. Detail
 * and download clicks dismiss the dialog and then either hand the params to the callback or open
 * an H5 page.
 */
package com.app.live.welvarex;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.common.http.HttpManager;
import com.app.livesdk.R;
import com.app.notification.ActivityAct;
import com.app.view.FrescoImageWarpper;
import com.app.view.LowMemImageView;

import app.welvarex.ad.WelvarexAdCallback;
import app.welvarex.ad.WelvarexAdParams;
import app.welvarex.ad.WelvarexDownloadRequest;
import app.net.callback.DensityUtil;
import app.config.pref.ConfigPrefs;
import app.dialog.ManagedDialog;

public class WelvarexSurpriseDialog extends ManagedDialog implements View.OnClickListener {

    public FrescoImageWarpper webpImage;

    public TextView tipTv;

    public LowMemImageView closeImg;
    public LowMemImageView enableImg;

    public TextView detailTv;

    public TextView downloadTv;

    /**
     * Starts as true, is replaced by the stored preference in initView, and is flipped on each
     * toggle tap.
     */
    public boolean checked = true;

    public WelvarexAdParams surpriseData;

    public Context context;

    public WelvarexAdCallback actionCallback;

    public WelvarexSurpriseDialog(@NonNull Context context) {
        super(context, R.style.NewAnchorUpLevelStyle);
        this.context = context;
    }

    public static WelvarexSurpriseDialog newInstance(Context context, WelvarexAdParams data, WelvarexAdCallback actionCallback) {
        WelvarexSurpriseDialog dialog = new WelvarexSurpriseDialog(context);
        dialog.surpriseData = data;
        dialog.actionCallback = actionCallback;

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // requestWindowFeature has to run before the content view is set, which happens later in
        // onCreate.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_welvarex_surprise);

        // set dialog size
        final Window window = getWindow();
        // Zero offsets and a WRAP_CONTENT size make the window exactly as large as the inflated
        // layout.
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        initView();

        requestSurpriseData();
    }

    public final boolean isTypeTwo() {
        if (surpriseData.getType() == 2)
            return true;
        else
            return false;
    }

    public final void initView() {
        // show webp data
        webpImage = findViewById(R.id.iv_webp);
        webpImage.displayImage(surpriseData.getGuideUri(), 0);

        // config listener
        closeImg = findViewById(R.id.iv_close);
        closeImg.setOnClickListener(this);

        detailTv = findViewById(R.id.txt_welvarex_detail);
        detailTv.setOnClickListener(this);
        downloadTv = findViewById(R.id.txt_welvarex_download);
        downloadTv.setOnClickListener(this);

        enableImg = findViewById(R.id.iv_enable);
        enableImg.setOnClickListener(this);
        tipTv = findViewById(R.id.txt_tip);
        tipTv.setOnClickListener(this);

        updateButtonStyle();

        // set checked
        boolean isAdEnable = ConfigPrefs.getInstance().isWelvarexAdEnable();
        // This sets the icon and the preference. The checked field starts from the saved value,
        // which onClick flips before passing it here.
        checked = isAdEnable;
        setChecked(isAdEnable);
    }

    public final void requestSurpriseData() {
        WelvarexDownloadRequest request = new WelvarexDownloadRequest(null);
        HttpManager.getInstance().send(request);
    }

    /**
     * Only type 2 changes the layout: the download button is hidden and the detail button alone is
     * widened to 267dp, with a selector background and white text. Other types keep the two
     * buttons from the layout file.
     */
    public final void updateButtonStyle() {
        if (isTypeTwo()) {
            downloadTv.setVisibility(View.GONE);
            detailTv.setBackgroundResource(R.drawable.start_up_live_btn_selector);
            ViewGroup.LayoutParams params = detailTv.getLayoutParams();
            params.width = DensityUtil.dpToPx(267.0f);
            detailTv.setLayoutParams(params);
            detailTv.setTextColor(Color.WHITE);
        }
    }

    /**
     * Every call also writes the preference, so initView rewrites the value it just read and each
     * toggle tap is saved immediately.
     */
    public final void setChecked(boolean checked) {
        enableImg.setImageResource(checked ? R.drawable.dialog_welvarex_bottom_unselected : R.drawable.dialog_welvarex_bottom_selected);
        ConfigPrefs.getInstance().setWelvarexAdEnable(checked);
    }

    @Override
    public void onClick(View v) {
        if (v == closeImg) {
            dismiss();
        } else if (v == detailTv) {
            // The dialog is dismissed first in both branches. When a callback is set, it receives
            // the params instead of the built-in H5 link being opened.
            dismiss();
            if (actionCallback != null) {
                actionCallback.onParamsReady(surpriseData);
            } else {
                // click learn more, show predefine H5 URL
                String url = surpriseData.getH5Link();
                ActivityAct.launchH5Activity(context, url, true);
            }
        } else if (v == downloadTv) {
            dismiss();
            // click download direct
            String url = surpriseData.getDownloadLink();
            ActivityAct.launchH5Activity(context, url, true);
        } else if (v == tipTv || v == enableImg) {
            checked = !checked;
            setChecked(checked);
        }
    }
}
