package app.group;

import static org.junit.Assert.assertEquals;

import app.family.data.ConversationItem;

import com.app.letter.data.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The letter list's entry rows mark read with no conversation id and their relation code (MsgFragment.onJumpTo: 4 the
 * moment notice row, 6 the family entry): that code is no item type, so a group chat (type 4) keeps its unread count.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationManagerMarkReadTest {
    private ConversationItem group;

    @After
    public void unhook() {
        ConversationManager.getInstance().getMainSessions().removeItemIfPresent(group); // the store outlives the test
    }

    @Test
    public void noticeRowTapKeepsTheGroupUnread() {
        UserInfo info = new UserInfo();
        info.userId = "70123"; // an id no other test's letter store holds (they outlive their tests)
        info.userType = 4;
        group = new ConversationItem(info);
        group.unreadCount = 2;
        ConversationManager manager = ConversationManager.getInstance();
        manager.getMainSessions().addItem(group);

        manager.markRead("", 4); // the moment notice row's tap

        assertEquals(2, manager.getUnreadCountFor("70123"));
        manager.markRead("70123", 1); // the group row's tap
        assertEquals(0, manager.getUnreadCountFor("70123"));
    }
}
