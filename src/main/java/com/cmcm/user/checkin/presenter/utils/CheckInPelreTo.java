/*
 * Declares an empty public class with no fields, constructors or methods of its own.
 */
package com.cmcm.user.checkin.presenter.utils;

public class CheckInPelreTo {
}
