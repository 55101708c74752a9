package com.app.livesdk;

public final class BuildConfig {
}
