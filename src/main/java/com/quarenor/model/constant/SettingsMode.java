/*
 * Plain constants naming each settings mode, with no data or behavior attached.
 */
package com.quarenor.model.constant;

public enum SettingsMode
{
    ACCOUNT, NOTIFICATIONS, MESSAGES, BLOCKEDPEOPLE, PRIVATEACCESSPEOPLE, ABOUT, TERMS, SAFETY, CODE, PRIVACY
}
