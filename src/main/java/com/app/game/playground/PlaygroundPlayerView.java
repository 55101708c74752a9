/*
 * Shows how many players a game has plus up to three top-player avatars, and cross-fades between
 * the count text and the avatar row every five seconds while there are players. setData fills the
 * text and calls showAvatars, which sets avatar visibility by list size and starts the timer. The
 * handler's message 1 runs crossFade, and the end of the fade-in schedules the next message, which
 * forms the loop. Detaching clears pending messages and sets attached to false; reattaching
 * restarts the loop when the first avatar is visible.
 */
package com.app.game.playground;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.live.uicommon.R;
import com.app.user.view.RoundImageView;

import app.context.AppState;
import app.playground.data.GameInfo;
import app.playground.data.GameInfo.GameInfoPlayer;

import java.util.ArrayList;

public class PlaygroundPlayerView extends RelativeLayout implements View.OnClickListener {
    public Context context;
    public TextView playersText;
    public View rankView;
    public RoundImageView top3Avatar;
    public RoundImageView top2Avatar;
    public RoundImageView top1Avatar;
    /**
     * Checked when a fade-in ends so that a detached view schedules no further switch; set again
     * on attach.
     */
    public boolean attached = true;

    // Alternates between the player count text and the top player avatars
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Whichever of the two views is visible now fades out and the other fades in, with the
            // text's visibility deciding the direction.
            if (msg.what == 1) {
                View firstView, secondView;
                if (playersText.getVisibility() == VISIBLE) {
                    firstView = playersText;
                    secondView = rankView;
                } else {
                    firstView = rankView;
                    secondView = playersText;
                }
                crossFade(firstView, secondView);
            }
        }
    };

    public PlaygroundPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PlaygroundPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * These static accessors are what the anonymous animator listener in crossFade calls.
     */
    public static boolean isAttached(PlaygroundPlayerView view) {
        return view.attached;
    }

    public static void scheduleSwitch(PlaygroundPlayerView view) {
        view.restartSwitchTimer();
    }

    @Override
    public void onAttachedToWindow() {
        attached = true;
        super.onAttachedToWindow();
        // A visible first avatar means the last setData had players, so the cycle resumes; with no
        // players it stays off.
        if (top1Avatar.getVisibility() == VISIBLE) {
            restartSwitchTimer();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // Drops pending switch messages so none fire after detach. An animation already running
        // still ends, and the cleared flag stops it from rescheduling.
        handler.removeCallbacksAndMessages(null);
    }

    public void setData(GameInfo gameInfo) {
        ArrayList<GameInfoPlayer> topPlayers = gameInfo.getPlayers();

        // A count of zero or less shows the no-players string; otherwise the count is formatted
        // into the players string, so 12 fills in 12.
        if (gameInfo.getPlayerNum() <= 0) {
            playersText.setText(R.string.playground_game_no_players);
        } else {
            String userId = AppState.getAppContext().getString(R.string.playground_game_players, gameInfo.getPlayerNum());
            playersText.setText(userId);
        }

        showAvatars(topPlayers);
    }

    public final void showAvatars(ArrayList<GameInfoPlayer> players) {
        // With no players the text returns to full opacity and visibility, the rank row is hidden
        // and any pending switch is cancelled, because an earlier cross-fade may have left the
        // text faded out.
        if (players == null || players.isEmpty()) {
            rankView.setVisibility(INVISIBLE);
            handler.removeMessages(1);
            playersText.setAlpha(1);
            playersText.setVisibility(VISIBLE);
            top1Avatar.setVisibility(GONE);
            top2Avatar.setVisibility(GONE);
            top3Avatar.setVisibility(GONE);
        } else if (players.size() == 1) {
            top1Avatar.setVisibility(VISIBLE);
            top2Avatar.setVisibility(GONE);
            top3Avatar.setVisibility(GONE);
            top1Avatar.loadImage(players.get(0).getFace(), R.drawable.default_icon);
            top1Avatar.setBorder(1, Color.parseColor("#FFFFFFFF"));
        } else if (players.size() == 2) {
            top1Avatar.setVisibility(VISIBLE);
            top2Avatar.setVisibility(VISIBLE);
            top3Avatar.setVisibility(GONE);
            top1Avatar.loadImage(players.get(0).getFace(), R.drawable.default_icon);
            top1Avatar.setBorder(1, Color.parseColor("#FFFFFFFF"));
            top2Avatar.loadImage(players.get(1).getFace(), R.drawable.default_icon);
            top2Avatar.setBorder(1, Color.parseColor("#FFFFFFFF"));
        } else if (players.size() > 2) {
            top1Avatar.setVisibility(VISIBLE);
            top2Avatar.setVisibility(VISIBLE);
            top3Avatar.setVisibility(VISIBLE);
            top1Avatar.loadImage(players.get(0).getFace(), R.drawable.default_icon);
            top1Avatar.setBorder(1, Color.parseColor("#FFFFFFFF"));
            top2Avatar.loadImage(players.get(1).getFace(), R.drawable.default_icon);
            top2Avatar.setBorder(1, Color.parseColor("#FFFFFFFF"));
            top3Avatar.loadImage(players.get(2).getFace(), R.drawable.default_icon);
            top3Avatar.setBorder(1, Color.parseColor("#FFFFFFFF"));
        }

        // Any non-empty list restarts the five-second delay, so a repeated setData postpones the
        // next switch.
        if (hasPlayers(players)) {
            restartSwitchTimer();
        }
    }

    public final void initViews(Context context) {
        this.context = context;
        // Fills its parent's width and wraps its height; the layout is inflated straight into this
        // view.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.playground_view_game_players, this);

        playersText = findViewById(R.id.tv_game_players);
        rankView = findViewById(R.id.rl_rank);

        top3Avatar = findViewById(R.id.iv_top3);
        top2Avatar = findViewById(R.id.iv_top2);
        top1Avatar = findViewById(R.id.iv_top1);
    }

    public final boolean hasPlayers(ArrayList<GameInfoPlayer> players) {
        return players != null && !players.isEmpty();
    }

    public final void restartSwitchTimer() {
        // Removing first keeps at most one pending switch message, so repeated calls do not stack
        // cross-fades.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 5000);
    }

    /**
     * The fade-out runs for 1000 ms at once, while the fade-in waits 500 ms and then runs for 1000
     * ms. They overlap for 500 ms, and the switch ends at 1500 ms. The end of the fade-in queues
     * the next switch 5000 ms later, about 6.5 s after this one began.
     */
    public final void crossFade(final View fadeOutView, final View fadeInView) {
        String logInfo = "startAnim: view : " + this;
        ObjectAnimator in = ObjectAnimator.ofFloat(fadeInView, View.ALPHA, 0, 1);
        in.setDuration(1000);
        in.setStartDelay(500);
        in.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isAttached(PlaygroundPlayerView.this)) {
                    scheduleSwitch(PlaygroundPlayerView.this);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible so the fade can be seen, starting from alpha 0 to match the
                // animation's first value.
                fadeInView.setVisibility(VISIBLE);
                fadeInView.setAlpha(0);
                super.onAnimationStart(animation);
            }
        });
        ObjectAnimator out = ObjectAnimator.ofFloat(fadeOutView, View.ALPHA, 1, 0);
        out.setDuration(1000);
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The outgoing view is hidden only after it reaches alpha 0, so during the overlap
                // both views are on screen.
                fadeOutView.setVisibility(INVISIBLE);
            }
        });
        out.start();
        in.start();
    }

    @Override
    public void onClick(View v) {

    }
}
