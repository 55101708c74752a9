package com.beltania.android;

/* Stand-in for the carrier-billing SDK's core (its billing server can't be had): every payment answers unpaid. */
public enum Logo {
    NO_LOGO
}
