package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.homepage.view.card.PersonalBoardCard;
import com.app.homepage.view.card.PersonalMsgCard;
import com.app.notification.ActivityAct;
import com.app.user.AnchorAct;
import com.app.user.BO.SnsAccountBO;
import com.app.user.anchorpage.LiveFlashLayout;
import com.app.user.account.social.presenter.util.SocialConst;
import com.app.util.JsInterface;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.refresh.index.VideoListItem;
import app.user.session.FollowRequest;
import app.user.session.LiveApi;

/**
 * Anchor page: an H5 page's link to a host (CalvaTraModule.onRankingPress -> ActivityAct -> the host's
 * JsInterface.openBoZhuPage) -> CalvaTraLiveInterfaceImpl.launchAnchorAct -> AnchorAct, which asks the
 * SDK's server for the anchor's profile and shows it in its header; following from it keeps it followed.
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorPageTest {

    @Test
    public void h5HostLinkOpensTheAnchorPageShowingTheServersProfile() {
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
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(AnchorAct.class.getName(), opened.getComponent().getClassName());

        AnchorAct anchor = Robolectric.buildActivity(AnchorAct.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LiveApi.ProfileRequest profile = null;
        for (HttpMsg msg : sent) {
            if (msg instanceof LiveApi.ProfileRequest) profile = (LiveApi.ProfileRequest) msg;
        }
        assertEquals("8", profile.getGetTextParam().get("userid"));
        String reply = "{\"status\":200,\"data\":{\"user_info\":{\"uid\":\"8\",\"nickname\":\"Cy\",\"level\":4},"
                + "\"count_info\":{\"follower_count\":120,\"following_count\":3}}}";
        profile.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cy", anchor.headerLayout.nameLayout.getTextView().getText().toString());
        assertEquals("120", anchor.headerLayout.fansNumText.getText().toString());

        // the live badge's light sweeps and jumps back to where it started, on a width that is not a multiple of its step
        LiveFlashLayout flash = anchor.headerLayout.nextLiveLayout;
        flash.layout(0, 0, 601, 40);
        flash.windowVisible = true;
        float[] start = new float[9];
        float[] after = new float[9];
        flash.matrix.getValues(start);
        Canvas canvas = new Canvas(Bitmap.createBitmap(601, 40, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame <= (601 + 120) / 6; frame++) flash.drawFlash(canvas);
        flash.matrix.getValues(after);
        assertEquals(start[Matrix.MTRANS_X], after[Matrix.MTRANS_X], 0.01f);

        // following from the page: the server's answer tells the letters' store the new relation (50001), which the page
        // hears back; the page stays followed and the fans count one more
        anchor.findViewById(R.id.layout_follow).performClick();
        FollowRequest follow = null;
        for (HttpMsg msg : sent) {
            if (msg instanceof FollowRequest) follow = (FollowRequest) msg;
        }
        String ok = "{\"status\":200,\"data\":{}}";
        follow.getListener().onResponse(200, new HashMap<>(), ok.length(), ok, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("121", anchor.headerLayout.fansNumText.getText().toString());
        assertEquals(anchor.getString(R.string.following),
                ((TextView) anchor.findViewById(R.id.txt_follow_status_hint)).getText().toString());
    }

    @Test
    public void profileInfoRowShowsTheAnchorsInstagramAccount() {
        Application app = RuntimeEnvironment.getApplication();
        PersonalMsgCard card = new PersonalMsgCard();
        View row = card.onCreateViewHolder(new FrameLayout(app), 0, app, "").itemView;
        SnsAccountBO instagram = new SnsAccountBO();
        instagram.snsName = SocialConst.SNS_NAMES[0];
        instagram.profileUrl = "https://instagram.example/cy";
        VideoListItem accounts = new VideoListItem();
        accounts.extra = new ArrayList<>(List.of(instagram));
        card.configView(row, accounts, 0, app);
        View icon = row.findViewById(R.id.img_ins);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals("https://instagram.example/cy", icon.getTag());
    }

    @Test
    public void boardRowShowsEachBoardsOwnAvatarsWhenReused() {
        Application app = RuntimeEnvironment.getApplication();
        PersonalBoardCard card = new PersonalBoardCard();
        View row = card.onCreateViewHolder(new FrameLayout(app), 0, app, "").itemView;
        card.configView(row, boardRow(3), 0, app); // a kingdom board without members shows one slot
        card.configView(row, boardRow(1, "http://a/1.png", "http://a/2.png", "http://a/3.png"), 1, app);
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_user_2).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_user_3).getVisibility());
        card.configView(row, boardRow(3, "http://a/4.png"), 2, app);
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_user_1).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.img_user_2).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.img_user_3).getVisibility());
    }

    private static VideoListItem boardRow(int type, String... avatars) {
        PersonalBoardCard.BoardData board = new PersonalBoardCard.BoardData();
        board.type = type;
        board.title = "board " + type;
        board.imageUrls = new ArrayList<>(List.of(avatars));
        VideoListItem entry = new VideoListItem();
        entry.extra = board;
        VideoListItem row = new VideoListItem();
        row.extra = entry;
        return row;
    }
}
