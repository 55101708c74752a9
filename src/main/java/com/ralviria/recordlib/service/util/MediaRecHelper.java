package com.ralviria.recordlib.service.util;

import android.content.Context;

import com.ralviria.recordlib.service.model.base.MediaSection;
import com.ralviria.recordlib.service.model.base.SectionConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The state of one short-video recording: its sections (each press records one, at the speed
 * chosen then), the background music and the paths of the edit that follows.
 */
public class MediaRecHelper extends BaseMediaHelper {
    private final List<MediaSection> mSections = new ArrayList<>();
    private SectionConfig.RecRate mVideoSpeed = SectionConfig.RecRate.NORMAL_SPEED;

    public MediaRecHelper(Context context) {
        mContext = context;
    }

    /** A recording lives as long as its screen; nothing is kept across launches. */
    @Override
    public void saveToPref() {
    }

    public SectionConfig.RecRate getVideoSpeed() {
        return mVideoSpeed;
    }

    /** The speed of the sections recorded from now on. */
    public void setVideoSpeed(SectionConfig.RecRate speed) {
        mVideoSpeed = speed != null ? speed : SectionConfig.RecRate.NORMAL_SPEED;
    }

    /** Starts a new section at the current speed. */
    public synchronized MediaSection addMediaSection() {
        MediaSection section = new MediaSection(mVideoSpeed);
        mSections.add(section);
        return section;
    }

    public synchronized List<MediaSection> getMediaSections() {
        return new ArrayList<>(mSections);
    }

    public synchronized int getSectionSize() {
        return mSections.size();
    }

    /** Drops the last section with its files. */
    public synchronized void removeMediaSection() {
        if (mSections.isEmpty()) {
            return;
        }
        MediaSection section = mSections.remove(mSections.size() - 1);
        deleteFile(section.getMp4Path());
        deleteFile(section.getAudioPath());
    }

    private static void deleteFile(String path) {
        if (path != null) {
            File file = new File(path);
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    /** The video recorded in all sections, in ns. */
    public synchronized long getVideoDurationNanoSec() {
        long total = 0L;
        for (MediaSection section : mSections) {
            total += section.getVideoDurationNanoSec();
        }
        return total;
    }

    /** How long the record button was held over all sections, in ns. */
    public synchronized long getTouchDurationNanoSec() {
        long total = 0L;
        for (MediaSection section : mSections) {
            total += section.getTouchDurationNanoSec();
        }
        return total;
    }
}
