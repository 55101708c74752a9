package app.core.letter.dispatch;

/**
 * The test screen's letter loops: while chatEnabled is set its sender loop keeps sending
 * messages, while forceChatEnabled is set its receiver loop keeps delivering them. The loops run
 * on pool threads, so the flags are volatile.
 */
public class ChatTestFlags {
    public static volatile boolean chatEnabled;
    public static volatile boolean forceChatEnabled;
}
