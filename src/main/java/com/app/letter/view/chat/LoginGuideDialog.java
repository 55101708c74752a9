/*
 * Shows a guest login prompt whose text depends on a string source code, and leads the visitor to
 * login. The constructor normalizes the source, onCreate sizes the window and wires both buttons,
 * show fills the text and reports, and the go button reports again before starting login and
 * dismissing. The static helpers never build a dialog: they report and start login directly.
 */
package com.app.letter.view.chat;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.chatcommon.R;
import com.app.common.runtime.ApplicationDelegate;
import com.app.live.utils.DimenUtils;
import com.live.security.util.MemoryDialog;

public class LoginGuideDialog extends MemoryDialog implements View.OnClickListener {

    /**
     * Codes stay strings and become ints only through getFromInt for reports; codes not listed in
     * getVisitorLoginContent get the normal text.
     */
    public static final String GUIDE_FROME_NORMAL = "0";
    public static final String GUIDE_FROME_HOME_POP = "2";
    public static final String GUIDE_FROME_MESSAGE = "3";
    public static final String GUIDE_FROME_CHAT = "4";
    public static final String GUIDE_FROME_GIFT = "5";
    public static final String GUIDE_FROME_VCALL = "6";
    public static final String GUIDE_FROME_VCALL_PLUS = "7";

    public static final String GUIDE_FROME_ANCHOR_CHAT = "8";
    public static final String GUIDE_FROME_IM_GIFT = "9";
    public static final String GUIDE_FROME_IM_CHAT = "10";

    public static final String GUIDE_FROME_BROADCCAST = "13";
    public static final String GUIDE_FROME_RECHARGE = "14";

    public boolean closeVisible = true;

    public TextView guideContent;

    public String fromSource;
    public Activity activity;

    /**
     * An empty or null source becomes "0", so fromSource is never empty and never null.
     */
    public LoginGuideDialog(Activity activity, String from, boolean closeVisible) {
        super(activity, R.style.christmasResultDialog);

        this.activity = activity;
        this.fromSource = TextUtils.isEmpty(from) ? GUIDE_FROME_NORMAL : from;

        this.closeVisible = closeVisible;
    }

    public static void showLoginGuideDialog(Activity activity, String from) {
        showLoginGuideDialog(activity, from, true);
    }

    /**
     * Does nothing without a valid activity; otherwise it reports with 3, then starts login using
     * the same empty-to-"0" rule as the constructor.
     */
    public static void showLoginGuideDialog(Activity activity, String from, boolean closeVisible) {
        if (activity != null && isActivityValid(activity)) {
            ApplicationDelegate.getCommonInfo().
                    reportVisitorGuide(getFromInt(from), 3);
            ApplicationDelegate.getCommonInfo().
                    toLoginFromVisitor(activity, TextUtils.isEmpty(from) ? GUIDE_FROME_NORMAL : from);
        }
    }

    /**
     * Null or non-numeric input is caught and gives 0: "13" yields 13, "abc" yields 0.
     */
    public static int getFromInt(String from) {
        int fromInt = 0;
        try {
            fromInt = Integer.parseInt(from);
        } catch (Exception e) {
        }
        return fromInt;
    }

    /**
     * from must not be null, since switching on a null String throws NullPointerException.
     * GUIDE_FROME_HOME_POP, GUIDE_FROME_VCALL and GUIDE_FROME_VCALL_PLUS share the normal text;
     * "9" picks the gift text, and an unlisted "1" falls to default, which is also the normal
     * text.
     */
    public static String getVisitorLoginContent(String from) {
        String content = "";
        switch (from) {
            case LoginGuideDialog.GUIDE_FROME_HOME_POP:
            case LoginGuideDialog.GUIDE_FROME_VCALL:
            case LoginGuideDialog.GUIDE_FROME_VCALL_PLUS:

            case LoginGuideDialog.GUIDE_FROME_NORMAL:
                content = ApplicationDelegate.getApplicationContext().
                        getString(R.string.guest_login_guide_normal);
                break;

            case LoginGuideDialog.GUIDE_FROME_GIFT:
            case LoginGuideDialog.GUIDE_FROME_IM_GIFT:
                content = ApplicationDelegate.getApplicationContext().
                        getString(R.string.guest_login_guide_gift);
                break;

            case LoginGuideDialog.GUIDE_FROME_ANCHOR_CHAT:
            case LoginGuideDialog.GUIDE_FROME_IM_CHAT:
            case LoginGuideDialog.GUIDE_FROME_CHAT:
                content = ApplicationDelegate.getApplicationContext().
                        getString(R.string.guest_login_guide_chat);
                break;

            case LoginGuideDialog.GUIDE_FROME_MESSAGE:
                content = ApplicationDelegate.getApplicationContext().
                        getString(R.string.guest_login_guide_message);
                break;

            case LoginGuideDialog.GUIDE_FROME_RECHARGE:
                content = ApplicationDelegate.getApplicationContext().
                        getString(R.string.guest_login_guide_recharge);
                break;

            case LoginGuideDialog.GUIDE_FROME_BROADCCAST:
                content = ApplicationDelegate.getApplicationContext().
                        getString(R.string.guest_login_guide_broadcast);
                break;

            default:
                content = ApplicationDelegate.getApplicationContext().
                        getString(R.string.guest_login_guide_normal);
                break;
        }
        return content;
    }

    @Override
    public void onClick(View v) {
        // Only the go button reports (with 2) and starts login; the close button and any other
        // view end in the plain dismiss.
        int id = v.getId();
        // "去登录"按钮上报后进入登录流程并关闭弹窗
        if (id != R.id.close_btn && id == R.id.btn_go) {
            ApplicationDelegate.getCommonInfo().
                    reportVisitorGuide(getFromInt(fromSource), 2);
            ApplicationDelegate.getCommonInfo().
                    toLoginFromVisitor(activity, fromSource);
            dismiss();
            return;
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window is sized after setContentView: 303 dp wide, with its height following the
        // content.
        setContentView(R.layout.dialog_login_guide);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DimenUtils.dp2px(303);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        guideContent = (TextView) findViewById(R.id.guide_content);

        findViewById(R.id.btn_go).setOnClickListener(this);
        View close_btn = findViewById(R.id.close_btn);
        close_btn.setOnClickListener(this);

        // INVISIBLE keeps the button's space in the layout, so hiding it does not shift the other
        // views; closeVisible is read only here.
        close_btn.setVisibility(closeVisible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void show() {
        // super.show runs onCreate on first use, so guideContent is only available after this
        // call; the text is refreshed and a report with 1 is sent on each show.
        super.show();
        if (guideContent != null) {
            guideContent.setText(getVisitorLoginContent(fromSource));
        }
        ApplicationDelegate.getCommonInfo().
                reportVisitorGuide(getFromInt(fromSource), 1);
    }
}
