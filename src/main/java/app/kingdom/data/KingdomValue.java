/*
 * Holds one string value, set at construction and read back through getValue.
 */
package app.kingdom.data;

public class KingdomValue {
    public String value;

    public KingdomValue(String value, int iconRes) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
