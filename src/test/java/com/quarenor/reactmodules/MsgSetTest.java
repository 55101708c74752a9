package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.letter.data.DatabaseHelper;
import com.app.letter.data.UserInfo;
import com.app.letter.data.database.BaseManager;
import com.app.letter.view.activity.MsgSetActivity;
import com.app.letter.view.chat.LetterChatAct;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.group.request.AddToBlacklistRequest;
import app.report.FeedbackRequest;

/** The chat settings button (LetterSystemChatTest's chat) opens the chat settings, naming the chat's account. */
@RunWith(RobolectricTestRunner.class)
public class MsgSetTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void unhook() {
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
        DatabaseHelper.instance = null; // the letter store outlives the test
        BaseManager.dbHelper = null;
        BaseManager.mDataBase = null;
    }

    @Test
    public void systemChatSettingsButtonOpensTheSettingsOfThatChat() {
        HttpManager.getInstance().addFilter(msg -> true); // no REST server here
        UserInfo official = new UserInfo();
        official.userId = "1";
        official.userType = 2;
        official.userNickName = "Official";
        MsgSetActivity settings = openChatSettings(official);
        assertEquals("Official", ((TextView) settings.findViewById(R.id.msg_set_username)).getText().toString());
        settings.findViewById(R.id.msg_set_backIv).performClick();
        assertTrue(settings.isFinishing());
    }

    /** A user's chat settings: the block button asks in the block dialog, whose block row opens the block confirmation; its confirm asks the server. */
    @Test
    public void userChatSettingsBlockButtonAsksAndBlocksThatUser() {
        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        UserInfo user = new UserInfo();
        user.userId = "9";
        user.userNickName = "Bo";
        MsgSetActivity settings = openChatSettings(user);
        settings.findViewById(R.id.msg_set_block).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.add_block_list), ((TextView) ask.findViewById(R.id.id_select_black_tv)).getText().toString());
        ask.findViewById(R.id.id_select_black).performClick();
        assertFalse(ask.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.blockade_positive).performClick();
        AddToBlacklistRequest block = null;
        for (HttpMsg msg : sent) {
            if (msg instanceof AddToBlacklistRequest) block = (AddToBlacklistRequest) msg;
        }
        assertEquals("9", block.blackUid);
    }

    /** A user's chat settings: the report button opens the report form on that user; a picked reason is sent. */
    @Test
    public void userChatSettingsReportButtonSendsTheChosenReason() {
        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        UserInfo user = new UserInfo();
        user.userId = "9";
        user.userNickName = "Bo";
        MsgSetActivity settings = openChatSettings(user);
        settings.findViewById(R.id.msg_set_report).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View form = settings.reportDialog.getView();
        assertEquals("Bo", ((TextView) form.findViewById(R.id.report_user_name)).getText().toString());
        TextView reason = ((ViewGroup) form.findViewById(R.id.report_tag)).getChildAt(0).findViewById(R.id.uplive_tag_text);
        ((View) reason.getParent()).performClick();
        form.findViewById(R.id.report_btn).performClick();
        FeedbackRequest report = null;
        for (HttpMsg msg : sent) {
            if (msg instanceof FeedbackRequest) report = (FeedbackRequest) msg;
        }
        assertEquals("9", report.params.get("uid"));
        assertEquals(reason.getText().toString(), report.params.get("content"));
    }

    private MsgSetActivity openChatSettings(UserInfo peer) {
        LetterChatReceiveTest.freshLetterStore();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Application app = main.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CalvaTraModule module = ((MainApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        LetterChatAct.startChat(main, 0, peer, 0);
        ActivityController<LetterChatAct> chatScreen = Robolectric.buildActivity(LetterChatAct.class, shadowOf(app).getNextStartedActivity());
        opened.add(chatScreen);
        LetterChatAct chat = chatScreen.setup().get();
        LetterChatReceiveTest.idleAll();

        chat.findViewById(R.id.letter_chat_setup).performClick();
        Intent intent = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MsgSetActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MsgSetActivity> setScreen = Robolectric.buildActivity(MsgSetActivity.class, intent);
        opened.add(setScreen);
        MsgSetActivity settings = setScreen.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }
}
