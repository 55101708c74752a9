package com.inmobi.monetization;

/** Stand-in for InMobi's ad request errors. */
public enum IMErrorCode { INVALID_REQUEST, INTERNAL_ERROR, NO_FILL, NETWORK_ERROR }
