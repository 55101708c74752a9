package com.midelin.statemachine;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
