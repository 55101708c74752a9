/*
 * Shows a paged, pull-to-refresh ranking of fans for the account whose id comes from the fragment
 * arguments, plus a header count and the viewer's own entry. A first load or a pull down asks for
 * page 1, a pull up asks for the next page, and the loader's callback turns its result code into
 * handler message 201 or 401. The handler then either passes the result to bindResult or shows the
 * empty layout. bindResult picks an empty state or fills the header and the viewer's row, then
 * hands the page to the adapter. The adapter appends or replaces rows, re-sorts them by score and
 * draws rank badges. The loading and refreshing flags are shared by every load path: the first
 * allows one request at a time, and the second tells both the page counter and the adapter whether
 * to start over.
 */
package com.app.user.fansTag;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.notification.ActivityAct;
import com.app.user.bag.view.LevelHeadView;
import com.app.user.fra.BaseFra;
import com.app.view.ServerFrescoImage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrovex.video.chat.recycler.HeadIcon;

import app.user.session.UserSession;
import app.fans.FansListLoader;
import app.fans.model.FansMember;
import app.fans.model.FansTagInfo;
import fans.tag.GetMyFansRequest;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FansFragment extends BaseFra {
    public Activity activity;
    public View rootView;
    public LevelHeadView headIcon;
    public ServerFrescoImage levelImage;
    public TextView nameText;
    public TextView heatValue;
    public FansTagView cardView;
    public TextView otherNumber;
    public ServerFrescoImage groupImage;
    public TextView noTagHint;
    public ViewGroup otherWithTagLayout;
    public View topAmountView;
    public TextView topAmountText;
    public ServerFrescoImage bottomRightImage;
    public View progressView;
    public PullToRefreshListView listView;
    public FansAdapter adapter;
    public View bottomView;
    public ViewGroup emptyLayout;
    public TextView emptyText;
    /**
     * Set before each loader call and cleared first thing in its callback; startQuery,
     * continueQuery and requestPage all return early while it is true, so at most one page request
     * is in flight.
     */
    public boolean loading = false;
    /**
     * Also read when a page arrives: true makes the adapter replace its rows, false makes it
     * append them.
     */
    public boolean refreshing = true;          // list is reset when it is true
    /**
     * rank, state and totalAmount are overwritten from each successful result in bindResult and
     * are only read there.
     */
    public int rank;
    public FansMember myFan;                   // my own fan
    public int totalAmount;
    public int state;
    public String userId;                      // broadcaster id
    /**
     * One-based page number: reset to 1 on refresh, increased by one on each pull up, and
     * decreased again if that pull up fails.
     */
    public int pageIndex = 1;
    /**
     * Created with no looper argument, so it uses the looper of the thread that builds the
     * fragment; results from the loader callback are applied to views from there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent only for result code 1, with arg1 holding that code, so the arg1 check
                // passes for every message requestPage builds.
                case 201:
                    // Both branches end the pull-to-refresh animation and hide the progress view
                    // before picking content, so no reply leaves the screen looking busy.
                    listView.onRefreshComplete();
                    progressView.setVisibility(View.GONE);
                    if (msg.arg1 == 1) {
                        GetMyFansRequest.FansListResult obj = (GetMyFansRequest.FansListResult) msg.obj;
                        if (obj != null) {
                            bindResult(obj);
                        } else {
                            showEmpty(true);
                        }
                    } else {
                        showEmpty(true);
                    }
                    break;
                // Sent for result code 2; it shows the empty layout and leaves the adapter's rows
                // untouched.
                case 401:
                    listView.onRefreshComplete();
                    progressView.setVisibility(View.GONE);
                    showEmpty(true);
                    break;
            }
        }
    };

    /**
     * The id is stored in the arguments bundle under the key that onViewCreated reads back, so it
     * is kept when the system recreates the fragment.
     */
    public static FansFragment newInstance(String userId) {
        FansFragment fansFragment = new FansFragment();

        Bundle args = new Bundle();
        args.putString("fragment_userid", userId);
        fansFragment.setArguments(args);

        return fansFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated only once and returned again on later calls, so widgets found in
        // initView and the adapter's rows stay in use.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fans_tag, container, false);
            // An empty listener still makes the root clickable, so taps on blank areas are
            // consumed here instead of passing to views underneath.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Drops queued 201/401 messages so that a reply arriving around destruction does not reach
        // views that are going away.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on the bundle written by newInstance; a fragment built another way has no
        // arguments here.
        userId = getArguments().getString("fragment_userid");

        // initView must run before initData because the handler and bindResult use the views and
        // adapter that initView assigns.
        initView();
        initData();
    }

    public final void initView() {
        progressView = rootView.findViewById(R.id.progress_wait);

        // init the list view
        listView = (PullToRefreshListView) rootView.findViewById(R.id.top_fan_list);
        // BOTH turns on pull down and pull up; the listener below sends them to startQuery and
        // continueQuery.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new FansAdapter(activity);
        listView.setAdapter(adapter);

        // Top fans amount layout
        topAmountView = rootView.findViewById(R.id.fans_top_amount);
        topAmountText = (TextView) topAmountView.findViewById(R.id.fans_top_number);

        // secondary fans amount layout
        bottomView = rootView.findViewById(R.id.fans_bottom);
        otherWithTagLayout = (ViewGroup) bottomView.findViewById(R.id.fans_open_others_with_fantag);
        noTagHint = (TextView) bottomView.findViewById(R.id.fans_open_others_without_fantag);
        otherNumber = (TextView) otherWithTagLayout.findViewById(R.id.fans_other_number);
        headIcon = (LevelHeadView) otherWithTagLayout.findViewById(R.id.fans_head_icon);
        nameText = (TextView) otherWithTagLayout.findViewById(R.id.fans_name);
        levelImage = (ServerFrescoImage) otherWithTagLayout.findViewById(R.id.fans_level);
        cardView = (FansTagView) otherWithTagLayout.findViewById(R.id.fans_card_backgrounf);
        groupImage = (ServerFrescoImage) otherWithTagLayout.findViewById(R.id.fans_group_img);
        heatValue = (TextView) otherWithTagLayout.findViewById(R.id.fans_heat_value);
        bottomRightImage = (ServerFrescoImage) bottomView.findViewById(R.id.fans_bottom_right);

        // empty loyout
        emptyLayout = (ViewGroup) rootView.findViewById(R.id.fans_no_resuls);
        emptyText = (TextView) emptyLayout.findViewById(R.id.fans_no_tags);

        // The link in the empty layout and the bottom-right image open the same about page.
        emptyLayout.findViewById(R.id.fans_no_tags_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityAct.launchH5Activity(getContext(), MyFansTagActivity.getAboutUrl(), false);
            }
        });

        bottomRightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityAct.launchH5Activity(getContext(), MyFansTagActivity.getAboutUrl(), false);
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                startQuery();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                continueQuery();
            }
        });
    }

    public final void initData() {
        startQuery();
    }

    // show or hide empty layout
    public void showEmpty(boolean isempty) {
        // The header, bottom row and empty layout always get opposite visibility, so only the list
        // area or the empty message is shown.
        if (isempty) {
            topAmountView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            topAmountView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Entry point for the first load and for pull down: marks a refresh so requestPage restarts at
     * page 1.
     */
    public final void startQuery() {
        if (loading) {
            return;
        }
        refreshing = true;
        requestPage();
    }

    /**
     * Entry point for pull up: clears the refresh flag so requestPage moves to the next page and
     * the adapter appends.
     */
    public final void continueQuery() {
        if (loading) {
            return;
        }
        refreshing = false;
        requestPage();
    }

    public final void requestPage() {
        if (loading) {
            return;
        }

        // Example: after the first load and two pull ups pageIndex is 3; a pull down sets it back
        // to 1.
        if (refreshing) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }

        loading = true;
        String string = "pageIndex = " + pageIndex;
        // Asks for pages of 20 members each.
        FansListLoader.loadFansList(userId, pageIndex, 20, new ResultCallback() {
            @Override
            public void onResult(int result, Object obj) {
                // Cleared before any other check so that a failed or discarded reply still allows
                // the next pull.
                loading = false;
                // Undoes a failed pull up's increment. If pageIndex went from 2 to 3 and the call
                // failed, it returns to 2, so the next pull up asks for page 3 again.
                if (result != 1 && !refreshing) {
                    pageIndex--;
                }
                // Nothing is posted once the fragment is detached or its activity is gone, so a
                // late reply does not touch views.
                if (FansFragment.this.isActivityAlive() && FansFragment.this.isAdded()) {
                    Message msg = null;
                    if (result == 1) {
                        msg = handler.obtainMessage();
                        msg.what = 201;
                        msg.arg1 = result;
                        msg.obj = obj;
                    } else if (result == 2) {
                        msg = new Message();
                        msg.what = 401;
                    }
                    handler.sendMessage(msg);
                }
            }
        });
    }

    public void bindResult(GetMyFansRequest.FansListResult result) {

        // Chooses between the owner's view of their own fans and a viewer's view of a broadcaster,
        // by comparing the page's id with the signed-in account's uid.
        boolean isMyself = userId.equals(UserSession.getInstance().getCurrentAccount().uid);
        rank = result.myRank;
        state = result.createTag;
        totalAmount = result.fansNum;
        ArrayList<FansMember> list = result.fansList;

        if (isMyself) {
            // my own page
            if (totalAmount <= 0) {
                showEmpty(true);
                emptyText.setText(R.string.fans_no_results);
            } else {
                showEmpty(false);
                otherWithTagLayout.setVisibility(View.GONE);
                noTagHint.setVisibility(View.VISIBLE);
                noTagHint.setText(R.string.welvilio_no_result_thanks);
                topAmountText.setText(getString(R.string.fans_top_amount, totalAmount));
                // Rows are updated only when the page has members, so an empty page leaves the
                // rows already shown.
                if (list != null && list.size() > 0) {
                    adapter.updateData(list, !refreshing);
                }
            }
        } else {
            // broadcaster's page
            if (state == 0) {
                // no tag
                showEmpty(true);
                emptyText.setText(R.string.fanstag_board_empty);
            } else if (state == 1) {
                // have tag
                if (totalAmount <= 0) {
                    showEmpty(true);
                    emptyText.setText(R.string.fanstag_broadcaster_no_fans);
                } else {
                    showEmpty(false);
                    topAmountText.setText(getString(R.string.fans_top_amount, totalAmount));
                    // A rank of zero or less means the viewer has no place to show, so the hint
                    // appears instead of the viewer's own row.
                    if (rank <= 0) {
                        noTagHint.setVisibility(View.VISIBLE);
                        otherWithTagLayout.setVisibility(View.GONE);
                    } else {
                        // Searched only in this page's members. If the viewer is not among them,
                        // myFan is null and the tag card and heat value keep what they showed
                        // before.
                        myFan = findFanByUserId(result.fansList, UserSession.getInstance().getCurrentAccount().uid);

                        noTagHint.setVisibility(View.GONE);
                        otherWithTagLayout.setVisibility(View.VISIBLE);

                        otherNumber.setVisibility(View.VISIBLE);
                        // The displayed number is the server's rank, not a position in the
                        // adapter.
                        otherNumber.setText(Integer.toString(rank));
                        headIcon.showHead(UserSession.getInstance().getCurrentAccount().face, R.drawable.default_icon, true, null);
                        nameText.setText(UserSession.getInstance().getCurrentAccount().nickname);
                        levelImage.setVisibility(View.GONE);

                        if (myFan != null) {
                            // Fixes the tag view at 25dp and measures it with that exact height
                            // and an unconstrained width before setData, so the view already has
                            // its height when the data is applied; the adapter rows do the same.
                            cardView.getLayoutParams().height = DensityUtil.dpToPx(25f);
                            cardView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                    View.MeasureSpec.makeMeasureSpec(cardView.getLayoutParams().height, View.MeasureSpec.EXACTLY));
                            cardView.setData(myFan.getTagInfo());
                            groupImage.displayImage(myFan.getTagInfo().getTagUrl(), -1);
                            heatValue.setText(Long.toString(myFan.getTagExpCur()));
                        }
                    }
                    if (list != null && list.size() > 0) {
                        adapter.updateData(list, !refreshing);
                    }
                }
            }
        }
    }

    /**
     * Linear scan that returns the first member whose tag uid equals id, or null for a null or
     * empty list or when nothing matches.
     */
    public FansMember findFanByUserId(ArrayList<FansMember> fansList, String id) {
        if (fansList != null && fansList.size() > 0) {
            for (FansMember member : fansList) {
                if (member.getTagInfo().getTagUid().equals(id)) {
                    return member;
                }
            }
        }

        return null;
    }

    /**
     * Holds all loaded members across pages and renders them in score order; the same instance
     * serves both header clicks and row clicks through its onClick.
     */
    public static class FansAdapter extends BaseAdapter implements View.OnClickListener {
        public Context context;
        public List<FansMember> entries = new ArrayList<>();

        public FansAdapter(Context pContext) {
            context = pContext;
        }

        /**
         * added true appends the page to existing rows and false replaces them. A null or empty
         * page returns at once, so a refresh with no members keeps the old rows.
         */
        public void updateData(List<FansMember> fans, boolean added) {
            if (fans == null || fans.size() == 0) {
                return;
            }

            if (added) {
                entries.addAll(fans);
            } else {
                entries.clear();
                entries.addAll(fans);
            }
            // The whole list is re-sorted after each merge, so a row's place comes from score
            // rather than page order. Example: rows with scores 90 then 120 end up as 120 first,
            // then 90.
            sortByRank();

            notifyDataSetChanged();
        }

        public void sortByRank() {
            Collections.sort(entries, new Comparator<FansMember>() {
                @Override
                public int compare(FansMember group1, FansMember group2) {

                    // A pair where either member or its user info is null compares as equal, so
                    // such members keep no score-based place.
                    if (group1 != null && group1.getUserInfo() != null
                            && group2 != null && group2.getUserInfo() != null) {
                        if (group1.getUserInfo().score > group2.getUserInfo().score) {
                            return -1;
                        } else if (group1.getUserInfo().score < group2.getUserInfo().score) {
                            return 1;
                        }
                    }
                    return 0;
                }
            });
        }

        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public Object getItem(int position) {
            return entries.get(position);
        }

        @Override
        public long getItemId(int position) {

            // Row ids are the member object's hash code.
            return this.entries.get(position).hashCode();
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            FansMember fan = entries.get(position);
            HeadIcon headIcon = fan.getUserInfo();
            FansTagInfo tagInfo = fan.getTagInfo();
            // The shown rank comes from the sorted position, so position 0 shows rank 1.
            int rank = position + 1;
            ItemHolder holder;
            // A new row view is inflated only when none is recycled; the holder keeps its child
            // views on the row's tag so recycled rows skip the lookups.
            if (view == null) {
                holder = new ItemHolder();
                view = LayoutInflater.from(context).inflate(R.layout.fans_order_list, null);
                holder.rankImage = (ServerFrescoImage) view.findViewById(R.id.fans_top_number);
                holder.numberText = (TextView) view.findViewById(R.id.fans_other_number);
                holder.headIcon = (LevelHeadView) view.findViewById(R.id.fans_head_icon);
                holder.levelImage = (ServerFrescoImage) view.findViewById(R.id.fans_level);
                holder.cardView = (FansTagView) view.findViewById(R.id.fans_card_backgrounf);
                holder.nameText = (TextView) view.findViewById(R.id.fans_name);
                holder.heatText = (TextView) view.findViewById(R.id.fans_heat_value);
                holder.groupImage = (ServerFrescoImage) view.findViewById(R.id.fans_group_img);
                holder.cardView.getLayoutParams().height = DensityUtil.dpToPx(25f);
                holder.cardView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(holder.cardView.getLayoutParams().height, View.MeasureSpec.EXACTLY));
                view.setTag(holder);
            } else {
                holder = (ItemHolder) view.getTag();
            }

            if (entries.size() > 0) {
                // Ranks 1 to 3 show a badge image and hide the number; from rank 4 on, the number
                // is shown instead. Example: position 4 gives rank 5, so the text is "5".
                if (rank < 4) {
                    holder.numberText.setVisibility(View.GONE);
                    holder.rankImage.setVisibility(View.VISIBLE);
                    if (rank == 1) {
                        holder.rankImage.displayImageByTag("fans_no1.png");
                    } else if (rank == 2) {
                        holder.rankImage.displayImageByTag("fans_no2.png");
                    } else if (rank == 3) {
                        holder.rankImage.displayImageByTag("fans_no3.png");
                    }
                } else {
                    holder.rankImage.setVisibility(View.GONE);
                    holder.numberText.setVisibility(View.VISIBLE);
                    holder.numberText.setText(Integer.toString(rank));
                }

                holder.headIcon.showHead(headIcon.faceUrl, R.drawable.default_icon, true, null);
                holder.nameText.setText(headIcon.userName);
                holder.levelImage.setVisibility(View.GONE);
                holder.cardView.setData(tagInfo);
                holder.heatText.setText(Long.toString(fan.getTagExpCur()));

                // The tag uid stored on the head and name views is what onClick reads to know
                // which member was tapped.
                holder.headIcon.setTag(tagInfo.getTagUid());
                holder.nameText.setTag(tagInfo.getTagUid());
                holder.groupImage.displayImage(tagInfo.getTagUrl(), -1);
                holder.headIcon.setOnClickListener(this);
                holder.nameText.setOnClickListener(this);
            }

            return view;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Reacts only to the head and name views. Both carry the member's tag uid, and that
            // uid is passed to the launch call.
            if (id == R.id.fans_head_icon || id == R.id.fans_name) {
                LinkliveSDK.getInstance().getCalvaTraInterface().launchAnchorAct(v.getContext(),
                        v.getTag().toString(), null, 0, false, -1);
            }
        }

        /**
         * Its constructor is private, so only code inside the enclosing class can create holders,
         * as getView does.
         */
        public static class ItemHolder {
            public ServerFrescoImage rankImage;
            public LevelHeadView headIcon;
            public ServerFrescoImage levelImage;
            public TextView nameText;
            public TextView heatText;
            public FansTagView cardView;
            public TextView numberText;
            public ServerFrescoImage groupImage;

            private ItemHolder() {
            }
        }
    }
}
