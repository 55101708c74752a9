package com.quarenor.util;

import android.content.Context;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Loads a picture by url for painting it; the caller decides size and transformations (no fit to
 * a target view).
 */
public final class Painter {

    private Painter() {
    }

    public static RequestCreator paintNoFit(Context context, String url) {
        return Picasso.with(context).load(url);
    }
}
