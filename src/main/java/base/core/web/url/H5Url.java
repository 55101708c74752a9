package base.core.web.url;

/**
 * A web page address handed to the in-app web view; toString gives the address to load.
 */
public class H5Url {

    private final String url;

    public H5Url(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url;
    }
}
