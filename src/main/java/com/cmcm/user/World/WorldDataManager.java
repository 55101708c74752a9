/*
 * Builds the ordered card list for the world page from one JSON response. load clears earlier
 * results, starts fetchList and stores the callbacks. fetchList replays a consumed preload under
 * key "7", waits on a preload that is still in flight, or else sends a QueryWorldListMsg.
 * onDataLoaded parses the response's leaderboard, star and around sections into CardDataBO
 * entries, puts a title card before each non-empty section, and passes the combined list to the
 * CardsCallback. While parsing, the sections also update HomePageDataMgr's state for key "72",
 * which onDataLoaded clears first.
 */
package com.cmcm.user.World;

import android.os.Handler;

import app.user.internal.world.WorldPreloadListener;
import app.user.internal.world.WorldQueryCallback;

import com.cm.common.http.HttpManager;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.homepage.IDataRequestCallback;
import com.cmcm.homepage.preload.PreloadInfo;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.user.World.bean.QueryWorldListMsg;
import com.cmcm.user.World.bean.WorldLeaderBean;
import com.cmcm.user.World.bean.WorldStarMsg;
import com.cmcm.user.World.bean.WorldTitleItemBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorldDataManager {
    /**
     * Stored by load and read when onDataLoaded runs, not when the request starts; a null callback
     * is skipped.
     */
    public IDataRequestCallback requestCallback;
    public CardsCallback listener;

    /**
     * The same list object is handed to the listener on every success. clearData empties it in
     * place, so a listener that keeps the reference sees it cleared on the next load.
     */
    public ArrayList<CardDataBO> cards = new ArrayList<>();
    /**
     * Holds the around title card plus the around cards, which are then appended to cards.
     */
    public ArrayList<CardDataBO> aroundCards = new ArrayList<>();
    /**
     * Set by parseAround from "next_page" == 1. It keeps its old value when the response has no
     * around object or no video_info array.
     */
    public boolean hasNextPage;

    public interface CardsCallback {
        void onCardsLoaded(ArrayList<CardDataBO> cards, boolean fromCache);
    }

    // Accessor used by the request callbacks.
    public static void notifyDataLoaded(WorldDataManager manager, int resultCode, Object data, boolean fromCache) {
        manager.onDataLoaded(resultCode, data, fromCache);
    }

    /**
     * Each element of around.video_info becomes one card of mType 1 holding a single video. That
     * video gets the shared rid, a chat mode equal to its 1-based position, and rank index 107.
     * For example, 4 videos get chat modes 1 to 4.
     */
    public final ArrayList<CardDataBO> parseAround(JSONObject msgDataObj){
        ArrayList<CardDataBO> cards = new ArrayList<>();
        if(null != msgDataObj){
            CardDataBO card; VideoDataInfo video;
            JSONObject around = msgDataObj.optJSONObject("around");
            if(null != around){
                String rid = around.optString("rid");
                JSONArray videoInfo = around.optJSONArray("video_info");
                if(null != videoInfo){
                    for(int i = 0; i < videoInfo.length(); i++) {
                        card = new CardDataBO();
                        card.mType = 1;
                        video = VideoDataInfo.fromJson(videoInfo.optJSONObject(i));
                        video.setRid(rid);
                        video.setChatMode(i+1);
                        video.setRankIndex(107);
                        card.videos.add(video);
                        cards.add(card);
                    }
                    // The config position for "72" becomes the current card count, plus one when
                    // another page exists. For example, a count of 20 with next_page 1 stores 21.
                    // This step runs even when video_info is an empty array.
                    int cardCount = HomePageDataMgr.getInstance().getCardCount("72");
                    hasNextPage = around.optInt("next_page",0) == 1;
                    if(hasNextPage){
                        cardCount += 1;
                    }
                    HomePageDataMgr.getInstance().setConfigPosition("72", cardCount);
                }
            }
        }
        return cards;
    }
    /**
     * Each leaderboard object becomes an mType 1064 card whose WorldLeaderBean carries the title,
     * image, background, link and the "face" string of every user object. An element that is not
     * an object creates a card that is never added.
     */
    public final ArrayList<CardDataBO> parseLeaderboard(JSONObject msgDataObj){
        ArrayList<CardDataBO> cards = new ArrayList<>();
        if(null != msgDataObj){
            CardDataBO card;
            JSONArray leaderboardArray = msgDataObj.optJSONArray("leaderboard");
            if(null != leaderboardArray){
                ArrayList<String> users ;WorldLeaderBean leader;
                for(int i = 0; i < leaderboardArray.length(); i++) {
                    users = new ArrayList<>();
                    leader = new WorldLeaderBean();
                    JSONObject leaderObj = leaderboardArray.optJSONObject(i);
                    card = new CardDataBO();
                    card.mType = 1064;
                    if(null != leaderObj) {
                        leader.setTitle(leaderObj.optString("title"));
                        leader.setImage(leaderObj.optString("image"));
                        leader.setBackground(leaderObj.optString("background"));
                        leader.setLink(leaderObj.optString("link"));
                        JSONArray userArray = leaderObj.optJSONArray("user");
                        if(null != userArray){
                            for(int j = 0; j < userArray.length(); j++){
                                JSONObject userObj = userArray.optJSONObject(j);
                                if(null != userObj){
                                    users.add(userObj.optString("face"));
                                }
                            }
                        }
                        leader.setUsers(users);
                        card.object = leader;
                        cards.add(card);
                    }
                }
            }
        }
        return cards;
    }

    /**
     * The star section is parsed only when video_info has more than three entries. Otherwise the
     * returned message keeps whatever lists WorldStarMsg starts with.
     */
    public final WorldStarMsg parseStar(JSONObject msgDataObj){
        WorldStarMsg msg = new WorldStarMsg();
        if(null != msgDataObj){
            CardDataBO card; VideoDataInfo video;
            ArrayList<VideoDataInfo> videos ;ArrayList<CardDataBO> cards;
            JSONObject starObj = msgDataObj.optJSONObject("star");
            if(null != starObj){
                String rid = starObj.optString("rid");
                JSONArray videoArray = starObj.optJSONArray("video_info");
                if(null != videoArray && videoArray.length() > 3) {
                    videos = new ArrayList<>();
                    cards = new ArrayList<>();
                    // At most nine entries are read. Indexes 0 to 2 go into videoList and indexes
                    // 3 to 8 each become an mType 1066 card; later entries are ignored. With five
                    // entries, indexes 5 to 8 are null and skipped, giving 3 videos and 2 cards.
                    for (int i = 0; i < 9; i++) {
                        JSONObject videoObj = videoArray.optJSONObject(i);
                        if(null != videoObj){
                            if(i < 3) { //前三个
                                video = VideoDataInfo.fromJson(videoObj);
                                video.setRid(rid);
                                video.setChatMode(i + 1);
                                video.setRankIndex(106);
                                videos.add(video);
                            } else if(i >=3 && i < 9){  //后六个
                                card = new CardDataBO();
                                card.mType = 1066;
                                video = VideoDataInfo.fromJson(videoObj);
                                video.setRid(rid);
                                video.setChatMode(i + 1);
                                video.setRankIndex(106);
                                card.videos.add(video);
                                cards.add(card);
                            }
                        }
                    }
                    msg.videoList = videos;
                    msg.cardList = cards;
                    // Each parsed video is registered with findLiveVideoIndex under "72". For the
                    // cards this is their single video.
                    for(int i = 0; i < videos.size(); i++){
                        HomePageDataMgr.getInstance().findLiveVideoIndex("72",videos.get(i));
                    }
                    for(int j = 0; j < cards.size(); j++){
                        HomePageDataMgr.getInstance().findLiveVideoIndex("72",cards.get(j).videos.get(0));
                    }
                }
            }
        }
        return msg;
    }


    // Uses the preloaded data when available, otherwise queries the world list.
    public final void fetchList(final Handler handler) {
        PreloadInfo info = HomePageDataMgr.getInstance().getPreloadHelper().getPreloadInfo("7");
        if (info != null) {
            // A consumed preload is replayed with fromCache true. The replay is posted, so
            // onDataLoaded runs later on the handler's thread; with a null handler it never runs
            // for this load.
            if (info.isConsumed()) {
                // If you get the history data, directly use it.
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onDataLoaded(info.mResultCode, info.mObject, true);
                        }
                    });
                }

                return;
            }

            // While the preload is still loading, a listener is attached and no network request is
            // sent. A preload that is neither consumed nor ready falls through to the query below.
            if (info.isReady()) {
                // Wait for it to load.
                info.setListener(new WorldPreloadListener(this, handler));

                return;
            }
        }

        // The query result is routed through a WorldQueryCallback built with this manager and the
        // handler.
        QueryWorldListMsg msg = new QueryWorldListMsg(1, 30, new WorldQueryCallback(this, handler));
        HttpManager.getInstance().sendRequest(msg);
    }


    public final void clearData() {
        cards.clear();
        aroundCards.clear();
    }


    /**
     * 加载数据
     */
    public void load(final Handler handler, final IDataRequestCallback requestCallback, CardsCallback listener) {
        // Clearing first prevents a reload from appending to the previous cards. The callbacks are
        // stored after fetchList starts, which works because onDataLoaded reads them only when it
        // runs.
        clearData();
        fetchList(handler);
        this.requestCallback = requestCallback;
        this.listener = listener;
    }

    public final void onDataLoaded(int resultCode, Object data, boolean fromCache) {
        // The request callback is told the request finished before parsing, on both success and
        // failure.
        if (requestCallback != null) {
            requestCallback.onRequestFinished();
        }

        // Clears the "72" state before parsing, because parseStar and parseAround write fresh
        // positions and indexes into it.
        HomePageDataMgr.getInstance().clear("72"); //清除

        // Success requires result code 1 and non-null data, which must be a JSONObject. A missing
        // "data" key gives null, and each parser then adds nothing.
        if (resultCode == 1 && data != null) {
            JSONObject msgDataObj = ((JSONObject) data).optJSONObject("data");

            // The final order is: leaderboard title (1), leaderboard cards, star title (2), the
            // mType 1065 star header, the star cards, around title (3), around cards. For example,
            // 2 leaders, 9 stars and 4 around videos give 1+2+1+1+6+1+4 = 16 cards.
            ArrayList<CardDataBO> leaderCards = parseLeaderboard(msgDataObj);
            if(!leaderCards.isEmpty()) {
                WorldTitleItemBean titleLeader = new WorldTitleItemBean(1);
                CardDataBO leaderTitle = new CardDataBO();
                leaderTitle.mType = 1067;
                leaderTitle.object = titleLeader;
                cards.add(leaderTitle);
            }
            cards.addAll(leaderCards);

            WorldStarMsg starMsg = parseStar(msgDataObj);
            if(!starMsg.videoList.isEmpty()){
                WorldTitleItemBean titleStar = new WorldTitleItemBean(2);
                CardDataBO starTitle = new CardDataBO();
                starTitle.mType = 1067;
                starTitle.object = titleStar;
                cards.add(starTitle);
            }
            // The 1065 header card is added even when the star title was not.
            CardDataBO starVideos = new CardDataBO();
            starVideos.mType = 1065;
            starVideos.videos = starMsg.videoList;
            cards.add(starVideos);
            cards.addAll(starMsg.cardList);
            ArrayList<CardDataBO> aroundCards = parseAround(msgDataObj);
            if(!aroundCards.isEmpty()) {
                WorldTitleItemBean titleAround = new WorldTitleItemBean(3);
                CardDataBO aroundTitle = new CardDataBO();
                aroundTitle.mType = 1067;
                aroundTitle.object = titleAround;
                // The title goes into the aroundCards field; the local list of the same name holds
                // only the parsed cards.
                this.aroundCards.add(aroundTitle);
            }

            this.aroundCards.addAll(aroundCards);
            if(!this.aroundCards.isEmpty()) {
                cards.addAll(this.aroundCards);
            }
            if (listener != null) {
                listener.onCardsLoaded(cards, fromCache);
            }
        } else {
            // Failure delivers a new empty list, so the shared cards list is not handed out.
            if (listener != null) {
                listener.onCardsLoaded(new ArrayList<CardDataBO>(), fromCache);
            }
        }
    }


}
