package com.app.game.evnovik.msgcontent;

import com.live.immsgmodel.AbsBaseMsgContent;

/**
 * Base of the draw-and-guess room messages: the fields every step message carries (JSON "step",
 * "sync_format", "game_id", "time"), filled by each subclass's parsing constructor.
 */
public abstract class EvnoVikBaseMsgContent extends AbsBaseMsgContent {
    public int mGameStep;
    public int mSyncType;
    public String mGameId;
    public long mTimeStamp;
}
