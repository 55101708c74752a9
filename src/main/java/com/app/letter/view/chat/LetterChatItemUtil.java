/*
 * Defines integer view-type codes for chat list items, plus a click-delay constant. Items sent by
 * the user are 0x100 plus an offset, items from the other side or the system are 0x200 plus an
 * offset, and a few plain codes sit below both masks.
 */
package com.app.letter.view.chat;

public class LetterChatItemUtil {
    //自己发的
    public static final int CHAT_ME_MASK = 0x100;
    //对方发的
    public static final int CHAT_OTHER_MASK = 0x200;

    /**
     * Values 0 to 4 lie below 0x100, so they never clash with any masked code.
     */
    public static final int CHAT_ITEM_LIST_ME = 0;
    public static final int CHAT_ITEM_LIST_OTHER = 1;
    public static final int CHAT_ITEM_LIST_UNFOLLOW = 2;
    public static final int CHAT_ITEM_LIST_LAST = 3;

    public static final int CHAT_ITEM_LIST_FIRST_MEDIA = 4;

    /**
     * Example: 0x100 + 1 = 257. Own-item codes run from 257 to 273 (0x111).
     */
    public static final int CHAT_ITEM_LIST_ME_TEXT = CHAT_ME_MASK + 1;
    public static final int CHAT_ITEM_LIST_ME_PIC = CHAT_ME_MASK + 2;
    public static final int CHAT_ITEM_LIST_ME_VIDEO = CHAT_ME_MASK + 3;
    public static final int CHAT_ITEM_LIST_ME_AUDIO = CHAT_ME_MASK + 4;
    public static final int CHAT_ITEM_LIST_ME_SHARE = CHAT_ME_MASK + 5;
    public static final int CHAT_ITEM_LIST_ME_GREET = CHAT_ME_MASK + 6;
    public static final int CHAT_ITEM_LIST_ME_POSTCARD = CHAT_ME_MASK + 7;
    /**
     * Gift is offset 8 here but 9 on the other side, so swapping the mask does not turn an own
     * code into the matching other code.
     */
    public static final int CHAT_ITEM_LIST_ME_GIFT = CHAT_ME_MASK + 8;
    /**
     * Offset 9 is not used among own-item codes.
     */
    public static final int CHAT_ITEM_LIST_ME_GAME_INVITE = CHAT_ME_MASK + 0xA;
    public static final int CHAT_ITEM_LIST_ME_BONUS = CHAT_ME_MASK + 0xB;
    public static final int CHAT_ITEM_LIST_ME_FAM_ACTIVITY_START = CHAT_ME_MASK + 0xC;
    public static final int CHAT_ITEM_LIST_ME_FAM_ACTIVITY_END = CHAT_ME_MASK + 0xD;
    public static final int CHAT_ITEM_LIST_ME_STRANGER_GIFT = CHAT_ME_MASK + 0xE;
    public static final int CHAT_ITEM_LIST_ME_STRANGER_MATCH = CHAT_ME_MASK + 0xF;
    public static final int CHAT_ITEM_LIST_ME_IMG_AND_TEXT = CHAT_ME_MASK + 0x10;
    public static final int CHAT_ITEM_LIST_ME_IMG_AND_TEXT_INVITE = CHAT_ME_MASK + 0x11;

    /**
     * Offset 0 makes this code equal to the mask itself, 512.
     */
    public static final int CHAT_ITEM_LIST_OTHER_SYS = CHAT_OTHER_MASK;
    public static final int CHAT_ITEM_LIST_OTHER_TEXT = CHAT_OTHER_MASK + 1;
    public static final int CHAT_ITEM_LIST_OTHER_PIC = CHAT_OTHER_MASK + 2;
    public static final int CHAT_ITEM_LIST_OTHER_VIDEO = CHAT_OTHER_MASK + 3;
    public static final int CHAT_ITEM_LIST_OTHER_AUDIO = CHAT_OTHER_MASK + 4;
    public static final int CHAT_ITEM_LIST_OTHER_SHARE = CHAT_OTHER_MASK + 5;
    public static final int CHAT_ITEM_LIST_OTHER_GREET = CHAT_OTHER_MASK + 6;
    public static final int CHAT_ITEM_LIST_OTHER_NEW_TIP = CHAT_OTHER_MASK + 7;
    public static final int CHAT_ITEM_LIST_OTHER_POSTCARD = CHAT_OTHER_MASK + 8;
    public static final int CHAT_ITEM_LIST_OTHER_GIFT = CHAT_OTHER_MASK + 9;
    public static final int CHAT_ITEM_LIST_OTHER_GAME_INVITE = CHAT_OTHER_MASK + 0xA;
    /**
     * The 0xB to 0xD offsets are assigned out of source order; each value is still distinct.
     */
    public static final int CHAT_ITEM_LIST_BONUS = CHAT_OTHER_MASK + 0xD;
    public static final int CHAT_ITEM_LIST_OTHER_UPDATE = CHAT_OTHER_MASK + 0xB;
    public static final int CHAT_ITEM_LIST_OTHER_UPDATE_SUCCESS = CHAT_OTHER_MASK + 0xC;
    public static final int CHAT_ITEM_LIST_BOX = CHAT_OTHER_MASK + 0xE;
    public static final int CHAT_ITEM_LIST_TRANSLATE_OFF_TIP = CHAT_OTHER_MASK + 0xF;
    /**
     * Offsets jump from 0x11 to 0x1A; 0x12 to 0x19 are unused here.
     */
    public static final int CHAT_ITEM_LIST_OTHER_IMG_AND_TEXT = CHAT_OTHER_MASK + 0x10;
    public static final int CHAT_ITEM_LIST_OTHER_IMG_AND_TEXT_INVITE = CHAT_OTHER_MASK + 0x11;
    public static final int CHAT_ITEM_LIST_FAM_UPGRADTE = CHAT_OTHER_MASK + 0x1A;
    public static final int CHAT_ITEM_LIST_FAM_DAILY_REPORT = CHAT_OTHER_MASK + 0x1B;
    public static final int CHAT_ITEM_LIST_OTHER_FAM_ACTIVITY_START = CHAT_OTHER_MASK + 0x1D;
    public static final int CHAT_ITEM_LIST_OTHER_FAM_ACTIVITY_END = CHAT_OTHER_MASK + 0x1E;
    /**
     * Declared after 0x1D and 0x1E but fills offset 0x1C; the last ordinary other code is 0x21F
     * (543).
     */
    public static final int CHAT_ITEM_LIST_OTHER_IMG_AND_TEXT_NORMAL = CHAT_OTHER_MASK + 0x1C;
    public static final int CHAT_ITEM_LIST_OTHER_MATCH = CHAT_OTHER_MASK + 0x1F;

    /**
     * 0x200 + 256 = 0x300 (768); these codes also have the 0x100 bit set, so a test on
     * CHAT_ME_MASK alone would not tell them apart from own items.
     */
    public static final int CHAT_ITEM_LIST_SYS_NOTICE = CHAT_OTHER_MASK + 256;
    public static final int CHAT_ITEM_LIST_SYS_FAM_ACTIVITY_START = CHAT_OTHER_MASK + 259;
    public static final int CHAT_ITEM_LIST_SYS_FAM_ACTIVITY_END = CHAT_OTHER_MASK + 260;
    /**
     * The system offsets 256 to 261 are declared out of order; sorted by value they are notice,
     * create-success, short reward drop, activity start, activity end, guild notification.
     */
    public static final int CHAT_ITEM_LIST_SYS_SHORT_REWARD_DROP = CHAT_OTHER_MASK + 258;
    public static final int CHAT_ITEM_LIST_CREATE_SUCCESS = CHAT_OTHER_MASK + 257;
    public static final int CHAT_ITEM_LIST_GUILD_NOTIFICATION = CHAT_OTHER_MASK + 261;

    /**
     * Not a view type; its value 1000 sits apart from the masked code scheme.
     */
    public static final int FAST_CLICK_DELAY_TIME = 1000;

}
