/*
 * Screen hooks for seat start and stop, invalid room, and busy checks.
 */
package app.audio.beam;

public interface BeamControlListener {
    void onStartBeam();
    void onStopBeam();
    void onRoomInfoInvalid();
    boolean isOperating();
}
