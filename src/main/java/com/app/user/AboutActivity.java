/*
 * Shows the about screen: a version label, a max-heap readout, and a list of legal and policy
 * entries. Each entry opens AboutWebViewActivity with its own fixed index, except one that opens
 * the about-us address externally. Two hidden rapid-tap gestures exist: one on the blank right
 * title area flips a short-video preference, and one on `debug_switch` shows or hides a
 * test-switch entry and persists that choice. onCreate sets the layout before initTile and
 * initView because both look up views. Some entries are hidden on the lite flavor, and the
 * violation entry appears only for US accounts on the primary flavor.
 */
package com.app.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.live.activity.AboutWebViewActivity;
import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.live.utils.CommonsSDK;

import app.config.AppDiagnostics;
import app.config.ServerUrls;
import app.context.AppState;
import app.global.CountryCodes;
import app.live.config.ToastUtils;
import app.prefs.AppPreferences;
import app.stats2.VersionInfo;
import app.user.session.UserSession;

/**
 * 关于页面
 * 
 */
public class AboutActivity extends BaseActivity implements OnClickListener
{
    /**
     * Counts consecutive taps on `debug_switch` that each came within 200 ms of the previous tap;
     * it resets on a slower tap or after a toggle.
     */
    public int debugClickCount = 0;
    public long lastDebugClickTime;

    /**
     * Same kind of counter as `debugClickCount`, for the title-right gesture with a 300 ms gap.
     */
    public int titleClickCount = 0;
    public long lastTitleClickTime;

    public ImageView logo;

    public View debugView;
    /**
     * Cached preferences instance; initView reads the persisted visibility from it and the debug
     * gesture writes through it.
     */
    public AppPreferences settings;

    public final void initTile()
    {
        // The lookup result is discarded.
        findViewById(R.id.title);
        findViewById(R.id.left_area).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        TextView left = (TextView) findViewById(R.id.title_left);
        left.setText(R.string.about_us);
        left.setVisibility(View.VISIBLE);

        TextView middle = (TextView) findViewById(R.id.title_text);
        middle.setVisibility(View.GONE);

        TextView right = (TextView) findViewById(R.id.title_right);
        right.setVisibility(View.VISIBLE);
        // The spaces give the otherwise empty right title view an invisible but tappable width.
        right.setText("        ");
        right.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                long curTime = System.currentTimeMillis();
                // Both timestamps start at 0, so the first tap always resets the count; the next
                // two quick taps raise it to 2. Three taps, each within 300 ms of the last,
                // therefore flip the setting.
                if (curTime - lastTitleClickTime < 300)
                {
                    titleClickCount++;
                    if (titleClickCount == 2)
                    {
                        // The toast describes the state after the flip, so a currently open value
                        // shows "closed".
                        boolean open = AppPreferences.initInstance(AppState.getApplication()).isShortvideoOpen();
                        if (open)
                        {
                            ToastUtils.showToastFromText(AboutActivity.this, "Short Video is closed", Toast.LENGTH_SHORT);

                        }
                        else
                        {
                            ToastUtils.showToastFromText(AboutActivity.this, "Short Video is open", Toast.LENGTH_SHORT);
                        }
                        AppPreferences.initInstance(AppState.getApplication()).setShortvideoOpen(!open);
                        titleClickCount = 0;
                    }

                }
                else
                {
                    titleClickCount = 0;
                }

                // Updated after every tap, so the gap is measured between consecutive taps rather
                // than from the first one.
                lastTitleClickTime = System.currentTimeMillis();
            }
        });
    }

    public final void initView()
    {

        ((TextView) findViewById(R.id.id_version)).setText(VersionInfo.getVersionDisplay(this));
        debugView = findViewById(R.id.test_switch);
        settings = AppPreferences.initInstance(AboutActivity.this);
        // Restores the test-switch visibility persisted by the debug gesture.
        if (settings != null && settings.isTestSwitchShown() && debugView.getVisibility() != View.VISIBLE)
        {
            debugView.setVisibility(View.VISIBLE);
        }
        debugView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                TestSwitchAct.launch(AboutActivity.this);
            }
        });
        findViewById(R.id.terms).setOnClickListener(this);
        findViewById(R.id.eula).setOnClickListener(this);
        findViewById(R.id.privacy).setOnClickListener(this);
        final View officialWeb = findViewById(R.id.official_web);
        officialWeb.setOnClickListener(this);

        final View contestRules = findViewById(R.id.contest_rules);
        // The lite flavor hides the contest rules entry; the same applies to community policy and
        // guidelines below.
        contestRules.setVisibility(CommonsSDK.isLiteFlavor() ? View.GONE : View.VISIBLE);
        contestRules.setOnClickListener(this);

        // Evaluated once, at creation time, from the current account.
        if (isViolationPolicyEnabled()) {
            View violation = findViewById(R.id.violation_policy);
            violation.setVisibility(View.VISIBLE);
            violation.setOnClickListener(this);
        }

        logo = (ImageView) findViewById(R.id.logo);
        logo.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });

        final View communityPolicy = findViewById(R.id.community_policy);
        communityPolicy.setVisibility(CommonsSDK.isLiteFlavor() ? View.GONE : View.VISIBLE);
        communityPolicy.setOnClickListener(this);

        final View itemGuideLine = findViewById(R.id.item_guide_line);
        itemGuideLine.setVisibility(CommonsSDK.isLiteFlavor() ? View.GONE : View.VISIBLE);
        itemGuideLine.setOnClickListener(this);

        findViewById(R.id.item_advocate).setOnClickListener(this);

        if (CommonsSDK.isLiteFlavor()) {
            findViewById(R.id.item_parents_guide).setVisibility(View.GONE);
        }

        // The listener is attached even when the view is hidden; a GONE view receives no taps.
        findViewById(R.id.item_parents_guide).setOnClickListener(this);

        findViewById(R.id.debug_switch).setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                long curTime = System.currentTimeMillis();
                // From a fresh start, the first tap resets the count, so eleven taps each within
                // 200 ms are needed to reach 10. Right after a toggle, ten more quick taps toggle
                // back.
                if (curTime - lastDebugClickTime < 200)
                {
                    debugClickCount++;
                    if (debugClickCount == 10)
                    {
                        debugView.setVisibility(debugView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        debugClickCount = 0;
                        if (settings != null)
                        {
                            // Persisted so the next initView restores the same visibility.
                            settings.setTestSwitchShown(debugView.getVisibility() == View.VISIBLE);
                        }
                    }

                }
                else
                {
                    debugClickCount = 0;
                }

                lastDebugClickTime = System.currentTimeMillis();
            }

        });

        TextView maxMemText = (TextView) findViewById(R.id.tv_max_mem);
        // Integer division by 1,048,576 truncates, so 268435456 shows as "256MB".
        maxMemText.setText("max mem : " + AppDiagnostics.getMaxMemory() / (1024 * 1024) + "MB");
    }

    /**
     * True only when the current account's country code is US and the build is the primary flavor.
     */
    public static boolean isViolationPolicyEnabled() {
        String countryCode = UserSession.getInstance().getCurrentAccount().countryCode;
        return CountryCodes.isUs(countryCode) && CommonsSDK.isPrimaryFlavor();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initTile();
        initView();
    }

    @Override
    public void onClick(View v)
    {
        // Each legal entry passes its own fixed index (1 to 9) to AboutWebViewActivity, which
        // chooses the page from it.
        int id = v.getId();
        if (id == R.id.terms)
        {
            AboutWebViewActivity.start(AppState.getApplication(), 1);
        }
        else if (id == R.id.eula)
        {
            AboutWebViewActivity.start(AppState.getApplication(), 2);
        }
        else if (id == R.id.privacy)
        {
            AboutWebViewActivity.start(AppState.getApplication(), 3);
        }
        else if (id == R.id.community_policy)
        {
            AboutWebViewActivity.start(AppState.getApplication(), 4);
        }
        else if (id == R.id.contest_rules)
        {
            AboutWebViewActivity.start(AppState.getApplication(), 5);
        }
        else if (id == R.id.violation_policy)
        {
            AboutWebViewActivity.start(AppState.getApplication(), 6);
        }
        else if (id == R.id.official_web)
        {
            // Hands the about-us address from ServerUrls to whichever app handles ACTION_VIEW.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri url = Uri.parse(ServerUrls.aboutUsUrl());
            intent.setData(url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        else if (id == R.id.item_guide_line)
        {
            AboutWebViewActivity.start(AppState.getApplication(), 7);
        } else if (id == R.id.item_advocate)
        {
            AboutWebViewActivity.start(AppState.getApplication(), 8);
        } else if (id == R.id.item_parents_guide)
        {
            AboutWebViewActivity.start(AppState.getApplication(), 9);
        }
    }

}
