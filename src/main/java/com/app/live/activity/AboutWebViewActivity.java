/*
 * Shows one policy or protocol web page in a LiveWebView, chosen by an integer passed in the
 * intent. start puts the number under "WEB_TYPE". onCreate inflates the layout, binds the web
 * view, sets up the title bar in initTile, and then calls loadPageForType, which maps the number
 * to a URL builder and a title string. Most builders join ServerUrls.h5BaseUrl(), a page path and
 * UserUtils.getH5RequestParams(). The privacy and terms builders instead branch on the build
 * flavor. The lifecycle overrides forward pause and resume to the web view's own methods through
 * reflection.
 */
package com.app.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.common.webview.LiveWebView;
import com.app.live.uicommon.R;
import com.app.live.utils.CommonsSDK;

import app.config.ServerUrls;
import com.app.util.UserUtils;

import java.lang.reflect.Method;

public class AboutWebViewActivity extends BaseActivity {
    public LiveWebView webView;
    public TextView titleLeftView;

    /**
     * Each builder calls getH5RequestParams on every call, so the query string matches the user
     * state at the moment the page is opened, not when the class was loaded.
     */
    public static String getSafetyAdvocateUrl() {
        return ServerUrls.h5BaseUrl() + "/protocol/safetyadvocateapplicant.html?" + UserUtils.getH5RequestParams();
    }

    public static String getCommunityPolicyUrl() {
        return ServerUrls.h5BaseUrl() + "/protocol/community_policy.html?" + UserUtils.getH5RequestParams();
    }

    public static String getContestRulesUrl() {
        return ServerUrls.h5BaseUrl() + "/protocol/general_contest_rules.html?" + UserUtils.getH5RequestParams();
    }

    public static String getEulaUrl() {
        return ServerUrls.h5BaseUrl() + "/protocol/eula.html?" + UserUtils.getH5RequestParams();
    }

    public static String getGuidelinesUrl() {
        return ServerUrls.h5BaseUrl() + "/protocol/guidelines.html?" + UserUtils.getH5RequestParams();
    }

    public static String getParentsGuideUrl() {
        return ServerUrls.h5BaseUrl() + "/protocol/parentsguide.html?" + UserUtils.getH5RequestParams();
    }

    /**
     * The shop flavor is checked before the general flavor, so it wins if both checks are true. It
     * gets a fixed external URL with no query string, and the other flavor gets the same URL plus
     * the request params.
     */
    public static String getPrivacyUrl() {
        if (CommonsSDK.isLinkvShopFlavor()) {
            return "https://web.linkv.sg/linkv/app/protocol/privacy.html";
        } else if (CommonsSDK.isLinkvFlavor()) {
            return "https://web.linkv.sg/linkv/app/protocol/privacy.html?" + UserUtils.getH5RequestParams();
        } else {
            return ServerUrls.h5BaseUrl() + "/protocol/privacy.html?" + UserUtils.getH5RequestParams();
        }
    }

    /**
     * Follows the same three-way flavor order as getPrivacyUrl, with the terms page in place of
     * the privacy page.
     */
    public static String getTermsUrl() {
        if (CommonsSDK.isLinkvShopFlavor()) {
            return "https://web.linkv.sg/linkv/app/protocol/terms.html";
        } else if (CommonsSDK.isLinkvFlavor()) {
            return "https://web.linkv.sg/linkv/app/protocol/terms.html?" + UserUtils.getH5RequestParams();
        } else {
            return ServerUrls.h5BaseUrl() + "/protocol/terms.html?" + UserUtils.getH5RequestParams();
        }
    }

    public static String getViolationPolicyUrl() {
        return ServerUrls.h5BaseUrl() + "/protocol/violationpolicy.html?" + UserUtils.getH5RequestParams();
    }

    /**
     * A non-Activity context, such as the application context, cannot start an activity without
     * FLAG_ACTIVITY_NEW_TASK. webType should be one of the values 1 to 9 that loadPageForType
     * handles.
     */
    public static void start(Context context, int webType) {
        Intent intent = new Intent(context, AboutWebViewActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("WEB_TYPE", webType);
        context.startActivity(intent);
    }

    /**
     * Requires both webView and titleLeftView to be bound, so it must run after setContentView and
     * initTile. A missing extra reads as -1, and that or any value outside 1 to 9 matches no case,
     * so nothing loads and the title keeps its layout text. Example: type 3 loads getPrivacyUrl()
     * and sets the title to text_privacy.
     */
    public final void loadPageForType() {
        int webType = getIntent().getIntExtra("WEB_TYPE", -1);
        switch (webType) {
            case 3:
                String url_privacy = getPrivacyUrl();
                webView.loadUrl(url_privacy);
                titleLeftView.setText(R.string.text_privacy);
                break;
            case 2:
                String url_eula = getEulaUrl();
                webView.loadUrl(url_eula);
                titleLeftView.setText(R.string.text_eula);
                break;
            case 1:
                String url_terms = getTermsUrl();
                webView.loadUrl(url_terms);
                titleLeftView.setText(R.string.policy_login_term_of_service);
                break;
            case 4:
                String url_community_policy = getCommunityPolicyUrl();
                webView.loadUrl(url_community_policy);
                titleLeftView.setText(R.string.community_policy);
                break;
            case 5:
                String url_contest_rule = getContestRulesUrl();
                webView.loadUrl(url_contest_rule);
                titleLeftView.setText(R.string.general_contest_rule);
                break;
            case 6:
                String uRL_BROADCASTER_VIOLATION_POLICY = getViolationPolicyUrl();
                webView.loadUrl(uRL_BROADCASTER_VIOLATION_POLICY);
                titleLeftView.setText(R.string.broadcaster_violation_policy);
                break;
            case 7:
                String url_guide_lines = getGuidelinesUrl();
                webView.loadUrl(url_guide_lines);
                titleLeftView.setText(R.string.about_us_item_guide_line);
                break;
            case 8:
                String url_safety_advocate = getSafetyAdvocateUrl();
                webView.loadUrl(url_safety_advocate);
                titleLeftView.setText(R.string.about_us_item_advocate);
                break;
            case 9:
                String url_parents_guide = getParentsGuideUrl();
                webView.loadUrl(url_parents_guide);
                titleLeftView.setText(R.string.about_us_item_parents_guide);
                break;
        }
    }

    /**
     * Tapping the left area finishes the activity. Only the left title view stays visible, and it
     * is stored in titleLeftView because loadPageForType writes the page title there.
     */
    public final void initTile() {
        findViewById(R.id.title);
        View leftArea = findViewById(R.id.left_area);
        leftArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleLeftView = (TextView) findViewById(R.id.title_left);
        titleLeftView.setVisibility(View.VISIBLE);
        TextView titleText = (TextView) findViewById(R.id.title_text);
        titleText.setVisibility(View.GONE);
        TextView titleRight = (TextView) findViewById(R.id.title_right);
        titleRight.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has started finishing the activity, so the slide
        // animation replaces the default exit transition.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_about_webview);
        webView = (LiveWebView) findViewById(R.id.webView1);
        // Must come before loadPageForType, which dereferences titleLeftView.
        initTile();
        loadPageForType();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Looks up onPause on the runtime class by reflection. Every Throwable is swallowed,
            // so a missing method, a failed invoke or a null webView never interrupts the activity
            // lifecycle.
            Method localMethod = webView.getClass().getMethod("onPause");
            localMethod.invoke(webView);
        } catch (Throwable localThrowable) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Mirrors onPause: resumes the web view by reflection and ignores any failure.
            Method localMethod = webView.getClass().getMethod("onResume");
            localMethod.invoke(webView);
        } catch (Throwable localThrowable) {
        }
    }
}
