package com.app.gpbilling;

public final class BuildConfig {
}
