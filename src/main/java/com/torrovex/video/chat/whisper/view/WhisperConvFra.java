/*
 * Lists the user's conversations for one source: the received list or the stranger sessions, both
 * taken from ConversationManager. It switches to an empty placeholder when that list has no items.
 * newInstance stores the source ordinal, initData reads it back in onViewCreated and builds the
 * adapter, and onStart and onStop add and remove the load-more scroll listener. The presenter
 * callbacks loadData and selectTab redraw the whole list or a single row.
 */
package com.torrovex.video.chat.whisper.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.app.letter.view.ui.OnLoadMoreListener;
import com.app.letter.view.ui.WrapContentLinearLayoutManager;
import com.app.live.uicommon.R;
import com.torrovex.video.chat.whisper.adapter.WhisperConvAdapter;
import com.torrovex.video.chat.whisper.presenter.WhisperContracts;

import app.group.ConversationManager;
import app.family.data.ConversationList;
import app.whisper.presenter.WhisperEntryPresenter;
import app.whisper.presenter.WhisperEntryView;

public class WhisperConvFra extends ConvBaseFra implements WhisperEntryView {
    public RecyclerView recyclerView;
    public LinearLayout emptyLayout;

    public WhisperConvAdapter adapter;
    public WhisperEntryPresenter presenter;
    public WhisperContracts.SOURCE source = WhisperContracts.SOURCE.WHISPER;
    /**
     * Shared list object from ConversationManager; updateEmptyView reads its item count to choose
     * between the list and the placeholder.
     */
    public ConversationList dataSource;

    public static WhisperConvFra newInstance(WhisperContracts.SOURCE source) {
        WhisperConvFra orderTab = new WhisperConvFra();

        Bundle bundle = new Bundle();
        bundle.putInt("PARAM_SOURCE", source.ordinal());
        orderTab.setArguments(bundle);
        return orderTab;
    }

    /**
     * Redraws every row and rechecks emptiness; skipped while the fragment is not attached.
     */
    @Override
    public void loadData() {
        if (isAdded()) {
            if(adapter != null)
                adapter.notifyDataSetChanged();

            updateEmptyView();
        }
    }

    @Override
    public void setPresenter(WhisperEntryPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Rebinds only the row at position; initView turns off change animations so this redraws in
     * place.
     */
    @Override
    public void selectTab(int position) {
        if (isAdded()) {
            if(adapter != null)
                adapter.notifyItemChanged(position);
        }
    }

    /**
     * Requires dataSource, which initData sets only for the WHISPER and GREET sources.
     */
    public final void updateEmptyView() {
        if (dataSource.items.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    public final void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key reads as 0, the first SOURCE constant.
            source = WhisperContracts.SOURCE.values()[bundle.getInt("PARAM_SOURCE")];
        }

        if (source == WhisperContracts.SOURCE.WHISPER) {
            dataSource = ConversationManager.getInstance().getRecvList();
        } else if (source == WhisperContracts.SOURCE.GREET){
            dataSource = ConversationManager.getInstance().getStrangerSessions();
        }
        // listener is inherited from ConvBaseFra.
        adapter = new WhisperConvAdapter(source, presenter, listener);

        recyclerView.setAdapter(adapter);
        updateEmptyView();
    }

    public final void initView() {
        emptyLayout = (LinearLayout) mRootView.findViewById(R.id.layout_no_msg_bg);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.list_conversation);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(act);
        recyclerView.setLayoutManager(linearLayoutManager);
        // A zero change duration plus disabled change animations makes notifyItemChanged swap row
        // content without a crossfade.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        itemAnimator.setChangeDuration(0);
        if (itemAnimator instanceof SimpleItemAnimator) {
            SimpleItemAnimator animator = (SimpleItemAnimator) itemAnimator;
            animator.setSupportsChangeAnimations(false);
        }
    }

    public final void addLoadMoreListener() {
        // On each load-more signal the next batch is queried only until isMainLoaded reports true,
        // passing the current main count and 1.
        recyclerView.addOnScrollListener(new OnLoadMoreListener(){
            @Override
            public void onLoadMore(){
                if(!ConversationManager.getInstance().isMainLoaded()) {
                    ConversationManager.getInstance().queryUserList(
                            ConversationManager.getInstance().getMainCount(),
                            1);
                }
            }
        });
    }

    public final void removeScrollListeners() {
        // Removes every scroll listener on the list, not only the one from addLoadMoreListener.
        recyclerView.clearOnScrollListeners();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fra_whisper_conv, null);
        initView();
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Added on each start and cleared on stop, so at most one load-more listener is attached
        // at a time.
        addLoadMoreListener();
    }

    @Override
    public void onStop() {
        super.onStop();
        removeScrollListeners();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes when the tab becomes visible; the null check covers calls that arrive before
        // initData has built the adapter.
        if (isVisibleToUser) {
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }
}
