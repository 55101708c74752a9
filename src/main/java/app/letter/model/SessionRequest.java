/*
 * A conversation-list entry with the fixed id "-5" and priority 100002. Its list type is -10 when
 * built with 1 and -7 otherwise, while getType2 returns the raw argument.
 */
package app.letter.model;

import app.family.data.ConversationItem;

public class SessionRequest extends ConversationItem {

    public String text;
    public int type;

    public SessionRequest(int type) {
        setConvId("-5");
        setType(type == 1 ? -10 : -7);
        setPriority(100002);

        this.type = type;
    }

    public String getText() {
        return text;
    }

    public int getType2() {
        return type;
    }

    public void setText(String text) {
        this.text = text;
    }
}
