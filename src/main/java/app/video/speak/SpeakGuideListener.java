/*
 * Receives speak-guide updates: new content with an animation value, and whether the guide is
 * enabled.
 */
package app.video.speak;

public interface SpeakGuideListener {

    void onSpeakGuideUpdate(String content, int anim);

    void onSpeakGuideEnabled(boolean enabled);
}
