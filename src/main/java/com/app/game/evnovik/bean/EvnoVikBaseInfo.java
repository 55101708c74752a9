/*
 * Holds the fields shared by the game message beans, which subclasses fill in their fromJson
 * methods.
 */
package com.app.game.evnovik.bean;

public class EvnoVikBaseInfo {
    public static final int DOODLE_DATA_TYPE_INCREMENT = 1;
    public static final int DOODLE_DATA_TYPE_FULL = 2;

    public String mGameId;
    public long mTimeStamp;
    public int mGameStep;
    /**
     * Raw sync_format value; only the choose-word, init and progress parsers set it.
     */
    public int mSyncType;
}
