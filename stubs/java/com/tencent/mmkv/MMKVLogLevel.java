package com.tencent.mmkv;

/** Stand-in for MMKV's log levels (com.tencent:mmkv-static). */
public enum MMKVLogLevel {
    LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone
}
