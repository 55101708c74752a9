package com.ralviria.recordlib.service.util;

import android.content.Context;
import android.graphics.Rect;

import com.ralviria.recordlib.service.model.base.SoundEffectSec;
import com.ralviria.recordlib.service.model.base.WrapBitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The state of one short-video edit: the sound effects and background music laid over the video
 * (listeners hear each one added or removed), the track volumes, the voice pitch, the stickers
 * with the preview rectangle they were placed in, and the cover choice (seek time, cut time,
 * animation frames).
 */
public class MediaEditHelper extends BaseMediaHelper {

    /** Told of each sound effect added (add true) or removed, with the whole list after it. */
    public interface OnSoundEffectsChangedCallback {
        void onSoundEffectChanged(boolean add, SoundEffectSec changed, ArrayList<SoundEffectSec> all);
    }

    private final ArrayList<SoundEffectSec> mSoundEffectSecs = new ArrayList<>();
    private final List<OnSoundEffectsChangedCallback> mCallbacks = new CopyOnWriteArrayList<>();
    private final ArrayList<String> mSoundScreenShotList = new ArrayList<>();
    private ArrayList<String> mCoverAnimationPaths = new ArrayList<>();
    private List<WrapBitmap> mElvaraBitmaps = new ArrayList<>();
    private Rect mPreVideoRect = new Rect();
    private float mBgmVolume = 1.0f;
    private float mOriginalVolume = 1.0f;
    private float mSemiTones;
    private int mSeekTime;
    private float mCutTime;
    private boolean mNeedCreateCover = true;

    public MediaEditHelper(Context context) {
        mContext = context;
    }

    /** The edit lives as long as its screen; nothing is kept across launches. */
    @Override
    public void saveToPref() {
    }

    public void addOnSoundEffectsChangedCallback(OnSoundEffectsChangedCallback callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void removeOnSoundEffectsChangedCallback(OnSoundEffectsChangedCallback callback) {
        mCallbacks.remove(callback);
    }

    private void notifyChanged(boolean add, SoundEffectSec sec) {
        for (OnSoundEffectsChangedCallback callback : mCallbacks) {
            callback.onSoundEffectChanged(add, sec, mSoundEffectSecs);
        }
    }

    public ArrayList<SoundEffectSec> getSoundEffectSecs() {
        return mSoundEffectSecs;
    }

    public void addSoundEffectSec(SoundEffectSec sec) {
        if (sec == null) {
            return;
        }
        mSoundEffectSecs.add(sec);
        notifyChanged(true, sec);
    }

    /** Removes the section added last; false when there is none. */
    public boolean removeLastSoundEffectSec() {
        if (mSoundEffectSecs.isEmpty()) {
            return false;
        }
        notifyChanged(false, mSoundEffectSecs.remove(mSoundEffectSecs.size() - 1));
        return true;
    }

    /** The music over the whole video: it takes the place of the one set before. */
    public void addGlobalBgm(SoundEffectSec sec) {
        for (int i = mSoundEffectSecs.size() - 1; i >= 0; i--) {
            if (mSoundEffectSecs.get(i).isGlobalBgm) {
                notifyChanged(false, mSoundEffectSecs.remove(i));
            }
        }
        addSoundEffectSec(sec);
    }

    public float getBgmVolume() {
        return mBgmVolume;
    }

    public void setBgmVolume(float volume) {
        mBgmVolume = volume;
    }

    public float getOriginalVolume() {
        return mOriginalVolume;
    }

    public void setOriginalVolume(float volume) {
        mOriginalVolume = volume;
    }

    public float getSemiTones() {
        return mSemiTones;
    }

    public void setSemiTones(float semiTones) {
        mSemiTones = semiTones;
    }

    /** The stickers (text and pictures) placed over the video, in preview coordinates. */
    public List<WrapBitmap> getElvaraBitmap() {
        return mElvaraBitmaps;
    }

    public void setElvaraBitmap(List<WrapBitmap> bitmaps) {
        mElvaraBitmaps = bitmaps != null ? bitmaps : new ArrayList<WrapBitmap>();
    }

    /** Adds one sticker (a watermark's logo or text). */
    public void setChartetBitmap(WrapBitmap bitmap) {
        if (bitmap != null) {
            mElvaraBitmaps.add(bitmap);
        }
    }

    /** Where the video stood in the preview when the stickers were placed. */
    public Rect getPreVideoRect() {
        return mPreVideoRect;
    }

    public void setPreVideoRect(Rect rect) {
        mPreVideoRect = rect != null ? rect : new Rect();
    }

    public int getPreVideoWidth() {
        return mPreVideoRect.width();
    }

    public int getPreVideoHeight() {
        return mPreVideoRect.height();
    }

    /** The frames the sound and effect bars show along the video. */
    public ArrayList<String> getSoundScreenShotList() {
        return mSoundScreenShotList;
    }

    public ArrayList<String> getCoverAnimationPaths() {
        return mCoverAnimationPaths;
    }

    public void setCoverAnimationPaths(ArrayList<String> paths) {
        mCoverAnimationPaths = paths != null ? paths : new ArrayList<String>();
    }

    /** The cover's position on the cover bar. */
    public int getSeekTime() {
        return mSeekTime;
    }

    public void setSeekTime(int seekTime) {
        mSeekTime = seekTime;
    }

    /** Where the animated cover starts in the video, in seconds. */
    public float getCutTime() {
        return mCutTime;
    }

    public void setCutTime(float cutTime) {
        mCutTime = cutTime;
    }

    public boolean isNeedCreateCover() {
        return mNeedCreateCover;
    }

    public void setNeedCreateCover(boolean needCreateCover) {
        mNeedCreateCover = needCreateCover;
    }
}
