package com.torrovex.lvvideo.chat.gift_v2.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The gift panel's gifts as the gift list gives them: send grades and flags. */
@RunWith(RobolectricTestRunner.class)
public class GiftV2Test {

    @Test
    public void giftListEntryGivesItsSendGrades() throws Exception {
        GiftV2 gift = GiftV2.parseJson(new JSONObject(
                "{\"id\":\"g7\",\"gold\":20,\"rain\":2,\"send_num\":[{\"count\":10},{\"count\":99}]}"));
        assertEquals("g7", gift.giftId);
        assertEquals(20, gift.gold);
        assertTrue(gift.rain);
        assertEquals(2, gift.getSendGradeList().size());
        assertEquals(99, gift.getSendGradeList().get(1).getNumber());

        GiftV2 plain = GiftV2.parseJson(new JSONObject("{\"id\":\"g8\"}"));
        assertNull(plain.getSendGradeList());
    }

    @Test
    public void giftListEntryWithNullSendGradesStillParses() throws Exception {
        GiftV2 gift = GiftV2.parseJson(new JSONObject("{\"id\":\"g9\",\"gold\":5,\"send_num\":null}"));
        assertEquals("g9", gift.giftId);
        assertNull(gift.getSendGradeList());
    }
}
