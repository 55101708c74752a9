package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.live.activity.privacy.PrivacyListAct;
import com.app.live.activity.privacy.PrivacyListFgm;
import com.app.live.personal.activity.MyAttributationActivity;
import com.app.live.setting.SettingActNew;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.user.privacy.request.SetInvisibleBlackRequest;
import app.user.privacy.request.UserListRequest;
import app.user.session.UserSession;

/** Privacy: own page's settings icon -> SettingActNew's privacy row (VIP) -> PrivacyListAct; hiding from a friend is sent. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyListTest {

    @Test
    public void settingsPrivacyHidesFromAListedFriend() {
        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        Application app = Robolectric.buildActivity(MainActivity.class).setup().get().getApplication();
        CalvaTraModule module = ((MainApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        module.onProfilePress(new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        Activity page = open(MyAttributationActivity.class, shadowOf(app).getNextStartedActivity());
        page.findViewById(R.id.setting_img).performClick();
        Activity settings = open(SettingActNew.class, shadowOf(app).getNextStartedActivity());
        UserSession.getInstance().getAccount().isVip = 1;
        View privacyRow = settings.findViewById(R.id.item_privacy_sub);
        assertEquals(View.VISIBLE, privacyRow.getVisibility());
        privacyRow.performClick();
        PrivacyListAct privacy = open(PrivacyListAct.class, shadowOf(settings).getNextStartedActivity());

        UserListRequest friends = null;
        for (HttpMsg msg : sent) {
            if (msg instanceof UserListRequest && "friends".equals(((UserListRequest) msg).type)) friends = (UserListRequest) msg;
        }
        String reply = "{\"status\":200,\"data\":[{\"uid\":\"9\",\"nickname\":\"Bo\",\"invisible\":0}]}";
        friends.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idle();
        PrivacyListFgm list = privacy.friendsFragment;
        RecyclerView.ViewHolder row = list.adapter.createViewHolder(list.recyclerView, 0);
        list.adapter.bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.privacy_hide).performClick();
        SetInvisibleBlackRequest hide = null;
        for (HttpMsg msg : sent) {
            if (msg instanceof SetInvisibleBlackRequest) hide = (SetInvisibleBlackRequest) msg;
        }
        assertEquals("9", hide.targetUid);
        assertEquals(1, hide.optype);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
