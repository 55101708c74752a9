/*
 * Shows the device's local background-music list and hands a chosen track back to whichever host
 * activity holds this fragment. onCreateView inflates the layout, initView binds the list and its
 * click targets, and initData builds a BgmPresenter and a SongAdapter over the presenter's list,
 * querying local music only when that list starts empty. Back taps defer to the host's back
 * handling, and the search bar asks the host to open song search. onEditStart routes the picked
 * musicInfo to the recorder, or returns the editor to song selection.
 */
package com.app.live.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.app.live.activity.ShortVideoRecorderActivity;
import com.app.live.activity.VideoEditActivity;
import com.app.live.uicommon.R;
import com.app.shortvideo.view.adapter.SongAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralviria.recordlib.service.util.ClickBlocker;
import com.ralviria.recordlib.service.util.MediaEditHelper;

import app.bgm.BgmPresenter;

public class SongLocalMusicFra extends SongLocalBaseFra implements View.OnClickListener {

    /**
     * Stores the given music info in the arguments bundle under "param_music_info", so the
     * framework keeps it with the fragment.
     */
    public static SongLocalMusicFra newInstance(SongSelectFra.MusicInfo info) {
        SongLocalMusicFra frag = new SongLocalMusicFra();
        Bundle args = new Bundle();
        args.putParcelable("param_music_info", info);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onEditStart() {
        super.onEditStart();
        if (act == null) {
            return;
        }

        // Posted to mBaseHandler rather than run inline, so the hand-off runs only after
        // onEditStart and its super call return. Each branch destroys the adapter before leaving,
        // and a host of any other type gets only the super call.
        mBaseHandler.post(new Runnable() {

            @Override
            public void run() {
                if (act instanceof VideoEditActivity) {
                    VideoEditActivity videoEditActivity = (VideoEditActivity) act;
                    adapter.destroy();
                    videoEditActivity.showSongSelectFragment(true);
                    restoreVolumes();
                } else if (act instanceof ShortVideoRecorderActivity) {
                    ShortVideoRecorderActivity recorderActivity = (ShortVideoRecorderActivity) act;
                    adapter.destroy();
                    recorderActivity.applyMusicInfo(musicInfo);
                }
            }
        });
    }

    /**
     * Does nothing when initData has not yet created the presenter.
     */
    public void stopPlayback() {
        if (musicPlayer != null) {
            musicPlayer.release();
        }
    }

    /**
     * Must run after initView, because it attaches the adapter to musicListView. The offset is set
     * to -1 before the adapter is built with the same musicInfo. An empty presenter list shows a
     * loading state and triggers a local query with no selection; a non-empty list is shown as is.
     */
    public final void initData() {
        musicPlayer = new BgmPresenter(getActivity(), new MediaEditHelper(getContext()));
        musicList = musicPlayer.getBgmList();
        musicInfo.offset = -1;
        adapter = new SongAdapter(act, mBaseHandler, musicPlayer, playerListener, musicInfo);
        adapter.setCallback(adapterListener);
        musicListView.setAdapter(adapter);
        if (musicList.size() == 0) {
            showLoading();
            queryLocalMusic(false, null);
        }
    }

    /**
     * All lookups go through musicListContainer, so it must be inflated first. Pulling is
     * disabled, so the list only scrolls.
     */
    public final void initView() {
        musicListView = (PullToRefreshListView) musicListContainer.findViewById(R.id.local_music_list);
        musicListView.setMode(PullToRefreshBase.Mode.DISABLED);
        musicListContainer.findViewById(R.id.local_music_list_back).setOnClickListener(this);
        musicListContainer.findViewById(R.id.img_back).setOnClickListener(this);
        musicListContainer.findViewById(R.id.local_music_search_container).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Clicks that ClickBlocker reports as blocked are dropped before any id check.
        if (ClickBlocker.shouldBlock()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.img_back || id == R.id.local_music_list_back) {
            this.act.onBackPressed();
        } else if (id == R.id.local_music_search_container) {
            if (this.act instanceof ShortVideoRecorderActivity) {
                ((ShortVideoRecorderActivity) this.act).showSongSearchFragment();
            } else if (this.act instanceof VideoEditActivity) {
                ((VideoEditActivity) this.act).showSongSearch();
            }
            // The adapter is reset even when the host is neither activity type and no search
            // screen opens.
            adapter.reset();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent. initView must come before initData, because initData uses the
        // list that initView binds.
        musicListContainer = inflater.inflate(R.layout.fra_short_vid_bgn_local, null);
        initView();
        initData();
        return musicListContainer;
    }

}
