package lib.core.track;

import app.live.gender.DataTrackModel;

/**
 * A data-tracking event handed to the host's onDataTrack: what was done (action), its content and
 * the live room it happened in.
 */
public class DataTrackEvent extends DataTrackModel {
    public int action;
    public String content;
    public String liveId;
}
