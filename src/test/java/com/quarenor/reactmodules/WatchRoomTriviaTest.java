package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;


import androidx.viewpager.widget.ViewPager;

import com.app.common.http.HttpMsg;
import com.app.notification.ActivityAct;
import com.app.game.trivia.message.TriviaCheckMessage;
import com.app.game.trivia.message.TriviaGameNextQuestionContent;
import com.app.game.trivia.message.TriviaGameQuestionPublishContent;
import com.app.game.trivia.message.TriviaGameReviveMessage;
import com.app.game.trivia.message.TriviaGameSubmitAnswerMessage;
import com.app.game.trivia.message.TriviaInitCheckMessage;
import com.app.game.trivia.view.TriviaCountDownTimeLayout;
import com.app.game.trivia.view.TriviaGameFragment;
import com.app.game.trivia.view.TriviaGameResurgeDialog;
import com.app.game.trivia.view.TriviaLifeCardLayout;
import com.live.imutil.IMManager;
import com.quarenor.R;
import com.torrovex.video.chat.activity.ChatFraWatchLive;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.rong.imlib.model.Conversation;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;

/**
 * Trivia: a trivia room (its video info's trivia is 1), opened as WatchRoomChatTest opens a room,
 * asks for its round (/liveGameTrivia/initCheck) and shows the countdown to it with the prize and
 * the viewer's lives over the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchRoomTriviaTest {

    @After
    public void closeRooms() {
        WatchRoomChatTest.unhookPlayerPagers();
    }

    static <T extends HttpMsg> T lastSent(Class<T> type) {
        T found = null;
        for (HttpMsg msg : WatchRoomChatTest.sent) if (type.isInstance(msg)) found = type.cast(msg);
        return found;
    }

    @Test
    public void triviaRoomShowsTheCountdownToItsRoundAndTheLives() {
        ChatFraWatchLive chat = (ChatFraWatchLive) WatchRoomChatTest.openRoom(",\"trivia\":1");
        assertNotNull(chat.triviaController);
        TriviaInitCheckMessage check = lastSent(TriviaInitCheckMessage.class);
        assertEquals("v42", check.vid);

        // The round starts in 90 s (server seconds) for $500; the viewer has 3 lives.
        String reply = "{\"status\":200,\"data\":{\"vid\":\"v42\",\"nexttime\":1090,\"server_time\":1000,"
                + "\"nextmoney\":\"$500\",\"currentlife\":3,\"guide\":[{\"img_url\":\"http://img/g.png\",\"url\":\"http://h5/rules\"}]}}";
        check.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup root = (ViewGroup) chat.getView();
        TriviaCountDownTimeLayout countdown = (TriviaCountDownTimeLayout) root.getChildAt(0);
        assertEquals("01:30", countdown.trivia_time.getText().toString());
        assertEquals("$500", countdown.trivia_describe.getText().toString());
        ViewGroup lives = root.findViewById(R.id.trivia_lifecard_fl);
        assertEquals(View.VISIBLE, lives.getVisibility());
        assertEquals("+3", ((TriviaLifeCardLayout) lives.getChildAt(0)).trivia_life_txt.getText().toString());
        // The countdown's guide banner opens its page.
        ViewPager guides = countdown.guide_trivia_layout.viewPager;
        guides.measure(1000, 1000);
        guides.layout(0, 0, 1000, 300);
        guides.getChildAt(0).findViewById(R.id.guide_ico).performClick();
        assertEquals(ActivityAct.class.getName(), shadowOf(chat.getActivity().getApplication()).getNextStartedActivity().getComponent().getClassName());
        // An early viewer's daily check goes out too.
        assertEquals("v42", lastSent(TriviaCheckMessage.class).vid);

        // At the start time the round begins, and the viewer plays in it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        assertNotNull(chat.triviaController.gameController);
        assertTrue(chat.triviaController.canJoinGame);
    }

    @Test
    public void lateViewerIsToldTheRoundHasBegun() {
        ChatFraWatchLive chat = (ChatFraWatchLive) WatchRoomChatTest.openRoom(",\"trivia\":1");
        // The round began already: the viewer only watches, and a dialog says so with its start time.
        String reply = "{\"status\":200,\"data\":{\"vid\":\"v42\",\"nexttime\":1000,\"server_time\":1000,"
                + "\"nextmoney\":\"$500\",\"currentlife\":1,\"hasStart\":1}}";
        TriviaInitCheckMessage check = lastSent(TriviaInitCheckMessage.class);
        check.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog later = ShadowDialog.getLatestDialog();
        assertTrue(later.isShowing());
        java.util.Date start = new java.util.Date(1000000L);
        assertEquals(chat.getString(R.string.trivia_late_tip, start.getHours() + ":" + start.getMinutes()),
                ((TextView) later.findViewById(R.id.late_tip_txt)).getText().toString());
        later.findViewById(R.id.later_dialog_bottom_cancel).performClick();
        assertFalse(later.isShowing());
    }

    @Test
    public void ordinaryRoomRunsNoTrivia() {
        ChatFraWatchLive chat = (ChatFraWatchLive) WatchRoomChatTest.openRoom("");
        assertNull(chat.triviaController);
        assertNull(lastSent(TriviaInitCheckMessage.class));
        assertTrue(chat.isResumed());
    }

    /**
     * A trivia room whose round begins now, the viewer on time (he plays, with one life), and the round's first
     * question (a revive allowed, is_available 1) from the chatroom.
     */
    private static ChatFraWatchLive openRoundQuestion() {
        ChatFraWatchLive chat = (ChatFraWatchLive) WatchRoomChatTest.openRoom(",\"trivia\":1");
        String reply = "{\"status\":200,\"data\":{\"vid\":\"v42\",\"nexttime\":1000,\"server_time\":1000,"
                + "\"nextmoney\":\"$500\",\"currentlife\":1,\"answer_len\":10,\"clean_len\":8}}";
        TriviaInitCheckMessage check = lastSent(TriviaInitCheckMessage.class);
        check.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idle();

        TriviaGameNextQuestionContent question = new TriviaGameNextQuestionContent(1, "7", "Capital of France?",
                "[\"Paris\",\"Rome\"]", "0", 1, 1, 12);
        IMManager.getClient().sendMessage(Conversation.ConversationType.CHATROOM, "v42", question, null, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    /** The published answer of the round's first question: "Rome" (index 1) is right. */
    private static void publishAnswer() {
        TriviaGameQuestionPublishContent answer = new TriviaGameQuestionPublishContent(
                "{\"gid\":\"7\",\"index\":\"1\",\"rightIndex\":\"1\",\"answerlist\":\"[3,5]\"}".getBytes(StandardCharsets.UTF_8));
        IMManager.getClient().sendMessage(Conversation.ConversationType.CHATROOM, "v42", answer, null, null, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void roundQuestionFromTheChatroomIsShownAndAnAnswerIsSubmitted() {
        ChatFraWatchLive chat = openRoundQuestion();

        TriviaGameFragment game = chat.triviaController.gameController.gameFragment;
        assertEquals(View.VISIBLE, chat.getView().findViewById(R.id.trivia_game_view).getVisibility());
        assertEquals("1.Capital of France?", ((TextView) game.getView().findViewById(R.id.trivia_fra_question_title)).getText().toString());
        ListView answers = game.getView().findViewById(R.id.trivia_fra_question_answerlist);
        assertEquals(2, answers.getAdapter().getCount());

        answers.performItemClick(null, 1, 1);
        TriviaGameSubmitAnswerMessage submit = lastSent(TriviaGameSubmitAnswerMessage.class);
        assertEquals("1", submit.selectIndex); // "Rome"
        assertEquals("7", submit.gid);

        // The answer is published: the viewer's "Rome" shows as right, "Paris" as not chosen.
        publishAnswer();
        View right = answers.getAdapter().getView(1, null, answers).findViewById(R.id.trivia_answer_item_back);
        View other = answers.getAdapter().getView(0, null, answers).findViewById(R.id.trivia_answer_item_back);
        assertEquals(0xFF92F9A9, ((GradientDrawable) right.getBackground()).getColor().getDefaultColor());
        assertEquals(0xFFE8E8E8, ((GradientDrawable) other.getBackground()).getColor().getDefaultColor());
    }

    /** A wrong answer on a question that allows a revive offers one, counting down the round's clean length; taken, it asks the server to revive. */
    @Test
    public void wrongAnswerOffersAReviveThatAsksTheServer() {
        ChatFraWatchLive chat = openRoundQuestion();
        ListView answers = chat.triviaController.gameController.gameFragment.getView().findViewById(R.id.trivia_fra_question_answerlist);
        answers.performItemClick(null, 0, 0); // "Paris"
        publishAnswer();

        TriviaGameResurgeDialog revive = chat.triviaController.gameController.resurgeDialog;
        assertTrue(revive.isShow());
        assertEquals(8, revive.progressBar.getMax());
        revive.mDialog.findViewById(R.id.trivia_dia_bottom_ok).performClick();
        TriviaGameReviveMessage ask = lastSent(TriviaGameReviveMessage.class);
        assertEquals("7", ask.gid);
        assertEquals("1", ask.index);
    }
}
