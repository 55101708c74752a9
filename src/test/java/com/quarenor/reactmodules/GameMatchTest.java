package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.widget.TextView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.game.match.GameMatchActivity;
import com.app.game.match.GamePlayActivity;
import com.app.game.match.GameResultDialog;
import com.app.game.match.dao.GameBean;
import com.app.game.match.message.GameMatchConstants;
import com.app.util.PermissionUtil;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.game.match.request.AddPoolRequest;

/** A game row of the game center (GameCenterActivity's adapter) opens the match screen, which asks to join the game's pool; a match opens the game. */
@RunWith(RobolectricTestRunner.class)
public class GameMatchTest {
    private final List<HttpMsg> sent = new CopyOnWriteArrayList<>();
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void unhook() {
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy(); // the match controllers leave the event bus
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
    }

    private GameMatchActivity openMatch(GameBean game) {
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CalvaTraModule module = ((MainApplication) main.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main.getApplication()).grantPermissions(PermissionUtil.PERMISSIONS_CAMERA_RECORD_AUDIO_PHONE_STATE); // the start's permission gate
        GameMatchActivity.start(main, game);
        Intent intent = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(GameMatchActivity.class.getName(), intent.getComponent().getClassName());
        sent.clear();
        opened.add(Robolectric.buildActivity(GameMatchActivity.class, intent).setup());
        shadowOf(Looper.getMainLooper()).idle();
        return (GameMatchActivity) opened.get(0).get();
    }

    private static GameBean chess() {
        GameBean game = new GameBean();
        game.gameid = "g1";
        game.title = "Chess";
        game.gameUrl = "https://games.example/chess";
        return game;
    }

    @Test
    public void gameRowOpensTheMatchScreenThatShowsAFailedMatch() {
        GameMatchActivity match = openMatch(chess());
        assertEquals("MATCHING...", ((TextView) match.findViewById(R.id.match_state)).getText().toString());
        int asked = 0;
        for (HttpMsg msg : sent) {
            if (msg instanceof AddPoolRequest) {
                msg.getListener().onResponse(200, new HashMap<>(), 2, "{}", 0); // no pool answer
                asked++;
            }
        }
        assertEquals(1, asked);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("FAILED", ((TextView) match.findViewById(R.id.match_state)).getText().toString());
        assertEquals(View.VISIBLE, match.findViewById(R.id.match_again).getVisibility());
        match.findViewById(R.id.cancel_match).performClick();
        assertTrue(match.isFinishing());
    }

    @Test
    public void matchOpensTheGameScreenLoadingTheGame() {
        GameMatchActivity match = openMatch(chess());
        GameMatchConstants.MatchSuccessBean success = new GameMatchConstants.MatchSuccessBean();
        success.roomid = 5;
        success.own = new GameMatchConstants.User();
        success.rival = new GameMatchConstants.User();
        match.goToGamePlay(success);
        assertTrue(match.isFinishing());
        Intent intent = shadowOf(match.getApplication()).getNextStartedActivity();
        assertEquals(GamePlayActivity.class.getName(), intent.getComponent().getClassName());
        opened.add(Robolectric.buildActivity(GamePlayActivity.class, intent).setup());
        GamePlayActivity play = (GamePlayActivity) opened.get(1).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://games.example/chess", shadowOf(play.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, play.findViewById(R.id.game_loading_view).getVisibility());
    }

    private GamePlayActivity openPlay() {
        GameMatchActivity match = openMatch(chess());
        GameMatchConstants.MatchSuccessBean success = new GameMatchConstants.MatchSuccessBean();
        success.roomid = 5;
        success.own = new GameMatchConstants.User();
        success.own.uid = "42";
        success.own.nickName = "Me";
        success.rival = new GameMatchConstants.User();
        success.rival.nickName = "Rita";
        match.goToGamePlay(success);
        opened.add(Robolectric.buildActivity(GamePlayActivity.class, shadowOf(match.getApplication()).getNextStartedActivity()).setup());
        return (GamePlayActivity) opened.get(1).get();
    }

    private static void answerResult(GamePlayActivity play) {
        String results = URLEncoder.encode("[{\"openid\":\"42\",\"result\":\"1\",\"why\":\"0\"}]", StandardCharsets.UTF_8);
        Uri bridge = Uri.parse("jsbridge://gameResult?results=" + results); // the page's call, as the web view hands it on
        shadowOf(play.webView).getWebViewClient().shouldOverrideUrlLoading(play.webView, new WebResourceRequest() {
            @Override public Uri getUrl() { return bridge; }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The game screen's back asks before leaving (cancel keeps the game); the page's result shows the result dialog, whose close leaves the finished game. */
    @Test
    public void gameScreenAsksBeforeLeavingAndShowsThePagesResult() {
        GamePlayActivity play = openPlay();
        GamePlayActivity.lastBackPressTime = 0; // past the double-back guard (wall-clock time)

        play.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(play.exitDialog.getDialog().isShowing());
        play.exitDialog.cancelView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(play.exitDialog.getDialog());
        assertFalse(play.isFinishing());

        answerResult(play);
        View result = play.resultDialog.getView();
        assertEquals(play.getString(R.string.match_dlg_result_win), ((TextView) result.findViewById(R.id.result_tv)).getText().toString());
        assertEquals("Rita", ((TextView) result.findViewById(R.id.rival).findViewById(R.id.name)).getText().toString());
        GamePlayActivity.lastBackPressTime = 0;
        result.findViewById(R.id.close_result_dialog).performClick();
        assertTrue(play.isFinishing());
    }

    /** A game screen that the system recreates while the result shows (a rotation) closes the restored result dialog, which has no match left. */
    @Test
    public void recreatedGameScreenClosesTheRestoredResult() {
        GamePlayActivity play = openPlay();
        answerResult(play);
        opened.set(1, opened.get(1).recreate());
        shadowOf(Looper.getMainLooper()).idle();
        GamePlayActivity again = (GamePlayActivity) opened.get(1).get();
        assertTrue(again.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof GameResultDialog));
    }
}
