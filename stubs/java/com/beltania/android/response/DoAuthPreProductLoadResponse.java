package com.beltania.android.response;

/* Stand-in for the carrier-billing SDK's core (its billing server can't be had): every payment answers unpaid. */
public class DoAuthPreProductLoadResponse extends ServerResponse {
}
