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

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.crash.ServiceConfigManager;
import com.app.letter.data.UserInfo;
import com.app.letter.message.CommonFlagMessage;
import com.app.letter.message.GroupInfoMessage;
import com.app.letter.view.activity.GroupInfoActivity;
import com.app.letter.view.chat.LetterChatAct;
import com.app.livesdk.LinkliveSDK;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A family chat's first family detail asks for the guide flag; answered 1, the family guide shows, and its "View" opens the family's screen. */
@RunWith(RobolectricTestRunner.class)
public class FamilyGuideTest {
    private final List<HttpMsg> sent = new CopyOnWriteArrayList<>();
    private ActivityController<LetterChatAct> chat;

    @After
    public void unhook() {
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
        if (chat != null) chat.pause().stop().destroy(); // leaves the group's voice room and the dispatchers
        ServiceConfigManager.getInstanse(RuntimeEnvironment.getApplication()).setBooleanValue(ServiceConfigManager.GID_FAMILY_GUIDE, true); // shown once, kept in the shared config
    }

    private void answer(String reply, Class<? extends HttpMsg> type) {
        for (HttpMsg msg : new ArrayList<>(sent)) {
            if (type.isInstance(msg)) msg.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void familyChatShowsTheFamilyGuideWhoseViewOpensTheFamily() {
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Application app = main.getApplication();
        CalvaTraModule module = ((MainApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        ServiceConfigManager.getInstanse(app).setBooleanValue(ServiceConfigManager.GID_FAMILY_GUIDE, true); // not shown yet
        UserInfo family = new UserInfo();
        family.userType = 4;
        family.userId = "123";
        LinkliveSDK.getInstance().getCalvaTraInterface().openLetterAct(main, 20, family, 4);
        chat = Robolectric.buildActivity(LetterChatAct.class, shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();

        answer("{\"status\":200,\"data\":{\"gid\":\"123\",\"name\":\"Fam\",\"type\":1,\"role\":2,\"level\":2}}", GroupInfoMessage.class);
        answer("{\"status\":200,\"data\":{\"ok\":1}}", CommonFlagMessage.class);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        assertFalse(ServiceConfigManager.getInstanse(app).getNewFamilyGuide()); // shown once only

        guide.findViewById(R.id.txt_view).performClick();
        assertFalse(guide.isShowing());
        Intent opened = shadowOf(chat.get()).getNextStartedActivity();
        assertEquals(GroupInfoActivity.class.getName(), opened.getComponent().getClassName());
    }
}
