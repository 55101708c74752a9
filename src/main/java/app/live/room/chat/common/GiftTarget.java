/*
 * Declares a gift recipient that has a readable and writable name, takes its details from a
 * send-gift target record, and reports an integer type.
 */
package app.live.room.chat.common;

import com.torrovex.video.chat.gift.SendGiftTargetInfo;

public interface GiftTarget {

    String getName();

    void setName(String name);

    void setTarget(SendGiftTargetInfo targetInfo);

    int getType();
}
