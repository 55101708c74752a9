package com.ralviria.recordlib.service.model.base;

import java.util.concurrent.atomic.AtomicLong;

/**
 * One recorded section of a short video: its mp4 and audio files, the first and last presentation
 * time (pts, ns) and local clock time (ns) of each stream, the frames written, and the speed it
 * was recorded at. Times are -1 until the section's writer sets them.
 */
public class MediaSection {
    private String mMp4Path;
    private String mAudioPath;
    private final SectionConfig mRecConfig = new SectionConfig();
    private final AtomicLong mStartTs = new AtomicLong(TimeStamp.timeStamp());
    private final AtomicLong mEndTs = new AtomicLong(-1L);
    private final AtomicLong mVideoStartPts = new AtomicLong(-1L);
    private final AtomicLong mVideoEndPts = new AtomicLong(-1L);
    private final AtomicLong mVideoStartTs = new AtomicLong(-1L);
    private final AtomicLong mVideoEndTs = new AtomicLong(-1L);
    private final AtomicLong mAudioStartPts = new AtomicLong(-1L);
    private final AtomicLong mAudioEndPts = new AtomicLong(-1L);
    private final AtomicLong mAudioStartTs = new AtomicLong(-1L);
    private final AtomicLong mAudioEndTs = new AtomicLong(-1L);
    private final AtomicLong mVideoWrittenNum = new AtomicLong(0L);
    private final AtomicLong mAudioWrittenNum = new AtomicLong(0L);

    public MediaSection(SectionConfig.RecRate rate) {
        mRecConfig.setRecRate(rate);
    }

    public String getMp4Path() {
        return mMp4Path;
    }

    public void setMp4Path(String path) {
        mMp4Path = path;
    }

    public String getAudioPath() {
        return mAudioPath;
    }

    public void setAudioPath(String path) {
        mAudioPath = path;
    }

    public SectionConfig getRecConfig() {
        return mRecConfig;
    }

    public AtomicLong getStartTs() {
        return mStartTs;
    }

    public AtomicLong getEndTs() {
        return mEndTs;
    }

    public AtomicLong getVideoStartPts() {
        return mVideoStartPts;
    }

    public AtomicLong getVideoEndPts() {
        return mVideoEndPts;
    }

    public AtomicLong getVideoStartTs() {
        return mVideoStartTs;
    }

    public AtomicLong getVideoEndTs() {
        return mVideoEndTs;
    }

    public AtomicLong getAudioStartPts() {
        return mAudioStartPts;
    }

    public AtomicLong getAudioEndPts() {
        return mAudioEndPts;
    }

    public AtomicLong getAudioStartTs() {
        return mAudioStartTs;
    }

    public AtomicLong getAudioEndTs() {
        return mAudioEndTs;
    }

    public AtomicLong getVideoWrittenNum() {
        return mVideoWrittenNum;
    }

    public AtomicLong getAudioWrittenNum() {
        return mAudioWrittenNum;
    }

    /** The video the section holds (last minus first pts), 0 while none is written. */
    public long getVideoDurationNanoSec() {
        long start = mVideoStartPts.get();
        long end = mVideoEndPts.get();
        return start >= 0 && end > start ? end - start : 0L;
    }

    /** How long the section was being recorded (local clock), up to now while it still runs. */
    public long getTouchDurationNanoSec() {
        long end = mEndTs.get();
        return (end >= 0 ? end : TimeStamp.timeStamp()) - mStartTs.get();
    }
}
