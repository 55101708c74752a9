package com.app.livesdk;

/**
 * Delivers the outcome of a gender edit: success flag and gender value.
 */
public interface OnEditGenderCallback {
    void onResult(boolean success, int gender);
}
