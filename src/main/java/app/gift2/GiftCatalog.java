package app.gift2;

/**
 * The gift panel's catalogue; each panel fragment holds one. Nothing in the panel reads from it yet.
 */
public class GiftCatalog {
}
