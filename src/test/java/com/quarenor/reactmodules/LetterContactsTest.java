package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.group.ConversationManager;
import app.live.accountdecor.request.FriendListRequest;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.letter.view.activity.LetterListActivity;
import com.app.letter.view.activity.MsgContactActivity;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Letter list -> contacts button -> MsgContactActivity: the friends page lists the server's friends by name. */
@RunWith(RobolectricTestRunner.class)
public class LetterContactsTest {

    @After
    public void unhook() {
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
        // the list screen is never destroyed: unhook it from the conversation store
        ConversationManager.getInstance().setOnChangedListener(null);
        ConversationManager.getInstance().setOnPageListener(null);
    }

    @Test
    public void contactsButtonOpensTheFriendList() {
        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        Application app = Robolectric.buildActivity(MainActivity.class).setup().get().getApplication();
        CalvaTraModule module = ((MainApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        module.openMessageList(new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        LetterListActivity list = Robolectric.buildActivity(LetterListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        list.findViewById(R.id.msg_contact).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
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
}
