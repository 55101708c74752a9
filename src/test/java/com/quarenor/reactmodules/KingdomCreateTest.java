package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;
import com.app.letter.view.activity.KingDomCreateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.context.AppState;
import app.group.request.FeedbackSubmitRequest;
import app.group.request.UserProfileRequest;

/**
 * Group update (create a kingdom): the SDK action the chat's create-kingdom row calls
 * (AppState.getActions().startGroupUpdateActivity) opens KingDomCreateActivity; a picked crest adds its
 * price, and confirming sends the creation request.
 */
@RunWith(RobolectricTestRunner.class)
public class KingdomCreateTest {

    @Test
    public void pickedCrestAddsItsPriceAndConfirmingSendsTheCreation() {
        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Application app = main.getApplication();
        CalvaTraModule module = ((MainApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        AppState.getActions().startGroupUpdateActivity(main, "g1", "Ann", "100", "c1");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(KingDomCreateActivity.class.getName(), intent.getComponent().getClassName());

        KingDomCreateActivity create = Robolectric.buildActivity(KingDomCreateActivity.class, intent).setup().get();
        String crests = "{\"status\":200,\"data\":{\"list\":[{\"icon_id\":3,\"icon\":\"https://img.example/c.png\",\"price\":\"50\"}]}}";
        for (HttpMsg msg : new ArrayList<>(sent)) {
            if (msg instanceof UserProfileRequest) msg.getListener().onResponse(200, new HashMap<>(), crests.length(), crests, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, create.badgeAdapter.getItemCount());
        RecyclerView.ViewHolder crest = create.badgeAdapter.onCreateViewHolder(new FrameLayout(create), 0);
        create.badgeAdapter.onBindViewHolder(crest, 0);
        crest.itemView.performClick();
        assertEquals("150", create.coinNumText.getText().toString());

        create.declarationEdit.setText("We sing");
        create.okButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick(); // keep the typed name and declaration
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick(); // pay 150 coins
        FeedbackSubmitRequest creation = null;
        for (HttpMsg msg : sent) if (msg instanceof FeedbackSubmitRequest) creation = (FeedbackSubmitRequest) msg;
        assertEquals("42", creation.uid);
        assertEquals("3", creation.iconId);
        assertEquals("Ann", creation.title);
        assertEquals("We sing", creation.detail);
    }
}
