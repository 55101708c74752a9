package com.app.game.evnovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.ValueCallback;

import com.app.common.http.HttpManager;
import com.app.game.evnovik.adapter.EvnoVikPlayerAdapter;
import com.app.game.evnovik.doodlepad.DoodlePad;
import com.app.game.evnovik.msgcontent.EvnoVikEndShowRankMsgContent;

import app.context.AppState;
import app.evnovik.request.DoodleSyncRequest;
import app.evnovik.result.DoodleListInfo;
import app.evnovik.result.ProgressInfo;
import doodle.report.SyncReporter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawAndGuessRoundTest {

    private static final String ROUND = "{\"game_id\":\"g1\",\"step\":4,\"examiner\":\"u1\",\"userlist\":["
            + "{\"uid\":\"u1\",\"face\":\"f1\",\"position\":0,\"integral\":30},"
            + "{\"uid\":\"u2\",\"face\":\"f2\",\"position\":1,\"integral\":10}]}";

    /** The draw-and-guess seats: a round's players fill the seats; a speaking-only change keeps them. */
    @Test
    public void roundFillsSeatsAndSpeakingOnlyUpdatesFlags() throws Exception {
        AppState.application = RuntimeEnvironment.getApplication();
        EvnoVikPlayerAdapter adapter = new EvnoVikPlayerAdapter(RuntimeEnvironment.getApplication(), null);
        adapter.updateData(ProgressInfo.parse(new JSONObject(ROUND)));

        assertEquals(2, adapter.getItemCount());
        assertEquals("u1", adapter.currentUserId);
        assertEquals(4, adapter.gameState);
        assertEquals("u2", adapter.players.get(1).getUserId());
        assertEquals("f2", adapter.players.get(1).getFaceUrl());
        assertEquals(30, adapter.players.get(0).getGameScore());

        ProgressInfo again = ProgressInfo.parse(new JSONObject(ROUND));
        again.playerList.get(1).setSpeaking(true);
        Object seatBefore = adapter.players.get(1);
        adapter.updateData(again);
        assertTrue(adapter.players.get(1) == seatBefore);
        assertTrue(adapter.players.get(1).isSpeaking());
    }

    /** A progress update without a player list empties the seats. */
    @Test
    public void progressWithoutPlayersEmptiesSeats() throws Exception {
        AppState.application = RuntimeEnvironment.getApplication();
        EvnoVikPlayerAdapter adapter = new EvnoVikPlayerAdapter(RuntimeEnvironment.getApplication(), null);
        adapter.updateData(ProgressInfo.parse(new JSONObject(ROUND)));

        ProgressInfo noPlayers = ProgressInfo.parse(new JSONObject(ROUND));
        noPlayers.playerList = null;
        adapter.updateData(noPlayers);
        assertEquals(0, adapter.getItemCount());
    }

    @After
    public void dropFilter() {
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
    }

    /** A guesser's pad: a stroke that arrives while a missing one is synced is drawn once, after it. */
    @Test
    public void strokeDuringSyncIsDrawnOnceAfterTheMissingOne() throws Exception {
        AppState.application = RuntimeEnvironment.getApplication();
        List<DoodleSyncRequest> syncs = new ArrayList<>();
        HttpManager.getInstance().addFilter(msg -> {
            if (msg instanceof DoodleSyncRequest) syncs.add((DoodleSyncRequest) msg);
            return true;
        });
        List<String> drawn = new ArrayList<>();
        DoodlePad pad = new DoodlePad() {
            @Override
            public void drawStroke2(String content, ValueCallback<String> callback) {
                drawn.add(content);
            }

            @Override
            public boolean isActivityAlive() {
                return true;
            }
        };
        pad.pageLoaded = true;
        SyncReporter reporter = new SyncReporter(pad);

        reporter.addReceiveData(1, "s1");
        reporter.addReceiveData(3, "s3"); // stroke 2 went missing: it is asked for
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, syncs.size());
        assertEquals("2", syncs.get(0).syncPosition);

        reporter.addReceiveData(4, "s4"); // arrives while the sync runs
        syncs.get(0).mCb.onResult(1, DoodleListInfo.parse(new JSONObject(
                "{\"sketchpad\":[{\"doodle_position\":2,\"doodle_content\":\"s2\"}]}")));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("s1", "s3", "s2", "s4"), drawn);
    }

    /** The game-end ranking message: each player's score, rank, gift count and gift icon. */
    @Test
    public void endRankReadsScoresAndGifts() {
        EvnoVikEndShowRankMsgContent content = new EvnoVikEndShowRankMsgContent(
                "{\"step\":6,\"game_id\":\"g1\",\"countdown\":5,\"ranks\":[{\"uid\":\"u2\",\"integral\":40,"
                        + "\"rank\":1,\"gift_num\":3,\"icon\":\"i.png\",\"nickname\":\"B\"}]}");

        assertEquals(6, content.mGameStep);
        assertEquals(1, content.mPlayersList.size());
        assertEquals(40, content.mPlayersList.get(0).getGameScore());
        assertEquals(1, content.mPlayersList.get(0).getRank());
        assertEquals(3, content.mPlayersList.get(0).getGiftNum());
        assertEquals("i.png", content.mPlayersList.get(0).getGiftIcon());
    }
}
