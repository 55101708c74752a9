/*
 * Hosts the editor fragment for the single profile category passed in EXTRA_CATEGORY and uses that
 * category as the title. Without the extra the activity finishes at once. On back, the fragment is
 * asked to set the activity result before the normal back handling runs.
 */
package com.quarenor.ui.activities;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.data.ProfileEditDetailCategory;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.helper.FragmentHelper;
import com.quarenor.ui.profile.MyProfileEditCategoryFragment;

public class MyProfileEditActivity extends AbstractActionBarActivity {
    public static final String EXTRA_CATEGORY = "EXTRA_CATEGORY";
    /**
     * The same tag is used to add the fragment and to find it again on back.
     */
    private final String mFragmentTag = "FragmentTag";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);
        ButterKnife.bind(this);

        getSupportActionBar().setTitle(R.string.home_title_options);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final FragmentTransaction transaction = FragmentHelper.getMainTransaction();
        ProfileEditDetailCategory category = null;
        if (getIntent().hasExtra(EXTRA_CATEGORY)) {
            category = (ProfileEditDetailCategory) getIntent().getSerializableExtra(EXTRA_CATEGORY);
        } else {
            finish();
            return;
        }
        getSupportActionBar().setTitle(category.getCategory());

        // The fragment is only added on first creation; after a recreation the fragment manager
        // restores the existing one under the same tag.
        if (savedInstanceState == null) {
            transaction.add(R.id.container, MyProfileEditCategoryFragment.newInstance(category), mFragmentTag);
        }
    }

    @Override
    public void onBackPressed() {
        final MyProfileEditCategoryFragment fragment = (MyProfileEditCategoryFragment) getSupportFragmentManager().findFragmentByTag(mFragmentTag);
        // Called before super.onBackPressed so the result is set before the back handling finishes
        // the activity.
        fragment.setActivityResult();
        super.onBackPressed();
    }

    /**
     * No bus events are used here, so both hooks are empty.
     */
    @Override
    public void registerToEventBus() {

    }

    @Override
    public void unRegisterFromEventBus() {

    }
}
