/*
 * Inflates the life-card layout into this frame and shows a credit count as text with a plus sign
 * in front. Taps on the card root go to a callback that can be set at any time.
 */
package com.cmcm.game.trivia.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cmcm.livesdk.R;

public class TriviaLifeCardLayout extends FrameLayout {

    public View mRootView;
    public TextView trivia_life_txt;
    public View trivia_life_more;
    public TriviaLifeCardLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LifeCardCallBack lifeCardCallBack;
    public final void initView(Context context) {
        // Passing this as the root attaches the inflated views directly, so the findViewById calls
        // below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_live_trivia_life_card,this);
        mRootView = findViewById(R.id.trivia_life_rel);
        trivia_life_txt = (TextView) findViewById(R.id.trivia_life_txt);
        trivia_life_more = findViewById(R.id.trivia_life_more);
        mRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until a callback is set.
                if(lifeCardCallBack != null){
                    lifeCardCallBack.onLifeCardClick();
                }
            }
        });
    }

    public void setLife(int credit){
        // For example, credit 3 shows "+3". The sign is added without a check, so -2 shows "+-2".
        trivia_life_txt.setText("+" + credit);
    }

    public interface LifeCardCallBack{
        void onLifeCardClick();
    }

    public void setLifeCardCallBack(LifeCardCallBack lifeCardCallBack) {
        this.lifeCardCallBack = lifeCardCallBack;
    }
}
