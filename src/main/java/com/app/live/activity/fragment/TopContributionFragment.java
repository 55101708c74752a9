/*
 * Shows a paged ranking of contributors for one user: the highest entry fills a separate header
 * view, the rest fill a pull-to-refresh list, and a bottom row shows the signed-in account's own
 * rank and the gap to the next place. onViewCreated reads the arguments, builds the views and
 * calls startQuery. loadPage sends one request at a time, and its callback posts message 201 to
 * the handler, which updates the rank fields, notifies the week-reward listener, restarts the
 * countdown and merges the entries into TopFansAdapter. Pulling up calls continueQuery until page
 * 10 or until paging stops, and message 202 then decides whether the end footer is shown. Message
 * 203 ticks the countdown once per second.
 */
package com.app.live.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.live.activity.UpLiveActivity;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.user.account.BasicUserInfo;
import com.app.user.fra.BaseFra;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.app.view.FlashNameLayout;
import com.app.view.LowMemImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrovex.video.chat.request.param.RequestTopContributeList;
import com.torrovex.video.chat.request.result.IconListResult;

import app.context.AppState;
import app.net.callback.ResultCallback;
import app.config.ImageSize;
import app.config.ServerUrls;
import app.config.ThrowableHolder;
import analytics.ClientEvent;
import analytics.EventBuilder;
import app.user.session.LiveApi;
import app.user.session.AccountHolder;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class TopContributionFragment extends BaseFra {
    private Activity activity;

    /**
     * Id of the user whose ranking is requested; clicks on rows are also gated by comparing it
     * with the session's user id.
     */
    private String userId;
    private String userName;
    /**
     * Selects the endpoint in buildRankUrl; 5 also makes the countdown text visible, and 6 swaps
     * the diamond icon for a star icon in the header and rows.
     */
    private int type;
    /**
     * Set by show and returned by isShow.
     */
    private boolean shown = false;
    /**
     * Set before a request is sent and cleared in its callback; while it is true, loadPage ignores
     * further calls, so pull-down and pull-up can never run two requests at once.
     */
    private boolean loading = false;

    private PullToRefreshListView listView;
    private TopFansAdapter adapter;

    private View rootView;

    /**
     * True means the next page replaces the list, and false means it is appended; the handler also
     * reads it to decide whether the header entry is rebound.
     */
    private boolean firstPage = true;
    /**
     * One-based page number sent with each request; pull-up stops requesting once it reaches 10.
     */
    private int pageIndex = 1;

    private RoundImageView topIconView;
    private FlashNameLayout topNameView;
    private TextView topContributeText;
    private ImageView topDiamondView;
    private LowMemImageView topLevelView;
    private View headerView;
    private View footerView;
    private View progressWait;
    private TextView noTipView;

    private TextView titleLeftView;

    private View myRankLayout;

    private TextView myRankText; // 我的排名
    private RoundImageView myIconView;
    private TextView myNameText;
    private LowMemImageView myLevelView;
    private View diamondLayout;
    private View myGapLayout;
    private TextView myContributeText;
    private TextView myGapText;
    private TextView myNoRankText;
    private TextView footDivider;
    private TextView halfHourTipView;


    /**
     * Values of zero or below mean the account has no rank, and refreshMyRankViewsNow then shows
     * the no-rank text instead of the rank and gap.
     */
    private int myRank = -1;
    private int myGap;
    private int myContribute;
    /**
     * Set when a page adds no new entries or comes back empty; pull-up then posts the footer
     * update.
     */
    private boolean noMore = false;
    /**
     * Cleared only when a page comes back empty, and reset by startQuery; pull-up requests more
     * pages only while it is true.
     */
    private boolean hasMore = true;
    /**
     * Both flags come from the arguments and decide in the item click listener whether tapping a
     * row opens that contributor.
     */
    private boolean online;
    private boolean vcall;

    /**
     * Receives the reward icon and info after every successful, non-null page result, together
     * with type.
     */
    private TopContributionFragmentNew.WeekRewardCallback listener;
    /**
     * Remaining seconds shown in the half-hour tip; message 203 lowers it by one per tick until it
     * reaches 0.
     */
    private long countdown;
    /**
     * Entry last passed to bindTopData; an appended page rebinds the header only if its first
     * entry's uid differs from this one.
     */
    private IconListResult.Data topData;

    /**
     * The default name color is white in the CalvaTra flavor and dark gray in all others.
     */
    private static int getDefaultNameColor() {
        return CommonsSDK.isCalvaTraFlavor() ? Color.WHITE : Color.parseColor("#212121");
    }

    /**
     * Copies the values into the fields and into the argument bundle; onViewCreated reads them
     * back from the bundle, so they are restored when the system recreates the fragment from its
     * arguments.
     */
    public static TopContributionFragment newInstance(String userid, String username, String url, int type, boolean userOnline, boolean isVcall) {
        TopContributionFragment f = new TopContributionFragment();
        f.userId = userid;
        f.userName = username;
        f.type = type;
        f.online = userOnline;
        f.vcall = isVcall;
        Bundle b = new Bundle();
        b.putString("fragment_userid", userid);
        b.putString("fragment_username", username);
        b.putString("fragment_url", url);
        b.putInt("fragment_type", type);
        b.putBoolean("fragment_online", userOnline);
        b.putBoolean("fragment_vcall", isVcall);
        f.setArguments(b);
        return f;
    }

    /**
     * Must be set before the first page result arrives if the first reward is to be delivered.
     */
    public void setWeekRewardCallback(TopContributionFragmentNew.WeekRewardCallback callback) {
        this.listener = callback;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated only once and returned again if the view is recreated; its
        // empty click listener makes it clickable, so taps on empty areas are consumed instead of
        // reaching views beneath it.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.act_top_contribution, container, false);
            this.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        return this.rootView;
    }

    /**
     * Stops the name animation of the header entry when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.topNameView != null) {
            this.topNameView.destroyAnim();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The order matters: initTile needs userName from the bundle, initView must create
        // listView, the adapter and the rank views before startQuery and bindMyInfo use them, and
        // show(true) informs the host before loading starts.
        super.onViewCreated(view, savedInstanceState);
        Bundle b = getArguments();
        this.userId = b.getString("fragment_userid");
        this.userName = b.getString("fragment_username");
        b.getString("fragment_url");
        this.type = b.getInt("fragment_type");
        this.online = b.getBoolean("fragment_online");
        this.vcall = b.getBoolean("fragment_vcall");
        initTile();
        initView();
        show(true);
        initData();
        bindMyInfo();
    }

    /**
     * Fills the own-rank row's icon, name and level from the session account; if there is no
     * account, those views keep their layout defaults.
     */
    private void bindMyInfo() {
        BasicUserInfo myinfo = UserSession.getInstance().getCurrentAccount();
        if (myinfo != null) {
            this.myIconView.displayImage(myinfo.location, R.drawable.default_icon);
            this.myNameText.setText(myinfo.nickname);
            UserUtils.setLevelViewSrc(this.myLevelView, (int) myinfo.createTime);
        }
    }

    /**
     * Maps type to a ranking endpoint; for example 2 gives apiBase plus
     * "/contribution/getTopWeekContribute", and any type other than 1, 2, 3, 5 or 6 falls back to
     * the same day endpoint as 1.
     */
    private String buildRankUrl(int type) {
        if (type == 5) {
            return ServerUrls.apiBase() + "/contribution/getTopHalfHourContribute";
        } else if (type == 1) {
            return ServerUrls.apiBase() + "/contribution/getTopDayContribute";
        } else if (type == 2) {
            return ServerUrls.apiBase() + "/contribution/getTopWeekContribute";
        } else if (type == 3) {
            return ServerUrls.apiBase() + "/contribution/getTopContribute";
        } else if (type == 6) {
            return ServerUrls.apiBase() + "/contribution/getStarContribute";
        } else {
            return ServerUrls.apiBase() + "/contribution/getTopDayContribute";
        }
    }

    /**
     * Restarts from page 1 and clears hasMore; the footer is removed so that an end footer from
     * earlier paging does not stay under the refreshed list.
     */
    private void startQuery() {
        this.firstPage = true;
        this.hasMore = true;
        if (this.footerView != null) {
            this.listView.getRefreshableView().removeFooterView(this.footerView);
        }
        loadPage();
    }

    /**
     * Requests the page after pageIndex and appends its entries.
     */
    private void continueQuery() {
        this.firstPage = false;
        loadPage();
    }

    /**
     * When a request is already running, the call is dropped, and the pull-to-refresh spinner is
     * completed only by the running request's own message.
     */
    private void loadPage() {
        if (!this.loading) {
            if (this.firstPage) {
                this.pageIndex = 1;
            } else {
                // pageIndex moves before the request is sent and is moved back if that
                // request fails.
                this.pageIndex++;
            }
            // Captured as a final local so that the callback rolls back pageIndex according to the
            // request it belongs to, even if firstPage changes while that request is running.
            final boolean nextPage = !this.firstPage;
            this.loading = true;
            String pageLog = "pageIndex = " + this.pageIndex;
            LiveApi.getTopContributorsFromUrl(this.userId,
                    this.pageIndex, 20,
                    buildRankUrl(this.type),
                    new ResultCallback() {
                        @Override
                        public void onResult(int result, Object result_obj) {
                            // Example: with pageIndex 3, a pull-up sends page 4; if that fails,
                            // pageIndex returns to 3, so the next pull-up asks for page 4 again. A
                            // failed first page is not rolled back, since it is always 1.
                            if (result != 1 && nextPage) {
                                TopContributionFragment.this.pageIndex--;
                            }
                            // loading is cleared before the message is posted, so a new request
                            // may start as soon as the callback has run; the views are changed
                            // only in handleMessage on the handler's thread.
                            TopContributionFragment.this.loading = false;
                            Message msg = TopContributionFragment.this.handler.obtainMessage();
                            msg.what = 201;
                            msg.arg1 = result;
                            msg.obj = result_obj;
                            TopContributionFragment.this.handler.sendMessage(msg);
                        }
                    });
        }
    }

    // 201: page result, 202: footer update, 203: countdown tick
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both 201 and 202 end the pull-to-refresh spinner and hide the progress view before
            // anything else, so the spinner stops on success, failure and empty pages alike.
            switch (msg.what) {
                case 201:
                    PullToRefreshListView pullToRefreshListView = TopContributionFragment.this.listView;
                    pullToRefreshListView.onRefreshComplete();
                    TopContributionFragment.this.progressWait.setVisibility(View.GONE);
                    // A result code of 1 means success; any other code, or a null result object,
                    // takes the no-data path.
                    if (msg.arg1 == 1) {
                        RequestTopContributeList.Result result = (RequestTopContributeList.Result) msg.obj;
                        if (result != null) {
                            TopContributionFragmentNew.WeekReward weekReward = new TopContributionFragmentNew.WeekReward();
                            weekReward.iconUrl = result.topRewardIcon;
                            weekReward.h5Url = result.topRewardInfo;

                            // The own-rank values are replaced on every successful page, including
                            // appended ones, and the row is redrawn at once.
                            TopContributionFragment.this.myRank = result.myRank;
                            TopContributionFragment.this.myContribute = result.myContribute;
                            TopContributionFragment.this.myGap = result.myGap;
                            if (TopContributionFragment.this.listener != null) {
                                TopContributionFragment.this.listener.onWeekRewardResult(TopContributionFragment.this.type, weekReward);
                            }
                            TopContributionFragment.this.refreshMyRankViewsNow();
                            // Restarts the countdown from the server value on every successful
                            // page.
                            TopContributionFragment.this.setCountdown(result.countdown);
                            List<IconListResult.Data> listResult = result.data;
                            if (listResult != null && listResult.size() >= 1) {
                                TopContributionFragment.this.listView.setVisibility(View.VISIBLE);
                                TopContributionFragment.this.noTipView.setVisibility(View.GONE);
                                // For an appended page, noMore becomes true when every entry was
                                // already listed; for a first page, addItems replaces the list and
                                // also returns true.
                                boolean noneNewItem = TopContributionFragment.this.adapter.addItems(listResult, !TopContributionFragment.this.firstPage);
                                TopContributionFragment.this.noMore = noneNewItem;
                                IconListResult.Data tmp = TopContributionFragment.this.adapter.getFirstItem();
                                // The header is rebound on every first page, and on an appended
                                // page only if sorting made a different uid the first entry.
                                // Example: page 2 brings an entry with a higher contribution than
                                // the current top, it moves to index 0, its uid differs from
                                // topData, and the header changes.
                                if (!(TopContributionFragment.this.topData != null
                                        && TextUtils.equals(tmp.uid, TopContributionFragment.this.topData.uid)
                                        && !TopContributionFragment.this.firstPage)) {
                                    TopContributionFragment.this.bindTopData(tmp);
                                }
                            } else {
                                // An empty page ends paging: hasMore false stops continueQuery,
                                // and noMore true makes the next pull-up post the footer update.
                                TopContributionFragment.this.hasMore = false;
                                TopContributionFragment.this.noMore = true;
                                TopContributionFragment.this.showNoDataText(false);
                            }
                        } else {
                            TopContributionFragment.this.showNoDataText(false);
                        }
                    } else {
                        // The failure text appears only when the list is still empty; with entries
                        // already shown, a failed page leaves them in place.
                        TopContributionFragment.this.showNoDataText(true);
                    }
                    return;
                case 202:
                    PullToRefreshListView pullToRefreshListView2 = TopContributionFragment.this.listView;
                    pullToRefreshListView2.onRefreshComplete();
                    TopContributionFragment.this.progressWait.setVisibility(View.GONE);
                    // Counts every entry, including the one shown in the header.
                    int itemscount = TopContributionFragment.this.adapter.items.size();
                    if (itemscount == 0) {
                        TopContributionFragment.this.footerView.setVisibility(View.GONE);
                    } else if ((itemscount % 20 != 0 || !TopContributionFragment.this.hasMore || TopContributionFragment.this.pageIndex > 10) && TopContributionFragment.this.footerView != null) {
                        TopContributionFragment.this.footerView.setVisibility(View.VISIBLE);
                        // With a single entry, all data is in the header and there are no rows, so
                        // the divider is hidden.
                        if (itemscount == 1) {
                            TopContributionFragment.this.footDivider.setVisibility(View.GONE);
                        } else {
                            TopContributionFragment.this.footDivider.setVisibility(View.VISIBLE);
                        }
                        // Removing before adding keeps the list from holding the footer twice when
                        // 202 arrives more than once.
                        TopContributionFragment.this.listView.getRefreshableView().removeFooterView(TopContributionFragment.this.footerView);
                        TopContributionFragment.this.listView.getRefreshableView().addFooterView(TopContributionFragment.this.footerView);
                    }
                    return;
                case 203:
                    // The tick only runs while the fragment is attached and time remains, and each
                    // tick schedules the next one, so the chain stops by itself at 0 or after
                    // detaching.
                    if (TopContributionFragment.this.isAdded() && TopContributionFragment.this.countdown > 0) {
                        TopContributionFragment.this.countdown--;
                        if (TopContributionFragment.this.halfHourTipView != null) {
                            // Updates the text for every type, but the view is made visible only
                            // by setCountdown when type is 5.
                            TopContributionFragment.this.halfHourTipView.setText(AppState.getApplication().getString(R.string.half_hour_text_tip, TopContributionFragment.this.formatCountdownTime(TopContributionFragment.this.countdown)));
                        }
                        TopContributionFragment.this.scheduleCountdownTick();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * Redraws the own-rank row from myRank, myContribute and myGap; it is called after each
     * successful page, after those fields are set.
     */
    private void refreshMyRankViewsNow() {
        if (this.myRank <= 0) {
            this.myRankText.setVisibility(View.GONE);
            this.diamondLayout.setVisibility(View.GONE);
            this.myNoRankText.setVisibility(View.VISIBLE);
            return;
        }
        this.myRankText.setVisibility(View.VISIBLE);
        this.diamondLayout.setVisibility(View.VISIBLE);
        this.myNoRankText.setVisibility(View.GONE);
        // The rank goes through formatContribute, so for example rank 37 shows "37" and rank 250
        // shows "200+".
        this.myRankText.setText(formatContribute(this.myRank));
        this.myContributeText.setText(this.myContribute + "");
        this.myGapText.setText(this.myGap + "");
        // The gap to the next place is hidden only for rank 1, which has nobody to catch up to.
        int i = View.GONE;
        View view = this.myGapLayout;
        if (this.myRank != 1) {
            i = View.VISIBLE;
        }
        view.setVisibility(i);
    }

    /**
     * Values of zero or below give an empty string, values above 200 give "200+", and all others
     * give the number as text.
     */
    private String formatContribute(int contribute) {
        return contribute <= 0 ? "" : contribute > 200 ? "200+" : contribute + "";
    }


    /**
     * Formats seconds as minutes and seconds with two-digit padding. Example: 125 gives min 2 and
     * sec 5, shown as "02:05"; 3600 gives "60:00", since there is no hour field.
     */
    private String formatCountdownTime(long seconds) {
        long min = seconds / 60;
        long sec = seconds % 60;
        return String.format(Locale.US, "%s:%s", String.format(Locale.US, min < 10 ? "0%d" : "%d", new Object[]{Long.valueOf(min)}), String.format(Locale.US, sec < 10 ? "0%d" : "%d", new Object[]{Long.valueOf(sec)}));
    }

    private void setCountdown(long seconds) {
        // Pending ticks are removed before the new value is stored, so a fresh server value never
        // runs alongside an older tick chain.
        handler.removeMessages(203);
        this.countdown = seconds;
        if (this.halfHourTipView != null) {
            if (this.type == 5) {
                this.halfHourTipView.setText(AppState.getApplication().getString(R.string.half_hour_text_tip, formatCountdownTime(countdown)));
                this.halfHourTipView.setVisibility(View.VISIBLE);
            }
            // A tick is scheduled for every type once the tip view exists; with a countdown of 0
            // the first tick finds nothing left and stops the chain.
            scheduleCountdownTick();
        }
    }

    private void scheduleCountdownTick() {
        // Removing before sending keeps at most one tick pending, so repeated calls never speed up
        // the countdown.
        handler.removeMessages(203);
        this.handler.sendEmptyMessageDelayed(203, 1000);
    }

    /**
     * Used by pull-up when no request is sent or paging is over, so 202 still ends the spinner and
     * updates the footer.
     */
    private void sendFooterUpdateMessage() {
        Message msg = new Message();
        msg.what = 202;
        this.handler.sendMessage(msg);
    }

    private void initData() {
        startQuery();
    }

    /**
     * Finds the views and builds the header, footer and adapter; it must run before any page is
     * loaded, since the handler uses all of them.
     */
    private void initView() {
        this.progressWait = this.rootView.findViewById(R.id.progress_wait);
        this.noTipView = (TextView) this.rootView.findViewById(R.id.no_tip);
        this.listView = (PullToRefreshListView) this.rootView.findViewById(R.id.top_fan_list);

        // BOTH enables pull-down, which restarts from page 1, and pull-up, which loads the next
        // page.
        this.listView.setMode(PullToRefreshBase.Mode.BOTH);
        this.headerView = LayoutInflater.from(this.activity).inflate(R.layout.top_fan_no_01, null);
        // The countdown view is taken from the root view, not from the header, and stays hidden
        // until setCountdown runs with type 5.
        this.halfHourTipView = (TextView) rootView.findViewById(R.id.half_hour_header_countdown);
        this.halfHourTipView.setVisibility(View.GONE);
        this.footerView = LayoutInflater.from(this.activity).inflate(R.layout.top_fan_footer, null);
        this.footDivider = (TextView) this.footerView.findViewById(R.id.foot_divider);
        this.topIconView = (RoundImageView) this.headerView.findViewById(R.id.top_fan_01);
        this.topNameView = (FlashNameLayout) this.headerView.findViewById(R.id.top_fan_no1_name);
        TextView textView = this.topNameView.getTextView();
        textView.setTextSize(14f);
        this.topContributeText = (TextView) this.headerView.findViewById(R.id.top_fan_no1_contri_num);
        this.topLevelView = (LowMemImageView) this.headerView.findViewById(R.id.top_fan_no1_level_image);
        this.topDiamondView = (ImageView) this.headerView.findViewById(R.id.top_fan_no1_diamond);
        // The header is added before setAdapter, as older ListView versions accept header views
        // only before an adapter is set.
        this.listView.getRefreshableView().addHeaderView(this.headerView);
        this.adapter = new TopFansAdapter(this.activity, this.type);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                TopContributionFragment.this.startQuery();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up requests another page only below page 10 while pages remain; otherwise
                // pageIndex is still incremented, so it passes 10 and the check below posts the
                // footer update. Example: at pageIndex 10 a pull-up gives 11, which is above 10,
                // so message 202 is sent.
                if (TopContributionFragment.this.pageIndex < 10 && TopContributionFragment.this.hasMore) {
                    TopContributionFragment.this.continueQuery();
                } else {
                    TopContributionFragment.this.pageIndex++;
                }
                if (TopContributionFragment.this.noMore || TopContributionFragment.this.pageIndex > 10) {
                    TopContributionFragment.this.sendFooterUpdateMessage();
                }
            }
        });
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row opens the contributor only when the viewer is not the owner of an online
                // ranking and vcall is false.
                if (!TextUtils.equals(UserSession.getInstance().getUserId(), TopContributionFragment.this.userId) || !TopContributionFragment.this.online) {
                    if (!TopContributionFragment.this.vcall) {
                        // position counts the list's header views; subtracting 2 maps it to an
                        // adapter row. Example: position 2 gives getItem(0), which is items[1],
                        // and the event sends order 1.
                        IconListResult.Data data = (IconListResult.Data) TopContributionFragment.this.adapter.getItem(position - 2);
                        if (data != null) {
                            LinkliveSDK.getInstance().getCalvaTraInterface().launchAnchorAct(TopContributionFragment.this.activity, data.uid, null, 5, true, -1);
                            EventBuilder event = new ClientEvent("kewl_topfans_click");
                            event.put("order", position - 1);
                            event.send();
                        }
                    }
                }
            }
        });
        this.myRankLayout = this.rootView.findViewById(R.id.myrank_layout);
        this.myRankText = (TextView) this.rootView.findViewById(R.id.my_rank);
        this.myIconView = (RoundImageView) this.rootView.findViewById(R.id.my_icon);
        this.myNameText = (TextView) this.rootView.findViewById(R.id.my_name);
        this.myLevelView = (LowMemImageView) this.rootView.findViewById(R.id.my_level);
        this.diamondLayout = this.rootView.findViewById(R.id.diamond_layout);
        this.myGapLayout = this.rootView.findViewById(R.id.mygap_layout);
        this.myContributeText = (TextView) this.rootView.findViewById(R.id.my_contribute);
        this.myGapText = (TextView) this.rootView.findViewById(R.id.my_gap);
        this.myNoRankText = (TextView) this.rootView.findViewById(R.id.my_norank);
    }

    /**
     * Configures the title bar and then hides it entirely; its left area calls show(false).
     */
    private void initTile() {
        View title = this.rootView.findViewById(R.id.title);
        title.setBackgroundResource(R.color.transparent);
        this.rootView.findViewById(R.id.left_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopContributionFragment.this.show(false);
            }
        });
        ((TextView) this.rootView.findViewById(R.id.title_text)).setVisibility(View.GONE);
        this.titleLeftView = (TextView) this.rootView.findViewById(R.id.title_left);
        this.titleLeftView.setText(getString(R.string.top_contribution_title, this.userName));
        this.titleLeftView.setVisibility(View.VISIBLE);
        ((TextView) this.rootView.findViewById(R.id.title_right)).setVisibility(View.GONE);
        title.setVisibility(View.GONE);
    }

    /**
     * Toggles the root view and tells the host activity: the host's live-state and scroll flags
     * are set to the opposite of show, and on hiding, the host is asked to remove or close this
     * fragment. Other host activities only see the visibility change.
     */
    public void show(boolean show) {
        if (this.rootView != null) {
            this.rootView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (this.activity != null) {
            if (this.activity instanceof LiveVideoPlayerActivity) {
                ((LiveVideoPlayerActivity) this.activity).getPlayerFragment().setLiveState(!show);
                ((LiveVideoPlayerActivity) this.activity).getPlayerFragment().setScrollEnabled(!show);
                if (!show) {
                    ((LiveVideoPlayerActivity) this.activity).getPlayerFragment().removeFragment();
                }
            } else if (this.activity instanceof UpLiveActivity) {
                ((UpLiveActivity) this.activity).setChatLiveState(!show);
                if (!show) {
                    ((UpLiveActivity) this.activity).closeContributionFragment();
                }
            }
        }
        // Stored last, so isShow reflects the latest request even when there is no root view or
        // activity.
        this.shown = show;
    }

    @Override
    public boolean isShow() {
        return this.shown;
    }

    /**
     * topData is stored even when the entry is null or the activity is gone, so the next
     * comparison in the handler uses it although the header was not rebound.
     */
    private void bindTopData(IconListResult.Data tmp) {
        this.topData = tmp;
        if (tmp != null && isActivityAlive()) {
            this.headerView.setVisibility(View.VISIBLE);
            AccountHolder.MarqueeInfo marqueeEx;
            this.topNameView.getTextView().setText(tmp.nickname);
            FlashNameLayout flashNameLayout = this.topNameView;
            // The name animates only when the entry has an active optional right, whose marquee
            // info is passed along; without one, the default name color applies.
            boolean z = tmp.mOptionalRight != null && tmp.mOptionalRight.isActive();
            int defaultNameColor = getDefaultNameColor();
            if (tmp.mOptionalRight != null) {
                marqueeEx = tmp.mOptionalRight.getMarquee();
            } else {
                marqueeEx = null;
            }
            flashNameLayout.setAnimatorState(z, -736143, defaultNameColor, marqueeEx);
            this.topContributeText.setText(tmp.contribute + "");
            UserUtils.setLevelViewSrc(this.topLevelView, Integer.parseInt(tmp.level));
            if (this.type == 6) {
                this.topDiamondView.setImageResource(R.drawable.task_star_icon);
            } else {
                this.topDiamondView.setImageResource(R.drawable.k_diamond);
            }
            // Loaded through a listener rather than displayImage so that the bitmap is sized to
            // the header icon.
            loadTopFaceImage(tmp.face);
        }
    }

    private void loadTopFaceImage(String s) {
        // The requested size is a square based on the icon's measured height; before the first
        // layout pass this is 0.
        int faceWidth = this.topIconView.getMeasuredHeight();
        CommonsSDK.displayImage(s, new ImageSize(faceWidth, faceWidth), true, true, new ImageUtils.ImageLoadListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, final Bitmap bitmap) {
                if (bitmap != null) {
                    // The bitmap is set through mBaseHandler, so the view is changed on that
                    // handler's thread, not on the loader's.
                    TopContributionFragment.this.mBaseHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null) {
                                TopContributionFragment.this.topIconView.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
                TopContributionFragment.this.mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }

    private void showNoDataText(boolean execption) {
        // getFirstItem returns a new Data when the list is empty, so an empty uid means nothing is
        // listed; the text is shown only then, and only while the fragment is attached to an
        // activity.
        if (TextUtils.isEmpty(TopContributionFragment.this.adapter.getFirstItem().uid) && getActivity() != null && isAdded()) {
            this.noTipView.setVisibility(View.VISIBLE);
            this.noTipView.setText(getString(execption ? R.string.top_fan_loading_fail : R.string.top_fan_no_data));
        }
    }

    // The first entry is shown in the header view; list rows start with the second one.
    public static class TopFansAdapter extends BaseAdapter {
        /**
         * Holds all entries in sorted order; entry 0 is shown in the header, so list rows start at
         * index 1.
         */
        private List<IconListResult.Data> items = new ArrayList<>();
        private Context context;
        private int type;

        private TopFansAdapter(Context context, int type) {
            this.context = context;
            this.type = type;
        }

        /**
         * Never returns null: an empty list yields a new Data, which the callers test by its uid.
         */
        private IconListResult.Data getFirstItem() {
            if (this.items.size() > 0) {
                return this.items.get(0);
            }
            return new IconListResult.Data();
        }

        /**
         * Entries are matched by uid, so an appended page cannot list a contributor twice; a null
         * entry counts as not contained.
         */
        public boolean contains(IconListResult.Data data) {
            if (data != null) {
                for (IconListResult.Data item : this.items) {
                    if (TextUtils.equals(data.uid, item.uid)) {
                        return true;
                    }
                }
            }
            return false;
        }

        // Appends the entries not yet listed, or replaces the list; returns true when nothing was appended.
        public boolean addItems(List<IconListResult.Data> list, boolean append) {
            // noneAdded is cleared only in append mode, so a replace always returns true.
            boolean noneAdded = true;
            if (append) {
                for (IconListResult.Data data : list) {
                    if (!contains(data)) {
                        this.items.add(data);
                        noneAdded = false;
                    }
                }
            } else {
                this.items.clear();
                this.items.addAll(list);
            }
            // Sorting after every merge keeps the ranking ordered across pages, and it may move an
            // appended entry to index 0 and therefore into the header.
            sortByContribute();
            notifyDataSetChanged();
            return noneAdded;
        }

        // Highest contribution first.
        private void sortByContribute() {
            Collections.sort(this.items, new Comparator<IconListResult.Data>() {
                @Override
                public int compare(IconListResult.Data lhs, IconListResult.Data rhs) {
                    // Null entries and equal contributions compare as 0; Collections.sort is
                    // stable, so such entries keep their arrival order.
                    if (lhs != null && rhs != null) {
                        if (lhs.contribute > rhs.contribute) {
                            return -1;
                        }
                        if (lhs.contribute < rhs.contribute) {
                            return 1;
                        }
                    }
                    return 0;
                }
            });
        }

        @Override
        public int getCount() {
            if (this.items != null) {
                // One less than the list size, as entry 0 is in the header. Example: 5 entries
                // give 4 rows, and an empty list gives 0.
                return this.items.isEmpty() ? 0 : this.items.size() - 1;
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Row positions are shifted by one into items; example: position 0 returns items[1],
            // and a position past the end returns null.
            if (this.items != null && this.items.size() != 0) {
                int index = position + 1;
                if (this.items.size() > index) {
                    return this.items.get(index);
                }
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Uses the hash of the uid of the entry at the same shifted index as getItem.
            return this.items.get(position + 1).uid.hashCode();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Entries at index 1 and 2, ranks 2 and 3, get medal images; all others show index + 1
            // as text. Example: position 3 gives index 4 and the text "5".
            int index = position + 1;
            IconListResult.Data data = this.items.get(index);
            ViewHolder holder;
            // A new row view is inflated only when none is recycled; a recycled view brings its
            // ViewHolder through its tag, so the lookups are done only once per row view.
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.top_fans_item, null);
                holder = new ViewHolder();
                holder.numImage = (ImageView) convertView.findViewById(R.id.top_fan_item_num_img);
                holder.diamondImage = (ImageView) convertView.findViewById(R.id.top_fan_diamond);
                holder.numText = (TextView) convertView.findViewById(R.id.top_fan_item_num_text);
                holder.iconImage = (RoundImageView) convertView.findViewById(R.id.top_fan_item_image);
                holder.levelImage = (LowMemImageView) convertView.findViewById(R.id.top_fan_item_level_image);
                holder.nameLayout = (FlashNameLayout) convertView.findViewById(R.id.top_fan_item_name);
                holder.nameLayout.getTextView().setTextSize(14f);
                holder.contributeText = (TextView) convertView.findViewById(R.id.top_fan_item_no1_contri_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every visible field is set again for each entry, so a recycled row shows no values
            // left from its previous entry.
            if (data != null) {
                if (index != 1 && index != 2) {
                    holder.numImage.setVisibility(View.GONE);
                    holder.numText.setVisibility(View.VISIBLE);
                    holder.numText.setText("" + (index + 1));
                } else {
                    holder.numImage.setVisibility(View.VISIBLE);
                    holder.numText.setVisibility(View.GONE);
                    holder.numImage.setImageResource(index == 1 ? R.drawable.top_fan_no2_40 : R.drawable.top_fan_no3_40);
                }
                UserUtils.setLevelViewSrc(holder.levelImage, Integer.parseInt(data.level));
                holder.nameLayout.getTextView().setText(data.nickname);
                boolean flash = data.mOptionalRight != null && data.mOptionalRight.isActive();
                int defaultNameColor = TopContributionFragment.getDefaultNameColor();
                AccountHolder.MarqueeInfo marquee = data.mOptionalRight != null ? data.mOptionalRight.getMarquee() : null;
                holder.nameLayout.setAnimatorState(flash, -736143, defaultNameColor, marquee);
                holder.iconImage.setVirefiedImg(data.badgeUrl);
                holder.iconImage.loadImage(data.face, R.drawable.default_icon);
                holder.contributeText.setText("" + data.contribute);
                if (this.type == 6) {
                    holder.diamondImage.setImageResource(R.drawable.task_star_icon);
                } else {
                    holder.diamondImage.setImageResource(R.drawable.k_diamond);
                }
            }
            return convertView;
        }

        /**
         * Caches the row's child views so that getView does not look them up again for recycled
         * rows.
         */
        public static class ViewHolder {
            public ImageView numImage;
            public ImageView diamondImage;
            public TextView numText;
            public RoundImageView iconImage;
            public FlashNameLayout nameLayout;
            public TextView contributeText;
            public LowMemImageView levelImage;

            private ViewHolder() {
            }
        }
    }
}
