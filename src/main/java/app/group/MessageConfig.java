package app.group;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Do-not-disturb settings of conversations and groups, by conversation id: the disturb value a
 * group's details carry (1 = muted, 0 = not muted), or the switch the user set. isAllowed is true
 * when the conversation is muted, which suppresses its notifications. getValue is null until a
 * value is stored for the id.
 */
public class MessageConfig {

    public static final int DISTURB_ON = 1;
    public static final int DISTURB_OFF = 0;

    private static final MessageConfig sInstance = new MessageConfig();

    private final Map<String, Integer> values = new ConcurrentHashMap<>();

    public static MessageConfig getInstance() {
        return sInstance;
    }

    public Integer getValue(String id) {
        return id == null ? null : values.get(id);
    }

    /** Stores a disturb value; -1 (not set) removes it. */
    public void setValue(int type, String id, int disturb) {
        if (id == null) {
            return;
        }
        if (disturb < 0) {
            values.remove(id);
        } else {
            values.put(id, disturb);
        }
    }

    public void setDisturb(int type, String id, int disturb) {
        setValue(type, id, disturb);
    }

    public boolean isAllowed(int type, String id) {
        Integer value = getValue(id);
        return value != null && value == DISTURB_ON;
    }

    public void setAllowed(int type, String id, boolean muted) {
        setValue(type, id, muted ? DISTURB_ON : DISTURB_OFF);
    }
}
