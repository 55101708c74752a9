/*
 * Accepts a debug message and discards it; log has no body.
 */
package app.chatroom;

public class DebugLog {

    public static void log(String msg) {}

}
