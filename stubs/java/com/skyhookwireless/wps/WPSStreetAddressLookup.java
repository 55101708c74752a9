package com.skyhookwireless.wps;

/** Stand-in for Skyhook's street address lookup levels. */
public enum WPSStreetAddressLookup { WPS_NO_STREET_ADDRESS_LOOKUP, WPS_LIMITED_STREET_ADDRESS_LOOKUP, WPS_FULL_STREET_ADDRESS_LOOKUP }
