/*
 * Shows a paged list of users tied to the current video, loaded from the server with
 * EnjoyListRequest, and lets the host invite, chat with or remove each one. The first page's
 * response also carries a title text, which is shown at the top and copied to the clipboard on
 * tap. Each row can invite a user, which sends an InviteTask and also injects a matching message
 * into the local chat model. Once a user is invited, the row's button instead posts that user on
 * the event bus, and a delete icon calls SetEnjoyUserRequest. Three static id sets, shared by
 * every instance for the life of the process, record seen, invited and requested users. Every
 * network callback is moved to the main thread before it touches views or fields.
 */
package com.app.live.activity.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.common.http.HttpManager;
import com.app.letter.data.PureMsg;
import com.app.letter.data.UserInfo;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.model.ExclusiveListMessageResult;
import com.app.live.activity.model.ExclusiveListResult;
import com.app.live.utils.CommonsSDK;
import com.app.live.view.OnLoadMoreListListener;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.fra.BaseFra;
import com.app.user.view.RoundImageView;
import com.app.util.HandlerUtils;
import com.app.util.UserUtils;
import com.app.view.AnchorLevelView;

import app.context.AppState;
import app.group.request.PushDataRequest;
import app.letter.dispatch.ChatModelHolder;
import app.live.request.EnjoyListRequest;
import app.live.vcall.invite.InviteTask;
import app.net.callback.ResultCallback;
import app.common.thread.MainThreadExecutor;
import app.live.config.ToastUtils;
import app.home.request.NetworkToastHelper;
import app.user.session.UserSession;
import app.user.enjoy.SetEnjoyUserRequest;

import event.bus.core.EventCenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ExclusiveListFragment extends BaseFra implements View.OnClickListener {
    private RecyclerView recyclerView = null;
    private LinearLayoutManager layoutManager = null;
    private ViewGroup noMessageLayout = null;
    private ConstraintLayout topLayout;
    private TextView passwordView;
    private VideoDataInfo videoInfo;
    /**
     * Stops overlapping list requests. It is set by refreshData, the swipe listener and the
     * load-more listener, and cleared in every initData response, whether it succeeded or failed.
     */
    private boolean loading = false;
    /**
     * One-based page counter. Load-more raises it before the request, and initData lowers it again
     * when that page comes back empty or fails, so the next scroll asks for the same page again.
     */
    private int pageIndex = 1;

    //创建一个内存数据的缓存,用于记录本场会话出现过的用户id
    private static Set<String> seenIds = new HashSet<>();

    /**
     * Static, so invited state outlives this fragment and its adapter. The chat button's look and
     * action are chosen from this set.
     */
    private static Set<String> invitedIds = new HashSet<>();

    /**
     * Only changed through the static add and remove methods. This class itself only removes
     * entries, in deleteInvite.
     */
    private static Set<String> requestedIds = new HashSet<>();

    /**
     * Title from the first page's response. It is copied to the clipboard only when it is
     * non-empty.
     */
    private String password;
    private View rootView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ExclusiveAdapter adapter;

    public static boolean isSeen(String id) {
        return seenIds.contains(id);
    }

    public static void addSeen(String id) {
        seenIds.add(id);
    }

    public static boolean isInvited(String id) {
        return invitedIds.contains(id);
    }

    public static void addInvited(String id) {
        invitedIds.add(id);
    }

    public static boolean isRequested(String id) {
        return requestedIds.contains(id);
    }

    /**
     * Returns the live shared set rather than a copy, so changes made by callers affect
     * isRequested here.
     */
    public static Set<String> getRequestedIds() {
        return requestedIds;
    }

    public static void addRequested(String id) {
        requestedIds.add(id);
    }

    public static void removeSeen(String id) {
        seenIds.remove(id);
    }

    public static void removeInvited(String id) {
        invitedIds.remove(id);
    }

    public static void removeRequested(String id) {
        requestedIds.remove(id);
    }

    /**
     * Besides the per-id removals in deleteInvite, this is the only way the shared sets are
     * emptied.
     */
    public static void clearIdSets() {
        seenIds.clear();
        invitedIds.clear();
        requestedIds.clear();
    }

    /**
     * Must be set before the view is created: initData, inviteUser and deleteInvite all return
     * without doing anything while videoInfo is null.
     */
    public void setVideoInfo(VideoDataInfo vi) {
        videoInfo = vi;
    }
    /**
     * The chat message is injected locally before the server request is sent, so it shows up
     * whatever the request's result. A result code of 1 counts as success, the same as in the
     * other callbacks here.
     */
    private void inviteUser(final ExclusiveListMessageResult info){
        if (videoInfo==null){
            return;
        }
        String shareText=buildShareText();

        sendInviteMessage(info,shareText);

        InviteTask task = new InviteTask(videoInfo.getVid(),shareText, info.getUid(), new ResultCallback() {
            @Override
            public void onResult(final int resultCode, final Object object){
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // The response can arrive after the fragment has left its activity, and a
                        // toast then would have no live activity to use.
                        if(!isActivityAlive()){
                            return;
                        }
                        if(resultCode==1){
                                ToastUtils.showToastFromRes(getActivity(),R.string.invite_success,0);
                        }else{
                            NetworkToastHelper.showNetworkError("ExclusiveListFragment");
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(task);
    }

    /**
     * Adds the invite text to the local chat as a message from the current user to the invitee.
     * The UserInfo fills in the conversation's name, avatar, follow status and last message. One
     * timestamp serves as both time and sequence, and that sequence is also passed to PureMsg.
     * Nothing is sent when info is null or the text is empty.
     */
    private void sendInviteMessage(ExclusiveListMessageResult info, String text) {
        if (info!=null && !TextUtils.isEmpty(text)){
            final PushDataRequest data = new PushDataRequest(UserSession.getInstance().getUserId(),info.getUid(),text,47,"",1,1);
            data.setTime(System.currentTimeMillis());
            data.sequence=System.currentTimeMillis();
            final UserInfo userInfo = new UserInfo();
            userInfo.userNickName=info.getNickname();
            userInfo.followStatus=info.getRelation();
            userInfo.icon=info.getAvatar();
            userInfo.lastMsg=text;
            userInfo.userId=info.getUid();
            final PureMsg pureMsg = new PureMsg(data,userInfo, 262, data.sequence);
            ChatModelHolder.getInstance().getModel().onPureMsgReceived(pureMsg);
        }
    }

    private void initData() {
        if (videoInfo==null){
            return;
        }
        // The spinner is shown only for the first page, so load-more fetches run without it.
        if(pageIndex==1 && !swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(true);
        }
        // The page is captured now, because pageIndex may change before the reply arrives.
        // Example: page 3 is requested, then a swipe resets pageIndex to 1. An empty reply for
        // page 3 then fails the page==pageIndex check, so the counter is not lowered below the
        // refreshed value.
        final int page = pageIndex;
        EnjoyListRequest request = new EnjoyListRequest(videoInfo.getVid(), page, new ResultCallback() {
            @Override
            public void onResult(final int resultCode, final Object object) {
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs for every outcome, so the spinner stops and the next request can
                        // start even after a failure.
                        swipeRefreshLayout.setRefreshing(false);
                        loading=false;
                        if (resultCode==1) {
                            ExclusiveListResult result = (ExclusiveListResult) object;
                            if (result!=null){
                                // Only the first page may replace the title; later pages leave it
                                // as it is.
                                if (!TextUtils.isEmpty(result.getTitle()) && page==1){
                                    password = result.getTitle();
                                    passwordView.setText(result.getTitle());
                                }
                                // The list is cleared only when the first-page reply arrives, so
                                // old rows stay visible while a refresh is loading.
                                if (page==1){
                                    adapter.clear();
                                }
                                if (result!=null && result.getMessageList()!=null) {
                                    adapter.addItems(result.getMessageList());
                                    noMessageLayout.setVisibility(View.GONE);
                                    // An empty first page shows the placeholder. An empty later
                                    // page, if it is still the current one, rolls the counter
                                    // back, for example from 4 to 3.
                                    if (result.getMessageList().size()==0 && page==1){
                                        noMessageLayout.setVisibility(View.VISIBLE);
                                    }else if (result.getMessageList().size()==0 && page==pageIndex){
                                        pageIndex--;
                                    }
                                }else{
                                    if(page==1){
                                        noMessageLayout.setVisibility(View.VISIBLE);
                                    }else if(page==pageIndex){
                                        pageIndex--;
                                    }
                                }
                            }
                        }else{
                                // A failed request is handled like an empty page: the placeholder
                                // for page 1, a rollback for a later page.
                                if(page==1){
                                    noMessageLayout.setVisibility(View.VISIBLE);
                                }else if(page==pageIndex){
                                    pageIndex--;
                                }
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(request);
    }

    public void refreshData(){
        // Ignored while any request is in flight. Otherwise it restarts from the first page.
        if(loading){return;}
        loading = true;
        pageIndex=1;
        initData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built here, before the view exists. Its constructor also sets the
        // fragment's mBaseHandler from the activity.
        adapter = new ExclusiveAdapter(getActivity());
        layoutManager = new LinearLayoutManager(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's own layout_ attributes are not applied.
        rootView = inflater.inflate(R.layout.fragment_exclusive_list_item, null);
        initView();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load goes straight to initData with the current pageIndex and does not pass
        // through the loading flag.
        initData();
    }

    private void initView(){
        recyclerView = rootView.findViewById(R.id.list_msg);
        recyclerView.setLayoutManager(layoutManager);
        noMessageLayout = rootView.findViewById(R.id.layout_no_message);
        // With no item animator, the frequent notifyDataSetChanged calls redraw rows without
        // change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(loading){
                    // The swipe gesture has already started the spinner. It is turned off here
                    // because a request is already running.
                    swipeRefreshLayout.setRefreshing(false);
                }else{
                    loading = true;
                    pageIndex=1;
                    initData();
                }
            }
        });
        recyclerView.addOnScrollListener(new OnLoadMoreListListener() {
            @Override
            public void loadMore(){
                if(loading){
                    return;
                }
                loading = true;
                // The page is raised before the request. initData undoes this if the page turns
                // out empty or the request fails.
                pageIndex++;
                initData();
            }
        });
        topLayout = rootView.findViewById(R.id.cl_top);
        passwordView = rootView.findViewById(R.id.tv_pass);
        // Both the copy label and the whole top bar go to the fragment's onClick, which copies the
        // title.
        rootView.findViewById(R.id.tv_copy).setOnClickListener(this);
        topLayout.setOnClickListener(this);

    }

    /**
     * Rows read the static id sets when they are bound, so after a set changes,
     * notifyDataSetChanged is enough to refresh each button's state.
     */
    public class ExclusiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

        private List<ExclusiveListMessageResult> items = new ArrayList<>();
        private Activity activity;

        public ExclusiveAdapter(Activity activity) {

            this.activity = activity;
            ExclusiveListFragment.this.mBaseHandler = HandlerUtils.getBaseHandlerForContext(activity);
        }
        public void clear(){
            if (items!=null)items.clear();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * notifyDataSetChanged runs even when nothing was added, so a list cleared for page 1
         * still redraws as empty.
         */
        public void addItems(List<ExclusiveListMessageResult> sourceLists) {
            if (sourceLists != null && sourceLists.size()>0) {
                items.addAll(sourceLists);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_exclusive_list_layout, parent, false);
            return new ExclusiveAdapter.ExclusiveViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ExclusiveAdapter.ExclusiveViewHolder){
                ExclusiveAdapter.ExclusiveViewHolder viewHolder = (ExclusiveAdapter.ExclusiveViewHolder) holder;
                final ExclusiveListMessageResult result = items.get(position);
                // Every uid bound to a row, that is, every row shown, is recorded in the shared
                // seen set.
                if (!isSeen(result.getUid())){
                    addSeen(result.getUid());
                }
                viewHolder.avatarView.loadImage(result.getAvatar(), R.drawable.default_icon);
                viewHolder.nameView.setText(result.getNickname());
                UserUtils.setLevelViewSrc(viewHolder.levelIcon,result.getUserLevel());
                viewHolder.levelView.setLevel(result.getAnchorLevel());
                // Status 1 shows the online badge on the avatar, status 2 shows the living
                // indicator, and any other value shows neither. Every branch sets both views,
                // because recycled holders keep whatever state they were last given.
                if(result.getStatus()==1) {
                    viewHolder.avatarView.setLabelBitmapAndRefresh((BitmapDrawable) AppState.getApplication().getResources().getDrawable(R.drawable.im_online), true);
                    viewHolder.livingView.setVisibility(View.GONE);
                } else if(result.getStatus() == 2) {
                    viewHolder.avatarView.setLabelBitmapAndRefresh(null, true);
                    viewHolder.livingView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.avatarView.setLabelBitmapAndRefresh(null, true);
                    viewHolder.livingView.setVisibility(View.GONE);
                }
                // A new listener is attached on each bind, holding this row's result, so a
                // recycled holder always acts on the item it now shows.
                viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteInvite(result);
                    }
                });

                if(isInvited(result.getUid())){
                    viewHolder.chatButton.setBackgroundResource(R.drawable.hide_bg);
                    viewHolder.chatButton.setTextColor(activity.getResources().getColor(R.color.color_theme1_ff));
                    viewHolder.chatButton.setText(AppState.getApplication().getString(R.string.live_host_pop_chat));
                }else{
                    viewHolder.chatButton.setBackgroundResource(R.drawable.bg_invite);
                    viewHolder.chatButton.setTextColor(activity.getResources().getColor(R.color.white));
                    viewHolder.chatButton.setText(AppState.getApplication().getString(R.string.exclusive_list_invite));
                }
                String t="111111111111111111=="+result.getRelation();
                // The friend icon is shown when AccountInfo.isRoomModeB accepts the row's relation
                // value.
                if (AccountInfo.isRoomModeB(result.getRelation())) {
                    viewHolder.friendIcon.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.friendIcon.setVisibility(View.GONE);
                }
                viewHolder.chatButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // For an already invited user, an AccountInfo is built from the row and
                        // posted on EventCenter for its subscribers. isFollow is true for any
                        // nonzero relation.
                        if(isInvited(result.getUid())){
                            AccountInfo info = new AccountInfo();
                            info.uid = result.getUid();
                            info.nickname = result.getNickname();
                            info.anchorLevel = result.getAnchorLevel();
                            info.level = result.getUserLevel();
                            info.isFollow = result.getRelation() != 0;
                            info.face = result.getAvatar();
                            EventCenter.getInstance().post(info);
                        }else if (!isInvited(result.getUid())) {
                            // The uid is marked as invited before the request returns, so the
                            // button switches to chat at once. A failed request shows only an
                            // error toast and leaves the uid in the invited set.
                            addInvited(result.getUid());
                            inviteUser(result);
                            ExclusiveAdapter.this.notifyDataSetChanged();
                        }
                    }
                });


            }
        }

        @Override
        public void onClick(View view) {
    		if (CommonsSDK.isRapidClick()) {
    		}
        }

        /**
         * Caches the row's child views once, so binding does not repeat findViewById.
         */
        public class ExclusiveViewHolder extends RecyclerView.ViewHolder {
            public ImageView deleteView;
            public RoundImageView avatarView;
            public TextView nameView;
            public ImageView levelIcon;
            public ImageView friendIcon;
            public AnchorLevelView levelView;
            public TextView chatButton;
            public View livingView;
            public ExclusiveViewHolder(@NonNull View itemView) {
                super(itemView);
                deleteView = itemView.findViewById(R.id.riv_del);
                avatarView = itemView.findViewById(R.id.exclusive_img);
                nameView = itemView.findViewById(R.id.tv_name);
                levelIcon = itemView.findViewById(R.id.follow_user_level);
                friendIcon = itemView.findViewById(R.id.img_friend);
                levelView = itemView.findViewById(R.id.class_level);
                chatButton = itemView.findViewById(R.id.tv_chat);
                livingView = itemView.findViewById(R.id.img_living);
            }
        }
    }

    /**
     * Asks the server to drop this user from the list for the current video. Only on success does
     * it change the local list and the shared sets.
     */
    private void deleteInvite(final ExclusiveListMessageResult	result) {
        if (videoInfo==null){
            return;
        }
        SetEnjoyUserRequest request = new SetEnjoyUserRequest( result.getUid(),2, videoInfo.getVid(), new ResultCallback() {
            @Override
            public void onResult(final int resultCode, final Object object) {
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode==1) {
                            // List.remove(Object) removes the first item equal to result, which
                            // here is the same object that was bound to the row.
                            adapter.items.remove(result);
                            // Clearing the uid from all three sets means the user looks new if
                            // they appear in the list again.
                            removeSeen(result.getUid());
                            removeInvited(result.getUid());
                            removeRequested(result.getUid());
                            adapter.notifyDataSetChanged();
                            if (adapter.getItemCount()==0) {
                                // With the list now empty, paging starts over from the first page
                                // and the placeholder is shown.
                                pageIndex=1;
                                noMessageLayout.setVisibility(View.VISIBLE);
                            } else {
                                noMessageLayout.setVisibility(View.GONE);
                            }
                            ToastUtils.showToastFromRes(getContext(),R.string.exclusive_list_invite_deleted,0);
                        } else {
                            ToastUtils.showToastFromRes(getContext(),R.string.net_err,0);
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(request);
    }

    public void copyToClipboard(String value, Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "Label" is only the clip's description. The copied content is value.
        ClipData mClipData = ClipData.newPlainText("Label", value);  //"Label"标签,value复制的内容
        cmb.setPrimaryClip(mClipData);
    }
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.cl_top || viewId == R.id.tv_copy) {
    		    // Rapid repeat taps are dropped before anything is copied or toasted.
    		    if (CommonsSDK.isRapidClick()) {
                    return;
                }
                if (!TextUtils.isEmpty(password)){
                    copyToClipboard(password,getActivity());
                    ToastUtils.showToastFromRes(getActivity(),R.string.exclusive_list_invite_copy,0);
                }
        }
    }

    /**
     * str starts empty and nothing assigns it before the check, so the result is always the
     * default share string, filled with the video's user name and title. Either of these becomes
     * "" when null or when videoInfo is missing.
     */
    private String buildShareText() {
        String str = "";
        String userName = "";
        String videoTitle = "";
        if(videoInfo != null) {
            userName = videoInfo.getUname() == null ? "" : videoInfo.getUname();
            videoTitle = videoInfo.getVideoTitle() == null ? "" : videoInfo.getVideoTitle();
        }
        // 当str为空时,得到系统默认推荐语
        if(TextUtils.isEmpty(str)) {
            str = AppState.getApplication().getString(R.string.live_share_text_default, userName, videoTitle);
        }
        return str;
    }
}
