/*
 * Shows a paged leaderboard of contributors to one user as an overlay on the hosting live page,
 * plus a bar with the signed-in user's own rank. The creation arguments are restored in
 * onViewCreated, which then builds the title bar and views, shows the overlay, starts the first
 * query and fills in the user's bar. query requests 20 entries per page from a URL chosen by type
 * and hands the reply to TopContributorsCallback; that and the other helper classes reach this
 * fragment's state through the static accessors. The first entry goes into a list header, and the
 * adapter draws only the rest, ranked from two.
 */
package com.cmcm.cmlive.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.live.ui.fragment.contribution.TopContributionHandler;
import app.live.ui.fragment.contribution.TopContributorsCallback;
import app.live.ui.fragment.contribution.TopFansComparator;
import app.live.ui.fragment.contribution.TopFansItemClickListener;
import app.live.ui.fragment.contribution.TopFansRefreshListener;
import app.live.ui.fragment.contribution.TopIconLoadingListener;

import com.cmcm.cmlive.activity.UpLiveActivity;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.ImageSize;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountActionUtil;
import com.cmcm.user.account.AccountInfoOptional;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.BasicUserInfo;
import com.cmcm.user.fra.BaseFra;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.util.UserUtils;
import com.cmcm.view.FlashNameLayout;
import com.cmcm.view.LowMemImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrovex.cmvideo.chat.request.result.IconListResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 贡献榜界面类，该页面是浮层，依赖于直播页面
 */
public class TopContributionFragment extends BaseFra {
	public TextView noTipText;
	public View mProgress;
	public PullToRefreshListView listView;
	public TopFansAdapter mAdapter;
	/**
	 * Set only by show and reported by isPageReady.
	 */
	public boolean isShown = false;
	/**
	 * Guards against overlapping requests: query returns early while this is true; query sets it
	 * and setLoading clears it.
	 */
	public boolean isLoading = false;
	/**
	 * Starts at -1; updateMyRankViews treats any value of zero or less as having no rank.
	 */
	public int myRank = -1;
	/**
	 * True when the next query starts over at page one, false when it fetches the page after the
	 * current one.
	 */
	public boolean isRefresh = true;
	public int myContribute;
	public int myGap;
	/**
	 * One-based index of the page last requested.
	 */
	public int pageIndex = 1;
	public boolean isEndReached = false;
	public boolean isFooterEnabled = true;
	public TextView footDivider;
	public View footerView;
	public View headerView;
	/**
	 * Entry drawn in the list header; set through updateTopData.
	 */
	public IconListResult.Data topData;
	public FlashNameLayout topNameLayout;
	public RoundImageView topIcon;
	public TextView topContributeText;
	public LowMemImageView topLevelImage;
	public ImageView topDiamondImage;
	public Activity activity;
	public View mRootView;
	public TextView myRankText; //需要判断是否超过200 如果大于200 则显示为200+
	public RoundImageView myIcon;
	public TextView myNameText;
	public LowMemImageView myLevelImage;
	public View diamondLayout;
	public View myGapLayout;
	public TextView myContributeText;
	public TextView myGapText;
	public TextView myNoRankText;
	public View myRankLayout;
	public TextView mTitle;
	public String mName;
	public String mUid;
	public String mUrl;
	public int type;
	public boolean isOnline;
	public boolean isVcall;
	public TopContributionFragmentNew.RewardCallback callback;
	/**
	 * sendRefreshMessage posts message 202 to this handler.
	 */
	public Handler mHandler = new TopContributionHandler(this);

	/**
	 * The values are put on the fields and also into the argument bundle, because onViewCreated
	 * reads them back from the bundle and overwrites the fields; the keys must match the ones read
	 * there.
	 */
	public static TopContributionFragment newInstance(String mUid, String userName, String userIcon,int type,boolean isOnline,boolean isVcall) {
		TopContributionFragment fragment = new TopContributionFragment();
		fragment.mUid = mUid;
		fragment.mName = userName;
		fragment.mUrl = userIcon;
		fragment.type = type;
		fragment.isOnline = isOnline;
		fragment.isVcall = isVcall;

		Bundle bundle = new Bundle();
		bundle.putString("fragment_userid",mUid);
		bundle.putString("fragment_username",userName);
		bundle.putString("fragment_url",userIcon);
		bundle.putInt("fragment_type",type);
		bundle.putBoolean("fragment_online",isOnline);
		bundle.putBoolean("fragment_vcall", isVcall);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Keeps every fetched entry sorted in mList but exposes only those after the first to the
	 * list, since the first is drawn in the header, so list position p maps to mList index p+1.
	 */
	public static class TopFansAdapter extends BaseAdapter {
		public Context context;
		public List<IconListResult.Data> mList = new ArrayList<IconListResult.Data>();

		public int type;

		public static IconListResult.Data getFirst(TopFansAdapter adapter) {
			return adapter.getFirst();
		}

		public static List getList(TopFansAdapter adapter) {
			return adapter.mList;
		}

		/**
		 * An empty list yields a new blank Data rather than null, so callers such as showNoTip can
		 * read its uid directly.
		 */
		public final IconListResult.Data getFirst() {
			if (mList.size() > 0) return mList.get(0);
			else return new IconListResult.Data();
		}

		public final void sort() {
			// The comparator is given this adapter, so ordering is decided there and applied to
			// the whole list after every change.
			Collections.sort(mList, new TopFansComparator(this));
		}

		private TopFansAdapter(Context context,int type) {
			this.context = context;
			this.type = type;
		}

		/**
		 * Matches by uid with a linear scan; a null entry is never counted as contained.
		 */
		public boolean containsItem(IconListResult.Data info) {
			if (info == null)
				return false;

			for (IconListResult.Data node : mList) {
				if (TextUtils.equals(info.uid, node.uid)) {
					return true;
				}
			}

			return false;
		}

		/**
		 * On load-more, entries whose uid is already present are skipped and the result is true
		 * only when nothing new was added, e.g. a page of 20 entries all seen before returns true;
		 * on refresh the list is replaced and the result stays true. Either way the list is
		 * re-sorted and the view notified.
		 */
		public boolean setData(List<IconListResult.Data> infos, boolean isLoadMore) {
			boolean isSame = true;
			if (isLoadMore) {
				for (IconListResult.Data info : infos) {
					if (!containsItem(info)) {
						mList.add(info);
						isSame = false;
					}
				}
			} else {
				mList.clear();
				mList.addAll(infos);
			}

			sort();
			notifyDataSetChanged();

			return isSame;
		}

		@Override
		public int getCount() {
			if (mList != null) {
				// The first entry lives in the header, so 5 entries give 4 rows and a single entry
				// gives none.
				return mList.isEmpty() ? 0 : mList.size()-1;
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (mList != null) {
				if (mList.size() == 0) {
					return null;
				}
				else if(mList.size()>position+1) return mList.get(position+1);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Uses the same +1 shift as getItem; the uid's hash serves as the row id.
			IconListResult.Data info = mList.get(position+1);
			return info.uid.hashCode();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The first entry is shown in the list header, so rows start at the second one.
			position++;

			ViewHolder viewHolder = null;
			IconListResult.Data info = mList.get(position);

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.top_fans_item, null);
				viewHolder = new ViewHolder();
				viewHolder.rankImage = (ImageView) convertView.findViewById(R.id.top_fan_item_num_img);
				viewHolder.diamondImage = (ImageView) convertView.findViewById(R.id.top_fan_diamond);
				viewHolder.rankText = (TextView) convertView.findViewById(R.id.top_fan_item_num_text);
				viewHolder.image = (RoundImageView) convertView.findViewById(R.id.top_fan_item_image);
				viewHolder.level = (LowMemImageView) convertView.findViewById(R.id.top_fan_item_level_image);
				viewHolder.name = (FlashNameLayout) convertView.findViewById(R.id.top_fan_item_name);
				viewHolder.name.getTextView().setTextSize(14);
				viewHolder.contributeText = (TextView) convertView.findViewById(R.id.top_fan_item_no1_contri_num);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			if (null != info) {

				// After the shift, index 1 and 2 are second and third place and get medal images;
				// from index 3 on the rank text is index+1, e.g. index 3 shows 4.
				if(position == 1||position == 2) {
					viewHolder.rankImage.setVisibility(View.VISIBLE);
					viewHolder.rankText.setVisibility(View.GONE);
					viewHolder.rankImage.setImageResource(position == 1?R.drawable.top_fan_no2_40:R.drawable.top_fan_no3_40);
				} else {
					viewHolder.rankImage.setVisibility(View.GONE);
					viewHolder.rankText.setVisibility(View.VISIBLE);
					viewHolder.rankText.setText((position+1) + "");
				}
				// The level arrives as a string and is parsed here; a non-numeric value would
				// throw.
				UserUtils.setLevelBadge( viewHolder.level,Integer.parseInt(info.level), context.getResources() );
				viewHolder.name.getTextView().setText(info.nickname);

				AccountInfoOptional.AccountOptionalRight optionalRight = info.mOptionalRight;
				boolean isFlash = optionalRight != null
						&& optionalRight.isFlashName();
				// The name animates only when the entry's optional right says so; otherwise it
				// uses the product-dependent color from getNameColor.
				viewHolder.name.setAnimatorState(isFlash, -736143,TopContributionFragment.getNameColor());

				viewHolder.image.setVirefiedImg(info.badgeUrl);

                viewHolder.image.loadImage(info.face, R.drawable.default_icon);
				viewHolder.contributeText.setText(info.contribute + "");

                // Type 4 is the star board, so it shows a star icon where the other types show a
                // diamond, as the header does.
                if(type==4) {
                    viewHolder.diamondImage.setImageResource(R.drawable.task_star_icon);
                }else {
                    viewHolder.diamondImage.setImageResource(R.drawable.k_diamond);
                }
			}

			return convertView;
		}

		private static class ViewHolder {
			public ImageView rankImage;
			public ImageView diamondImage;
			public TextView rankText;
			public RoundImageView image;
			public LowMemImageView level;
			public FlashNameLayout name;
			public TextView contributeText;
		}
	}

	public static int getNameColor(){
		return resolveNameColor();
	}

	/**
	 * A color int of -1 is opaque white; when CommonsSDK reports a product match the dark gray
	 * #212121 is used instead.
	 */
	public static int resolveNameColor() {
		if (!CommonsSDK.isMatchProduct()) {
			return -1;
		} else {
			return Color.parseColor("#212121");
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is inflated once and returned again if the view is recreated; the empty
		// click listener makes the overlay take taps so they do not reach views beneath it.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.act_top_contribution, container, false);
			mRootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
		}

		return mRootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the header name's animation so it does not keep running after the fragment is
		// gone.
		if (topNameLayout != null) {
			topNameLayout.destroyAnim();
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		// Settings come from the arguments, so they survive recreation of the fragment;
		// getArguments is null if the fragment was not built through newInstance.
		Bundle bundle = getArguments();
		mUid = bundle.getString("fragment_userid");
		mName = bundle.getString("fragment_username");

		mUrl =  bundle.getString("fragment_url");
		type = bundle.getInt("fragment_type");
		isOnline = bundle.getBoolean("fragment_online");
		isVcall = bundle.getBoolean("fragment_vcall");


		// initView must run before loadInitialData and updateUserInfo, which use the list, adapter
		// and rank views it finds.
		initTitleBar();
		initView();
		show(true);
		loadInitialData();
		updateUserInfo();
	}

	/**
	 * The whole title bar ends up hidden; the back area still gets a listener that closes the
	 * overlay through show(false).
	 */
	public final void  initTitleBar(){
		View titleView = mRootView.findViewById(R.id.title);
		titleView.setBackgroundResource(R.color.transparent);

		View leftArea = mRootView.findViewById(R.id.left_area);
		leftArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(false);
			}

		});
		TextView title = (TextView) mRootView.findViewById(R.id.title_text);
		title.setVisibility(View.GONE);

		mTitle = (TextView) mRootView.findViewById(R.id.title_left);
		mTitle.setText(getString(R.string.top_contribution_title, mName));
		mTitle.setVisibility(View.VISIBLE);
		TextView  rightTitle = (TextView) mRootView.findViewById(R.id.title_right);
		rightTitle.setVisibility(View.GONE);
		titleView.setVisibility(View.GONE);
	}

	/**
	 * Static accessors let the helper classes in the contribution package read and change this
	 * fragment's state; each setter returns the value it just stored.
	 */
	public static void refreshFragment(TopContributionFragment fragment){
		fragment.refresh();
	}

	public static boolean setLoading(TopContributionFragment fragment, boolean value){
		fragment.isLoading = value;
		return fragment.isLoading;
	}

	public static int setMyRank(TopContributionFragment fragment, int value){
		fragment.myRank = value;
		return fragment.myRank;
	}


	public static int setMyContribute(TopContributionFragment fragment, int value){
		fragment.myContribute = value;
		return fragment.myContribute;
	}

	public static int setMyGap(TopContributionFragment fragment, int value){
		fragment.myGap = value;
		return fragment.myGap;
	}

	public static int setPageIndex(TopContributionFragment fragment, int value){
		fragment.pageIndex = value;
		return fragment.pageIndex;
	}

	public static boolean setFooterEnabled(TopContributionFragment fragment, boolean value){
		fragment.isFooterEnabled = value;
		return fragment.isFooterEnabled;
	}

	public static void showNoTipState(TopContributionFragment fragment, boolean isError){
		fragment.showNoTip(isError);
	}

	public static boolean setEndReached(TopContributionFragment fragment,boolean value){
		fragment.isEndReached = value;
		return fragment.isEndReached;
	}

	public static void setTopData(TopContributionFragment fragment,IconListResult.Data value){
		fragment.updateTopData(value);
	}

	public static TopFansAdapter getAdapter(TopContributionFragment fragment){
		return fragment.mAdapter;
	}

	public static Activity getHostActivity(TopContributionFragment fragment){
		return fragment.activity;
	}

	/**
	 * Returns the tip text view that showNoTip fills when there is no data.
	 */
	public static TextView getRankText(TopContributionFragment fragment){
		return fragment.noTipText;
	}

	public static boolean isRefreshing(TopContributionFragment fragment){
		return fragment.isRefresh;
	}

	public static PullToRefreshListView getListView(TopContributionFragment fragment){
		return fragment.listView;
	}

	public static IconListResult.Data getTopData(TopContributionFragment fragment){
		return fragment.topData;
	}

	public static String getUid(TopContributionFragment fragment){
		return fragment.mUid;
	}
	public static boolean isOnlineState(TopContributionFragment fragment){
		return fragment.isOnline;
	}

	public static boolean isVcallState(TopContributionFragment fragment) {
		return fragment.isVcall;
	}

	public static int getType(TopContributionFragment fragment){

		return fragment.type;
	}

	public static View getProgressView(TopContributionFragment fragment){
		return fragment.mProgress;
	}

	public static RoundImageView getTopIcon(TopContributionFragment fragment){
		return fragment.topIcon;
	}

	public static View getFooterView(TopContributionFragment fragment){
		return fragment.footerView;
	}

	public static TextView getFootDivider(TopContributionFragment fragment){
		return fragment.footDivider;
	}

	public static boolean isFooterEnabledState(TopContributionFragment fragment){
		return fragment.isFooterEnabled;
	}

	public static int getPageIndex(TopContributionFragment fragment){
		return fragment.pageIndex;
	}

	/**
	 * Both this and sendRefreshMessage delegate to the instance methods of the same meaning.
	 */
	public static void updateMyRankView(TopContributionFragment fragment){
		fragment.updateMyRankViews();
	}

	public static void loadMore (TopContributionFragment fragment){
		fragment.loadMore();
	}

	public static Handler getBaseHandler (TopContributionFragment fragment){

		return fragment.mBaseHandler;
	}

	public static Handler getBaseHandlerAlias (TopContributionFragment fragment){

		return fragment.mBaseHandler;
	}

	public static boolean isEndReachedState(TopContributionFragment fragment){
		return fragment.isEndReached;
	}

	public static Handler getHandler (TopContributionFragment fragment){
		return fragment.mHandler;
	}

	public static void sendRefreshMessage (TopContributionFragment fragment){
		fragment.sendRefreshMessage();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

    /**
     * Requests a square image sized to the header icon's measured height, which is 0 until the
     * header has been laid out; TopIconLoadingListener receives the loaded image.
     */
    public final void loadTopIcon(String faceUrl) {
		int iconSize = topIcon.getMeasuredHeight();
	    CommonsSDK.loadImageWithSize(faceUrl, new ImageSize(iconSize, iconSize), true, true, new TopIconLoadingListener(this));
    }

	@Override
	public boolean isPageReady() {
		return isShown ;
	}

	public final void initView(){

		mProgress = mRootView.findViewById(R.id.progress_wait);
		noTipText = (TextView) mRootView.findViewById(R.id.no_tip);
		listView = (PullToRefreshListView) mRootView.findViewById(R.id.top_fan_list);
		// Mode BOTH allows pulling at both ends of the list; TopFansRefreshListener decides what
		// each pull does.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		headerView = LayoutInflater.from(activity).inflate(R.layout.top_fan_no_01, null);
		footerView = LayoutInflater.from(activity).inflate(R.layout.top_fan_footer, null);
		footDivider = (TextView) footerView.findViewById(R.id.foot_divider);
		topIcon = (RoundImageView) headerView.findViewById(R.id.top_fan_01);
		topNameLayout = (FlashNameLayout) headerView.findViewById(R.id.top_fan_no1_name);
		topNameLayout.getTextView().setTextSize(14);
		topContributeText = (TextView) headerView.findViewById(R.id.top_fan_no1_contri_num);
		topLevelImage = (LowMemImageView) headerView.findViewById(R.id.top_fan_no1_level_image);
		topDiamondImage = (ImageView) headerView.findViewById(R.id.top_fan_no1_diamond);
		// The header is added before the adapter is set, so the ListView places it ahead of the
		// adapter's rows, which start at second place.
		listView.getRefreshableView().addHeaderView(headerView);
		// The adapter gets the board type so its rows can pick the star or diamond icon.
		mAdapter = new TopFansAdapter(activity,type);
		listView.setAdapter(mAdapter);
		listView.setOnRefreshListener(new TopFansRefreshListener(this));
		listView.setOnItemClickListener(new TopFansItemClickListener(this));
		
		myRankLayout = mRootView.findViewById(R.id.myrank_layout);
		myRankText = (TextView) mRootView.findViewById(R.id.my_rank);
		myIcon = (RoundImageView) mRootView.findViewById(R.id.my_icon);
		myNameText = (TextView) mRootView.findViewById(R.id.my_name);
		myLevelImage = (LowMemImageView) mRootView.findViewById(R.id.my_level);
		diamondLayout = mRootView.findViewById(R.id.diamond_layout);
		myGapLayout = mRootView.findViewById(R.id.mygap_layout);
		myContributeText = (TextView) mRootView.findViewById(R.id.my_contribute);
		myGapText = (TextView) mRootView.findViewById(R.id.my_gap);
		myNoRankText = (TextView) mRootView.findViewById(R.id.my_norank);

	}

	public final void loadInitialData(){
		refresh();

	}

	/**
	 * Nothing happens without a signed-in account; for type 4 the own-rank bar is hidden
	 * altogether and not filled.
	 */
	public final void updateUserInfo() {
		BasicUserInfo userInfo = AccountManager.getInstance().getCurrentAccount();
		if(userInfo == null){
			return;
		}
		if(type == 4) {
			myRankLayout.setVisibility(View.GONE);
			return;
		}

		myIcon.displayImage(userInfo.faceUrl,R.drawable.default_icon);



		myNameText.setText(userInfo.nickName);
		myLevelImage.setImageBitmap(UserUtils.createMessageIcon((int)userInfo.mUserLevel));

	}

	/**
	 * Resets to page one and re-enables the footer, removing the footer view if it had been added,
	 * before querying.
	 */
	public final void refresh(){
		isRefresh = true;
		isFooterEnabled = true;
		if(footerView!=null) {
			listView.getRefreshableView().removeFooterView(footerView);
		}
		query();
	}

	public final void showNoTip(boolean isError){
		// Only shown while there is no top contributor yet.
		if (TextUtils.isEmpty(TopFansAdapter.getFirst(mAdapter).uid) && getActivity() != null && isAdded()){

			noTipText.setVisibility(View.VISIBLE);
			if(isError){
				noTipText.setText(getString(R.string.top_fan_loading_fail));
			} else {
				noTipText.setText(getString(R.string.top_fan_no_data));
			}

		}

	}

	/**
	 * The message goes through mHandler so TopContributionHandler handles code 202 on the
	 * handler's thread.
	 */
	public final void sendRefreshMessage(){
		Message msg = new Message();
		
		msg.what = 202;
		mHandler.sendMessage(msg);
	}

	public final void loadMore(){
		// With isRefresh false, query moves on to the next page.
		isRefresh = false;
		query();
	}

	public final void query(){
		
		
		// A call while a request is in flight is dropped before pageIndex changes, e.g. a second
		// loadMore while page 2 loads does not skip to page 3.
		if(isLoading){
			return;
		}
		if(isRefresh) {
			pageIndex = 1;
		}else{
			pageIndex++;
		}
		// Stays true until setLoading clears it; while it is true every later query is ignored.
		isLoading = true;
		Log.d("query", "pageIndex = " + pageIndex);
		String contributionUrl = getContributionUrl(type);
		// Requests 20 entries per page for the user in mUid; the callback receives this fragment
		// to update it.
		AccountActionUtil.getTopContributors(mUid, pageIndex, 20, contributionUrl, new TopContributorsCallback(this));

	}

	/**
	 * Besides visibility, tells the host page to stop taking input while the overlay is up, and on
	 * closing gives input back and sends a panel-hidden notice; isShown then feeds isPageReady.
	 */
	public void show(boolean show) {
		if(mRootView!=null) {
			mRootView.setVisibility(show?View.VISIBLE:View.GONE);
		}

		if (activity instanceof CMVideoPlayerActivity) {
			((CMVideoPlayerActivity)activity).getCurrentFragment().setInteractive(!show);
			((CMVideoPlayerActivity)activity).getCurrentFragment().setIsCanScroll(!show);
			if(!show){
				((CMVideoPlayerActivity)activity).getCurrentFragment().onPanelHidden();
			}
		} else if (activity instanceof UpLiveActivity) {
			((UpLiveActivity)activity).setInteractive(!show);
			if (!show){
				((UpLiveActivity)activity).onPanelHidden();
			}
		}

		isShown = show;
	}

	/**
	 * Types 1 to 4 choose the day, week, plain top-contribute and star endpoints; any other value
	 * falls back to the day board.
	 */
	public final String getContributionUrl(int type){
		String url = "";
		if(type==1){
			url = ServerAddressUtils.getServerBaseUrl() + "/contribution/getTopDayContribute" ;
		}else if(type==2){
			url = ServerAddressUtils.getServerBaseUrl() + "/contribution/getTopWeekContribute" ;
		}else if(type==3){
			url = ServerAddressUtils.getServerBaseUrl() + "/contribution/getTopContribute" ;
		}else if(type==4) {
			url = ServerAddressUtils.getServerBaseUrl() + "/contribution/getStarContribute";
		} else{
			//默认返回日榜的url地址
			url = ServerAddressUtils.getServerBaseUrl() + "/contribution/getTopDayContribute" ;
		}

		return url;
	}

	//我的排名处理
	public final void updateMyRankViews(){
		// A rank of zero or less shows only the no-rank text; a positive rank shows rank,
		// contribution and gap, and rank 1 hides the gap.
		String rankStr = formatRank(myRank);
		if( myRank <= 0 ){
			//没有排名的情况下
			myRankText.setVisibility(View.GONE);
			diamondLayout.setVisibility(View.GONE);
			myNoRankText.setVisibility(View.VISIBLE);
		}else{
			myRankText.setVisibility(View.VISIBLE);
			diamondLayout.setVisibility(View.VISIBLE);
			myNoRankText.setVisibility(View.GONE);
			myRankText.setText(rankStr);
			myContributeText.setText("" + myContribute);
			myGapText.setText("" + myGap);
			//当排名为1 的时候，不显示与第一名差的贡献钻石数
			myGapLayout.setVisibility( myRank == 1 ? View.GONE : View.VISIBLE );
		}
		
	}
	
	/**
	 * For example 0 gives an empty string, 57 gives "57", 200 gives "200" and 201 gives "200+".
	 */
	public final String formatRank(int rank){
		String rankStr = "";
		if (rank <= 0) {
			return rankStr;
		} else if (rank > 200) {
			rankStr = "200+";
		} else {
			rankStr += rank;
		}
		return rankStr;
	}

    /**
     * The field is stored even when null or the activity is gone, but the header is updated only
     * when both checks pass; a null value does not hide a header shown earlier.
     */
    public final void updateTopData(IconListResult.Data newData){
		this.topData = newData;
		if (topData != null && isActivityAlive()) {
			headerView.setVisibility(View.VISIBLE);
			this.topNameLayout.getTextView().setText(newData.nickname);
			AccountInfoOptional.AccountOptionalRight optionalRight = newData.mOptionalRight;
			boolean isFlash = optionalRight != null
					&& optionalRight.isFlashName();
			topNameLayout.setAnimatorState(isFlash,-736143,resolveNameColor());
			topContributeText.setText(newData.contribute + "");
			// Parses the level string like the adapter rows do; a non-numeric value would throw.
			UserUtils.setLevelBadge( topLevelImage,Integer.parseInt(newData.level), getActivity().getResources() );
			if(type == 4) {
				topDiamondImage.setImageResource(R.drawable.task_star_icon);
			} else {
				topDiamondImage.setImageResource(R.drawable.k_diamond);
			}
			loadTopIcon(newData.face);
		}

	}

	/**
	 * Only stores the callback; nothing in this class calls it.
	 */
	public void setCallback(TopContributionFragmentNew.RewardCallback callback) {
		this.callback = callback;
	}


}
