package gift.model;

/**
 * The gift panel's configuration, as the panel holds it.
 */
public class GiftPanelConfig {
}
