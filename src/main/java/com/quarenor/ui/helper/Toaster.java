package com.quarenor.ui.helper;

import android.content.Context;
import android.widget.Toast;

import com.quarenor.system.translations.Sentence;

/**
 * A class for creating and showing toasts. The toast length depends only on the length of the given message.
 * 
 */
public class Toaster
{
    private static final int LONG_LENGTH = Toast.LENGTH_LONG;
    private static final int SHORT_LENGTH = Toast.LENGTH_SHORT;

    /**
     * Shows a toast using the resource Id for the string.
     * 
     * The Toast length is long when the String is longer than 50 chars
     * 
     * @param ctx The context
     * @param resId A Resource Id that leads to a String Resource
     */
    public static void show(Context ctx, int resId)
    {
        makeDefaultToast(ctx, Sentence.get(resId)).show();
    }

    /**
     * Shows a toast that uses the given string as its text.
     * 
     * The Toast length is long when the String is longer than 50 chars
     * 
     * @param ctx The context
     * @param text The message
     */
    public static void show(Context ctx, String text)
    {
        makeDefaultToast(ctx, text).show();
    }

    /**
     * Make a default toast. It is long for messages longer than 50 chars, short otherwise
     * 
     * @param ctx the context
     * @param msg the message
     * @return a Toast set to the default values
     */
    private static Toast makeDefaultToast(Context ctx, String msg)
    {
        return Toast.makeText(ctx, msg, (msg.length() > 50) ? LONG_LENGTH : SHORT_LENGTH);
    }
}
