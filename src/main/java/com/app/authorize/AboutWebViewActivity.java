/*
 * Shows one policy or guide page in a web view, picked by an integer type passed under WEB_TYPE.
 * launch() builds the intent and starts the activity. onCreate inflates the layout, binds the web
 * view and prepares the title bar in initTile. Only then does it call init, which reads the type,
 * loads the matching URL and writes the page name into titleLeft. Each URL builder joins the H5
 * API host, a fixed path ending in '?' and the user's H5 request parameters, so those parameters
 * become the query string. The activity's pause and resume are passed on to the web view by
 * reflection.
 */
package com.app.authorize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.common.webview.LVWebView;
import com.app.live.activity.BaseActivity;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ServerAddressUtils;
import com.app.livesdk.R;
import com.app.util.UserUtils;
import com.ralviria.recordlib.service.util.LogHelper;

import java.lang.reflect.Method;

public class AboutWebViewActivity extends BaseActivity {

    /**
     * Assigned in onCreate and then used by init, onPause and onResume.
     */
    public LVWebView webView;

    /**
     * Left-side title text: initTile makes it visible and init fills it with the page name for the
     * chosen type.
     */
    public TextView titleLeft;

    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, AboutWebViewActivity.class);
        // A non-Activity context has no task of its own, so the new-task flag is added for it
        // on every OS version.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The type picks the page in init. For example, launch(context, TYPE_PRIVACY) passes 3,
        // which loads getPrivacyUrl() under the text_privacy title. A value init has no case for
        // leaves the web view empty.
        intent.putExtra(WEB_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_about_webview);
        webView = (LVWebView) findViewById(R.id.webView1);
        // initTile must run before init, because init calls setText on titleLeft and only initTile
        // assigns it. Swapping the two calls would throw a NullPointerException.
        initTile();
        init();
    }

    public final void initTile() {
        findViewById(R.id.title);
        View left_area = findViewById(R.id.left_area);
        left_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow finishes the activity directly, so it skips the slide transition
                // that onBackPressed applies.
                finish();
            }
        });
        titleLeft = (TextView) findViewById(R.id.title_left);
        // Only the left title stays on screen. The centre and right texts are hidden, so titleLeft
        // serves as the page heading.
        titleLeft.setVisibility(View.VISIBLE);
        TextView title_txt = (TextView) findViewById(R.id.title_text);
        title_txt.setVisibility(View.GONE);
        TextView right_txt = (TextView) findViewById(R.id.title_right);
        right_txt.setVisibility(View.GONE);
    }

    /**
     * Extra key read by init. The constants below are the types it handles by name. init also
     * handles 7, 8 and 9 as plain literals for the guidelines, safety advocate and parents guide
     * pages.
     */
    public static final String WEB_TYPE = "WEB_TYPE";

    public static final int TYPE_TERMS = 1;

    public static final int TYPE_EULA = 2;

    public static final int TYPE_PRIVACY = 3;

    public static final int TYPE_COMMUNITY = 4;

    public static final int TYPE_GENERAL_CODE = 5;

    public static final int TYPE_BROADCASTER_VIOLATION_POLICY = 6;

    public static String getTermsUrl() {
        String append;
        // Terms and privacy take a different path depending on CommonsSDK.isLinkvProduct(). For
        // example, when it returns false this builds host + "/protocol/terms_new.html?" + the H5
        // parameters.
        if (CommonsSDK.isLinkvProduct()) {
            append = "/app/protocol/terms.html?";
        } else {
            append = "/protocol/terms_new.html?";
        }
        return ServerAddressUtils.URL_HOST_API_H5() + append + UserUtils.getH5RequestParams();
    }

    public static String getPrivacyUrl() {
        String append;
        if (CommonsSDK.isLinkvProduct()) {
            append = "/app/protocol/privacy.html?";
        } else {
            append = "/protocol/privacy_new.html?";
        }
        return ServerAddressUtils.URL_HOST_API_H5() + append + UserUtils.getH5RequestParams();
    }

    public static String getEulaUrl() {
        return ServerAddressUtils.URL_HOST_API_H5() + "/protocol/eula.html?" + UserUtils.getH5RequestParams();
    }

    public static String getCommunityPolicyUrl() {
        return ServerAddressUtils.URL_HOST_API_H5() + "/protocol/community_policy.html?" + UserUtils.getH5RequestParams();
    }

    public static String getGeneralContestRulesUrl() {
        return ServerAddressUtils.URL_HOST_API_H5() + "/protocol/general_contest_rules.html?" + UserUtils.getH5RequestParams();
    }

    public static String getViolationPolicyUrl() {
        return ServerAddressUtils.URL_HOST_API_H5() + "/protocol/violationpolicy.html?" + UserUtils.getH5RequestParams();
    }

    /**
     * 指南
     */
    public static String getGuidelinesUrl() {
        return ServerAddressUtils.URL_HOST_API_H5() + "/protocol/guidelines.html?" + UserUtils.getH5RequestParams();
    }

    /**
     * 安全大使
     */
    public static String getSafetyAdvocateUrl() {
        return ServerAddressUtils.URL_HOST_API_H5() + "/protocol/safetyadvocateapplicant.html?" + UserUtils.getH5RequestParams();
    }

    /**
     * 家长指南
     */
    public static String getParentsGuideUrl() {
        return ServerAddressUtils.URL_HOST_API_H5() + "/protocol/parentsguide.html?" + UserUtils.getH5RequestParams();
    }

    /**
     * 初始化
     */
    public final void init() {
        Intent intent = getIntent();
        // A missing extra gives -1, which falls to default. Nothing is loaded and the title keeps
        // whatever the layout set.
        int type = intent.getIntExtra(WEB_TYPE, -1);
        switch (type) {
            case TYPE_TERMS:
                webView.loadUrl(getTermsUrl());
                // The log line builds the URL again with a second getTermsUrl call instead of
                // reusing the string just loaded.
                LogHelper.d("AboutWebView", getTermsUrl() + "TERMS_URL");
                titleLeft.setText(R.string.policy_login_term_of_service);
                break;
            case TYPE_EULA:
                webView.loadUrl(getEulaUrl());
                titleLeft.setText(R.string.text_eula);
                break;
            case TYPE_PRIVACY:
                webView.loadUrl(getPrivacyUrl());
                LogHelper.d("AboutWebView", getPrivacyUrl() + "PRIVACY_URL");
                titleLeft.setText(R.string.text_privacy);
                break;
            case TYPE_COMMUNITY:
                webView.loadUrl(getCommunityPolicyUrl());
                titleLeft.setText(R.string.community_policy);
                break;
            case TYPE_GENERAL_CODE:
                webView.loadUrl(getGeneralContestRulesUrl());
                titleLeft.setText(R.string.general_contest_rule);
                break;
            case TYPE_BROADCASTER_VIOLATION_POLICY:
                webView.loadUrl(getViolationPolicyUrl());
                titleLeft.setText(R.string.broadcaster_violation_policy);
                break;
            case 7:
                webView.loadUrl(getGuidelinesUrl());
                titleLeft.setText(R.string.about_us_item_guide_line);
                break;
            case 8:
                webView.loadUrl(getSafetyAdvocateUrl());
                titleLeft.setText(R.string.about_us_item_advocate);
                break;
            case 9:
                webView.loadUrl(getParentsGuideUrl());
                titleLeft.setText(R.string.about_us_item_parents_guide);
                break;
            case 10:
                webView.loadUrl("http://nqa.example/app/rank-list/index.html?country_code=CN");
                titleLeft.setText("测试");
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has finished the activity and replaces the exit animation
        // with a slide to the right.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            Class<?> clazz = webView.getClass();
            // getMethod finds the public onPause on the web view's runtime class. Any Throwable
            // from the lookup or the call is caught and ignored, so the activity's own pause,
            // already done by super, is not interrupted.
            Method method = clazz.getMethod("onPause");
            method.invoke(webView);
        } catch (Throwable th) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            Class<?> clazz = webView.getClass();
            // Same reflective forwarding as onPause, run after super.onResume so the web view
            // resumes once the activity has.
            Method method = clazz.getMethod("onResume");
            method.invoke(webView);
        } catch (Throwable th) {
        }
    }
}
