/*
 * Plain holder for a host's four notification-off flags.
 */
package com.cmcm.notification;

public class NotifiSettingBO {
	public int followOff;
	public int userOff;
	public int greetOff;
	public int pushOff;
}
