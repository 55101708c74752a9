package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.homepage.presenter.HomePageDialogManager;
import com.app.homepage.view.HomeContentDialog;
import com.app.letter.view.activity.LetterListActivity;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.personal.activity.MyAttributationActivity;
import com.app.notification.ActivityAct;
import com.app.search.activity.SearchActivity;
import com.app.user.AnchorAct;
import com.app.user.GenderSelectDialog;
import com.app.user.HomePageFra;
import com.app.user.MainPageMessage;
import com.app.user.NearbyVideoMessage;
import com.app.user.VideoListFragment;
import com.app.user.World.widget.CustomTimer;
import com.app.view.FlashNameLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.app.user.view.navigation.base.IBaseTopNavigation;
import com.quarenor.reactmodules.components.CalvaTraView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import org.robolectric.shadows.ShadowDialog;
import com.facebook.react.bridge.ReactContext;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.LockSupport;

import app.group.ConversationManager;
import app.fond.request.DialogInfoRequest;
import app.live.topic.SearchRequest;
import app.feed.talent.BatchRequest;
import app.feed.talent.TalentListRequest;
import app.world.request.CountryListRequest;
import app.user.session.UserSession;
import com.app.user.account.AccountInfo;

/** The SDK pages that React opens through CalvaTraModule once the user is logged in and consented. */
@RunWith(RobolectricTestRunner.class)
public class CalvaTraPagesTest {
    private final List<HttpMsg> sent = new CopyOnWriteArrayList<>();
    private Application app;
    private CalvaTraView listView;

    @After
    public void closeListView() {
        if (listView != null) { // as a host destroy does: the home list and its tabs would outlive the test on the buses
            listView.onHostDestroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
        CustomTimer.getInstance().cancel(); // the world tab's shared countdown holds its last card
        CustomTimer.getInstance().setScrollListener(null);
    }

    private CalvaTraModule loggedInModule() {
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        app = activity.getApplication();
        ReactContext context = ((MainApplication) app).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        CalvaTraModule module = context.getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        return module;
    }

    private Fragment openListView() {
        ReactContext context = ((MainApplication) app).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        listView = new CalvaTraView(context);
        ((ViewGroup) context.getCurrentActivity().findViewById(android.R.id.content)).addView(listView);
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentActivity) context.getCurrentActivity()).getSupportFragmentManager()
                .findFragmentByTag("CALVATRA").getChildFragmentManager().getFragments().get(0);
    }

    /**
     * The home tabs' server answers show their cards: the feature list's request (MainPageMessage,
     * /live/featurelist) with one live row, the follow list's followed live rows, the world tab's leaderboard,
     * last period's rank and rank list.
     */
    @Test
    public void homeTabsShowTheAnsweredLiveRowsAsCards() {
        loggedInModule();
        HomePageFra home = (HomePageFra) openListView();
        answer(MainPageMessage.class, "{\"status\":200,\"data\":{\"next_page\":\"0\",\"video_info\":[{\"vid\":\"v1\","
                + "\"userid\":\"9\",\"uname\":\"Ann\",\"title\":\"Hello\",\"status\":1}]}}");
        View card = shownCard(home, 0);
        assertEquals("Ann", ((FlashNameLayout) card.findViewById(R.id.user_name_tv)).getTextView().getText().toString());
        assertEquals("Hello", ((TextView) card.findViewById(R.id.video_desc_tv)).getText().toString());
        TextView rank = (TextView) shownCard(home, 1); // the rank card after the first room opens the leaderboard
        assertEquals(app.getString(R.string.world_leaderboard), rank.getText().toString());
        rank.performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra(ActivityAct.URL).contains("leaderboard"));

        // the follow tab (its requests went out with the first page): a followed topic, a title, the followed live row, the active users
        IBaseTopNavigation navigation = (IBaseTopNavigation) home.getView().findViewById(R.id.navigation_layout);
        navigation.getTabAtPosition(1).performClick();
        answer(TalentListRequest.class, "{\"status\":200,\"data\":[{\"uid\":\"5\",\"nickname\":\"Bo\",\"live_status\":1}]}");
        String topicVideo = "{\"vid\":\"t%d\",\"userid\":\"14\",\"uname\":\"Tia\",\"videosource\":\"rtmp://t\"}";
        answer(BatchRequest.class, "{\"status\":200,\"data\":{\"myfollowedvideos\":{\"status\":200,\"data\":{"
                + "\"next_page\":\"0\",\"video_info\":[{\"vid\":\"f1\",\"userid\":\"13\",\"uname\":\"Eve\",\"status\":1}]}},"
                + "\"myfollowedTopics\":{\"data\":{\"doclist\":[{\"topicinfo\":{\"topicid\":\"5\",\"topicname\":\"music\"},\"videoinfo\":["
                + String.format(topicVideo, 1) + "," + String.format(topicVideo, 2) + "," + String.format(topicVideo, 3) + "]}]}}}}");
        View topic = shownCard(home, 0); // a followed topic with three videos has its own row
        assertEquals("#music", ((TextView) topic.findViewById(R.id.topic_name_tv)).getText().toString());
        RecyclerView topicVideos = topic.findViewById(R.id.recycler_view);
        topicVideos.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        topicVideos.layout(0, 0, 720, 300);
        assertEquals("Tia", ((TextView) topicVideos.findViewById(R.id.user_name_tv)).getText().toString());
        topicVideos.getChildAt(0).performClick();
        assertEquals(LiveVideoPlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Eve", ((TextView) shownCard(home, 2).findViewById(R.id.txt_video_username)).getText().toString());
        RecyclerView active = shownCard(home, 3).findViewById(R.id.rl_follow_active); // the active users' strip (TalentListRequest)
        active.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        active.layout(0, 0, 720, 300);
        assertEquals("Bo", ((TextView) active.findViewById(R.id.follow_active_name)).getText().toString());
        assertEquals(View.VISIBLE, active.findViewById(R.id.active_user_online).getVisibility());
        active.findViewById(R.id.follow_active_header).performClick();
        assertEquals(AnchorAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the world tab: the leaderboard (regional_data), the last period's rank (before_data), the rank head card,
        // then a current-rank card
        navigation.getTabAtPosition(2).performClick();
        String board = "{\"rank_time_type\":1,\"rank_list\":[{\"rank_type\":\"receiver\",\"userlist\":[{\"uid\":\"1\"}]},"
                + "{\"rank_type\":\"sender\",\"userlist\":[{\"uid\":\"2\"}]},{\"rank_type\":\"recharge\",\"userlist\":[{\"uid\":\"3\"}]}]}";
        answer(CountryListRequest.class, "{\"status\":200,\"data\":{\"regional_data\":[" + board + "],\"before_data\":{"
                + "\"countdown\":65500,\"rank_list\":[{\"uid\":\"12\",\"quality_rank_list\":[{\"uid\":\"13\"}]}]},"
                + "\"video_info\":{\"video_list\":[{\"vid\":\"w1\","
                + "\"userid\":\"10\",\"uname\":\"Bea\"},{\"vid\":\"w2\",\"userid\":\"11\",\"uname\":\"Cid\"}]},"
                + "\"country_list\":{\"current_country\":{\"country_code\":\"US\",\"inter_id\":1},\"country_list\":[{\"inter\":\"Asia\","
                + "\"inter_id\":2,\"data\":[{\"country_code\":\"JP\",\"country_name\":\"Japan\",\"is_hot\":1}]}]}}}");
        View boardCard = shownCard(home, 0);
        assertEquals(app.getString(R.string.world_rank_total),
                ((TextView) ((ViewGroup) boardCard.findViewById(R.id.world_board_flipper)).getChildAt(0)).getText().toString());
        assertEquals(app.getString(R.string.world_board_gifter), ((TextView) boardCard.findViewById(R.id.world_gift_flipper)
                .findViewById(R.id.world_flipper_title)).getText().toString());
        View lastRank = shownCard(home, 1);
        shadowOf(Looper.getMainLooper()).idle(); // the countdown's first tick
        assertEquals("01", ((TextView) lastRank.findViewById(R.id.last_rank_minute)).getText().toString());
        assertEquals("05", ((TextView) lastRank.findViewById(R.id.last_rank_sec)).getText().toString());
        assertEquals(View.VISIBLE, lastRank.findViewById(R.id.last_user_img1).getVisibility());
        assertEquals(View.INVISIBLE, lastRank.findViewById(R.id.last_anchor_img2).getVisibility()); // one ranked room
        assertEquals("Cid", ((TextView) shownCard(home, 3).findViewById(R.id.current_user_name)).getText().toString());

        // a tap on the shown world tab opens the country choice (the answer's groups); a country asks for its list
        navigation.getTabAtPosition(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog countries = ShadowDialog.getLatestDialog();
        assertTrue(countries.isShowing());
        RecyclerView rows = countries.findViewById(R.id.country_list);
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 900);
        TextView japan = rows.findViewById(R.id.country_txt);
        assertEquals("Japan", japan.getText().toString());
        ((View) japan.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(countries.isShowing());
        assertEquals("JP", ((CountryListRequest) sent.get(sent.size() - 1)).countryCode);
    }

    /** The follow tab of a user who follows no live room leads with its empty notice (1063). */
    @Test
    public void followTabWithoutFollowedRoomsShowsItsEmptyNotice() {
        loggedInModule();
        HomePageFra home = (HomePageFra) openListView();
        ((IBaseTopNavigation) home.getView().findViewById(R.id.navigation_layout)).getTabAtPosition(1).performClick();
        answer(TalentListRequest.class, "{\"status\":200,\"data\":[]}");
        answer(BatchRequest.class, "{\"status\":200,\"data\":{\"myfollowedvideos\":{\"status\":200,\"data\":{\"video_info\":[]}}}}");
        assertEquals(app.getString(R.string.home_follow_empty_tip), ((TextView) shownCard(home, 0)).getText().toString());
    }

    /** An official channel's live without a title: the name slot shows the programme, the description its host. */
    @Test
    public void featureListShowsTheHostOfAnUntitledProgrammeLiveInItsDescription() {
        loggedInModule();
        HomePageFra home = (HomePageFra) openListView();
        answer(MainPageMessage.class, "{\"status\":200,\"data\":{\"next_page\":\"0\",\"video_info\":[{\"vid\":\"v1\","
                + "\"userid\":\"9\",\"uname\":\"Ann\",\"status\":1,\"programme_id\":5,\"programme_name\":\"Morning News\"}]}}");
        View card = shownCard(home, 0);
        assertEquals("Morning News", ((FlashNameLayout) card.findViewById(R.id.user_name_tv)).getTextView().getText().toString());
        TextView desc = card.findViewById(R.id.video_desc_tv);
        assertEquals(View.VISIBLE, desc.getVisibility());
        assertEquals("Ann", desc.getText().toString());
    }

    /** The world tab's last-period card has three slots: an answer with four ranked rooms shows the first three. */
    @Test
    public void worldTabsLastRankCardShowsThreeOfFourRankedRooms() {
        loggedInModule();
        HomePageFra home = (HomePageFra) openListView();
        ((IBaseTopNavigation) home.getView().findViewById(R.id.navigation_layout)).getTabAtPosition(2).performClick();
        StringBuilder ranks = new StringBuilder();
        for (int i = 1; i <= 4; i++) ranks.append(i > 1 ? "," : "").append("{\"uid\":\"").append(20 + i).append("\"}");
        answer(CountryListRequest.class, "{\"status\":200,\"data\":{\"before_data\":{\"countdown\":65500,\"rank_list\":["
                + ranks + "]},\"video_info\":{\"video_list\":[{\"vid\":\"w1\",\"userid\":\"10\",\"uname\":\"Bea\"}]}}}");
        View lastRank = shownCard(home, 0);
        assertEquals(View.VISIBLE, lastRank.findViewById(R.id.last_anchor_img1).getVisibility());
        assertEquals(View.VISIBLE, lastRank.findViewById(R.id.last_anchor_img3).getVisibility());
    }

    /** With the location on and allowed, the nearby tab leads with its gender choice card (1053), which opens the gender dialog. */
    @Test
    public void nearbyTabWithALocationLeadsWithTheGenderChoice() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(true);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        loggedInModule();
        HomePageFra home = (HomePageFra) openListView();
        ((IBaseTopNavigation) home.getView().findViewById(R.id.navigation_layout)).getTabAtPosition(4).performClick();
        answer(NearbyVideoMessage.class, "{\"status\":200,\"data\":{\"video_info\":[{\"vid\":\"n1\",\"userid\":\"3\",\"uname\":\"Ned\"}]}}");
        shownCard(home, 0).findViewById(R.id.nearby_select).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof GenderSelectDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The home list asks the server for its popup once it opens (HomePageFra.requestDialogTask); type 8 is a content dialog. */
    @Test
    public void homeListShowsTheServersContentDialogWhoseButtonOpensItsPage() {
        loggedInModule();
        openListView();
        answer(DialogInfoRequest.class, "{\"status\":200,\"data\":{\"type\":8,\"dataStr\":\"{\\\"name\\\":\\\"Party\\\","
                + "\\\"pageUrl\\\":\\\"https://page.example/p\\\",\\\"content\\\":\\\"Tonight\\\",\\\"confirmCont\\\":\\\"Go\\\"}\"}}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof HomeContentDialog && dialog.isShowing());
        assertEquals("Party", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("Tonight", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        dialog.findViewById(R.id.dialog_btn).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityAct.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://page.example/p", intent.getStringExtra(ActivityAct.URL));
        assertFalse(dialog.isShowing());
    }

    /** Type 7: the image dialog (once a day); its close button closes it. */
    @Test
    public void homeListShowsTheServersImageDialog() {
        loggedInModule();
        openListView();
        answer(DialogInfoRequest.class, "{\"status\":200,\"data\":{\"type\":7,\"dataStr\":\"{\\\"imgUrl\\\":\\\"https://img.example/i.png\\\","
                + "\\\"detailUrl\\\":\\\"https://page.example/d\\\"}\"}}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof HomePageDialogManager.SingleImageDialog && dialog.isShowing());
        dialog.findViewById(R.id.closeImgButton).performClick();
        assertFalse(dialog.isShowing());
    }

    private void answer(Class<? extends HttpMsg> type, String reply) {
        HttpMsg request = null;
        // some requests leave from a background thread (the nearby list after its location lookup)
        for (int i = 0; i < 250 && request == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (HttpMsg msg : sent) {
                if (type.isInstance(msg)) request = msg;
            }
            if (request == null) LockSupport.parkNanos(20_000_000);
        }
        request.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View shownCard(HomePageFra home, int position) {
        RecyclerView rows = home.getCurrentFragment().getView().findViewById(R.id.recycler_view);
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 1280);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Search: onSearchPress -> MatchUiUtil.openSearchPage -> SearchActivity; a keyword is searched. */
    @Test
    public void searchPressOpensSearchAndAKeywordQueriesTheServer() {
        loggedInModule().onSearchPress(new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.search_content)).setText("ann");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        SearchRequest request = null;
        for (HttpMsg msg : sent) {
            if (msg instanceof SearchRequest) request = (SearchRequest) msg;
        }
        assertEquals("ann", request.keyword);
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_loading).getVisibility());

        String reply = "{\"status\":200,\"data\":{\"type\":1,\"keyword\":\"ann\",\"data_info\":[{\"user_id\":\"9\","
                + "\"nickname\":\"Ann\",\"face\":\"\",\"praise\":3}]}}";
        request.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, search.findViewById(R.id.search_loading).getVisibility());
        assertEquals(1, search.searchFragment.adapter.getCount());
        ListView rows = search.searchFragment.resultList.getRefreshableView(); // the found user's row
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        TextView name = null;
        for (int i = 0; i < rows.getChildCount() && name == null; i++) name = rows.getChildAt(i).findViewById(R.id.search_name);
        assertEquals("Ann", name.getText().toString());
    }
    /** Profile: onProfilePress -> MatchUiUtil.openPersonalPage -> MyAttributationActivity shows the account. */
    @Test
    public void profilePressOpensOwnPageWithTheAccount() {
        loggedInModule().onProfilePress(new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MyAttributationActivity.class.getName(), intent.getComponent().getClassName());

        AccountInfo account = UserSession.getInstance().getCurrentAccount();
        account.nickname = "Ann";
        account.followerCount = 12;
        MyAttributationActivity page = Robolectric.buildActivity(MyAttributationActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ann", ((TextView) page.findViewById(R.id.tv_personal_nickname)).getText().toString());
        assertEquals("12", ((TextView) page.findViewById(R.id.txt_personl_fans)).getText().toString());
    }

    /** Ranking: onRankingPress -> MatchUiUtil.openLeaderBoardPage -> the host's H5 page with the user's leaderboard. */
    @Test
    public void rankingPressOpensTheLeaderboardPage() {
        loggedInModule().onRankingPress(new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityAct.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra(ActivityAct.URL), intent.getStringExtra(ActivityAct.URL).endsWith("leaderboard/dist/index.html#/?uid=42"));
    }

    /**
     * Messages: openMessageList -> LinkliveSDK.openMessageList -> LetterListActivity reads the conversations
     * from the letter store (the manifest's DatabaseProvider) on the store's worker thread.
     */
    @Test
    public void openMessageListShowsTheLetterListWithTheStrangersEntry() {
        loggedInModule().openMessageList(new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LetterListActivity.class.getName(), intent.getComponent().getClassName());

        LetterListActivity list = Robolectric.buildActivity(LetterListActivity.class, intent).setup().get();
        assertNotNull(list.fragment);
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().isAlive()) { // loopers of earlier tests' ended threads can't be idled
                shadowOf(looper).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, list.findViewById(R.id.layout_loading).getVisibility());
        // the store's first page holds the strangers' entry, letters or none
        assertNotNull(ConversationManager.getInstance().findItem(9, "00000000"));
    }

    /**
     * The React list view ("MASSearch") shows the SDK's home list (a HomePageFra), and the filter press
     * (onFilterPress -> MatchUiUtil.showLiveListFilter) opens the gender dialog on its tab.
     */
    @Test
    public void listViewShowsTheSdkHomeListAndFilterPressOpensTheGenderDialog() {
        CalvaTraModule module = loggedInModule();
        Fragment list = openListView();
        assertTrue(list instanceof HomePageFra);
        // the current tab is the feature list, marked in the top navigation
        assertTrue(((HomePageFra) list).getCurrentFragment() instanceof VideoListFragment);
        IBaseTopNavigation navigation = (IBaseTopNavigation) list.getView().findViewById(R.id.navigation_layout);
        assertTrue(navigation.getTabAtPosition(0).isSelected());

        module.onFilterPress(new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof GenderSelectDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
