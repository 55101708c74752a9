package com.quarenor.proto;

/**
 * Which paywall a request opens; any other type opens the premium paywall.
 */
public enum GenericPaywallRequestTypeEnum {
    GENERIC_PAYWALL_REQUEST_CREDITS,
    GENERIC_PAYWALL_REQUEST_PRODUCT
}
