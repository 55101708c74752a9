/*
 * Inflates a life-card layout into itself, forwards taps on its root view to an optional
 * LifeCardCallBack, and setLife shows a count with a plus sign in front.
 */
package com.app.game.trivia.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.livesdk.R;

public class TriviaLifeCardLayout extends FrameLayout {

    public TextView trivia_life_txt;
    public View trivia_life_more;
    public View mRootView;

    public TriviaLifeCardLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public interface LifeCardCallBack{
        void onLifeCardClick();
    }

    public LifeCardCallBack callBack;

    public void setLifeCardCallBack (LifeCardCallBack lifeCardCallBack){
        callBack = lifeCardCallBack;
    }

    public final void initView(Context context) {
        // Inflating with this as the root attaches the children directly, so the following lookups
        // search this layout.
        LayoutInflater.from(context).inflate(R.layout.layout_live_trivia_life_card, this);
        mRootView = this.findViewById(R.id.trivia_life_rel);
        trivia_life_txt = (TextView) this.findViewById(R.id.trivia_life_txt);
        trivia_life_more = this.findViewById(R.id.trivia_life_more);
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at click time, so it can be set or replaced after initView,
                // and with none set a tap is ignored.
                if (callBack != null){
                    callBack.onLifeCardClick();
                }
            }
        });
    }

    public void setLife(int liveCates) {
        // 3 shows "+3", while -1 shows "+-1", because the sign is prefixed unconditionally.
        trivia_life_txt.setText("" + "+"+liveCates);
    }
}
