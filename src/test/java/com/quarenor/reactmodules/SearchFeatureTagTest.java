package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.game.match.GameCenterActivity;
import com.app.game.match.GameInviteActivity;
import com.app.game.match.GameMatchActivity;
import app.game.match.request.AddPoolRequest;
import app.game.match.request.DelPoolRequest;
import app.live.accountdecor.request.FriendListRequest;
import com.app.search.view.SearchGameView;
import com.app.search.fragment.SearchFragment;
import app.live.topic.SearchRequest;
import com.app.search.view.SearchTopicView;
import com.app.search.activity.InterestVideoListAct;
import com.app.user.tag.GameTopicAct;
import app.discovery.net.GameTopicListRequest;
import app.live.topic.TopicVideosRequest;
import app.game.match.request.HubListRequest;
import com.app.search.activity.SearchActivity;
import com.app.user.WorldLiveActivity;
import com.app.notification.TransparentActivityAct;
import com.app.user.view.FeatureTagItemView;
import com.facebook.react.bridge.ReactContext;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.live.request2.TalentListRequest;
import app.live.request2.NavigationRequest;
import app.playground.data.GameListRequest;
import app.playground.data.LiveGameVideoListRequest;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.activity.PlaygroundActivity;
import com.app.homepage.view.card.activity.TalentVideoListActivity;
import com.app.user.World.bean.QueryWorldListMsg;

/** The search page's feature tags (the navigation answer) open the screens their types name. */
@RunWith(RobolectricTestRunner.class)
public class SearchFeatureTagTest {
    private final List<HttpMsg> sent = new CopyOnWriteArrayList<>();
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private String gameTopics = "{}"; // the search page's game topics answer
    private String interests = "{}", topicFlow = "{}"; // its topic square/interests and topic flow answers

    @After
    public void unhook() {
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy(); // off the buses and the "75"/"50" lists
        shadowOf(Looper.getMainLooper()).idle();
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
    }

    private SearchActivity openSearchWithTags(String tags) {
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactContext context = ((MainApplication) main.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        CalvaTraModule module = context.getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        module.onSearchPress(new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main.getApplication()).getNextStartedActivity();
        int before = sent.size();
        opened.add(Robolectric.buildActivity(SearchActivity.class, intent).setup());
        SearchActivity search = (SearchActivity) opened.get(0).get();
        shadowOf(Looper.getMainLooper()).idle();
        for (HttpMsg msg : sent.subList(before, sent.size())) { // the five requests of the search page: the tags answered, the rest fail
            String reply = msg instanceof NavigationRequest ? "{\"status\":200,\"data\":" + tags + "}"
                    : msg instanceof GameTopicListRequest ? gameTopics : msg instanceof app.discovery.net.TopicListRequest ? interests
                    : msg instanceof app.topic.network.TopicListRequest ? topicFlow : "{}";
            msg.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return search;
    }

    /** Lays the search list out and clicks its feature tag card's first tag; answers the screen it starts. */
    private static Intent clickFirstTag(SearchActivity search, String name) {
        RecyclerView rows = search.findViewById(R.id.content_recycler_view);
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 1280);
        View tag = rows.findViewHolderForAdapterPosition(0).itemView; // the tag strip: a scroll view, its row, the tags
        while (!(tag instanceof FeatureTagItemView)) tag = ((ViewGroup) tag).getChildAt(0);
        assertEquals(name, ((FeatureTagItemView) tag).descText.getText().toString());
        tag.performClick();
        return shadowOf(search.getApplication()).getNextStartedActivity();
    }

    @Test
    public void worldTagOpensTheWorldLiveList() {
        SearchActivity search = openSearchWithTags("[{\"type\":12,\"name\":\"World\",\"icon\":\"\"}]");
        Intent intent = clickFirstTag(search, "World");
        assertEquals(WorldLiveActivity.class.getName(), intent.getComponent().getClassName());

        int before = sent.size();
        opened.add(Robolectric.buildActivity(WorldLiveActivity.class, intent).setup());
        WorldLiveActivity world = (WorldLiveActivity) opened.get(1).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("World", ((TextView) world.findViewById(R.id.shine_act_custom_title_tv)).getText().toString());
        assertTrue(world.worldLiveFragment.isAdded());
        boolean listAsked = false; // the fragment's list asks for the world's live rooms
        for (HttpMsg msg : sent.subList(before, sent.size())) listAsked |= msg instanceof QueryWorldListMsg;
        assertTrue(listAsked);
        answer(sent.subList(before, sent.size()), QueryWorldListMsg.class, "{\"status\":200,\"data\":{\"around\":{\"video_info\":"
                + "[{\"vid\":\"a1\",\"userid\":\"3\",\"uname\":\"Al\",\"videosource\":\"rtmp://a1\"}]}}}");
        RecyclerView rows = laidOut(world.worldLiveFragment.recyclerView); // the title row, then the room's card
        assertEquals("Al", ((TextView) rows.findViewById(R.id.around_item_name)).getText().toString());
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(LiveVideoPlayerActivity.class.getName(),
                shadowOf(world.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void interestAndTopicAnswersOfTheSearchPageShowTheirCards() {
        StringBuilder videos = new StringBuilder();
        for (int i = 1; i <= 2; i++) videos.append(i > 1 ? "," : "").append("{\"vid\":\"v").append(i).append("\",\"userid\":\"")
                .append(i).append("\",\"uname\":\"U").append(i).append("\",\"title\":\"Song ").append(i).append("\"}");
        interests = "{\"status\":200,\"data\":{\"interests\":{\"video_list\":[" + videos + "]}}}";
        topicFlow = "{\"status\":200,\"data\":[{\"topicid\":\"5\",\"topicname\":\"music\",\"img\":\"\"}]}";
        SearchActivity search = openSearchWithTags("[]");
        RecyclerView rows = laidOut(search.findViewById(R.id.content_recycler_view)); // the topic flow, the interests' head, its videos
        SearchTopicView topics = (SearchTopicView) rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(search.getString(R.string.topic_search_title), topics.moduleTv.getText().toString());
        assertEquals("#music", ((TextView) laidOut(topics.recyclerView).findViewById(R.id.topic_name_tv)).getText().toString());
        View head = rows.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(search.getString(R.string.search_interest), ((TextView) head.findViewById(R.id.head_title_tv)).getText().toString());
        View card = rows.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("U2", ((TextView) card.findViewById(R.id.user_name_tv)).getText().toString());
        assertEquals("Song 2", ((TextView) card.findViewById(R.id.video_desc_tv)).getText().toString());
        card.performClick();
        assertEquals(LiveVideoPlayerActivity.class.getName(),
                shadowOf(search.getApplication()).getNextStartedActivity().getComponent().getClassName());
        head.findViewById(R.id.more_container).performClick(); // more interests
        assertEquals(InterestVideoListAct.class.getName(),
                shadowOf(search.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void talentTagOpensTheTalentListThatShowsItsEmptyAnswer() {
        SearchActivity search = openSearchWithTags("[{\"type\":4,\"name\":\"Talent\",\"icon\":\"\"}]");
        Intent intent = clickFirstTag(search, "Talent");
        assertEquals(TalentVideoListActivity.class.getName(), intent.getComponent().getClassName());

        int before = sent.size();
        opened.add(Robolectric.buildActivity(TalentVideoListActivity.class, intent).setup());
        TalentVideoListActivity talent = (TalentVideoListActivity) opened.get(1).get();
        shadowOf(Looper.getMainLooper()).idle(); // the posted first load
        assertTrue(talent.swipeRefreshLayout.isRefreshing());
        for (HttpMsg msg : sent.subList(before, sent.size())) {
            if (msg instanceof TalentListRequest) {
                String reply = "{\"status\":200,\"data\":{}}";
                msg.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, talent.swipeRefreshLayout.isRefreshing());
        assertEquals(View.VISIBLE, talent.findViewById(R.id.video_empty).getVisibility());
    }

    /** A pull to refresh while a further page loads is not dropped: once the page arrives, the list asks again from the start. */
    @Test
    public void talentListPulledDuringAPageLoadAsksAgainOnceThePageArrives() {
        SearchActivity search = openSearchWithTags("[{\"type\":4,\"name\":\"Talent\",\"icon\":\"\"}]");
        Intent intent = clickFirstTag(search, "Talent");
        int before = sent.size();
        opened.add(Robolectric.buildActivity(TalentVideoListActivity.class, intent).setup());
        TalentVideoListActivity talent = (TalentVideoListActivity) opened.get(1).get();
        shadowOf(Looper.getMainLooper()).idle(); // the posted first load
        answer(sent.subList(before, sent.size()), TalentListRequest.class, "{\"status\":200,\"data\":{}}");

        int page = sent.size();
        talent.requestVideoList(false); // the list's end was reached: the next page is asked for
        talent.swipeRefreshLayout.setRefreshing(true); // pulled while that page loads
        talent.refreshData(); // the pull's refresh
        int pulled = sent.size();
        answer(sent.subList(page, pulled), TalentListRequest.class, "{\"status\":200,\"data\":{}}");
        int asked = 0;
        for (HttpMsg msg : sent.subList(pulled, sent.size())) asked += msg instanceof TalentListRequest ? 1 : 0;
        assertEquals(1, asked);
        assertTrue(talent.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void playgroundTagOpensTheGamesListThatAsksForItsGames() {
        SearchActivity search = openSearchWithTags("[{\"type\":7,\"name\":\"Games\",\"icon\":\"\"}]");
        Intent intent = clickFirstTag(search, "Games");
        assertEquals(PlaygroundActivity.class.getName(), intent.getComponent().getClassName());

        int before = sent.size();
        opened.add(Robolectric.buildActivity(PlaygroundActivity.class, intent).setup());
        PlaygroundActivity playground = (PlaygroundActivity) opened.get(1).get();
        shadowOf(Looper.getMainLooper()).idle();
        boolean gamesAsked = false;
        for (HttpMsg msg : sent.subList(before, sent.size())) gamesAsked |= msg instanceof GameListRequest;
        assertTrue(gamesAsked);
        playground.findViewById(R.id.iv_back).performClick();
        assertTrue(playground.isFinishing());
    }

    /** The playground's rank button opens the game ranking page on a see-through H5 screen. */
    @Test
    public void playgroundRankButtonOpensTheRankingOnATransparentPage() {
        SearchActivity search = openSearchWithTags("[{\"type\":7,\"name\":\"Games\",\"icon\":\"\"}]");
        opened.add(Robolectric.buildActivity(PlaygroundActivity.class, clickFirstTag(search, "Games")).setup());
        PlaygroundActivity playground = (PlaygroundActivity) opened.get(1).get();
        playground.findViewById(R.id.iv_rank).performClick();
        Intent intent = shadowOf(playground.getApplication()).getNextStartedActivity();
        assertEquals(TransparentActivityAct.class.getName(), intent.getComponent().getClassName());

        opened.add(Robolectric.buildActivity(TransparentActivityAct.class, intent).setup());
        WebView web = (WebView) ((FrameLayout) opened.get(2).get().findViewById(R.id.webViewContainer)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/gamelist/index.html?area="));
        assertEquals(Color.TRANSPARENT, shadowOf(web).getBackgroundColor());
    }

    @Test
    public void videoPageOfThePlaygroundShowsItsTitleRowAndVideoCardsThatOpenThePlayer() {
        SearchActivity search = openSearchWithTags("[{\"type\":7,\"name\":\"Games\",\"icon\":\"\"}]");
        int before = sent.size();
        opened.add(Robolectric.buildActivity(PlaygroundActivity.class, clickFirstTag(search, "Games")).setup());
        PlaygroundActivity playground = (PlaygroundActivity) opened.get(1).get();
        answer(sent.subList(before, sent.size()), LiveGameVideoListRequest.class, "{\"status\":200,\"data\":{\"video_info\":"
                + "[{\"vid\":\"v7\",\"userid\":\"9\",\"uname\":\"Ann\",\"title\":\"Lap\",\"videosource\":\"rtmp://v7\"}]}}");
        RecyclerView cards = laidOut(playground.recyclerView);
        assertEquals("Playground item video title", ((TextView) cards.findViewById(R.id.tv_game_title)).getText().toString());
        cards.findViewHolderForAdapterPosition(1).itemView.performClick(); // the video card (type 1)
        Intent intent = shadowOf(playground.getApplication()).getNextStartedActivity();
        assertEquals(LiveVideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
    }

    /** Search -> the games tag -> the playground answers one type-9 game -> its card -> the center, answered one game. */
    private GameCenterActivity openGameCenter() {
        SearchActivity search = openSearchWithTags("[{\"type\":7,\"name\":\"Games\",\"icon\":\"\"}]");
        int before = sent.size();
        opened.add(Robolectric.buildActivity(PlaygroundActivity.class, clickFirstTag(search, "Games")).setup());
        PlaygroundActivity playground = (PlaygroundActivity) opened.get(1).get();
        String games = "{\"status\":200,\"data\":{\"games\":[{\"gameId\":3,\"gameType\":9,\"gameName\":\"Center\",\"playerNum\":5}]}}";
        answer(sent.subList(before, sent.size()), GameListRequest.class, games);
        RecyclerView cards = laidOut(playground.recyclerView);
        assertEquals("Center", ((TextView) cards.findViewById(R.id.tv_game_name)).getText().toString());
        cards.findViewHolderForAdapterPosition(0).itemView.performClick(); // type 9: PlaygroundCardHandler opens the game center
        Intent intent = shadowOf(playground.getApplication()).getNextStartedActivity();
        assertEquals(GameCenterActivity.class.getName(), intent.getComponent().getClassName());

        before = sent.size();
        opened.add(Robolectric.buildActivity(GameCenterActivity.class, intent).setup());
        GameCenterActivity center = (GameCenterActivity) opened.get(2).get();
        answer(sent.subList(before, sent.size()), HubListRequest.class, "{\"status\":200,\"data\":[{\"gameid\":\"11\",\"title\":\"Racing\",\"playnum\":30}]}");
        return center;
    }

    @Test
    public void gameCenterCardOfThePlaygroundOpensTheGameCenterWithItsGames() {
        GameCenterActivity center = openGameCenter();
        RecyclerView rows = laidOut(center.recyclerView);
        assertEquals("Racing", ((TextView) rows.findViewById(R.id.game_name)).getText().toString());
        assertEquals("30 players", ((TextView) rows.findViewById(R.id.game_players)).getText().toString());
        assertEquals(View.GONE, center.emptyNotice.getVisibility());
    }

    @Test
    public void inviteButtonOfTheGameCenterListsTheAnsweredFriendsAndFiltersThem() {
        GameCenterActivity center = openGameCenter();
        center.findViewById(R.id.iv_invite).performClick();
        Intent intent = shadowOf(center.getApplication()).getNextStartedActivity();
        assertEquals(GameInviteActivity.class.getName(), intent.getComponent().getClassName());

        int before = sent.size();
        opened.add(Robolectric.buildActivity(GameInviteActivity.class, intent).setup());
        GameInviteActivity invite = (GameInviteActivity) opened.get(3).get();
        assertEquals("Invite friends", ((TextView) invite.findViewById(R.id.title_text)).getText().toString());
        answer(sent.subList(before, sent.size()), FriendListRequest.class,
                "{\"status\":200,\"data\":[{\"uid\":\"5\",\"uname\":\"Bea\"},{\"uid\":\"6\",\"uname\":\"Al\"}]}");
        assertEquals(View.VISIBLE, invite.friendsTagView.getVisibility());
        assertEquals("[A, Al, B, Bea]", rowTexts(laidOut(invite.friendsList)).toString()); // sorted under letter headers
        invite.searchEditText.setText("EA");
        assertEquals("[Bea]", rowTexts(laidOut(invite.friendsList)).toString());
    }

    @Test
    public void gameOfTheGameCenterOpensItsMatchThatCountsDownAndCancels() {
        GameCenterActivity center = openGameCenter();
        shadowOf(center.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE); // else PermissionsActivity asks first
        laidOut(center.recyclerView).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(center.getApplication()).getNextStartedActivity();
        assertEquals(GameMatchActivity.class.getName(), intent.getComponent().getClassName());

        int before = sent.size();
        opened.add(Robolectric.buildActivity(GameMatchActivity.class, intent).setup());
        GameMatchActivity match = (GameMatchActivity) opened.get(3).get();
        assertEquals("MATCHING...", match.matchStateView.getText().toString());
        answer(sent.subList(before, sent.size()), AddPoolRequest.class, "{\"status\":200,\"data\":{\"timeout\":30}}");
        assertEquals("00:30", match.counterView.getText().toString());
        before = sent.size();
        match.cancelMatchView.performClick();
        assertTrue(match.isFinishing());
        assertTrue(sent.get(before) instanceof DelPoolRequest); // leaves the pool
    }

    @Test
    public void gameTopicCardOfTheSearchPageOpensTheTopicThatAsksForItsVideos() {
        String video = "{\"vid\":\"v1\",\"uname\":\"Ann\",\"title\":\"Lap\"}";
        gameTopics = "{\"status\":200,\"data\":{\"top_square\":[{\"topic\":{\"topicid\":77,\"topicname\":\"Racing\"},"
                + "\"video_list\":[" + video + "," + video + "," + video + "," + video + "]}]}}";
        SearchActivity search = openSearchWithTags("[]");
        SearchGameView topic = (SearchGameView) laidOut(search.findViewById(R.id.content_recycler_view))
                .findViewHolderForAdapterPosition(1).itemView; // after the (empty) feature tag row
        assertEquals("#Racing", topic.topicName.getText().toString());
        assertEquals("Lap", ((TextView) laidOut(topic.recyclerView).findViewById(R.id.tv_video_title)).getText().toString());
        topic.moreContainer.performClick(); // a topic (type 5) opens GameTopicAct
        Intent intent = shadowOf(search.getApplication()).getNextStartedActivity();
        assertEquals(GameTopicAct.class.getName(), intent.getComponent().getClassName());

        int before = sent.size();
        opened.add(Robolectric.buildActivity(GameTopicAct.class, intent).setup());
        GameTopicAct topicPage = (GameTopicAct) opened.get(1).get();
        shadowOf(Looper.getMainLooper()).idle(); // the posted first load
        assertEquals("#Racing", ((TextView) topicPage.findViewById(R.id.title_text)).getText().toString());
        boolean videosAsked = false;
        for (HttpMsg msg : sent.subList(before, sent.size())) videosAsked |= msg instanceof TopicVideosRequest && ((TopicVideosRequest) msg).topicId == 77;
        assertTrue(videosAsked);
        answer(sent.subList(before, sent.size()), TopicVideosRequest.class, "{\"status\":200,\"data\":{\"videos\":["
                + "{\"vid\":\"v8\",\"userid\":\"9\",\"uname\":\"Ann\",\"title\":\"Drift\",\"videosource\":\"rtmp://v8\"}]}}");
        RecyclerView videos = laidOut(topicPage.findViewById(R.id.recycler_view));
        assertEquals("Drift", ((TextView) videos.findViewById(R.id.tv_video_title)).getText().toString()); // a CARD_VIDEO_GAME card
        videos.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(LiveVideoPlayerActivity.class.getName(),
                shadowOf(topicPage.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** A failed search for an older keyword that answers after the newer keyword's users leaves those users shown. */
    @Test
    public void lateFailureOfAnOlderSearchLeavesTheNewerResults() {
        SearchFragment page = openSearchWithTags("[]").searchFragment;
        int before = sent.size();
        page.searchInput.setText("an");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)); // the search runs once typing rests
        page.searchInput.setText("ann");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        List<HttpMsg> asked = new ArrayList<>();
        for (HttpMsg msg : sent.subList(before, sent.size())) if (msg instanceof SearchRequest) asked.add(msg);
        assertEquals("ann", ((SearchRequest) asked.get(1)).keyword);
        String users = "{\"status\":200,\"data\":{\"type\":1,\"keyword\":\"ann\",\"data_info\":"
                + "[{\"user_id\":\"9\",\"nickname\":\"Ann\",\"face\":\"\",\"praise\":1}]}}";
        asked.get(1).getListener().onResponse(200, new HashMap<>(), users.length(), users, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page.adapter.getCount());
        asked.get(0).getListener().onResponse(200, new HashMap<>(), 15, "{\"status\":500}", 0); // "an" fails late
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page.adapter.getCount());
    }

    /** The texts of the laid-out rows (letter headers and friends), top to bottom. */
    private static List<String> rowTexts(RecyclerView rows) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row.getHeight() == 0) continue; // an emptied letter header
            TextView text = row.findViewById(R.id.msg_contact_txt);
            texts.add((text != null ? text : (TextView) row.findViewById(R.id.msg_contact_username)).getText().toString());
        }
        return texts;
    }

    private static void answer(List<HttpMsg> requests, Class<?> type, String reply) {
        for (HttpMsg msg : new ArrayList<>(requests)) {
            if (type.isInstance(msg)) msg.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView laidOut(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 1280);
        return rows;
    }
}
