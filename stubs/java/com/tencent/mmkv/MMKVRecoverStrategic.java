package com.tencent.mmkv;

/** Stand-in for MMKV's recovery choices on a damaged file (com.tencent:mmkv-static). */
public enum MMKVRecoverStrategic {
    OnErrorDiscard, OnErrorRecover
}
