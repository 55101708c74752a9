package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.notification.ActivityAct;
import com.app.user.AnchorAct;
import com.app.util.JsInterface;
import com.app.homepage.view.card.PersonalBadgeCard;
import com.app.util.configManager.LVConfigManager;
import app.refresh.index.VideoListItem;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

import app.http.request.ParsedRequest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Guard card: the anchor page (AnchorPageTest's route) asks for the guard rank list (GuardInfosLoader) and
 * shows the guards on its guard card; tapping the card opens the H5 guard purchase page.
 */
@RunWith(RobolectricTestRunner.class)
public class GuardCardTest {

    @Test
    public void anchorPageGuardCardShowsTheRankListAndOpensThePurchasePage() {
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
        ((JsInterface) shadowOf(web).getJavascriptInterface("android")).openBoZhuPage("8");
        shadowOf(Looper.getMainLooper()).idle();
        AnchorAct anchor = Robolectric.buildActivity(AnchorAct.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String guards = "{\"status\":200,\"data\":{\"totalFans\":1,\"fansInfo\":[{\"userID\":\"9\",\"avatar\":\"http://a/9.png\"}]}}";
        for (HttpMsg msg : sent) { // the guard rank list gets its answer; the card's other requests fail
            String reply = msg instanceof ParsedRequest ? guards : "{\"status\":500}";
            if (msg.getListener() != null) msg.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
        VideoListItem guardItem = null;
        for (VideoListItem item : anchor.personalFragment.presenter.cardList) {
            if (item.extra instanceof PersonalBadgeCard.BadgeData && ((PersonalBadgeCard.BadgeData) item.extra).badgeType == 2) guardItem = item;
        }
        assertEquals(List.of("http://a/9.png"), ((PersonalBadgeCard.BadgeData) guardItem.extra).iconUrls);
        RecyclerView list = anchor.personalFragment.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View guardRow = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.badge_title);
            if (title != null && app.getString(R.string.guard_bar_title).contentEquals(title.getText())) guardRow = list.getChildAt(i);
        }
        guardRow.performClick();
        Intent purchase = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityAct.class.getName(), purchase.getComponent().getClassName());
        assertEquals("8", purchase.getStringExtra(ActivityAct.EXTRA_PURCHACE_UID));
    }

    @Test
    public void badgeRowCollapsedForASwitchedOffFeatureShowsTheNextBadge() {
        Application app = RuntimeEnvironment.getApplication();
        PersonalBadgeCard card = new PersonalBadgeCard();
        View row = card.onCreateViewHolder(new FrameLayout(app), 0, app, "").itemView;
        boolean groupsOn = LVConfigManager.configEnable.isOpenGroup;
        LVConfigManager.configEnable.isOpenGroup = false; // the family badge (type 3) is switched off
        try {
            card.configView(row, badgeRow(3), 0, app);
            assertEquals(View.GONE, row.getVisibility());
            card.configView(row, badgeRow(1), 1, app); // the recycled row's next badge
        } finally {
            LVConfigManager.configEnable.isOpenGroup = groupsOn;
        }
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, row.getLayoutParams().height);
    }

    private static VideoListItem badgeRow(int type) {
        PersonalBadgeCard.BadgeData badge = new PersonalBadgeCard.BadgeData();
        badge.badgeType = type;
        badge.title = "badge " + type;
        badge.iconUrls = new ArrayList<>();
        VideoListItem entry = new VideoListItem();
        entry.extra = badge;
        VideoListItem row = new VideoListItem();
        row.extra = entry;
        return row;
    }
}
