package com.app.chatview;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
