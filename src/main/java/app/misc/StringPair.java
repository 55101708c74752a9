/*
 * Holds two public string fields, read directly or through getters; both start null.
 */
package app.misc;

public class StringPair {
    public String first;
    public String second;

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}
