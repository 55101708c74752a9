package com.app.game.pk.rendabex.message;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RendaBexChallangeContentTest {

    /** A challenge answer without the challenger's info still reads its answer and time. */
    @Test
    public void challengeAnswerWithoutInfoReadsAnswerAndTime() throws Exception {
        RendaBexChallangeContent content = new RendaBexChallangeContent("{\"accept\":2,\"time\":1700000000000}");

        assertEquals(2, content.getAccept());
        assertEquals(1700000000000L, content.getTime());
        assertEquals("", content.getUid());
    }
}
