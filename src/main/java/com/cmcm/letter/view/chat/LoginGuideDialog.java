/*
 * Maps a numeric guide code to a login prompt text and reports guide events through the
 * common-info service, passing the code parsed to an int. The static entry point creates no
 * dialog: it reports action 3 and passes the code to startLogin. A shown instance lets the base
 * class create it, then fills in the text; the go button only reports action 2.
 */
package com.cmcm.letter.view.chat;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.chatcommon.R;
import com.cmcm.live.utils.DimenUtils;
import com.live.security.util.MemoryDialog;

public class LoginGuideDialog extends MemoryDialog implements View.OnClickListener{

    public TextView mContentView;

    /**
     * Read only in initView, so it must be set before the dialog is first created to control the
     * close button.
     */
    public boolean mCancelable;

    public String guideCode;

    /**
     * Returns 0 for a null, empty, non-numeric or out-of-range code, because Integer.parseInt
     * throws and the catch keeps the default; "13" gives 13 and "abc" gives 0.
     */
    public static int parseIntSafely(String code) {
        int val = 0;
        try {
            val = Integer.parseInt(code);
        } catch (Exception e) {

        }

        return val;
    }

    /**
     * Several codes share one text, and any unlisted code, such as "1" or "", falls back to the
     * normal text. The code must not be null, because a Java switch on a null String throws
     * NullPointerException.
     */
    public static String getGuideText(String guideCode) {
        String guideText;
        switch (guideCode) {
            case "2":
            case "6":
            case "0":
            case "7":
                guideText = ApplicationDelegate.getApplicationContext().getString(R.string.guest_login_guide_normal);
                break;
            case "13":
                guideText = ApplicationDelegate.getApplicationContext().getString(R.string.guest_login_guide_broadcast);
                break;
            case "14":
                guideText = ApplicationDelegate.getApplicationContext().getString(R.string.guest_login_guide_recharge);
                break;
            case "9":
            case "5":
                guideText = ApplicationDelegate.getApplicationContext().getString(R.string.guest_login_guide_gift);
                break;
            case "4":
            case "8":
            case "10":
                guideText = ApplicationDelegate.getApplicationContext().getString(R.string.guest_login_guide_chat);
                break;
            case "3":
                guideText = ApplicationDelegate.getApplicationContext().getString(R.string.guest_login_guide_message);
                break;
            default:
                guideText = ApplicationDelegate.getApplicationContext().getString(R.string.guest_login_guide_normal);

        }
        return guideText;
    }


    public static void showGuideDialog(Activity activity, String guideCode, boolean cancelable) {
        if (activity != null && MemoryDialog.isActivityAlive(activity)) {
            ApplicationDelegate.getCommonInfo().reportLoginGuide(parseIntSafely(guideCode), 3);
            // An empty or null code is sent as "0", which matches the 0 that parseIntSafely
            // reported one line earlier.
            ApplicationDelegate.getCommonInfo().startLogin(activity, TextUtils.isEmpty(guideCode) ? "0" : guideCode);
        }
    }

    public static void showGuide(Activity activity, String guideCode) {
       showGuideDialog(activity, guideCode, true);
    }


    protected LoginGuideDialog() {
        super(null);
    }

    public final void initView() {
        mContentView = (TextView) findViewById(R.id.guide_content);
        findViewById(R.id.btn_go).setOnClickListener(this);
        View closeBtn = findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the button's space, so the layout is the same either
        // way.
        closeBtn.setVisibility(mCancelable ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.close_btn) {
            dismiss();
        }else if (vId == R.id.btn_go){
            // Unlike the other branches, this one reports but leaves the dialog open.
            ApplicationDelegate.getCommonInfo().reportLoginGuide(parseIntSafely(guideCode), 2);
        }else {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_login_guide);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DimenUtils.dp2px(303.0F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        initView();
    }

    @Override
    public void show() {
        // On the first show, the base show runs onCreate, which assigns mContentView, so the text
        // can only be set after this call.
        super.show();
        if (mContentView != null) {
            mContentView.setText(getGuideText(guideCode));
        }
        ApplicationDelegate.getCommonInfo().reportLoginGuide(parseIntSafely(guideCode), 1);
    }


}
