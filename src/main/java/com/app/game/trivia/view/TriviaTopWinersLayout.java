/*
 * Shows up to three winner avatars from a list of TriviaTopWinnersBo, or a no-winners tip when
 * there are none.
 */
package com.app.game.trivia.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.game.trivia.data.TriviaTopWinnersBo;
import com.app.livesdk.R;
import com.app.user.view.RoundImageView;

import java.util.List;

public class TriviaTopWinersLayout extends FrameLayout {

    public View top_winers_layout;
    public TextView no_winers_tip;
    public RoundImageView firstWinnerAvatar;
    public RoundImageView secondWinnerAvatar;
    public RoundImageView thirdWinnerAvatar;
    public ImageView secondBadge;
    public ImageView thirdBadge;

    public void setTopWinersData(List<TriviaTopWinnersBo> top_winners) {
        // Null and empty lists take the same path. Views hidden by an earlier call are made
        // visible again when a later call has data for them.
        if (top_winners == null  || top_winners.isEmpty()){
            top_winers_layout.setVisibility(GONE);
            no_winers_tip.setVisibility(VISIBLE);
            return;
        }
        top_winers_layout.setVisibility(VISIBLE);
        no_winers_tip.setVisibility(GONE);
        // The first avatar is always filled here, with default_icon as the placeholder, and any
        // entries after the third are ignored.
        firstWinnerAvatar.displayImage(top_winners.get(0).access_face("", 1), R.drawable.default_icon);
        // With two winners, the second avatar and its badge are shown while the third and its
        // badge are hidden, and the first avatar has no badge toggled here.
        if (top_winners.size() > 1){
            secondWinnerAvatar.setVisibility(VISIBLE);
            secondBadge.setVisibility(VISIBLE);
            secondWinnerAvatar.displayImage(top_winners.get(1).access_face("", 1), R.drawable.default_icon);
        }else {
            secondWinnerAvatar.setVisibility(GONE);
            secondBadge.setVisibility(GONE);
        }
        if (top_winners.size() > 2){
            thirdWinnerAvatar.setVisibility(VISIBLE);
            thirdBadge.setVisibility(VISIBLE);
            thirdWinnerAvatar.displayImage(top_winners.get(2).access_face("", 1), R.drawable.default_icon);
        }else {
            thirdWinnerAvatar.setVisibility(GONE);
            thirdBadge.setVisibility(GONE);
        }

    }


    protected TriviaTopWinersLayout() {
        super(null);
    }
}
