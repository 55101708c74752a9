package com.app.user.livestatus.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.app.live.activity.VideoDataInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The anchor live-status answer becomes the VideoDataInfo the watch-live screen opens: from the
 * anchor page (from 1) a co-host room's host vid wins and the room is a nine-seat one.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveStatusMsgTest {

    private static final String ANSWER =
            "{\"status\":\"200\",\"data\":{\"vid\":\"v1\",\"hostvid\":\"h9\"}}";

    private VideoDataInfo parse(int from) {
        LiveStatusMsg.AnchorLiveStatusMsg msg = new LiveStatusMsg.AnchorLiveStatusMsg("u1", from, null);
        assertEquals(1, msg.onRawResultContent(ANSWER));
        return (VideoDataInfo) msg.getResultObj();
    }

    @Test
    public void anchorPageOpensTheHostRoom() {
        VideoDataInfo info = parse(1);
        assertEquals("h9", info.getVideoId());
        assertTrue(info.isNineVideo());
        assertTrue(info.isOnline());

        // The player gets it as an intent extra: what the answer set must survive the parcel.
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        VideoDataInfo copy = VideoDataInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("h9", copy.getVideoId());
        assertTrue(copy.isNineVideo());
    }

    @Test
    public void otherEntriesKeepTheRoomVid() {
        VideoDataInfo info = parse(0);
        assertEquals("v1", info.getVideoId());
        assertFalse(info.isNineVideo());
    }
}
