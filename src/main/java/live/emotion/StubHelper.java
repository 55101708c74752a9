package live.emotion;

/**
 * isSupport can never return a value; every call ends in an exception.
 */
public class StubHelper {

    public boolean isSupport() {
        // always fails with a NullPointerException
        throw null;
    }
}
