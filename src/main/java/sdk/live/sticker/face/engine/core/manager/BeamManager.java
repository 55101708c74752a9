package sdk.live.sticker.face.engine.core.manager;

/**
 * The face-sticker engine's beam choices on the broadcaster's effect panel. A BeamItem is one
 * choice as the panel hands it to its listener (ChatFraUplive.UpliveCallback.onBeamSelected);
 * the listeners take it as it is.
 */
public class BeamManager {

    public static class BeamItem {
    }
}
