/*
 * Callback that returns two double values for an integer banner type, one named for showing and
 * one for sending.
 */
package com.live.immsgmodel;

public interface IRoomStateCallback {

    double probabilityOfShow(int bannerType);

    double probabilityOfSend(int bannerType);
}
