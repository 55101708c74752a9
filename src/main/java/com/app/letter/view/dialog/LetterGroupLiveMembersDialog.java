/*
 * Shows a right-anchored, full-height dialog that lists a group's live video items in a
 * RecyclerView and loads them page by page. load() stores the group and source, then
 * loadMembers(true) resets the paging position kept by HomePageDataMgr under the key "109" and
 * asks the download wrapper to query. The wrapper fills the registered adapter and posts a what==1
 * message to handler, which clears the loading flag and sets the list footer. Reaching the bottom
 * of the list while idle requests the next page through the same path. The static instanceCount is
 * shared by every open dialog and decides in onStop whether the shared adapter data is cleared.
 */
package com.app.letter.view.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.homepage.card.ItemActionListener;
import app.refresh.index.VideoListItem;
import app.family.callback.FamilyCallback;
import app.family.FamilyEventLogger;
import app.dialog.ManagedDialog;
import app.user.session.UserSession;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.letter.view.adapter.LetterGroupLiveAdapter;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.live.uicommon.R;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.VideoListDownloadWrapperImpl;

public class LetterGroupLiveMembersDialog extends ManagedDialog implements View.OnClickListener {

    /**
     * Incremented by the constructor and decremented in onStop, so it counts dialogs that have
     * been created but not yet stopped; cached list data is cleared only when it reaches zero.
     */
    public static int instanceCount = 0;
    /**
     * Turned into the string "109" as the key for the wrapper's adapter registry and
     * HomePageDataMgr's paging position, and passed to the video player as the type.
     */
    public int typeId = 109;
    public String groupId;
    public int sourceType;
    public int scrollState;
    /**
     * loading blocks overlapping requests: loadMembers sets it, and only the handler's what==1
     * branch clears it. hasMore must be true for scroll paging to fire.
     */
    public boolean loading = false, hasMore = true;

    public Context context;
    public RecyclerView recyclerView;
    public LetterGroupLiveAdapter adapter;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the dialog, so results
     * are handled on that thread.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    loading = false;
                    VideoListDownloadWrapper.MsgResultInfo resultStatus = (VideoListDownloadWrapper.MsgResultInfo)msg.obj;
                    // Result 1 sets footer status 1 and any other result sets status 2; both
                    // branches redraw the whole list.
                    if (resultStatus.result == 1) {
                        adapter.setBottomStatus(1);
                        adapter.notifyDataSetChanged();
                    }
                    else {
                        adapter.setBottomStatus(2);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            }
        }
    };
    public FamilyCallback listener;
    public VideoListDownloadWrapper downloadWrapper;

    /**
     * Every construction raises instanceCount, whether or not the dialog is later shown.
     */
    public LetterGroupLiveMembersDialog(Context context, FamilyCallback listener) {
        super(context, R.style.liveMemberDialog);
        this.context = context;
        this.listener = listener;
        ++instanceCount;
    }

    public void load(String groupId, int sourceType) {
        loadGroup(groupId, sourceType);
    }

    /**
     * show() runs onCreate, which creates downloadWrapper and the adapter, so load() must come
     * after this returns or loadMembers will use a null wrapper.
     */
    public static LetterGroupLiveMembersDialog showDialog(Context context, FamilyCallback listener) {
        LetterGroupLiveMembersDialog dialog = new LetterGroupLiveMembersDialog(context, listener);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        return dialog;
    }

    public final void initView() {
        downloadWrapper = new VideoListDownloadWrapperImpl();

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                // Checked only when scrolling stops. For example, with 10 items and last visible
                // position 9, the footer switches to status 0 and the next page is requested; a
                // request already in flight blocks it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager.findLastVisibleItemPosition() == (recyclerView.getLayoutManager().getItemCount() - 1) && !loading && hasMore) {
                        // reached the end of the list: show the loading footer and fetch the next page
                        adapter.setBottomStatus(0);
                        adapter.notifyDataSetChanged();
                        // false keeps the stored paging position, so the query continues from
                        // where the last page ended.
                        loadMembers(false);
                    }
                }
            }
        });

        adapter = new LetterGroupLiveAdapter(context);
        adapter.setVideoAdapterListener(new AbsRecyclerViewAdapter.VideoItemListener() {
            @Override
            public void onItemClick(VideoDataInfo videoDataInfo, Bitmap o, int i) {
                // The callback runs first, then playback starts and the dialog closes before the
                // chat event is logged.
                if (listener != null) {
                    listener.call();
                }

                LiveVideoPlayerFragment.startWatchVideo(context, videoDataInfo, o, typeId);
                dismiss();
                FamilyEventLogger.logChat(groupId, UserSession.getInstance().getUserId(),
                        sourceType, 12, 2, 0, 0);
            }
        });
        adapter.setComponentListener(new ItemActionListener() {
            @Override
            public void onItemUpdated(int i, VideoListItem videoListItem) {

            }

            @Override
            public void onItemEvent(byte b, Object o, int i) {
                FamilyEventLogger.logChat(groupId, UserSession.getInstance().getUserId(),
                        sourceType, 11, 2, 0, 0);
            }
        });
        // Registers the adapter under "109" so the wrapper writes query results into it; onStop
        // removes it again.
        downloadWrapper.addAdapter("" + typeId, adapter);
        recyclerView.setAdapter(adapter);
    }

    public final int getLayoutId() {
        return R.layout.dialog_letter_live_members;
    }

    @Override
    public void onClick(View v) {
        handleClick(v);
        dismiss();
    }

    public final void handleClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        // Wrap-content width, full height and RIGHT gravity make the dialog a side panel; this
        // must follow setContentView.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.RIGHT;
        window.setAttributes(lp);

        initView();
    }

    @Override
    public void onStop() {
        super.onStop();
        --instanceCount;
        if (downloadWrapper != null) {
            downloadWrapper.removeAdapter("" + typeId, adapter);
            // The adapter is emptied only when no adapters remain under "109" and no other
            // instance is still counted; otherwise another open dialog keeps the shared data.
            if (VideoListDownloadWrapper.getAdapters("" + typeId) == null && adapter != null && instanceCount == 0) {
                adapter.clear();
                adapter.notifyDataSetChanged();
            }
        }

        // Drops pending result messages so the handler does not update the adapter after the
        // dialog has stopped.
        handler.removeCallbacksAndMessages(null);
    }

    public final void loadGroup(String groupId, int sourceType) {
        this.sourceType = sourceType;
        this.groupId = groupId;
        loadMembers(true);
    }

    public final void loadMembers(boolean restart){
        // A call made while loading is dropped, not queued.
        if (loading) {
            return;
        }

        loading = true;

        if (restart) {
            // Restarting sets the paging position for "109" back to 1 before the count is read.
            HomePageDataMgr.getInstance().setPosition("" + typeId, 1);
        }

        // The count HomePageDataMgr holds for "109" is passed with groupId and restart to the
        // wrapper, whose what==1 reply is handled by handler.
        int count = HomePageDataMgr.getInstance().getCountOf("" + typeId);
        downloadWrapper.queryGroupActivityCenter(handler, restart, groupId, count, 10, "" + typeId, 1);
    }
}
