/*
 * Returns FlavorUtils' channel name, passing the clear flag through unchanged.
 */
package com.cmcm.tmx;

import com.cmcm.util.FlavorUtils;

public class TmxManager {

    public static String getFlavor(boolean clear) {
        String channelID = FlavorUtils.getChannelName(clear);
        return channelID;
    }
}
