/*
 * Mutable holder for one chat item's position, state, label and five more integer attributes.
 * Every field is public and also has a plain getter and setter, so callers that write a field
 * directly and callers that use the setter change the same value.
 */
package app.family.data;

public class ChatItemState {
    public int position;

    /**
     * State starts at 0 explicitly; the other int fields also start at 0 by Java default, and
     * label is null until set.
     */
    public int state = 0;

    public String label;

    public int code;

    public int size;

    public int count;

    public int level;

    public int flags;

    public String getLabel() {
        return label;
    }

    public int getSize() {
        return size;
    }

    public int getCode() {
        return code;
    }

    public int getState() {
        return state;
    }

    public int getFlags() {
        return flags;
    }

    public int getLevel() {
        return level;
    }

    public int getCount() {
        return count;
    }

    public int getPosition() {
        return position;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
