package com.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.dynamic.model.FeedMessage;
import com.app.dynamic.presenter.FeedPresenter;
import com.app.dynamic.presenter.bo.UserBO;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.HomeFollowHeadCard;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.refresh.index.VideoListItem;

/**
 * The followed users' short-video strip (the home follow head's request, as
 * VideoListDownloadWrapper.queryFollowHeadData sends it) reads its first page: the first page
 * first checks the new-user guide's files, which live in the download manager the SDK's start
 * sets up (MainApplication -> LinkliveSDK.initSDK).
 */
@RunWith(RobolectricTestRunner.class)
public class FollowHeadFirstPageTest {

    @After
    public void dropFilter() {
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
        HomePageDataMgr.getInstance().setLastCursor("0"); // and so does the strip's cursor
    }

    @Test
    public void firstPageListsTheFollowedAuthor() {
        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        final Object[] answer = new Object[2];
        FollowShortVideoHeadMessage request = new FollowShortVideoHeadMessage("8", "0", (result, data) -> {
            answer[0] = result;
            answer[1] = data;
        });
        HttpManager.getInstance().send(request);
        String reply = "{\"status\":200,\"data\":{\"hasnext\":\"0\",\"list\":[{\"unread\":\"1\","
                + "\"user\":{\"uid\":\"77\",\"nickname\":\"Ann\"},\"list\":[]}]}}";
        sent.get(sent.indexOf(request)).getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answer[0]);
        FeedMessage.Result page = (FeedMessage.Result) answer[1];
        // the own avatar first, then the followed author
        assertEquals("77", page.mUserBoList.get(page.mUserBoList.size() - 1).uid);
    }

    @Test
    public void stripReadsTheRequestsAnswer() {
        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg));
        final Message[] got = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got[0] = Message.obtain(msg);
            }
        };
        new VideoListDownloadWrapper().queryFollowHeadData(handler, "0"); // as FollowActiveView pages it
        String reply = "{\"status\":200,\"data\":{\"hasnext\":\"1\",\"lastTime\":\"55\",\"list\":[{\"unread\":\"1\","
                + "\"user\":{\"uid\":\"77\",\"nickname\":\"Ann\"},\"list\":[]}]}}";
        HttpMsg request = sent.get(sent.size() - 1);
        request.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(103, got[0].what);
        VideoListDownloadWrapper.MsgResultInfo info = (VideoListDownloadWrapper.MsgResultInfo) got[0].obj;
        assertTrue(info.mHasData); // the strip shows
        assertTrue(info.mHasMoreData);
        assertEquals("55", HomePageDataMgr.getInstance().getLastCursor()); // the next page's cursor
    }

    /** The follow timeline (as the follow tab's VideoListDownloadWrapper.queryFollowFeed asks it) keeps its feeds beside an entry whose type it cannot read. */
    @Test
    public void followTimelineKeepsTheFeedsBesideOneItCannotRead() {
        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg));
        final Object[] answer = new Object[2];
        FeedPresenter.getInstance().loadFollowFeedData(1, "", (result, data) -> {
            answer[0] = result;
            answer[1] = data;
        });
        String reply = "{\"status\":200,\"data\":{\"rid\":\"r1\",\"list\":[{\"feed\":{\"feed_id\":\"f0\",\"type\":\"POLL\"}},"
                + "{\"feed\":{\"feed_id\":\"f1\",\"type\":\"IMG\",\"path\":\"https://img.example/1.jpg\"}}]}}";
        HttpMsg request = sent.get(sent.size() - 1);
        request.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answer[0]);
        FeedMessage.Result page = (FeedMessage.Result) answer[1];
        assertEquals(1, page.mFeedBoList.size());
        assertEquals("f1", page.mFeedBoList.get(0).getFeedId());
        assertEquals("r1", page.mFeedBoList.get(0).getRid());
    }

    @Test
    public void repeatedVideosStayOnceEachInTheirFirstOrder() throws Exception {
        JSONArray page = new JSONArray("[{\"vid\":\"a\"},{\"vid\":\"b\"},{\"vid\":\"a\"},{\"vid\":\"b\"}]");
        JSONArray shown = VideoListDownloadWrapper.deleteAudienceVideo(page);
        assertEquals(2, shown.length());
        assertEquals("a", shown.getJSONObject(0).optString("vid"));
        assertEquals("b", shown.getJSONObject(1).optString("vid"));
    }

    @Test
    public void videosWhoseShopNoticeDoesNotParseStayInThePage() throws Exception {
        JSONArray page = new JSONArray("[{\"vid\":\"c\",\"announcement_shop\":\"x\"},"
                + "{\"vid\":\"d\",\"announcement_shop\":\"x\"},{\"vid\":\"a\"}]");
        assertEquals(3, VideoListDownloadWrapper.deleteAudienceVideo(page).length());
    }

    @Test
    public void tappingAFollowedAuthorWithoutVideosOnlyReportsTheTap() {
        // the strip's answer above lists such an author: "list":[] leaves no feed id to play
        UserBO author = new UserBO();
        author.uid = "77";
        author.nickname = "Ann";
        VideoListItem item = new VideoListItem();
        item.extra = author;
        HomeFollowHeadCard card = new HomeFollowHeadCard();
        final int[] tapped = {-1};
        card.setOnItemClickListener(position -> tapped[0] = position);
        RecyclerView.ViewHolder holder = card.onCreateViewHolder(
                new FrameLayout(RuntimeEnvironment.getApplication()), 0, RuntimeEnvironment.getApplication(), "8");
        card.configView(holder.itemView, item, 0, RuntimeEnvironment.getApplication());

        holder.itemView.performClick();

        assertEquals(0, tapped[0]);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
