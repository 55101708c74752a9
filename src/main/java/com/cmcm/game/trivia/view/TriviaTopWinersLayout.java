package com.cmcm.game.trivia.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.game.trivia.data.TriviaTopWinnersBo;
import com.cmcm.livesdk.R;
import com.cmcm.user.view.RoundImageView;

import java.util.List;

public class TriviaTopWinersLayout extends FrameLayout {
    public View top_winers_layout;
    public RoundImageView firstWinnerAvatar;
    public RoundImageView secondWinnerAvatar;
    public ImageView secondBadge;
    public RoundImageView thirdWinnerAvatar;
    public ImageView thirdBadge;
    public TextView no_winers_tip;

    /**
     * Shows up to three avatars in list order. Missing second or third entries hide that avatar
     * and its badge. A null or empty list hides the whole layout and shows the no-winners tip.
     * Views hidden by an earlier call are made visible again when a later call has data for them.
     */
    public void setTopWinersData(List<TriviaTopWinnersBo> topWiners) {
        if (topWiners != null && !topWiners.isEmpty()) {
            top_winers_layout.setVisibility(VISIBLE);
            no_winers_tip.setVisibility(GONE);
            firstWinnerAvatar.displayImage(topWiners.get(0).access_face("", 1), R.drawable.default_icon);
            if (topWiners.size() > 1) {
                secondWinnerAvatar.setVisibility(View.VISIBLE);
                secondBadge.setVisibility(View.VISIBLE);
                secondWinnerAvatar.displayImage(topWiners.get(1).access_face("", 1), R.drawable.default_icon);
            } else {
                secondWinnerAvatar.setVisibility(View.GONE);
                secondBadge.setVisibility(View.GONE);
            }
            if (topWiners.size() > 2) {
                thirdWinnerAvatar.setVisibility(View.VISIBLE);
                thirdBadge.setVisibility(View.VISIBLE);
                thirdWinnerAvatar.displayImage(topWiners.get(2).access_face("", 1), R.drawable.default_icon);
            } else {
                thirdWinnerAvatar.setVisibility(View.GONE);
                thirdBadge.setVisibility(View.GONE);
            }
        } else {
            top_winers_layout.setVisibility(GONE);
            no_winers_tip.setVisibility(VISIBLE);
        }
    }

    protected TriviaTopWinersLayout() {
        super(null);
    }
}
