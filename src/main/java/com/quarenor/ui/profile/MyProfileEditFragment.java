/*
 * Edit screen for a user's profile. It shows an editable introduction, a verification panel, and
 * one row per profile detail category with its completion percentage. updateUI fills all of it
 * from mUser after the views are bound, and again whenever updateFragmentUI supplies a user.
 * Server calls go through Apihelper, which returns a request id. The id is stored in a field and
 * matched in onEventMainThread(CommFinishedEvent), where it is reset to 0 and the local user is
 * changed before the screen is rebuilt. Taps on verification components come in as
 * ComponentEvents. They start a Google contacts import or a Facebook session, open a verification
 * screen, or ask another user to verify.
 */
package com.quarenor.ui.profile;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.SessionState;
import com.calveren.core.system.translations.Sentence;
import com.midelin.statemachine.StateMachine;
import com.quarenor.R;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.busevents.SwapFragmentEvent;
import com.quarenor.model.data.ProfileDetailEditEntry;
import com.quarenor.model.data.ProfileEditDetailCategory;
import com.quarenor.model.data.User;
import com.quarenor.system.action.actions.VerifyWithTwoo;
import com.quarenor.system.api.Apihelper;
import com.quarenor.system.api.executor.AskToVerifyExecutor;
import com.quarenor.system.api.executor.InviteImportListExecutor;
import com.quarenor.system.api.executor.UpdateMyInformationExecutor;
import com.quarenor.system.api.executor.VerifyWithFacebookExecutor;
import com.quarenor.system.event.Bus;
import com.quarenor.system.social.Facebook;
import com.quarenor.system.state.State;
import com.quarenor.ui.base.TwooProfileFragment;
import com.quarenor.ui.helper.ActivityHelper;
import com.quarenor.ui.helper.DialogHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.profile.listitem.MyProfileEditCategoryView;
import com.quarenor.ui.verification.VerificationFragment;
import com.quarenor.ui.verification.VerificationService;
import com.quarenor.ui.verification.VerifiedServiceItem;
import com.quarenor.ui.verification.VerifiedView;
import com.quarenor.util.AccountsUtils;
import com.quarenor.util.MappingUtil;
import com.quarenor.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_myprofileedit)
public class MyProfileEditFragment extends TwooProfileFragment {

    /**
     * The import, ask-verify and Facebook ids are compared with incoming CommFinishedEvents and
     * reset to 0 once handled.
     */
    private int mUpdateMyInfoRequestId;
    private int mImportRequestId;
    private int mAskVerifyRequestId;
    private int mVerifyWithFBRequestId;
    /**
     * Can be the signed-in user or another user; onEventMainThread(ComponentEvent) tells these
     * apart by comparing user ids with State's current user.
     */
    @FragmentArg("user")
    protected User mUser;
    @ViewById(R.id.myprofileedit_intro)
    EditText mIntroText;
    @ViewById(R.id.myprofileedit_categories)
    LinearLayout mCategoriesFrame;
    @ViewById(R.id.myprofileedit_intro_counter)
    TextView mIntroCounter;
    @ViewById(R.id.myprofileedit_verifications)
    VerifiedView mVerifications;
    @ViewById(R.id.content_frame)
    LinearLayout mContentFrame;
    @ViewById(R.id.loading)
    ViewGroup mLoadingFrame;
    /**
     * Used only as the denominator of the intro counter; this class does not cut the text to this
     * length.
     */
    protected static final int MAX_INTRODUCTION_LENGTH = 120;

    /**
     * Does nothing while mUser is null. The content is hidden behind the loading frame while the
     * views are filled and shown again at the end, all within the same synchronous pass.
     */
    @AfterViews
    protected void updateUI() {
        if (mUser != null) {
            isLoading(true);
            mIntroText.clearFocus();
            mContentFrame.requestFocus();
            // D's DoneOnEditorActionListener takes D's MyProfileFragment: the same Done handling here
            mIntroText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                    // Other actions return false so the editor keeps its default handling; only
                    // Done hides the keyboard and sends the intro.
                    if (actionId != EditorInfo.IME_ACTION_DONE) {
                        return false;
                    }
                    ActivityHelper.hideSoftKeyboard(v.getContext(), v);
                    saveIntro();
                    return true;
                }
            });
            // In single-line mode, Enter acts as the Done action. With horizontal scrolling off
            // and no line limit, long text still wraps onto several visible lines.
            mIntroText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            mIntroText.setSingleLine(true);
            mIntroText.setHorizontallyScrolling(false);
            mIntroText.setMaxLines(Integer.MAX_VALUE);
            mIntroText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            mIntroText.setFocusable(true);
            mIntroText.setFocusableInTouchMode(true);
            // Bound to the signed-in user from State, not to mUser.
            mVerifications.bind(StateMachine.get(State.class).getCurrentUser(), StateMachine.get(State.class));
            // setText fires the AfterTextChange hook, so the counter is refreshed here as well.
            setIntroText(mUser.getProfileDetails().getMyInformation());
            if (mUser != null) {
                updateDetails();

            }

            isLoading(false);
        }
    }

    @Override
    public void registerToEventBus() {
        Bus.COMM.register(this, CommErrorEvent.class, CommFinishedEvent.class);
        Bus.COMPONENT.register(this, ComponentEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.COMM.unregister(this);
    }

    /**
     * The result handlers call this with the same mUser after changing its verified services, so
     * the whole screen is rebuilt.
     */
    @Override
    public void updateFragmentUI(User user) {
        mUser = user;
        updateUI();
    }

    @Override
    public void isLoading(boolean loading) {
        if (loading) {
            mContentFrame.setVisibility(View.GONE);
            mLoadingFrame.setVisibility(View.VISIBLE);
        } else {
            mContentFrame.setVisibility(View.VISIBLE);
            mLoadingFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Old rows are removed first, so repeated updateUI calls do not stack duplicates. Each row
     * gets the category title, an icon looked up by category id and the percentage.
     */
    private void updateDetails() {
        ArrayList<ProfileEditDetailCategory> profileDetailCategory = mUser.getEditProfileDetails();

        mCategoriesFrame.removeAllViews();
        for (final ProfileEditDetailCategory category : profileDetailCategory) {
            final MyProfileEditCategoryView titleView = new MyProfileEditCategoryView(getActivity());
            int percentageCompleted = calculateProfileCategoryCompleteness(category);
            titleView.bind(category.getCategory(), MappingUtil.getMappingProfileOptionToIcon(category.getId()), percentageCompleted);

            mCategoriesFrame.addView(titleView);
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Posts the tapped category together with this fragment's class; the
                    // SwapFragmentEvent receiver decides what to show.
                    Bus.COMPONENT.post(new SwapFragmentEvent(MyProfileEditFragment.class, category));
                }
            });
        }
    }

    /**
     * Calculate the profile completeness. All details which have a string representation are counted as
     * completed
     */
    private int calculateProfileCategoryCompleteness(ProfileEditDetailCategory category) {
        int result = 0;
        int filledin = 0;
        for (Map.Entry<String, ProfileDetailEditEntry> entry : category.getDetails().entrySet()) {
            ProfileDetailEditEntry detailEntry = entry.getValue();
            if (!TextUtils.isEmpty(detailEntry.getValueAsString())) {
                filledin++;
            }
        }

        // With 4 details and 3 filled: 100 / 4.0 = 25.0, times 3 = 75.0, which gives 75. With 3
        // details and 1 filled, 33.33 rounds to 33. With no details: 100 / 0.0 = Infinity, times 0
        // = NaN, and Math.round(NaN) gives 0.
        result = (int) Math.round(100 / ((double) category.getDetails().size()) * filledin);
        return result;
    }

    /**
     * Sends only while the fragment is visible, and sends the field's text as typed.
     */
    public void saveIntro() {
        if (isVisible()) {
            mIntroText.clearFocus();
            mUpdateMyInfoRequestId = Apihelper.sendCallToService(getActivity(), new UpdateMyInformationExecutor(mIntroText.getText().toString()));
        }
    }

    private void setIntroText(String introText) {
        mIntroText.setText(introText);
    }

    public void onEventMainThread(CommErrorEvent event) {

    }

    /**
     * Each block handles one pending id and first resets its field to 0, so a later event with
     * that id is not handled twice.
     */
    public void onEventMainThread(CommFinishedEvent event) {
        if (event.requestId == mImportRequestId) {
            mImportRequestId = 0;

            // The progress dialog was opened when the Google+ item was tapped; it is closed here
            // on success and on failure.
            DialogHelper.hideProgressDialog(getFragmentManager());

            if (event.bundle.getBoolean(InviteImportListExecutor.RESULT_SUCCESS, false)) {
                ToastUtil.show(getActivity(), Sentence.get(R.string.verification_googlep_success));

                // Marks the service verified only on the local user object, then rebuilds the
                // screen to show it.
                mUser.getVerified().getServices().put(VerificationService.googleplus.getId(), true);

                updateFragmentUI(mUser);

            } else {
                ToastUtil.show(getActivity(), Sentence.get(R.string.verification_googlep_fail));
            }
        }

        if (event.requestId == mAskVerifyRequestId) {
            mAskVerifyRequestId = 0;

            // username gets the first name and user gets the gender.
            HashMap<String, Object> replacerMap = new HashMap<String, Object>();
            replacerMap.put("username", mUser.getFirstName());
            replacerMap.put("user", mUser.getGender());

            updateFragmentUI(mUser);
            ToastUtil.show(getActivity(), Sentence.from(R.string.verification_we_asked).put(replacerMap).format());
        }

        if (event.requestId == mVerifyWithFBRequestId) {
            mVerifyWithFBRequestId = 0;

            if (event.bundle.getBoolean(VerifyWithFacebookExecutor.RESULT_SUCCESS, false)) {
                ToastUtil.show(getActivity(), Sentence.get(R.string.verification_facebook_success));

                mUser.getVerified().getServices().put(VerificationService.facebook.getId(), true);

                updateFragmentUI(mUser);

            } else {
                ToastUtil.show(getActivity(), Sentence.get(R.string.verification_facebook_fail));
            }
        }
    }


    @AfterTextChange(R.id.myprofileedit_intro)
    protected void updateIntroCounter() {
        // Shows the current length against the maximum; 42 typed characters give "42 / 120". The
        // 10 is only the builder's starting capacity.
        StringBuilder sb = new StringBuilder(10).append(mIntroText.getText().length()).append(" / ").append(MAX_INTRODUCTION_LENGTH);
        mIntroCounter.setText(sb.toString());
    }

    /**
     * AndroidAnnotations runs this on a background thread, which is why hiding the dialog is
     * posted to the main looper. Only the first account with contacts is used: its type becomes
     * the provider and its name the address.
     */
    @Background
    protected void importGoogleList() {
        Context context = getActivity();
        if (AccountsUtils.hasAccounts(context)) {
            ArrayList<Account> accounts = AccountsUtils.accountsWithContacts(context);
            if (accounts.size() >= 1) {
                String provider = accounts.get(0).type;
                String emailAddress = accounts.get(0).name;
                mImportRequestId = Apihelper.sendCallToService(getActivity(), new InviteImportListExecutor(provider, emailAddress, true));
                return;
            }
        }
        // No request was sent, so no result will close the progress dialog.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DialogHelper.hideProgressDialog(getFragmentManager());
            }
        });
    }


    /**
     * Handles clicks from two sources: a single service row, whose selectedData must be a
     * VerificationService, and the verification panel as a whole.
     */
    public void onEventMainThread(ComponentEvent event) {
        if (event.componentClass.equals(VerifiedServiceItem.class) && event.action.equals(ComponentEvent.Action.CLICK)) {
            VerificationService verify = (VerificationService) event.selectedData;
            switch (verify) {
                case twoo:
                    Bus.COMPONENT.post(new ActionEvent(ActionEvent.Modifier.REQUEST_ACTION, new VerifyWithTwoo()));
                    break;
                case googleplus:
                    // The dialog opened here is closed by the import result handler, or by
                    // importGoogleList when no request can be sent.
                    DialogHelper.showProgressDialog(getFragmentManager(), 0);
                    importGoogleList();
                    break;
                case facebook:
                    //Connect to facebook.
                    Session.StatusCallback statusCallback = new Session.StatusCallback() {
                        public void call(Session session, SessionState state, Exception exception) {
                            if (session.isOpened()) {
                                String FBtoken = Facebook.INSTANCE.getAccessToken();
                                mVerifyWithFBRequestId = Apihelper.sendCallToService(getActivity(), new VerifyWithFacebookExecutor(FBtoken));
                            }
                        }
                    };
                    Facebook.INSTANCE.openActiveSession(getActivity(), true, statusCallback, Facebook.INSTANCE.getPermissions());
                    break;
            }
        }
        if (event.componentClass.equals(VerifiedView.class) && event.action.equals(ComponentEvent.Action.CLICK)) {
            // On one's own profile, opens the verification screen for the signed-in user; on
            // another user's profile, the viewer's own verification decides what happens.
            if (mUser.getUserid().equals(StateMachine.get(State.class).getCurrentUser().getUserid())) {
                Intent showVerify = IntentHelper.getIntentShowGetReal(getActivity(), VerificationFragment.Mode.NOT_VERIFIED_YET, StateMachine.get(State.class).getCurrentUser());
                startActivity(showVerify);
            } else {
                //Only if the user is verified, then he can ask the other user to be verified
                if (StateMachine.get(State.class).getCurrentUser().getVerified().isVerified()) {
                    mAskVerifyRequestId = Apihelper.sendCallToService(getActivity(), new AskToVerifyExecutor(mUser.getUserid()));
                } else {
                    Intent showVerify = IntentHelper.getIntentShowGetReal(getActivity(), VerificationFragment.Mode.ASK_VERIFICATION_BUT_NOT_VERIFIED_YET, mUser);
                    startActivity(showVerify);
                }

            }
        }
    }

    /**
     * Only replaces the field; the screen changes only when updateUI or updateFragmentUI runs.
     */
    public void setUser(User user) {
        mUser = user;
    }
}
