/*
 * Shows and edits a user's profile: verification badges, an introduction with a character counter,
 * visitor counts, editable detail categories and, when the feature is on, video bio answers.
 * onCreateView binds the views and shows a loading state, then onUserBound fills them from user
 * and switches to content. Server calls go through Requestor, and each returned id is stored so
 * onEventMainThread(CommFinishedEvent) can match a finished event to its request. ComponentEvents
 * from child views start those requests or other screens, and onActivityResult reloads after
 * activities started with codes 108 and 117 return OK.
 */
package com.quarenor.ui.profile;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.linearlistview.LinearListView;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.quarenor.R;
import com.quarenor.TwooApp;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.data.ProfileEditDetailCategory;
import com.quarenor.model.data.VideoBioQuestion;
import com.quarenor.model.data.VideoBioResponse;
import com.quarenor.system.action.ActionFragment;
import com.quarenor.system.action.actions.VerifyWithTwoo;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.AskToVerifyRequest;
import com.quarenor.system.api.request.GetVideoBioQuestionsRequest;
import com.quarenor.system.api.request.InviteImportListRequest;
import com.quarenor.system.api.request.RemoveVideoBioAnswerRequest;
import com.quarenor.system.api.request.UpdateMyInformationRequest;
import com.quarenor.system.api.request.VerifyWithFacebookRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.storage.preference.Preference;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.adapter.BindableAdapter;
import com.quarenor.ui.base.TwooUserBindableFragment;
import com.quarenor.ui.custom.MultiStateView;
import com.quarenor.ui.helper.DialogHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.helper.Threading;
import com.quarenor.ui.helper.Toaster;
import com.quarenor.ui.profile.listitem.MyProfileEditCategoryView;
import com.quarenor.ui.profile.listitem.VideoBioQuestionView;
import com.quarenor.ui.verification.VerificationFragment;
import com.quarenor.ui.verification.VerificationService;
import com.quarenor.ui.verification.VerifiedServiceItem;
import com.quarenor.ui.verification.VerifiedView;
import com.quarenor.util.AccountsUtil;
import com.quarenor.util.MappingUtil;
import com.quarenor.util.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyProfileFragment extends TwooUserBindableFragment {

	/**
	 * Used only in the counter text, e.g. an intro of 120 characters shows as "120 / 550".
	 */
	protected static final int MAX_INTRODUCTION_LENGTH = 550;

	@Bind(R.id.fragment_myprofile_states) MultiStateView mStateView;
	@Bind(R.id.fragment_myprofile_verified) VerifiedView mVerifications;
	@Bind(R.id.fragment_myprofile_categories) LinearListView mCategoriesFrame;
	@Bind(R.id.fragment_myprofile_introduction_counter) TextView mIntroCounter;
	@Bind(R.id.fragment_myprofile_introduction_input) EditText mIntroText;
	@Bind(R.id.fragment_myprofile_activity_details) TextView mActivityDetails;
	@Bind(R.id.fragment_myprofile_videobio_buttons) View mQAButton;
	@Bind(R.id.fragment_myprofile_videobio)LinearListView mVideoBioList;
	@Bind(R.id.fragment_myprofile_videobio_title)View mVideoBioTitle;



	/**
	 * These ids come from Requestor.send and all start at 0. The import, ask-verify and Facebook
	 * ids are set back to 0 once their event is handled, so a repeated event with the old id no
	 * longer matches.
	 */
	private int mDeleteVideoBioRequestId;

	private int mAskVerifyRequestId;

	private int mImportRequestId;

	private int mVerifyWithFBRequestId;

	private int mGetVideoBioQuestionsRequestId;

	private int mUpdateMyInfoRequestId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching, because the fragment container adds the returned view
		// itself.
		View view = inflater.inflate(R.layout.fragment_myprofile, container, false);
		// Must come before any use of the @Bind fields, which are null until this fills them.
		ButterKnife.bind(this,view);
		// Stays in loading until onUserBound has the user data and switches to content.
		mStateView.setState(MultiStateView.ContentState.LOADING);

		mIntroText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Recounts the whole text after every edit, e.g. 42 characters gives "42 / 550";
				// this also fires for the programmatic setText in setIntroText.
				mIntroCounter.setText(String.valueOf(mIntroText.getText().length())+" / "+MAX_INTRODUCTION_LENGTH);
			}
		});

		// Both settings flags must be false to keep the Q&A button; either one alone hides it.
		boolean enabled = !getState().getUserSettings().isGenderLess() && !getState().getUserSettings().isFreeTwooEnabled();
		if (!enabled) {
			mQAButton.setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	public void registerToEventBus() {
		Bus.COMM.register(this, CommFinishedEvent.class);
		Bus.COMPONENT.register(this,ComponentEvent.class);
	}

	@Override
	public void unRegisterFromEventBus() {
		Bus.COMM.unregister(this);
		Bus.COMPONENT.unregister(this);
	}

	@Override
	public void onUserBound() {
		mIntroText.clearFocus();
		mIntroText.setOnEditorActionListener(new DoneOnEditorActionListener(MyProfileFragment.this));
		// Without the multi-line input flag, and with setSingleLine(true), the keyboard shows a
		// Done action instead of Enter; turning off horizontal scrolling and allowing unlimited
		// lines then lets the text still wrap over several lines.
		mIntroText.setInputType(
				InputType.TYPE_CLASS_TEXT |
						InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		mIntroText.setSingleLine(true);
		mIntroText.setHorizontallyScrolling(false);
		mIntroText.setMaxLines(Integer.MAX_VALUE);
		mIntroText.setImeOptions(EditorInfo.IME_ACTION_DONE);

		mIntroText.setFocusable(true);
		mIntroText.setFocusableInTouchMode(true);
		mVerifications.bind(user, getState());

		// Goes through setText, so the TextWatcher above also refreshes the counter.
		setIntroText(user.getProfileDetails().getMyInformation());

		// The two placeholders are filled with the day and month visitor counts from the profile
		// details.
		mActivityDetails.setText(Sentence.from(R.string.profile_activity_visitors)
				.put("todayvisitors",user.getProfileDetails().getVisitorsDay())
				.put("totalvisitors",user.getProfileDetails().getVisitorsMonth()).format());
		updateDetails();
		mStateView.setState(MultiStateView.ContentState.CONTENT);

		// The list and title are shown only with the feature on; the rows themselves appear later,
		// when the CommFinishedEvent for mGetVideoBioQuestionsRequestId delivers the questions.
		boolean showVideoBio = getState().getUserSettings().isFeatureVideoBio();
		if(showVideoBio){
			mGetVideoBioQuestionsRequestId = Requestor.send(getActivity(),new GetVideoBioQuestionsRequest(user.getUserid()));
		}
		UIUtil.switchVisibility(mVideoBioList, showVideoBio);
		UIUtil.switchVisibility(mVideoBioTitle, showVideoBio);
	}

	@OnClick(R.id.fragment_myprofile_videobio_buttons)
	protected void onClickGotoQA() {
		startActivity(IntentHelper.getIntentMyQAProfile(getActivity()));
	}

	/**
	 * The adapter reads user.getEditProfileDetails() on every call rather than holding a copy, so
	 * count and items follow the current list; every item id is 0.
	 */
	private void updateDetails()
	{
		BindableAdapter<ProfileEditDetailCategory> adapter =
				new BindableAdapter<ProfileEditDetailCategory>(getActivity()){
					@Override
					public int getCount() {
						return user.getEditProfileDetails().size();
					}

					@Override
					public ProfileEditDetailCategory getItem(int i) {
						return user.getEditProfileDetails().get(i);
					}

					@Override
					public long getItemId(int i) {
						return 0;
					}

					@Override
					public View newView(LayoutInflater layoutInflater, int i, ViewGroup viewGroup) {
						return new MyProfileEditCategoryView(getActivity());
					}

					@Override
					public void bindView(ProfileEditDetailCategory myCategory, int i, View view) {
						// The icon is looked up from the category id, and the row also shows the
						// completeness the category computes.
						Integer icon = MappingUtil.getMappingProfileOptionToIcon(myCategory.getId());
						((MyProfileEditCategoryView)view).bind(myCategory.getCategory(),
								icon,myCategory.calculateCompleteness());
					}
				};
		mCategoriesFrame.setOnItemClickListener(new LinearListView.OnItemClickListener() {
			@Override
			public void onItemClick(LinearListView linearListView, View view, int i, long l) {
				// Started through the activity with code 112, so the result goes to the host
				// activity, not to this fragment's onActivityResult, which handles only 108 and
				// 117.
				getActivity().startActivityForResult(IntentHelper.getIntentMyProfileEditCategory(
						getActivity(),(ProfileEditDetailCategory)linearListView.getAdapter().getItem(i)),112);
			}
		});
		mCategoriesFrame.setAdapter(adapter);
	}

	/**
	 * Wraps the given list directly and replaces the whole adapter on each response. Row clicks do
	 * nothing; actions on a question arrive instead as ComponentEvents from VideoBioQuestionView.
	 */
	private void updateVideoBio(final List<VideoBioQuestion> questions){
		final BindableAdapter<VideoBioQuestion> adapter =
				new BindableAdapter<VideoBioQuestion>(getActivity()){
					@Override
					public int getCount() {
						return questions.size();
					}

					@Override
					public VideoBioQuestion getItem(int i) {
						return questions.get(i);
					}

					@Override
					public long getItemId(int i) {
						return 0;
					}

					@Override
					public View newView(LayoutInflater layoutInflater, int i, ViewGroup viewGroup) {
						return new VideoBioQuestionView(getActivity());
					}

					@Override
					public void bindView(VideoBioQuestion question, int i, View view) {
						((VideoBioQuestionView)view).bind(question,true);
					}
				};
		mVideoBioList.setOnItemClickListener(new LinearListView.OnItemClickListener() {
			@Override
			public void onItemClick(LinearListView linearListView, View view, int i, long l) {
			}
		});
		mVideoBioList.setAdapter(adapter);
	}


	/**
	 * Does nothing unless the fragment is visible. The text is sent to the server and written into
	 * the local profile at once, without waiting for the result, since mUpdateMyInfoRequestId is
	 * not checked when events arrive.
	 */
	public void saveIntro(){
		if(isVisible()) {
			// Clearing focus closes the edit before the text is read and sent.
			mIntroText.clearFocus();
			mUpdateMyInfoRequestId = Requestor.send(getActivity(), new UpdateMyInformationRequest(mIntroText.getText().toString()));
			user.getProfileDetails().setMyInformation(mIntroText.getText().toString());
		}
	}

	private void setIntroText(String caption) {
		mIntroText.setText(caption);
	}

	/**
	 * Reads device accounts on a background thread and sends an import request for the first
	 * account that has contacts, using its type as provider and its name as username. The progress
	 * dialog shown by the caller is hidden either by the CommFinishedEvent for mImportRequestId
	 * or, when no request is sent, by the post to the main thread below.
	 */
	protected void importGoogleList() {
		Threading.onBackground(new Runnable(){
			@Override
			public void run() {
				if(AccountsUtil.hasAccounts(TwooApp.getAppContext())){
					ArrayList<Account> list;
					list = AccountsUtil.accountsWithContacts(TwooApp.getAppContext());
					// With several accounts, only the first in the list is used.
					if(list.size() >= 1){
						String mailprovider;
						String username;
						mailprovider = list.get(0).type;
						username = list.get(0).name;
						mImportRequestId = Requestor.send(TwooApp.getAppContext(), new InviteImportListRequest(mailprovider,username,true,true));
						return;
					}
				}
				// No request was sent, so no result will close the progress dialog.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// Hiding a dialog touches the UI, which is why this runs on the main
						// looper and not on the background thread.
						DialogHelper.hideProgressDialog(getFragmentManager());
					}
				});
			}
		});
	}

	/**
	 * The checks are not exclusive: each one compares event.requestId with its own stored id, and
	 * all of them run in turn for every event.
	 */
	public void onEventMainThread(CommFinishedEvent event) {

		// Any finished delete, whatever its result, triggers a fresh fetch of the questions.
		if(event.requestId == mDeleteVideoBioRequestId){
			mGetVideoBioQuestionsRequestId = Requestor.send(getActivity(),new GetVideoBioQuestionsRequest(user.getUserid()));
		}

		if(event.requestId == mGetVideoBioQuestionsRequestId){
			// The response is read under the request's class name; only a successful one replaces
			// the list, so on failure the old rows stay.
			VideoBioResponse response = (VideoBioResponse) event.bundle.getSerializable("GetVideoBioQuestionsRequest");
			if(response.isSuccess()){
				updateVideoBio(response.getQuestions());
			}
		}

		// Also hides the progress dialog opened by the Google+ badge click. On success the service
		// is marked verified locally and bind(user) redraws the badges without another fetch.
		if(event.requestId == mImportRequestId) {
			mImportRequestId = 0;
			DialogHelper.hideProgressDialog(getFragmentManager());
			final Bundle bundle = event.bundle;
			if(bundle.getBoolean(InviteImportListRequest.RESULT_SUCCESS,false)){
				Toaster.show(getActivity(),Sentence.get(R.string.verification_googlep_success));
				user.getVerified().getServices().put(VerificationService.googleplus.getId(),true);
				bind(user);
			} else {
				Toaster.show(getActivity(), Sentence.get(R.string.verification_googlep_fail));
			}
		}

		// Rebinds and shows a message filled with the profile user's first name and gender; the
		// bundle is not read here.
		if(event.requestId == mAskVerifyRequestId){
			mAskVerifyRequestId = 0;
			HashMap<String, Object> replace = new HashMap<String, Object>();
			replace.put("username", user.getFirstName());
			replace.put("user", user.getGender());
			bind(user);
			Toaster.show(getActivity(), Sentence.from(R.string.verification_we_asked).put(replace).format());
		}

		// Same pattern as the Google+ result: mark the service verified locally and rebind on
		// success, otherwise show the failure text.
		if(event.requestId == mVerifyWithFBRequestId) {
			mVerifyWithFBRequestId = 0;
			final Bundle bundle = event.bundle;
			if(bundle.getBoolean(VerifyWithFacebookRequest.RESULT_SUCCESS,false)){
				Toaster.show(getActivity(), Sentence.get(R.string.verification_facebook_success));
				user.getVerified().getServices().put(VerificationService.facebook.getId(),true);
				bind(user);
			} else {
				Toaster.show(getActivity(), Sentence.get(R.string.verification_facebook_fail));
			}
		}
	}

	/**
	 * Dispatches on the sending component's class and the action. For video bio rows, CONTINUE
	 * plays the answer, RESET and FINISH both open the recorder with code 117, and CANCEL deletes
	 * the answer, whose finished event then refetches the list.
	 */
	public void onEventMainThread(ComponentEvent event) {
		if(event.componentClass.equals(VideoBioQuestionView.class) && event.action.equals(ComponentEvent.Action.CONTINUE)){
			startActivity(IntentHelper.getIntentMediaPlayback(getActivity(), (VideoBioQuestion) event.selectedData));
		}
		if(event.componentClass.equals(VideoBioQuestionView.class) && event.action.equals(ComponentEvent.Action.RESET)){
			// Code 117 makes onActivityResult refetch the questions once recording returns OK.
			startActivityForResult(IntentHelper.getIntentMakeVideoBio(getActivity(), null, (VideoBioQuestion) event.selectedData), 117);
		}
		if(event.componentClass.equals(VideoBioQuestionView.class) && event.action.equals(ComponentEvent.Action.FINISH)){
			startActivityForResult(IntentHelper.getIntentMakeVideoBio(getActivity(), null, (VideoBioQuestion) event.selectedData), 117);
		}
		if(event.componentClass.equals(VideoBioQuestionView.class) && event.action.equals(ComponentEvent.Action.CANCEL)){
			VideoBioQuestion question = (VideoBioQuestion) event.selectedData;
			mDeleteVideoBioRequestId = Requestor.send(getActivity(),new RemoveVideoBioAnswerRequest(question.getVideoBioId(),question.getQuestionId()));
		}

		if(event.componentClass.equals(VerifiedServiceItem.class)&& event.action.equals(ComponentEvent.Action.CLICK)) {
			final VerificationService service  = (VerificationService) event.selectedData;
			// Only the three cases below act; any other service value falls through with nothing
			// done.
			switch(service){
				case facebook:
					OnLoginListener facebookListener = new OnLoginListener() {
						@Override
						public void onLogin(String accessToken, List<Permission> acceptedPermissions, List<Permission> declinedPermissions) {
							Timber.i("Logged in");
							Preference pref = new Preference(getActivity(), Preference.APP);
							// The token is kept in app preferences under this fixed key before it
							// is sent for verification.
							pref.put("com.quarenor.preferences.FACEBOOK_ACCESS_TOKEN", accessToken);
							mVerifyWithFBRequestId =  Requestor.send(getActivity(), new VerifyWithFacebookRequest(accessToken));
						}

						@Override
						public void onCancel() {

						}

						@Override
						public void onFail(String reason) {
							Timber.e("Couldn't log into Facebook: "+reason);
						}

						@Override
						public void onException(Throwable throwable) {
							Timber.e(throwable);
						}
					};
					SimpleFacebook.getInstance(getActivity()).login(facebookListener);
					break;
				case googleplus:
					// The dialog is shown first because both outcomes of importGoogleList hide it.
					DialogHelper.showProgressDialog(getFragmentManager(), 0);
					importGoogleList();
					break;
				case twoo:
					ActionFragment.makeRequest(IntentHelper.generateServiceRequestId(), new VerifyWithTwoo(getState()));
					break;
			}
		}

		if(event.componentClass.equals(VerifiedView.class)&& event.action.equals(ComponentEvent.Action.CLICK)) {
			// On one's own profile the verification screen opens with code 108, whose OK result
			// re-runs onUserBound. On someone else's profile the current user is asked to verify
			// first unless already verified, in which case a request asking that user to verify is
			// sent.
			if (user.getUserid().equals(getState().getCurrentUser().getUserid())) {
				startActivityForResult(IntentHelper.getIntentShowGetReal(getActivity(), VerificationFragment.Mode.NOT_VERIFIED_YET), 108);
			} else {
				if (getState().getCurrentUser().getVerified().isVerified()) {
					mAskVerifyRequestId = Requestor.send(getActivity(), new AskToVerifyRequest(user.getUserid()));
				} else {
					startActivity(IntentHelper.getIntentShowGetReal(getActivity(), VerificationFragment.Mode.ASK_VERIFICATION_BUT_NOT_VERIFIED_YET, user));
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
		// Re-running onUserBound reloads every field from user and, with the feature on, fetches
		// the video bio questions again.
		if(requestCode == 108 && resultCode == Activity.RESULT_OK) {
			onUserBound();
		}

		// Refetches the questions after the recorder opened from a RESET or FINISH action returns
		// OK.
		if(requestCode == 117 && resultCode == Activity.RESULT_OK){
			mGetVideoBioQuestionsRequestId = Requestor.send(getActivity(),new GetVideoBioQuestionsRequest(user.getUserid()));
		}
	}

}
