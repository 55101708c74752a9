/*
 * Shows the signed-in user's own profile page. A header view holds the nickname, level badges, age
 * and gender, and friend, fan, following and diamond counts; it sits above a list of home-page
 * cards in a pull-to-refresh list. The cards are stored in HomePageDataMgr under a key built from
 * the uid and this fragment's hashCode, so each instance keeps its own list. Data flows in through
 * refreshData, handler messages, activity results and EventBus events, and each of these rebinds
 * the header or notifies the adapter. The EventBus and monitor registrations follow the lifecycle:
 * onCreate/onDestroy and onStart/onStop.
 */
package com.cmcm.calvatra.personal.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.kinfoc.BaseTracerImpl;
import com.cm.util.PostALGDataUtil;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.dynamic.presenter.bo.FeedBO;
import com.cmcm.dynamic.presenter.bo.LikeBO;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.calvatra.otherperson.BaseAnchorAct;
import com.cmcm.calvatra.personal.HomePageDataWrapper;
import com.cmcm.calvatra.personal.VideoListDownloadWrapperImpl;
import com.cmcm.calvatra.personal.activity.FavorActivity;
import com.cmcm.calvatra.personal.activity.MyFriendActivity;
import com.cmcm.calvatra.personal.adapter.PersonalPageAdapter;
import com.cmcm.calvatra.personal.levelrating.LevelRatingManager;
import com.cmcm.calvatra.setting.SettingAct;
import com.cmcm.calvatra.util.MatchUIUtil;
import com.cmcm.livesdk.MatchUriUtils;
import com.cmcm.matchui.R;
import com.cmcm.notification.ActivityAct;
import com.cmcm.shortvideo.presenter.ShortVidReporter;
import com.cmcm.skinengine.view.SkinImageView;
import com.cmcm.user.VideoListDownloadWrapper;
import com.cmcm.user.account.AccountActionUtil;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;
import com.cmcm.user.checkin.presenter.utils.CheckInUtil;
import com.cmcm.user.config.ConfigManager;
import com.cmcm.user.fra.BaseFra;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.util.MonitorManager;
import com.cmcm.util.UIUtil;
import com.cmcm.util.UserUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.money.BasePayMgr;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.nordaza.android.library.CropHelper;

/**
 * Also acts as the click listener for the header and toolbar views, a MonitorManager monitor while
 * started, and a pay UI callback.
 */
public class MyAttributeFragment extends BaseFra implements MonitorManager.IMonitor, View.OnClickListener, BasePayMgr.UICallback {
	public PersonalPageAdapter mAdapter;

	public TextView nicknameText,anchorLevelText;
	public TextView ageText,diamondText;
	public TextView fansText, followingText,friendsText;
	public RoundImageView avatarImage;
	public ImageView sexIcon,anchorLevelIcon,editImage;
	public SkinImageView themeImageView;
	public ImageView backImage;
	public ViewStub levelRatingStub;
	public LevelRatingManager levelRatingManager;
	public View ageLayout,diamondLayout,anchorLevelLayout;
	public BasePayMgr payManager;

	public View mHeaderView;
	public Activity mAct;

    public PullToRefreshListView listView;
    public TextView userLevelText;
	public byte mStatus = 0;

	private static final String LOG_TAG = "MyAttributeFragment";

	public boolean homeLoading;
	/**
	 * Feed queries started here are given mHandler, so their results come back through it. The
	 * data-changed listener for this fragment's key is removed in onDestroy.
	 */
	public VideoListDownloadWrapper videoListDownloader = new VideoListDownloadWrapperImpl();
	/**
	 * Drained in onStop, and cleared only after ShortVidReporter produced non-empty ids and
	 * numbers and a watch report was sent.
	 */
	public HashMap<String, Integer> followedUsers = new HashMap<>();

	@SuppressLint("HandlerLeak")
    public Handler mHandler = new FragmentHandlerCallback(this);
    /**
     * While true, refreshAccountInfo posts nothing; setLoading is how other classes flip it.
     */
    public boolean loading = false;
    public int scrollPosition = 0;

	/**
	 * Builds the H5 activity page url with the current user's uid, token and device id.
	 */
	public static String buildH5Url(boolean canShowInvite) {
		// The uid, token and device id fill the String.format query, the common params follow
		// after '&', and '#/index' is appended last so that every query parameter comes before the
		// fragment.
		return ServerAddressUtils.getServerAddress() + "/app/neww/dist/index.html?" + String.format("uid=%s&token=%s&deviceid=%s",
				AccountManager.getInstance().getUid(), SessionManager.getInstance().getToken(),
				CommonsSDK.getDeviceId(ApplicationDelegate.getApplication())) + "&" + UserUtils.getCommonUrlParams() + "#/index";
	}

	public static Handler getHandler(MyAttributeFragment fragment) {
		return fragment.mHandler;
	}

	public static LevelRatingManager getLevelRatingManager(MyAttributeFragment fragment) {
		return fragment.levelRatingManager;
	}

	public static PersonalPageAdapter getAdapter(MyAttributeFragment fragment) {
		return fragment.mAdapter;
	}

	/**
	 * Returns the value it stored, so a caller can set the flag inside an expression.
	 */
	public static boolean setLoading(MyAttributeFragment fragment, boolean loading) {
		fragment.loading = loading;
		return loading;
	}

	public static MyAttributeFragment newInstance() {
		MyAttributeFragment fragment = new MyAttributeFragment();
		return fragment;
	}

    /**
     * The function id is posted before the debounce check, so a tap dropped as too recent is still
     * counted. An accepted tap stamps lastActionTime before anything opens, and the profile page
     * opens only when fromHeader is true.
     */
    public final void openProfile(boolean fromHeader) {
        PostALGDataUtil.postLmFunction(1501);
        if (CommonsSDK.isRecentEvent(lastActionTime)){
            return;
        } else{
            lastActionTime = System.currentTimeMillis();
        }
        AccountInfo info = AccountManager.getInstance().getCurrentAccount();
        if (fromHeader){
            BaseAnchorAct.startAnchorActivity(mAct, AccountManager.getInstance().getUid(), null, null, 0, false,info);
        }
    }

    /**
     * Must run before initListView, because that method adds mHeaderView to the list as a header.
     * The layout is inflated with no parent, so the list's own layout params apply.
     */
    public final void initHeaderView() {
        mAct = getActivity();
		mHeaderView = LayoutInflater.from(mAct).inflate(R.layout.layout_my_attribute_header_new_match, null);
        nicknameText = (TextView) mHeaderView.findViewById(R.id.tv_personal_nickname);
        avatarImage = (RoundImageView) mHeaderView.findViewById(R.id.img_personal_avatar);
        userLevelText = (TextView) mHeaderView.findViewById(R.id.txt_person_tag_user_level);
		anchorLevelLayout = mHeaderView.findViewById(R.id.ll_person_tag_anchor_level);
		anchorLevelText = (TextView) mHeaderView.findViewById(R.id.txt_person_tag_anchor_level);
		anchorLevelIcon = (ImageView) mHeaderView.findViewById(R.id.iv_person_tag_anchor_level_icon);
		ageLayout = mHeaderView.findViewById(R.id.ll_person_tag_age);
        ageText = (TextView) mHeaderView.findViewById(R.id.txt_personal_age_name);
        sexIcon = (ImageView) mHeaderView.findViewById(R.id.iv_person_tag_sex_icon);
        friendsText = (TextView) mHeaderView.findViewById(R.id.txt_personl_friends);
        fansText = (TextView) mHeaderView.findViewById(R.id.txt_personl_fans);
        followingText = (TextView) mHeaderView.findViewById(R.id.txt_personl_following);
        diamondText = (TextView) mHeaderView.findViewById(R.id.txt_personl_diamond);
		diamondLayout = mHeaderView.findViewById(R.id.ll_personl_diamond);

        friendsText.setOnClickListener(this);
		diamondLayout.setOnClickListener(this);
		userLevelText.setOnClickListener(this);
		anchorLevelLayout.setOnClickListener(this);
		ageLayout.setOnClickListener(this);
        mHeaderView.findViewById(R.id.layout_my_attribute_header_child_info).setOnClickListener(this);
		mHeaderView.findViewById(R.id.ll_personl_fans).setOnClickListener(this);
		mHeaderView.findViewById(R.id.ll_personl_friends).setOnClickListener(this);
		mHeaderView.findViewById(R.id.ll_personl_following).setOnClickListener(this);
	}
    /**
     * The card of type 1008 is inserted at position 0 before the adapter is built. The adapter
     * gets the same hashCode that appears in the key, so both refer to this instance's card list.
     * Pull-to-refresh is disabled, even though a refresh listener is still set.
     */
    public final void initListView() {
		backImage = (ImageView) mRootView.findViewById(R.id.back_img);
		backImage.setOnClickListener(this);
		editImage = (ImageView) mRootView.findViewById(R.id.personal_edit_img);
		editImage.setOnClickListener(this);
        listView = (PullToRefreshListView) mRootView.findViewById(R.id.personal_listView);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnRefreshListener(new RefreshListener2(this));
        listView.getRefreshableView().addHeaderView(mHeaderView);
        listView.setOnScrollListener(new ScrollListener(this));
		String key = HomePageDataMgr.toAnchorPageKey(AccountManager.getInstance().getUid(), hashCode());
		HomePageDataWrapper.getInstance().addTypedCardAt(key, 1008, 0);
        mAdapter = new PersonalPageAdapter(mAct, hashCode());
        mAdapter.setCardListener(new AdapterCallback(this));
        listView.setAdapter(mAdapter);
		// Kept so that bindLevelRating can build its LevelRatingManager lazily from this stub.
		levelRatingStub = (ViewStub) mRootView.findViewById(R.id.level_rating_vs);
	}

    public final void openActivityPage() {
		boolean canShowInvite = UserUtils.canShowInvite();
		String url = buildH5Url(canShowInvite);
		// Request code 259 is the one onActivityResult matches in order to re-request the
		// decoration header once the page returns.
		ActivityAct.launchH5ActivityForResult(mAct, url, !canShowInvite, 259);

    }

	public final void openFriendList() {
		MyFriendActivity.launch(attachedActivity);
	}

    public final void openSettings(){
        // Settings open only while the host activity is alive, but the function id at the end is
        // posted in every case.
        if (getActivity() != null && !getActivity().isFinishing()) {
            Activity activity = getActivity();
            Intent intent = new Intent(activity, SettingAct.class);
            activity.startActivity(intent);
			new BaseTracerImpl("kewl_40025").report();
        }
		PostALGDataUtil.postLmFunction(1528);
    }

	public final void requestVideoList() {
		// Results for this query reach mHandler. The fragment hashCode keeps them tied to this
		// instance's card key.
		videoListDownloader.queryPersonalFeed(mHandler, 1, AccountManager.getInstance().getUid(), 201, 5, hashCode());
	}

	/**
	 * Posting to the handler, instead of running in place, defers the refresh until the current
	 * main-thread work is done.
	 */
	public final void refreshAccountInfo() {
		if(loading){
			return;
		}
		if (mHandler != null) {
			mHandler.post(new RefreshRunnable(this));
		}
	}

	/**
	 * Re-inserts the type 1008 card at the top and redraws the list, then asks for the feed.
	 * Refreshes are skipped while homeLoading is true.
	 */
	public final void refreshHomePage() {
		if (homeLoading) {
			return;
		}
		String key = HomePageDataMgr.toAnchorPageKey(AccountManager.getInstance().getUid(), hashCode());
		HomePageDataWrapper.getInstance().addTypedCardAt(key, 1008, 0);
		mAdapter.notifyDataSetChanged();
		requestVideoList();
	}

    public final void openFansList() {
		FavorActivity.openMyFollowers(mAct);
		// Saves the follower count from the moment the list opened under the key
		// "last_followers_tag".
		ConfigManager.getIns().setIntValue("last_followers_tag",AccountManager.getInstance().getCurrentAccount().follower);
    }

    public final void openFollowingList() {
		new BaseTracerImpl("kewl_40007").report();
		FavorActivity.openMyFollowing(mAct);
    }

	/**
	 * The manager is built once, and only if the host is a BaseActivity. Under any other host the
	 * rating is skipped, while the theme is still applied when it is valid. A null info changes
	 * nothing.
	 */
	public final void bindLevelRating(AccountInfo info) {
		if (info != null) {
			if (levelRatingManager == null) {
				if(getActivity() instanceof BaseActivity) {
					levelRatingManager = new LevelRatingManager(levelRatingStub, (BaseActivity) getActivity());
				}
			}
			if (levelRatingManager != null) {
				levelRatingManager.bindRating(info.getRatingInfo());
			}
			if (themeImageView != null && info.getThemeInfo() != null && info.getThemeInfo().valid()) {
				themeImageView.applySkin(info.getThemeInfo());
			}
		}
	}

	/**
	 * When the activity is gone or info is null, the method returns early and leaves the previous
	 * values on screen. Because of this, the logged-out call bindUserInfo(null) never blanks the
	 * header.
	 */
	public final void bindUserInfo(AccountInfo info) {
        if (!isActivityAlive() || info == null) {
            return;
        }

        nicknameText.setText(info.nickName);
        userLevelText.setVisibility(View.VISIBLE);
        // The user level is drawn as a bitmap background, and the text is cleared so that only the
        // generated icon shows.
        userLevelText.setBackground(new BitmapDrawable(ApplicationDelegate.getApplication().getResources(),UserUtils.createMessageIcon((int) info.mUserLevel)));
        userLevelText.setText("");
		// An anchor_level of -1 means there is no anchor level, so the whole badge is hidden
		// rather than drawn empty.
		if(info.anchor_level != -1){
			anchorLevelLayout.setVisibility(View.VISIBLE);
			anchorLevelLayout.setBackgroundResource(UserUtils.getAnchorLevelBgIcon(info.anchor_level));
			anchorLevelIcon.setImageResource(UserUtils.getAnchorLevelIcon(info.anchor_level,1));
			anchorLevelText.setText(UserUtils.formatLevelLabel(info.anchor_level));
		}else{
			anchorLevelLayout.setVisibility(View.GONE);
		}
		if(TextUtils.isEmpty(info.age)){
			ageText.setText("");
		}else{
			ageText.setText(info.age);
		}
        UIUtil.setGenderView(ageLayout, info.getGender());
		// Uses the same -1 sentinel: when the gender has no icon, the icon view is hidden.
		int avatar = AccountInfo.getGenderIcon(info.getGender(), 3);
		if(avatar != -1){
			sexIcon.setVisibility(View.VISIBLE);
			sexIcon.setImageResource(avatar);
		}else{
			sexIcon.setVisibility(View.GONE);
		}
        // An empty faceUrl leaves whatever avatar was loaded before.
        if (!TextUtils.isEmpty(info.faceUrl)) {
            avatarImage.displayImage(info.faceUrl, 0);
        }
        // Each count is turned into a string before formatting, so the same formatter serves all
        // four fields.
        friendsText.setText(UserUtils.formatLargeNumber(String.valueOf(info.friendsCount)));
        fansText.setText(UserUtils.formatLargeNumber(String.valueOf(info.follower)));
        followingText.setText(UserUtils.formatLargeNumber(String.valueOf(info.following)));
        diamondText.setText(UserUtils.formatLargeNumber(String.valueOf(info.diamond)));
    }

	/**
	 * Message 200 carries an account fetch result, and its account is applied only when arg1 is 1.
	 * Message 202 only rebinds from the cached account. Both end by redrawing the list when an
	 * adapter exists.
	 */
	public void handleMessage(Message msg) {
		int i = msg.what;

		switch (i) {
		case 200:
			beginStartup();
			if (msg.arg1 == 1) {
				AccountInfo tmpInfo = (AccountInfo) msg.obj;
				if (tmpInfo != null) {
					// The login type is copied from the current account onto the fetched info.
					// Without this, updateAccount would replace the stored login type with
					// whatever the reply held.
					tmpInfo.loginType.value = AccountManager.getInstance().getCurrentAccount().loginType.value;
					tmpInfo.loginType.subValue = AccountManager.getInstance().getCurrentAccount().loginType.subValue;
					AccountManager.getInstance().updateAccount(tmpInfo);
				}
				boolean isLogin = AccountManager.getInstance().isLoggedIn();
				if (isLogin) {
					bindUserInfo(AccountManager.getInstance().getCurrentAccount());
					bindLevelRating(tmpInfo);
				} else {
					// Even when logged out, the rating is still bound from the fetched info,
					// because bindLevelRating only needs a non-null info.
					bindUserInfo(null);
					bindLevelRating(tmpInfo);
				}
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}
			break;
			case 202:
				if (AccountManager.getInstance().isLoggedIn()) {
					bindUserInfo(AccountManager.getInstance().getCurrentAccount());
				}
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				break;
		}

	}

    public final void initView() {
        initHeaderView();
        initListView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogHelper.d(LOG_TAG, "onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 259){
            refreshData(false, true, false,false,false);
        }else if (requestCode == 260){
			refreshData(false, false, true,false,false);
		}else if (requestCode == 1001) {
			handleRechargeResult(data);
			refreshData(false, true, false,false,false);
		}
    }

	/**
	 * Reports the pay process with the total gold and order id returned in the result intent.
	 */
	public final void handleRechargeResult(Intent data) {
		if (data == null) {
			return;
		}
		int totalGold = data.getIntExtra("totalGold", 0);
		String orderId = data.getStringExtra("orderId");
		LogHelper.d(LOG_TAG, " totalGold : " + totalGold);
		MatchUriUtils.reportPayProcess(201, 8, orderId, totalGold, (totalGold - AccountManager.getInstance().getCurrentAccount().gold));
	}

	@Override
	public boolean shouldDelayStartup() {
		return true;
	}

	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.personal_edit_img) {
            openSettings();
        } else if (id == R.id.ll_personl_fans) {
			openFansList();
        } else if (id == R.id.ll_personl_following) {
			openFollowingList();
        } else if (id == R.id.ll_personl_diamond) {
			openActivityPage();
        } else if (id == R.id.ll_personl_friends) {
			openFriendList();
        } else if (id == R.id.layout_my_attribute_header_child_info) {
            openProfile(true);
        } else if (id == R.id.txt_person_tag_user_level) {
			MatchUIUtil.openH5UserLevelPage(mAct, AccountManager.getInstance().getUid());
        } else if (id == R.id.ll_person_tag_anchor_level) {
			MatchUIUtil.openH5AnchorLevelPage(mAct, AccountManager.getInstance().getUid());
        } else if (id == R.id.back_img) {
			// attachedActivity can be null, so the back tap is ignored in that case.
			if(attachedActivity != null) {
				attachedActivity.finish();
			}
		}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Paired with the unregister call in onDestroy. The registration lets both
		// onEventMainThread overloads receive check-in and feed events.
		EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is reused when the view is recreated, so views are built only once.
        // refresh still runs on every onCreateView.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.fragment_my_attribute_new, container, false);
            initView();
        }
		refresh();
        return mRootView;
    }

	@Override
	public String getDescription() {
		return "home_me";
	}

	@Override
    public void onDestroy() {
        super.onDestroy();
		// A list left in its refreshing state is completed before the fragment goes away.
		if (listView != null) {
			if (listView.isRefreshing()) {
				listView.onRefreshComplete();
			}
		}

		HomePageDataMgr instance = HomePageDataMgr.getInstance();
		String key = HomePageDataMgr.toAnchorPageKey(AccountManager.getInstance().getUid(), hashCode());
		// The cards for this key are cleared before the adapter is notified, so the last redraw
		// sees an empty list.
		instance.clear(key);
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		videoListDownloader.removeDataChangedListener(key, mAdapter);
		EventBus.getDefault().unregister(this);
		if (levelRatingManager != null) {
			// The manager is nulled after recycle, so a later bindLevelRating would build a new
			// one.
			levelRatingManager.recycle();
			levelRatingManager = null;
		}
	}

    @Override
    public void onDetach() {
        super.onDetach();
		CropHelper.pbb();
    }

	/**
	 * Only a successful check-in triggers a full refresh; every other status is ignored.
	 */
	public void onEventMainThread(CheckInUtil.CheckInStatus status) {
		if (status == CheckInUtil.CheckInStatus.SUCCESS) {
			refresh();
		}
	}

    @Override
    public void onResume() {
        super.onResume();
		// Rebinds from the cached account when the page returns to the foreground. mAdapter is
		// expected to be set by then, because onCreateView runs before onResume.
		if (AccountManager.getInstance().isLoggedIn()) {
			bindUserInfo(AccountManager.getInstance().getCurrentAccount());
			mAdapter.notifyDataSetChanged();
		}
    }

	@Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void refresh() {
		// Every flag is true: a forced, full refresh of head, user info, home page and session
		// token.
		refreshData(true,true, true,true,true);
	}


	public void refreshData(final boolean forceUpdate,
                            boolean needRefreshHead, final boolean needRefreshUserInfo,final boolean needRefreshHomepage,
                            boolean needRefreshSession) {
		// The header is bound from the cached account at once, and the network requests follow.
		// Nothing happens if the activity is no longer alive.
		if (!isActivityAlive()){
			return;
		}
		endStartup();
		if (AccountManager.getInstance().isLoggedIn()) {
			bindUserInfo(AccountManager.getInstance().getCurrentAccount());
		} else {
			bindUserInfo(null);
		}
		if(needRefreshHead){
			// Requests the "personal_page_decoration" data for the current uid, with
			// AccountActionCallback handling the reply.
			AccountActionUtil.sendSdkRequest(AccountManager.getInstance().getUid(),
					"personal_page_decoration", "3",
					new AccountActionCallback(this), null);
		}
		if (needRefreshUserInfo) {
			refreshAccountInfo();
		}
		if (needRefreshHomepage) {
			refreshHomePage();
		}
		if (needRefreshSession){
			// A null callback means the token is refreshed without anything here waiting on the
			// result.
			SessionManager.getInstance().requestAuthToken(null);
		}
	}

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop. The handle method answers 0 for every call
        // and does nothing else.
        MonitorManager.getInstance().addMonitor(MonitorManager.typeOne, this);
    }

    @Override
    public void onStop() {
        super.onStop();
		MonitorManager.getInstance().removeMonitor(MonitorManager.typeOne, this);
		// The pay manager is torn down on every stop, not just on destroy.
		if (payManager != null) {
			payManager.onDestroy();
		}

		ShortVidReporter.ReportParams params = ShortVidReporter.buildParams(followedUsers);
		if (params != null && !TextUtils.isEmpty(params.ids) && !TextUtils.isEmpty(params.numbers)) {
			ShortVidReporter.reportWatch(params.ids, params.numbers, "follow");
			followedUsers.clear();
		}
	}

    @Override
    public int handle(int stype, Object p1, Object p2) {
        return 0;
    }

    /**
     * Merges an updated feed into the matching card, where a match means the same feed id under
     * this fragment's key. It updates play time, sequence, pinned flag, the newest comment and the
     * user's own like, then redraws and returns after the first match.
     */
    public void onEventMainThread(FeedBO feeds){
        if(getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed() || feeds == null){
            return;
        }
        String key = HomePageDataMgr.toAnchorPageKey(AccountManager.getInstance().getUid(), hashCode());
        ArrayList<CardDataBO> cardDatas = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, key);
        if (cardDatas == null || cardDatas.isEmpty()){
            return;
        }
        for (int i = 0; i < cardDatas.size(); i ++) {
            CardDataBO cardDataBO = cardDatas.get(i);
            if (cardDataBO == null || cardDataBO.object == null || !(cardDataBO.object instanceof FeedBO)){
                continue;
            }
            FeedBO srcBO = (FeedBO) cardDataBO.object;
            if (!TextUtils.equals(srcBO.getFeedId(), feeds.getFeedId())){
                continue;
            }
            srcBO.setLastPlayTime(feeds.getLastPlayTime());
            srcBO.setSequence(feeds.getSequence());
            srcBO.setPinned(feeds.isPinned());
            // The incoming first comment is put at the front, then the list is cut to two entries.
            // For example, [a, b] with incoming [c] becomes [c, a, b], and the loop removes index
            // 2 to give [c, a].
            List srcList= srcBO.getComments();
            List destList=  feeds.getComments();
            if (destList != null && destList.size() > 0){
                srcList.add(0, destList.get(0));
                if (srcList.size() > 2){
                    for (int a = srcList.size() - 1; a >= 2; a --){
                        srcList.remove(a);
                    }
                }
            }

            List<LikeBO> srcLikeList = srcBO.getLikes();
            boolean isFindMyself = false;
            // When pinned, the current user is added at the front of the likes only if no entry
            // already has that uid, compared without regard to case. When unpinned, every entry
            // with that uid is removed.
            if (feeds.isPinned()){
                LikeBO likeBO = new LikeBO();
                for (int a = 0; a < srcLikeList.size(); a++){
                    if (srcLikeList.get(a).getUserId().equalsIgnoreCase(AccountManager.getInstance().getUid())){
                        isFindMyself = true;
                        break;
                    }
                }
                AccountInfo userInfo = AccountManager.getInstance().getCurrentAccount();

                if (!isFindMyself && userInfo != null){
                    likeBO.setUserId(userInfo.uid);
                    likeBO.setLikeCount(userInfo.is_verified);
                    likeBO.setFace(userInfo.faceUrl);
                    srcLikeList.add(0, likeBO);
                }
            } else {
                // The loop walks backward so that removing an entry does not shift the entries
                // still to be checked.
                for (int a = srcLikeList.size() - 1; a >= 0; a--){
                    if (srcLikeList.get(a).getUserId().equalsIgnoreCase(AccountManager.getInstance().getUid())){
                        srcLikeList.remove(a);
                    }
                }
            }
            // When there is no adapter the loop does not return, so later cards with the same feed
            // id are updated as well.
            if (null != mAdapter){
                mAdapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
