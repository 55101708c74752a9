/*
 * Shows who grabbed a bonus. A header holds the sender's name, icon, description, gold and grab
 * counts, and below it a list of users loads page by page as the user pulls from the end. onCreate
 * starts the first request before any view exists, and the response goes to callback, a
 * BonusUsersCallback built with this fragment. mState picks the screen in updateView: 1 shows the
 * progress bar, 2 the header and list, 3 the empty tip. The static accessors at the bottom expose
 * state, result, loading flag, views and handler to helper classes outside this one.
 */
package com.torrovex.cmvideo.chat.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import common.video.app.chat.listeners.BonusListHandler;
import common.video.app.chat.listeners.BonusUsersCallback;
import common.video.app.chat.listeners.BonusListRefreshListener;
import common.video.app.chat.listeners.BonusListLayoutListener;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.livesdk.R;
import com.cmcm.user.fra.BaseFra;
import com.cmcm.user.view.RoundImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrovex.cmvideo.chat.gift.BonusManager;
import com.torrovex.cmvideo.chat.gift.GrabAllBonusesResult;
import com.torrovex.cmvideo.chat.recycler.BonusUserAdapter;

import java.util.ArrayList;

public class BonusUserListFragment extends BaseFra {
    public View mView;

    public View bonusInfoLayout;
    public RoundImageView ownerIcon;
    public TextView usersGaveaway;
    public PullToRefreshListView userList;
    public TextView mName;
    public TextView goldText;
    public TextView descText;
    public ProgressBar mProgressBar;
    public View noTipView;
    public BonusUserAdapter mAdapter;
    public View backIcon;
    public View footerView;
    public TextView bonusBottom;

    public GrabAllBonusesResult mResult;
    /**
     * Starts at 1 so a view built before any response shows the progress bar.
     */
    public int mState = 1;
    /**
     * Stays true after the first onViewCreated, which lets a later onViewCreated recognise a
     * recreated view.
     */
    public boolean viewCreated = false;
    public boolean active;
    public boolean loading;
    /**
     * Next page to request. refreshUsers resets it to 1, and updateView raises it only when a page
     * brings users.
     */
    public int page = 1;
    public ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;

    public Handler mHandler = new BonusListHandler(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not resolved against
        // container.
        View view = inflater.inflate(R.layout.fragment_bonus_list, null);
        return view;
    }

    public final void requestUsers() {
        // Keeps at most one request in flight, and within this class only setLoading clears the
        // flag.
        if (loading) {
            return;
        }
        loading = true;
        // The fragment must be created with arguments holding "bonusId".
        final String bonusId = getArguments().getString("bonusId");
        BonusManager.getInstance().requestBonusUsers(bonusId, page, callback);
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        // A click listener makes the root clickable, so taps on empty areas are consumed instead
        // of reaching views underneath.
        contentView.findViewById(R.id.layout_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mView = contentView;
        bonusInfoLayout = contentView.findViewById(R.id.bonus_info_layout);
        ownerIcon = (RoundImageView) contentView.findViewById(R.id.owner_icon);
        usersGaveaway = (TextView) contentView.findViewById(R.id.users_gaveaway);
        mName = (TextView) mView.findViewById(R.id.name_txt);
        descText = (TextView) mView.findViewById(R.id.desc_txt);
        goldText = (TextView) contentView.findViewById(R.id.gold_txt);
        userList = (PullToRefreshListView) contentView.findViewById(R.id.user_list);
        // Pulling at the list's end fires BonusListRefreshListener.
        userList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        userList.setOnRefreshListener(new BonusListRefreshListener(this));
        noTipView = contentView.findViewById(R.id.no_tip);
        mProgressBar = (ProgressBar) contentView.findViewById(R.id.progress_wait);
        mAdapter = new BonusUserAdapter(getActivity(), new ArrayList<GrabAllBonusesResult.BonusUser>());
        userList.setAdapter(mAdapter);
        backIcon = contentView.findViewById(R.id.icon_back);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Inflated on its own rather than from the list, and updateView hides it in states 1 and
        // 3.
        footerView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.footer_bonuslist_layout, null, false);
        bonusBottom = (TextView) mView.findViewById(R.id.bonus_bottom);
        // The first request starts in onCreate and may finish before this point. The
        // updateView(mState) call below renders whatever state it left. A recreated view starts
        // with an empty adapter, so the list is reloaded from page 1.
        if (viewCreated && mState == 2) {
            // Resetting to 1 makes the updateView call below show the progress bar, and
            // refreshUsers does nothing if a request is still loading.
            mState = 1;
            refreshUsers();
        }
        viewCreated = true;
        active = true;
        mOnGlobalLayoutListener = new BonusListLayoutListener(this);
        // If the first response already arrived, this renders state 2 from mResult.
        updateView(mState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void updateView(int state) {
        // Calls made before the view exists or after detach are ignored, and mState still holds
        // the state for onViewCreated to render.
        if (!viewCreated || !isAdded()) {
            return;
        }
        switch (state) {
            case 1:
                mProgressBar.setVisibility(View.VISIBLE);
                bonusInfoLayout.setVisibility(View.INVISIBLE);
                usersGaveaway.setVisibility(View.INVISIBLE);
                userList.setVisibility(View.INVISIBLE);
                noTipView.setVisibility(View.INVISIBLE);
                footerView.setVisibility(View.INVISIBLE);
                break;
            case 2:
                // Ends the pull indicator started by a pull from the end.
                userList.onRefreshComplete();
                mProgressBar.setVisibility(View.INVISIBLE);
                bonusInfoLayout.setVisibility(View.VISIBLE);
                userList.setVisibility(View.VISIBLE);
                usersGaveaway.setVisibility(View.VISIBLE);
                noTipView.setVisibility(View.INVISIBLE);
                // The header is filled only for the first page, since page is raised below. For
                // example, a first response with 20 users fills the header and adds 20 rows, and
                // page becomes 2. The next one only appends, and page becomes 3.
                if (page == 1) {
                    mName.setText(mResult.sender);
                    if (TextUtils.isEmpty(mResult.desc)) {
                        descText.setVisibility(View.GONE);
                    } else {
                        descText.setText(mResult.desc);
                    }
                    goldText.setText("+" + mResult.gold);
                    ownerIcon.displayImage(mResult.senderIcon, R.drawable.default_icon);
                    usersGaveaway.setText(getString(R.string.bonus_new_coin_drop_detail, mResult.grabbedCount, mResult.count));
                }
                // 有列表数据时翻页并追加
                if (null != mResult.userList && mResult.userList.size() != 0) {
                    page++;
                    mAdapter.addUsers(mResult.userList);
                }
                break;
            case 3:
                mProgressBar.setVisibility(View.INVISIBLE);
                bonusInfoLayout.setVisibility(View.INVISIBLE);
                usersGaveaway.setVisibility(View.INVISIBLE);
                userList.setVisibility(View.INVISIBLE);
                noTipView.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public boolean isPageReady() {
        // Ready only until finish clears active.
        return true & active;
    }

    /**
     * A field initializer runs at construction, before onCreate, so it exists when onCreate's
     * refreshUsers passes it on.
     */
    public AsyncActionCallback callback = new BonusUsersCallback(this);

    @Override
    public void finish() {
        active = false;
    }

    public final void refreshUsers() {
        // Checked before the reset, so a page request in flight keeps its page number.
        if (loading) {
            return;
        }
        page = 1;
        requestUsers();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the first load before onCreateView, so the result can arrive before the views
        // exist.
        refreshUsers();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public static int getState(BonusUserListFragment fragment) {
        return fragment.mState;
    }

    public static void callUpdateView(BonusUserListFragment fragment, int state) {
        fragment.updateView(state);
    }

    public static ViewTreeObserver.OnGlobalLayoutListener getLayoutListener(BonusUserListFragment fragment) {
        return fragment.mOnGlobalLayoutListener;
    }

    public static View getContentView(BonusUserListFragment fragment) {
        return fragment.mView;
    }

    public static TextView getBonusBottom(BonusUserListFragment fragment) {
        return fragment.bonusBottom;
    }

    public static View getFooterView(BonusUserListFragment fragment) {
        return fragment.footerView;
    }

    public static PullToRefreshListView getUserList(BonusUserListFragment fragment) {
        return fragment.userList;
    }

    public static Handler getHandler(BonusUserListFragment fragment) {
        return fragment.mHandler;
    }

    /**
     * Only stores the state, and the caller must use callUpdateView to render it.
     */
    public static int setState(BonusUserListFragment fragment, int state) {
        fragment.mState = state;
        return state;
    }

    public static void callRequestUsers(BonusUserListFragment fragment) {
        fragment.requestUsers();
    }

    public static GrabAllBonusesResult setResult(BonusUserListFragment fragment, GrabAllBonusesResult result) {
        fragment.mResult = result;
        return result;
    }

    /**
     * The only path in this class that clears loading, which lets requestUsers run again.
     */
    public static boolean setLoading(BonusUserListFragment fragment, boolean loading) {
        fragment.loading = loading;
        return loading;
    }
}
