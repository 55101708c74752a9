/*
 * Pairs a key with a value; both are public and set by the constructor.
 */
package app.welvilio.request;

public class NameValue {
    public String key;
    public String value;

    public NameValue(String k, String v) {
        this.key = k;
        this.value = v;
    }
}
