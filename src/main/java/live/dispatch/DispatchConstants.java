/*
 * Declares no members, so it carries no constants at all.
 */
package live.dispatch;

public final class DispatchConstants {
    public DispatchConstants() {
    }
}
