package com.quarenor.base;

import android.content.Context;

/**
 * A view of the MVP screens that hands out its context.
 */
public interface ContextContainingView {
    Context getContext();
}
