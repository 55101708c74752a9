/*
 * Shows a bottom-anchored match dialog that switches between a select page, a matching countdown
 * and an end page, following the state held by BrabeZaMatchManager. onCreate binds the views,
 * resets an ended state back to the select page, registers this dialog as a state listener and
 * draws the current state. Each later state change runs updateState again. While matching, a
 * countdown listener rewrites the timer label on every tick. Clicks start or stop the match
 * through the manager and post an event code, and dismiss unregisters both listeners.
 */
package com.app.game.pk.rendabex_team.match;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.util.PostALGDataUtil;
import com.app.view.LowMemImageView;

import app.dialog.ManagedDialog;
import app.user.session.UserSession;
import app.brabeza.match.BrabeZaMatchManager;

public class BrabeZaReadyDialog extends ManagedDialog implements View.OnClickListener, BrabeZaMatchManager.StateListener {

    public Context context;

    public BrabeZaMatchManager presenter;

    public ViewGroup selectTitleLayout;
    public ViewGroup mainPageLayout;
    // 匹配页面
    public CardView matchLayout;

    public ViewGroup matchTitleLayout;
    // loading 页面
    public ViewGroup loadingLayout;
    public LowMemImageView backImage;
    public RoundImageView selfHeadImage;
    public ViewGroup loadingButton;
    public TextView loadingText;
    public ViewGroup endLayout;
    public TextView tryAgainButton;

    public RoundImageView selfAvatarImage;

    public String battleId;

    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * onCreate and updateState call the manager without a null check, so presenter must be
     * non-null by the time the dialog is shown; only dismiss tolerates null.
     */
    public BrabeZaReadyDialog(@NonNull Context context, String battleId, BrabeZaMatchManager presenter) {
        super(context, R.style.CalvaTraBaseDialog);
        this.context = context;
        this.battleId = battleId;
        this.presenter = presenter;

    }

    @Override
    public void dismiss() {
        // The dialog is hidden first, then both listeners are removed so later state changes and
        // ticks no longer reach its views; timerCallback is removed even if state 1 was never
        // reached.
        super.dismiss();
        if (presenter != null) {
            presenter.removeCountdownListener(timerCallback);
            presenter.removeStateListener(this);
        }
    }


    @Override
    public void onStateChanged(int state) {
        updateState(state);
    }

    /**
     * Must run after setContentView and before the first updateState, because updateState and
     * onClick use the fields bound here.
     */
    public final void initView() {
        selectTitleLayout = findViewById(R.id.rendabex_dialog_select_title_layout);
        mainPageLayout = findViewById(R.id.brabeza_main_page);
        matchLayout = findViewById(R.id.brabeza_match_layout);
        findViewById(R.id.rendabex_dialog_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.showRuleDialog();
                }
            }
        });
        selfAvatarImage = findViewById(R.id.rendabex_host_select_fullscreen_avator_self_image);
        selfAvatarImage.displayImage(UserSession.getInstance().getCurrentAccount().face, R.drawable.rendabex_host_select_random_default_avatar);
        selfAvatarImage.setBorder(1, Color.parseColor("#FFFFFFFF"));
        // The match card and the retry button start a match, while the back image and the loading
        // button stop it; all four are routed through onClick.
        matchLayout.setOnClickListener(this);
        matchTitleLayout = findViewById(R.id.rendabex_dialog_match_title_layout);
        loadingLayout = findViewById(R.id.dialog_pk_loading);
        backImage = findViewById(R.id.rendabex_dialog_back);
        selfHeadImage = findViewById(R.id.team_match_dialog_shead);
        loadingButton = findViewById(R.id.bg_pk_dialog_loading_button);
        loadingText = findViewById(R.id.loading_tv);
        backImage.setOnClickListener(this);
        loadingButton.setOnClickListener(this);

        endLayout = findViewById(R.id.dialog_pk_end);

        tryAgainButton = findViewById(R.id.brabeza_try_again);
        tryAgainButton.setOnClickListener(this);
    }

    // 0：选择页面，1：匹配倒计时，2：结束页面
    public final void updateState(int state) {
        // A value other than 0, 1 or 2 changes nothing. The select page has no countdown, so the
        // manager's timer is cancelled here.
        if (state == 0) {
            selectTitleLayout.setVisibility(View.VISIBLE);
            mainPageLayout.setVisibility(View.VISIBLE);

            matchTitleLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            endLayout.setVisibility(View.GONE);
            presenter.cancelTimer();

        } else if (state == 1) {
            selectTitleLayout.setVisibility(View.GONE);
            mainPageLayout.setVisibility(View.GONE);

            matchTitleLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
            endLayout.setVisibility(View.GONE);
            // Sets the label once from the remaining time, so it is right before the first tick
            // arrives; the formatting matches timerCallback.
            int millisUntil = presenter.getRemainingMillis();
            if (millisUntil == 0) {
                loadingText.setText("00:00");
            } else if (millisUntil >= 10000) {
                int m = millisUntil / 1000;
                loadingText.setText("00:" + m);
            } else {
                int m = millisUntil / 1000;
                loadingText.setText("00:0" + m);
            }

            selfHeadImage.setBorder(1, Color.parseColor("#EA3D80"));
            selfHeadImage.displayImage(UserSession.getInstance().getCurrentAccount().face, R.drawable.rendabex_host_select_random_default_avatar);
            // From here on timerCallback keeps the label current until dismiss removes it.
            presenter.addCountdownListener(timerCallback);
        } else if (state == 2) {

            selectTitleLayout.setVisibility(View.GONE);
            mainPageLayout.setVisibility(View.GONE);

            matchTitleLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            endLayout.setVisibility(View.VISIBLE);

            selfHeadImage.setBorder(1, Color.parseColor("#EA3D80"));
            selfHeadImage.displayImage(UserSession.getInstance().getCurrentAccount().face, R.drawable.rendabex_host_select_random_default_avatar);

            presenter.cancelTimer();
        }
    }

    /**
     * Tick and end both format the remaining milliseconds as whole seconds after "00:". For
     * example, 15000 gives "00:15" and 7400 gives "00:07", and anything under 1000 also ends up as
     * "00:00" through the padded branch.
     */
    public BrabeZaMatchManager.CountdownListener timerCallback = new BrabeZaMatchManager.CountdownListener() {
        @Override
        public void onCountdownTick(int millisUntil) {
            if (millisUntil == 0) {
                loadingText.setText("00:00");
            } else if (millisUntil >= 10000) {
                int m = millisUntil / 1000;
                loadingText.setText("00:" + m);
            } else {
                int m = millisUntil / 1000;
                loadingText.setText("00:0" + m);
            }
        }

        @Override
        public void onCountdownEnd(int millisUntil) {
            if (millisUntil == 0) {
                loadingText.setText("00:00");
            } else if (millisUntil >= 10000) {
                int m = millisUntil / 1000;
                loadingText.setText("00:" + m);
            } else {
                int m = millisUntil / 1000;
                loadingText.setText("00:0" + m);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The match card and the retry button both call startMatch with the same battle id and
        // differ only in the event code they post.
        if (v == matchLayout || v == tryAgainButton) {
            presenter.startMatch(battleId);
            PostALGDataUtil.postLmFunction((v == tryAgainButton) ? 164104 : 164101);
        } else if (v == backImage || v == loadingButton) {
            presenter.stopMatch(battleId);
            PostALGDataUtil.postLmFunction(164103);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brabeza_dialog_ready_layout);
        // Makes the window full width, content height and pinned to the bottom, with no padding or
        // margins. The decor background is cleared so only the layout's own drawing shows.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.horizontalMargin = 0;
        lp.verticalMargin = 0;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        initView();

        // An ended match is reset to the select state, so reopening the dialog offers a new match
        // instead of the old end page. The dialog is not yet registered as a listener at this
        // point, and the updateState call below draws the resulting state directly.
        if (presenter.getMatchState() == 2) {
            presenter.setMatchState(0);
        }

        presenter.addStateListener(this);
        updateState(presenter.getMatchState());
    }
}
