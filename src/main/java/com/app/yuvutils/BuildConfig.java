package com.app.yuvutils;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
