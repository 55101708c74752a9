package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.letter.view.activity.MsgContactActivity;
import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.MyFamInfo;
import com.app.letter.view.adapter.NewGroupAdapter;
import com.app.notification.ActivityAct;
import com.app.user.fra.GroupFra;
import com.app.util.JsInterface;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.group.request.GroupLimitCountRequest;
import app.group.request.GroupShowOffListRequest;
import app.group.request.MemberQuotaRequest;
import com.app.letter.message.UserInGroupListMessage;

/** Family expansion: an H5 page's openmyfamlist(1) -> MsgContactActivity's family list; expanding a family with the one free chance sends the expansion, shows its dialog and drops the expand row. */
@RunWith(RobolectricTestRunner.class)
public class FamilyExpansionTest {

    private ActivityController<MsgContactActivity> contacts;

    @After
    public void closeContacts() { // GroupFra stays subscribed to the bus until destroyed
        if (contacts != null) contacts.pause().stop().destroy();
    }

    @Test
    public void expandingAFamilyUsesTheFreeChanceAndShrinksTheList() {
        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        Application app = Robolectric.buildActivity(MainActivity.class).setup().get().getApplication();
        CalvaTraModule module = ((MainApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        module.onRankingPress(new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        ActivityAct page = Robolectric.buildActivity(ActivityAct.class, shadowOf(app).getNextStartedActivity()).setup().get();
        WebView web = (WebView) ((FrameLayout) page.findViewById(R.id.webViewContainer)).getChildAt(0);
        ((JsInterface) shadowOf(web).getJavascriptInterface("android")).openmyfamlist(1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MsgContactActivity.class.getName(), opened.getComponent().getClassName());
        contacts = Robolectric.buildActivity(MsgContactActivity.class, opened).setup();
        shadowOf(Looper.getMainLooper()).idle();

        answer(sent, MemberQuotaRequest.class, "{\"status\":200,\"data\":{\"freeUpdateGrpLmtcnt\":1}}");
        answer(sent, GroupShowOffListRequest.class,
                "{\"status\":200,\"data\":{\"grps\":[{\"gid\":\"g1\",\"name\":\"Lions\",\"type\":0,\"myrole\":0,\"mbrlmt\":100}]}}");
        answer(sent, UserInGroupListMessage.class, "{\"status\":200,\"data\":{\"grps\":[]}}");
        idleAll(); // the letter store answers the conversation list on its worker
        GroupFra families = null;
        for (Fragment fragment : contacts.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GroupFra) families = (GroupFra) fragment;
        }
        NewGroupAdapter adapter = families.groupListFragment.groupAdapter;
        assertEquals(2, adapter.getItemCount()); // the expand row (one free chance left) and Lions
        View lions = families.groupListFragment.privacyListView.getLayoutManager().findViewByPosition(1);
        assertEquals("Lions", ((TextView) lions.findViewById(R.id.group_name)).getText().toString()); // shown under the expand row

        NewGroupAdapter.GroupViewHolder row = adapter.createViewHolder(families.groupListFragment.privacyListView, 1);
        adapter.bindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.expandText.getVisibility());
        row.expandText.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok).performClick();
        GroupLimitCountRequest expansion = null;
        for (HttpMsg msg : sent) {
            if (msg instanceof GroupLimitCountRequest) expansion = (GroupLimitCountRequest) msg;
        }
        assertEquals("g1", expansion.groupId);
        String reply = "{\"status\":200,\"data\":{\"limitcount\":\"150\"}}";
        expansion.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.fam_expansion_hint, "150"), ((TextView) done.findViewById(R.id.tv_hint)).getText().toString());
        assertEquals(0, families.groupInfo.getState());
        assertEquals(1, adapter.getItemCount()); // no free chance left: the expand row is gone
    }

    @Test
    public void aReboundFamilyRowHidesTheAvatarSlotsItsMembersLeaveEmpty() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<MyFamInfo> families = new ArrayList<>();
        for (int count = 2; count >= 1; count--) { // the first family has two members, the next one
            MyFamInfo family = new MyFamInfo();
            family.status = 1;
            for (int i = 0; i < count; i++) {
                UserInfo member = new UserInfo();
                member.icon = "http://img/" + i;
                family.members.add(member);
            }
            families.add(family);
        }
        NewGroupAdapter adapter = new NewGroupAdapter(activity, families);
        NewGroupAdapter.GroupViewHolder row = adapter.createViewHolder(new FrameLayout(activity), 1);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1); // the row is recycled for the one-member family
        assertEquals(View.VISIBLE, row.userAvatars[0].getVisibility());
        assertEquals(View.GONE, row.userAvatars[1].getVisibility());
    }

    private static void answer(List<HttpMsg> sent, Class<?> type, String body) {
        for (HttpMsg msg : new ArrayList<>(sent)) {
            if (type.isInstance(msg)) msg.getListener().onResponse(200, new HashMap<>(), body.length(), body, 0);
        }
    }

    private static void idleAll() {
        for (int i = 0; i < 2; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper.getThread().isAlive()) shadowOf(looper).idle();
            }
        }
    }
}
