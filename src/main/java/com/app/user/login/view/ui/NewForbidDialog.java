/*
 * Shows a non-cancelable dialog with a reason text and three controls (a close image, an OK button
 * and an appeal button), all handled by one click listener. A constructor stores the text, Type,
 * number, scene value and host Activity, and onCreate then inflates the layout and lets initView
 * apply them. Type and the scene value decide which views are visible, and the scene value also
 * decides whether closing the dialog finishes the host Activity.
 */
package com.app.user.login.view.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.app.livesdk.R;

import app.dialog.ManagedDialog;

public class NewForbidDialog extends ManagedDialog {

    public static enum Type {
        FROM_NORMAL, FROM_APPEALED
    }

    private String mForbidReasonDis = "";

    private String mNumber;

    private TextView mAppealTipTv, mForbidDisTv, mAppealButtonTv, mOKButtonTv;

    private Type mType = Type.FROM_NORMAL;

    private Activity mAct;

    private ImageView mCloseImg;

    private String mUid;

    private int mFromScene;

    /**
     * Close and OK dismiss the dialog and may also finish the Activity through checkNeedFinishAct.
     * The appeal button only dismisses, so the Activity keeps running.
     */
    private View.OnClickListener mOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.appeal_close_img || id == R.id.ok_button) {
                dismiss();
                checkNeedFinishAct();
            } else if (id == R.id.appeal_button) {
                dismiss();
            }
        }
    };

    /**
     * The context must be an Activity, or the cast into mAct throws ClassCastException. This form
     * uses the userNewForbidDiaStyle theme and is the only one that stores the uid.
     */
    public NewForbidDialog(@NonNull Context context, String forbidReasonDis,
                           Type type, String number, String uid, int fromScene) {
        this(context, R.style.userNewForbidDiaStyle);
        mForbidReasonDis = forbidReasonDis;
        mType = type;
        mNumber = number;
        mUid = uid;
        mAct = (Activity) context;
        mFromScene = fromScene;
    }

    /**
     * Finishes the host only for scene values 2 and 3. It skips an Activity that is already
     * finishing, so finish is not requested twice.
     */
    private void checkNeedFinishAct() {
        if (mFromScene == 3
                || mFromScene == 2) {
            if (mAct != null && !mAct.isFinishing()) {
                mAct.finish();
            }
        }
    }

    /**
     * Works like the constructor above but uses the christmasRewardDialog theme and takes no uid,
     * so mUid stays null.
     */
    public NewForbidDialog(@NonNull Context context, String forbidReasonDis, Type type, String number, int fromScene) {
        this(context, R.style.christmasRewardDialog);
        mForbidReasonDis = forbidReasonDis;
        mType = type;
        mNumber = number;
        mAct = (Activity) context;
        mFromScene = fromScene;
    }

    private void initView() {
        mCloseImg = (ImageView) findViewById(R.id.appeal_close_img);
        mAppealTipTv = (TextView) findViewById(R.id.appeal_number_text);
        mForbidDisTv = (TextView) findViewById(R.id.appeal_forbid_reason);
        mAppealButtonTv = (TextView) findViewById(R.id.appeal_button);
        mOKButtonTv = (TextView) findViewById(R.id.ok_button);

        mCloseImg.setOnClickListener(mOnclick);
        mAppealButtonTv.setOnClickListener(mOnclick);
        mOKButtonTv.setOnClickListener(mOnclick);

        mForbidDisTv.setText(mForbidReasonDis);
        switch (mType) {
            case FROM_NORMAL:
                mAppealTipTv.setVisibility(View.GONE);
                mForbidDisTv.setVisibility(View.VISIBLE);
                mAppealButtonTv.setVisibility(View.VISIBLE);
                break;
            case FROM_APPEALED:
                mAppealTipTv.setVisibility(View.VISIBLE);
                mForbidDisTv.setVisibility(View.GONE);
                mAppealButtonTv.setVisibility(View.GONE);
                break;
        }

        // fromScene为3时,不显示申诉提交
        // 当type为FROM_APPEALED 不显示
        if (mFromScene == 3 || mType == Type.FROM_APPEALED) {
            mAppealButtonTv.setVisibility(View.GONE);
        } else {
            mAppealButtonTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_forbid);
        setCancelable(false); // 返回键不可用
        // initView must follow setContentView, because its findViewById calls return null until
        // the layout is inflated.
        initView();
    }

    public NewForbidDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public NewForbidDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
