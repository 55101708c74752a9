package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.common.http.HttpManager;
import com.app.notification.ActivityAct;
import com.app.user.account.EditAttribActivity;
import com.app.util.JsInterface;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import app.context.AppState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** An H5 page asks the host to edit the profile (JsInterface.openEditPage): the profile editor opens with its form. */
@RunWith(RobolectricTestRunner.class)
public class H5EditProfileTest {

    private ActivityController<ActivityAct> page;
    private ActivityController<EditAttribActivity> edit;

    @After
    public void closeScreens() { // the editor stays subscribed to the bus until destroyed
        if (edit != null) edit.pause().stop().destroy();
        if (page != null) page.pause().stop().destroy();
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
    }

    @Test
    public void editPageFromAnH5PageOpensTheProfileEditor() {
        HttpManager.getInstance().addFilter(msg -> true); // no REST server here
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Application app = main.getApplication();
        CalvaTraModule module = ((MainApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        AppState.getActions().launchH5Activity(main, "https://h5.example/profile", false);
        page = Robolectric.buildActivity(ActivityAct.class, shadowOf(app).getNextStartedActivity()).setup();
        WebView web = (WebView) ((FrameLayout) page.get().findViewById(R.id.webViewContainer)).getChildAt(0);

        ((JsInterface) shadowOf(web).getJavascriptInterface("android")).openEditPage("{}");
        shadowOf(Looper.getMainLooper()).idle();

        edit = Robolectric.buildActivity(EditAttribActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertEquals(app.getString(R.string.edit_attrib),
                ((TextView) edit.get().findViewById(R.id.title_text)).getText().toString());
        assertEquals(app.getString(R.string.edit_save),
                ((TextView) edit.get().findViewById(R.id.title_right)).getText().toString());
    }
}
