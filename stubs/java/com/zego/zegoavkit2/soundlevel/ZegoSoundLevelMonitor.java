package com.zego.zegoavkit2.soundlevel;
/* Stand-in for the Zego live SDK (com.zego), which is native code and needs Zego's servers: a plain in-process engine that lets the code run; no media is captured, sent or played. */

/** Sound levels: with nothing captured or played, no level is ever reported. */
public final class ZegoSoundLevelMonitor {
    private static final ZegoSoundLevelMonitor INSTANCE = new ZegoSoundLevelMonitor();
    private IZegoSoundLevelCallback callback;
    private int cycle = 200;
    private boolean started;

    public static ZegoSoundLevelMonitor getInstance() {
        return INSTANCE;
    }

    public void setCallback(IZegoSoundLevelCallback callback) { this.callback = callback; }

    public boolean setCycle(int ms) {
        if (ms < 100 || ms > 3000) return false;
        cycle = ms;
        return true;
    }

    public boolean start() { started = true; return true; }

    public boolean stop() { started = false; return true; }
}
