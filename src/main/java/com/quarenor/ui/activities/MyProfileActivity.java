/*
 * Shows and refreshes the signed-in user's own profile. On resume the profile is fetched if the
 * base class holds no user yet, and otherwise rebound from the state's current user. When the
 * profile response arrives, each launch extra present triggers its action: storing the promo, a
 * credits or unlimited purchase, a photo upload, or a scroll. Buy-unlimited taps are routed by the
 * user's settings to a support dialog, a toast, a renew dialog or the navigation drawer. Dialog
 * answers, completed purchases, uploaded photos and edits returned from the edit screen each
 * rebind the view.
 */
package com.quarenor.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.busevents.UploadedPhotoEvent;
import com.quarenor.model.data.ProfileEditDetailCategory;
import com.quarenor.model.data.Settings;
import com.quarenor.model.data.User;
import com.quarenor.system.action.ActionFragment;
import com.quarenor.system.action.actions.BuyCredits;
import com.quarenor.system.action.actions.BuyUnlimited;
import com.quarenor.system.analytics.Tracker;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.YourProfileRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.base.AbstractProfileActivity;
import com.quarenor.ui.custom.ProfileOptionBar;
import com.quarenor.ui.custom.nav.NavDrawer;
import com.quarenor.ui.helper.DialogHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.helper.Toaster;

public class MyProfileActivity extends AbstractProfileActivity {
    /**
     * Launch extras read once the profile response arrives. Only their presence matters, except
     * EXTRA_PROMOID, which carries an int.
     */
    public static final String EXTRA_SHOW_CREDITS = "EXTRA_SHOW_CREDITS";
    public static final String EXTRA_SHOW_UPLOAD = "EXTRA_SHOW_UPLOAD";
    public static final String EXTRA_SHOW_UNLIMITED = "EXTRA_SHOW_UNLIMITED";
    public static final String EXTRA_SHOW_EDIT = "EXTRA_SHOW_EDIT";
    public static final String EXTRA_PROMOID = "EXTRA_PROMOID";
    /**
     * Ids matching bus events to the request or dialog this activity started; they start at 0.
     */
    private int mCurrentProfileRequestId;
    private int mUnlimitedProblemsDialogRequestId;
    private int mUnlimitedRenewDialogRequestId;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.loading);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mUser comes from the base class. While it is null the profile is fetched and bound on
        // response; otherwise the current user is rebound at once.
        if (mUser == null) {
            loadUser();
        } else {
            bind(getState().getCurrentUser());
        }
    }

    @Override
    protected void injectLayout() {
        setContentView(R.layout.fragment_profile);
        ButterKnife.bind(this);
    }

    @Override
    protected void loadUser() {
        mCurrentProfileRequestId = Requestor.send(this, new YourProfileRequest());
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_myprofile, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_addphoto:
                // The same value 200 is passed when EXTRA_SHOW_UPLOAD starts an upload.
                mUploader.startUpload(200);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(final DialogEvent event) {
        // A positive answer to the purchase-problem dialog opens the configured FAQ address with
        // ACTION_VIEW. Any exception while reading that address falls back to a fixed one.
        if (mUnlimitedProblemsDialogRequestId == event.requestId && event.action.equals(DialogEvent.Action.POSITIVE)) {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            try {
                intent.setData(Uri.parse(getState().getConfiguration().getFaqURL()));
            } catch (Exception e) {
                intent.setData(Uri.parse("http://www.site.example"));
            }
            startActivity(intent);
        }
        // A positive answer to the renew dialog logs the paywall event and starts the unlimited
        // purchase.
        if (mUnlimitedRenewDialogRequestId == event.requestId && event.action.equals(DialogEvent.Action.POSITIVE)) {
            Tracker.getTracker().trackEvent("unlimited", "paywall-show", "unlimitedActive", 0);
            ActionFragment.makeRequest(IntentHelper.generateServiceRequestId(), new BuyUnlimited(getState()));
        }

    }

    @Override
    @SuppressWarnings("unused")
    public void onEventMainThread(final ActionEvent event) {
        super.onEventMainThread(event);
        // Either purchase completing changes the user's state, so the profile is rebound from the
        // current user.
        if (event.modifier.equals(ActionEvent.Modifier.ACTION_COMPLETED)) {
            if (event.requestedAction instanceof BuyUnlimited) {
                bind(getState().getCurrentUser());
            }

            if (event.requestedAction instanceof BuyCredits) {
                bind(getState().getCurrentUser());
            }
        }
    }

    @Override
    @SuppressWarnings("unused")
    public void onEventMainThread(final ComponentEvent event) {
        super.onEventMainThread(event);
        // The option bar's buy-unlimited tap takes one of three paths. A flagged purchase problem
        // shows a support dialog. An active membership shows a toast if recurring, or a renew
        // dialog with the days left if not. Anything else is forwarded on the component bus.
        if (event.componentClass.equals(ProfileOptionBar.class) && event.action.equals(ComponentEvent.Action.BUY_UNLIMITED)) {
            final Settings settings = getState().getUserSettings();
            if (settings.isShowDiamondPurchaseProblemInfoScreen()) {
                mUnlimitedProblemsDialogRequestId = IntentHelper.generateServiceRequestId();
                DialogHelper.showConfirmSomethingDialog(getSupportFragmentManager(), mUnlimitedProblemsDialogRequestId, R.string.unlimited_title, R.string.unlimited_subscription_fail, R.string.general_contact_support, 0);
            } else if (settings.getUnlimited()) {
                if (settings.isIsdiamondRecurring()) {
                    Toaster.show(this, R.string.unlimited_subscription_ok);
                } else {
                    mUnlimitedRenewDialogRequestId = IntentHelper.generateServiceRequestId();
                    // The days left fill the expiry sentence's amount placeholder, so 5 days left
                    // puts 5 into the text.
                    DialogHelper.showConfirmSomethingDialog(getSupportFragmentManager(), mUnlimitedRenewDialogRequestId, R.string.unlimited_title, Sentence.from(R.string.unlimited_subscription_expires).put("amount", settings.getDiamondDaysLeft()).format(), R.string.unlimited_subscription_renew_membership, 0);
                }
            } else {
                Tracker.getTracker().trackEvent("unlimited", "paywall-show", "unlimitedActive", 0);
                // Reposted with NavDrawer as the component class, so this handler's
                // ProfileOptionBar check does not match it again.
                final ComponentEvent buyUnlimited = new ComponentEvent(NavDrawer.class, ComponentEvent.Action.BUY_UNLIMITED);
                Bus.COMPONENT.post(buyUnlimited);
            }
        }
    }

    @Override
    @SuppressWarnings("unused")
    public void onEventMainThread(final CommFinishedEvent event) {
        super.onEventMainThread(event);
        // Runs only for this activity's own profile request. The options menu is rebuilt after
        // binding, and each extra below is checked separately, so several actions can fire
        // together.
        if (event.requestId == mCurrentProfileRequestId) {
            bind(getState().getCurrentUser());
            supportInvalidateOptionsMenu();
            if (getIntent().hasExtra(EXTRA_PROMOID)) {
                // The current time in milliseconds and the promo id are stored through the state's
                // dump. 0 is only the fallback value for the int read.
                getState().dump("promots", System.currentTimeMillis());
                getState().dump("promoid", getIntent().getIntExtra(MyProfileActivity.EXTRA_PROMOID, 0));
            }

            if (getIntent().hasExtra(EXTRA_SHOW_CREDITS)) {
                ActionFragment.makeRequest(IntentHelper.generateServiceRequestId(), new BuyCredits("profile"));
            }

            if (getIntent().hasExtra(EXTRA_SHOW_UNLIMITED)) {
                ActionFragment.makeRequest(IntentHelper.generateServiceRequestId(), new BuyUnlimited(getState()));
            }

            if (getIntent().hasExtra(EXTRA_SHOW_UPLOAD)) {
                mUploader.startUpload(200);
            }

            // The scroll toggles: at the top it moves to half the measured height, so 2000 px goes
            // to 1000; from anywhere else it returns to the top.
            if (getIntent().hasExtra(EXTRA_SHOW_EDIT) && mProfileScrollView != null) {
                if (mProfileScrollView.getScrollY() == 0) {
                    mProfileScrollView.smoothScrollTo(0, mProfileScrollView.getMeasuredHeight() / 2);
                } else {
                    mProfileScrollView.smoothScrollTo(0, 0);
                }
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(final UploadedPhotoEvent photoEvent) {
        // Only a photo marked available causes a rebind.
        if (photoEvent.isAvailable) {
            bind(getState().getCurrentUser());
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the result matched by request code 112. The edited category comes back in
        // RETURN_EDITED_CATEGORY.
        if (requestCode == 112 && resultCode == Activity.RESULT_OK) {
            final User user = getState().getCurrentUser();
            final ProfileEditDetailCategory editCategory = (ProfileEditDetailCategory) data.getSerializableExtra("RETURN_EDITED_CATEGORY");

            int loopIndex;
            final int size = user.getEditProfileDetails().size();
            // Finds the position of the category with the same id. The edited copy then replaces
            // it at that position, keeping the list order before rebinding.
            for (loopIndex = 0; loopIndex < size; loopIndex++) {
                final ProfileEditDetailCategory c = user.getEditProfileDetails().get(loopIndex);
                if (c.getId().equals(editCategory.getId())) {
                    break;
                }
            }

            user.getEditProfileDetails().remove(loopIndex);
            user.getEditProfileDetails().add(loopIndex, editCategory);

            bind(user);
        }
    }
}
