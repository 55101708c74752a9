/*
 * Shows terms and conditions in a WebViewFragment built from a URL or from an HTML string passed
 * as intent extras. On first creation the fragment is created and added under a fixed tag. After
 * recreation it is found again by that tag, and the extras that were read are not used. The
 * activity subscribes to no bus events.
 */
package com.quarenor.ui.activities.payments;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.helper.FragmentHelper;
import com.quarenor.ui.web.WebViewFragment;

public class TermsConditionsActivity extends AbstractActionBarActivity {
    public static final String EXTRA_URL = "EXTRA_URL";
    public static final String EXTRA_HTML = "EXTRA_HTML";

    /**
     * Fixed tag shared by the add on first creation and the lookup after recreation.
     */
    private final String mMainFragmentTag = "MainFragmentTag";
    private WebViewFragment mCurrentFragment;

    @Override
    public void registerToEventBus() {

    }

    @Override
    public void unRegisterFromEventBus() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_conditions);
        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String URL_TO_SHOW = getIntent().getStringExtra(EXTRA_URL);
        String HTML_TO_SHOW = getIntent().getStringExtra(EXTRA_HTML);

        getSupportActionBar().setTitle(R.string.about_terms_title);

        FragmentTransaction fragmentTransaction = FragmentHelper.getMainTransaction();

        if (savedInstanceState == null) {
            if (URL_TO_SHOW != null) {
                mCurrentFragment = WebViewFragment.newInstanceWithUrl(URL_TO_SHOW);
            }

            // When both extras are present the HTML check runs second and replaces the URL
            // fragment, so the HTML string is shown.
            if (HTML_TO_SHOW != null) {
                mCurrentFragment = WebViewFragment.newInstanceWithData(HTML_TO_SHOW);
            }

            // With neither extra set, mCurrentFragment is still null at this add call.
            fragmentTransaction.add(R.id.fragment_container, mCurrentFragment, mMainFragmentTag);
        } else {
            mCurrentFragment = (WebViewFragment) getSupportFragmentManager().findFragmentByTag(mMainFragmentTag);
        }
    }
}
