/*
 * Empty marker interface, kept from code shrinking by the Keep annotation.
 */
package com.zentetec.google.code;

import androidx.annotation.Keep;

@Keep
public interface GoogleCode {
}
