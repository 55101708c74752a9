/*
 * Callbacks for actions on a list item by index, and for a chosen tag.
 */
package feed.events;

/**
 * <Moment Action 事件>
 */
public interface MomentActionListener {
    void onOpen(int index);

    void onShare(int index);

    void onLike(int index);

    void onDelete(int index);

    void onComment(int index);

    void onTag(String tag);
}
