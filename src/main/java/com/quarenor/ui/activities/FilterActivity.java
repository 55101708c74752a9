/*
 * Hosts the search filter fragment and tells its caller whether the user changed the filter. On
 * first creation the fragment is built from the FILTER_MODE extra, and after recreation it is
 * found again by tag. A SwapFragmentEvent from the filter fragment opens the advanced filter for a
 * result. An OK result there marks the filter as changed, which the back press then turns into
 * RESULT_OK.
 */
package com.quarenor.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.busevents.SwapFragmentEvent;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.helper.FragmentHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.searchfilter.FilterFragment;

public class FilterActivity extends AbstractActionBarActivity {

    private final String mFilterFragmentTag = "FilterFragmentTag";
    /**
     * Set in both branches of onCreate. onBackPressed and onActivityResult read it and need it to
     * be present.
     */
    FilterFragment mFilterFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        ButterKnife.bind(this);

        getSupportActionBar().setTitle(R.string.home_title_options);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final FragmentTransaction mainTransaction = FragmentHelper.getMainTransaction();

        // A fresh fragment gets its mode from the FILTER_MODE extra. After recreation the existing
        // one is looked up by its tag instead of being rebuilt.
        if (savedInstanceState == null) {
            mFilterFragment = FilterFragment.newInstance((FilterFragment.FilterMode) getIntent().getSerializableExtra("FILTER_MODE"));
            mainTransaction.add(R.id.FragmentLayout, mFilterFragment, mFilterFragmentTag);
        }
        else {
            mFilterFragment = (FilterFragment) getSupportFragmentManager().findFragmentByTag(mFilterFragmentTag);
        }
    }

    @Override
    public void onBackPressed() {

        // report whether the user changed the filter
        setResult(mFilterFragment.isIsFilterChangedByUser() ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    @Override
    public void registerToEventBus() {
        Bus.COMPONENT.register(this, SwapFragmentEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.COMPONENT.unregister(this);
    }

    public void onEventMainThread(SwapFragmentEvent aEvent) {
        // Only swaps coming from FilterFragment open the advanced filter. The request code 109
        // ties the answer back to onActivityResult.
        if (aEvent.originFragment.equals(FilterFragment.class)) {
            startActivityForResult(IntentHelper.getIntentAdvancedFilter(this), 109);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Example: the user opens the advanced filter and it returns RESULT_OK. The flag is set to
        // true, so the next back press reports RESULT_OK even if the main filter was untouched. A
        // cancelled advanced filter leaves the flag as it was.
        if (requestCode == 109 && resultCode == RESULT_OK) {
            mFilterFragment.setIsFilterChangedByUser(true);
        }
    }
}
