/*
 * Declares an empty final class with no fields, methods or state.
 */
package app.live.chat.ui;

public final class ChatRoomPlaceholder {
}
