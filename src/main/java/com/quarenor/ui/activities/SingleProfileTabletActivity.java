/*
 * Opens one profile on tablets by its id. After the views are bound, it reads the id from the
 * intent, or finishes if there is none, and then asks the API service to load that user.
 */
package com.quarenor.ui.activities;

import android.os.Bundle;

import com.quarenor.R;
import com.quarenor.system.api.Apihelper;
import com.quarenor.system.api.executor.LoadUserExecutor;
import com.quarenor.ui.base.AbstractTabletProfileActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity
public class SingleProfileTabletActivity extends AbstractTabletProfileActivity {

	public static final String EXTRA_PROFILE_ID = "com.quarenor.extra.EXTRA_PROFILE_ID";

    protected boolean mIsLoadingAProfile = false;
	protected String mCurrentUserId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainContentView(R.layout.activity_profile_tablet);
    }

	@AfterViews
	public void onComplete() {
		// Without a profile id there is nothing to load, so the activity closes.
		if (getIntent().hasExtra(EXTRA_PROFILE_ID)) {
			mCurrentUserId = getIntent().getStringExtra(EXTRA_PROFILE_ID);
			loadUserData();
		} else {
			finish();
		}
	}

	@Override
	public void loadUserData() {
        getSupportActionBar().setTitle(R.string.loading);
        // The returned request id is kept in mCurrentProfileRequestId, and the loading flag is
        // set.
        mCurrentProfileRequestId = Apihelper.sendCallToService(this, new LoadUserExecutor(mCurrentUserId));
        mIsLoadingAProfile = true;
	}

}
