/*
 * Grid page inside VideoEditActivity that lists stickers from a PhotoListPresenter and lets the
 * user pick one. It acts as the presenter's PageView: the presenter fills the adapter, switches
 * pull modes through showEmpty and showContent, and ends loading through onLoadFinished. Each
 * onResume rebinds the presenter and either reuses its cached items or loads the first page.
 * onDestroyView cancels any load.
 */
package com.app.live.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.Nullable;

import com.app.live.activity.VideoEditActivity;
import com.app.live.uicommon.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import app.bgm.PhotoListPresenter;
import app.elvara.ui.ElvaraListAdapter;
import app.live.request.StickerListRequest;

public class ElvaraFragment extends EditBaseFra implements View.OnClickListener, PhotoListPresenter.PageView {

    public View rootView;
    public View backButton;
    public PullToRefreshGridView gridView;
    public ElvaraListAdapter adapter;
    public PhotoListPresenter presenter;

    public static ElvaraFragment newInstance() {
        ElvaraFragment fragment = new ElvaraFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public ElvaraListAdapter getPageData() {
        return adapter;
    }

    @Override
    public boolean isFinished() {
        // The presenter treats the page as finished whenever it is not visible.
        return !isVisible();
    }

    @Override
    public void showEmpty() {
        // With no items, only pull-down refresh stays enabled; showContent restores both
        // directions.
        if (gridView != null) {
            ((PullToRefreshBase<GridView>) gridView).setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    @Override
    public void showProgress() {
        // Closes this page through finish() instead of showing progress.
        finish();
    }

    @Override
    public void showContent() {
        if (gridView != null) {
            ((PullToRefreshBase<GridView>) gridView).setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_elvara, container, false);
        initView();
        return rootView;
    }

    public final void initData() {
        presenter = getTimelineController();
        presenter.setView(this);

        // Cached items from an earlier visit are shown at once; only a null or empty list triggers
        // a first-page load with the spinner.
        if (presenter.getItems() == null || presenter.getItems().size() == 0) {
            showLoading();
            presenter.loadPage(true);
        } else {
            adapter.setItems(presenter.getItems());
            adapter.notifyDataSetChanged();
        }
    }

    public final void initView() {
        backButton = rootView.findViewById(R.id.btn_back);
        gridView = (PullToRefreshGridView) rootView.findViewById(R.id.elvara_list);
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new ElvaraListAdapter(getContext());
        gridView.setAdapter(adapter);
        initListeners();
    }

    public final void initListeners() {
        backButton.setOnClickListener(this);

        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                //向后翻页
                if (presenter != null) {
                    // false asks for the following page and true reloads from the first, matching
                    // the pull direction.
                    presenter.loadPage(false);
                }
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                //向前翻页，刷新
                if (presenter != null) {
                    presenter.loadPage(true);
                }
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (presenter != null) {
                    // Passes the tapped sticker's imageUrl and index to the presenter.
                    presenter.loadImage(((StickerListRequest.Sticker) adapter.getItem(position)).imageUrl,
                            ((StickerListRequest.Sticker) adapter.getItem(position)).index);
                }
            }
        });
    }

    @Override
    public void onLoadFinished() {
        if (gridView != null) {
            // Ends the pull animation and the spinner however the load ended.
            gridView.onRefreshComplete();
        }
        hideLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the presenter is rebound to this view each time; the host's
        // other containers are then hidden.
        initData();
        ((VideoEditActivity) getActivity()).hideAllContainer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideLoading();
        if (presenter != null) {
            // Cancels the pending load once the view is gone.
            presenter.cancelLoad();
        }
    }

    /**
     * Static accessors for the presenter and adapter of a given instance.
     */
    public static PhotoListPresenter getPresenter(ElvaraFragment x0) {
        return x0.presenter;
    }

    public static ElvaraListAdapter getAdapter(ElvaraFragment x0) {
        return x0.adapter;
    }
}
