package gift.model;

/**
 * A named group of gifts; the gift panel keeps its groups by key.
 */
public class GiftGroup {
}
