/*
 * Keeps conversations in two ConversationList instances split by chat type: items whose badge is 2
 * go to secondaryList, all others to primaryList. Lookups use key type 1 with the conversation id.
 * Methods taking a listType treat 1 as the primary list and any other value as the secondary list.
 * The update and clear methods look the id up in both lists, because they receive only an id and
 * not an item.
 */
package app.family.data;

import com.app.letter.data.UserInfo;

public class ChatListManager {
    public ConversationList primaryList = new ConversationList();
    public final ConversationList secondaryList = new ConversationList();

    /**
     * Adds a conversation to the list for its chat type and,
     * if it is also in the other list, removes it from there.
     */
    public void insertMessage(ConversationItem item) {
        if (item == null) {
            return;
        }
        String msg = "=============" + item.convInfo.toString();
        if (isGroupChat(item)) {
            // secondary list: group chat
            secondaryList.addItem(item);
            // if it is in the primary list, remove it
            if (primaryList.containsKey(1, item.getConvId())) {
                primaryList.removeItemIfPresent(item);
            }
        } else {
            // primary list: private chat
            primaryList.addItem(item);
            // if it is in the secondary list, remove it
            if (secondaryList.containsKey(1, item.getConvId())) {
                secondaryList.removeItemIfPresent(item);
            }
        }
    }

    /**
     * Removes a conversation from the other list and adds it to the list for its chat type.
     */
    public void moveMessage(ConversationItem item) {
        if (item == null) {
            return;
        }
        // Unlike insertMessage, this removes from the other list first and then adds, with no
        // presence check.
        if (isGroupChat(item)) {
            primaryList.removeItemIfPresent(item);
            secondaryList.addItem(item);
        } else {
            secondaryList.removeItemIfPresent(item);
            primaryList.addItem(item);
        }
    }

    /**
     * Delegates to the list that matches the item's chat type.
     */
    public boolean hasMessage(ConversationItem item) {
        if (item == null) {
            return false;
        }
        // Only the list that matches the item's current badge is searched, so an item still in the
        // other list returns false here.
        if (isGroupChat(item)) {
            return secondaryList.containsKey(1, item.getConvId());
        } else {
            return primaryList.containsKey(1, item.getConvId());
        }
    }

    public boolean containsUser(String convId) {
        return primaryList.containsKey(1, convId)
                || secondaryList.containsKey(1, convId);
    }

    public ConversationItem getItemAt(int listType, int index) {
        return listType == 1 ? primaryList.getItem(index)
                : secondaryList.getItem(index);
    }

    public ConversationItem findItem(int listType, String convId) {
        return listType == 1 ? primaryList.getByKey(1, convId)
                : secondaryList.getByKey(1, convId);
    }

    public ConversationItem findAnyItem(String convId) {
        // The primary list is searched first, so if both lists hold the id, the primary item is
        // returned.
        ConversationItem item = primaryList.getByKey(1, convId);
        if (item == null) {
            item = secondaryList.getByKey(1, convId);
        }
        return item;
    }

    public ConversationList getList(int listType) {
        return listType == 1 ? primaryList : secondaryList;
    }

    public boolean isGroupChat(ConversationItem item) {
        if (item == null) {
            return false;
        }
        // A null item counts as a private chat, so callers route it to the primary list.
        return item.getBadge() == 2;
    }

    public void resetAllStatus() {
        // Sets the sort index of every item in both lists to 0; updateStatus writes the same
        // field.
        for (int i = 0; i < primaryList.getSize(); i++) {
            primaryList.getItem(i).setSortIndex(0);
        }
        for (int i = 0; i < secondaryList.getSize(); i++) {
            secondaryList.getItem(i).setSortIndex(0);
        }
    }

    public void removeItem(ConversationItem item) {
        if (isGroupChat(item)) {
            secondaryList.removeItemIfPresent(item);
        } else {
            primaryList.removeItemIfPresent(item);
        }
    }

    public void clearAll() {
        primaryList.clearAll();
        secondaryList.clearAll();
    }

    public void clearUserInfo(String convId) {
        UserInfo info;

        // The primary entry is cleared but stays in its list, while the secondary entry below is
        // cleared and then removed.
        ConversationItem anchor = primaryList.getByKey(1, convId);
        if (anchor != null) {
            info = anchor.convInfo;
            info.lastMsg = "";
            info.lastMsgTime = 0;
            info.unReadNum = 0;
            info.msgStatus = 0;
        }

        anchor = secondaryList.getByKey(1, convId);
        if (anchor != null) {
            info = anchor.convInfo;
            info.lastMsg = "";
            info.lastMsgTime = 0;
            info.unReadNum = 0;
            info.msgStatus = 0;

            secondaryList.removeItemIfPresent(anchor);
        }
    }

    public void updateStatus(String convId, int status) {
        // The status value is stored as the item's sort index in each list that holds the id.
        ConversationItem anchor = primaryList.getByKey(1, convId);
        if (anchor != null) {
            anchor.setSortIndex(status);
        }
        anchor = secondaryList.getByKey(1, convId);
        if (anchor != null) {
            anchor.setSortIndex(status);
        }
    }

    public void updateInfo(String convId, String content, int time, String msgId) {
        // The content goes to the title, the time to the message count and the message id to the
        // last message, in each list that holds the id.
        ConversationItem anchor = primaryList.getByKey(1, convId);
        if (anchor != null) {
            anchor.setTitle(content);
            anchor.setMsgCount(time);
            anchor.setLastMessage(msgId);
        }
        anchor = secondaryList.getByKey(1, convId);
        if (anchor != null) {
            anchor.setTitle(content);
            anchor.setMsgCount(time);
            anchor.setLastMessage(msgId);
        }
    }

    public int sizeOf(int listType) {
        return listType == 1 ? primaryList.getSize() : secondaryList.getSize();
    }
}
