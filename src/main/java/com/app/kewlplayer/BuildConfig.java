package com.app.kewlplayer;

public final class BuildConfig {
}
