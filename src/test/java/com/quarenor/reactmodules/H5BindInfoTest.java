package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.app.common.http.HttpManager;
import com.app.notification.ActivityAct;
import com.app.util.JsInterface;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.context.AppState;
import app.prefs.AppPreferences;

/** An H5 page asks for the account's binding info (JsInterface.getBindInfo): the dial code of the user's country. */
@RunWith(RobolectricTestRunner.class)
public class H5BindInfoTest {

    private ActivityController<ActivityAct> page;

    @After
    public void closePage() {
        if (page != null) page.pause().stop().destroy();
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
        AppPreferences.initInstance(RuntimeEnvironment.getApplication()).setCountryCodeLocal("");
    }

    @Test
    public void bindInfoGivesTheDialCodeOfTheUsersCountry() throws Exception {
        HttpManager.getInstance().addFilter(msg -> true); // no REST server here
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Application app = main.getApplication();
        CalvaTraModule module = ((MainApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        AppPreferences.initInstance(app).setCountryCodeLocal("JP");
        AppState.getActions().launchH5Activity(main, "https://h5.example/bind", false);
        page = Robolectric.buildActivity(ActivityAct.class, shadowOf(app).getNextStartedActivity()).setup();
        WebView web = (WebView) ((FrameLayout) page.get().findViewById(R.id.webViewContainer)).getChildAt(0);

        String info = ((JsInterface) shadowOf(web).getJavascriptInterface("android")).getBindInfo();

        assertEquals("81", new JSONObject(info).getString("country_mobile_code"));
    }
}
