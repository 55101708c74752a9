/*
 * An immutable holder that bundles a request code, a response code and a result Intent, so the
 * three travel as one value.
 */
package com.quarenor.model.data;

import android.content.Intent;

public class ActivityResult
{
    public final int requestCode;
    public final int responseCode;
    public final Intent intent;

    public ActivityResult(int requestCode, int responseCode, Intent intent)
    {
        this.requestCode = requestCode;
        this.responseCode = responseCode;
        this.intent = intent;
    }
}
