package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.notification.ActivityAct;
import com.app.user.fansTag.MyFansTagActivity;
import com.app.util.JsInterface;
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

import fans.tag.ChoseMyFansTagRequest;
import fans.tag.GetMyFanTagsRequest;

/** Fans tags: the H5 page's openFansTagPage -> MyFansTagActivity lists the tags the server sends; choosing one asks the server to wear it. */
@RunWith(RobolectricTestRunner.class)
public class FansTagTest {

    @Test
    public void h5FansTagPageListsMyTagsAndChoosesOne() {
        List<HttpMsg> sent = new ArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        Application app = Robolectric.buildActivity(MainActivity.class).setup().get().getApplication();
        CalvaTraModule module = ((MainApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        module.onRankingPress(new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        ActivityAct h5 = Robolectric.buildActivity(ActivityAct.class, shadowOf(app).getNextStartedActivity()).setup().get();
        WebView web = (WebView) ((FrameLayout) h5.findViewById(R.id.webViewContainer)).getChildAt(0);
        ((JsInterface) shadowOf(web).getJavascriptInterface("android")).openFansTagPage("");
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MyFansTagActivity.class.getName(), opened.getComponent().getClassName());
        MyFansTagActivity page = Robolectric.buildActivity(MyFansTagActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        GetMyFanTagsRequest request = null;
        for (HttpMsg msg : sent) {
            if (msg instanceof GetMyFanTagsRequest) request = (GetMyFanTagsRequest) msg;
        }
        String reply = "{\"status\":200,\"data\":{\"hostHasTag\":1,\"isHaveTag\":1,\"myTags\":[{\"tagUid\":\"9\",\"tagTxt\":\"Bee\","
                + "\"tagLevel\":3,\"tagExpCur\":40,\"tagExpMax\":100,\"user_info\":{\"uname\":\"Bo\"}}]}}";
        request.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = page.findViewById(R.id.myfantags_rv);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView name = list.getChildAt(0).findViewById(R.id.myfantags_name_tv);
        assertEquals("Bo", name.getText().toString());

        list.getChildAt(0).findViewById(R.id.myfantags_chosen_icon).performClick();
        ChoseMyFansTagRequest choose = null;
        for (HttpMsg msg : sent) {
            if (msg instanceof ChoseMyFansTagRequest) choose = (ChoseMyFansTagRequest) msg;
        }
        assertEquals("9", choose.tagUid);
        assertEquals(1, choose.action);
    }
}
