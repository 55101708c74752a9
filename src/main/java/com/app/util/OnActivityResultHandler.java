/*
 * Lets an object check whether a request code is its own and take the matching activity result,
 * returning a boolean.
 */
package com.app.util;

import android.content.Intent;

import androidx.annotation.Nullable;

public interface OnActivityResultHandler {

    boolean isRequestCodeMatch(int requestCode);

    boolean dispatchActivityResult(int requestCode, int resultCode, @Nullable Intent data);
}
