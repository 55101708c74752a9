package com.quarenor.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user.
 */
public class Snacks {

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
