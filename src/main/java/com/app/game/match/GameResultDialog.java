/*
 * Dialog fragment that shows a round's outcome, both players' cards and scores, and a replay
 * button whose label, background and enabled state the activity chooses. setResultState only
 * stores values, and initData applies them when onCreateView inflates the layout, so the state can
 * be set before the view exists. setReplayButton and setReplayButtonState change the live button
 * and do nothing before it exists. All three buttons send clicks to the listener passed to
 * newInstance, and a failed show is reported through OnShowFailedListener.
 */
package com.app.game.match;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.app.game.match.message.GameMatchConstants;
import com.app.game.match.widget.RadialView;
import com.app.live.activity.fragment.BaseDialogFra;
import com.app.live.uicommon.R;
import com.facebook.drawee.view.SimpleDraweeView;

import app.net.callback.DensityUtil;
import app.dialog.ManagedDialog;
import app.user.session.UserSession;

public class GameResultDialog extends BaseDialogFra {
    /**
     * Indexed by resultType + 1, so resultType must be -1, 0 or 1.
     */
    public static final int[] resultTextIds = {R.string.match_dlg_result_win, R.string.match_dlg_result_tie, R.string.match_dlg_result_fail};
    /**
     * Picked by whether resultType is 1; every other type gets the second color.
     */
    public static final int[] resultColors = {0xff333333, 0xfff4bb00};
    public static final int[] resultIcons = {R.drawable.game_result_win, R.drawable.game_result_tie, R.drawable.game_result_fail};
    public ImageView resultIcon;
    public TextView resultText;
    public TextView replayButton;
    public TextView ownScoreView, vsScoreView;
    public RadialView radialView;
    public int resultType;
    public int ownScore;
    public int rivalScore;
    public GameMatchConstants.MatchSuccessBean matchBean;
    public View.OnClickListener clickListener;
    /**
     * Applied only when stateSet is true. After an enabled state is applied, replayEnabled is
     * cleared.
     */
    public boolean replayEnabled = false;
    public int buttonTextRes;
    public int buttonBgRes;
    public boolean stateSet = false;
    public OnShowFailedListener showFailListener;

    public GameResultDialog() {
    }

    /**
     * The fragment keeps its match and listener in fields, not arguments.
     */
    public static GameResultDialog newInstance(int resultType, GameMatchConstants.MatchSuccessBean matchBean, View.OnClickListener listener) {
        GameResultDialog fragment = new GameResultDialog();
        fragment.resultType = resultType;
        fragment.matchBean = matchBean;
        fragment.clickListener = listener;
        return fragment;
    }

    /**
     * Changes only label and background; the enabled state is left as it is.
     */
    public void setReplayButton(int textRes, int bgRes) {
        if (null != replayButton) {
            replayButton.setText(textRes);
            replayButton.setBackgroundResource(bgRes);
        }
    }

    public void setReplayButtonState(int textRes, int bgRes, boolean enabled) {
        if (null != replayButton) {
            replayButton.setText(textRes);
            replayButton.setBackgroundResource(bgRes);
            replayButton.setEnabled(enabled);
        }
    }

    public void setShowFailListener(OnShowFailedListener listener) {
        showFailListener = listener;
    }

    /**
     * Only records values; nothing is drawn until initData runs in onCreateView.
     */
    public void setResultState(int resultType, int ownScore, int rivalScore, int buttonBgRes, int buttonTextRes, boolean replayEnabled) {
        this.resultType = resultType;
        this.ownScore = ownScore;
        this.rivalScore = rivalScore;
        this.buttonBgRes = buttonBgRes;
        this.buttonTextRes = buttonTextRes;
        this.replayEnabled = replayEnabled;
        stateSet = true;
    }

    /**
     * The age and sex row is shown only when age > 0, sex >= 0 and the viewer's account does not
     * hide info. Sex 1 and 0 pick their styles; any other value keeps the layout defaults. The
     * circle's background is tinted with circleColor using SRC_IN.
     */
    public final void bindPlayerInfo(View playerView, GameMatchConstants.User user, int circleColor) {
        SimpleDraweeView avatar = playerView.findViewById(R.id.avatar);
        avatar.setImageURI(user.avatar);
        boolean hidden = UserSession.getInstance().getCurrentAccount().hasHiddenInfo;
        if (user.age > 0 && user.sex >= 0 && !hidden) {
            TextView age = playerView.findViewById(R.id.age);
            age.setText(String.valueOf(user.age));
            ImageView sex = playerView.findViewById(R.id.sex);
            if (user.sex == 1) {
                playerView.findViewById(R.id.info).setBackgroundResource(R.drawable.bg_game_match_male);
                sex.setImageResource(R.drawable.ic_game_male);
            } else if (user.sex == 0) {
                playerView.findViewById(R.id.info).setBackgroundResource(R.drawable.bg_game_match_female);
                sex.setImageResource(R.drawable.ic_game_female);
            }
        } else {
            playerView.findViewById(R.id.info).setVisibility(View.GONE);
        }
        playerView.findViewById(R.id.circle).setVisibility(View.VISIBLE);
        playerView.findViewById(R.id.circle).getBackground().setColorFilter(new PorterDuffColorFilter(circleColor, PorterDuff.Mode.SRC_IN));
        ((TextView)playerView.findViewById(R.id.name)).setTextColor(getResources().getColor(R.color.black));
        ((TextView)playerView.findViewById(R.id.name)).setText(user.nickName);
        ((TextView)playerView.findViewById(R.id.location)).setTextColor(0xff999999);
        ((TextView)playerView.findViewById(R.id.location)).setText(user.area);
    }

    public final void initData() {
        // Once an enabled state has been applied, replayEnabled becomes false. A view rebuilt
        // later from the same state therefore shows the button disabled until setResultState runs
        // again.
        if (stateSet) {
            if (replayEnabled) {
                replayButton.setText(buttonTextRes);
                replayButton.setBackgroundResource(buttonBgRes);
                replayButton.setEnabled(true);
                replayEnabled = false;
            } else {
                replayButton.setText(buttonTextRes);
                replayButton.setBackgroundResource(buttonBgRes);
                replayButton.setEnabled(false);
            }
        }
        // For example, resultType -1 gives index 0 of both the text and icon arrays.
        resultText.setText(resultTextIds[resultType + 1]);
        resultText.setTextColor(resultType == 1 ? resultColors[0] : resultColors[1]);
        resultIcon.setImageResource(resultIcons[resultType + 1]);
        radialView.setRadialColor(resultType == 1 ? RadialView.radialColors[0] : RadialView.radialColors[1]);
        // Scores are laid out for the viewer: when the current account is the match's own player,
        // ownScore goes on the left; otherwise the two are swapped.
        if (UserSession.getInstance().getCurrentAccount().uid.equals(matchBean.own.uid)) {
            ownScoreView.setText(String.valueOf(ownScore));
            vsScoreView.setText(String.valueOf(rivalScore));
        } else {
            vsScoreView.setText(String.valueOf(ownScore));
            ownScoreView.setText(String.valueOf(rivalScore));
        }
        View ownView = rootView.findViewById(R.id.own);
        bindPlayerInfo(ownView, matchBean.own, 0xff009eff);
        View rivalView = rootView.findViewById(R.id.rival);
        bindPlayerInfo(rivalView, matchBean.rival, 0xffff4eff);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //设置背景.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This runs after onCreateDialog and overrides its width.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses inside the dialog go to the activity, so its double-press and exit rules
        // apply here too.
        ManagedDialog dialog = new ManagedDialog(getActivity(), R.style.recordShareDialog) {
            @Override
            public void onBackPressed() {
                GameResultDialog.this.getActivity().onBackPressed();
            }
        };
        // A bottom-anchored, screen-wide, transparent window with its own enter and exit
        // animation.
        dialog.setBottomEntryDialog(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = DensityUtil.getScreenWidth();
            window.setAttributes(params);
            window.getDecorView().setPaddingRelative(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.bonus_dialog_anim);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The match lives only in fields, so a dialog that the system recreates has none and
        // closes instead of binding.
        if (matchBean == null) {
            dismissAllowingStateLoss();
            return null;
        }
        rootView = inflater.inflate(R.layout.dialog_game_match_result, container, false);
        resultIcon = rootView.findViewById(R.id.game_result_iv);
        resultText = rootView.findViewById(R.id.result_tv);
        radialView = rootView.findViewById(R.id.radial_view);
        replayButton = rootView.findViewById(R.id.replay);
        ownScoreView = rootView.findViewById(R.id.own_score);
        vsScoreView = rootView.findViewById(R.id.vs_score);
        // All three buttons report to the same listener, which tells them apart by view id.
        replayButton.setOnClickListener(clickListener);
        rootView.findViewById(R.id.leaderboard).setOnClickListener(clickListener);
        rootView.findViewById(R.id.close_result_dialog).setOnClickListener(clickListener);
        initData();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Any exception from showing is swallowed and passed on as onShowFailed(true), so the caller
     * can retry later.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.toString();
            if (showFailListener != null) {
                showFailListener.onShowFailed(true);
            }
        }
    }

    public interface OnShowFailedListener {
        public void onShowFailed(boolean show);
    }
}
