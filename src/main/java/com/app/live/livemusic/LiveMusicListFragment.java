/*
 * Shows the live-stream favorite music list, a bottom player panel and a child fragment for
 * picking local music, all driven by a LiveMusicManager that must be set through
 * setLiveMusicManager before the view is built. initView reads the manager's favorites, repeat
 * mode and current track. It then registers the player view and an anonymous progress callback
 * with the manager, whose start, change and delete events refresh the adapter, the player panel
 * and the empty state. Row taps, header buttons and player controls are forwarded to the manager,
 * and both teardown hooks unregister the two listeners.
 */
package com.app.live.livemusic;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;
import com.app.user.fra.BaseFra;
import com.app.util.PostALGDataUtil;
import com.app.util.configManager.LVConfigManager;
import com.app.view.LowMemImageView;

import app.context.AppState;
import app.net.callback.DensityUtil;
import app.live.config.ToastUtils;
import app.chatroom.DebugLog;

import java.util.ArrayList;

public class LiveMusicListFragment extends BaseFra implements View.OnClickListener, MusicPlayerView.PlayViewClickCallBack {

    private RecyclerView mMusicRecyclerView = null;

    private LiveMusicRecyAdapter liveMusicRecyAdapter;

    private LowMemImageView mBackImg;
    private LowMemImageView mAddImg;
    private TextView mAddBigTv;

    private FrameLayout mLocalFra;
    private ViewGroup mMusicListFra;

    private TextView mMusicListNum;

    private TextView mMusicRepeat;

    private MusicPlayerView musicPlayerView;

    private LiveMusicManager liveMusicManager;

    /**
     * Remote image for the empty state, used only outside ToB mode and passed together with a
     * bundled fallback drawable; ToB mode shows a local drawable instead.
     */
    private static final String TIP_EMPTY_URL = "https://storage.example/cloudres/android/live_music_empty.png";

    private LowMemImageView mEmptyImg;

    /**
     * Keeps the list and the player panel in step with the manager's playback state. It is
     * registered last in initView and removed in both teardown hooks. Progress ticks are ignored
     * here because the player view is registered for them on its own.
     */
    public LiveMusicManager.MusicProgressChangeCallBack musicProgressChangeCallBack = new LiveMusicManager.MusicProgressChangeCallBack() {
        @Override
        public void onProgressChanged(long progress) {

        }

        @Override
        public void onStartMusic(MusicBean bean) {
            if (liveMusicRecyAdapter != null) {
                liveMusicRecyAdapter.notifyDataSetChanged();
            }

            // A null bean means playback stopped, so the panel is hidden and the list's bottom
            // margin returns to 0. Otherwise the panel loads the track and shows the manager's
            // volume, and the list gets the 123dp bottom margin.
            if (bean != null) {//start music
                musicPlayerView.loadMusic(bean);
                musicPlayerView.setVisibility(View.VISIBLE);
                setRecyViewHeight(true);
                musicPlayerView.setMusicVolume(liveMusicManager.getMusicVolume());
            } else {//dismiss music
                musicPlayerView.setVisibility(View.GONE);
                setRecyViewHeight(false);
            }
        }

        @Override
        public void onMusicChanged(MusicBean bean) {
            if (liveMusicRecyAdapter != null) {
                liveMusicRecyAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onDeleteMusic(MusicBean bean) {
            liveMusicRecyAdapter.notifyDataSetChanged();
            // Re-evaluates the empty state, so deleting the last song hides the list and the
            // player panel.
            refreshListView();
        }
    };

    private LiveMusicLocalMusicListFragment liveMusicLocalMusicListFragment;

    /**
     * Takes no arguments. The caller must still call setLiveMusicManager before the view is
     * created, because initView dereferences the manager without checking it.
     */
    public static LiveMusicListFragment newInstance() {
        LiveMusicListFragment fragment = new LiveMusicListFragment();
        LiveMusicManager.log("LiveMusicListFragment --> newInstance");
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mRootView comes from BaseFra, and initView looks up every child view through it, so it
        // must be assigned first.
        mRootView = inflater.inflate(R.layout.fra_live_music_list, container, false);
        initView();
        return mRootView;
    }

    private void initView() {
        // Tapping empty space on the root or on the list closes the player's volume popup; the
        // other click handlers here do the same before their own work.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (musicPlayerView != null) {
                    musicPlayerView.showOrHideVolumeView(false);
                }
            }
        });
        mBackImg = mRootView.findViewById(R.id.livemusic_back_img);
        mAddImg = mRootView.findViewById(R.id.livemusic_add_img);
        mAddBigTv = mRootView.findViewById(R.id.livemusic_add_music_tv);
        mLocalFra = mRootView.findViewById(R.id.local_fra_layout);
        mMusicListFra = mRootView.findViewById(R.id.musiclist_layout);
        mMusicListNum = mRootView.findViewById(R.id.totle_num_tv);
        mMusicRepeat = mRootView.findViewById(R.id.play_mode_tv);

        musicPlayerView = mRootView.findViewById(R.id.music_player);
        mEmptyImg = mRootView.findViewById(R.id.empty_img);
        if (LVConfigManager.configEnable.isToB) {
            mEmptyImg.displayImage(R.drawable.empty_music_tob);
        } else {
            mEmptyImg.displayImage(TIP_EMPTY_URL, R.drawable.icon_autoreply_input_face_normal);
        }

        musicPlayerView.setVisibility(View.GONE);

        mMusicRecyclerView = mRootView.findViewById(R.id.localmusic_recyclerview);
        mMusicRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mMusicRecyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (musicPlayerView != null) {
                    musicPlayerView.showOrHideVolumeView(false);
                }
            }
        });

        setRecyViewHeight(false);

        liveMusicRecyAdapter = new LiveMusicRecyAdapter(getContext(), new LiveMusicRecyAdapter.LiveMusicCallBack() {

            @Override
            public void onClickButton(MusicBean musicBean) {
                PostALGDataUtil.postLmFunction(1639);
                LiveMusicManager.log("LiveMusicListFragment --> onClickButton start");
                if (liveMusicManager != null) {
                    // The row button only starts playback when nothing is loaded or the row's id
                    // differs from the current track, so pressing it on the playing song does
                    // nothing; a row tap in onClickItem always calls startPlayMusic.
                    if (liveMusicManager.getCurPlayBean() == null || liveMusicManager.getCurPlayBean().getId() != musicBean.getId()) {
                        startPlayMusic(musicBean);
                    }
                }
            }

            @Override
            public void onClickItem(MusicBean musicBean) {
                startPlayMusic(musicBean);
            }

            @Override
            public void onDeleteMusic(MusicBean musicBean) {
                // A null bean is ignored. This handler only asks the manager to delete; the
                // adapter and empty-state refresh happen in
                // musicProgressChangeCallBack.onDeleteMusic.
                if (musicBean == null) {
                    return;
                }
                LiveMusicManager.log("LiveMusicListFragment --> onDeleteMusic musicBean: " + musicBean.getDataPath());
                if (musicPlayerView != null) {
                    musicPlayerView.showOrHideVolumeView(false);
                }
                if (liveMusicManager != null) {
                    liveMusicManager.deleteFavoriteMusic(musicBean);
                }
            }
        });

        mMusicRecyclerView.setAdapter(liveMusicRecyAdapter);

        liveMusicRecyAdapter.setData(liveMusicManager.getFavoriteMusicLists());

        mBackImg.setOnClickListener(this);
        mAddImg.setOnClickListener(this);
        mAddBigTv.setOnClickListener(this);

        mMusicRepeat.setOnClickListener(this);

        // The player view gets progress events directly. Each registration here is paired with a
        // removal in onDestroyView.
        liveMusicManager.addMusicProgressChangeCallBack(musicPlayerView);
        musicPlayerView.setPlayViewClickCallBack(this);

        refreshListView();

        // Passing the stored mode through repeatBtChange writes the same value back to the manager
        // and draws the matching label and icon.
        repeatBtChange(liveMusicManager.getRepeatMode());

        if (liveMusicManager.getCurPlayBean() != null) {//如果有音乐在播放 显示播放器
            musicPlayerView.setVisibility(View.VISIBLE);
            musicPlayerView.loadMusic(liveMusicManager.getCurPlayBean());

            musicPlayerView.setMusicVolume(liveMusicManager.getMusicVolume());
            setRecyViewHeight(true);
        }


        liveMusicManager.addMusicProgressChangeCallBack(musicProgressChangeCallBack);
    }

    private void startPlayMusic(MusicBean musicBean) {
        if (musicPlayerView != null) {
            musicPlayerView.showOrHideVolumeView(false);
        }
        // The only result handled is -20, which shows the live_music_deleted toast; any other
        // return value is ignored here.
        int ret = liveMusicManager.startPlay(musicBean);
        if (ret == -20) {
            ToastUtils.showToastFromRes(AppState.getAppContext(), R.string.live_music_deleted, 0);
        }

    }

    private void setRecyViewHeight(boolean hasMusic) {
        // Fresh MATCH_PARENT params are built on every call, so margins from the layout file are
        // replaced. The top margin is always 70dp, and the bottom margin is 123dp when hasMusic is
        // true and 0 otherwise.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.bottomMargin = hasMusic ? DensityUtil.dpToPx(123.0f) : 0;
        params.topMargin = DensityUtil.dpToPx(70.0f);
        mMusicListFra.setLayoutParams(params);
    }

    private void refreshListView() {
        // A null list and an empty list are handled the same way. For example, with 5 favorites
        // the list, the small add icon and a count text formatted with 5 are shown. With none, the
        // big add text and the empty image appear, and the player panel is hidden.
        if (liveMusicManager.getFavoriteMusicLists() != null && liveMusicManager.getFavoriteMusicLists().size() > 0) {
            mAddBigTv.setVisibility(View.GONE);
            mMusicListFra.setVisibility(View.VISIBLE);
            mMusicListNum.setText(getString(R.string.live_music_fra_total_num, liveMusicManager.getFavoriteMusicLists().size()));
            mAddImg.setVisibility(View.VISIBLE);
            mEmptyImg.setVisibility(View.GONE);
        } else {
            mAddBigTv.setVisibility(View.VISIBLE);
            mAddImg.setVisibility(View.GONE);
            mMusicListFra.setVisibility(View.GONE);
            musicPlayerView.setVisibility(View.GONE);
            mEmptyImg.setVisibility(View.VISIBLE);
            setRecyViewHeight(false);
        }
    }

    private void switchToLocalFra() {

        // Returns early when the host activity is gone or the fragment is detached, because
        // getChildFragmentManager needs an attached fragment.
        if (!isActivityAlive() || !isAdded()) {
            return;
        }

        // The child starts from the current favorites. On success it hands back a full replacement
        // list, which is stored before the child is closed.
        liveMusicLocalMusicListFragment = LiveMusicLocalMusicListFragment.newInstance(liveMusicManager.getFavoriteMusicLists(), new LiveMusicLocalMusicListFragment.LocalMusicSelectCallBack() {
            @Override
            public void onLocalMusicSelectSuccess(ArrayList<MusicBean> musicBeans) {
                refreshMusicList(musicBeans);
                hideLocalFra();
            }
        });

        // commitAllowingStateLoss lets the swap happen even after the state has been saved, at the
        // cost of the transaction not being restored.
        getChildFragmentManager().beginTransaction().replace(R.id.local_fra_layout, liveMusicLocalMusicListFragment).commitAllowingStateLoss();

        mLocalFra.setVisibility(View.VISIBLE);

    }

    /**
     * The host calls this on back press. While the local-music child is open, the press is handed
     * to it and consumed; otherwise returning false lets the host handle it.
     */
    public boolean onBackKeyPressed() {
        DebugLog.log("on back key pressed");
        if (liveMusicLocalMusicListFragment != null) {
            liveMusicLocalMusicListFragment.onBack();
            return true;
        } else {
            return false;
        }
    }

    private void hideLocalFra() {
        if (!isActivityAlive() || !isAdded()) {
            return;
        }

        if (liveMusicLocalMusicListFragment == null) {
            return;
        }

        if (musicPlayerView != null) {
            musicPlayerView.showOrHideVolumeView(false);
        }

        getChildFragmentManager().beginTransaction().remove(liveMusicLocalMusicListFragment).commitAllowingStateLoss();

        mLocalFra.setVisibility(View.GONE);
        // Clearing the reference makes onBackKeyPressed return false again, and switchToLocalFra
        // builds a new child the next time it runs.
        liveMusicLocalMusicListFragment = null;
    }

    private void refreshMusicList(ArrayList<MusicBean> musicBeans) {
        // The manager receives the new list, and the adapter is then fed whatever the manager
        // returns, so both read from one source.
        liveMusicManager.setFavoriteMusicLists(musicBeans);
        liveMusicRecyAdapter.setData(liveMusicManager.getFavoriteMusicLists());
        liveMusicRecyAdapter.notifyDataSetChanged();

        refreshListView();
    }

    @Override
    public void onClick(View view) {
        if (musicPlayerView != null) {
            musicPlayerView.showOrHideVolumeView(false);
        }
        if (view == mAddImg || view == mAddBigTv) {
            switchToLocalFra();
        } else if (view == mBackImg) {
            if (onMusicFraStateCallBack != null) {
                onMusicFraStateCallBack.dismiss();
            }
        } else if (mMusicRepeat == view) {
            // Cycles 1 → 2 → 3 → 1. From mode 3 the sum is 4, which wraps to 1, and repeatBtChange
            // then stores the new mode in the manager.
            int mode = liveMusicManager.getRepeatMode() + 1;
            if (mode == 4) {
                mode = 1;
            }
            repeatBtChange(mode);
        }

    }

    private void repeatBtChange(int mode) {
        if (liveMusicManager == null) {
            return;
        }
        Drawable drawable;
        // Modes 1, 2 and 3 map to the single, loop and random labels and icons; any other value
        // changes nothing. Each icon gets explicit 13-size bounds because setCompoundDrawables
        // draws with the bounds already set on the drawable.
        switch (mode) {
            case 1:
                liveMusicManager.setRepeatMode(1);
                mMusicRepeat.setText(R.string.live_music_fra_repeat_single);
                drawable = AppState.getApplication().getResources().getDrawable(R.drawable.live_music_repaet_single);
                int width = DensityUtil.sizeToPx(13.0f);
                drawable.setBounds(0, 0, width, width);
                mMusicRepeat.setCompoundDrawables(drawable, null, null, null);
                mMusicRepeat.setCompoundDrawablePadding(2);
                break;
            case 2:
                liveMusicManager.setRepeatMode(2);
                mMusicRepeat.setText(R.string.live_music_fra_repeat_loop);
                drawable = AppState.getApplication().getResources().getDrawable(R.drawable.live_music_repaet_loop);
                width = DensityUtil.sizeToPx(13.0f);
                drawable.setBounds(0, 0, width, width);
                mMusicRepeat.setCompoundDrawables(drawable, null, null, null);
                mMusicRepeat.setCompoundDrawablePadding(2);
                break;
            case 3:
                liveMusicManager.setRepeatMode(3);
                mMusicRepeat.setText(R.string.live_music_fra_repeat_random);
                drawable = AppState.getApplication().getResources().getDrawable(R.drawable.live_music_repaet_random);
                width = DensityUtil.sizeToPx(13.0f);
                drawable.setBounds(0, 0, width, width);
                mMusicRepeat.setCompoundDrawables(drawable, null, null, null);
                mMusicRepeat.setCompoundDrawablePadding(2);
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both listeners reference this fragment's views, so they are removed as soon as the view
        // goes away.
        liveMusicManager.removeMusicProgressChageCallBack(musicPlayerView);
        liveMusicManager.removeMusicProgressChageCallBack(musicProgressChangeCallBack);
    }

    @Override
    public void onDestroy() {
        // The listeners are removed a second time here, then the manager is dropped. After that,
        // the null checks in repeatBtChange and in the player callbacks below turn them into
        // no-ops.
        super.onDestroy();
        liveMusicManager.removeMusicProgressChageCallBack(musicPlayerView);
        liveMusicManager.removeMusicProgressChageCallBack(musicProgressChangeCallBack);
        liveMusicManager = null;
    }

    public void setLiveMusicManager(LiveMusicManager liveMusicManager) {
        this.liveMusicManager = liveMusicManager;
    }

    @Override
    public void startMusic() {
        if (liveMusicManager != null) {
            liveMusicManager.resumePushLiveMusic();
        }
    }

    @Override
    public void pauseMusic() {
        if (liveMusicManager != null) {
            liveMusicManager.pauseMusic();
        }
    }


    @Override
    public void onMusicVolumeChange(int volume) {
        if (liveMusicManager != null) {
            liveMusicManager.setMusicVolume(volume);
        }
    }

    @Override
    public void onProgressChange(long progress) {
        if (liveMusicManager != null) {
            liveMusicManager.onProgressChange(progress);
        }
    }


    /**
     * Lets the host close this screen. Only the back image calls dismiss, and nothing happens if
     * no callback has been set.
     */
    public interface OnMusicFraStateCallBack {
        void dismiss();
    }

    private LiveMusicListFragment.OnMusicFraStateCallBack onMusicFraStateCallBack;

    public void setOnMusicFraStateCallBack(LiveMusicListFragment.OnMusicFraStateCallBack onMusicFraStateCallBack) {
        this.onMusicFraStateCallBack = onMusicFraStateCallBack;
    }
}
