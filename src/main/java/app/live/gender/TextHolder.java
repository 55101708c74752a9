/*
 * Wraps one public, mutable string that getValue reads back.
 */
package app.live.gender;

public class TextHolder {
    public String value;

    public TextHolder(String value, int i) {
        this.value = value;

    }

    public String getValue() {
        return value;
    }
}
