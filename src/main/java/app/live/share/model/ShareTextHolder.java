/*
 * Wraps one share text that is set at construction and read through getText or the public field.
 */
package app.live.share.model;

public class ShareTextHolder {

    public String text;

    public ShareTextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
