package com.quarenor.reactmodules;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.im.chat.ImSdkBridge;

import com.app.common.http.HttpManager;
import com.app.letter.data.DatabaseHelper;
import com.app.letter.data.UserInfo;
import com.app.letter.data.database.BaseManager;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.letter.view.chat.LetterChatAct;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The system chat: letters from the official account arriving over IM show as its rows, a text
 * (view type 512), a family activity notice (771), its end with the family's place (772) and a guild
 * invitation (773), a video card (770), an image-text notice (512, type 5), a level card (512, type 6), a
 * new fans card (512, type 7), a level-up notice (512, type 3), a text with its link (512, type 2) and a
 * verification notice with its badge (512, type 4) and a full-width image notice with its title (512, type 13).
 */
@RunWith(RobolectricTestRunner.class)
public class LetterSystemChatTest {
    private ActivityController<LetterChatAct> chat;

    @After
    public void unhook() {
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
        if (chat != null) chat.pause().stop().destroy(); // takes the chat's handler off the dispatchers
        DatabaseHelper.instance = null; // the store holding the received letters outlives the test
        BaseManager.dbHelper = null;
        BaseManager.mDataBase = null;
    }

    @Test
    public void systemChatShowsReceivedLetters() {
        HttpManager.getInstance().addFilter(msg -> true); // no REST server here
        LetterChatReceiveTest.freshLetterStore();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Application app = main.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CalvaTraModule module = ((MainApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        UserInfo official = new UserInfo();
        official.userId = "1";
        official.userType = 2;
        LetterChatAct.startChat(main, 0, official, 0);
        chat = Robolectric.buildActivity(LetterChatAct.class, shadowOf(app).getNextStartedActivity()).setup();
        LetterChatReceiveTest.idleAll();

        long now = System.currentTimeMillis(); // each letter its own time: the chat keeps one letter a time
        receive(new LetterSysMsgContent("1", 0, "" + now, 1, "welcome", "", "", 1, 1));
        receive(new LetterSysMsgContent("1", 0, "" + (now + 1), 10, "", "", "{\"gid\":\"123\",\"actid\":\"a1\",\"gname\":\"Fam\","
                + "\"title\":\"Picnic\",\"starttime\":\"2026-12-20 18:00\",\"endtime\":\"2026-12-20 20:00\"}", 1, 1));
        receive(new LetterSysMsgContent("1", 0, "" + (now + 2), 11, "", "", "{\"gid\":\"123\",\"actid\":\"a1\",\"top\":1,\"title\":\"Race\"}", 1, 1));
        receive(new LetterSysMsgContent("1", 0, "" + (now + 3), 12, "Join the guild?", "", "{\"union_id\":\"u1\",\"status\":0}", 1, 1));
        receive(new LetterSysMsgContent("1", 0, "" + (now + 4), 6, "", "", "{\"type\":3,\"type_rect_img_text\":{\"title\":\"Clip\",\"skip\":{\"text\":\"Watch\"}}}", 1, 1));
        receive(new LetterSysMsgContent("1", 0, "" + (now + 5), 5, "", "", "{\"type\":1,\"type_img_text\":{\"title\":\"News\",\"summary\":\"Read on\"}}", 1, 1));
        receive(new LetterSysMsgContent("1", 0, "" + (now + 6), 6, "Level up", "", "{\"type\":1,\"extend\":\"{\\\"level\\\":7}\",\"type_rect_img_text\":{\"title\":\"Lv\"}}", 1, 1));
        receive(new LetterSysMsgContent("1", 0, "" + (now + 7), 7, "New fans", "", "{\"type\":1,\"type_round_img_text\":{\"users\":[{\"face\":\"\"}]}}", 1, 1));
        receive(new LetterSysMsgContent("1", 0, "" + (now + 8), 3, "", "[{\"level\":9}]", "", 1, 1));
        receive(new LetterSysMsgContent("1", 0, "" + (now + 9), 2, "Your reward", "[{\"text\":\"Open\",\"type\":1}]", "", 1, 1));
        receive(new LetterSysMsgContent("1", 0, "" + (now + 10), 4, "", "", "{\"type_verified\":{\"is_verified\":3}}", 1, 1));
        receive(new LetterSysMsgContent("1", 0, "" + (now + 11), 13, "", "[{\"cText\":\"Gala night\",\"cUrl\":\"\",\"type\":1}]", "", 1, 1));

        RecyclerView rows = chat.get().chatRecyclerView;
        rows.measure(1000, 4000);
        rows.layout(0, 0, 1000, 4000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            for (int id : new int[] {R.id.chat_item_content_text, R.id.tv_title, R.id.txt_activity_content, R.id.letter_sys_img_text_title, R.id.letter_sys_img_text_content,
                    R.id.sys_rect_image_and_text_content, R.id.letter_sys_level_tv, R.id.sys_round_image_and_text_content, R.id.skip_text, R.id.title}) {
                TextView text = rows.getChildAt(i).findViewById(id);
                if (text != null) shown.add(text.getText().toString());
            }
            View badge = rows.getChildAt(i).findViewById(R.id.letter_sys_verified_icon);
            if (badge != null && badge.getVisibility() == View.VISIBLE) shown.add("verified");
        }
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("welcome", "Picnic", "Race", "Join the guild?", "Clip", "News", "Read on", "Level up", "7", "New fans", "9", "Your reward", "Open", "verified", "Gala night")));
    }

    private static void receive(LetterSysMsgContent letter) {
        Message received = Message.obtain("1", Conversation.ConversationType.SYSTEM, letter);
        received.setMessageDirection(Message.MessageDirection.RECEIVE);
        received.setSenderUserId("1");
        ImSdkBridge.getInstance().onReceived(received, 0); // as the IM client hands on a received message
        LetterChatReceiveTest.idleAll();
    }
}
