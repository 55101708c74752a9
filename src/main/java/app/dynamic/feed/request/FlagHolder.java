/*
 * Boxes one mutable boolean whose value field callers read and set directly.
 */
package app.dynamic.feed.request;

public class FlagHolder {
    public boolean value;

    public FlagHolder(boolean value) {
        this.value = value;
    }
}
