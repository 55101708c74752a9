/*
 * Four no-argument lifecycle notifications: start, pause, resume and stop.
 */
package app.letter.dispatch;

public interface VoiceStateListener {
    public void onPause();

    public void onResume();

    public void onStart();

    public void onStop();
}
