/*
 * Shows another user's personal page as a RecyclerView. Its adapter is registered with a
 * video-list wrapper under a key built from the uid and this instance's hash code. newInstance
 * packs the uid, account and SNS list into arguments that onCreate reads back, onCreateView
 * inflates the layout and builds the list, and onViewCreated starts a profile request through the
 * data manager. Account and SNS data passed to updateData are filtered and pushed as card items
 * into HomePageDataWrapper under the same key. onDestroy unregisters the adapter with that key.
 */
package com.app.live.otherperson;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.runtime.ApplicationDelegate;
import com.app.crash.ServiceConfigManager;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.personal.HomePageDataWrapper;
import com.app.matchui.R;
import com.app.user.BO.SnsAccountBO;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.account.social.presenter.util.SocialConst;
import com.app.user.follow.listener.DataRequestListener;
import com.app.user.fra.PostALGBaseFrag;
import com.app.util.PostALGDataUtil;

import data.delegate.personal.fragment.PullRefreshCallback;
import data.delegate.personal.fragment.PersonalListener;

import java.util.ArrayList;

public class PersonalFra extends PostALGBaseFrag {

    public AccountInfo accountInfo;
    public ArrayList<SnsAccountBO> snsAccounts;

    public String mUid;
    public PersonalDataManager dataManager;
    public VideoListDownloadWrapper mVideoListWrapper = new VideoListDownloadWrapper();

    public RecyclerView recyclerView;
    public PersonalAdapter adapter;

    /**
     * Set true when a request starts; while it is true, further pullToRefresh calls return at
     * once.
     */
    public boolean isQuerying = false;
    /**
     * Captured once at construction, so the adapter key stays the same across initView,
     * updateAccountData and onDestroy.
     */
    public int hashcode = hashCode();

    /**
     * Acts only when the host activity is an AnchorAct; otherwise it does nothing.
     */
    public final void jumpToAnchorAct() {
        if (getActivity() instanceof AnchorAct) {
            ((AnchorAct) getActivity()).hideLoadingIfReady();
        }
    }

    public boolean isQuerying() {
        return isQuerying;
    }

    /**
     * Returns a new list that is empty when the input is null or empty, so callers can call size()
     * without a null check.
     */
    public final ArrayList<SnsAccountBO> filterSnsAccounts(ArrayList<SnsAccountBO> snsAccounts) {
        ArrayList<SnsAccountBO> list = new ArrayList<>();
        if (snsAccounts != null && snsAccounts.size() > 0) {
            /*
            * Keep only bound, public accounts of the supported SNS types.
            * */
            for (int i = 0; i < snsAccounts.size(); i++) {
                SnsAccountBO accountBO = snsAccounts.get(i);
                // Accepts names equal to SNS_NAMES entries 0, 1 or 3, and entry 2 is not among
                // them. Both the bind status and the public flag must be exactly the string "1".
                if ((TextUtils.equals(accountBO.getSnsName(), SocialConst.SNS_NAMES[0]) ||
                        TextUtils.equals(accountBO.getSnsName(), SocialConst.SNS_NAMES[1]) ||
                        TextUtils.equals(accountBO.getSnsName(), SocialConst.SNS_NAMES[3]))
                        && TextUtils.equals(accountBO.getBindStatus(), "1")
                        && TextUtils.equals(accountBO.getIsPublic(), "1"))
                    list.add(accountBO);
            }
        }
        return list;
    }

    public final void initData() {
        pullToRefresh();
    }

    public final void initView() {
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.personal_recycler_view);
        recyclerView.setNestedScrollingEnabled(false);

        /* build the list and adapter */
        adapter = new PersonalAdapter(act, hashcode, mUid);
        // The key combines mUid and hashcode, so two pages for the same uid get separate
        // registrations. onDestroy must remove the adapter with this same key.
        mVideoListWrapper.addAdapter(HomePageDataMgr.anchorPageKey(mUid,hashcode), adapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(act));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before initView, so mUid is set before the adapter key is built from it.
        mUid = getArguments() != null ? getArguments().getString("uid") : null;
        // Values already set by setAccountInfo or updateData before onCreate take precedence over
        // the arguments.
        if (this.accountInfo == null) {
            this.accountInfo = getArguments().getParcelable("account");
        }
        if (this.snsAccounts == null) {
            this.snsAccounts = getArguments().getParcelableArrayList("sns");
        }
        dataManager = new PersonalDataManager(mBaseHandler, mUid);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses an existing root view, so initView and its adapter registration run only when the
        // root is first inflated.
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
        if (mVideoListWrapper != null){
            mVideoListWrapper.removeAdapter(HomePageDataMgr.anchorPageKey(mUid,hashcode),adapter);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    public final void pullToRefresh() {
        if (isQuerying)
            return;
        isQuerying = true;
        dataManager.requestProfileData(new PullRefreshCallback(this), listener);
    }

    public final void updateAccountData(ArrayList<SnsAccountBO> mSnsAccounts, AccountInfo mAccountInfo) {

        if (adapter != null && mAccountInfo != null) {
            adapter.setAccountInfo(mAccountInfo);
        }
        // The personal account item is added only when the sign text is non-empty.
        if (mAccountInfo != null && !TextUtils.isEmpty(mAccountInfo.sign)){
            //sign
            HomePageDataWrapper.getInstance().addPersonalAccountItem(HomePageDataMgr.anchorPageKey(mUid,hashcode), mAccountInfo);
        }

        ArrayList<SnsAccountBO> snsAccountBOs = filterSnsAccounts(mSnsAccounts);

        // With no visible profile field and no qualifying SNS account, there is nothing to show
        // and no card is added.
        if (!hasVisibleProfile(mAccountInfo)&&snsAccountBOs.size() == 0){
            return;
        }

        // When the service config switch is off for the current user, the card is added only if
        // the adapter already holds items. Otherwise it is always added.
        if (ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).isSwitchOff(AccountManager.getInst().getCurrentUserId())){
            if (adapter != null && adapter.getItemCount() != 0){
                HomePageDataWrapper.getInstance().addPersonalCardItem(HomePageDataMgr.anchorPageKey(mUid,hashcode), snsAccountBOs);
            }

        }else {
            HomePageDataWrapper.getInstance().addPersonalCardItem(HomePageDataMgr.anchorPageKey(mUid,hashcode), snsAccountBOs);
        }
    }

   /**
    * Returns true only if at least one field is both unhidden and filled. Example: birthday
    * hidden, interests unhidden with one entry and constellation 0 gives true through the interest
    * check. All three hidden returns false before any content is checked.
    */
   public boolean hasVisibleProfile(AccountInfo mAccountInfo){
       if (mAccountInfo != null){
           if (mAccountInfo.isHideBirthday && mAccountInfo.isHideInterest && mAccountInfo.isHideContel){
               return false;
           }
           if ((!mAccountInfo.isHideBirthday && mAccountInfo.birthday!=null &&!TextUtils.isEmpty(mAccountInfo.birthday))
                   ||(!mAccountInfo.isHideInterest && mAccountInfo.mInterestsList!=null && mAccountInfo.mInterestsList.size()>=1)
                   ||(!mAccountInfo.isHideContel && mAccountInfo.getConstellation()>0)){
               return true;
           }
       }
       return false;
    }


    /**
     * A null argument is ignored, and the current account info stays in place.
     */
    public void setAccountInfo(AccountInfo info) {
        if (info != null) {
            this.accountInfo = info;
            if (adapter != null) {
                adapter.setAccountInfo(info);
            }
        }
    }
    /**
     * These argument keys must match the ones read in onCreate.
     */
    public static PersonalFra newInstance(String uid, AccountInfo accountInfo, ArrayList<SnsAccountBO> snsAccounts) {
        PersonalFra fragment = new PersonalFra();
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putParcelable("account", accountInfo);
        bundle.putParcelableArrayList("sns", snsAccounts);
        fragment.setArguments(bundle);

        return fragment;
    }
    /**
     * Non-null arguments are stored in the fields, but the raw arguments, nulls included, are what
     * go to updateAccountData.
     */
    public void updateData(ArrayList<SnsAccountBO> snsAccounts, AccountInfo accountInfo) {
        if (snsAccounts != null) {
            this.snsAccounts = snsAccounts;
        }
        if (accountInfo != null) {
            this.accountInfo = accountInfo;
        }
        // Before initView has created the adapter, only the fields are updated and no cards are
        // pushed.
        if (adapter != null) {
            updateAccountData(snsAccounts, accountInfo);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setmTagInfoClassName() {

    }

    @Override
    public void onStartPostALGData(PostALGDataUtil util) {

    }

    /**
     * Handed to the data manager with every request made in pullToRefresh.
     */
    public DataRequestListener listener = new PersonalListener(this);

}
