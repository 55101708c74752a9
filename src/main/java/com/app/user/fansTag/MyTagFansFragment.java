/*
 * Shows the signed-in user's own fans tag as a header row above a paged list of their fans, in a
 * pull-to-refresh list. onViewCreated builds the views, seeds a placeholder tag, then startQuery
 * sends the tag-info request and the page-1 fans request side by side; each result is posted to
 * mBaseHandler and pushed into the nested adapter. The adapter holds one mixed list (a
 * FansTagChange header, an optional Integer fan count, then FansMember rows) and picks a view
 * holder by element class. While the tag has status 2 and a positive change time, a countdown
 * timer rebinds the header every second and reloads everything when it ends. Clicking the edit
 * icon opens EditTagDialog, whose save updates the header and whose cancel opens the recharge
 * screen.
 */
package com.app.user.fansTag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.user.fra.BaseFra;
import com.app.user.view.MyPullToRefreshRecyclerView;
import com.app.user.view.RoundImageView;
import com.app.util.MyCountDownTimer;
import com.app.view.LowMemImageView;
import com.app.view.ServerFrescoImage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torrovex.video.chat.recycler.HeadIcon;

import app.net.callback.ResultCallback;
import app.net.callback.DensityUtil;
import app.context.AppState;
import app.util.helper.TimeUtils;
import app.user.session.UserSession;
import app.fans.FansListLoader;
import app.fans.model.FansTagChange;
import app.fans.model.FansMember;
import fans.tag.GetMyFansRequest;
import fans.tag.GetFansInfoRequest;

import java.util.ArrayList;

/**
 * 我的标签和粉丝列表
 * @see com.app.user.fra.BaseFra
 * @see MyTagFansAdapter
 */
public class MyTagFansFragment extends BaseFra implements View.OnClickListener {

    /**
     * Inflated only once and kept, so a later onCreateView call returns the same view instead of
     * inflating again.
     */
    public View rootView;

    public View progressView;

    public MyPullToRefreshRecyclerView pullToRefreshView;

    public MyTagFansAdapter adapter;

    /**
     * One-based page last asked for: requestFans resets it to 1 on a refresh, bumps it by one to
     * append, and steps it back if an appended page fails.
     */
    public int pageIndex = 1;

    /**
     * Guard that allows one fans request at a time; set before the load starts and cleared in the
     * posted callback.
     */
    public boolean loading = false;

    /**
     * Chooses reset or append for the next requestFans call; startQuery and continueQuery set it
     * just before calling.
     */
    public boolean refreshing = true;

    /**
     * At most one timer exists; scheduleCountDown replaces it and onDestroy cancels it.
     */
    public MyCountDownTimer countDownTimer;

    /**
     * Header data, placeholder until the server answers; replaced by requestTagInfo and by a
     * dialog save, and handed to the edit dialog.
     */
    public FansTagChange tagInfo;

    public static MyTagFansFragment newInstance() {
        return new MyTagFansFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fra_mytagfans_layout, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because the requests started by initData touch the adapter and
        // the pull view in their callbacks.
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        // Cancelling here keeps onTick and onFinish from rebinding rows or starting new requests
        // after the fragment is destroyed.
        super.onDestroy();
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
    }

    public final void initView() {
        progressView = rootView.findViewById(R.id.progress_wait);

        pullToRefreshView = (MyPullToRefreshRecyclerView) rootView.findViewById(R.id.mytagfans_rv);
        pullToRefreshView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getContext()));
        pullToRefreshView.getRefreshableView().setItemAnimator(null);
        // The fragment itself is the adapter's click listener, so edit and more icon clicks end up
        // in onClick at the bottom.
        adapter = new MyTagFansAdapter(this);
        pullToRefreshView.getRefreshableView().setAdapter(adapter);

        // BOTH enables both callbacks: onPullUpToRefresh appends the next page, and onPullDownToRefresh reloads the tag info and
        // page 1.
        pullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        // OnRefreshListener2 gives separate callbacks per direction, which is what lets the two
        // pulls map to different queries.
        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
                continueQuery();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
                startQuery();
            }
        });
    }

    /**
     * Placeholder with status -1, so bindTag shows the idle text with a change price of 2000 and
     * hides the edit icon until real tag data arrives.
     */
    public final void initData() {
        tagInfo = new FansTagChange();
        tagInfo.setTagTxt("");
        tagInfo.setTagLevel(1);
        tagInfo.setChangeGold(2000);
        tagInfo.setTagStatus(-1);
        tagInfo.setTagUid(UserSession.getInstance().getUserId());

        startQuery();
    }

    /**
     * The two requests run independently and may answer in either order: page 1 embeds whatever
     * tagInfo holds when it arrives, and a later tag answer swaps row 0 through updateTagInfo.
     */
    public final void startQuery() {
        refreshing = true;
        requestTagInfo();
        requestFans();
    }

    /**
     * Append mode: requestFans will ask for the page after pageIndex.
     */
    public final void continueQuery() {
        refreshing = false;
        requestFans();
    }

    public final void requestFans() {
        // A pull made while a request is pending is dropped, and that pull's refresh indicator is
        // left as it is.
        if (loading) {
            return;
        }

        // Example: after pages 1 and 2 are shown, a pull up makes pageIndex 3; a pull down puts it
        // back to 1.
        if (refreshing) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }

        loading = true;
        String logStr = "pageIndex = " + pageIndex;
        String userId = UserSession.getInstance().getUserId();

        // Pages hold 20 fans.
        FansListLoader.loadFansList(userId, pageIndex, 20, new ResultCallback() {
            @Override
            public void onResult(final int code, final Object ret) {
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Once the activity is gone the result is dropped before any view is
                        // touched.
                        if (!isActivityAlive()) {
                            return;
                        }

                        // Stops the pull indicator on success and failure alike.
                        pullToRefreshView.onRefreshComplete();
                        if (code == 1 && ret != null && ret instanceof GetMyFansRequest.FansListResult &&
                                adapter != null) {
                            GetMyFansRequest.FansListResult fansResult = (GetMyFansRequest.FansListResult)ret;
                            if (fansResult != null) {
                                // Page 1 rebuilds the whole list: tag header at 0, a count row
                                // only when fansNum is non-zero, then the members. With a count
                                // row, the first fan sits at position 2, which the medal rule in
                                // bindFan counts on.
                                if (pageIndex == 1) {
                                    ArrayList<Object> fanList = new ArrayList<Object>();
                                    fanList.add(tagInfo);
                                    if (fansResult.fansNum != 0) {
                                        fanList.add(new Integer(fansResult.fansNum));
                                    }
                                    if (fansResult.fansList != null) {
                                        fanList.addAll(fansResult.fansList);
                                    }
                                    adapter.updateItems(fanList, true);
                                } else {
                                    ArrayList<FansMember> fanList = new ArrayList<FansMember>();
                                    if (fansResult.fansList != null) {
                                        fanList.addAll(fansResult.fansList);
                                    }
                                    adapter.updateItems(fanList, false);
                                }
                            }
                        } else if (pageIndex > 1) {
                            pageIndex--;
                        }

                        loading = false;
                        // Hides the first-load spinner after any answer, good or bad.
                        progressView.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Fetches the user's own tag; on success it replaces tagInfo, rebinds the header and may start
     * the countdown.
     */
    public final void requestTagInfo() {
        GetFansInfoRequest request = new GetFansInfoRequest(new ResultCallback() {
            @Override
            public void onResult(final int code, final Object ret) {
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityAlive()) {
                            return;
                        }

                        if (code == 1 && ret != null && ret instanceof GetFansInfoRequest.FansInfoResult) {
                            GetFansInfoRequest.FansInfoResult resultNet = (GetFansInfoRequest.FansInfoResult)ret;
                            if (resultNet != null && resultNet.fanInfo != null) {
                                tagInfo = resultNet.fanInfo;
                                // Level is set to 1 on every tag the server returns, matching the
                                // placeholder.
                                tagInfo.setTagLevel(1);
                                if (adapter != null) {
                                    adapter.updateTagInfo(tagInfo);
                                }

                                // Runs after each good tag answer; scheduleCountDown itself
                                // returns unless status is 2 with time left.
                                scheduleCountDown();
                            }
                        }
                    }
                });
            }
        });

        HttpManager.getInstance().send(request);
    }

    /**
     * Starts the countdown only for status 2 with positive change seconds, cancelling any running
     * timer first so two never tick at once.
     */
    public final void scheduleCountDown() {
        if (tagInfo == null || tagInfo.getTagStatus() != 2) {
            return;
        }

        if (tagInfo.getChangeTime() <= 0)  {
            return;
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // Remaining time plus a 5 second margin before querying again
        long millisInfuture = tagInfo.getChangeTime() * 1000 + 5000;
        // Ticks every 1000 ms. Taking l as the time left, as the tick handler does: a changeTime
        // of 60 gives 65000 ms, a tick at l = 64000 stores 59, and once l falls below 6000 the
        // stored value is 0 or less, so bindTag shows the can-change state.
        countDownTimer = new MyCountDownTimer(millisInfuture, 1000);
        countDownTimer.setCountDownListener(new MyCountDownTimer.CountDownLitener() {
            @Override
            public void onTick(long l) {
                if (tagInfo != null) {
                    // Change time is kept in seconds (it is multiplied by 1000 above), so the tick
                    // value, less the margin, is divided back down.
                    tagInfo.setChangeTime((l - 5000) / 1000);
                }
                // Rebinding the header on each tick refreshes the remaining-time text.
                if (adapter != null) {
                    adapter.updateTagInfo(tagInfo);
                }
            }

            @Override
            public void onFinish() {
                // After the 5 second margin, reloads the tag and page 1 so the server's new status
                // is shown.
                startQuery();
            }
        });
        countDownTimer.start();
    }

    /**
     * Holds the header row: the user's tag, its status text, and the edit and more icons.
     */
    public static class MyTagViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup rootLayout;

        public LowMemImageView moreIcon;

        public FansTagView tagView;

        public LowMemImageView editIcon;

        public TextView statusView;

        public MyTagViewHolder(View view) {
            super(view);
            rootLayout = (ViewGroup)view;
            moreIcon = (LowMemImageView)view.findViewById(R.id.mytagfans_more_iv);
            tagView = (FansTagView)view.findViewById(R.id.mytagfans_tag);
            editIcon = (LowMemImageView)view.findViewById(R.id.mytagfans_edit);
            statusView = (TextView)view.findViewById(R.id.mytagfans_status_tv);

            // Fixes the tag view's layout height at 40 dp and measures it against that exact
            // height with unspecified width.
            ViewGroup.LayoutParams params = tagView.getLayoutParams();
            params.height = DensityUtil.dpToPx(40);
            tagView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY));
        }

        /**
         * Maps tag status to the row: -1 and 0 both show the idle text with the change price and
         * differ only in showing the edit icon; 1 shows waiting in red; 2 shows can-change or a
         * countdown; 3 shows denial in red. Any other status leaves the row as a recycled holder
         * last had it.
         */
        public void bindTag(FansTagChange tagInfo) {
            if (tagInfo == null) {
                return;
            }

            editIcon.setTag(tagInfo);
            switch (tagInfo.getTagStatus()) {
                case -1:
                    editIcon.setVisibility(View.GONE);
                    statusView.setTextColor(0xFFB5B5B5);
                    statusView.setText(AppState.getApplication().getString(R.string.fanstag_status_idle, "" + tagInfo.getChangeGold()));
                    // The text is blanked on the passed object itself, which is the fragment's
                    // tagInfo, so the edit dialog later receives it blank too.
                    tagInfo.setTagTxt("");
                    tagView.setData(tagInfo);
                    break;
                case 0:
                    editIcon.setVisibility(View.VISIBLE);
                    statusView.setTextColor(0xFFB5B5B5);
                    statusView.setText(AppState.getApplication().getString(R.string.fanstag_status_idle, "" + tagInfo.getChangeGold()));
                    tagInfo.setTagTxt("");
                    tagView.setData(tagInfo);
                    break;
                case 1:
                    editIcon.setVisibility(View.GONE);
                    statusView.setTextColor(0xFFFB533C);
                    statusView.setText(R.string.fanstag_status_waiting);
                    tagView.setData(tagInfo);
                    break;
                case 2:
                    // Change time is in seconds; zero or less means the wait is over, so editing
                    // is offered.
                    if (tagInfo.getChangeTime() <= 0) {
                        editIcon.setVisibility(View.VISIBLE);
                        statusView.setTextColor(0xFFB5B5B5);
                        statusView.setText(AppState.getApplication().getString(R.string.fanstag_status_can_change, "" + tagInfo.getChangeGold()));
                        tagView.setData(tagInfo);
                    } else {
                        editIcon.setVisibility(View.GONE);
                        statusView.setTextColor(0xFFB5B5B5);
                        statusView.setText(AppState.getApplication().getString(R.string.fanstag_status_normal,
                                MyCountDownTimer.formatTime2(tagInfo.getChangeTime() * 1000, false), "" + tagInfo.getChangeGold()));
                        tagView.setData(tagInfo);
                    }
                    break;
                case 3:
                    editIcon.setVisibility(View.VISIBLE);
                    statusView.setTextColor(0xFFFB533C);
                    statusView.setText(R.string.fanstag_status_denial);
                    tagInfo.setTagTxt("");
                    tagView.setData(tagInfo);
                    break;
                default:
                    break;
            }
        }

        /**
         * Static accessors the adapter uses to attach its click relay when creating the holder.
         */
        public static LowMemImageView getEditIcon(MyTagViewHolder holder) {
            return holder.editIcon;
        }

        public static LowMemImageView getMoreIcon(MyTagViewHolder holder) {
            return holder.moreIcon;
        }
    }

    /**
     * Holds one fan row: avatar, rank medal, name, last-active text and the fan's tag.
     */
    public static class FanItemViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup rootLayout;

        public RoundImageView headView;

        public ServerFrescoImage topImage;

        public TextView nameView;

        public TextView lastActiveView;

        public FansTagView tagView;

        public FanItemViewHolder(View view) {
            super(view);
            rootLayout = (ViewGroup)view;
            headView = (RoundImageView)view.findViewById(R.id.mytagfans_head_iv);
            topImage = (ServerFrescoImage)view.findViewById(R.id.mytagfans_top);
            nameView = (TextView)view.findViewById(R.id.mytagfans_name_tv);
            lastActiveView = (TextView)view.findViewById(R.id.mytagfans_last_tv);
            tagView = (FansTagView)view.findViewById(R.id.mytagfans_tag);

            // Same fixed-height measure as the header tag view, but at 35 dp.
            ViewGroup.LayoutParams params = tagView.getLayoutParams();
            params.height = DensityUtil.dpToPx(35);
            tagView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY));
        }

        public void bindFan(FansMember fanInfo, int position) {
            if (fanInfo == null) {
                return;
            }

            // Positions 2, 3 and 4 get the first, second and third medal; these are the first
            // three fans only when the count row sits at position 1.
            if (position == 2 || position == 3 || position == 4) {
                topImage.setVisibility(View.VISIBLE);
                if (position == 2) {
                    topImage.displayImageByTag("fanstag_first.png");
                } else if (position == 3) {
                    topImage.displayImageByTag("fanstag_second.png");
                } else if (position == 4) {
                    topImage.displayImageByTag("fanstag_third.png");
                }
            } else {
                topImage.setVisibility(View.GONE);
            }

            // Avatar and name are set only when user info is present, so a holder reused without
            // it keeps the previous fan's values.
            HeadIcon headInfo = fanInfo.getUserInfo();
            if (headInfo != null) {
                headView.displayImage(headInfo.faceUrl, R.drawable.default_icon);
                nameView.setText(headInfo.userName);
            }

            // lastTime is taken as epoch seconds. Example: a fan last active 3600 seconds ago
            // passes 3600 to the formatter.
            long currentSeconds = System.currentTimeMillis() / 1000;
            long elapsedSeconds = currentSeconds - fanInfo.getLastTime();
            lastActiveView.setText(AppState.getApplication().getString(R.string.fanstag_last_active, TimeUtils.formatElapsedSeconds(elapsedSeconds)));
            tagView.setData(fanInfo.getTagInfo());
        }
    }

    /**
     * Shows the total fan count from page 1.
     */
    public static class FanNumViewHolder extends RecyclerView.ViewHolder {

        public TextView numView;

        public FanNumViewHolder(View view) {
            super(view);
            numView = (TextView)view.findViewById(R.id.mytagfans_num);
        }

        public void setNum(int num) {
            numView.setText(AppState.getApplication().getString(R.string.fanstag_fan_num, Integer.valueOf(num)));
        }
    }

    /**
     * Keeps the mixed row list and relays icon clicks to the listener given at construction.
     */
    public static class MyTagFansAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

        public ArrayList<Object> items;

        public View.OnClickListener clickListener;

        public MyTagFansAdapter(View.OnClickListener listener) {
            this.clickListener = listener;
        }

        /**
         * Replace mode makes the caller's list the backing list itself, after clearing the old
         * one; append mode adds to the end and skips null or empty input. Both notify a full data
         * change.
         */
        public void updateItems(ArrayList<?> itemList, boolean replace) {
            if (items == null) {
                items = new ArrayList<>();
            }

            if (replace) {
                items.clear();
                items = (ArrayList<Object>)itemList;
            } else {
                if (items != null && itemList != null && !itemList.isEmpty()) {
                    items.addAll(itemList);
                }
            }

            notifyDataSetChanged();
        }

        /**
         * Keeps the header at index 0: an existing FansTagChange there is swapped, otherwise the
         * tag is put in front. On an empty list it becomes the only row, so a tag answer that
         * beats page 1 shows the header alone until page 1 replaces the list.
         */
        public void updateTagInfo(FansTagChange tagInfo) {
            if (items == null) {
                items = new ArrayList<>();
            }

            if (items.size() == 0) {
                items.add(tagInfo);
            } else {
                if (items.get(0) instanceof FansTagChange) {
                    items.remove(0);
                    items.add(0, tagInfo);
                } else {
                    items.add(0, tagInfo);
                }
            }

            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Out-of-range positions and unknown element classes give -1, which matches no case in
            // onCreateViewHolder.
            int type = -1;
            if (items != null && items.size() > position) {
                Object rowInfo = items.get(position);
                if (rowInfo instanceof FansTagChange) {
                    type = 1;
                } else if (rowInfo instanceof Integer) {
                    type = 2;
                } else if (rowInfo instanceof FansMember) {
                    type = 3;
                }
            }

            return type;
        }

        @Override
        public int getItemCount() {
            if (items != null) {
                return items.size();
            }
            return 0;
        }

        /**
         * Type numbers 1, 2 and 3 here must stay in step with getItemViewType.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            RecyclerView.ViewHolder holder = null;

            switch (type) {
                case 1: {
                    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mytag_item_view, viewGroup, false);
                    MyTagViewHolder myTagHolder = new MyTagViewHolder(view);
                    // Both icons use the adapter as listener, which hands the click on to the
                    // fragment.
                    MyTagViewHolder.getEditIcon(myTagHolder).setOnClickListener(this);
                    MyTagViewHolder.getMoreIcon(myTagHolder).setOnClickListener(this);
                    holder = myTagHolder;
                    break;
                }
                case 2: {
                    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mytagfan_num_item, viewGroup, false);
                    holder = new FanNumViewHolder(view);
                    break;
                }
                case 3: {
                    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mytagfan_item_view, viewGroup, false);
                    holder = new FanItemViewHolder(view);
                    break;
                }
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Dispatches on the holder class; bindFan also gets the position for its medal rule.
            if (viewHolder instanceof FanItemViewHolder) {
                FanItemViewHolder fanHolder = (FanItemViewHolder)viewHolder;
                fanHolder.bindFan((FansMember)items.get(position), position);
            } else if (viewHolder instanceof FanNumViewHolder) {
                FanNumViewHolder numHolder = (FanNumViewHolder)viewHolder;
                numHolder.setNum((Integer)items.get(position));
            } else if (viewHolder instanceof MyTagViewHolder) {
                MyTagViewHolder tagHolder = (MyTagViewHolder)viewHolder;
                tagHolder.bindTag((FansTagChange)items.get(position));
            }
        }

        @Override
        public void onClick(View view) {
            // Clicks are passed on only when a listener was supplied.
            if (clickListener != null) {
                clickListener.onClick(view);
            }
        }
    }

    /**
     * Only the edit icon id is handled, so a click on the more icon reaches here and does nothing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.mytagfans_edit) {
            if (!isActivityAlive()) {
                return;
            }

            // The dialog opens with the current tagInfo, which may still be the placeholder if the
            // tag answer has not arrived.
            EditTagDialog dialog = EditTagDialog.newInstance(tagInfo, getActivity());
            dialog.setCallback(new EditTagDialog.EditTagCallback() {
                @Override
                public void onTagSaved(FansTagChange tagInfo) {
                    if (!isActivityAlive()) {
                        return;
                    }

                    // A null saved tag keeps the previous one, but the header is still rebound.
                    if (tagInfo != null) {
                        MyTagFansFragment.this.tagInfo = tagInfo;
                    }

                    if (adapter != null) {
                        adapter.updateTagInfo(MyTagFansFragment.this.tagInfo);
                    }
                }

                @Override
                public void onCancel() {
                    if (!isActivityAlive()) {
                        return;
                    }

                    // Cancel opens the recharge screen through the SDK with fixed numeric
                    // arguments.
                    LinkliveSDK.getInstance().getCalvaTraInterface().toRechargeActivity(getActivity(), -1,
                            12,
                            207, null);
                }
            });
            dialog.show();
        }
    }
}
