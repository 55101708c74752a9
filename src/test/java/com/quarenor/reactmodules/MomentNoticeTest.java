package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dynamic.feed.request.FeedNotifyCheckRequest;
import app.dynamic.feed.request.FeedNotifyNumRequest;
import app.group.ConversationManager;
import app.user.session.LiveApi;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.dynamic.view.activity.LetterNoticeActivity;
import com.app.dynamic.view.fragment.LetterNoticeGiftFra;
import com.app.letter.data.DatabaseHelper;
import com.app.letter.data.database.BaseManager;
import com.app.letter.message.rong.LetterTxtMsgContent;
import com.app.letter.view.activity.LetterListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.live.imutil.IMManager;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Moment notices: a notice letter (type 25) arriving over IM makes the open letter list ask for the notice counts
 * (FeedNotifyNumRequest); the answer shows the list's notifications row, whose tap opens LetterNoticeActivity on the
 * comment tab, which lists the comments the server answers.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentNoticeTest {
    private final List<HttpMsg> sent = new CopyOnWriteArrayList<>();
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void unhook() {
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
        ConversationManager manager = ConversationManager.getInstance(); // outlives the test too
        manager.setOnChangedListener(null);
        manager.setOnPageListener(null);
        manager.getMainSessions().removeItemIfPresent(manager.findItem(-1, "-1")); // the notice entry
        DatabaseHelper.instance = null;
        BaseManager.dbHelper = null;
        BaseManager.mDataBase = null;
    }

    @Test
    public void noticeLetterShowsTheRowThatOpensTheComments() throws Exception {
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        LetterChatReceiveTest.freshLetterStore(); // a new letter store, as a new process has
        Application app = Robolectric.buildActivity(MainActivity.class).setup().get().getApplication();
        CalvaTraModule module = ((MainApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        module.openMessageList(new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<LetterListActivity> listScreen = Robolectric.buildActivity(LetterListActivity.class,
                shadowOf(app).getNextStartedActivity());
        opened.add(listScreen);
        LetterListActivity list = listScreen.setup().get();
        idleAll();

        LetterTxtMsgContent notice = new LetterTxtMsgContent("29", "42", String.valueOf(System.currentTimeMillis()),
                25, "", "u-1", "Bob", 3, "1", "", 0, 50003, "", 1, 0);
        IMManager.getClient().sendMessage(Conversation.ConversationType.PRIVATE, "29", notice, null, null,
                new IMManager.SendCallback() {
                    @Override public void onProgress(int progress) { }
                    @Override public void onSuccess(Message msg) { }
                    @Override public void onError(Message msg, RongIMClient.ErrorCode errorCode) { }
                });
        answer(FeedNotifyNumRequest.class, "{\"status\":\"200\",\"data\":{\"total\":{\"comment\":5,\"like\":7,\"gift\":0},"
                + "\"unread\":{\"comment\":2,\"like\":3,\"gift\":0}}}");

        RecyclerView rows = list.findViewById(R.id.list_msg);
        assertEquals(2, rows.getChildCount()); // and the strangers' entry
        View row = rows.getChildAt(0);
        assertEquals(app.getString(R.string.notifications), ((TextView) row.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_red_point).getVisibility());
        row.findViewById(R.id.layout_content).performClick();
        Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(LetterNoticeActivity.class.getName(), started.getComponent().getClassName());

        sent.clear();
        ActivityController<LetterNoticeActivity> noticeScreen = Robolectric.buildActivity(LetterNoticeActivity.class, started);
        opened.add(noticeScreen);
        LetterNoticeActivity notices = noticeScreen.setup().get();
        answer(FeedNotifyCheckRequest.class, "{\"status\":\"200\",\"data\":{\"next\":0,\"list\":[{\"type\":\"COMMENT\",\"time\":1700000000,"
                + "\"from\":{\"uid\":\"31\",\"nickname\":\"Ann\"},\"comment\":{\"content\":\"nice\"},\"parent\":{},"
                + "\"feed\":{\"feed_id\":\"f1\",\"uid\":\"42\",\"type\":\"IMG\",\"ext\":{\"url\":\"\"}}}]}}");

        assertEquals(app.getString(R.string.reply_from_moment), ((TextView) notices.findViewById(R.id.title_text)).getText().toString());
        assertEquals("3", ((TextView) notices.findViewById(R.id.like_unread_num)).getText().toString());
        ListView comments = ((PullToRefreshListView) notices.findViewById(R.id.comment_list)).getRefreshableView();
        comments.measure(0, 0);
        comments.layout(0, 0, 1080, 1920);
        View comment = comments.getChildAt(comments.getHeaderViewsCount());
        assertEquals("Ann", ((TextView) comment.findViewById(R.id.item_notice_name)).getText().toString());
        assertEquals("nice", ((TextView) comment.findViewById(R.id.item_notice_title)).getText().toString());
    }

    @Test
    public void likeNoticeWithoutACommentIsListed() throws Exception {
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        LetterChatReceiveTest.freshLetterStore();
        Application app = Robolectric.buildActivity(MainActivity.class).setup().get().getApplication();
        ((MainApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext()
                .getNativeModule(CalvaTraModule.class).setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<LetterNoticeActivity> noticeScreen = Robolectric.buildActivity(LetterNoticeActivity.class,
                new Intent(app, LetterNoticeActivity.class).putExtra(LetterNoticeActivity.OPEN_TAB, 1));
        opened.add(noticeScreen);
        LetterNoticeActivity notices = noticeScreen.setup().get();
        // a like carries no comment object
        answer(FeedNotifyCheckRequest.class, "{\"status\":\"200\",\"data\":{\"next\":0,\"list\":[{\"type\":\"LIKE\",\"time\":1700000000,"
                + "\"from\":{\"uid\":\"31\",\"nickname\":\"Ann\"},\"feed\":{\"feed_id\":\"f1\",\"uid\":\"42\",\"type\":\"IMG\",\"ext\":{\"url\":\"\"}}}]}}");

        ListView likes = ((PullToRefreshListView) notices.findViewById(R.id.like_list)).getRefreshableView();
        likes.measure(0, 0);
        likes.layout(0, 0, 1080, 1920);
        View like = likes.getChildAt(likes.getHeaderViewsCount());
        assertEquals("Ann", ((TextView) like.findViewById(R.id.item_notice_name)).getText().toString());
    }

    @Test
    public void failedThanksReenablesTheGiftItWasSentFor() throws Exception {
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        Application app = Robolectric.buildActivity(MainActivity.class).setup().get().getApplication();
        ((MainApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext()
                .getNativeModule(CalvaTraModule.class).setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        ActivityController<LetterNoticeActivity> noticeScreen = Robolectric.buildActivity(LetterNoticeActivity.class,
                new Intent(app, LetterNoticeActivity.class).putExtra(LetterNoticeActivity.OPEN_TAB, 2));
        opened.add(noticeScreen);
        LetterNoticeGiftFra gifts = noticeScreen.setup().get().giftFra;
        answer(FeedNotifyCheckRequest.class, "{\"status\":\"200\",\"data\":{\"next\":0,\"list\":[" + gift("f1", "31") + "," + gift("f2", "32") + "]}}");
        ListView rows = gifts.listView.getRefreshableView();
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);

        rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.tv_thanks).performClick(); // thanks Ann for f1
        gifts.sendButton.performClick();
        rows.getChildAt(rows.getHeaderViewsCount() + 1).findViewById(R.id.tv_thanks).performClick(); // then opens Bob's
        for (HttpMsg msg : sent) {
            if (msg instanceof LiveApi.ProfileRequest) msg.getListener().onError(new IOException("offline")); // Ann's profile
        }
        idleAll();

        assertTrue(gifts.adapter.items.get(0).gift.visible); // Ann's thanks can be sent again
    }

    private static String gift(String feedId, String uid) {
        return "{\"type\":\"GIFT\",\"from\":{\"uid\":\"" + uid + "\",\"nickname\":\"U" + uid + "\"},\"feed\":{\"feed_id\":\""
                + feedId + "\",\"uid\":\"42\",\"vid\":\"v" + feedId + "\",\"replay_info\":{\"smallcover\":\"http://cdn.test/"
                + feedId + ".jpg\"}},\"gift_info\":{\"reply\":0}}";
    }

    /** Waits for the request of the given class (the IM and letter store threads hand it on) and answers it. */
    private void answer(Class<? extends HttpMsg> type, String json) throws Exception {
        HttpMsg request = null;
        for (int i = 0; i < 300 && request == null; i++) {
            idleAll();
            for (HttpMsg msg : sent) {
                if (type.isInstance(msg)) request = msg;
            }
            if (request == null) Thread.sleep(100);
        }
        assertNotNull(type.getSimpleName(), request);
        request.getListener().onResponse(200, new HashMap<>(), json.length(), json, 0);
        idleAll();
    }

    private static void idleAll() {
        for (int i = 0; i < 3; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper.getThread().isAlive()) { // loopers of earlier tests' ended threads can't be idled
                    shadowOf(looper).idle();
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
