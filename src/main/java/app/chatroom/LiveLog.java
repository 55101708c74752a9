/*
 * Logging hook whose body is empty, so calls have no effect.
 */
package app.chatroom;

public class LiveLog {
    public static void log(String t){
    }
}
