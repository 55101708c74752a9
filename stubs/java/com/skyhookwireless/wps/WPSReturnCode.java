package com.skyhookwireless.wps;

/** Stand-in for Skyhook's result codes. */
public enum WPSReturnCode { WPS_OK, WPS_ERROR_SERVER_UNAVAILABLE, WPS_ERROR_NO_WIFI_IN_RANGE, WPS_ERROR_UNAUTHORIZED }
