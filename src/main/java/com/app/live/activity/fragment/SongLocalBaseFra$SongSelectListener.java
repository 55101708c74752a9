/*
 * Turns a BgmPresenter event into a trim-and-apply run for SongLocalBaseFra. onItemRemoved works
 * out the clip length and has the presenter run a PreviewTask, which writes a WAV starting at the
 * trim seek bar position. It also posts a task that shows loading. TailorCallback then applies the
 * music when the output file exists and is non-empty, or shows the tailor failure through the
 * fragment's handler. Of the four listener methods, only onItemRemoved acts.
 */
package com.app.live.activity.fragment;

import app.bgm.BgmPresenter;
import app.resource.model.ResourceItem;

import java.io.File;

class SongSelectListener implements BgmPresenter.BgmListener {

    private final SongLocalBaseFra fragment;

    public SongSelectListener(SongLocalBaseFra outer) {
        fragment = outer;
    }


    @Override
    public void onItemSelected(ResourceItem item) {
    }

    @Override
    public void onItemRemoved(ResourceItem item) {

        // All three must be present; if any is null, nothing runs and no loading is shown.
        if(fragment.adapter != null && fragment.adapter.getMediaPlayer() != null && fragment.tailorSeekBar != null) {
            // Length left after the trim point. For example, 20000 minus progress 3000 gives
            // 17000, while 25000 minus 3000 gives 22000, which the next line lowers to 17000.
            int duration = fragment.adapter.getMediaPlayer().getDuration() - fragment.tailorSeekBar.getProgress();
            // the clip is cut to at most 17000 ms
            duration = (duration > 17000) ? (17000) : duration;
            fragment.musicPlayer.executeTask(new PreviewTask(item, duration));
            SongLocalBaseFra.handlerForSelect(fragment).post(new SelectTask());
            fragment.onMusicPicked();
        }

    }

    @Override
    public void onItemChanged(ResourceItem item) {

    }

    @Override
    public void onItemAdded(ResourceItem item) {

    }

    class PreviewTask implements Runnable {

        private final ResourceItem item;
        private final int durationSec;

        public PreviewTask(final ResourceItem item, final int durationSec) {
            this.item = item;
            this.durationSec = durationSec;
        }


        @Override
        public void run() {
            TailorCallback callback = new TailorCallback(this);
            // Both the seek bar progress and the computed length are multiplied by 1000 before
            // they reach generateWavFile as start and length.
            fragment.musicPlayer.generateWavFile(item, callback, (fragment.tailorSeekBar.getProgress() * 1000), durationSec * 1000, true);
        }
    }

    class TailorCallback implements BgmPresenter.ProcessCallback {
        private final PreviewTask previewTask;

        public TailorCallback(PreviewTask previewTask) {
            this.previewTask = previewTask;
        }

        @Override
        public void onSuccess() {

            File file = new File(previewTask.item.sourceUrl);
            // Success is judged by the file at sourceUrl, not by the callback alone; a missing or
            // empty file is reported as a tailor failure.
            if (file.exists() && file.length() > 0) {
                SongLocalBaseFra.callApplyMusic(fragment, previewTask.item);
            } else {
                (SongLocalBaseFra.handlerForMissingFile(fragment)).post(new TailorFailedTask());
            }
        }

        @Override
        public void onError(String msg) {
            (SongLocalBaseFra.handlerForError(fragment)).post(new RetryTask());
        }

        class RetryTask implements Runnable {

            @Override
            public void run() {
                (SongLocalBaseFra.handlerForRetry(fragment)).post(new RetryNotifyTask());
            }

            class RetryNotifyTask implements Runnable {

                @Override
                public void run() {
                    SongLocalBaseFra.callTailorFailed(fragment);
                }
            }
        }
        class TailorFailedTask implements Runnable {

            @Override
            public void run() {
                SongLocalBaseFra.callTailorFailed(fragment);
            }
        }
    }

    class SelectTask implements Runnable {

        @Override
        public void run() {
            fragment.showLoading();
        }
    }
}
