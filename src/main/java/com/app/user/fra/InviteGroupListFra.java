/*
 * Lists the user's groups for picking people to invite, keeping only details with type 0 and
 * member role. onViewCreated reads the target uid, builds the views and adapter, then reloadData
 * requests group details and, for the user's own uid, the user list. onDataChanged waits until the
 * userListLoaded and detailRequested flags are both set, filters once, rebuilds the adapter list
 * and then requests each group's members, which arrive through updateFamMembers. Group change
 * events clear the filter and request flags so the next detail response rebuilds the list.
 */
package com.app.user.fra;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.BO.MyFamInfo;
import com.app.letter.view.activity.GroupInviteActivity;
import com.app.letter.view.activity.GroupMemeberListActivity;
import com.app.live.uicommon.R;
import com.app.user.adapter.InviteGroupListFamAdapter;

import app.net.callback.DensityUtil;
import app.family.data.UserGroup;
import app.user.session.UserSession;
import core.app.user.event.GroupChangedEvent;
import core.app.user.event.GroupListChangedEvent;

import java.util.ArrayList;

public class InviteGroupListFra extends GroupBaseFrg {

    public View rootView;
    public RecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public InviteGroupListFamAdapter adapter;

    /**
     * Stores targetUid under the "msg_user_id" key; onViewCreated reads it back with the same key,
     * so the two strings must match.
     */
    public static InviteGroupListFra newInstance(String targetUid){
        InviteGroupListFra inviteGroupListFra = new InviteGroupListFra();

        Bundle arguments = new Bundle();
        arguments.putString("msg_user_id", targetUid);
        inviteGroupListFra.setArguments(arguments);

        return inviteGroupListFra;
    }

    /**
     * Does nothing until initView has found the empty layout, so early calls are harmless.
     */
    public final void setEmptyVisible(boolean show){
        if(emptyLayout != null){
            emptyLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDataChanged() {
        // Filtering runs at most once per data cycle: only after both flags are set, and
        // detailsFiltered then blocks reruns until a group event clears it.
        if(!detailsFiltered &&
                userListLoaded &&
                detailRequested){
            filterVisibleDetails();
            detailsFiltered = true;
        }
        if(detailsFiltered){
            setProgressVisible(false);

            famInfos = buildFamInfos(visibleDetails);
            if(adapter != null){
                // A blank MyFamInfo goes in at index 0 only when there is at least one group, so
                // three groups give four adapter entries, while no groups give zero rows and show
                // the empty layout.
                if(famInfos.size() > 0){
                    MyFamInfo myFamInfo = new MyFamInfo();
                    famInfos.add(0, myFamInfo);
                }
                adapter.setFamList(famInfos);
                adapter.notifyDataSetChanged();

                setEmptyVisible(famInfos.size() == 0);
            }

            // Members are requested after the adapter holds the new list, so updateFamMembers can
            // find the entries to fill.
            requestAllFamMembers();
        }
    }

    @Override
    public void updateFamMembers(UserGroup group, ArrayList<MyFamInfo> famInfos) {
        if(group == null){
            return;
        }

        // Only the first entry whose group user nickname equals the group's title is updated; a
        // null or empty user list keeps the old members, and the adapter refreshes only when a
        // member list was replaced.
        boolean changed = false;
        if(famInfos != null){
            for(int i = 0; i < famInfos.size(); i++){
                MyFamInfo myFamInfo = famInfos.get(i);
                if(TextUtils.equals(myFamInfo.group.getUserInfo().userNickName, group.title)){
                    if(group.users != null && !group.users.isEmpty()){
                        myFamInfo.members = group.users;
                        changed = true;
                    }
                    break;
                }
            }
        }
        if(changed){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void filterVisibleDetails() {
        super.filterVisibleDetails();

        // Before details arrive there is nothing to filter, and visibleDetails keeps its previous
        // contents.
        if (this.allDetails == null){
            return;
        }

        if (this.visibleDetails == null){
            this.visibleDetails = new ArrayList<>();
        }

        // The same list object is cleared and refilled, skipping null entries and keeping only
        // type 0 details whose role is ROLE_MEMBER.
        visibleDetails.clear();
        for (GroupDetailBo bo: allDetails) {
            if (bo == null){
                continue;
            }

            if(bo.getType() == 0
                    && bo.getRole() == GroupDetailBo.ROLE_MEMBER){
                visibleDetails.add(bo);
            }
        }

    }

    public InviteGroupListFamAdapter.OnGroupClickListener itemListener = new InviteGroupListFamAdapter.OnGroupClickListener() {
        @Override
        public void onGroupClick(GroupDetailBo detail) {
            // Taps are ignored unless the host is GroupInviteActivity; its request code and
            // selectedUsers are passed on so the member screen opens with the current selection.
            if(getActivity() == null || !(getActivity() instanceof GroupInviteActivity)){
                return;
            }

            GroupInviteActivity activity = (GroupInviteActivity) getActivity();
            GroupMemeberListActivity.startWithInviteList(activity, detail,
                    GroupInviteActivity.selectRequestCode, 1, activity.selectedUsers);

        }
    };

    /**
     * Must run after initView because it binds to recyclerView; the adapter starts on this
     * famInfos list, which onDataChanged later replaces and passes through setFamList.
     */
    public final void initData(){
        this.allDetails = new ArrayList<>();
        this.famInfos = new ArrayList<>();

        adapter = new InviteGroupListFamAdapter(getActivity(), famInfos);
        adapter.setListener(itemListener);
        recyclerView.setAdapter(adapter);
    }

    public final void initView(){
        recyclerView = rootView.findViewById(R.id.privacy_list);
        emptyLayout = rootView.findViewById(R.id.blank_layout);
        progressBar = rootView.findViewById(R.id.progress_wait);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // onCreateView reuses the cached rootView, so initView can run again on the same
        // RecyclerView; the count check stops the 5dp spacing from being added twice, which would
        // make it 10dp per side.
        if (recyclerView.getItemDecorationCount() == 0) recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                if (parent.getLayoutManager() instanceof LinearLayoutManager) {
                    outRect.top = DensityUtil.dpToPx(5f);
                    outRect.bottom = DensityUtil.dpToPx(5f);
                }
            }
        });
    }

    public final void reloadData(boolean showProgress){
        if(showProgress) {
            setProgressVisible(true);
        }

        // For another user's uid, userListLoaded is set up front so onDataChanged does not wait
        // for a user list that is never loaded; an empty uid or the user's own uid runs both
        // loads.
        if(!TextUtils.isEmpty(targetUid) &&
                !targetUid.equals(UserSession.getInstance().getUserId())){
            userListLoaded = true;
            requestMyGroupDetail();
        }else {
            requestMyGroupDetail();
            loadUserList();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreations, so views looked up from it stay the
        // same objects.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fra_invite_grouplist_layout,container, false);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops pending results so none are handled after the fragment is destroyed.
        resultHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if(bundle != null){
            targetUid = bundle.getString("msg_user_id");
        }

        initView();
        initData();
        reloadData(true);
    }

    public void onEventMainThread(GroupListChangedEvent event) {
        // Clearing both flags makes the next detail response refilter and rebuild the list; both
        // event types do the same.
        detailsFiltered = false;
        detailRequested = false;
        requestMyGroupDetail();
    }
    public void onEventMainThread(GroupChangedEvent event) {
        detailsFiltered = false;
        detailRequested = false;
        requestMyGroupDetail();
    }
}
