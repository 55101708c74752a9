/*
 * Holds one untyped content value; subclasses narrow what counts as having content.
 */
package app.live.accountdecor.model;

public class ContentHolder {
    public Object content;

    public boolean hasContent() {
        return content != null;
    }
}
