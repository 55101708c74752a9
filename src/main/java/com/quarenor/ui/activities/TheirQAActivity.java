/*
 * Shows another user's question list and, once it is fetched, their match score as a menu item.
 * onCreate requires the user extra and sets the title to the user's name and age. On first
 * creation it adds the question list fragment and sends a score request, keeping the request id.
 * The comm-bus handler stores the score from the matching reply and rebuilds the menu, which shows
 * the score only when it is at least zero.
 */
package com.quarenor.ui.activities;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.data.User;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.GetMatchScoreForUserRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.helper.FragmentHelper;
import com.quarenor.ui.qa.TheirQuestionListFragment;
import com.quarenor.util.DateUtil;

public class TheirQAActivity extends AbstractActionBarActivity {

    public static String EXTRA_USER = "EXTRA_USER";
    private String mCurrentFragmentTag = "currentFragmentTag";
    private User mUser;
    private int mMatchScoreRequestId;

    /**
     * -1 means no score yet. It is also the fallback when the reply bundle lacks the score key.
     */
    protected float matchscore = -1f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903091);
        ButterKnife.bind(this);

        // Without the user extra the screen closes at once, and the return skips the rest of the
        // setup.
        if (!getIntent().hasExtra(EXTRA_USER)) {
            finish();
            return;
        } else {
            mUser = (User) getIntent().getSerializableExtra(EXTRA_USER);
        }

        getSupportActionBar().setTitle(mUser.getFirstName() +
                ", " + DateUtil.parseAgeFromRawDate(mUser.getBirthdate()));

        FragmentTransaction transaction = FragmentHelper.getMainTransaction();
        // On recreation the fragment add and the score request are skipped, and the score comes
        // back from saved state instead.
        if (savedInstanceState == null) {
            transaction.add(R.id.ac_linear_layout_main, TheirQuestionListFragment.newInstance(mUser), mCurrentFragmentTag);
            mMatchScoreRequestId = Requestor.send(this, new GetMatchScoreForUserRequest(mUser.getUserid()));
        }
    }

    @Override
    public void registerToEventBus() {
        Bus.COMM.register(this, CommFinishedEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.COMM.unregister(this);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        menu.clear();

        if (matchscore >= 0f) {
            // Example: a score of 87.5 is shown as "87.5%", since float concatenation keeps the
            // decimal.
            MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, matchscore + "%"),
                    MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }

        return true;
    }

    public void onEventMainThread(CommFinishedEvent cfe) {
        if (cfe.requestId == mMatchScoreRequestId) {
            matchscore = cfe.bundle.getFloat("com.quarenor.services.executor.GetHighestPossibleMatchScoreRequest.SCORE", -1f);
            supportInvalidateOptionsMenu();
        }
    }
}
