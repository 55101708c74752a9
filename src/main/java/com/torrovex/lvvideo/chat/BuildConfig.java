package com.torrovex.lvvideo.chat;

public final class BuildConfig {
}
