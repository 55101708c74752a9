/*
 * Lets the user change the current account's gender. The setting option opens the SDK's gender
 * picker, and a successful pick is written back through editProfile on a copy of the current
 * account. The profile result is handled on the main thread: a result of 1 shows a success toast
 * and closes the dialog. Any other result, or a failed pick, shows a failure toast and keeps the
 * dialog open, while cancel just dismisses.
 */
package com.torrovex.video.chat.matchmaker.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import app.common.callback.OperationResultListener;
import app.common.thread.MainThreadExecutor;
import app.dialog.ManagedDialog;
import app.user.session.UserSession;

import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

public class SetGenderDialog extends ManagedDialog implements View.OnClickListener {

    /**
     * Kept for the SDK picker call and for the toasts raised inside callbacks after the click
     * handler has returned.
     */
    private Context context;
    private TextView genderSettingView;
    private TextView cancelView;

    public SetGenderDialog(Context context) {
        super(context, R.style.christmasResultDialog);
        this.context = context;
    }

    /**
     * Removes the title feature before onCreate sets the layout, since Android accepts that
     * request only at that point.
     */
    public static SetGenderDialog create(Context context) {
        SetGenderDialog dialog = new SetGenderDialog(context);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    private void initView() {
        genderSettingView = (TextView) findViewById(R.id.tv_gender_setting);
        genderSettingView.setOnClickListener(this);
        cancelView = (TextView) findViewById(R.id.tv_gender_cancel);
        cancelView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (genderSettingView == v) {
            LinkliveSDK.getInstance().getCalvaTraInterface().showSettingGenderView(context, new OperationResultListener() {
                @Override
                public void onResult(boolean b, final int integer) {
                    // b reports whether a gender was picked, and integer is the chosen value. It
                    // is written to the account as its decimal string, so 2 becomes "2".
                    if (b) {
                        AccountInfo account = UserSession.getInstance().getCurrentAccount();
                        // 消除参数共享引用
                        account = account.clone();
                        account.gender = String.valueOf(integer);
                        LinkliveSDK.getInstance()
                                .editProfile(account, new LinkliveSDK.ProfileResultCallback() {
                                    @Override
                                    public void onResult(final int i, final Object o) {
                                        // Posting to the main thread lets the toast and dismiss
                                        // run correctly whichever thread delivers the profile
                                        // result.
                                        MainThreadExecutor.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The raw result object is logged only when it is
                                                // present; a null result still goes through the
                                                // status check below.
                                                if (o != null) {
                                                    KewlLiveLogger.log("修改性别：  " + o.toString());
                                                }
                                                // Only a status of 1 counts as success and closes
                                                // the dialog. Every other value leaves the dialog
                                                // open so the user can retry.
                                                if (i == 1) {
                                                    KewlLiveLogger.log("修改性别： 成功 ");
                                                    Toast.makeText(context, "修改性别 :成功", Toast.LENGTH_SHORT)
                                                            .show();
                                                    dismiss();
                                                } else {
                                                    KewlLiveLogger.log("修改性别： 失败 ");
                                                    Toast.makeText(context, "修改性别 :失败", Toast.LENGTH_SHORT)
                                                            .show();
                                                }
                                            }
                                        });
                                    }
                                });
                    } else {
                        // A failed pick never reaches editProfile, so the account stays unchanged.
                        Toast.makeText(context, "修改性别 :失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else if (cancelView == v) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_gender);
        initView();
    }
}
