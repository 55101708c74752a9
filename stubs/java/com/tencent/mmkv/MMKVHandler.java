package com.tencent.mmkv;

/** Stand-in for MMKV's error and log callback (com.tencent:mmkv-static); the MMKV stand-in keeps it. */
public interface MMKVHandler {
    MMKVRecoverStrategic onMMKVCRCCheckFail(String mmapID);

    MMKVRecoverStrategic onMMKVFileLengthError(String mmapID);

    boolean wantLogRedirecting();

    void mmkvLog(MMKVLogLevel level, String file, int line, String function, String message);
}
