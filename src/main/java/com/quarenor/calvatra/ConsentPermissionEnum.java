/*
 * Three consent states: unknown, denied and granted.
 */
package com.quarenor.calvatra;

public enum ConsentPermissionEnum {
    CALVATRA_CONSENT_UNKNOWN,
    CALVATRA_CONSENT_DENIED,
    CALVATRA_CONSENT_GRANTED,
}
