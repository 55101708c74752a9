package com.quarenor.proto;

import java.io.Serializable;

/**
 * The user's settings, as the host's API gives them.
 */
public class SettingsModel implements Serializable {
}
