/*
 * A conversation-list entry with the fixed id "-7", type -9 and priority 10000.
 */
package app.letter.model;

import app.family.data.ConversationItem;

public class BlockListRequest extends ConversationItem {
    public BlockListRequest() {
        setConvId("-7");
        setType(-9);
        setPriority(10000);
    }
}
