package com.app.chat;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
