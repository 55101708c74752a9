package com.app.propertydynamic;

public final class BuildConfig {
}
