package app.linkv;

/**
 * Posted on the event bus when the current user's gold (balance text) is refreshed.
 */
public class NamedBase {

    public final String value;

    public NamedBase(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
