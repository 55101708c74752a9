/*
 * Shows a user's profile page as a three-column grid built from account details, linked social
 * accounts and items loaded by HomepageDataLoader. onCreate reads the uid, account and social
 * accounts from the arguments and creates the loader. onViewCreated then triggers pullToRefresh,
 * whose dataRequestListener sorts the returned items into HomePageCache under anchorPageKey(uid,
 * requestId). updateContent adds the account as a top item and the filtered social accounts as a
 * pinned item to that cache entry, and the adapter registered under the same key is refreshed. A
 * per-user function switch from AppPreferences decides whether the host's tabs show and whether
 * profile details appear when there are no other items.
 */
package com.app.user.anchorpage.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.IDataRequestCallback;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.live.uicommon.R;
import com.app.user.AnchorAct;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.account.AccountInfo;
import com.app.user.account.MySwipeRefreshLayout;
import com.app.user.account.social.presenter.util.SocialConst;
import com.app.user.BO.SnsAccountBO;
import com.app.user.anchorpage.PersonalItemDecoration;
import com.app.user.anchorpage.adapter.PersonalAdapter;
import com.app.user.follow.listener.DataRequestListener;
import com.app.util.PostALGDataUtil;
import com.torrovex.video.chat.activity.PostALGBaseFrag;

import app.context.AppState;
import app.prefs.AppPreferences;
import app.homepage.cache.HomePageCache;
import app.refresh.index.VideoListItem;
import app.homepage.data.HomepageDataLoader;
import app.user.session.UserSession;

import java.util.ArrayList;

public class PersonalFra extends PostALGBaseFrag {
    public RecyclerView recyclerView;
    public PersonalAdapter adapter;
    public String uid;
    public AccountInfo accountInfo;
    public ArrayList<SnsAccountBO> snsAccounts;
    public VideoListDownloadWrapper downloadWrapper = new VideoListDownloadWrapper();
    public HomepageDataLoader presenter;
    /**
     * True while a request is in flight; cleared both by the loader callback and by the result
     * listener.
     */
    public boolean loading = false;
    /**
     * Fixed at construction, so the cache key stays the same for this instance across
     * registration, data writes and removal in onDestroy.
     */
    public int requestId = hashCode();
    public TextView emptyView;

    public final void setEmptyVisible(boolean show) {
        if (emptyView != null) {
            emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public final void updateEmptyState() {
        if (adapter != null) {
            int count = adapter.getItemCount();
            // The empty text shows only when the adapter has no items at all; before initView
            // there is no adapter and nothing changes.
            setEmptyVisible(count == 0);
        }
    }

    public AbsRecyclerViewAdapter.VideoItemListener videoAdapterListener = new AbsRecyclerViewAdapter.VideoItemListener() {
        @Override
        public void onItemClick(VideoDataInfo videoDataInfo, Bitmap bm, int position) {

        }
    };
    public DataRequestListener dataRequestListener = new DataRequestListener() {
        @Override
        public void onDataRequestResult(ArrayList<VideoListItem> result, boolean hasMore) {
            // The adapter is cleared first, then the result is sorted into the cache by item type:
            // type 1070 goes to the secondary list, 1071 to the main items, and any other type is
            // dropped.
            adapter.clear();
            ArrayList<VideoListItem> list = new ArrayList<>();
            list.addAll(result);
            for (int i = 0; i < list.size(); i++) {
                VideoListItem videoListItem = list.get(i);
                if (videoListItem == null) {
                    continue;
                }
                if (videoListItem.type == 1070) {
                    HomePageCache.getInstance().appendSecondary(HomePageDataMgr.anchorPageKey(uid, requestId), videoListItem);
                }
                else if (videoListItem.type == 1071) {
                    HomePageCache.getInstance().appendItem(HomePageDataMgr.anchorPageKey(uid, requestId), videoListItem);
                }
            }
            // The account becomes the top item only when it has at least one tag and the function
            // switch is on for the signed-in user; updateContent repeats this check.
            if (accountInfo != null && accountInfo.tags != null && accountInfo.tags.size() > 0
                    && AppPreferences.initInstance(AppState.getApplication()).isUserFunctionSwitchOn(UserSession.getInstance().getUserId())) {
                HomePageCache.getInstance().setTopItem(HomePageDataMgr.anchorPageKey(uid, requestId), accountInfo);
            }
            // Runs after the items are cached, because with the switch on updateContent withholds
            // the pinned item while the adapter has no items.
            updateContent(snsAccounts, accountInfo);

            // Tabs on an AnchorAct host are shown when the switch is off and hidden when it is on.
            if (!AppPreferences.initInstance(AppState.getApplication()).isUserFunctionSwitchOn(UserSession.getInstance().getUserId())) {
                if (getActivity() instanceof AnchorAct) {
                    ((AnchorAct) getActivity()).setTabsVisible(true);
                }
            } else {
                if (getActivity() instanceof AnchorAct) {
                    ((AnchorAct) getActivity()).setTabsVisible(false);
                }
            }
            loading = false;
            hideActivityLoading();
            adapter.setBottomStatus(1);
            adapter.notifyDataSetChanged();
            updateEmptyState();
        }
    };

    @Override
    public void setmTagInfoClassName() {
    }

    @Override
    public void onStartPostALGData(PostALGDataUtil postALGDataUtil) {
    }

    public static PersonalFra newInstance(String uid, AccountInfo accountInfo, ArrayList<SnsAccountBO> snsAccounts) {

        Bundle args = new Bundle();
        args.putString("uid", uid);
        // These keys must match the ones read back in onCreate.
        args.putParcelable("account", accountInfo);
        args.putParcelableArrayList("sns", snsAccounts);
        PersonalFra fragment = new PersonalFra();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept across view re-creation so initView and the adapter registration run once per
        // instance.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fra_personal_page, container, false);
            initView();
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the loader, then unregisters the adapter with the key used in initView.
        if (presenter != null) {
            presenter.reset();
        }
        if (downloadWrapper != null) {
            downloadWrapper.removeAdapter(HomePageDataMgr.anchorPageKey(uid, requestId), adapter);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        uid = getArguments() != null ? getArguments().getString("uid") : null;
        // Values already set through setData or updateAccountInfo before onCreate take precedence
        // over the arguments.
        if (accountInfo == null) {
            accountInfo = getArguments().getParcelable("account");
        }
        if (snsAccounts == null) {
            snsAccounts = getArguments().getParcelableArrayList("sns");
        }
        // The loader gets the base fragment handler and the uid; its results reach
        // dataRequestListener through requestData.
        presenter = new HomepageDataLoader(mBaseHandler, uid);
    }

    public final void initData() {
        pullToRefresh();
    }

    public final void initView() {
        MySwipeRefreshLayout swipeRefresh = (MySwipeRefreshLayout) mRootView.findViewById(R.id.personal_swipe_refresh);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.personal_recycler_view);
        emptyView = (TextView) mRootView.findViewById(R.id.personal_no_result);
        adapter = new PersonalAdapter(act, requestId, uid);
        adapter.setVideoAdapterListener(videoAdapterListener);
        // Registered under the same key the listener writes cache items to.
        downloadWrapper.addAdapter(HomePageDataMgr.anchorPageKey(uid, requestId), adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(act, 3));
        recyclerView.addItemDecoration(new PersonalItemDecoration());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    if (getActivity() instanceof AnchorAct) {
                        ((AnchorAct) getActivity()).setTabDividerVisible(true);
                    }
                }
            }
        });
    }

    public final void pullToRefresh() {
        // A refresh while one is pending is ignored; loading is cleared in onProcessFinished only
        // while the activity is alive, and also at the end of the listener.
        if (loading) {
            return;
        }
        loading = true;
        presenter.requestData(new IDataRequestCallback() {
            @Override
            public void onProcessFinished(Object result) {
                if (!isActivityAlive()) {
                    return;
                }
                loading = false;
                hideActivityLoading();
            }

            @Override
            public void onRequestFinished() {
                if (!isActivityAlive()) {
                    return;
                }
            }
        }, dataRequestListener);
    }

    public final void hideActivityLoading() {
        // Only an AnchorAct host is asked to hide its loading indicator, and only if it is idle.
        if (getActivity() instanceof AnchorAct) {
            ((AnchorAct) getActivity()).hideLoadingIfIdle();
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public void setData(ArrayList<SnsAccountBO> snsAccounts, AccountInfo accountInfo) {
        if (snsAccounts != null) {
            this.snsAccounts = snsAccounts;
        }
        if (accountInfo != null) {
            this.accountInfo = accountInfo;
        }
        // The arguments as given are passed on, not the stored fields, so a null accountInfo makes
        // updateContent return at once even though the earlier account is kept.
        if (adapter != null) {
            updateContent(snsAccounts, accountInfo);
            adapter.notifyDataSetChanged();
            updateEmptyState();
        }
    }

    public final void updateContent(ArrayList<SnsAccountBO> snsAccounts, AccountInfo accountInfo) {
        if (accountInfo == null) {
            return;
        }
        if (adapter != null) {
            adapter.setAccountInfo(accountInfo);
        }
        if (accountInfo.tags != null && accountInfo.tags.size() > 0
                 && AppPreferences.initInstance(AppState.getApplication()).isUserFunctionSwitchOn(UserSession.getInstance().getUserId())) {
            HomePageCache.getInstance().setTopItem(HomePageDataMgr.anchorPageKey(uid, requestId), accountInfo);
        }
        // Reassigns the parameter only; the field keeps the unfiltered list. The filter never
        // returns null, so size() below always has a list to read.
        snsAccounts = filterSnsAccounts(snsAccounts);
        // The pinned item is written when the account has profile content or any social account
        // passes the filter; with the switch on it is withheld until the adapter has items.
        if (hasProfileContent(accountInfo) || snsAccounts.size() != 0) {
            if (AppPreferences.initInstance(AppState.getApplication()).isUserFunctionSwitchOn(UserSession.getInstance().getUserId())) {
                if (adapter == null || adapter.getItemCount() == 0) {
                    // 无数据 不显示 个人信息
                    return;
                }
            }
            HomePageCache.getInstance().setPinnedItem(HomePageDataMgr.anchorPageKey(uid, requestId), snsAccounts);
        }
    }

    public void updateAccountInfo(AccountInfo accountInfo) {
        if (accountInfo != null) {
            this.accountInfo = accountInfo;
            if (adapter != null) {
                adapter.setAccountInfo(accountInfo);
            }
        }
    }

    public final ArrayList<SnsAccountBO> filterSnsAccounts(ArrayList<SnsAccountBO> snsAccounts) {
        ArrayList<SnsAccountBO> list = new ArrayList<>();
        // Null or empty input yields a new empty list.
        if (snsAccounts == null || snsAccounts.size() <= 0) {
            return list;
        }
        for (SnsAccountBO info : snsAccounts) {
            // Keeps only entries whose name matches entry 0, 1 or 3 of SNS_NAMES and whose bind
            // status and public flag are both the string "1".
            if (TextUtils.equals(info.getSnsName(), SocialConst.SNS_NAMES[0])
                    || TextUtils.equals(info.getSnsName(), SocialConst.SNS_NAMES[1])
                    || TextUtils.equals(info.getSnsName(), SocialConst.SNS_NAMES[3])) {
                if (TextUtils.equals(info.getBindStatus(), "1")
                        && TextUtils.equals(info.getIsPublic(), "1")) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    public boolean hasProfileContent(AccountInfo accountInfo) {
        if (accountInfo != null) {
            // When all three show flags are true the result is false at once; otherwise a field
            // counts only if its show flag is false and it holds data: a non-empty birthday, at
            // least one interest, or a constellation above 0. For example, showBirthday false with
            // a birthday set returns true even if the other two flags are true.
            if (accountInfo.showBirthday && accountInfo.showInterest
                    && accountInfo.showStar) {
                return false;
            }
            if (!accountInfo.showBirthday
                    && accountInfo.birthday != null
                    && !TextUtils.isEmpty(accountInfo.birthday)) {
                return true;
            }
            if (!accountInfo.showInterest
                    && (accountInfo.interests != null && accountInfo.interests
                    .size() >= 1)) {
                return true;
            }
            if (!accountInfo.showStar && accountInfo.getConstellation() > 0) {
                return true;
            }
        }
        return false;
    }

}
