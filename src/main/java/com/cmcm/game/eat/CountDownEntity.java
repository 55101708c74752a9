/*
 * Non-looping countdown render item: updateState returns 1 while the frame time is strictly inside
 * the inherited start/duration window and 2 otherwise, and the first in-window frame sends the
 * first eat-game sound URL to the constructor's callback.
 */
package com.cmcm.game.eat;

import com.cmcm.download.Mp3DownloadMgr;
import com.cmcm.game.animation.renderer.BaseRenderBean;

public class CountDownEntity extends BaseRenderBean implements EatGameManager.EventCallback{
    public EatGameManager.EventCallback listener;
    public CountDownEntity(EatGameManager.EventCallback listener){
        mLoop=false;
        this.listener=listener;
    }
    public boolean hasStarted;
    @Override
    public int updateState(long msec) {
        float time = msec;
        if(time<(mStartTime+mDuration)&&time>mStartTime){
            if(!hasStarted){
               // hasStarted makes the sound fire once per entity; nothing in this class sets it
               // back to false.
               hasStarted=true;
               onMessage(Mp3DownloadMgr.INSTANCE.getEatGameSounds()[0]);
            }
            mState=1;
        }
        else {
            mState=2;
        }
        return mState;
    }

    @Override
    public void onMessage(String url) {
        if(listener!=null){
            listener.onMessage(url);
        }
    }
}
