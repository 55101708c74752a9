/*
 * Shows the signed-in user's own profile on tablets: a photo strip and header above a two-tab area
 * whose tabs only toggle the visibility of an info panel and a Q&A panel, while each tab's own
 * content is a placeholder fragment. onCreate adds the spotlight fragment and sends the profile
 * request. afterViews builds the edit and Q&A fragments and the tabs, and the profile reply,
 * matched by request id in the CommFinishedEvent handler, reaches every view through updateUI. Bus
 * events from child components swap fragments inside the two panels, start verification flows or
 * open other screens. Back first restores a panel's main fragment before leaving the activity.
 */
package com.quarenor.ui.activities;

import android.accounts.Account;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.SessionState;
import com.calveren.core.system.translations.Sentence;
import com.midelin.statemachine.StateMachine;
import com.quarenor.R;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.busevents.SwapFragmentEvent;
import com.quarenor.model.busevents.UploadedPhotoEvent;
import com.quarenor.model.data.Photo;
import com.quarenor.model.data.PhotoViewerSettings;
import com.quarenor.model.data.ProfileEditDetailCategory;
import com.quarenor.model.data.Question;
import com.quarenor.model.data.User;
import com.quarenor.system.action.actions.VerifyWithTwoo;
import com.quarenor.system.api.Apihelper;
import com.quarenor.system.api.executor.GetUnAnsweredQuestionsExecutor;
import com.quarenor.system.api.executor.InviteImportListExecutor;
import com.quarenor.system.api.executor.VerifyWithFacebookExecutor;
import com.quarenor.system.api.executor.YourProfileExecutor;
import com.quarenor.system.event.Bus;
import com.quarenor.system.social.Facebook;
import com.quarenor.system.state.State;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.base.TwooProfileActivity;
import com.quarenor.ui.custom.ProfileHeaderView;
import com.quarenor.ui.custom.ProfileOptionBar;
import com.quarenor.ui.custom.ScrollingPhotoViewer;
import com.quarenor.ui.helper.DialogHelper;
import com.quarenor.ui.helper.FragmentHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.manager.menu.MainMenuManager;
import com.quarenor.ui.profile.MyProfileEditCategoryFragment;
import com.quarenor.ui.profile.MyProfileEditFragment;
import com.quarenor.ui.profile.MyProfileEditFragment_;
import com.quarenor.ui.qa.MyProfileQAFragment;
import com.quarenor.ui.qa.MyProfileQAFragment_;
import com.quarenor.ui.qa.MyProfileQAQuestionFragment;
import com.quarenor.ui.qa.MyProfileQAQuestionFragment_;
import com.quarenor.ui.qa.MyProfileQAView;
import com.quarenor.ui.spotlight.SpotlightFragment;
import com.quarenor.ui.theirprofile.EmptyFragment_;
import com.quarenor.ui.verification.VerificationFragment;
import com.quarenor.ui.verification.VerificationService;
import com.quarenor.ui.verification.VerifiedServiceItem;
import com.quarenor.ui.verification.VerifiedView;
import com.quarenor.util.AccountsUtils;
import com.quarenor.util.ToastUtil;
import com.xrigau.syncscrolling.view.EnhancedScrollView;
import com.xrigau.syncscrolling.view.SynchronizedRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NonConfigurationInstance;
import org.androidannotations.annotations.ViewById;

@EActivity
public class MyProfileTabletActivity extends AbstractActionBarActivity implements TwooProfileActivity
{
	/**
	 * Fragments are added under these tags so findFragmentByTag can find them again after the
	 * activity is recreated; onBackPressed and the event handlers write the same strings out
	 * literally, so a change here must be matched there.
	 */
	public final String mSpotlightFragmentTag = "SpotlightFragmentTag";
	public final String mMyProfileQAFragmentTag = "MyProfileQAFragmentTag";
	public final String mMyProfileEditFragmentTag = "MyProfileEditFragmentTag";

	public static final String EXTRA_PAGER = "com.quarenor.extra.EXTRA_PAGER";
	public static final String EXTRA_MODE = "com.quarenor.extra.EXTRA_MODE";
	public static final String EXTRA_PROFILE_INDEX = "com.quarenor.extra.EXTRA_PROFILE_INDEX";

	@ViewById(R.id.top) public ScrollingPhotoViewer mPhotoScroller;
	@ViewById(R.id.their_profile_header) public ProfileHeaderView mProfileHeaderView;
	@ViewById(R.id.enhancedscroller) public EnhancedScrollView mEnhancedScrollView;
	@ViewById(R.id.synchronizedlayout) public SynchronizedRelativeLayout mSynchronizedRelativeLayout;

	/**
	 * Kept across configuration changes by AndroidAnnotations rather than through the saved
	 * bundle; it is only read in updateUI, into the replacer map.
	 */
	@NonConfigurationInstance protected Integer mCurrentPosition;
	/**
	 * The tab host's content area only ever holds EmptyFragment_ placeholders; the visible content
	 * lives in the two panels below.
	 */
	@ViewById(android.R.id.tabhost) public FragmentTabHost mFragmentTabHost;

	/**
	 * The tab listener switches these panels between VISIBLE and GONE, and onBackPressed uses that
	 * visibility to tell which tab is showing.
	 */
	@ViewById(R.id.theirprofile_tab_info) public LinearLayout mInfoLinearLayout;
	@ViewById(R.id.theirprofile_tab_qa) public LinearLayout mQALinearLayout;

	public SpotlightFragment mSpotlightFragment;
	public MyProfileQAFragment mMyProfileQAFragment;
	private MyProfileEditFragment mMyProfileEditFragment;

	/**
	 * Ids returned by Apihelper.sendCallToService, compared against event.requestId in the
	 * CommFinishedEvent handler; the Facebook and new-question ids are reset to 0 once their reply
	 * has been handled.
	 */
	private int mCurrentProfileRequestId;
	private int mImportRequestId;
	private int mVerifyWithFBRequestId;
	private int mNewQuestionRequestId;

	private MainMenuManager mMainMenuManager = new MainMenuManager(this);

	protected User mUser;

	private static final int PROFILES_CURSOR_LOADER = 1025;

	public MyProfileTabletActivity()
	{
		super(true);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setMainContentView(R.layout.activity_profile_tablet);

		getSupportActionBar().setTitle(Sentence.get(R.string.my_profile_title));

		// On a fresh start only the spotlight is added here; the edit and Q&A fragments are added
		// in afterViews.
		if (savedInstanceState == null)
		{
			final FragmentTransaction ft = FragmentHelper.getMainTransaction();

			// Spotlight
			mSpotlightFragment = new SpotlightFragment();
			ft.add(R.id.spotlightframe, mSpotlightFragment, mSpotlightFragmentTag);
		}
		else
		{
			// On recreation, the saved user is read back and the fields are pointed at the
			// fragments the FragmentManager restored, found by tag, so later calls reach the
			// instances that are on screen.
			if (savedInstanceState.containsKey("user"))
			{
				mUser = (User) savedInstanceState.getSerializable("user");
				final Fragment editFragment = getSupportFragmentManager().findFragmentByTag(mMyProfileEditFragmentTag);
				if (editFragment instanceof MyProfileEditFragment)
				{
					mMyProfileEditFragment = (MyProfileEditFragment) editFragment;
				}

				mMyProfileEditFragment.setUser(mUser);
				final Fragment qaFragment = getSupportFragmentManager().findFragmentByTag(mMyProfileQAFragmentTag);
				if (qaFragment instanceof MyProfileQAFragment)
				{
					mMyProfileQAFragment = (MyProfileQAFragment) qaFragment;
				}
			}
			mSpotlightFragment = (SpotlightFragment) getSupportFragmentManager().findFragmentByTag(mSpotlightFragmentTag);
		}

		// Runs on both fresh and restored starts; the reply arrives as a CommFinishedEvent
		// carrying mCurrentProfileRequestId and leads to updateUI.
		loadUserData();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Refreshes the spotlight on every return to the foreground, relying on onCreate having
		// set mSpotlightFragment on both of its paths.
		mSpotlightFragment.refreshSpotlight();
	}

	@Override
	public void onSaveInstanceState(final Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// The presence of this "user" key is what sends onCreate down its restore branch.
		outState.putSerializable("user", mUser);
	}

	@Override
	public void onBackPressed()
	{
		// If the visible tab no longer shows its main fragment, restore that fragment instead of leaving.
		if (mInfoLinearLayout.getVisibility() == View.VISIBLE && !(getSupportFragmentManager().findFragmentByTag("MyProfileEditFragmentTag") instanceof MyProfileEditFragment))
		{
			// Example: after a category is opened in the info panel, the edit tag holds a
			// MyProfileEditCategoryFragment, so the instanceof test fails and back puts the kept
			// edit fragment back under the same tag instead of finishing.
			FragmentHelper.replace(getSupportFragmentManager(), mMyProfileEditFragment, R.id.theirprofile_tab_info, "MyProfileEditFragmentTag");
		}
		else if (mQALinearLayout.getVisibility() == View.VISIBLE && !(getSupportFragmentManager().findFragmentByTag("MyProfileQAFragmentTag") instanceof MyProfileQAFragment))
		{
			FragmentHelper.replace(getSupportFragmentManager(), mMyProfileQAFragment, R.id.theirprofile_tab_qa, "MyProfileQAFragmentTag");
		}
		else
		{
			super.onBackPressed();
		}
	}

	/**
	 * Runs once the injected views are bound. A fragment is added only when none with its tag
	 * exists yet, so after recreation the restored fragments stay in their panels.
	 */
	@AfterViews
	public void afterViews()
	{
		mMainMenuManager.setup();
		mPhotoScroller.setSettings(new PhotoViewerSettings(PhotoViewerSettings.Mode.MYSELF, false, true));

		final FragmentTransaction ft = FragmentHelper.getMainTransaction();
		if (mUser != null)
		{
			// A user restored from the bundle is passed into the new fragment through its builder;
			// otherwise the fragment starts empty and receives the user later in updateUI.
			mMyProfileEditFragment = MyProfileEditFragment_.builder().mUser(mUser).build();
		}
		else
		{
			mMyProfileEditFragment = new MyProfileEditFragment_();
		}
		if (getSupportFragmentManager().findFragmentByTag(mMyProfileEditFragmentTag) == null)
		{
			ft.add(R.id.theirprofile_tab_info, mMyProfileEditFragment, mMyProfileEditFragmentTag);
		}

		mMyProfileQAFragment = new MyProfileQAFragment_();
		if (getSupportFragmentManager().findFragmentByTag(mMyProfileQAFragmentTag) == null)
		{
			ft.add(R.id.theirprofile_tab_qa, mMyProfileQAFragment, mMyProfileQAFragmentTag);
		}

		mFragmentTabHost.setup(MyProfileTabletActivity.this, this.getSupportFragmentManager(), android.R.id.tabcontent);
		mFragmentTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
		{

			@Override
			public void onTabChanged(final String tabId)
			{
				// When the page is scrolled past the photo strip, it is pulled back so the new
				// panel starts at its top. With 400px of photos, a scrollY of 1200 becomes 400,
				// while 300 is left as it is.
				if (mEnhancedScrollView.getScrollY() > mPhotoScroller.getHeight())
				{
					mEnhancedScrollView.scrollTo(0, mPhotoScroller.getHeight());
				}

				// Tab ids are the translated labels, so this comparison must use the same
				// Sentence.get strings that addTab uses below.
				if (tabId.equals(Sentence.get(R.string.profile)))
				{
					final LinearLayout infoLinearLayout = (LinearLayout) findViewById(R.id.theirprofile_tab_info);
					final LinearLayout qaLinearLayout = (LinearLayout) findViewById(R.id.theirprofile_tab_qa);
					infoLinearLayout.setVisibility(View.VISIBLE);
					qaLinearLayout.setVisibility(View.GONE);
				}
				else if (tabId.equals(Sentence.get(R.string.qa_title)))
				{
					final LinearLayout infoLinearLayout = (LinearLayout) findViewById(R.id.theirprofile_tab_info);
					final LinearLayout qaLinearLayout = (LinearLayout) findViewById(R.id.theirprofile_tab_qa);
					infoLinearLayout.setVisibility(View.GONE);
					qaLinearLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		// Both tabs load the same placeholder class, and the listener above shows the real panel.
		mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(Sentence.get(R.string.profile)).setIndicator(Sentence.get(R.string.profile)), EmptyFragment_.class, null);
		mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(Sentence.get(R.string.qa_title)).setIndicator(Sentence.get(R.string.qa_title)), EmptyFragment_.class, null);

		// Only tab views that contain a title TextView get the tab_control background.
		for (int i = 0; i < mFragmentTabHost.getTabWidget().getChildCount(); i++)
		{
			final View v = mFragmentTabHost.getTabWidget().getChildAt(i);
			final TextView tv = (TextView) v.findViewById(android.R.id.title);
			if (tv != null)
			{
				v.setBackgroundResource(R.drawable.tab_control);
			}
		}
	}

	@Override
	public void registerToEventBus()
	{
		Bus.COMPONENT.register(this, ComponentEvent.class, UploadedPhotoEvent.class, SwapFragmentEvent.class);
		Bus.COMM.register(this, CommFinishedEvent.class);
	}

	@Override
	public void unRegisterFromEventBus()
	{
		Bus.COMPONENT.unregister(this);
		Bus.COMM.unregister(this);
	}

	/**
	 * Redraws with the user already held, but only when the event reports the uploaded photo as
	 * available.
	 */
	public void onEventMainThread(final UploadedPhotoEvent event)
	{
		if (event.isAvailable)
		{
			updateUI(mUser);
		}
	}

	/**
	 * The checks are independent ifs keyed on the origin class. The Q&A list or question screen
	 * asks the server for an unanswered question, which opens when the reply arrives. The edit
	 * fragment opens the category carried in event.data. The category screen returns to the kept
	 * edit fragment.
	 */
	public void onEventMainThread(final SwapFragmentEvent event)
	{
		if (event.originFragment.equals(MyProfileQAFragment.class) || event.originFragment.equals(MyProfileQAQuestionFragment.class))
		{
			requestNewQuestion();
		}

		if (event.originFragment.equals(MyProfileEditFragment.class))
		{
			final Fragment fragment = MyProfileEditCategoryFragment.newInstance((ProfileEditDetailCategory) event.data);
			// The category screen is put into the info panel under the edit fragment's tag, which
			// is what onBackPressed relies on to detect that the edit fragment is not showing.
			FragmentHelper.replace(getSupportFragmentManager(), fragment, R.id.theirprofile_tab_info, "MyProfileEditFragmentTag");
		}

		if (event.originFragment.equals(MyProfileEditCategoryFragment.class))
		{
			FragmentHelper.replace(getSupportFragmentManager(), mMyProfileEditFragment, R.id.theirprofile_tab_info, "MyProfileEditFragmentTag");
		}
	}

	/**
	 * Routes clicks and actions from child components by the component class that posted them;
	 * more than one block can match only if the classes are equal.
	 */
	public void onEventMainThread(final ComponentEvent event)
	{
		if (event.componentClass.equals(ProfileOptionBar.class))
		{
			if (event.action.equals(ComponentEvent.Action.FINISH) || event.action.equals(ComponentEvent.Action.QA_MINE))
			{
				// The Q&A list is refreshed with the current user before it is put back into the
				// Q&A panel.
				mMyProfileQAFragment.updateFragmentUI(mUser);
				FragmentHelper.replace(getSupportFragmentManager(), mMyProfileQAFragment, R.id.theirprofile_tab_qa, "MyProfileQAFragmentTag");
			}
		}
		if (event.componentClass.equals(MyProfileQAView.class))
		{
			if (event.action.equals(ComponentEvent.Action.CLICK))
			{
				// Opens an existing question with isnewquestion false; questions fetched as
				// unanswered open with true in the CommFinishedEvent handler.
				final MyProfileQAQuestionFragment fragment = MyProfileQAQuestionFragment_.builder().question((Question) event.selectedData).isnewquestion(false).build();
				FragmentHelper.replace(getSupportFragmentManager(), fragment, R.id.theirprofile_tab_qa, "MyProfileQAFragmentTag");
			}
		}
		if (event.componentClass.equals(VerifiedServiceItem.class))
		{
			if (event.action.equals(ComponentEvent.Action.CLICK))
			{
				final VerificationService service = (VerificationService) event.selectedData;

				switch (service)
				{
					case twoo:
						Bus.COMPONENT.post(new ActionEvent(ActionEvent.Modifier.REQUEST_ACTION, new VerifyWithTwoo()));
						break;

					case facebook:
						// Runs on Facebook session state changes. Only an opened session sends its
						// access token to the server, and the outcome comes back as a
						// CommFinishedEvent carrying mVerifyWithFBRequestId.
						Session.StatusCallback callback = new Session.StatusCallback()
						{
							@Override
							public void call(final Session session, final SessionState state, final Exception exception)
							{
								if (session.isOpened())
								{
									final String facebookToken = Facebook.INSTANCE.getAccessToken();
									mVerifyWithFBRequestId = Apihelper.sendCallToService(getApplicationContext(), new VerifyWithFacebookExecutor(facebookToken));
								}
							}
						};
						Facebook.INSTANCE.openActiveSession(this, true, callback, Facebook.INSTANCE.getPermissions());
						break;

					case googleplus:
						// The progress dialog is shown on the main thread before the background
						// import; importGoogleList hides it itself when it sends no request.
						DialogHelper.showProgressDialog(getSupportFragmentManager(), 0);
						importGoogleList();
						break;

					default:
						break;
				}
			}
		}
		if (event.componentClass.equals(VerifiedView.class))
		{
			if (event.action.equals(ComponentEvent.Action.CLICK))
			{
				// Takes the user from the shared State rather than mUser.
				final Intent intent = IntentHelper.getIntentShowGetReal(this, VerificationFragment.Mode.NOT_VERIFIED_YET, StateMachine.get(State.class).getCurrentUser());
				startActivity(intent);
			}
		}
		if (event.componentClass.equals(ProfileHeaderView.class))
		{
			if (event.action.equals(ComponentEvent.Action.CLICK))
			{
				// Opens the photo box at index 0 for the held user.
				final Intent intent = IntentHelper.getIntentForPhotoBox(this, 0, mUser);
				startActivity(intent);
			}
		}
	}

	public void onEventMainThread(final CommFinishedEvent event)
	{
		if (event.requestId == mCurrentProfileRequestId)
		{
			// Reads the user from the shared State instead of the event bundle.
			updateUI(StateMachine.get(State.class).getCurrentUser());
		}
		if (event.requestId == mVerifyWithFBRequestId)
		{
			mVerifyWithFBRequestId = 0;
			final Bundle bundle = event.bundle;
			if (bundle.getBoolean(VerifyWithFacebookExecutor.RESULT_SUCCESS, false))
			{
				ToastUtil.show(this, Sentence.get(R.string.verification_facebook_success));
				// Marks Facebook as verified on the local user and redraws the edit fragment
				// without fetching the profile again; this needs mUser to be set.
				mUser.getVerified().getServices().put(VerificationService.facebook.getId(), true);
				mMyProfileEditFragment.updateFragmentUI(mUser);
			}
			else
			{
				ToastUtil.show(this, Sentence.get(R.string.verification_facebook_fail));
			}
		}
		if (event.requestId == mNewQuestionRequestId)
		{
			mNewQuestionRequestId = 0;
			final HashMap<?, ?> res = (HashMap<?, ?>) event.bundle.getSerializable("RESULT_QUESTIONS");
			// Takes the first question in the result map. An empty map, when every question is
			// answered, opens nothing.
			if (!res.isEmpty())
			{
				// Takes the first value in the HashMap's iteration order.
				final Question question = (Question) res.values().toArray()[0];
				final Fragment fragment = MyProfileQAQuestionFragment_.builder().question(question).isnewquestion(true).build();
				FragmentHelper.replace(getSupportFragmentManager(), fragment, R.id.theirprofile_tab_qa, "MyProfileQAFragmentTag");
			}
		}
	}

	/**
	 * Runs off the main thread through AndroidAnnotations, which is why hiding the dialog is
	 * posted back with runOnUiThread.
	 */
	@Background
	protected void importGoogleList()
	{
		if (AccountsUtils.hasAccounts(this))
		{
			final ArrayList<Account> list = AccountsUtils.accountsWithContacts(this);
			// The first account that has contacts supplies the type and name for the import.
			// Returning right after the send leaves the progress dialog open.
			if (list.size() >= 1)
			{
				final String accountType = list.get(0).type;
				final String accountName = list.get(0).name;
				mImportRequestId = Apihelper.sendCallToService(this, new InviteImportListExecutor(accountType, accountName, true));
				return;
			}
		}
		// No request was sent, so no result will close the progress dialog.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				DialogHelper.hideProgressDialog(getSupportFragmentManager());
			}
		});
	}

	@Override
	public void updateUI(final User user)
	{
		// Needs afterViews to have run, since the photo scroller, header and both fragments are
		// used without null checks.
		mUser = user;

		mPhotoScroller.updateUI(user);
		mMyProfileEditFragment.updateFragmentUI(mUser);
		mMyProfileQAFragment.updateFragmentUI(mUser);

		mProfileHeaderView.setMode(ProfileHeaderView.Mode.MYPROFILE);
		mProfileHeaderView.updateUI(user);

		// Holds the current position and, when it can be computed, the total of two counts from
		// the state dump, for example 120 totalsearch plus 30 aroundsearch gives 150.
		final HashMap<String, Object> replacerMap = new HashMap<String, Object>();
		replacerMap.put("current", mCurrentPosition);

		try
		{
			// If either dump value is null or not an Integer, the cast or unboxing throws, the
			// catch swallows it and "total" is simply left out.
			final int totalSearch = (Integer) StateMachine.get(State.class).getFromDump("totalsearch");
			final int aroundSearch = (Integer) StateMachine.get(State.class).getFromDump("aroundsearch");
			final int total = totalSearch + aroundSearch;

			replacerMap.put("total", total);
		}
		catch (final Exception e)
		{
			// uh oh. looks like we never fetched anything.
		}
	}

	@Override
	public void loadUserData()
	{
		mCurrentProfileRequestId = Apihelper.sendCallToService(this, new YourProfileExecutor());
	}

	private void requestNewQuestion()
	{
		// The reply is handled in the CommFinishedEvent handler, which opens the first returned
		// question as a new one.
		mNewQuestionRequestId = Apihelper.sendCallToService(this, new GetUnAnsweredQuestionsExecutor(1));
	}
}
