/*
 * Shows a bottom sheet with one action row; tapping the row calls the callback's onClick and then
 * dismisses the sheet. initView pins the window to the bottom at full width and 170dp height, with
 * a slide animation, and hooks show and dismiss to listener objects that receive this dialog.
 */
package com.app.live.audio.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.callback.live.audio.view.BottomDialogDismissListener;
import app.callback.live.audio.view.BottomDialogShowListener;

import com.app.live.utils.DimenUtils;
import com.app.live.activity.dialog.BaseBottomSheetDialog;
import com.app.livesdk.R;

public class AudioHostBottomDialog extends BaseBottomSheetDialog {
    public AudioHostBottomDialogCallBack mListener;
    public LinearLayout bannedLayout = null;

    public AudioHostBottomDialog(@NonNull Context context, AudioHostBottomDialogCallBack listener) {
        super(context);
        mListener = listener;
    }

    public static AudioHostBottomDialogCallBack getListener(AudioHostBottomDialog dialog) {
        return dialog.mListener;
    }

    @Override
    public void initView() {
        setContentView(R.layout.dialog_audio_bottom);
        // Back and outside taps both close the sheet without calling onClick.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        // 170dp is converted to pixels for the current screen density before it is set as the
        // window height.
        attrs.height = DimenUtils.dp2px(170.0F);
        window.setAttributes(attrs);
        window.setWindowAnimations(R.style.bonus_dialog_anim);
        setOnShowListener(new BottomDialogShowListener(this));

        setOnDismissListener(new BottomDialogDismissListener(this));

        bannedLayout = (LinearLayout) findViewById(R.id.banned);
        // mListener is called without a null check, so the dialog must be built with a non-null
        // callback; dismiss runs only after the callback returns.
        bannedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              
                mListener.onClick();
                AudioHostBottomDialog.this.dismiss();
            }
        });
    }

    public interface AudioHostBottomDialogCallBack {

        /**
         * 弹窗展示
         */
        void showDialog();

        /**
         * 点击行为
         */
        void onClick();

        void onDialogAction();
    }
}
