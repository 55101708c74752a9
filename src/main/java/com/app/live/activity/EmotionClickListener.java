/*
 * Callback fired when an emotion item is clicked, with its list position.
 */
package com.app.live.activity;

public interface EmotionClickListener{

    public void onEmotionClick(EmotionModel mEmotionModel, int position);
}
