/*
 * Shows recent viewers for the matchmaker invite screen, fed by OnMatchMakerInviteRecentEvent
 * posts on EventBus. The fragment registers in onCreate and inflates the layout it shares with
 * MatchMakerInviteOnlineFra once in onCreateView. It builds a MatchMakerInviteAdapter around the
 * listener from newInstance and shows the loading view until a list arrives. onEventMainThread
 * hands each event's user list to showUsers, which hides the spinner and shows the empty view,
 * replaces the rows or appends them, depending on page. search forwards text to the adapter.
 */
package com.torrovex.video.chat.matchmaker.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;
import com.app.user.fra.BaseFra;
import com.google.gson.Gson;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.matchmaker.adapter.MatchMakerInviteAdapter;
import com.torrovex.video.chat.matchmaker.bean.OnMatchMakerInviteRecentEvent;
import com.torrovex.video.chat.matchmaker.bean.OnlineAudienceAndRecentBean;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Description 最近观众界面
 */
public class MatchMakerInviteRecentFra extends BaseFra {

    public View rootView;
    public View loadingView;
    public View emptyView;
    public RecyclerView recyclerView;

    public boolean loading;

    /**
     * Read by showUsers: 1 replaces rows, any other value appends; at its initial 1 each event
     * replaces the list.
     */
    public int page = 1;

    public MatchMakerInviteAdapter.UserActionListener listener;

    public MatchMakerInviteAdapter adapter;

    /**
     * Only the listener is kept, in a plain field. It must be set before onCreateView, because
     * initView passes it to the adapter, and it is null after a system rebuild through the no-arg
     * constructor.
     */
    public static MatchMakerInviteRecentFra newInstance(String liveId, String anchorId, MatchMakerInviteAdapter.UserActionListener listener) {
        MatchMakerInviteRecentFra fra = new MatchMakerInviteRecentFra();
        fra.listener = listener;
        return fra;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is paired with unregister(this) in onDestroy. Keep the two calls in step across the fragment
        // lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView survives view recreation, so the layout, adapter and initial loading state are
        // built only once per instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fra_match_invite_online_recent, container, false);
            initView();
            initData();
        }
        return rootView;
    }

    public final void initView() {
        loadingView = rootView.findViewById(R.id.layout_loading);
        emptyView = rootView.findViewById(R.id.layout_empty);

        recyclerView = rootView.findViewById(R.id.recycler_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Built with 1, where MatchMakerInviteOnlineFra passes 2 for the same layout.
        adapter = new MatchMakerInviteAdapter(getActivity(), 1, listener);
        recyclerView.setAdapter(adapter);

    }

    public final void initData() {
        // No request is sent here; users arrive through onEventMainThread.
        showLoading(true);
    }

    /**
     * Showing the spinner also hides the empty view; hiding it leaves the empty view and the list
     * for the caller to set.
     */
    public void showLoading(boolean showLoading) {
        loadingView.setVisibility(showLoading ? View.VISIBLE : View.GONE);
        if (showLoading) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * data must be non-null, since the log line dereferences it before any check and its size is
     * read below. The views from initView must exist; once the activity is gone only the log runs.
     */
    public final void showUsers(List<OnlineAudienceAndRecentBean.DataBean.UserBean> data) {
        KewlLiveLogger.log("最近邀请:  "+data.toString());

        if (!isActivityAlive()) {
            return;
        }
        showLoading(false);
        // Zero users on page 1 shows the empty view; on a later page an empty list keeps the rows
        // visible and appends nothing.
        if (page == 1 && data.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            if(page == 1){
                adapter.setUsers(data);
            }else {
                adapter.addUsers(data);
            }
        }
    }

    public MatchMakerInviteRecentFra() {
        // 此 Handler 创建后未保存引用
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (!isActivityAlive()) {
                    return;
                }
                switch (msg.what) {
                    case 1:     //邀请列表请求结果
                        showLoading(false);
                        loading = false;
                        if (msg.arg1 == 1 && msg.obj != null) {
                            String json = (String) msg.obj;
                            try {
                                Gson gson = new Gson();
                                OnlineAudienceAndRecentBean fg = gson.fromJson(json, OnlineAudienceAndRecentBean.class);
                                if (fg != null) {
                                    if ("200".equals(fg.getStatus())) {
                                        OnlineAudienceAndRecentBean.DataBean data = fg.getData();
                                        if (data != null) {
                                            List<OnlineAudienceAndRecentBean.DataBean.UserBean> list_audience = data.getList_audience();
                                            showUsers(list_audience);
                                        }
                                    } else {
                                        recyclerView.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                KewlLiveLogger.log("获取邀请列表失败: error: " + e.toString());
                            }
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        };
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(OnMatchMakerInviteRecentEvent listUserInfo) {
        if (listUserInfo != null) {
            showUsers(listUserInfo.getUserList());
        }
    }

    /**
     * 搜索用户
     */
    public void search(String input){
        // The text is passed unchanged; its effect on the rows is decided in the adapter's
        // toggleSelected.
        adapter.toggleSelected(input);
    }
}
