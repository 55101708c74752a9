/*
 * Parses a string into a long: "12" gives 12, while "abc" or null leaves 0.
 */
package app.dynamic.feed.request;

public class ParsedLong {
    public long value;

    public ParsedLong(String value) {
        try {
            this.value = Long.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
