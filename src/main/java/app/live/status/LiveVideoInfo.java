/*
 * Carries the vid and hostvid strings that LiveStatusRequest copies from the reply's data object.
 */
package app.live.status;

public class LiveVideoInfo {
    public String vid;
    public String hostVid;
}
