package app.giftentry;

/**
 * An entry of the gift panel (an activity or link shown beside the gifts); the panel keeps the one
 * it shows.
 */
public class GiftEntry {
}
