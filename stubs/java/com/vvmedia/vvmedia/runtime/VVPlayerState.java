package com.vvmedia.vvmedia.runtime;

import java.util.concurrent.atomic.AtomicBoolean;

/* Stand-in for the VV gift player's shared state (its native library is not available): the flag
 * that makes the library load once. */
public final class VVPlayerState {
    public static final AtomicBoolean mLibraryLoaded = new AtomicBoolean(false);

    private VVPlayerState() {
    }
}
