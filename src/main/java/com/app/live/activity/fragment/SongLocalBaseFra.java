/*
 * Lists audio from the device media store, previews a chosen song with a trim bar, and hands the
 * picked track to the host activity. adapterListener builds the trim bar and its refresh timer
 * when the adapter's preview player is prepared, and tears them down when playback stops.
 * playerListener, a SongSelectListener, reads tailorSeekBar and the adapter's player to cut the
 * clip, then calls back through the static helpers. applyMusic fills musicInfo and passes it to
 * either VideoEditActivity or ShortVideoRecorderActivity, while backupVolumes in onCreate and
 * restoreVolumes save and reset a VideoEditActivity host's volumes.
 */
package com.app.live.activity.fragment;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.live.config.ToastUtils;
import app.bgm.BgmPresenter;
import app.resource.model.ResourceItem;

import com.app.live.activity.ShortVideoRecorderActivity;
import com.app.live.activity.VideoEditActivity;
import com.app.live.uicommon.R;
import com.app.shortvideo.view.adapter.SongAdapter;
import com.app.shortvideo.view.ui.TailorBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.Timer;

public class SongLocalBaseFra extends EditBaseFra {
    /**
     * Replaced each time a preview is prepared; SongSelectListener reads its progress as the trim
     * start.
     */
    public SeekBar tailorSeekBar;
    public BgmPresenter musicPlayer;
    public Timer previewTimer;
    public List<ResourceItem> musicList;
    public SongAdapter adapter;
    public PullToRefreshListView musicListView;
    public View musicListContainer;

    public SongSelectFra.MusicInfo musicInfo;

    /**
     * Defaults that restoreVolumes writes back when backupVolumes saved nothing.
     */
    public float savedBgmVolume = 0.5f;
    public float savedOriginalVolume = 1.0f;

    public SongAdapter.PlaybackListener adapterListener = new SongAdapter.PlaybackListener() {

        @Override
        public void onPlayerPrepared(final SongAdapter.ViewHolder holder, final SongAdapter.PlayerState player) {
            // For type 1 the video is neither restarted nor given a new preview volume. Otherwise
            // the video restarts from 0, and the preview plays at full volume when musicInfo is
            // muted and at half volume when it is not.
            if (musicInfo.type != 1) {
                if (getMp4InputProcessor() != null) {
                    getMp4InputProcessor().seek(0, Integer.MAX_VALUE, true);
                }
                if (adapter.getMediaPlayer() != null) {
                    if (musicInfo.muted) {
                        adapter.getMediaPlayer().setVolume(1f, 1f);
                    } else {
                        adapter.getMediaPlayer().setVolume(0.5f, 0.5f);
                    }
                }
            }
            TailorBar view = (TailorBar) LayoutInflater.from(getContext()).inflate(R.layout.fra_short_vid_bgm_tailor_bar, null);
            view.bindPlayer(player);
            tailorSeekBar = view.getTailor();
            tailorSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Releasing the thumb seeks the preview to the new trim point and restarts the
                    // video from 0 as well.
                    if (player != null && player.player != null) {
                        player.player.seekTo(seekBar.getProgress());
                    }
                    if (getMp4InputProcessor() != null) {
                        getMp4InputProcessor().seek(0, Integer.MAX_VALUE, true);

                    }
                }
            });

            // A cancelled java.util.Timer cannot schedule again, so the old one is stopped and a
            // fresh one made. The bar's task then runs at once and again every 500 ms.
            if (previewTimer != null) {
                previewTimer.cancel();
            }
            previewTimer = new Timer();
            previewTimer.schedule(view.getTimerTask(), 0, 500);
            holder.tailor.addView(view);
            holder.tailor.setVisibility(View.VISIBLE);


        }

        @Override
        public void onPlayStopped(SongAdapter.ViewHolder holder) {
            if (holder != null) {
                holder.tailor.setVisibility(View.GONE);
                holder.tailor.removeAllViews();
            }
            // The timer is cancelled but kept; the next prepare replaces it.
            if (previewTimer != null) {
                previewTimer.cancel();
            }
        }

        @Override
        public void onHolderChanged(SongAdapter.ViewHolder oldHolder, SongAdapter.ViewHolder newHolder) {

            // Only the new holder's trim bar is cleared here, and the keyboard is hidden on every
            // change.
            if (newHolder != null) {
                newHolder.tailor.removeAllViews();
                newHolder.tailor.setVisibility(View.GONE);
            }
            hideKeyboard();
        }
    };

    // Entry points for SongSelectListener, which cannot reach the private steps or the protected handler itself.
    public static void callApplyMusic(SongLocalBaseFra fra, ResourceItem item) {
        fra.applyMusic(item);
    }

    public static void callTailorFailed(SongLocalBaseFra fra) {
        fra.showTailorFailed();
    }

    /**
     * All four handler accessors return the same mBaseHandler.
     */
    public static Handler handlerForMissingFile(SongLocalBaseFra fra) {
        return fra.mBaseHandler;
    }

    public static Handler handlerForRetry(SongLocalBaseFra fra) {
        return fra.mBaseHandler;
    }

    public static Handler handlerForError(SongLocalBaseFra fra) {
        return fra.mBaseHandler;
    }

    public static Handler handlerForSelect(SongLocalBaseFra fra) {
        return fra.mBaseHandler;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            musicInfo = getArguments().getParcelable("param_music_info");
        }
        // Sets the inherited hasChanges flag on every creation, before the volumes are saved.
        hasChanges = true;
        backupVolumes();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(previewTimer != null) {
            previewTimer.cancel();
            previewTimer = null;
        }

    }

    public void onMusicPicked() {
    }

    /**
     * With isService, the caller's selection is used and the list is cleared first. Otherwise only
     * .mp3 paths are selected, and rows are appended to whatever musicList already holds. Rows
     * come back sorted by TITLE_KEY.
     */
    public void queryLocalMusic(boolean isService, String serviceCondition) {
        String select;

        if (isService) {
            select = serviceCondition;
            musicList.clear();
        } else {
            select = "(_data like'%.mp3' )";
        }
        Cursor cursor = act.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                select, null, MediaStore.Audio.Media.TITLE_KEY);

        // A null or empty cursor ends the query with loading hidden and the empty view left as it
        // was.
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            hideLoading();
            return;
        }
        // 标题列索引
        int columnIndexName = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
        // 歌曲路径
        int columnIndexData = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
        // 艺术家
        int columnIndexId = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
        // 专辑id
        int albumId = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
        int columnIndexDuration = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
        int mediaId = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
        do {
            ResourceItem musicEntity = new ResourceItem();
            musicEntity.status = 1;
            musicEntity.title = cursor.getString(columnIndexName);
            // key and path both hold the file path, iconUrl holds the artist, and localPath holds
            // the formatted duration string.
            musicEntity.key = cursor.getString(columnIndexData);
            musicEntity.path = cursor.getString(columnIndexData);
            musicEntity.iconUrl = cursor.getString(columnIndexId);
            musicEntity.thumbUrl = "";
            musicEntity.order = -2;
            musicEntity.localPath = TailorBar.formatTime(cursor.getLong(columnIndexDuration));
            int id = cursor.getInt(mediaId);
            // The content Uri is built from the row's _ID.
            musicEntity.uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
            musicList.add(musicEntity);
        } while (cursor.moveToNext());
        cursor.close();
        adapter.notifyDataSetChanged();

        hideLoading();
        // The empty view is toggled only for the plain .mp3 query.
        if (!isService) {
            if (musicList.isEmpty()) {
                showEmptyView();
            } else {
                hideEmptyView();
            }
        }


    }

    public final void showEmptyView() {
        View empty = musicListContainer.findViewById(R.id.local_music_no_music);
        empty.setVisibility(View.VISIBLE);
        musicListView.setVisibility(View.GONE);
    }

    public final void hideEmptyView() {
        View empty = musicListContainer.findViewById(R.id.local_music_no_music);
        empty.setVisibility(View.GONE);
        musicListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();

        adapter.pausePlayback();
    }

    @Override
    public void onResume() {
        super.onResume();

        adapter.resumePlayback();
    }


    public void hideKeyboard() {

    }

    /**
     * Only a VideoEditActivity host is touched. When muted, the original volume is saved and set
     * to 0. With a bgm, both volumes are saved, bgm is set to 0 and original to 0.5. With neither
     * flag, nothing is saved.
     */
    public void backupVolumes() {
        if(!(act instanceof VideoEditActivity)) {
            return;
        }
        if (musicInfo.muted) {
            savedOriginalVolume = getMediaEditHelper().getOriginalVolume();
            getMediaEditHelper().setOriginalVolume(0.f);
        } else if (musicInfo.hasBgm) {
            savedBgmVolume = getMediaEditHelper().getBgmVolume();
            savedOriginalVolume = getMediaEditHelper().getOriginalVolume();
            getMediaEditHelper().setBgmVolume(0.f);

            getMediaEditHelper().setOriginalVolume(0.5f);
        }



        }

    /**
     * Branches on the flags as they are now, not as they were at backup. Because applyMusic sets
     * hasBgm, a track picked when neither flag was set makes this write the defaults, bgm 0.5 and
     * original 1.0.
     */
    public void restoreVolumes() {
        if(!(act instanceof VideoEditActivity)) {
            return;
        }
        if (musicInfo.muted) {
            getMediaEditHelper().setOriginalVolume(savedOriginalVolume);
        } else if (musicInfo.hasBgm) {
            getMediaEditHelper().setBgmVolume(savedBgmVolume);
            getMediaEditHelper().setOriginalVolume(savedOriginalVolume);
        }



    }

    /**
     * Hiding the loading view and stopping playback are posted to mBaseHandler, while musicInfo is
     * filled at once; the host type then decides how the music is applied.
     */
    public final void applyMusic(final ResourceItem item) {

        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                adapter.stopPlayback();

            }
        });
        // Fields are filled from the adapter as the code names them: coverUrl gets the selected
        // song path and offset the selected song id.
        musicInfo.coverUrl = adapter.getSelectedSongPath();
        musicInfo.name = adapter.getNowPlayingTitle();
        musicInfo.offset = adapter.getSelectedSongId();
        musicInfo.hasBgm = true;

        Activity activity = act;
        if (activity != null && activity instanceof VideoEditActivity) {
            final VideoEditActivity outer = ((VideoEditActivity) activity);

            outer.addMusicFromLocal(item);

            mBaseHandler.post(new Runnable() {
                @Override
                public void run() {


                    outer.getSongSelectFragment().applyMusicInfo(musicInfo);
                    // The volume passed is 1.0 when muted and 0.5 otherwise, the same split as the
                    // preview.
                    outer.onMusicSelected(musicInfo, musicInfo.muted ? 1.0f : 0.5f);
                    outer.showSongSelectFragment(false);
                }
            });
        } else if (activity != null && activity instanceof ShortVideoRecorderActivity) {
            final ShortVideoRecorderActivity outer = ((ShortVideoRecorderActivity) activity);
            outer.getShortVidFragment().onBgmSelected(true, item);
            mBaseHandler.post(new Runnable() {
                @Override
                public void run() {
                    outer.applyMusicInfo(musicInfo);
                }
            });

            // Called directly, while applyMusicInfo above is only queued on mBaseHandler.
            outer.dismissTopFragment(false);
        }

    }


    /**
     * Loading is hidden even when no activity is attached to show the toast.
     */
    public final void showTailorFailed() {
        Activity activity = act;
        if (activity != null) {
            ToastUtils.showToastFromText(activity, activity.getString(R.string.short_video_tailor_fail), Toast.LENGTH_SHORT);
        }
        hideLoading();
    }


    /**
     * Built with this fragment, so its tasks reach this instance's fields and handler.
     */
    public BgmPresenter.BgmListener playerListener = new SongSelectListener(this);

}
