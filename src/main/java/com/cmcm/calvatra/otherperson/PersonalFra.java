/*
 * Shows another user's profile page in a RecyclerView whose items come from a
 * VideoListDownloadWrapper keyed by HomePageDataMgr.toAnchorPageKey(mUid, hashcode). newInstance
 * packs the uid, account and social accounts into arguments, and onCreate reads them back.
 * onCreateView builds the list once, and onViewCreated starts a one-time profile load through
 * PersonalDataManager. Load results refresh the video list and go through updateHomePageData,
 * which sets the adapter's account, adds a user-info card and upserts a top card of filtered
 * social accounts in the shared HomePageDataWrapper. onDestroy resets the data manager and
 * unregisters the adapter under the same key.
 */
package com.cmcm.calvatra.otherperson;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.crash.ServiceConfigManager;
import com.cm.util.PostALGDataUtil;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.calvatra.personal.HomePageDataWrapper;
import com.cmcm.matchui.R;
import com.cmcm.user.BO.SnsAccountBO;
import com.cmcm.user.VideoListDownloadWrapper;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.social.presenter.util.SocialConst;
import com.cmcm.user.follow.listener.DataRequestListener;
import com.cmcm.user.fra.PostALGBaseFrag;

import java.util.ArrayList;

public class PersonalFra extends PostALGBaseFrag {
    public String mUid;
    public AccountInfo accountInfo;
    public ArrayList<SnsAccountBO> snsAccounts;
    public PersonalDataManager dataManager;
    public RecyclerView recyclerView;
    public PersonalAdapter adapter;
    public VideoListDownloadWrapper videoListWrapper = new VideoListDownloadWrapper();
    //是否调用过请求接口
    public boolean requested = false;
    /**
     * Captured once at construction, so the page key built in initView, updateHomePageData and
     * onDestroy stays identical for the life of this instance.
     */
    public int hashcode = hashCode();
    /**
     * Second callback handed to loadProfile; it acts only on a successful ProfileExtraData with
     * non-empty content while an activity is attached.
     */
    public DataRequestListener listener = new DataRequestListener() {
        @Override
        public void onResult(boolean generateSucc, Object data, int errorCode, boolean isCache) {
            if (generateSucc) {
                if (data instanceof HomePageDataWrapper.ProfileExtraData) {
                    HomePageDataWrapper.ProfileExtraData rs = (HomePageDataWrapper.ProfileExtraData) data;
                    if (rs.contentData != null && rs.contentData.size() > 0 && getActivity() != null) {
                        // Read before the list update, so AnchorAct is notified only when the
                        // adapter held no items beforehand.
                        boolean needNotifyActivity = adapter.getItemCount() == 0;
                        videoListWrapper.updatePersonalVideoList(rs.contentData);
                        // Marks the load as done even when this callback arrives on its own.
                        requested = true;
                        if (needNotifyActivity) {
                            notifyAnchorActivity();
                        }
                        updateHomePageData(rs.snsAccountBOs, rs.accountInfo);
                    }
                }
            }
        }
    };

    public boolean isRequested() {
        return requested;
    }

    public final void notifyAnchorActivity() {
        if (getActivity() instanceof AnchorAct) {
            ((AnchorAct) getActivity()).refreshIfNeeded();
        }
    }

    public final void loadData() {
        requestData();
    }

    public final void requestData() {
        // The flag makes the load run at most once per instance, so repeated loadData calls, such
        // as from a recreated view, return here.
        if (requested) {
            return;
        }
        requested = true;
        // The anonymous listener replaces the video list with the result content, while the shared
        // listener above updates it and may notify the activity.
        dataManager.loadProfile(new ProfileRequestListenr<HomePageDataWrapper.ProfileExtraData>() {
            @Override
            public void onResult(boolean success, HomePageDataWrapper.ProfileExtraData result, int errorCode, boolean fromCache) {
                // Results that arrive after the fragment has left its activity are dropped.
                if (success && result != null) {
                    if (getActivity() == null) {
                        return;
                    }
                    videoListWrapper.refreshPersonalVideoList(result.contentData);
                    updateHomePageData(result.snsAccountBOs, result.accountInfo);
                }
            }
        }, listener);
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        // Null is ignored, so the current account stays; the adapter is updated only once initView
        // has created it.
        if (accountInfo != null) {
            this.accountInfo = accountInfo;
            if (adapter != null) {
                adapter.setAccountInfo(accountInfo);
            }
        }
    }

    /**
     * 过滤出需要数据展示
     *
     * @param appLinkDatas
     */
    public final ArrayList<SnsAccountBO> filterSnsAccounts(ArrayList<SnsAccountBO> appLinkDatas) {
        // Keeps entries whose sns name equals index 0, 1 or 3 of SocialConst.snsNames and whose
        // bind status and public flag both equal "1". Null or empty input gives an empty list,
        // never null.
        ArrayList<SnsAccountBO> tmpLink = new ArrayList<>();
        if (appLinkDatas != null && appLinkDatas.size() > 0) {
            for (SnsAccountBO tmp : appLinkDatas) {
                if (TextUtils.equals(tmp.getSnsName(), SocialConst.snsNames[0]) ||
                        TextUtils.equals(tmp.getSnsName(), SocialConst.snsNames[1]) ||
                        TextUtils.equals(tmp.getSnsName(), SocialConst.snsNames[3])) {
                    if (TextUtils.equals(tmp.getBindStatus(), "1") && TextUtils.equals(tmp.getIsPublic(), "1")) {
                        tmpLink.add(tmp);
                    }
                }
            }
        }
        return tmpLink;
    }

    @Override
    public void setDataUtil(PostALGDataUtil dataUtil) {

    }

    public final void initView() {
        recyclerView = mRootView.findViewById(R.id.personal_recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new PersonalAdapter(attachedActivity, hashcode, mUid);
        // Registers the adapter for list changes under this fragment's page key; onDestroy removes
        // it with the same key.
        videoListWrapper.addDataChangedListener(HomePageDataMgr.toAnchorPageKey(mUid, hashcode), adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(attachedActivity));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onInitData() {

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUid = getArguments() != null ? getArguments().getString("uid") : null;
        // Values set through the setters before onCreate take precedence over the arguments.
        if (this.accountInfo == null && getArguments() != null) {
            this.accountInfo = getArguments().getParcelable("account");
        }
        if (this.snsAccounts == null && getArguments() != null) {
            this.snsAccounts = getArguments().getParcelableArrayList("sns");
        }
        // Relies on mBaseHandler from the base class being ready by the time onCreate runs.
        dataManager = new PersonalDataManager(mBaseHandler, mUid);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reusing the inflated root keeps initView, and with it the adapter registration, to a
        // single run per instance.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fra_personal_page, container, false);
            initView();
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dataManager != null) {
            dataManager.reset();
        }
        if (videoListWrapper != null) {
            // Uses the same mUid and hashcode key as initView, so the registration made there is
            // the one removed.
            videoListWrapper.removeDataChangedListener(HomePageDataMgr.toAnchorPageKey(mUid, hashcode), adapter);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the load once the view exists, because the callbacks touch the adapter.
        loadData();
    }


    public final void updateHomePageData(ArrayList<SnsAccountBO> snsAccountBOs, AccountInfo accountInfo) {
        if (adapter != null && accountInfo != null) {
            adapter.setAccountInfo(accountInfo);
        }
        if (accountInfo != null) {//签名不为空
            if (!TextUtils.isEmpty(accountInfo.sign)) {
                HomePageDataWrapper.getInstance().addUserInfoCard(HomePageDataMgr.toAnchorPageKey(mUid, hashcode), accountInfo);
            }
        }

        // The filtered list, possibly empty, is what the top card receives.
        ArrayList<SnsAccountBO> tmpSnsAccountBOs = filterSnsAccounts(snsAccountBOs);
        //没有可展示的基本信息,且没有社交账号
        if (!hasIncompleteInfo(accountInfo) && tmpSnsAccountBOs.size() == 0) {
            return;
        }

        // When the function switch is on for the logged-in user, the top card is written only if
        // the adapter already has items.
        if (ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).isUserFunctionSwitchOn(AccountManager.getInstance().getUid())) { //总开关打开
            if (adapter == null || adapter.getItemCount() == 0) { //内容为空
                return;
            }
        }
        // The list can be empty here when only hasIncompleteInfo let execution through.
        HomePageDataWrapper.getInstance().upsertTopCard(HomePageDataMgr.toAnchorPageKey(mUid, hashcode), tmpSnsAccountBOs);
    }

    /**
     * Returns true when birthday, interests or constellation has its show flag false and also
     * holds a value (a non-empty birthday, a non-empty interest list or a constellation above 0).
     * A null account gives false. Example: showBirthday false with a birthday set gives true even
     * if the other two fields are empty.
     */
    public boolean hasIncompleteInfo(AccountInfo accountInfo) {
        boolean temp = false;
        if (accountInfo != null) {
            if (!accountInfo.showBirthday || !accountInfo.showInterest || !accountInfo.showStar) {
                if ((!accountInfo.showBirthday && accountInfo.birthday != null && !TextUtils.isEmpty(accountInfo.birthday)) ||
                        (!accountInfo.showInterest && accountInfo.interests != null && accountInfo.interests.size() > 0) ||
                        (!accountInfo.showStar && accountInfo.getConstellation() > 0)) {
                    temp = true;
                }
            }
        }
        return temp;
    }

    /**
     * The "uid", "account" and "sns" keys must match the ones onCreate reads.
     */
    public static PersonalFra newInstance(String uid, AccountInfo accountInfo, ArrayList<SnsAccountBO> snsAccounts) {
        PersonalFra fra = new PersonalFra();
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putParcelable("account", accountInfo);
        bundle.putParcelableArrayList("sns", snsAccounts);
        fra.setArguments(bundle);
        return fra;
    }

    /**
     * Only non-null arguments replace the stored fields; the home-page update and redraw run only
     * after initView has created the adapter.
     */
    public void refreshData(ArrayList<SnsAccountBO> snsAccountBOs, AccountInfo accountInfo) {
        if (snsAccountBOs != null) {
            this.snsAccounts = snsAccountBOs;
        }
        if (accountInfo != null) {
            this.accountInfo = accountInfo;
        }
        if (adapter != null) {
            updateHomePageData(snsAccountBOs, accountInfo);
            adapter.notifyDataSetChanged();
        }
    }
}
