package gift.model;

/**
 * A page of the gift panel's pager: the position a page selection scrolls to.
 */
public class GiftPageInfo {
    public int position;
}
