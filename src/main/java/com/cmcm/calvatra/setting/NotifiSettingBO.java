/*
 * Holds the four off flags parsed from the push status reply.
 */
package com.cmcm.calvatra.setting;

public class NotifiSettingBO {
	public int followOff;
	public int userOff;
	public int greetOff;
	public int pushOff;
}
