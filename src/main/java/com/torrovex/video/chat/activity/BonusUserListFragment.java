/*
 * Loads one bonus's details and the paged list of users who received it, fetches pages through
 * BonusManager and shows them in a pull-up list. Requests start in onCreate and on each pull from
 * the bottom. The querying flag keeps one request in flight, and queryCallback hands results to
 * handler, which stores them in bonusInfo and viewState. applyViewState draws loading (1), content
 * (2) or failure (3) only after onViewCreated has set viewReady, so a result that arrives before
 * the view exists is drawn once the view is made. After layout, the handler decides whether the
 * list gets a footer.
 */
package com.torrovex.video.chat.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.livesdk.R;
import com.app.user.fra.BaseFra;
import com.app.user.view.RoundImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.bonus.BonusUserAdapter;
import app.bonus2.BonusInfo;
import app.bonus2.BonusManager;

import java.util.ArrayList;

public class BonusUserListFragment extends BaseFra {

    /**
     * Holds only the most recent page; header fields are read from it just for page 1.
     */
    public BonusInfo bonusInfo;
    /**
     * Set by continueQuery and cleared only when a result is handled. Pulls and startQuery calls
     * made in the meantime return without sending a request.
     */
    public boolean querying;
    public boolean shown;
    /**
     * Starts at loading (1); handler moves it to 2 on success or to 3 on failure.
     */
    public int viewState = 1;
    /**
     * False until the first onViewCreated and never cleared in this class. applyViewState does
     * nothing while it is false.
     */
    public boolean viewReady = false;

    public View rootView;
    public View footerView;
    public View backIcon;
    public View bonusInfoLayout;
    public RoundImageView ownerIcon;
    public TextView usersGaveawayText;
    public TextView nameText;
    public TextView descText;
    public TextView goldText;
    public TextView bonusBottomText;
    public PullToRefreshListView userListView;
    public ProgressBar progressBar;
    public View noTipView;
    /**
     * Next page to request. It grows only after a successful page that has items: the first
     * success moves it from 1 to 2, and an empty page leaves it unchanged.
     */
    public int page = 1;
    public BonusUserAdapter adapter;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment. Messages are dropped once the activity is no longer alive.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isActivityAlive()) {
                return;
            }
            // Result 2 carries no payload. Clearing querying here lets the next pull retry the
            // same page.
            if (msg.what == 2) {//查询失败
                querying = false;
                viewState = 3;
                applyViewState(viewState);
            } else if (msg.what == 1) {
                querying = false;
                // For result 1, queryCallback puts the BonusInfo in msg.obj.
                bonusInfo = (BonusInfo)msg.obj;
                viewState = 2;
                applyViewState(viewState);
            } else if(msg.what == 4) {
                // 列表未撑满时显示底部文案，否则加入 footer
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                // msg.obj is true when the estimated list content fits inside the list's height.
                boolean bool = (boolean)msg.obj;
                if(bool) {
                    bonusBottomText.setVisibility(View.VISIBLE);
                } else {
                    userListView.getRefreshableView().addFooterView(footerView);
                    footerView.setVisibility(View.VISIBLE);
                    bonusBottomText.setVisibility(View.GONE);
                }
            }
        }
    };

    public final void continueQuery() {
        if (querying) {
            return;
        }
        querying = true;
        // The bonus id comes from the fragment arguments under "bonusId", and the current page
        // value is sent as it is.
        BonusManager.getInstance().sendBonus(getArguments().getString("bonusId"), page, queryCallback);
    }

    public final void startQuery() {
        if (querying) {
            return;
        }
        // Reached only when nothing is in flight, so the page of a pending request is never reset.
        page = 1;
        continueQuery();
    }

    public final void applyViewState(int st) {
        // Skipped before views exist or while detached; the state stays stored in viewState until
        // it can be drawn.
        if (!viewReady || !isAdded()) {
            return;
        }

        switch (st) {
            case 1:
                progressBar.setVisibility(View.VISIBLE);
                bonusInfoLayout.setVisibility(View.INVISIBLE);
                usersGaveawayText.setVisibility(View.INVISIBLE);
                userListView.setVisibility(View.INVISIBLE);
                noTipView.setVisibility(View.INVISIBLE);
                footerView.setVisibility(View.INVISIBLE);
                break;
            case 2://显示内容,头部只显示一次
                userListView.w();
                progressBar.setVisibility(View.INVISIBLE);
                bonusInfoLayout.setVisibility(View.VISIBLE);
                userListView.setVisibility(View.VISIBLE);
                usersGaveawayText.setVisibility(View.VISIBLE);
                noTipView.setVisibility(View.INVISIBLE);
                // Title, subtitle, amount, icon and counts are set only for page 1; later pages
                // only append rows.
                if (page == 1) {
                    nameText.setText(bonusInfo.title);
                    if(TextUtils.isEmpty(bonusInfo.subtitle)) {
                        descText.setVisibility(View.GONE);
                    } else {
                        descText.setText(bonusInfo.subtitle);
                    }
                    // A status of 50, for example, is shown as "+50".
                    goldText.setText("+" + bonusInfo.status);
                    ownerIcon.loadImage(bonusInfo.icon, R.drawable.default_icon);
                    usersGaveawayText.setText(getString(R.string.bonus_new_coin_drop_detail, bonusInfo.count, bonusInfo.total));
                }
                // An empty page leaves page and the adapter unchanged, so the next pull asks for
                // the same page again.
                if (bonusInfo.items == null || bonusInfo.items.size() == 0) {
                    break;
                }
                page++;
                adapter.addUsers(bonusInfo.items);
                break;
            case 3://显示失败提示
                userListView.w();
                // Pages already shown stay visible when a later page fails.
                if (page > 1) {
                    break;
                }
                // A first-page failure hides all content and shows the no-data tip.
                progressBar.setVisibility(View.INVISIBLE);
                bonusInfoLayout.setVisibility(View.INVISIBLE);
                usersGaveawayText.setVisibility(View.INVISIBLE);
                userListView.setVisibility(View.INVISIBLE);
                noTipView.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.INVISIBLE);
                break;
        }
    }

    public ResultCallback queryCallback = new ResultCallback() {

        @Override
        public void onResult(int result, Object objParam) {
            // For results 1 and 2 the flag is cleared by the handler when the result is applied,
            // so no new request starts before that.
            // Result codes other than 1 and 2 are dropped, and the current view state stays as it
            // is.
            if (result == 1) {
                Message msg = handler.obtainMessage(result);
                msg.obj = objParam;
                handler.sendMessage(msg);
            } else if (result == 2) {
                Message msg = handler.obtainMessage(result);
                handler.sendMessage(msg);
            } else {
                querying = false;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bonus_list, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts loading page 1 before any view exists; the result is held until onViewCreated
        // applies it.
        startQuery();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Giving the root a click listener makes it clickable, so taps on it are consumed there.
        view.findViewById(R.id.layout_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        rootView = view;
        bonusInfoLayout = view.findViewById(R.id.bonus_info_layout);
        ownerIcon = (RoundImageView) view.findViewById(R.id.owner_icon);
        usersGaveawayText = (TextView) view.findViewById(R.id.users_gaveaway);
        nameText = (TextView) view.findViewById(R.id.name_txt);
        descText = (TextView) view.findViewById(R.id.desc_txt);
        goldText = (TextView) view.findViewById(R.id.gold_txt);

        userListView = (PullToRefreshListView) view.findViewById(R.id.user_list);
        // Only a pull up at the list's end fires onRefresh, which asks for the next page.
        userListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        userListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                continueQuery();
            }

        });
        noTipView = view.findViewById(R.id.no_tip);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_wait);

        adapter = new BonusUserAdapter(getActivity(), new ArrayList<BonusInfo.Reward>());
        userListView.setAdapter(adapter);
        backIcon = view.findViewById(R.id.icon_back);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer is inflated here but not attached. Handler message 4 adds it to the list only
        // when the rows overflow.
        footerView = layoutInflater.inflate(R.layout.footer_bonuslist_layout, null, false);
        bonusBottomText = (TextView) view.findViewById(R.id.bonus_bottom);

        // A recreated view starts with an empty adapter, so the list is reloaded from page 1.
        if (viewReady && viewState == 2) {
            viewState = 1;
            startQuery();
        }
        viewReady = true;
        shown = true;
        // Draws whatever state is stored, including a result that arrived before the view existed.
        applyViewState(viewState);

        //判断ListView高度，需要等View绘制完成
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Message msg = new Message();
                msg.what = 4;
                // Rows are estimated at 50dp each. With 6 rows of 150px each and a 60px bottom
                // text, 960px fits a 1200px list, so true is sent and the bottom text is shown
                // instead of the footer.
                msg.obj = bonusBottomText.getHeight() + (userListView.getRefreshableView().getCount() * DensityUtil.dp2px(50f)) <= userListView.getHeight();
                handler.sendMessage(msg);
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public boolean isShow() {
        return shown;
    }

    @Override
    public void finish() {
        // Only clears the flag that isShow reports; the fragment is not removed here.
        shown = false;
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
