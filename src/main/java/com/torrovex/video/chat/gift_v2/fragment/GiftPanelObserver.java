package com.torrovex.video.chat.gift_v2.fragment;

/**
 * Observer of the gift panel, as the panel holds it.
 */
public class GiftPanelObserver {
}
