/*
 * Shows the user's groups in one RecyclerView and recommended groups in another, switching which
 * one is visible and toggling a blank layout when there is nothing to show. newInstance packs a
 * type and a list into the arguments, onViewCreated reads the list back, and then initView binds
 * the views before initData builds both adapters, so updateGroupList and showRecommendData rely on
 * both having run. Clicks from the group adapter go through proxyListener to whatever listener
 * setListener stored, and the proxy reads that field on every event, so the listener can be set or
 * replaced after the adapter exists.
 */
package com.app.user.fra;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.BO.MyFamInfo;
import com.app.letter.view.adapter.FamRecommendAdapter;
import com.app.letter.view.adapter.NewGroupAdapter;
import com.app.live.uicommon.R;

import app.net.callback.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupListFra extends BaseFra {
    // ui
    public RecyclerView privacyListView;
    public RecyclerView recommendListView;
    public View rootView;
    public LinearLayout blankLayout;
    public View spaceView;

    // data
    public static String typeKey = "type";
    public static String dataKey = "data";
    public NewGroupAdapter groupAdapter;
    public FamRecommendAdapter recommendAdapter;
    public ArrayList<MyFamInfo> myFamInfos;
    public boolean headerAdded = false;
    public NewGroupAdapter.GroupListener listener;

    /**
     * Stores the type and list in the arguments bundle rather than in fields, so the framework can
     * restore them when it recreates the fragment; onViewCreated reads the list back.
     */
    public static GroupListFra newInstance(int type, ArrayList<MyFamInfo> list) {
        GroupListFra fra = new GroupListFra();
        Bundle bundle = new Bundle();
        bundle.putInt(typeKey, type);
        bundle.putParcelableArrayList(dataKey, list);
        fra.setArguments(bundle);
        return fra;
    }

    /**
     * Before initView has bound blankLayout, the field is null and the call does nothing.
     */
    public final void setBlankVisible(boolean show) {
        if (blankLayout != null) {
            blankLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void notifyAdapterChanged() {
        if(groupAdapter != null)
            groupAdapter.notifyDataSetChanged();
    }

    public void setListener(NewGroupAdapter.GroupListener listener) {
        this.listener = listener;
    }

    public void setEditMode(boolean editMode) {
        if (groupAdapter != null) {
            groupAdapter.setExpandable(editMode);
        }
    }

    /**
     * Adds 80dp of bottom padding so the last rows can scroll clear of the parent's create view;
     * it is only called from updateGroupList when that view is visible.
     */
    public final void applyListPadding() {
        if (privacyListView != null) {
            privacyListView.setPadding(0, 0, 0, DensityUtil.dp2px(80f));
        }
    }

    /**
     * Copies the given list into a fresh ArrayList, so later changes to the caller's list do not
     * reach the adapter; a null list gives an empty list and the blank layout is shown. The views
     * from initView and the adapter from initData must already exist.
     */
    public void updateGroupList(ArrayList<MyFamInfo> list) {
        myFamInfos = new ArrayList<>();
        recommendListView.setVisibility(View.GONE);
        privacyListView.setVisibility(View.VISIBLE);

        if (list != null) {
            myFamInfos.addAll(list);
        }
        if(groupAdapter != null){
            groupAdapter.setItems(myFamInfos);
            groupAdapter.notifyDataSetChanged();
        }
        // blank layout
        setBlankVisible(groupAdapter.getItemCount() <= 0);
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof GroupFra) {
            final View createFamView = ((GroupFra) parentFragment).getCreateFamView();
            // Padding is only added while the parent GroupFra's create view is visible; padding
            // added by an earlier call is not removed on this path.
            if (createFamView == null || createFamView.getVisibility() != View.VISIBLE) return;
            applyListPadding();
        }
    }

    /**
     * Hides the group list and shows the recommendation list when there is at least one group;
     * otherwise it shows only the blank layout. The first non-empty call inserts an empty
     * GroupDetailBo at index 0 of the caller's own list as a header row. headerAdded then stays
     * true, so later lists are passed through unchanged. For example, a list of 3 groups on the
     * first call reaches the adapter with 4 entries, and on a second call with 3 groups it stays
     * at 3.
     */
    public void showRecommendData(List<GroupDetailBo> groups) {
        privacyListView.setVisibility(View.GONE);
        notifyAdapterChanged();
        if (groups != null && groups.size() > 0) {
            setBlankVisible(false);
            recommendListView.setVisibility(View.VISIBLE);
            if (!headerAdded) {
                groups.add(0, new GroupDetailBo());
                headerAdded = true;
            }
            recommendAdapter.setGroups(groups);
        } else {
            setBlankVisible(true);
        }
    }

    /**
     * Wraps myFamInfos (the list from the arguments, or an empty list) in the group adapter. The
     * adapter gets proxyListener rather than listener, so a listener set after this still receives
     * clicks.
     */
    public final void initData() {
        if (myFamInfos ==null) {
            myFamInfos = new ArrayList<>();
        }
        groupAdapter = new NewGroupAdapter(getActivity(), myFamInfos);
        groupAdapter.setListener(proxyListener);
        privacyListView.setAdapter(groupAdapter);

        recommendAdapter = new FamRecommendAdapter(getActivity());
        recommendListView.setAdapter(recommendAdapter);
    }

    /**
     * rootView must already have been inflated by onCreateView, or the lookups fail.
     */
    public final void initView() {
        privacyListView = (RecyclerView) rootView.findViewById(R.id.privacy_list);
        recommendListView = (RecyclerView) rootView.findViewById(R.id.recomend_list);
        blankLayout = (LinearLayout) rootView.findViewById(R.id.blank_layout);
        ProgressBar mLoadingBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        spaceView = rootView.findViewById(R.id.space);

        privacyListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recommendListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // onCreateView reuses rootView, so the same RecyclerView comes back when the view is
        // recreated. Without this count check, every onViewCreated would add another decoration
        // and the spacing would stack.
        if (privacyListView.getItemDecorationCount() == 0) {
            privacyListView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    //设置自己的需要偏移的尺寸，这样就相当于一个空白的区域，不会覆盖item的内容
                    final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                    if (layoutManager instanceof androidx.recyclerview.widget.LinearLayoutManager) {
                        // 5dp above and below each item, so neighbouring rows end up 10dp apart.
                        outRect.top = DensityUtil.dp2px(5f);
                        outRect.bottom = DensityUtil.dp2px(5f);
                    }
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached and returned again on later calls, which keeps the adapters
        // and decorations attached to the same widgets.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fra_group_list_layout, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The argument list replaces myFamInfos on every view creation, so a rebuilt view starts
        // from the list given to newInstance, not from what updateGroupList last stored.
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.getInt(typeKey);
            myFamInfos = bundle.getParcelableArrayList(dataKey);
        }

        initView();
        initData();
    }

    /**
     * Each callback is dropped while no listener has been set.
     */
    public NewGroupAdapter.GroupListener proxyListener = new NewGroupAdapter.GroupListener() {
        @Override
        public void onGroupClick(GroupDetailBo group) {
            if (listener != null)
                listener.onGroupClick(group);
        }

        @Override
        public void onExpandClick(MyFamInfo myFamInfo) {
            if (listener != null)
                listener.onExpandClick(myFamInfo);
        }

        @Override
        public void onJoinClick(GroupDetailBo group) {
            if (listener != null)
                listener.onJoinClick(group);
        }
    };
}
