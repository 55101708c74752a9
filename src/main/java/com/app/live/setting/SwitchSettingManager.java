/*
 * Declares an empty class with no fields or methods.
 */
package com.app.live.setting;

public class SwitchSettingManager {
}
