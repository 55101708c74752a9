/*
 * Shows the sessions that ConversationManager files under category 2 in a RecyclerView and toggles
 * between that list and an empty layout. initView binds the views right after inflation. initData,
 * run from onViewCreated, builds a MsgAdapter over the category-2 list, hooks up paging on scroll,
 * issues the first page query and registers dataObserver. A tag tap deletes that session, and
 * onJumpTo opens a private chat for a row.
 */
package com.app.letter.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letter.view.adapter.MsgAdapter;
import com.app.letter.view.chat.LetterChatAct;
import com.app.letter.view.ui.OnLoadMoreListener;
import com.app.letter.view.ui.WrapContentLinearLayoutManager;
import com.app.live.uicommon.R;
import com.app.user.fra.BaseFra;
import com.app.view.CommonEmptyLayout;

import app.family.data.ConversationItem;
import app.group.ConversationManager;
import app.letter.convert.MsgInfoConverter;
import app.net.callback.DensityUtil;

public class UnFollwFollwFragment extends BaseFra implements MsgAdapter.MsgItemActionListener {

    public View rootView;

    public Context context;

    public RecyclerView msgList = null;
    public ViewGroup footerLayout = null;
    public ViewGroup msgLayout = null;

    public CommonEmptyLayout emptyLayout = null;

    public LinearLayoutManager layoutManager = null;

    public MsgAdapter adapter = null;
    /**
     * Set by showFooter and cleared by hideFooter. While it is true, the load-more listener sends
     * no further page queries.
     */
    public boolean footerVisible;

    public void onDataHook() {


    }

    /**
     * onItemRangeRemoved is the one callback that changes views: it re-runs updateEmptyState, so
     * emptying the list reveals the empty layout.
     */
    public RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            logEvent("onChanged");
            super.onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            logEvent("onItemRangeChanged, positionStart : " + positionStart + ", itemCount : " + itemCount);
            super.onItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            logEvent("onItemRangeInserted, positionStart : " + positionStart + ", itemCount : " + itemCount);
            super.onItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            logEvent("onItemRangeRemoved, positionStart : " + positionStart + ", itemCount : " + itemCount);
            super.onItemRangeRemoved(positionStart, itemCount);
            updateEmptyState();
        }
    };

    public final void logEvent(String message) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed by initView for the WrapContentLinearLayoutManager, so it has to be set before
        // onCreateView.
        this.context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_unfollow_follow, container, false);
        initView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made at the end of initData, where adapter is first assigned.
        adapter.unregisterAdapterDataObserver(dataObserver);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onItemClick(View v, final int position) {

    }

    @Override
    public void onItemTagClick(ConversationItem conversationItem, View v, final int position) {
        // Blocks further taps on this tag while its session is being removed.
        v.setClickable(false);
        ConversationManager.getInstance().deleteSession(conversationItem);
        // The manager deletes first, then the adapter is told the row at position is gone. The
        // removal also triggers dataObserver, which checks the empty state as well.
        adapter.notifyItemRemoved(position);
        updateEmptyState();
    }

    public final void showFooter() {
        footerVisible = true;
        // Offsets msgLayout's scroll by 40 dp for as long as the footer is visible. hideFooter
        // scrolls back to 0.
        msgLayout.scrollTo(0, DensityUtil.dpToPx(40.0F));
        footerLayout.setVisibility(View.VISIBLE);
    }

    public void resetViews() {
        hideFooter();
        updateEmptyState();
    }

    public void refreshMessages() {

        // All view and adapter updates below go through runOnUiThread.
        runOnUiThread(new Runnable() {

            public void run() {
                hideFooter();

                try {
                    if (adapter != null) {
                        int count = adapter.getItemCount();

                        // With 7 rows, for example, this becomes notifyItemRangeChanged(0, 7). An
                        // empty adapter has no range to name, so a full data-set change is sent
                        // instead.
                        if (count > 0) {
                            adapter.notifyItemRangeChanged(0, count);
                        } else {
                            adapter.notifyDataSetChanged();
                        }

                    }
                } catch (Exception e) {
                    // Exceptions are printed, and the empty-state update still follows.
                    e.printStackTrace();
                }

                updateEmptyState();
            }
        });
    }

    public final void hideFooter() {
        // Guarded by the flag, so a second call leaves the scroll and footer alone.
        if (footerVisible) {
            footerVisible = false;
            msgLayout.scrollTo(0, 0);
            footerLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onJumpTo(MsgAdapter.JUMP_TO jumpType, int position) {
        // Only TO_NOT_FOLLOW jumps are handled here.
        if (jumpType == MsgAdapter.JUMP_TO.TO_NOT_FOLLOW) {

            // Keeps position inside 0 to count minus 1: with 3 sessions, position 3 or -1 returns
            // without opening a chat.
            if (position < 0 || position > ConversationManager.getInstance().getSessionCount(2) - 1) {
                return;
            }

            ConversationItem session = ConversationManager.getInstance().getSessionAt(2, position);
            if (session != null) {
                LetterChatAct.startPrivateChat(getActivity(), 4097,
                        MsgInfoConverter.toAccountInfo(session), 1);
            }
        }
    }

    public final void updateEmptyState() {
        // With no category-2 list yet, both layouts keep their current visibility.
        if (ConversationManager.getInstance().getSessionList(2) != null) {
            if (ConversationManager.getInstance().getSessionCount(2) == 0) {
                msgLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                msgLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    public final void initData() {
        // Same choice as updateEmptyState, made here without the null-list check.
        if (ConversationManager.getInstance().getSessionCount(2) != 0) {
            msgLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            msgLayout.setVisibility(View.GONE);
        }
        adapter = new MsgAdapter(getActivity(), ConversationManager.getInstance().getSessionList(2), MsgAdapter.PAGE_TYPE.UN_FOL, this);
        msgList.setAdapter(adapter);
        msgList.addOnScrollListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {

                // Paging stops once isSpecialLoaded is true and pauses while the footer is up. The
                // offset for the next page is getOtherUnreadCount.
                if (!ConversationManager.getInstance().isSpecialLoaded() && !footerVisible) {
                    showFooter();
                    ConversationManager.getInstance().queryRecvPage(ConversationManager.getInstance().getOtherUnreadCount(), 0);
                }
            }

        });
        // Starts from offset 0 and also asks for recent users under category 2.
        ConversationManager.getInstance().queryRecvPage(0, 0);
        ConversationManager.getInstance().queryRecentUserList(2);
        adapter.registerAdapterDataObserver(dataObserver);
    }

    public final void initView() {
        msgLayout = rootView.findViewById(R.id.layout_msg);
        emptyLayout = rootView.findViewById(R.id.stub_no_message);
        emptyLayout.setText(R.string.no_message_notification);

        layoutManager = new WrapContentLinearLayoutManager(context);
        msgList = (RecyclerView) rootView.findViewById(R.id.list_msg);
        msgList.setLayoutManager(layoutManager);

        footerLayout = rootView.findViewById(R.id.include_footer);
        // Hidden at first so it matches footerVisible's initial false.
        footerLayout.setVisibility(View.GONE);
    }
}
