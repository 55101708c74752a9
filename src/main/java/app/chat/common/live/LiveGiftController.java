package app.chat.common.live;

/**
 * The live room's gift controller, as the gift panel holds and hands it out.
 */
public class LiveGiftController {
}
