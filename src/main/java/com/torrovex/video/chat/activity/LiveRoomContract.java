/*
 * An empty interface: it declares no methods, so implementing it adds no obligations.
 */
package com.torrovex.video.chat.activity;

public interface LiveRoomContract {
}
