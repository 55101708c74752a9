package com.skyhookwireless.wps;

/** Stand-in for Skyhook's answer to an error callback: go on or stop. */
public enum WPSContinuation { WPS_CONTINUE, WPS_STOP }
