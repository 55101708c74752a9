/*
 * Shows a non-cancelable VIP customer-service dialog whose picture, texts and buttons depend on
 * the cloud-configured service style and on the error type passed in. onCreate inflates the
 * layout, initView looks up the views and wires clicks, and bindContent then fills them, so
 * bindContent depends on fields that initView sets. A click on the main button opens the H5 page
 * for style 2 and the feedback or VIP chat screen for other styles. The second button, shown only
 * for style 3, opens the H5 page. Every button closes the dialog.
 */
package com.torrovex.money.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.letter.view.chat.LetterChatAct;
import com.app.live.uicommon.R;
import com.app.live.utils.CommonsSDK;
import com.app.notification.ActivityAct;
import com.app.util.CloudConfigDefine;
import com.app.view.ServerFrescoImage;
import com.torrovex.money.RechargeBaseDialogFragment;

import app.context.AppState;
import app.dialog.ManagedDialog;

public class RechargeVIPServiceDialog extends ManagedDialog implements View.OnClickListener {

    public TextView okButton, cancelButton, titleView, contentView;
    public ServerFrescoImage headIcon;
    /**
     * Value 1 selects the first error text; any other value falls through to the alternative texts
     * in bindContent.
     */
    public int errorType = 0;

    /**
     * Null or empty makes openH5 do nothing, so H5 buttons then only close the dialog.
     */
    public String h5Url = null;


    public RechargeVIPServiceDialog(@NonNull Context context, int type, String url) {
        super(context, R.style.ContactDialog);
        errorType = type;
        h5Url = url;
    }

    /**
     * Style 5 goes to the feedback post screen and every other style to the VIP service chat; the
     * style here comes from RechargeBaseDialogFragment, not from the CloudConfigDefine value that
     * onClick reads.
     */
    public final void openFeedback() {
        Activity act = getOwnerActivity();
        // The owner activity may be unset or already closing, and in that case nothing is started.
        if ((null != act) && !act.isFinishing() && !act.isDestroyed()) {
            if (RechargeBaseDialogFragment.isServiceStyle5()) {
                AppState.getInstance().feedbackJumpToPost(act, 2, false);
            } else{
                LetterChatAct.startVipServiceChat(act, 8);
            }
        }
    }

    public final void openH5() {
        if (TextUtils.isEmpty(h5Url)){
            return;
        }
        Activity act = getOwnerActivity();
        if ((null != act) && !act.isFinishing() && !act.isDestroyed()) {
            ActivityAct.launchH5Activity(act, h5Url, false);
        }

    }

    /**
     * Must run after setContentView, because findViewById only finds views once the layout is
     * inflated.
     */
    public final void initView() {
        okButton = findViewById(R.id.ok_tv);
        okButton.setOnClickListener(this);

        cancelButton = findViewById(R.id.cancle_btn);
        cancelButton.setOnClickListener(this);

        ImageView closeIcon = findViewById(R.id.close_iv);
        closeIcon.setOnClickListener(this);

        headIcon = findViewById(R.id.head_icon);
        titleView = findViewById(R.id.title_tv);
        contentView = findViewById(R.id.content_tv);


        // With back and outside-touch cancelling off, the close icon, main button and second
        // button are the only ways out, and each one dismisses.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Only the height is forced to wrap content, so the window fits the inflated layout while
        // the width stays as the dialog style sets it.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);


    }

    /**
     * Styles 1 and 5 show one button, style 2 shows one H5 button, and style 3 shows both; any
     * other style leaves the layout's default texts and visibility untouched. Example: style 2
     * with errorType 1 shows the first error text, a newline, then the third.
     */
    public final void bindContent() {

        int styleOption = CloudConfigDefine.getServiceStyle();
        switch (styleOption) {
            case 1:
            case 5:
                //只有一个意向客服自营按钮
                headIcon.displayImageByTag(
                        CommonsSDK.isWelvarexFlavor() ? "welvarex_vipservice_dialog.png" : "vipservice_dialog.webp");
                titleView.setText(R.string.vip_service_title);
                if (errorType == 1) {
                    contentView.setText(R.string.vip_service_err1);
                } else {
                    contentView.setText(R.string.vip_service_err2);
                }
                okButton.setText(R.string.vip_service_exclusive);
                cancelButton.setVisibility(View.GONE);
                break;
            case 2:
                //只能跳转h5，没有其他按钮
                headIcon.displayImageByTag(
                        CommonsSDK.isWelvarexFlavor() ? "welvarex_vipservice_dialog.png" : "vipchannel_dialog.webp");
                titleView.setText(R.string.vip_service_title2);
                if (errorType == 1) {
                    // Two resources are joined, so both are resolved to strings through the
                    // application context before setting the text.
                    contentView.setText(AppState.getApplication().getString(R.string.vip_service_err1)
                        + "\n" + AppState.getApplication().getString(R.string.vip_service_err3));
                } else {
                    contentView.setText(R.string.vip_service_err3);
                }
                okButton.setText(R.string.vip_service_continue);
                cancelButton.setVisibility(View.GONE);
                break;
            case 3:
                //需要两个按钮，，意向客服自营和h5
                headIcon.displayImageByTag(
                        CommonsSDK.isWelvarexFlavor() ? "welvarex_vipservice_dialog.png" : "vipservice_dialog.webp");
                titleView.setText(R.string.vip_service_title);
                if (errorType == 1) {
                    contentView.setText(R.string.vip_service_err1);
                } else {
                    contentView.setText(R.string.vip_service_err2);
                }
                okButton.setText(R.string.vip_service_exclusive);
                cancelButton.setVisibility(View.VISIBLE);
                // This button's click always leads to openH5, whatever the style.
                cancelButton.setText(R.string.vip_service_other);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The close icon dismisses without opening anything.
        if (v.getId() == R.id.close_iv) {
            dismiss();
        } else if (v.getId() == R.id.ok_tv) {
            //可能是意向客服自营也可能是h5
            if (CloudConfigDefine.getServiceStyle() == 2) {
                openH5();
            } else {
                openFeedback();
            }
            // The dialog closes even when nothing was launched, for example with an empty URL or a
            // finishing activity.
            dismiss();
        } else if (v.getId() == R.id.cancle_btn) {
            openH5();
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recharge_vipservice);
        initView();
        bindContent();
    }
}
