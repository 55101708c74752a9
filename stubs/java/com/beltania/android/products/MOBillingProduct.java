package com.beltania.android.products;

/* Stand-in for the carrier-billing SDK's core (its billing server can't be had): every payment answers unpaid. */
public class MOBillingProduct extends PremiumSMSProduct {
}
