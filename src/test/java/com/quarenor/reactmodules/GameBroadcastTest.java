package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.app.common.http.HttpManager;
import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.fragment.UpLiveGamePrepareFragment;
import com.app.record.game.GameVideoListActivity;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Game broadcast: the game list's live button (GameCenterTest opens the list) starts the broadcast screen on the game
 * prepare screen (a broadcaster with a profile photo of their own); its start press, without the overlay permission,
 * shows the overlay tip, whose OK opens the app's overlay setting.
 */
@RunWith(RobolectricTestRunner.class)
public class GameBroadcastTest {
    private ActivityController<GameVideoListActivity> gamesController;
    private ActivityController<UpLiveActivity> upLiveController;
    private String bigFace, face;

    @After
    public void closeScreens() {
        if (upLiveController != null) upLiveController.pause().stop().destroy();
        if (gamesController != null) gamesController.pause().stop().destroy();
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
        AccountInfo account = AccountManager.getInst().getAccountInfo(); // and so does the account
        account.bigFace = bigFace;
        account.face = face;
    }

    @Test
    public void gameListLiveButtonOpensTheGamePrepareScreenWhoseStartAsksForTheOverlay() {
        HttpManager.getInstance().addFilter(msg -> true); // no REST server here
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CalvaTraModule module = ((MainApplication) main.getApplication()).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        AccountInfo account = AccountManager.getInst().getAccountInfo();
        bigFace = account.bigFace;
        face = account.face;
        account.bigFace = "https://img.example/u42.jpg";
        account.face = "https://img.example/u42.jpg";
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

        gamesController = Robolectric.buildActivity(GameVideoListActivity.class).setup();
        gamesController.get().findViewById(R.id.iv_game_live).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(main.getApplication()).getNextStartedActivity();
        upLiveController = Robolectric.buildActivity(UpLiveActivity.class, started).setup();
        UpLiveActivity upLive = upLiveController.get();
        shadowOf(Looper.getMainLooper()).idle();
        UpLiveGamePrepareFragment prepare = (UpLiveGamePrepareFragment) upLive.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container_upload);
        assertEquals(2, upLive.vtype);
        assertEquals(1, prepare.screenMode); // landscape is picked at first

        prepare.getView().findViewById(R.id.txt_video_start_live).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        tip.findViewById(R.id.tv_ok_btn).performClick();
        assertFalse(tip.isShowing());
        Intent setting = shadowOf(upLive).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, setting.getAction());
        assertEquals("package:" + upLive.getPackageName(), setting.getDataString());
    }
}
