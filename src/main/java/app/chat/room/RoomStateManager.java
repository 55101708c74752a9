package app.chat.room;

/**
 * The live room's state; the gift panel keeps a listener of it.
 */
public class RoomStateManager {
    public interface Listener {
    }
}
