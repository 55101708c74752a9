package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
import com.app.letter.message.GroupInfoMessage;
import com.app.letter.view.chat.LetterChatInfo;
import app.letter.chat.MessageJsonUtil;
import com.app.letter.view.activity.KingDomCreateActivity;
import com.app.letter.view.chat.LetterChatAct;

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
 * price, confirming sends the creation, and the created kingdom's chat opens with its red packet.
 */
@RunWith(RobolectricTestRunner.class)
public class KingdomCreateTest {

    private final List<HttpMsg> sent = new CopyOnWriteArrayList<>();

    /** Opens the screen as the chat's create-kingdom row does, picks the listed crest, types a declaration and confirms twice. */
    private KingDomCreateActivity confirmNewKingdom() {
        KingDomCreateActivity create = openWithCrest();
        create.declarationEdit.setText("We sing");
        create.okButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick(); // keep the typed name and declaration
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick(); // pay 150 coins
        return create;
    }

    /** Opens the screen as the chat's create-kingdom row does and picks the listed crest. */
    private KingDomCreateActivity openWithCrest() {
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
        answer("{\"status\":200,\"data\":{\"list\":[{\"icon_id\":3,\"icon\":\"https://img.example/c.png\",\"price\":\"50\"}]}}",
                UserProfileRequest.class);
        assertEquals(1, create.badgeAdapter.getItemCount());
        RecyclerView.ViewHolder crest = create.badgeAdapter.onCreateViewHolder(new FrameLayout(create), 0);
        create.badgeAdapter.onBindViewHolder(crest, 0);
        crest.itemView.performClick();
        assertEquals("150", create.coinNumText.getText().toString());
        return create;
    }

    /** Feeds reply to each sent request of the type. */
    private void answer(String reply, Class<? extends HttpMsg> type) {
        for (HttpMsg msg : new ArrayList<>(sent)) {
            if (type.isInstance(msg)) msg.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedCrestAddsItsPriceAndConfirmingSendsTheCreation() {
        confirmNewKingdom();
        FeedbackSubmitRequest creation = null;
        for (HttpMsg msg : sent) if (msg instanceof FeedbackSubmitRequest) creation = (FeedbackSubmitRequest) msg;
        assertEquals("42", creation.uid);
        assertEquals("3", creation.iconId);
        assertEquals("Ann", creation.title);
        assertEquals("We sing", creation.detail);
    }

    /** A name over its 20 characters keeps OK disabled when the declaration is typed afterwards. */
    @Test
    public void overlongNameKeepsOkDisabledAfterTypingTheDeclaration() {
        KingDomCreateActivity create = openWithCrest();
        create.nameEdit.setText("A name of 21 letters!");
        create.declarationEdit.setText("We sing");
        assertEquals(false, create.okButton.isEnabled());
    }

    /** The created kingdom's chat opens and shows the family's red packet, which it sends to the members. */
    @Test
    public void createdKingdomsChatOpensWithItsRedPacket() {
        KingDomCreateActivity create = confirmNewKingdom();
        shadowOf(create.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answer("{\"status\":200,\"data\":{\"redpkt_id\":\"r1\",\"family_id\":\"f9\"}}", FeedbackSubmitRequest.class);
        Intent opened = shadowOf(create).getNextStartedActivity();
        assertEquals(LetterChatAct.class.getName(), opened.getComponent().getClassName());

        LetterChatAct chat = Robolectric.buildActivity(LetterChatAct.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        answer("{\"status\":200,\"data\":{\"gid\":\"f9\",\"name\":\"Ann\",\"type\":1,\"mbrcnt\":1}}", GroupInfoMessage.class);
        LetterChatInfo redPacket = null;
        for (LetterChatInfo info : chat.chatAdapter.chatItems) if (info.type == 1048610) redPacket = info; // red packet received
        assertEquals("r1", MessageJsonUtil.parseRedPacketId(redPacket.extra)); // what tapping the row opens
        assertEquals("42", redPacket.sid);
    }
}
