/*
 * Hosts the smart match flow in one content container. It starts with a SmartMatchFragment, and
 * when that fragment posts a SwapFragmentEvent it adds either a result fragment or a declined
 * fragment on top. Each fragment has its own tag so it can be found again after recreation.
 */
package com.quarenor.ui.activities.smartmatch;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.busevents.SwapFragmentEvent;
import com.quarenor.model.data.SmartMatchVoteResponse;
import com.quarenor.model.data.User;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.helper.FragmentHelper;
import com.quarenor.ui.smartmatch.DeclinedSmartMatchFragment;
import com.quarenor.ui.smartmatch.SmartMatchFragment;
import com.quarenor.ui.smartmatch.SmartMatchResultFragment;

public class SmartMatchActivity extends AbstractActionBarActivity {

    private String mSmartMatchFragmentTag = "smTag";
    private String mSmartMatchResultFragmentTag = "smresultTag";
    private String mSmartMatchDeclinedFragmentTag = "smdeclinedTag";

    private SmartMatchFragment mSmartMatchFragment;
    private SmartMatchResultFragment mSmartMatchResultFragment;
    private DeclinedSmartMatchFragment mDeclinedSmartMatchFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_smartmatch);
        ButterKnife.bind(this);
        getSupportActionBar().setTitle(R.string.smartmatch_title);

        // On first creation the vote fragment is added to the main transaction. After recreation
        // the fragment manager already holds the fragments, so they are only looked up by tag, and
        // the result and declined references stay null if those fragments were never added.
        FragmentTransaction transaction = FragmentHelper.getMainTransaction();
        if (savedInstanceState == null) {
            mSmartMatchFragment = new SmartMatchFragment();
            transaction.add(R.id.content, mSmartMatchFragment, mSmartMatchFragmentTag);
        } else {
            mSmartMatchFragment = (SmartMatchFragment) getSupportFragmentManager().findFragmentByTag(mSmartMatchFragmentTag);
            mSmartMatchResultFragment = (SmartMatchResultFragment) getSupportFragmentManager().findFragmentByTag(mSmartMatchResultFragmentTag);
            mDeclinedSmartMatchFragment = (DeclinedSmartMatchFragment) getSupportFragmentManager().findFragmentByTag(mSmartMatchDeclinedFragmentTag);
        }
    }


    @Override public void registerToEventBus() {
        Bus.COMPONENT.register(this, SwapFragmentEvent.class);
    }

    @Override public void unRegisterFromEventBus() {
        Bus.COMPONENT.unregister(this);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(SwapFragmentEvent e) {
        // Events from any other origin fragment are ignored.
        if (e.originFragment.equals(SmartMatchFragment.class)) {
            // A vote response shows the result fragment for its user and match flag. Any other
            // payload is cast to User and shows the declined fragment, so a payload of another
            // type fails with ClassCastException.
            if (e.data instanceof SmartMatchVoteResponse) {
                SmartMatchVoteResponse svr = (SmartMatchVoteResponse)e.data;
                mSmartMatchResultFragment = SmartMatchResultFragment.newInstance(svr.getUser(), svr.isMatch());
                FragmentHelper.add(getSupportFragmentManager(), mSmartMatchResultFragment, R.id.content, mSmartMatchResultFragmentTag);

            } else {
                User user = (User) e.data;
                mDeclinedSmartMatchFragment = DeclinedSmartMatchFragment.newInstance(user);
                FragmentHelper.add(getSupportFragmentManager(), mDeclinedSmartMatchFragment, R.id.content, mSmartMatchDeclinedFragmentTag);
            }
        }
    }

}
