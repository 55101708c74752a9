/*
 * Supplies the fixed request version 2 to callers.
 */
package app.gift2;

public class RequestConstants {
    public static int getVersion() {
        return 2;
    }
}
