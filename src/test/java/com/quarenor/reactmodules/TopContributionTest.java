package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.contribution.TopContributionAct;
import com.app.live.personal.activity.MyAttributationActivity;
import com.app.user.AnchorAct;
import app.home.config.CardConfig;
import com.facebook.react.bridge.ReactContext;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;
import com.torrovex.video.chat.request.param.RequestTopContributeList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.user.session.UserSession;

/** Top fans: CalvaTraModule.onProfilePress -> MyAttributationActivity's "top fans" row -> TopContributionAct. */
@RunWith(RobolectricTestRunner.class)
public class TopContributionTest {
    private final List<HttpMsg> sent = new CopyOnWriteArrayList<>();

    @Test
    public void topFansRowOpensTheDailyBoardWhoseFansOpenTheirAnchorPage() {
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        Application app = Robolectric.buildActivity(MainActivity.class).setup().get().getApplication();
        ReactContext context = ((MainApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        CalvaTraModule module = context.getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        module.onProfilePress(new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        MyAttributationActivity page = Robolectric.buildActivity(MyAttributationActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup rows = page.findViewById(R.id.all_item_listv);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (((CardConfig) row.getTag()).getTextSize() == R.string.top_fans) row.performClick();
        }
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(TopContributionAct.class.getName(), intent.getComponent().getClassName());

        TopContributionAct act = Robolectric.buildActivity(TopContributionAct.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RequestTopContributeList day = null;
        for (HttpMsg msg : sent) {
            if (msg instanceof RequestTopContributeList && msg.getBaseUrl().endsWith("/contribution/getTopDayContribute")) {
                day = (RequestTopContributeList) msg;
            }
        }
        assertEquals("42", day.params.get("hostid"));
        String reply = "{\"myRank\":3,\"myContribute\":50,\"data\":[{\"uid\":\"9\",\"uname\":\"Bo\",\"cnt\":120,\"level\":\"4\"},"
                + "{\"uid\":\"8\",\"uname\":\"Cy\",\"cnt\":70,\"level\":\"2\"}]}";
        day.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idle();
        List<TextView> leaders = new ArrayList<>();
        collect(act.getWindow().getDecorView(), R.id.top_fan_no1_contri_num, leaders);
        View leader = null;
        for (TextView text : leaders) {
            if (text.getText().toString().equals("120")) leader = text;
        }
        // Anchor page: a ranked fan's row -> CalvaTraLiveInterfaceImpl.launchAnchorAct -> BaseAnchorAct.startAnchorActivity.
        while (!(leader instanceof ListView)) leader = (View) leader.getParent();
        ((ListView) leader).performItemClick(null, 2, 0);
        Intent anchor = shadowOf(app).getNextStartedActivity();
        assertEquals(AnchorAct.class.getName(), anchor.getComponent().getClassName());
        assertEquals("8", anchor.getStringExtra("uid"));
    }

    @Test
    public void aReplyThatIsNotJsonCountsAsAFailure() {
        RequestTopContributeList day = new RequestTopContributeList("/contribution/getTopDayContribute", null);
        assertEquals(2, day.onRawResultContent("<html>busy</html>"));
    }

    @Test
    public void aRecreatedBoardKeepsOneFragmentInItsContainer() {
        HttpManager.getInstance().addFilter(msg -> true); // no REST server here
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopContributionAct.class).putExtra("uid", "42");
        ActivityController<TopContributionAct> board = Robolectric.buildActivity(TopContributionAct.class, intent).setup();
        board.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        int inContainer = 0;
        for (Fragment fragment : board.get().getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.layout_top_contribution) inContainer++;
        }
        assertEquals(1, inContainer);
    }

    private static void collect(View view, int id, List<TextView> out) {
        if (view.getId() == id) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, out);
        }
    }
}
