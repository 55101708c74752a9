/*
 * Hosts the AdvancedFilterFragment and, when the user presses back, returns RESULT_OK or
 * RESULT_CANCELED to the caller depending on whether the user changed the filter.
 */
package com.quarenor.ui.activities;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.helper.FragmentHelper;
import com.quarenor.ui.searchfilter.AdvancedFilterFragment;

public class AdvancedFilterActivity extends AbstractActionBarActivity {
    AdvancedFilterFragment mAdvancedFilterFragment;
    private final String mAdvancedFilterFragmentTag = "AdvancedFilterFragmentTag";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903091);
        ButterKnife.bind(this);
        getSupportActionBar().setTitle(R.string.home_title_add_criteria);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FragmentTransaction trans = FragmentHelper.getMainTransaction();
        if (savedInstanceState == null) {
            mAdvancedFilterFragment = new AdvancedFilterFragment();
            trans.add(R.id.advancedFilterContainer, mAdvancedFilterFragment, mAdvancedFilterFragmentTag);
        } else {
            // After recreation the restored fragment is fetched by tag instead of adding a second
            // copy.
            mAdvancedFilterFragment = (AdvancedFilterFragment) getSupportFragmentManager().findFragmentByTag(mAdvancedFilterFragmentTag);
        }
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is returned only if the fragment reports a change made by the user; otherwise
        // RESULT_CANCELED. finish is called directly instead of the default back handling.
        setResult(mAdvancedFilterFragment.isIsFilterChangedByUser() ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    /**
     * This screen uses no bus events, so both hooks are empty.
     */
    @Override
    public void registerToEventBus() {

    }

    @Override
    public void unRegisterFromEventBus() {

    }

}
