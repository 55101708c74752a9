package com.app.game.pk.rendabex.message;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.app.game.rendabex.data.PKStrikeInfoData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RendaBexMatchResultContentTest {

    /** The PK match result the live room receives: opponent, timings and the strike windows, which survive a parcel. */
    @Test
    public void matchResultReadsOpponentAndStrikeWindows() {
        RendaBexMatchResultContent content = new RendaBexMatchResultContent(
                "{\"result\":1,\"pkid\":\"pk9\",\"uid\":\"u2\",\"nickname\":\"Rival\",\"pktime\":300,"
                        + "\"punishtime\":60,\"strike\":[{\"starttime\":120,\"duration\":30,\"ratio\":\"1.5\"}]}");

        assertEquals(1, content.getResult());
        assertEquals("pk9", content.getPkid());
        assertEquals("Rival", content.getNickname());
        assertEquals(300, content.getPktime());
        assertEquals(60, content.getPunishtime());
        assertEquals(1, content.getStrikeInfoList().size());

        Parcel parcel = Parcel.obtain();
        content.getStrikeInfoList().get(0).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        PKStrikeInfoData strike = PKStrikeInfoData.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(120, strike.getStartTime());
        assertEquals(30, strike.getDuration());
        assertEquals("1.5", strike.getRatio());
    }

    /** A strike list holding an entry that is no object still reads the match and its strike windows. */
    @Test
    public void matchResultSkipsStrikeEntryThatIsNoObject() {
        RendaBexMatchResultContent content = new RendaBexMatchResultContent(
                "{\"result\":1,\"pkid\":\"pk9\",\"strike\":[0,{\"starttime\":120,\"duration\":30,\"ratio\":\"1.5\"}],"
                        + "\"surrender\":1}");

        assertEquals(1, content.getStrikeInfoList().size());
        assertEquals(120, content.getStrikeInfoList().get(0).getStartTime());
        assertEquals(1, content.getSurrender());
    }
}
