/*
 * Declares an empty marker interface with no methods.
 */
package com.torrovex.video.chat.activity;

public interface IChatInterface {
}
