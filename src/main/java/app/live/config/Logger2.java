package app.live.config;

/**
 * The host's log sink that AppState writes formatted lines to.
 */
public interface Logger2 {
    void log(String msg);
}
