/*
 * Declares an empty marker interface; ChatFraCM implements it.
 */
package com.torrovex.video.chat.activity;

public interface IShowPlayerLoadingInterface {
}
