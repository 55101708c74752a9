package app.group;

/**
 * Told by {@link ConversationManager} when the conversation lists have changed and the views
 * showing them should refresh.
 */
public interface RefreshListener {
    void onRefresh();
}
