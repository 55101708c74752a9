/*
 * Groups live-room chat calls behind one shared instance. Chat history is loaded and room actions
 * are recorded through ChatRecordManager, while icon-list, currency and chat requests are sent
 * through HttpManager. History and currency outcomes are posted on the default EventBus, and the
 * icon list goes to a caller callback.
 */
package d.t.f.a.chatrequest;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.download.DownloadListener;
import app.download.DownloadRequest;
import app.live.gift2.GiftBalance;
import app.video.topic.HostCurrencyRequest;
import app.video.topic.ProgrammePostRequest;
import app.video.topic.RoomChatRequest;
import app.chatroom.ChatRecordManager;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.torrovex.video.chat.request.result.ChatHistoryListResult;
import com.torrovex.video.chat.request.result.IconListResult;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;

public class LiveChatApi {

    private static final String PRAIS_URL = ServerUrls.apiBase() + "/message/praisemsgcount";//点赞口

    public String cachedUrl;

    public LiveChatApi() {
    }

    /**
     * Built from the API base on every call rather than stored; getIconList posts to this URL.
     */
    public static String getVideoSortUsersUrl() {
        return ServerUrls.apiBase() + "/contribution/getVideoSortUsers";
    }

    /**
     * Built on every call; sendChatContent posts its requests here.
     */
    public static String getPraiseMsgCountUrl() {
        return ServerUrls.apiBase() + "/message/praisemsgcount";
    }

    /**
     * Holds the shared instance, which is created when the holder class is first loaded.
     */
    public static class SingletonHolder {
        public static LiveChatApi instance = new LiveChatApi();

        public static LiveChatApi getInstance() {
            return instance;
        }
    }

    public static LiveChatApi getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Starts a download of the default chat record for a room and user. The listener runs on
     * request updates and posts on the EventBus only once the download has succeeded or finished.
     */
    public void fetchChatHistory(final String roomid, final String uid) {
        ChatRecordManager.getInstance().createDefaultRecord(roomid, uid, new DownloadListener() {
            @Override
            public void onRequestUpdated(DownloadRequest request) {
                ArrayList<String> data;

                // On success the record is opened and its lines read. A successfully parsed result
                // is posted as it is, and any other parse outcome is posted as a status-0 result.
                // A null from readLines posts nothing.
                if (request.isDownloadSuccess()) {
                    ChatRecordManager.getInstance().openRecord();
                    data = ChatRecordManager.getInstance().readLines();

                    if (data != null) {
                        ChatHistoryListResult result = ChatHistoryListResult.parseLines(data);
                        if (result != null && result.isSuccess()) {
                            EventBus.getDefault().post(result);
                        } else {
                            ChatHistoryListResult error = new ChatHistoryListResult();
                            error.status = 0;
                            EventBus.getDefault().post(error);
                        }
                    }
                } else if (request.isFinished()) {
                    ChatHistoryListResult error = new ChatHistoryListResult();
                    error.status = 0;
                    EventBus.getDefault().post(error);
                }
            }
        });
    }

    /**
     * Records the given content for a room and user, and posts a status-0 ChatHistoryListResult
     * once the download succeeds. A request that fails posts nothing.
     */
    public void reportRoomAction(final String roomid, final String uid, final String content) {
        ChatRecordManager.getInstance().createRecord(roomid, uid, content, new DownloadListener() {
            @Override
            public void onRequestUpdated(DownloadRequest request) {
                if (request.isDownloadSuccess()) {
                    ChatHistoryListResult nullResult = new ChatHistoryListResult();
                    nullResult.status = 0;
                    EventBus.getDefault().post(nullResult);
                }
            }
        });
    }

    /**
     * This always returns true, and callback may be null. When status is 1 but the body is empty,
     * the callback gets an error result.
     */
    public boolean getIconList(String hostid, String vid, int programme_id, final ResultCallback callback, String customTag) {
        // Wraps the caller's callback. A parsed result reaches it only for status 1 with a
        // non-empty body that IconListResult.parse reports as successful.
        ProgrammePostRequest request = new ProgrammePostRequest(getVideoSortUsersUrl(), hostid, vid, programme_id, new ResultCallback() {

            @Override
            public void onResult(int status, Object object) {
                if (status == 1) {
                    String json = (String) object;
                    if (!TextUtils.isEmpty(json)) {
                        IconListResult result = IconListResult.parse(json);
                        if (result != null && result.isSuccess()) {
                            if (callback != null) {
                                callback.onResult(status, result);
                            }
                            return;
                        }
                    }
                }
                // Any other case sends an IconListResult marked with setError together with the
                // original status. Examples are status 2, or status 1 with a body whose parse
                // fails.
                IconListResult nullResult = new IconListResult();
                nullResult.setError();
                if (callback != null) {
                    callback.onResult(status, nullResult);
                }
            }
        });
        request.setTag(customTag);
        request.setCanBatch(true);
        HttpManager.getInstance().send(request);
        return true;
    }

    /**
     * The first argument becomes the request's host id and the second its video id. The callback
     * receives what HostCurrencyRequest reports, either a GiftBalance with 1 or code 2.
     */
    public void fetchHostCurrency(String videoid, String vid, int isLiveEnd, ResultCallback callback) {
        HostCurrencyRequest request = new HostCurrencyRequest(videoid, vid, isLiveEnd, callback);
        HttpManager.getInstance().send(request);
    }

    public boolean fetchVideoStatus(final String rid, String videoid, String customTag) {
        // Sends a host currency request with end flag 0, so no live-end params are added. For
        // every response it posts a GiftBalance tagged with rid on the EventBus.
        HttpMsg request = new HostCurrencyRequest(rid, videoid, 0, new ResultCallback() {
            @Override
            public void onResult(int status, Object object) {
                if (status == 1 && object != null && (object instanceof GiftBalance)) {
                    GiftBalance gc = (GiftBalance) object;
                    if (gc != null) {
                        gc.setRid(rid);
                        EventBus.getDefault().post(gc);
                    } else {
                        GiftBalance emptyBalance = new GiftBalance();
                        emptyBalance.setRid(rid);
                        EventBus.getDefault().post(emptyBalance);
                    }
                } else {
                    // On a failure, such as status 2 or a result that is not a GiftBalance, an
                    // empty GiftBalance still goes out with rid set, so subscribers waiting on rid
                    // always get an event.
                    GiftBalance gc = new GiftBalance();
                    gc.setRid(rid);
                    EventBus.getDefault().post(gc);
                }
            }
        });
        request.setTag(customTag);
        HttpManager.getInstance().send(request);
        return true;
    }

    public boolean sendChatContent(String videoid, String rid, String uid, int content) {
        // Arguments are passed on in order, so videoid becomes the request's roomid, rid its uid
        // and uid its hostid. The content int is sent as a string, and the response produces no
        // event or callback.
        RoomChatRequest request = new RoomChatRequest(getPraiseMsgCountUrl(), videoid, rid, uid, content, new ResultCallback() {

            @Override
            public void onResult(int status, Object object) {
                if (status == 1) {
                    String json = (String) object;
                    TextUtils.isEmpty(json);
                }
            }
        });
        HttpManager.getInstance().send(request);
        return true;
    }


}
