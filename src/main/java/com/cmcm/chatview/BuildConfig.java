package com.cmcm.chatview;

public final class BuildConfig {
}
