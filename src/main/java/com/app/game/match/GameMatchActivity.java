/*
 * Runs the matchmaking screen for one game: it shows the current user's card, asks
 * PkMatchController for a match and reacts to its callbacks. onCreate reads the game from the
 * intent extra, fills the user's own card from the session and calls requestMatch. The controller
 * then calls onStateChange for matching, success or failure, onCountdown while waiting, and
 * onMatchSuccess with both players. On success the rival card is bound, the two cards slide apart,
 * and this screen finishes and opens GamePlayActivity. onDestroy cancels a match still in progress
 * and unregisters the controller.
 */
package com.app.game.match;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.game.match.dao.GameBean;
import com.app.game.match.message.GameMatchConstants;
import com.app.game.match.widget.SpreadView;
import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.user.account.AccountInfo;
import com.app.util.MyCountDownTimer;
import com.app.util.PermissionUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import app.user.session.UserSession;
import app.game.match.bridge.GameEntranceReporter;
import app.game.match.controller.PkMatchController;

import java.util.concurrent.atomic.AtomicInteger;

public class GameMatchActivity extends BaseActivity implements PkMatchController.MatchCallback, View.OnClickListener {
    public TextView matchStateView;
    public TextView counterView;
    public View avatarLayout;
    public SpreadView spreadView;
    public TextView matchAgainView;
    public TextView cancelMatchView;
    public TextView gameNameView;
    public View successLayout;
    public PkMatchController matchManager;
    public View ownView;
    public View rivalView;

    /**
     * Stays null until onCreate reads the intent extra. showGameName and the event reports read
     * game.title and game.gameid from it.
     */
    public GameBean game = null;

    public static void start(Context context, GameBean game) {
        Intent intent = new Intent(context, GameMatchActivity.class);
        intent.putExtra("extra_game_id", game);
        // The new-task flag is added for every caller, so any Context works. The intent is not
        // started here: it is handed to PermissionUtil.checkPermission along with the camera,
        // audio and phone-state permission set, so that call decides whether the screen opens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        boolean[] permission = new boolean[]{true, true, false};
        PermissionUtil.checkPermission(context, intent, PermissionUtil.PERMISSIONS_CAMERA_RECORD_AUDIO_PHONE_STATE, permission);
    }

    public String getLocationText(Context context) {
        AccountInfo loginAccount = UserSession.getInstance().getCurrentAccount();
        // Returns the localized unknown-location text when showDistance is set or the city is
        // empty, and the account's city otherwise.
        if (loginAccount.showDistance || loginAccount.city.isEmpty()) {
            return context.getResources().getString(R.string.nearby_header_location_unknown);
        } else {
            return loginAccount.city;
        }
    }

    public final void goToGamePlay(GameMatchConstants.MatchSuccessBean successBean) {
        // finish only marks the activity to close, so the launch on the next line still runs with
        // this activity as its context.
        finish();
        GamePlayActivity.launch(this, successBean, this.game);
    }

    public final void bindUser(View view, GameMatchConstants.User user) {
        SimpleDraweeView avatarView = view.findViewById(R.id.avatar);
        avatarView.setImageURI(user.avatar);

        boolean showBirthday = UserSession.getInstance().getCurrentAccount().showBirthday;

        // The age and sex badge is shown only for a positive age and a non-negative sex, and only
        // when the logged-in account has showBirthday off. That flag comes from the current
        // account, not from the user being bound. Sex 1 gets male styling, 0 gets female styling,
        // and any higher value keeps the badge with its default look.
        if (user.age > 0 && user.sex >= 0 && !showBirthday) {
            TextView age = view.findViewById(R.id.age);
            age.setText(String.valueOf(user.age));

            if (user.sex == 1) {
                view.findViewById(R.id.info).setBackgroundResource(R.drawable.bg_game_match_male);
                ((ImageView) view.findViewById(R.id.sex)).setImageResource(R.drawable.ic_game_male);
            } else if (user.sex == 0) {
                view.findViewById(R.id.info).setBackgroundResource(R.drawable.bg_game_match_female);
                ((ImageView) view.findViewById(R.id.sex)).setImageResource(R.drawable.ic_game_female);
            }
        } else {
            view.findViewById(R.id.info).setVisibility(View.GONE);
        }

        TextView userName = view.findViewById(R.id.name);
        userName.setText(user.nickName);

        TextView userLocation = view.findViewById(R.id.location);
        userLocation.setText(user.area);
    }

    public final void playMatchAnimation(final GameMatchConstants.MatchSuccessBean successBean) {
        // The own card's left offset sets both distances. With left at 120 px, the own card moves
        // 120 px left and the rival card 120 px right, together over 1000 ms, slowing near the
        // end.
        int left = ownView.getLeft();
        float[] ownDistance = new float[]{0, -left};
        ObjectAnimator ownAnimator = ObjectAnimator.ofFloat(ownView, View.TRANSLATION_X, ownDistance);
        float[] rivalDistance = new float[]{0, left};
        ObjectAnimator rivalAnimator = ObjectAnimator.ofFloat(rivalView, View.TRANSLATION_X, rivalDistance);

        AnimatorSet showAnim = new AnimatorSet();
        showAnim.playTogether(ownAnimator, rivalAnimator);
        showAnim.setDuration(1000);
        showAnim.setInterpolator(new DecelerateInterpolator());

        // Spins a full turn around the view's center in 500 ms. With repeat count 1 and RESTART
        // that makes two turns, 1000 ms in all, and its end listener also calls goToGamePlay.
        Animation vsAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        vsAnimation.setDuration(500);
        vsAnimation.setInterpolator(new LinearInterpolator());
        vsAnimation.setFillAfter(true);
        new AtomicInteger();
        vsAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                goToGamePlay(successBean);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        vsAnimation.setRepeatCount(1);
        vsAnimation.setRepeatMode(Animation.RESTART);

        showAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The VS mark becomes visible when the slide finishes, just before this screen
                // closes and the game screen opens.
                successLayout.findViewById(R.id.vs).setVisibility(View.VISIBLE);
                goToGamePlay(successBean);
            }

        });
        showAnim.start();
    }

    public final void showGameName(boolean show) {
        gameNameView.setText(game.title);
        gameNameView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onMatchSuccess(GameMatchConstants.MatchSuccessBean successBean) {
        String userId = UserSession.getInstance().getUserId();
        // Make sure the current user is always shown on the own side
        if (userId.equals(successBean.rival.uid)) {
            // The swap changes successBean itself, so GamePlayActivity also receives the current
            // user as own.
            GameMatchConstants.User tmp = successBean.own;
            successBean.own = successBean.rival;
            successBean.rival = tmp;
        }

        bindUser(ownView, successBean.own);
        rivalView.setVisibility(View.VISIBLE);
        bindUser(rivalView, successBean.rival);
        playMatchAnimation(successBean);
    }

    @Override
    public void onCountdown(int countdown) {
        counterView.setText(MyCountDownTimer.formatString(countdown));
    }

    // state: 1 matching, 2 successful, 3 failed
    @Override
    public void onStateChange(int state) {
        // Traced for each state: 1 shows the avatars, counter and cancel button. 2 hides the
        // avatars, counter and cancel button and shows the game name. 3 shows the avatars, cancel
        // and match-again buttons. Any other value stops the spread animation and keeps the
        // MATCHING text.
        avatarLayout.setVisibility(state == 2 ? View.GONE : View.VISIBLE);
        counterView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        matchAgainView.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
        cancelMatchView.setVisibility(state == 2 ? View.GONE : View.VISIBLE);
        showGameName(state == 2);

        if (state == 1 && spreadView != null) {
            spreadView.startAnimation();
        } else {
            if (spreadView != null) {
                spreadView.stopAnimation();
            }
        }

        String state_tip = "MATCHING...";
        // Success and failure each send a report with their own code and the game id; the matching
        // state sends none.
        switch (state) {
            case 2:
                state_tip = "SUCCESSFUL";
                GameEntranceReporter.reportGameEntrance((byte) 2, 4, game.gameid);
                break;
            case 3:
                state_tip = "FAILED";
                GameEntranceReporter.reportGameEntrance((byte) 2, 5, game.gameid);
                break;

        }
        matchStateView.setText(state_tip);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each button sends a report with its own code, 1 for cancel and 2 for match again, before
        // it acts. Match again reuses the same controller instead of building a new one.
        if (id == R.id.cancel_match) {
            GameEntranceReporter.reportGameEntrance((byte) 2, 1, game.gameid);
            matchManager.cancelMatch();
            finish();
        } else if (id == R.id.match_again) {
            GameEntranceReporter.reportGameEntrance((byte) 2, 2, game.gameid);
            matchManager.requestMatch();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_match);

        avatarLayout = findViewById(R.id.avatar_layout);
        matchStateView = findViewById(R.id.match_state);
        counterView = findViewById(R.id.counter);

        ownView = findViewById(R.id.own);
        rivalView = findViewById(R.id.rival);

        SimpleDraweeView own = ownView.findViewById(R.id.avatar);
        own.setImageURI(UserSession.getInstance().getCurrentAccount().face);

        String age = UserSession.getInstance().getCurrentAccount().age;
        boolean showBirthday = UserSession.getInstance().getCurrentAccount().showBirthday;

        // Age and gender are stored as strings and parsed with Integer.valueOf, so both must hold
        // plain digits when the age branch runs. The own card follows the same badge rules as
        // bindUser.
        if (!TextUtils.isEmpty(age) && Integer.valueOf(age) > 0 && !showBirthday) {
            TextView ownAge = ownView.findViewById(R.id.age);
            ownAge.setText(age);
            Integer gender = Integer.valueOf(UserSession.getInstance().getCurrentAccount().gender);
            if (gender == 1) {
                ownView.findViewById(R.id.info).setBackgroundResource(R.drawable.bg_game_match_male);
                ((ImageView) ownView.findViewById(R.id.sex)).setImageResource(R.drawable.ic_game_male);
            } else if (gender == 0) {
                ownView.findViewById(R.id.info).setBackgroundResource(R.drawable.bg_game_match_female);
                ((ImageView) ownView.findViewById(R.id.sex)).setImageResource(R.drawable.ic_game_female);
            }
        } else {
            ownView.findViewById(R.id.info).setVisibility(View.GONE);
        }

        TextView ownLocation = ownView.findViewById(R.id.location);
        ownLocation.setText(getLocationText(this));

        TextView ownName = ownView.findViewById(R.id.name);
        ownName.setText(UserSession.getInstance().getCurrentAccount().nickname);

        spreadView = findViewById(R.id.anim_view);

        matchAgainView = findViewById(R.id.match_again);
        cancelMatchView = findViewById(R.id.cancel_match);
        matchAgainView.setOnClickListener(this);
        cancelMatchView.setOnClickListener(this);

        gameNameView = findViewById(R.id.success_game_name);
        successLayout = findViewById(R.id.success_match_layout);

        // The game must be read before the controller is built, because the controller is created
        // with it and requestMatch starts matching right away.
        if (null != getIntent()) {
            game = getIntent().getParcelableExtra("extra_game_id");
        }

        matchManager = new PkMatchController(this, game, mBaseHandler);
        matchManager.requestMatch();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != matchManager) {
            // cancelMatch is sent only for a match still in progress, while unregister runs in
            // every case. spreadView is set to null so that any later onStateChange skips it.
            if (!matchManager.isFinished()) {
                matchManager.cancelMatch();
            }
            matchManager.unregister();
        }
        if (spreadView != null) {
            spreadView.stopAnimation();
            spreadView = null;
        }
    }
}
