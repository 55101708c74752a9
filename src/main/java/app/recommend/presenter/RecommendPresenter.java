package app.recommend.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.app.common.http.HttpManager;
import com.app.livesdk.LinkliveSDK;
import com.app.user.account.AccountInfo;
import com.app.user.recommend.presenter.BO.RecContactBO;
import com.app.user.recommend.presenter.BO.RecFbFriendBO;
import com.app.user.recommend.presenter.BO.RecFriendBO;
import com.google.gson.Gson;

import app.net.callback.ResultCallback;
import app.context.AppState;
import app.prefs.AppPreferences;
import app.recommend.friend.model.FbFriendBundle;
import app.recommend.friend.model.FriendRecommendBundle;
import app.recommend.request.RecommendRequests.ContactRecommendRequest;
import app.recommend.request.RecommendRequests.FbFollowListRequest;
import app.recommend.request.RecommendRequests.RecommendListRequest;
import app.recommend.request.RecommendRequests.UploadContactsRequest;
import app.recommend.state.RecommendState;
import app.user.session.UserSession;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads contacts, FB friends and recommended friends, and caches the last results through weak
 * references. The callers' results use 1 for success, 2 for failure, 3 once a request is handed to
 * HttpManager, and 8 when building the upload throws.
 */
public class RecommendPresenter {

    public Context context = null;
    public WeakReference<List<RecContactBO>> contactsRef = null;
    public WeakReference<FbFriendBundle> fbFriendsRef = null;
    public WeakReference<FriendRecommendBundle> friendsRef = null;

    public static RecommendPresenter getInstance() {
        return SingleHolder.getInstance();
    }

    public RecommendPresenter() {
        context = AppState.getApplication();
    }

    /**
     * Only a weak reference is kept. The list stays cached only while a caller holds it strongly.
     */
    public void setContacts(List<RecContactBO> var) {
        if ((null == var) || !(var instanceof List<?>)) {
            throw new IllegalArgumentException("illegal argument");
        }
        contactsRef = new WeakReference<>(var);
    }

    public void setFriends(FriendRecommendBundle var) {
        if ((null == var) || !(var instanceof FriendRecommendBundle)) {
            throw new IllegalArgumentException("illegal argument");
        }
        friendsRef = new WeakReference<>(var);
    }

    public WeakReference<List<RecContactBO>> getContactsRef() {
        return contactsRef;
    }

    /**
     * Both branches compare today's date key with the stored contacts sync date. In contacts mode
     * it returns true only when both keys parse and today's key is at least 7 larger. Within one
     * year, stored day 100 and today day 107 differ by exactly 7 and return true. A missing stored
     * key returns false. The other mode returns true whenever the keys differ, including when
     * nothing is stored.
     */
    public static boolean isRefreshDue(boolean isContacts) {
        // date key: year followed by day of year
        Calendar calendar = Calendar.getInstance();
        int today_year = calendar.get(Calendar.YEAR);
        int today_day = calendar.get(Calendar.DAY_OF_YEAR);
        String date = "" + today_year + today_day;

        String latest = AppPreferences
                .initInstance(AppState.getApplication())
                .getContactsLatestSyncDate(UserSession.getInstance().getUserId());

        if (isContacts) {
            if (TextUtils.isEmpty(date)) {
                return false;
            }

            int new_date;
            try {
                new_date = Integer.valueOf(date);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }

            if (TextUtils.isEmpty(latest)) {
                return false;
            }
            int old_date;
            try {
                old_date = Integer.valueOf(latest);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }

            return new_date - old_date >= 7;
        } else {
            return !date.equals(latest);
        }
    }

    /**
     * Pass 0 to fetch all contacts, or a timestamp to fetch only newer ones. An empty result
     * yields "", which uploadContacts2 treats as nothing to upload.
     */
    public final String serializeContacts(long last_update_time) {
        List<?> contacts = LinkliveSDK
                .getInstance()
                .getLinkVPrivateInterface()
                .queryContacts(last_update_time);

        Gson gson = null;
        if (!contacts.isEmpty()) {
            gson = new Gson();
            return gson.toJson(contacts);
        }
        return "";
    }

    public void loadContacts(@NonNull ResultCallback cb) {
        if (null == cb) {
            return;
        }

        // A cached list is served without a network call as long as any entry survives pruning.
        if (null != contactsRef) {
            List<RecContactBO> var = contactsRef.get();
            if (null != var && var.size() != 0) {
                // The loop walks backwards so that a removal does not shift entries that have not
                // been visited yet. The pruning mutates the list the caller passed to setContacts.
                for (int k = var.size() - 1; k >= 0; k--) {
                    RecContactBO iter = var.get(k);
                    if (iter.getState() == 0) {
                        var.remove(iter);
                    }
                }

                if (var.size() != 0) {
                    cb.onResult(1, var);
                    return;
                }
            }
        }

        ContactRecommendRequest msg = new ContactRecommendRequest(true, new ResultCallback() {
            @Override
            public void onResult(final int result, final Object obj) {

                String path;
                if (result == 1) {
                    path = "RecommendPresenter :: RecContactsMsg onResult() RESULT_OK: result = [" + result + "]";

                    cb.onResult(1, parseContacts((String)obj));
                } else {
                    path = "RecommendPresenter :: RecContactsMsg onResult() RESULT_FAILED: result = [" + result + "]";

                    cb.onResult(2, null);
                }
            }
        });
        // The caller receives 3 here, in addition to the 1 or 2 sent through the request callback.
        HttpManager.getInstance().send(msg);

        cb.onResult(3, null);
    }

    public void loadFbFriends(
            int pageSize,
            int page,
            boolean loadCache,
            @NonNull ResultCallback cb
    ) {
        if (null == cb) {
            return;
        }

        // The cache is used only for the first page, and only when it holds at least one friend.
        if (page == 1 && loadCache) {
            if (null != fbFriendsRef) {
                FbFriendBundle var = fbFriendsRef.get();
                if (null != var && var.getFriends() != null && var.getFriends().size() != 0) {
                    cb.onResult(1, var);
                    return;
                }
            }
        }

        FbFollowListRequest msg = new FbFollowListRequest(
                true, pageSize, page, new ResultCallback() {
            @Override
            public void onResult(final int result, final Object obj) {
                if (result == 1) {
                    // On success the parsed bundle may be null when the server returns no content.
                    cb.onResult(1, parseFbFriends((String)obj));
                } else {
                    cb.onResult(2, null);
                }
            }
        });
        HttpManager.getInstance().send(msg);

        cb.onResult(3, null);
    }

    public void loadFriends(
            String source,
            int type,
            int page,
            boolean loadCache,
            @NonNull ResultCallback cb
    ) {
        if (null == cb) {
            return;
        }

        if (page == 1 && loadCache) {
            if (null != friendsRef) {
                FriendRecommendBundle var = friendsRef.get();
                if (null != var && var.getFriends() != null && var.getFriends().size() != 0) {
                    cb.onResult(1, var);
                    return;
                }
            }
        }

        // Unlike the other loaders, this sends without session initialisation and reports no 3
        // after sending.
        RecommendListRequest msg = new RecommendListRequest(false, source, type, page, new ResultCallback() {
            @Override
            public void onResult(final int result, final Object obj) {
                if (result == 1) {
                    // The last shown time is recorded before the result is delivered, and only on
                    // success.
                    RecommendState.getInstance().setLastShownTime(System.currentTimeMillis());

                    cb.onResult(1, parseFriends((String)obj));
                } else {
                    cb.onResult(2, null);
                }
            }
        });
        HttpManager.getInstance().send(msg);
    }

    /**
     * When all is true, every contact is uploaded; otherwise only contacts newer than timestamp.
     * When needTask is true, the server is asked to sync and recommended contacts are parsed from
     * the reply.
     */
    public void uploadContacts2(
            boolean needTask,
            boolean all,
            long timestamp,
            @NonNull ResultCallback cb
    ) {
        String path = "RecommendPresenter :: uploadContacts() params: sync = [" + needTask + "], allOrLatest = [" + all + "], timestamp = [" + timestamp + "]";

        if (null == cb) {
            return;
        }

        UploadContactsRequest msg = null;
        try {
            String contact = "";
            if (all) {
                contact = serializeContacts(0);
            } else {
                contact = serializeContacts(timestamp);
            }

            // Nothing to send is a failure for a full upload but a success for an incremental one,
            // since no new contacts is a normal outcome.
            if (TextUtils.isEmpty(contact)) {
                if (all) {
                    cb.onResult(2, null);
                } else {
                    cb.onResult(1, null);
                }
                return;
            }

            String log = "uploadContacts: contact = " + contact;

            msg = new UploadContactsRequest(true, needTask, contact, new ResultCallback() {
                @Override
                public void onResult(int result, Object obj) {
                    if (result == 1) {
                        // On success the SDK's latest contacts timestamp and today's date key are
                        // stored. isRefreshDue reads that date key later.
                        AppPreferences
                                .initInstance(context)
                                .setContactsLatestUpdateTimestamp(UserSession.getInstance().getUserId(), LinkliveSDK.getInstance().getLinkVPrivateInterface().getContactsLatestUpdateTimestamp());
                        Calendar calendar = Calendar.getInstance();
                        int today_year = calendar.get(Calendar.YEAR);
                        int today_day = calendar.get(Calendar.DAY_OF_YEAR);
                        String latest_date = "" + today_year + today_day;
                        AppPreferences
                                .initInstance(AppState.getApplication())
                                .setContactsLatestSyncDate(UserSession.getInstance().getUserId(), latest_date);

                        if (needTask) {
                            String path = "RecommendPresenter :: UploadContactsMsg onResult() RESULT_OK: sync objParam = [" + obj + "]";

                            cb.onResult(1, parseContacts((String)obj));
                        } else {
                            String path = "RecommendPresenter :: UploadContactsMsg onResult() RESULT_OK: objParam = [" + obj + "]";

                            cb.onResult(1, null);
                        }
                    } else {
                        String path = "RecommendPresenter :: UploadContactsMsg onResult() RESULT_FAILED: objParam = [" + obj + "]";

                        cb.onResult(2, null);
                    }

                    // The upload flag is enabled whatever the outcome.
                    RecommendState.getInstance().setRecommendEnabled(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

            String log = "RecommendPresenter :: UploadContactsMsg onResult() RESULT_FAILED: Exception = ["+ e.getMessage() + "]";

            // After 8 the caller also receives 2, because msg stays null.
            cb.onResult(8, null);
            msg = null;
        }

        if (null != msg) {
            HttpManager.getInstance().send(msg);

            cb.onResult(3, null);
        } else {
            cb.onResult(2, null);
        }
    }

    /**
     * Returns null for an empty body, malformed JSON, a missing data.list, or an empty list.
     * Entries that fail, for example on a non-numeric is_verified, are dropped without logging.
     */
    public final List<RecContactBO> parseContacts(String raw) {
        if (!TextUtils.isEmpty(raw)) {
            try {
                JSONArray contactsList = new JSONObject(raw).getJSONObject("data").getJSONArray("list");
                if (null == contactsList || contactsList.length() == 0) {
                    return null;
                }

                List<RecContactBO> var = new ArrayList<>();
                for (int k = 0; k < contactsList.length(); k++) {
                    try {
                        JSONObject contact = contactsList.getJSONObject(k);

                        String uid = contact.optString("uid");
                        String code = contact.optString("ccc");
                        String phone = contact.optString("phone");
                        String name = contact.optString("name");
                        String nickName = contact.optString("nickname");
                        String avatar = contact.optString("face");
                        String verified_raw = contact.optString("is_verified");
                        String level = contact.optString("level");
                        String roomMode = contact.optString("relation");
                        String attire = contact.optString("worn_badge");

                        RecContactBO bean = new RecContactBO();
                        bean.setUid(uid);
                        bean.setCountryCode(code);
                        bean.setPhone(phone);
                        bean.setName(name);
                        bean.setNickname(nickName);
                        bean.setFace(avatar);
                        bean.setWornBadge(attire);
                        // An absent is_verified defaults to 2. The relation is set only when
                        // present.
                        int verified = TextUtils.isEmpty(verified_raw) ? 2 : Integer.parseInt(verified_raw);
                        bean.setVerified(verified);
                        bean.setLevel(level);
                        if (!TextUtils.isEmpty(roomMode)) {
                            bean.setFollowed(AccountInfo.isRoomModeA(Integer.parseInt(roomMode)));
                        }

                        var.add(bean);
                    } catch (Exception e) {
                        // malformed entries are skipped
                    }
                }
                return var;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The "more" title is read first, but an empty content array still returns null and the bundle
     * is discarded.
     */
    public final FbFriendBundle parseFbFriends(String raw) {
        if (!TextUtils.isEmpty(raw)) {
            try {
                JSONObject data = new JSONObject(raw).getJSONObject("data");
                JSONArray fbFriendsList = data.getJSONArray("content");
                String title = data.optString("more");

                FbFriendBundle bundle = new FbFriendBundle();
                bundle.setTitle(title);

                if (null == fbFriendsList || fbFriendsList.length() == 0) {
                    return null;
                }

                List<RecFbFriendBO> var = new ArrayList<>();
                for (int k = 0; k < fbFriendsList.length(); k++) {
                    try {
                        JSONObject friend = fbFriendsList.getJSONObject(k);

                        String id = friend.optString("fbid");
                        String name = friend.optString("fbname");
                        String uid = friend.optString("uid");
                        String nickValue = friend.optString("nickname");
                        String avaValue = friend.optString("face");
                        String verify = friend.optString("is_verified");
                        String levelValue = friend.optString("level");
                        String roomModeVal = friend.optString("relation");

                        RecFbFriendBO bean = new RecFbFriendBO();
                        bean.setUid(uid);
                        bean.setFbName(name);
                        bean.setNickname(nickValue);
                        bean.setFace(avaValue);
                        int verifiedVal = TextUtils.isEmpty(verify) ? 2 : Integer.parseInt(verify);
                        bean.setVerified(verifiedVal);
                        bean.setLevel(levelValue);
                        if (!TextUtils.isEmpty(roomModeVal)) {
                            bean.setFollowed(AccountInfo.isRoomModeA(Integer.parseInt(roomModeVal)));
                        }

                        var.add(bean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                bundle.setFriends(var);
                return bundle;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Unlike the other parsers, an empty or missing-entries list still yields a bundle with an
     * empty friends list.
     */
    public final FriendRecommendBundle parseFriends(String raw) {
        if (!TextUtils.isEmpty(raw)) {
            try {
                JSONObject response = new JSONObject(raw);
                JSONObject data = response.getJSONObject("data");
                JSONArray friendsList = data.getJSONArray("list");

                String more = data.optString("more");
                String total = data.optString("total");
                String contacts_total = data.optString("contacts_total");
                String fb_total = data.optString("fb_total");

                FriendRecommendBundle var = new FriendRecommendBundle();
                // The bundle fields here carry the list metadata more, total, contacts_total and
                // fb_total, not a user profile.
                var.setUid(more);
                var.setAvatar(total);
                var.setRemark(contacts_total);
                var.setNickname(fb_total);

                List<RecFriendBO> friends = new ArrayList<>();
                if (null != friendsList && friendsList.length() != 0) {
                    for (int k = 0; k < friendsList.length(); k++) {
                        try {
                            JSONObject friend = friendsList.getJSONObject(k);

                            String uid = friend.optString("uid");
                            String source = friend.optString("source");
                            String nick = friend.optString("nickname");
                            String avatar = friend.optString("face");
                            String verifyRaw = friend.optString("is_verified");
                            String level = friend.optString("level");
                            String attire = friend.optString("worn_badge");

                            RecFriendBO bean = new RecFriendBO();
                            bean.setUid(uid);
                            bean.setSource(source);
                            bean.setNickname(nick);
                            bean.setFace(avatar);
                            int verify = TextUtils.isEmpty(verifyRaw) ? 2 : Integer.parseInt(verifyRaw);
                            bean.setVerified(verify);
                            bean.setLevel(level);
                            bean.setWornBadge(attire);

                            friends.add(bean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                var.setFriends(friends);
                return var;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * The instance is built when this holder class is first initialised, on the first getInstance
     * call. JVM class initialisation makes that happen once.
     */
    public static final class SingleHolder {
        public static final RecommendPresenter instance = new RecommendPresenter();

        public static RecommendPresenter getInstance() {
            return instance;
        }
    }
}
