/*
 * Hands out consecutive integer ids, starting at 1000, one per call.
 */
package app.http.net;

public class RequestIdGenerator {
    public static int idCounter = 1000;

    public static int nextId() {
        return idCounter++;
    }
}
