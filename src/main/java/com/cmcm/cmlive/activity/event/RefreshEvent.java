/*
 * Event class with no fields or methods, so its type is its only information.
 */
package com.cmcm.cmlive.activity.event;

public class RefreshEvent {}
