/*
 * Loads guild members page by page, searches them by keyword, and submits show list changes,
 * reporting every outcome to a UnionCallback. Each public action builds a request, sends it
 * through HttpManager, and the request callback posts the code and result to mainHandler. There a
 * handle method checks for code 1 and calls the matching callback. Listing and searching share one
 * page counter. setUnionAndUser must be called first, because unionId and userId are read when
 * each request is built.
 */
package app.guild.channel;

import android.os.Handler;
import android.os.Looper;

import com.app.common.http.HttpManager;

import app.chat.common.CommonParams;
import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.user.session.SessionManager;
import app.user.session.SessionManager.BaseSessionHttpMsg;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionMemberLoader {

    public String unionId;
    public String userId;
    /**
     * Results are posted here so UnionCallback methods run on the main looper, not on the thread
     * that completes the request.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * reloadFrom sets this to 0 and startSearch sets it to 1; the loader only stores it for
     * getMode.
     */
    public int mode;
    /**
     * Next page number to request. It starts at 1 and advances after each list or search request
     * is built.
     */
    public int page = 1;
    public CharSequence keyword = "";
    public UnionCallback callback;

    public int getMode() {
        return mode;
    }

    public int getPage() {
        return page;
    }

    public CharSequence getKeyword() {
        return keyword;
    }

    public UnionMemberLoader(UnionCallback callback) {
        this.callback = callback;
    }

    /**
     * Code 1 means the request parsed a MemberList; a null members list, as from an empty data
     * field, produces no callback at all.
     */
    private void handleMemberList(final int what, final Object object) {
        if (what == 1) {
            if (null != callback && object instanceof MemberList) {
                MemberList memberList = (MemberList) object;
                if (null != memberList.getMembers()) {
                    callback.onMemberList(memberList.getMembers());
                }
            }
        } else {
            // On failure the result is treated as JSON text, and its "msg" field is passed to
            // onMemberError; if it does not parse, the error is only printed and the callback is
            // not called.
            String error = "";
            try {
                JSONObject result = new JSONObject((String) object);
                error = result.optString("msg");
                if (null != callback) {
                    callback.onMemberError(what, error);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void postMemberList(final int what, final Object object) {
        mainHandler.post(() -> handleMemberList(what, object));
    }

    private void handleSearchResult(final int what, final Object object) {
        if (what == 1) {
            if (null != callback && object instanceof MemberList) {
                MemberList memberList = (MemberList) object;
                if (null != memberList.getMembers()) {
                    callback.onSearchResult(memberList.getMembers());
                }
            }
        } else {
            // Search failures carry no code or message; any code other than 1 becomes
            // onSearchError.
            if (null != callback) {
                callback.onSearchError();
            }
        }
    }

    private void postSearchResult(final int what, final Object object) {
        mainHandler.post(() -> handleSearchResult(what, object));
    }

    private void handleShowList(final int what, final Object object) {
        if (what == 1) {
            if (null != callback) {
                // On success ModifyShowRequest stores a List<ShowItem> as its result, which this
                // unchecked cast expects.
                callback.onShowList((List<ShowItem>) object);
            }
        } else {
            String error = "";
            try {
                // Handles errors as the member list does: the message comes from "msg", and text
                // that cannot be parsed skips onShowListError.
                JSONObject result = new JSONObject((String) object);
                error = result.optString("msg");
                if (null != callback) {
                    callback.onShowListError(what, error);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void postShowList(final int what, final Object object) {
        mainHandler.post(() -> handleShowList(what, object));
    }

    /**
     * Example: reloadFrom(1) sends page 1 and leaves page at 2, so a following loadMembers asks
     * for page 2.
     */
    public void reloadFrom(int page) {
        this.page = page;
        mode = 0;
        loadMembers();
    }

    public final void loadMembers() {
        // The post-increment sends the current page and advances the counter at once, even if the
        // request later fails. The keyword "" asks for the unfiltered list.
        BaseSessionHttpMsg memberListRequest = new MemberListRequest("", userId, page++);
        memberListRequest.setCallback((what, result) -> postMemberList(what, result));
        HttpManager.getInstance().send(memberListRequest);
    }

    public final void searchMembers(CharSequence keyword) {
        // Shares the page counter with loadMembers, so calling it again with the same keyword
        // fetches the next page of matches.
        BaseSessionHttpMsg searchRequest = new MemberListRequest(keyword.toString(), userId, page++);
        searchRequest.setCallback((what, result) -> postSearchResult(what, result));
        HttpManager.getInstance().send(searchRequest);
    }

    /**
     * Resets paging for a new search and keeps the keyword for getKeyword, while searchMembers
     * sends it.
     */
    public void startSearch(CharSequence keyword, int page) {
        mode = 1;
        this.keyword = keyword;
        this.page = page;
        searchMembers(keyword);
    }

    /**
     * Reads unionId and userId from this loader; the reply's updated show list goes to onShowList
     * through postShowList.
     */
    public void modifyShowList(String index, String modifyUid, String date) {
        BaseSessionHttpMsg modifyRequest = new ModifyShowRequest(unionId, userId, index, date, modifyUid);
        modifyRequest.setCallback((what, result) -> postShowList(what, result));
        HttpManager.getInstance().send(modifyRequest);
    }


    public void setUnionAndUser(String unionId, String userId) {
        this.unionId = unionId;
        this.userId = userId;
    }

    public static class ModifyShowRequest extends BaseSessionHttpMsg {

        public String unionId;
        public String userId;
        public String index;
        public String modifyUid;
        public String date;

        public ModifyShowRequest(String unionId, String userId, String index, String date, String modifyUid) {
            super(true);
            this.unionId = unionId;
            this.userId = userId;
            this.index = index;
            this.modifyUid = modifyUid;
            this.date = date;
        }

        @Override
        public String getBaseUrl() {
            return ServerUrls.apiBase() + "/unionLive/modifyShowlist";
        }

        @Override
        public String getPostTextParam() {
            Map<String, String> params = new HashMap<>();
            params.put("tuid", unionId);
            params.put("token", SessionManager.getInstance().getToken());
            params.put("union_id", userId);
            params.put("index", index);
            params.put("modify_uid", modifyUid);
            params.put("date", date);

            // Common parameters are added last, so on a key clash they replace the request's own
            // values; QueryUtil.buildQuery then form-encodes the map.
            HashMap<String, String> extraParams = CommonParams.getCommonParams();
            if (null != extraParams) {
                params.putAll(extraParams);
            }
            return QueryUtil.buildQuery(params);
        }

        @Override
        public int onRawResultContent(String strRes) {
            try {
                JSONObject object = new JSONObject(strRes);
                if (object.optString("status").equals("200")) {
                    // If data is absent or not an object, optJSONObject returns null; the
                    // exception that follows is caught, and the method returns 2.
                    List<ShowItem> showItems = ShowItem.parseList(object.optJSONObject("data").optString("list"));
                    setResultObject(showItems);
                    return 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return 2;
            }

            return 2;
        }

        @Override
        public Map<String, String> getGetTextParam() {
            return null;
        }
    }

    public static class MemberListRequest extends BaseSessionHttpMsg {

        public String keyword;
        public String userId;
        public int page;

        public MemberListRequest(String keyword, String userId, int page) {
            super(true);
            this.keyword = keyword;
            this.userId = userId;
            this.page = page;
        }

        @Override
        public String getBaseUrl() {
            return ServerUrls.apiBase() + "/union/memberlist";
        }

        @Override
        public String getPostTextParam() {
            Map<String, String> params = new HashMap<>();
            params.put("keyword", keyword);
            params.put("union_id", userId);
            // The page number is sent as text; for example, page 3 becomes "3".
            params.put("page", "" + page);
            HashMap<String, String> extraParams = CommonParams.getCommonParams();
            if (null != extraParams) {
                params.putAll(extraParams);
            }
            return QueryUtil.buildQuery(params);
        }

        @Override
        public int onRawResultContent(String strRes) {
            try {
                JSONObject object = new JSONObject(strRes);
                if (object.optString("status").equals("200")) {
                    // Empty data yields a MemberList with null members; the method still returns
                    // 1, but handleMemberList makes no callback.
                    MemberList memberList = MemberList.parseMembers(object.optString("data"));
                    setResultObject(memberList);
                    return 1;
                }
            } catch (Exception e) {
                return 2;
            }
            return 2;
        }

        @Override
        public Map<String, String> getGetTextParam() {
            return null;
        }
    }
}
