package com.app.letter.message.rong.notification;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The invite messages that MessageTypeRegistrar registers keep the sender's shared data through their own encode and parcel forms. */
@RunWith(RobolectricTestRunner.class)
public class InviteMessagesTest {

    @Test
    public void teamInviteReadBackFromItsBytesKeepsTheSendersLevel() {
        BrabeZaUpLiveInviteMessage sent = new BrabeZaUpLiveInviteMessage();
        sent.setmUid("77");
        sent.commonData.userLevel = 12;

        BrabeZaUpLiveInviteMessage received = new BrabeZaUpLiveInviteMessage(sent.encode());

        assertEquals("77", received.getmUid());
        assertEquals(12, received.commonData.userLevel);
    }

    @Test
    public void beamInviteUnparcelledKeepsTheSendersLevel() {
        SelviTecInviteConnectBeamMessage sent = new SelviTecInviteConnectBeamMessage(
                "{\"videoId\":\"v1\",\"liveHostUid\":\"77\"}".getBytes());
        sent.commonData.userLevel = 12;
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);

        SelviTecInviteConnectBeamMessage received = SelviTecInviteConnectBeamMessage.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("v1", received.getVideoId());
        assertEquals("77", received.getLiveHostUid());
        assertEquals(12, received.commonData.userLevel);
    }
}
