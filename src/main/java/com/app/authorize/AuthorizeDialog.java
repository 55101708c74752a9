/*
 * Consent dialog that asks the user to accept the terms and the privacy policy. onCreate inflates
 * the layout and runs initView, which binds the views, applies the window layout and turns the
 * terms and privacy words into clickable spans. show() applies the window layout again once the
 * window is up. Tapping agree reports the consent and stores authorize_key as true. When no
 * account is logged in, it also opens the login dialog.
 */
package com.app.authorize;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.common.sp.SharedPreferencesStore;
import com.app.livesdk.R;
import com.app.user.account.AccountManager;
import com.app.user.account.AccountReportUtil;

import authorize.dialog.span.PrivacyClickableSpan;
import authorize.dialog.span.TermsClickableSpan;

public class AuthorizeDialog extends Dialog {
    public TextView agreeButton;
    public TextView tv_msg;
    public TextView tv_read_carefully;
    /**
     * Defaults to false and is read each time applyWindowLayout runs, so it must be set before
     * show() to take effect.
     */
    public boolean cancelableOnTouchOutside;


    protected AuthorizeDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_authorize);
        initView();
    }

    public final void initView() {
        agreeButton = (TextView) findViewById(R.id.tv_agree);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_read_carefully = (TextView) findViewById(R.id.tv_read_carefully);
        applyWindowLayout();
        setupTermsText();
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean is = AccountManager.getInst().isAccountLogIn();//是否有登录
                if (!is) {
                    //如果不在登录状态
                    AuthorizeManager.createLoginDialog(getContext(AuthorizeDialog.this)).show();
                    dismiss();
                } else {
                    dismiss();
                }
                // The report and the stored flag run in both branches, after the dialog has been
                // dismissed, using whatever user id is current at that moment.
                AccountReportUtil.reportAuthorize(2, AccountManager.getInst().getCurrentUserId());//点击OK的时候上报
                SharedPreferencesStore.getGlobal().put("authorize_key", true);//write authorize state

            }
        });

    }

    /**
     * Set in the constructor and used both for string lookups and as the parent context of the
     * login dialog.
     */
    public Context mContext;

    public static Context getContext(AuthorizeDialog authorizeDialog) {
        return authorizeDialog.mContext;
    }

    @Override
    public void show() {
        super.show();
        initData();

    }

    public final void initData() {
        applyWindowLayout();
    }

    public final void applyWindowLayout() {
        this.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        // The back key cannot cancel the dialog.
        this.setCancelable(false);
        Window window = this.getWindow();
        window.getAttributes().gravity = Gravity.CENTER;
        window.getAttributes().width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Makes the terms and privacy parts of the "read carefully" text clickable.
     */
    public final void setupTermsText() {
        SpannableStringBuilder text = new SpannableStringBuilder();
        String terms = this.mContext.getString(R.string.text_terms);
        String privacy = this.mContext.getString(R.string.text_privacy);
        String text0 = this.mContext.getString(R.string.read_carefully, terms, privacy);
        // indexOf takes the first occurrence of each word in the formatted text. The
        // read_carefully string must contain both words, because a -1 index would make setSpan
        // throw.
        int termsIndex = text0.indexOf(terms);
        int privacyIndex = text0.indexOf(privacy);
        text.append(text0);
        text.setSpan(new TermsClickableSpan(this), termsIndex, termsIndex + terms.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new PrivacyClickableSpan(this), privacyIndex, privacyIndex + privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what passes taps to the clickable spans. Without it the words
        // would be styled but would not respond.
        this.tv_read_carefully.setMovementMethod(LinkMovementMethod.getInstance());
        this.tv_read_carefully.setText(text);
    }
}
