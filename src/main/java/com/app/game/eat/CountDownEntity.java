/*
 * Render bean for a countdown that starts hidden and plays its sound through the given listener;
 * it forwards playSound so it can itself serve as a listener.
 */
package com.app.game.eat;

import com.app.download.Mp3DownloadMgr;
import com.app.game.animation.renderer.BaseRenderBean;

public class CountDownEntity extends BaseRenderBean implements EatGameManager.SoundListener {
    public EatGameManager.SoundListener listener;
    public boolean countdownStarted;

    public CountDownEntity(EatGameManager.SoundListener listener) {
        visible = false;
        this.listener = listener;
    }

    @Override
    public void playSound(String url) {
        if (listener != null) {
            listener.playSound(url);
        }
    }

    @Override
    public int updateState(long currentTime) {
        // Both bounds are strict: with baseTime 1000 and endTime 3000, time 2000 gives state 1 and
        // the first sound file plays, while 1000 or 4000 give state 2. countdownStarted is never
        // reset, so the sound plays once per entity.
        if (currentTime < baseTime + endTime && currentTime > baseTime) {

            if (!countdownStarted) {
                countdownStarted = true;
                playSound(Mp3DownloadMgr.INSTANCE.getSoundFiles()[0]);
            }
            mState = 1;
        } else {
            mState = 2;
        }
        return mState;
    }
}
