/*
 * Declares SwitchSettingManager, an empty class with no fields or methods to call.
 */
package com.cmcm.calvatra.setting;

public class SwitchSettingManager {

}
