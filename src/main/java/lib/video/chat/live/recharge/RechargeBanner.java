package lib.video.chat.live.recharge;

/**
 * The recharge banner of the gift panel, as the panel holds it.
 */
public class RechargeBanner {
}
