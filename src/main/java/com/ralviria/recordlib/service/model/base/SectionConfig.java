package com.ralviria.recordlib.service.model.base;

/**
 * How one short-video section is recorded: its speed (slow motion to fast forward).
 */
public class SectionConfig {

    /** Recording speeds; speed is the playback factor the audio and timestamps are scaled by. */
    public enum RecRate {
        LOW_SPEED(1f / 3f),
        HALF_SPEED(0.5f),
        NORMAL_SPEED(1f),
        DOUBLE_SPEED(2f),
        THREE_SPEED(3f);

        public final float speed;

        RecRate(float speed) {
            this.speed = speed;
        }
    }

    private RecRate mRecRate = RecRate.NORMAL_SPEED;

    public RecRate getRecRate() {
        return mRecRate;
    }

    public void setRecRate(RecRate recRate) {
        mRecRate = recRate != null ? recRate : RecRate.NORMAL_SPEED;
    }
}
