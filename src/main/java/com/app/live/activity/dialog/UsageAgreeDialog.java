/*
 * Shows a usage-agreement sheet that cannot be cancelled, pinned to the bottom of the screen at
 * two thirds of its height, with grey text whose marked phrases become black underlined links.
 * onCreate inflates the layout, then initView looks up and wires the views and sizes the window,
 * then initData fills the text views that initView stored in fields, so that order must hold.
 * Agreeing reports result 1 to the callback and closes the sheet; disagreeing leaves it open and
 * raises a separate tip dialog, and tipDialog keeps at most one open at a time.
 */
package com.app.live.activity.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.app.live.activity.AboutWebViewActivity;
import com.app.live.uicommon.R;
import com.app.live.utils.CommonsSDK;

import app.context.AppState;
import app.dialog.AlertDialogBase;
import app.dialog.ManagedDialog;
import app.hostcheck.HostUrls;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;

public class UsageAgreeDialog extends ManagedDialog implements View.OnClickListener {
    /**
     * Host context, used as the parent of the tip dialog built in showTipDialog.
     */
    public Context context;
    /**
     * Receives onResult(1, null) on agree; may be null, in which case agreeing only dismisses.
     */
    public ResultCallback resultCallback;
    /**
     * The currently open tip dialog, or null; its button and its dismiss listener both clear it so
     * the next disagree tap can build a new one.
     */
    public AlertDialogBase tipDialog;

    public TextView agreeTextView;
    public TextView disagreeTextView;
    public TextView subContentView;
    public TextView policyTextView;
    public TextView emailView;

    public UsageAgreeDialog(@NonNull Context context, ResultCallback resultCallback) {
        super(context, R.style.christmasResultDialog);
        this.context = context;
        this.resultCallback = resultCallback;
    }

    /**
     * Colours the whole resID string grey and styles the first occurrence of the API host URL
     * inside it as black and underlined; if the URL does not appear, indexOf gives -1 and the text
     * stays all grey. Only initData calls this, and only for the royal flavor, where
     * subContentView is visible.
     */
    public final void bindSubContentText(TextView subContentView, @StringRes int resID) {
        if (subContentView == null)
            return;
        ForegroundColorSpan noRegisterWarnColorSpan = new ForegroundColorSpan(Color.parseColor("#FF818181"));
        String domain = HostUrls.getApiUrl();
        String domainLog = "to_thirdbindmb======" + domain;
        String subTextContent = AppState.getApplication().getString(resID);
        SpannableString subTextSpan = new SpannableString(subTextContent);
        subTextSpan.setSpan(noRegisterWarnColorSpan, 0, subTextContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int clickPos = subTextContent.indexOf(domain);
        if (clickPos >= 0) {
            ClickableSpan clickableSpan = new ClickableSpan() {

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#FF000000"));
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(View widget) {
                }
            };
            // The span ends at start plus the URL length, so exactly the matched URL is styled: a
            // match at index 12 of a 20-character URL covers 12 to 32.
            subTextSpan.setSpan(clickableSpan, clickPos, clickPos + domain.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // A transparent highlight colour keeps a tapped span from flashing a selection background.
        subContentView.setHighlightColor(AppState.getApplication().getResources().getColor(R.color.transparent));
        subContentView.setText(subTextSpan);
    }

    public final void initData() {
        // The policy and email lines are always bound; the sub content only in the royal flavor,
        // matching the visibility chosen in initView.
        bindPolicyText(policyTextView, R.string.dialog_usage_tip_new);
        if (CommonsSDK.isRoyalFlavor()) {
            bindSubContentText(subContentView, R.string.dialog_usage_tip_2);
        }
        bindEmailText(emailView, R.string.dialog_usage_email);
    }

    public final void initView() {
        TextView titleView = (TextView) findViewById(R.id.sub_title_tv);
        subContentView = (TextView) findViewById(R.id.sub_content_tv);
        emailView = (TextView) findViewById(R.id.sub_content_tv_email);
        // Title and sub content are shown only in the royal flavor; other flavors remove them from
        // the layout with GONE.
        if (CommonsSDK.isRoyalFlavor()) {
            titleView.setVisibility(View.VISIBLE);
            subContentView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
            subContentView.setVisibility(View.GONE);
        }
        agreeTextView = (TextView) findViewById(R.id.agree_tv);
        disagreeTextView = (TextView) findViewById(R.id.disagree_tv);
        policyTextView = (TextView) findViewById(R.id.sub_content_tv_policy);

        agreeTextView.setOnClickListener(this);
        disagreeTextView.setOnClickListener(this);

        // Neither a back press nor an outside touch closes the sheet, so it leaves only through
        // the agree button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Anchors the window to the bottom edge at full width and two thirds of the screen height;
        // a screen height of 2400 pixels gives 1600. Multiplying before dividing keeps the integer
        // result as precise as possible.
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            params.x = 0;
            params.y = 0;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = DensityUtil.getScreenHeight() * 2 / 3;
            window.setAttributes(params);
        }
    }

    /**
     * Same grey-then-link styling as bindSubContentText, but the linked phrase is the
     * dialog_usage_email_key string found inside the resID text, and a LinkMovementMethod is set
     * so taps on the span reach it.
     */
    public final void bindEmailText(TextView emailView, @StringRes int resID) {
        if (emailView == null) return;
        ForegroundColorSpan noRegisterWarnColorSpan = new ForegroundColorSpan(Color.parseColor("#FF818181"));
        String domain = AppState.getApplication().getString(R.string.dialog_usage_email_key);
        String emailContent = AppState.getApplication().getString(resID);
        SpannableString subTextSpan = new SpannableString(emailContent);
        subTextSpan.setSpan(noRegisterWarnColorSpan, 0, emailContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int clickPos = emailContent.indexOf(domain);
        if (clickPos >= 0) {
            ClickableSpan clickableSpan = new ClickableSpan() {

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#FF000000"));
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(View widget) {
                }
            };
            subTextSpan.setSpan(clickableSpan, clickPos, clickPos + domain.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        emailView.setMovementMethod(LinkMovementMethod.getInstance());
        emailView.setHighlightColor(AppState.getApplication().getResources().getColor(R.color.transparent));
        emailView.setText(subTextSpan);
    }

    /**
     * Formats resID with the terms phrase and the privacy phrase as its two arguments, then makes
     * the first occurrence of each phrase a link. The terms link opens AboutWebViewActivity with 1
     * and the privacy link with 3; a phrase that the formatted text does not contain gets no link.
     */
    public final void bindPolicyText(TextView privateView, @StringRes int resID) {
        if (privateView == null)
            return;
        ForegroundColorSpan noRegisterWarnColorSpan = new ForegroundColorSpan(Color.parseColor("#FF818181"));
        String term = AppState.getApplication().getString(R.string.policy_login_term_of_servic_new);
        String privacy = AppState.getApplication().getString(R.string.policy_login_privacy_policy_new);
        String privateContent = AppState.getApplication().getString(resID, term, privacy);
        SpannableString subTextSpan = new SpannableString(privateContent);

        subTextSpan.setSpan(noRegisterWarnColorSpan, 0, privateContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int clickPos = privateContent.indexOf(term);
        if (clickPos >= 0) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#FF000000"));
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(View widget) {
                    AboutWebViewActivity.start(AppState.getApplication(), 1);
                }
            };
            subTextSpan.setSpan(clickableSpan, clickPos, clickPos + term.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        int privacyClickPos = privateContent.indexOf(privacy);
        if (privacyClickPos >= 0) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    AboutWebViewActivity.start(AppState.getApplication(), 3);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#FF000000"));
                    ds.setUnderlineText(true);
                }
            };
            subTextSpan.setSpan(clickableSpan, privacyClickPos, privacyClickPos + privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without LinkMovementMethod the TextView would not route taps to its ClickableSpans.
        privateView.setMovementMethod(LinkMovementMethod.getInstance());
        privateView.setHighlightColor(AppState.getApplication().getResources().getColor(R.color.transparent));
        privateView.setText(subTextSpan);
    }

    /**
     * Builds and shows a tip dialog that cannot be cancelled, returning early while one is already
     * showing so that repeated disagree taps do not stack dialogs.
     */
    public final void showTipDialog() {
        if (tipDialog != null && tipDialog.isShowing())
            return;
        AlertDialogBase.Builder builder = new AlertDialogBase.Builder(context);
        builder.setMessage(R.string.policy_tips_dialog_content);
        builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clearing here as well as on dismiss keeps tipDialog null once the OK button is
                // pressed.
                tipDialog = null;
            }
        });
        tipDialog = builder.create();
        tipDialog.setCancelable(false);
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                tipDialog = null;
            }
        });
        tipDialog.show();
    }

    /**
     * Dispatches by view id: agree reports result 1 and then dismisses; disagree only shows the
     * tip, leaving this dialog open.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.agree_tv) {
            if (resultCallback != null)
                resultCallback.onResult(1, null);
            dismiss();
        } else if (id == R.id.disagree_tv) {
            showTipDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because a window feature cannot be requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_usage_agree);
        initView();
        initData();
    }
}
