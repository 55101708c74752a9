package com.app.zegosdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
