package com.torrovex.video.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.app.game.trivia.controller.TriviaLiveController;
import com.app.game.trivia.message.TriviaFreeReviveContent;
import com.app.game.trivia.message.TriviaGameEndContent;
import com.app.game.trivia.message.TriviaGameNextQuestionContent;
import com.app.game.trivia.message.TriviaGameQuestionPublishContent;
import com.app.live.activity.BaseActivity;

import app.pk.team.control.PkAudienceControl;

/**
 * Chat overlay for watching a video live room as audience: the fragment the host's getChatFra
 * gives for a live, unended stream that is not an audio room. It is the audio room's overlay with
 * the gift panel answered by GiftPanelHandler: the buy-gold source is kept, a running team PK hears
 * of the panel closing, and in landscape the task page waits for the switch back to portrait.
 */
public class ChatFraWatchLive extends ChatFraAudioWatchLive {

    /**
     * Told when the gift panel closes while a PK runs; null while the room has no team PK.
     */
    public PkAudienceControl pkAudienceControl;

    /**
     * One-shot: fires on the next configuration change with the new orientation.
     */
    public interface ResultCallback extends OrientationCallback {
    }

    /** The room's trivia round; only in a trivia room (its video info's trivia is 1). */
    public TriviaLiveController triviaController;

    public ChatFraWatchLive() {
        giftPurchaseCallback = new ChatFraWatchLive$GiftPanelHandler(this);
    }

    public static void setBuyGoldSource(ChatFraWatchLive chatFraWatchLive, short source) {
        chatFraWatchLive.payChannel = source;
    }

    public static void setResultCallback(ChatFraWatchLive chatFraWatchLive, ResultCallback callback) {
        chatFraWatchLive.orientationCallback = callback;
    }

    public static PkAudienceControl getPkAudienceControl(ChatFraWatchLive chatFraWatchLive) {
        return chatFraWatchLive.pkAudienceControl;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTrivia();
    }

    @Override
    public void onGetVideoInfoSuccess() {
        super.onGetVideoInfoSuccess();
        initTrivia();
    }

    /**
     * A trivia room runs its round over the chat once both the view and the room's video info are
     * there: the controller asks for the round's config and shows its countdown, life card and
     * questions in this overlay.
     */
    public void initTrivia() {
        if (triviaController != null || mRootView == null || mVideoInfo == null || mVideoInfo.getTrivia() != 1
                || !(getActivity() instanceof BaseActivity)) {
            return;
        }
        triviaController = new TriviaLiveController((BaseActivity) getActivity(), (ViewGroup) mRootView,
                getChildFragmentManager(), mVideoInfo);
    }

    // The trivia round's messages from the room's chatroom (posted on the bus as ChatRoomClient hands
    // on every content it has no event for) go to the round.
    public void onEventMainThread(TriviaGameNextQuestionContent content) {
        if (triviaController != null) {
            triviaController.onNextQuestion(content);
        }
    }

    public void onEventMainThread(TriviaGameQuestionPublishContent content) {
        if (triviaController != null) {
            triviaController.onQuestionPublished(content);
        }
    }

    public void onEventMainThread(TriviaFreeReviveContent content) {
        if (triviaController != null) {
            triviaController.onFreeRevive(content);
        }
    }

    /** The round is over: the winners are asked for. */
    public void onEventMainThread(TriviaGameEndContent content) {
        if (triviaController != null) {
            triviaController.reportGameEnd();
        }
    }

    @Override
    public void onDestroy() {
        if (triviaController != null) {
            triviaController.destroy();
            triviaController = null;
        }
        super.onDestroy();
    }
}
