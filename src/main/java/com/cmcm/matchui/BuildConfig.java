package com.cmcm.matchui;

public final class BuildConfig {
}
