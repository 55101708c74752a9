package app.live.request;

/** EventBus event carrying one string: the ids of the users just followed from the guide. */
public class StringHolder {
    private final String value;

    public StringHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
