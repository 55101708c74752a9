package app.core.tag.model;

/**
 * One game tag (game topic) of the game broadcast's prepare screen. Two items are the same tag
 * when their ids match, so an item holding only an id finds its tag in a list.
 */
public class TagItem {
    public int id;
    public String name;

    @Override
    public boolean equals(Object obj) {
        return obj instanceof TagItem && ((TagItem) obj).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
