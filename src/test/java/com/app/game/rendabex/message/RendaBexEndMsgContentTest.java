package com.app.game.rendabex.message;

import static org.junit.Assert.assertEquals;

import com.app.game.pkgame.data.RendaBexUserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RendaBexEndMsgContentTest {

    /** The PK end message read back from its own encoded bytes (as the IM client hands it on) keeps its players and scores. */
    @Test
    public void encodedEndMessageReadsBackPlayersAndScores() {
        RendaBexUserData rival = new RendaBexUserData();
        rival.parseJson("{\"uid\":\"u2\",\"nickname\":\"Rival\"}");
        List<RendaBexUserData> players = new ArrayList<>();
        players.add(rival);
        RendaBexEndMsgContent sent = new RendaBexEndMsgContent("pk9", 1, players);
        sent.maxscore = 300;
        sent.curscore = 120;

        RendaBexEndMsgContent received = new RendaBexEndMsgContent(sent.encode());

        assertEquals("pk9", received.gameid);
        assertEquals(1, received.mPkListData.size());
        assertEquals("Rival", received.mPkListData.get(0).getNickname());
        assertEquals("u2", received.mPkListData.get(0).getUid());
        assertEquals(300, received.maxscore);
        assertEquals(120, received.curscore);
    }
}
