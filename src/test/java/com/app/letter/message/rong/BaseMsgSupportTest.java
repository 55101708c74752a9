package com.app.letter.message.rong;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dispatcher delivers a letter or group message only when its kind supports its type. */
@RunWith(RobolectricTestRunner.class)
public class BaseMsgSupportTest {

    @Test
    public void lettersAndGroupMessagesAnswerByTheirOwnTypeRanges() {
        LetterMsg letter = new LetterMsg();
        letter.type = LetterMsg.maxLetterType;
        assertTrue(letter.isSupported());
        letter.type = GroupMsg.minType;
        assertFalse(letter.isSupported());

        GroupMsg group = new GroupMsg();
        group.type = GroupMsg.minType;
        assertTrue(group.isSupported());
        group.type = 1;
        assertFalse(group.isSupported());
    }
}
