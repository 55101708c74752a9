package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.group.ConversationManager;
import app.live.accountdecor.request.FriendListRequest;
import app.offon.request.AutoFollowMsgRequest;
import app.prefs.AppPreferences;
import app.user.session.UserSession;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.letter.view.activity.LetterListActivity;
import com.app.letter.message.LetterMsgCollectListMessage;
import com.app.letter.view.activity.MsgAutoReplySetActivity;
import com.app.letter.view.activity.MsgCollectActivity;
import com.app.letter.view.activity.MsgCollectDetailedActivity;
import com.app.letter.view.activity.MsgContactActivity;
import com.facebook.react.bridge.ReactContext;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The letter list's title buttons: contacts -> MsgContactActivity lists the server's friends by name; the menu's
 * dialog marks every letter read, and the host hears the new unread count.
 */
@RunWith(RobolectricTestRunner.class)
public class LetterListButtonsTest {

    @After
    public void unhook() {
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
        // the list screen is never destroyed: unhook it from the conversation store
        ConversationManager.getInstance().setOnChangedListener(null);
        ConversationManager.getInstance().setOnPageListener(null);
    }

    @Test
    public void contactsButtonOpensTheFriendList() {
        LetterListActivity list = openList();
        list.findViewById(R.id.msg_contact).performClick();
        Intent opened = shadowOf(list.getApplication()).getNextStartedActivity();
        assertEquals(MsgContactActivity.class.getName(), opened.getComponent().getClassName());

        MsgContactActivity contacts = Robolectric.buildActivity(MsgContactActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String friends = "{\"status\":200,\"data\":[{\"uid\":\"31\",\"nickname\":\"Zoe\"},{\"uid\":\"32\",\"uname\":\"Adam\"}]}";
        for (HttpMsg msg : new ArrayList<>(sent)) {
            if (msg instanceof FriendListRequest) {
                msg.getListener().onResponse(200, new HashMap<>(), friends.length(), friends, 0);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = contacts.findViewById(R.id.contact_select_listview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.msg_contact_username);
            if (name != null) names.add(name.getText().toString());
        }
        assertEquals(List.of("Adam", "Zoe"), names);
    }

    @Test
    public void menuMarksEveryLetterRead() {
        LetterListActivity list = openList();
        int before = react.getEmittedEvents().size();
        list.findViewById(R.id.msg_menu).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.layout_mark_read).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu.isShowing());
        Object unread = null;
        for (ReactContext.EmittedEvent event : react.getEmittedEvents().subList(before, react.getEmittedEvents().size())) {
            if ("CALVATRA_UNREAD_COUNT".equals(event.getName())) unread = event.getData();
        }
        assertEquals(0, unread);
    }

    @Test
    public void menuAutoReplySavesTheReplyText() {
        LetterListActivity list = openList();
        list.findViewById(R.id.msg_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_auto_reply).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(MsgAutoReplySetActivity.class.getName(), opened.getComponent().getClassName());

        MsgAutoReplySetActivity reply = Robolectric.buildActivity(MsgAutoReplySetActivity.class, opened).setup().get();
        if (!reply.findViewById(R.id.tv_off_set).isSelected()) reply.findViewById(R.id.tv_off_set).performClick();
        sent.clear();
        ((EditText) reply.findViewById(R.id.et_input)).setText("Back soon");
        reply.findViewById(R.id.tv_save).performClick();
        AutoFollowMsgRequest request = null;
        for (HttpMsg msg : sent) {
            if (msg instanceof AutoFollowMsgRequest) request = (AutoFollowMsgRequest) msg;
        }
        assertTrue(request.getPostTextParam().contains("Back"));
        String ok = "{\"status\":200,\"data\":{}}";
        request.getListener().onResponse(200, new HashMap<>(), ok.length(), ok, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Back soon", AppPreferences.initInstance(reply).getUserFollowAutoreplyTips(UserSession.getInstance().getUserId()));
        assertTrue(reply.isFinishing());
    }

    @Test
    public void menuFavoritesListsTheSavedLetters() {
        LetterListActivity list = openList();
        UserSession.getInstance().getCurrentAccount().isReseller = 1; // as the server's profile marks a reseller
        try {
            list.findViewById(R.id.msg_menu).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.favorite_news).performClick();
        } finally {
            UserSession.getInstance().getCurrentAccount().isReseller = 0;
        }
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(MsgCollectActivity.class.getName(), opened.getComponent().getClassName());

        MsgCollectActivity favorites = Robolectric.buildActivity(MsgCollectActivity.class, opened).setup().get();
        String letter = Base64.getEncoder().encodeToString("{\"sid\":\"29\",\"uname\":\"Bob\",\"type\":1,\"content\":\"see you\"}".getBytes());
        String saved = "{\"status\":200,\"data\":{\"allow_count\":20,\"collect_count\":1,\"list\":[{\"collect_id\":\"c1\","
                + "\"uid\":\"29\",\"addtime\":1700000000,\"content\":\"" + letter + "\"}]}}";
        for (HttpMsg msg : new ArrayList<>(sent)) {
            if (msg instanceof LetterMsgCollectListMessage) msg.getListener().onResponse(200, new HashMap<>(), saved.length(), saved, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = favorites.findViewById(R.id.list_msg_collect);
        assertEquals(1, rows.getChildCount());
        assertEquals("see you", ((TextView) rows.getChildAt(0).findViewById(R.id.des_tv)).getText().toString());

        rows.getChildAt(0).performClick(); // the saved letter on its own page
        Intent detailIntent = shadowOf(favorites).getNextStartedActivity();
        assertEquals(MsgCollectDetailedActivity.class.getName(), detailIntent.getComponent().getClassName());
        MsgCollectDetailedActivity detail = Robolectric.buildActivity(MsgCollectDetailedActivity.class, detailIntent).setup().get();
        assertEquals("see you", ((TextView) detail.findViewById(R.id.des_tv)).getText().toString());
    }

    private final List<HttpMsg> sent = new CopyOnWriteArrayList<>();
    private ReactContext react;

    private LetterListActivity openList() {
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        Application app = Robolectric.buildActivity(MainActivity.class).setup().get().getApplication();
        react = ((MainApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        CalvaTraModule module = react.getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        module.openMessageList(new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(LetterListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }
}
