package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.search.activity.SearchActivity;
import com.app.user.global.view.GlobalListNewActivity;
import com.app.user.global.view.GlobalVideoListActivity;
import com.app.user.view.FeatureTagItemView;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.country.live.CountryVideoListRequest;
import app.country.live.CountryVideoThreeRequest;
import app.live.request2.NavigationRequest;
import app.refresh.index.VideoListItem;
import app.user.session.SessionManager;
import com.app.user.global.presenter.bo.CountryBo;

/** World list: the search page's world tag (the server's navigation list) opens the country list, filled from the server's countries; a country opens its live list. */
@RunWith(RobolectricTestRunner.class)
public class WorldListTest {

    @Test
    public void searchPagesWorldTagOpensTheCountryList() {
        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        Application app = Robolectric.buildActivity(MainActivity.class).setup().get().getApplication();
        CalvaTraModule module = ((MainApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        module.onSearchPress(new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The data page's five requests share one session tag; the navigation list answers, the others fail.
        String tags = "{\"status\":200,\"data\":[{\"type\":2,\"name\":\"World\",\"icon\":\"\",\"navigation_id\":\"3\"}]}";
        String tag = null;
        for (HttpMsg msg : new ArrayList<>(sent)) {
            if (msg instanceof NavigationRequest) {
                tag = ((NavigationRequest) msg).getSessionTag();
                msg.getListener().onResponse(200, new HashMap<>(), tags.length(), tags, 0);
            }
        }
        for (HttpMsg msg : new ArrayList<>(sent)) {
            if (msg instanceof SessionManager.BaseSessionHttpMsg && !(msg instanceof NavigationRequest)
                    && tag.equals(((SessionManager.BaseSessionHttpMsg) msg).getSessionTag())) {
                msg.getListener().onError(new java.io.IOException("offline"));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        FeatureTagItemView world = find(search.getWindow().getDecorView());
        assertNotNull("the world tag is shown", world);
        assertEquals("World", world.descText.getText().toString());

        world.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(GlobalListNewActivity.class.getName(), opened.getComponent().getClassName());
        GlobalListNewActivity list = Robolectric.buildActivity(GlobalListNewActivity.class, opened).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        String countries = "{\"status\":200,\"next_page\":0,\"data\":{\"rid\":\"r1\",\"video_info\":[{\"countryName\":\"Brazil\","
                + "\"countryCode\":\"BR\",\"countryNum\":12,\"list\":[{\"vid\":\"v1\",\"uid\":\"9\",\"uname\":\"Ann\"}]}]}}";
        CountryVideoThreeRequest request = null;
        for (HttpMsg msg : sent) {
            if (msg instanceof CountryVideoThreeRequest) request = (CountryVideoThreeRequest) msg;
        }
        request.getListener().onResponse(200, new HashMap<>(), countries.length(), countries, 0);
        shadowOf(Looper.getMainLooper()).idle();
        List<?> rows = list.countryFragment.adapter.getData();
        CountryBo head = null;
        for (Object row : rows) {
            if (((VideoListItem) row).extra instanceof CountryBo) head = (CountryBo) ((VideoListItem) row).extra;
        }
        assertEquals("Brazil", head.getCountryName());
        assertEquals(View.GONE, list.countryFragment.emptyView.getVisibility());

        // The country header's "more" opens the country's live list, which asks the server for that country.
        list.findViewById(R.id.ll_more).performClick();
        opened = shadowOf(app).getNextStartedActivity();
        assertEquals(GlobalVideoListActivity.class.getName(), opened.getComponent().getClassName());
        GlobalVideoListActivity lives = Robolectric.buildActivity(GlobalVideoListActivity.class, opened).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Brazil", lives.titleView.getText().toString());
        CountryVideoListRequest videos = lastVideoRequest(sent);
        assertEquals("BR", videos.getGetTextParam().get("country"));
        String reply = "{\"status\":200,\"data\":{\"rid\":\"r2\",\"next_page\":\"0\",\"video_info\":[{\"vid\":\"v2\",\"uid\":\"10\",\"uname\":\"Bea\"}]}}";
        videos.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bea", ((TextView) lives.recyclerView.getChildAt(0).findViewById(R.id.new_item_name)).getText().toString());
    }

    @Test
    public void genderPickedWhileTheListLoadsReloadsItWithThatGender() {
        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        Application app = Robolectric.buildActivity(MainActivity.class).setup().get().getApplication();
        CountryBo country = new CountryBo();
        country.setCountryCode("BR");
        country.setCountryName("Brazil");
        Intent intent = new Intent(app, GlobalVideoListActivity.class).putExtra("country", country);
        GlobalVideoListActivity lives = Robolectric.buildActivity(GlobalVideoListActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        CountryVideoListRequest first = lastVideoRequest(sent);

        lives.selectGender("0"); // female, picked before the first page has come back
        String reply = "{\"status\":200,\"data\":{\"rid\":\"r2\",\"next_page\":\"0\",\"video_info\":[{\"vid\":\"v2\",\"uid\":\"10\",\"uname\":\"Bea\"}]}}";
        first.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idle();

        CountryVideoListRequest next = lastVideoRequest(sent);
        assertNotSame("the list is asked for again", first, next);
        assertEquals("3", next.getGetTextParam().get("gender"));
    }

    private static CountryVideoListRequest lastVideoRequest(List<HttpMsg> sent) {
        CountryVideoListRequest found = null;
        for (HttpMsg msg : sent) {
            if (msg instanceof CountryVideoListRequest) found = (CountryVideoListRequest) msg;
        }
        return found;
    }

    private static FeatureTagItemView find(View view) {
        if (view instanceof FeatureTagItemView) return (FeatureTagItemView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                FeatureTagItemView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
