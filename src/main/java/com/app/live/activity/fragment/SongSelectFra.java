/*
 * Shows a paged list of background songs for a recorder or video-editor host and applies the
 * chosen song. The MusicInfo in the arguments sets the mode. Select mode inflates a back bar; any
 * other mode inflates a volume bar that splits level between the song and the video's own sound.
 * Call order matters: onCreate reads the arguments, onCreateView inflates the stubs and runs
 * initView, then onViewCreated builds the presenter and adapter in initData. BgmPresenter reports
 * item events through the listener methods, and processMusicClip hands the processed clip to
 * whichever host activity holds this fragment.
 */
package com.app.live.activity.fragment;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.context.AppState;
import app.live.config.ToastUtils;
import com.app.imageloader.AsyncCircleImageView;
import com.app.live.activity.ShortVideoRecorderActivity;
import com.app.live.activity.VideoEditActivity;
import com.app.live.uicommon.R;
import app.bgm.BgmPresenter;
import app.resource.model.ResourceItem;
import com.app.shortvideo.view.adapter.SongAdapter;
import com.app.shortvideo.view.ui.MusicEditBar;
import com.app.shortvideo.view.ui.SoundSeekBar;
import app.user.session.UserSession;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralviria.recordlib.service.util.ClickBlocker;
import com.ralviria.recordlib.service.util.MediaEditHelper;

import java.io.File;

public class SongSelectFra extends EditBaseFra implements BgmPresenter.BgmListener, View.OnClickListener {
    /**
     * Values for mode, which is copied from MusicInfo.type in onCreate; mode stays -1 when there
     * are no arguments, and -1 is handled like any non-select mode.
     */
    public static final int TYPE_SELECT = 1;
    public static final int TYPE_TRIM = 2;
    public View rootView;
    public PullToRefreshListView listView;
    public BgmPresenter editor;

    public SongAdapter adapter;
    public int mode = -1;
    public AsyncCircleImageView coverImage;
    public ImageView recordingIcon;
    public TextView musicNameText;
    public MusicEditBar editBar;
    /**
     * Last song level set from the volume bar as a fraction of the bar's max; set to 1 when the
     * info is muted.
     */
    public float bgmVolume = 0.5f;
    public MusicInfo musicInfo;
    /**
     * When true, the next initView in a non-select mode applies musicInfo to the video once and
     * then clears the flag.
     */
    public boolean pendingApply;

    /**
     * True while a list request is running; pull-up loading is refused while it is set, and
     * LoadResultTask clears it when the result arrives.
     */
    public boolean loading;

    /**
     * Set while a song preview is playing in trim mode for a non-muted info. While it is set, bar
     * moves drive the preview player and leave the saved levels alone, and a second prepare does
     * not save the levels again.
     */
    public boolean volumeDucked = false;

    /**
     * This and savedOriginalVolume hold the song and original-sound levels to restore when a
     * preview stops or to hand to the video, kept apart from the live levels that a preview
     * lowers.
     */
    public float savedBgmVolume = 0.5f;

    public float savedOriginalVolume = 1.0f;

    @Override
    public void onItemAdded(ResourceItem item) {
    }

    @Override
    public void onItemRemoved(ResourceItem item) {
        processMusicClip(item);
    }

    @Override
    public void onItemChanged(ResourceItem item) {
        // Any change event is shown as a load failure. The isAdded check covers a post that runs
        // after the fragment was detached, where getString would throw.
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    hideLoading();
                    ToastUtils.showToastFromText(act, getString(R.string.data_load_error), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Song choice passed between a host activity and this fragment through the arguments Bundle.
     * type doubles as the fragment mode, and muted or hasBgm both mean a song is set for cover,
     * bar and volume setup.
     */
    public static class MusicInfo implements Parcelable {
        public String coverUrl = "";
        public String name = "";
        public int offset = 0;
        public int type = -1;
        public boolean muted = false;
        public boolean hasBgm = false;
        public String localPath = "";

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Fields are written in the same order the Parcel constructor reads them; reordering one
         * side without the other shifts every later field.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(coverUrl);
            dest.writeString(name);
            dest.writeInt(offset);
            dest.writeInt(type);
            dest.writeInt(muted ? 1 : 0);
            dest.writeInt(hasBgm ? 1 : 0);
            dest.writeString(localPath);
        }

        /**
         * Used by the Parcelable machinery to rebuild MusicInfo from the arguments Bundle in
         * onCreate.
         */
        public static final Parcelable.Creator<MusicInfo> CREATOR = new Parcelable.Creator<MusicInfo>() {

            @Override
            public MusicInfo createFromParcel(Parcel source) {
                return new MusicInfo(source);
            }

            @Override
            public MusicInfo[] newArray(int size) {
                return new MusicInfo[size];
            }

        };

        public MusicInfo(Parcel in) {
            coverUrl = in.readString();
            name = in.readString();
            offset = in.readInt();
            type = in.readInt();
            muted = in.readByte() != 0;
            hasBgm = in.readByte() != 0;
            localPath = in.readString();
        }

        /**
         * Keeps the field defaults: empty strings, offset 0, type -1, and neither muted nor with a
         * song.
         */
        public MusicInfo() {

        }
    }

    /**
     * Needs the cover, name and icon views that initView finds last, so it only runs at the end of
     * initView. Muted or hasBgm loads the cover with the recording default image and shows the
     * icon; otherwise it uses the no-music default and hides the icon. An empty name is replaced
     * by the no-music text, a hyphen and the current account's nickname.
     */
    public final void refreshMusicDisplay() {
        if (musicInfo.muted || musicInfo.hasBgm) {
            coverImage.loadImageWithDefault(musicInfo.coverUrl, false, R.drawable.live_shootvideo_recording_music_cover_default);
            recordingIcon.setVisibility(View.VISIBLE);
        } else {
            coverImage.loadImageWithDefault(musicInfo.coverUrl, false, R.drawable.live_shootvideo_music_default_ico);
            recordingIcon.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(musicInfo.name)) {
            musicNameText.setText(act.getResources().getText(R.string.short_video_edit_no_music) + "-" + UserSession.getInstance().getCurrentAccount().nickname);
        } else {
            musicNameText.setText(musicInfo.name);
        }

        // Spins the cover about its own centre, one turn per 2000 ms, without end.
        RotateAnimation animation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        animation.setDuration(2000);//设置动画持续时间
        animation.setFillAfter(true);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        coverImage.startAnimation(animation);
    }

    /**
     * Sets loading before the request so a pull-up during it is refused. reset travels through
     * LoadResultCallback to LoadResultTask, which decides padding from it.
     */
    public final void loadSongs(boolean reset) {
        loading = true;
        editor.requestBgmList(0, new LoadResultCallback(this, reset));
    }

    /**
     * Does nothing until initData has created or obtained the presenter.
     */
    public void stopEditor() {
        if (editor != null) {
            editor.release();
        }
    }

    /**
     * Acts only inside VideoEditActivity. With a song set, it passes musicInfo with the saved song
     * level and restores the saved original level. With no song, the video's own sound returns to
     * full and the activity's music is reset.
     */
    public final void applyMusicToVideo() {
        if (act instanceof VideoEditActivity) {
            VideoEditActivity videoEditActivity = (VideoEditActivity) act;

            if (musicInfo.muted || musicInfo.hasBgm) {
                videoEditActivity.onMusicSelected(musicInfo, savedBgmVolume);
                getMediaEditHelper().setOriginalVolume(savedOriginalVolume);
            } else {
                getMediaEditHelper().setOriginalVolume(1.0f);
                videoEditActivity.resetMusicToDefault();
            }
        }
    }

    /**
     * Even on success, the file at item.path must exist and be non-empty; otherwise the same
     * failure toast as onError is shown. UI steps are posted to the handler. The musicInfo updates
     * and the calls addMusicFromLocal, onBgmSelected and dismissTopFragment run directly in the
     * callback.
     */
    public final void processMusicClip(final ResourceItem item) {
        editor.applyBgm(item, new BgmPresenter.ProcessCallback() {
            @Override
            public void onSuccess() {
                File file = new File(item.path);
                if(file.exists() && file.length() > 0L) {
                    mBaseHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            adapter.stopPlayback();
                        }
                    });
                    // musicInfo is filled from the adapter's current selection before the host is
                    // told, so the posted runnables hand over the new values; offset stores the
                    // selected song's id.
                    musicInfo.coverUrl = adapter.getSelectedSongPath();
                    musicInfo.name = adapter.getNowPlayingTitle();
                    musicInfo.offset = adapter.getSelectedSongId();
                    musicInfo.hasBgm = true;
                    if (null != act && act instanceof VideoEditActivity) {
                        final VideoEditActivity videoEditActivity = (VideoEditActivity) act;
                        videoEditActivity.addMusicFromLocal(item);
                        mBaseHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The level is the bar's progress over its max, read when the
                                // runnable runs; for example, progress 30 with a max of 100 gives
                                // 0.3.
                                float volume = (float) editBar.getSeekBar().getProgress() / editBar.getMax();
                                videoEditActivity.onMusicSelected(musicInfo, volume);
                                videoEditActivity.hideFragment();
                            }
                        });
                    } else if (null != act && act instanceof ShortVideoRecorderActivity) {
                        final ShortVideoRecorderActivity videoRecorderActivity = (ShortVideoRecorderActivity) act;
                        videoRecorderActivity.getShortVidFragment().onBgmSelected(true, item);
                        mBaseHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                videoRecorderActivity.applyMusicInfo(musicInfo);
                            }
                        });
                        videoRecorderActivity.dismissTopFragment(false);
                    }
                }else{
                    mBaseHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            // The posted failure may run after the user has left, so it returns
                            // without toasting when the activity is gone.
                            if(!isActivityAlive()){
                                return;
                            }
                            ToastUtils.showToastFromText(act, getString(R.string.short_video_tailor_fail), Toast.LENGTH_SHORT);
                            hideLoading();
                        }
                    });
                }
            }

            @Override
            public void onError(String errorMsg) {
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToastFromText(act, act.getString(R.string.short_video_tailor_fail), Toast.LENGTH_SHORT);
                        hideLoading();
                    }
                });
            }
        });
    }

    /**
     * After the base class, host-specific work is posted. In the editor, the song is applied to
     * the video, the adapter is destroyed and the fragment is hidden. In the recorder, the adapter
     * is destroyed and musicInfo is handed over.
     */
    @Override
    public void onEditStart() {
        super.onEditStart();
        if (act != null) {
            mBaseHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (act instanceof VideoEditActivity) {
                        VideoEditActivity videoEditActivity = (VideoEditActivity) act;
                        applyMusicToVideo();
                        adapter.destroy();
                        videoEditActivity.hideFragment();
                    } else if (act instanceof ShortVideoRecorderActivity) {
                        ShortVideoRecorderActivity videoRecorderActivity = (ShortVideoRecorderActivity) act;
                        adapter.destroy();
                        videoRecorderActivity.applyMusicInfo(musicInfo);
                    }
                }
            });
        }
    }

    /**
     * Set before the views are built so that initView applies the music once in a non-select mode.
     */
    public void setPendingApply(boolean pendingApply) {
        this.pendingApply = pendingApply;
    }

    /**
     * Writes into the existing arguments so a recreated fragment reads the new info in onCreate;
     * with no arguments set, nothing is stored.
     */
    public void updateArguments(MusicInfo musicInfo) {
        if (getArguments() != null) {
            getArguments().putParcelable("param_music_info", musicInfo);
        }
    }

    /**
     * Reruns initView against the already inflated rootView for the new info; initData is not
     * rerun, so the adapter is not rebuilt.
     */
    public void applyMusicInfo(MusicInfo info) {
        updateArguments(info);
        musicInfo = info;
        initView();
    }

    /**
     * Reuses the base class's edit controller when there is one; otherwise it builds a presenter
     * on the application context. It must run after initView because it sets the adapter and
     * refresh listener on listView. A first load with reset starts only when the presenter holds
     * no songs, so a reused presenter's list appears without a new request.
     */
    public final void initData() {
        editor = getEditController();
        if (editor == null) {
            editor = new BgmPresenter(getActivity(), new MediaEditHelper(AppState.getApplication()));
        }
        adapter = new SongAdapter(act, mBaseHandler, editor, this, musicInfo);

        adapter.setCallback(new SongAdapter.PlaybackListener() {
            @Override
            public void onPlayerPrepared(SongAdapter.ViewHolder holder, SongAdapter.PlayerState player) {
                if (mode != TYPE_SELECT) {
                    if (null != getMp4InputProcessor()) {
                        getMp4InputProcessor().seek(0, Integer.MAX_VALUE, true);
                    }
                    if (adapter.getMediaPlayer() != null) {
                        if (musicInfo.muted) {
                            adapter.getMediaPlayer().setVolume(1, 1);
                        } else {
                            adapter.getMediaPlayer().setVolume(0.5f, 0.5f);
                        }
                    }
                }
                if (mode == TYPE_TRIM) {
                    int max = editBar.getMax();
                    if (musicInfo.muted) {
                        getMediaEditHelper().setOriginalVolume(0);
                        editBar.setEnabled(false);
                    } else {
                        editBar.setEnabled(true);
                        editBar.setData(max / 2);
                        if (musicInfo.hasBgm && !volumeDucked) {
                            savedBgmVolume = getMediaEditHelper().getBgmVolume();
                            savedOriginalVolume = getMediaEditHelper().getOriginalVolume();
                            getMediaEditHelper().setBgmVolume(0);
                        }
                        getMediaEditHelper().setOriginalVolume(0.5f);
                        volumeDucked = true;
                    }
                }
            }

            @Override
            public void onPlayStopped(SongAdapter.ViewHolder holder) {
                if (mode == TYPE_TRIM) {
                    if (musicInfo.muted) {
                        getMediaEditHelper().setOriginalVolume(1);
                        editBar.setEnabled(false);
                    } else {
                        int max = editBar.getMax();
                        if (musicInfo.hasBgm) {
                            int progress = (int) (savedBgmVolume * max);
                            editBar.setData(progress);
                            getMediaEditHelper().setBgmVolume(savedBgmVolume);
                            getMediaEditHelper().setOriginalVolume(savedOriginalVolume);
                            editBar.setEnabled(true);
                        } else {
                            editBar.setData(0);
                            editBar.setEnabled(false);
                            getMediaEditHelper().setOriginalVolume(1.0f);
                        }
                    }
                    volumeDucked = false;
                }
            }

            @Override
            public void onHolderChanged(SongAdapter.ViewHolder oldOne, SongAdapter.ViewHolder newOne) {
            }
        });

        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            // Refuses when ResourceItem.instanceCount is 0 or a request is running, showing a
            // no-data toast in a post. Otherwise it loads more without reset, so LoadResultTask
            // adds no blank top item.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (ResourceItem.instanceCount == 0 || loading) {
                    mBaseHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.w();
                            ToastUtils.showToastFromRes(getContext(), R.string.no_data, Toast.LENGTH_SHORT);
                        }
                    });
                } else {
                    loadSongs(false);
                }
            }
        });

        if (editor.getBgmList().size() == 0) {
            showLoading();
            loadSongs(true);
        }
        // Starts unducked so the first prepared preview in trim mode saves the current levels.
        volumeDucked = false;
    }

    /**
     * Runs from onCreateView after the mode's ViewStub is inflated, and again from applyMusicInfo.
     * Select mode only wires the back controls. Other modes wire the blank area and the volume
     * bar, set the bar from musicInfo and fill the cover views.
     */
    public final void initView() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.list_bgm);
        listView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);

        rootView.findViewById(R.id.bgm_local_music).setOnClickListener(this);

        if (mode == TYPE_SELECT) {
            rootView.findViewById(R.id.back_layout).setOnClickListener(this);
            rootView.findViewById(R.id.img_back).setOnClickListener(this);
        } else {
            rootView.findViewById(R.id.blank_space).setOnClickListener(this);
            editBar = (MusicEditBar) rootView.findViewById(R.id.music_record_seekbar);
            editBar.setOnSeekBarChangeListener(new SoundSeekBar.OnSoundProgressListener() {
                @Override
                public void onProgressCommitted(int progress) {
                    // Progress becomes a song level of progress over max, and the original sound
                    // always gets the rest; for example, 30 of 100 gives 0.3 and 0.7. Song and
                    // saved levels change only for an applied song with no preview ducking; during
                    // a preview the bar sets the preview player's volume instead.
                    float musicVolume = (float) progress / editBar.getMax();

                    if (musicInfo.hasBgm && !volumeDucked) {
                        getMediaEditHelper().setBgmVolume(musicVolume);
                        savedBgmVolume = musicVolume;
                        savedOriginalVolume = 1.0f - musicVolume;
                    }

                    getMediaEditHelper().setOriginalVolume(1.0f - musicVolume);
                    if (volumeDucked && adapter.getMediaPlayer() != null) {
                        adapter.getMediaPlayer().setVolume(musicVolume, musicVolume);
                    }
                    bgmVolume = musicVolume;
                }
            });
            int max = editBar.getMax();

            // Runs before the levels are read below, so for an applied song the bar shows the
            // levels the apply has just set.
            if (pendingApply) {
                applyMusicToVideo();
                pendingApply = false;
            }

            // Muted fills and disables the bar with the song level at 1. An applied song shows its
            // current level, so 0.5 with max 100 gives 50. No song empties and disables the bar
            // with the original sound at full.
            if (musicInfo.muted) {
                editBar.setData(max);
                editBar.setEnabled(false);
                bgmVolume = 1.0f;
                savedBgmVolume = 1.0f;
            } else if (musicInfo.hasBgm) {
                bgmVolume = getMediaEditHelper().getBgmVolume();
                savedBgmVolume = bgmVolume;
                savedOriginalVolume = getMediaEditHelper().getOriginalVolume();
                int progress = (int) (bgmVolume * editBar.getMax());
                editBar.setData(progress);
                editBar.setEnabled(true);
            } else {
                editBar.setData(0);
                editBar.setEnabled(false);
                editBar.requestLayout();
                savedOriginalVolume = 1.0f;
            }

            coverImage = (AsyncCircleImageView) rootView.findViewById(R.id.music_record_iv);
            musicNameText = (TextView) rootView.findViewById(R.id.music_record_tv);
            recordingIcon = (ImageView) rootView.findViewById(R.id.music_circle);
            refreshMusicDisplay();
        }
    }

    @Override
    public void onItemSelected(final ResourceItem item) {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                showLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (ClickBlocker.shouldBlock()) {
            return;
        }
        int id = v.getId();

        if (id == R.id.bgm_local_music) {
            if (act instanceof ShortVideoRecorderActivity) {
                ((ShortVideoRecorderActivity) act).showLocalMusicFragment();
            } else if (act instanceof VideoEditActivity) {
                ((VideoEditActivity) act).showLocalMusic();
            }
            adapter.reset();
            adapter.reportBgmEvent(4, "0");
        } else if (id == R.id.ll_no_music) {
            // Resets musicInfo to the no-song state, naming it with the same no-music text and
            // nickname as refreshMusicDisplay. Only a recorder host is told and the screen closed
            // here.
            musicInfo.coverUrl = "";
            musicInfo.name = getResources().getString(R.string.short_video_edit_no_music) + "-" + UserSession.getInstance().getCurrentAccount().nickname;
            musicInfo.offset = 0;
            musicInfo.muted = false;
            musicInfo.hasBgm = false;
            if (act instanceof ShortVideoRecorderActivity) {
                ((ShortVideoRecorderActivity) act).getShortVidFragment().onBgmSelected(false, null);
                act.onBackPressed();
            }
        } else if (id == R.id.blank_space || id == R.id.back_layout || id == R.id.img_back) {
            act.onBackPressed();
            adapter.reportBgmEvent(3, "0");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            // Expects the arguments set by newInstance; mode is taken from the passed info's type,
            // and without arguments musicInfo stays null.
            musicInfo = getArguments().getParcelable("param_music_info");
            mode = musicInfo.type;
        }
        hasChanges = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The stub for the mode is inflated before initView so the views it looks up exist: the
        // back bar in select mode, or the bar with cover and name views in other modes.
        rootView = inflater.inflate(R.layout.fra_short_vid_bgm, null);

        if (mode == TYPE_SELECT) {
            ((ViewStub) rootView.findViewById(R.id.bgm_back)).inflate();
        } else {
            ((ViewStub) rootView.findViewById(R.id.bgm_seekbar)).inflate();
        }
        initView();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The adapter comes from initData, which runs in onViewCreated before the first resume, so
        // preview playback pauses and resumes with the fragment.
        adapter.pausePlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.resumePlayback();
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    /**
     * Stores the song under the key that onCreate and updateArguments use; selectedSong.type
     * becomes the fragment's mode.
     */
    public static SongSelectFra newInstance(MusicInfo selectedSong) {
        SongSelectFra songSelectFra = new SongSelectFra();
        Bundle bundle = new Bundle();
        bundle.putParcelable("param_music_info", selectedSong);
        songSelectFra.setArguments(bundle);
        return songSelectFra;
    }
}
