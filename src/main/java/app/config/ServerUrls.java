/*
 * Builds the endpoint and page addresses the app calls, as strings put together at call time from
 * a few base hosts. API paths start from apiBase(). Group paths start from groupBaseUrl(), which
 * itself extends apiBase(). Web pages start from h5BaseUrl(), and a few read their host straight
 * from LVConfigManager's project info instead. The static testMode flag picks the base for each
 * call: when it is true, apiBase() returns the stored debug server address and h5BaseUrl() the
 * HostUrls QA address; otherwise both come from HostUrls' live getters. The static initializer
 * settles testMode and apiBaseUrl and calls HostUrls.init() before any method of the class can
 * run.
 */
package app.config;

import android.net.Uri;
import android.text.TextUtils;

import app.context.AppState;
import app.prefs.AppPreferences;
import app.hostcheck.HostUrls;

import com.app.live.utils.CommonsSDK;
import com.app.util.configManager.LVConfigManager;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ServerUrls {
    /**
     * testMode starts from FeatureFlags.debugEnabled, and within this class only the static block
     * changes it. It is public and not final, so every builder reads its value at the moment of
     * the call and follows any later assignment.
     */
    public static boolean testMode = FeatureFlags.debugEnabled;
    /**
     * apiBaseUrl is assigned once during class initialization and cannot change afterwards. A
     * different stored debug server address therefore only shows up once the class is loaded
     * again.
     */
    public static final String apiBaseUrl;

    static {
        // A debug build stays in test mode only when the stored preference isNetworkEnv() agrees.
        // A non-debug build skips the preference read, because testMode is already false.
        if (testMode) {
            testMode = AppPreferences.initInstance(AppState.getApplication()).isNetworkEnv();
        }
        // apiBaseUrl is read in every mode, but apiBase() returns it only while testMode is true.
        apiBaseUrl = AppPreferences.initInstance(AppState.getApplication()).getDebugServerUrl();
        String cmsUrl = apiBaseUrl + "/cms-glb";
        String userIndexUrl = h5BaseUrl() + "/user/index.html?";
        String vipPaypalUrl = h5BaseUrl() + "/activity/2017/vippaypal/index.html";
        HostUrls.init();
    }

    /** The H5 page a gift panel entry of type 8 opens (the target's uid and the live id follow as query). */
    public static String getGiftEntryUrl() {
        return h5BaseUrl() + "/app/giftentry/index.html";
    }

    public static String familyInfoUrl() {
        return apiBase() + "/family/info";
    }

    public static String familyQuitUrl() {
        return apiBase() + "/family/quit";
    }

    // /1/grp/post/manageadm
    public static String groupManageAdminUrl() {
        return groupBaseUrl() + "/1/grp/post/manageadm";
    }

    // /2/grp/post/addmbrreq
    public static String groupAddMemberReqUrl() {
        return groupBaseUrl() + "/2/grp/post/addmbrreq";
    }

    public static String groupAddMemberConfirmUrl() {
        return groupBaseUrl() + "/2/grp/post/addmbrconfirm";
    }

    public static String groupCreateUrl() {
        return groupBaseUrl() + "/1/grp/post/create";
    }

    public static String familyDeleteUrl() {
        return apiBase() + "/family/delete";
    }

    public static String familyMainExpireUrl() {
        return apiBase() + "/family/getMainExpire";
    }

    public static String familyIconListUrl() {
        return apiBase() + "/family/iconlist";
    }

    public static String familySetMainUrl() {
        return apiBase() + "/family/setmain";
    }

    public static String familyTaskSetReadyUrl() {
        return apiBase() + "/familyTask/setReady";
    }

    public static String familyTaskRedhotUrl() {
        return apiBase() + "/familyTask/redhot";
    }

    public static String groupBuyQuotaUrl() {
        return groupBaseUrl() + "/1/grp/post/buy/quota";
    }

    public static String groupBuyLmtCntUrl() {
        return groupBaseUrl() + "/1/grp/post/buy/lmtcnt";
    }

    public static String guardNewUrl() {
        return h5BaseUrl() + "/app/fans/guardNew.html";
    }

    public static String fansRuleUrl() {
        return h5BaseUrl() + "/app/fans/rule.html";
    }

    public static String unionSigningUrl() {
        return apiBase() + "/union/doSigning";
    }

    /**
     * In the meet flavor the grade page comes from webH5Url(), the configured web host, so test
     * mode has no effect on it there. Both branches end with "uid=" so that the caller can append
     * the id.
     */
    public static String gradeUrl() {
        if (CommonsSDK.isMeetFlavor()) {
            return webH5Url() + "/app/grade/dist/index.html#/?uid=";
        }
        return h5BaseUrl() + "/app/grade/dist/index.html#/?uid=";

    }

    public static String rankListUrl() {
        // LVConfigManager.configEnable.isToB picks the page under "/rank-list/dist/" over
        // "/rank-list/". Both leave the country_code value for the caller to append.
        if (LVConfigManager.configEnable.isToB) {
            return h5BaseUrl() + "/app/rank-list/dist/index.html?country_code=";
        } else {
            return h5BaseUrl() + "/app/rank-list/index.html?country_code=";
        }
    }

    public static String leaderBoardUrl() {
        // The caller appends the user id after "uid=".
        return h5BaseUrl() + "/app/leaderboard/dist/index.html#/?uid=";
    }

    /**
     * Public alias of apiBase(). It is evaluated afresh on each call, so it follows testMode and
     * HostUrls at that moment.
     */
    public static String getApiBase() {
        return apiBase();
    }

    public static String payUrl() {
        return h5BaseUrl() + "/app/pay";
    }

    public static String familyCreateUrl() {
        return apiBase() + "/family/create";
    }

    public static String newUserGuideUrl() {
        return apiBase() + "/level/newUserGuide";
    }

    public static String starlightUrl() {
        return h5BaseUrl() + "/app/starlight/dist/index.html#/";
    }

    public static String starlightDailyUrl() {
        return h5BaseUrl() + "/app/starlight/dist/index.html#/daily";
    }

    public static String beamPartyAddUserUrl() {
        return apiBase() + "/beamParty/addUser";
    }

    public static String beamPartyDelUserUrl() {
        return apiBase() + "/beamParty/delUser";
    }

    public static String beamPartyUserListUrl() {
        return apiBase() + "/beamParty/getUserList";
    }

    public static String audioGamesUrl() {
        return apiBase() + "/Index/audiogames";
    }

    public static String uploadUrl() {
        return apiBase() + "/Upload/getuploadurl";
    }

    public static String yfCoverSaUrl() {
        return h5BaseUrl() + "/activity/2019/dist/yfCover/sa.html?countryCode=sa&source=5&source_type=featured";
    }

    public static String signInUrl() {
        return h5BaseUrl() + "/app/signInEveryday/dist/sign.html#/";
    }

    /**
     * 封面us
     */
    public static String yfCoverUsUrl() {
        return h5BaseUrl() + "/activity/2019/dist/yfCover/index.html?countryCode=us&source=5&source_type=featured";
    }

    public static String groupPrefUrl() {
        return groupBaseUrl() + "/1/grp/post/pref";
    }

    /**
     * 封面tw
     */
    public static String yfCoverTwUrl() {
        return h5BaseUrl() + "/activity/2019/dist/yfCover/tw.html?countryCode=tw&source=5&source_type=featured";
    }

    /**
     * Every group endpoint hangs off this value, so all of them switch hosts together with
     * apiBase(). For example, if apiBase() returns B, groupCreateUrl() yields B +
     * "/igrp/1/grp/post/create".
     */
    public static String groupBaseUrl() {
        return apiBase() + "/igrp";
    }

    /**
     * In test mode the stored debug address is returned as is. Otherwise HostUrls is asked on
     * every call, so a host change made there reaches the very next URL built, e.g.
     * familyInfoUrl() = apiBase() + "/family/info".
     */
    public static String apiBase() {
        return testMode ? apiBaseUrl : HostUrls.getApiUrl();
    }

    public static String anchorTaskUrl() {
        // In test mode both the base (the QA host) and the query change, giving
        // "...index.html?host=test". Otherwise the page URL carries no query.
        return h5BaseUrl() + "/app/anchortask/dist/index.html" + (testMode ? "?host=test" : "");
    }

    public static String shopH5Url() {
        // The shop H5 host comes only from LVConfigManager's project info and is not switched by
        // testMode. It is logged before being returned, and actUrl() builds on it.
        String host = LVConfigManager.project_info.shop.h5_url;
        LogHelper.d("URL_HOST_API_H5", host + "====" + host);
        return host;
    }

    public static String shopUrl() {
        // Unlike shopH5Url(), this appends a trailing "/" to the configured shop URL.
        String host = LVConfigManager.project_info.shop.url + "/";
        LogHelper.d("URL_HOST_API_H5", host + "====" + host);
        return host;
    }

    // -----------猜画啊------------

    public static String garticInitUrl() {
        return apiBase() + "/Gartic/init";
    }

    public static String garticLanguageUrl() {
        return apiBase() + "/Gartic/getLanguage";
    }

    public static String garticSubmitLanguageUrl() {
        return apiBase() + "/Gartic/submitLanguage";
    }

    public static String garticSubmitWordUrl() {
        return apiBase() + "/Gartic/submitWord";
    }

    public static String garticSubmitAnswerUrl() {
        return apiBase() + "/Gartic/submitAnswer";
    }

    public static String garticSketchpadUrl() {
        return apiBase() + "/Gartic/sketchpad";
    }

    public static String garticDisbandUrl() {
        return apiBase() + "/Gartic/disband";
    }

    public static String garticPiecewiseUrl() {
        return apiBase() + "/Gartic/piecewise";
    }

    public static String actUrl() {
        // This builds on the shop H5 host rather than h5BaseUrl(). It ends with "?" so that the
        // caller can append query pairs directly.
        return shopH5Url() + "/app/act/dist/index.html?";
    }

    // -----------猜画啊------------

    /**
     * Whether a page is the app's own: its host is the H5 or API host the app is pointed at, or one
     * of HostUrls' hosts as mapped now. Only such pages get the session through the JS bridge.
     */
    public static boolean isAppUrl(String url) {
        // A null url, or one whose parsed host is empty (for example a relative path), returns
        // false before any comparison.
        String host = url == null ? null : Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // The candidate list is rebuilt on each call: the H5 and API bases for the current mode,
        // plus every HostUrls.allHostUrls entry as mapHost translates it now. A page on a host
        // that was valid under a previous mapping therefore no longer matches.
        List<String> appUrls = new ArrayList<>(Arrays.asList(h5BaseUrl(), apiBase()));
        for (String hostUrl : HostUrls.allHostUrls) {
            appUrls.add(HostUrls.mapHost(hostUrl));
        }
        for (String appUrl : appUrls) {
            // Null candidates are skipped, and only hosts are compared, ignoring case. Scheme,
            // port, path and query of either side play no part, so any path on the API host
            // matches.
            if (appUrl != null && host.equalsIgnoreCase(Uri.parse(appUrl).getHost())) {
                return true;
            }
        }
        return false;
    }

    // h5 地址
    public static String h5BaseUrl() {
        // Both the QA and the live address are fetched from HostUrls on each call.
        return testMode ? HostUrls.getQaNetworkUrl() : HostUrls.getWebUrl();
    }

    public static String webH5Url() {
        // The web host comes only from LVConfigManager and is logged. testMode does not affect it.
        String str = LVConfigManager.project_info.web.android;
        KewlLiveLogger.log("URL_HOST_API_H5", str + "====" + str);
        return str;
    }

    // 关于我们
    public static String aboutUsUrl() {
        return h5BaseUrl() + "/?f=aboutus";
    }

    public static String qaLiveUrl() {
        return testMode ? "https://qa-live.example/" : "https://qa-live.example/";
    }

    public static String apiV1Url() {
        // testMode picks the QA LDC or the LDC host, and "/v1" is appended in both cases.
        return (testMode ? HostUrls.getQaLdcUrl() : HostUrls.getLdcUrl()) + "/v1";
    }

    /** Where the broadcast-room click data (PostALGDataUtil) is posted: the LDC v1 API. */
    public static String apiV1BrosacaseUrlPO() {
        return apiV1Url();
    }

    public static String vipMsgReadUrl() {
        return apiBase() + "/finan/viplevel/MsgRead";
    }

    public static String feedLikeListUrl() {
        return (apiBase() + "/feed-app/v1/feed/likelist");
    }

    // 视频创建
    public static String createVideoUrl(boolean isTv){
        // isTv chooses the path segment: true gives apiBase() + "/tv/createvideo" and false gives
        // apiBase() + "/live/createvideo".
        return apiBase() + (isTv?"/tv":"/live") + "/createvideo";
    }

    public static String feedShareIncrUrl() {
        return (apiBase() + "/feed-app/v1/feed/share/incr");
    }

    public static String rouletteUrl(String vid, String vuid) {
        // vid and vuid are concatenated as given, without URL encoding. By Java string
        // concatenation, a null argument appears as the text "null".
        return h5BaseUrl() + "/app/roulette/dist/index.html?vid=" + vid + "&vuid=" + vuid;
    }

    public static String groupFreeUpdateLmtUrl() {
        return groupBaseUrl() + "/1/grp/post/free/update/lmtcnt";
    }

    public static String termsUrl() {
        return h5BaseUrl() + "/protocol/terms.html";
    }

    // /1/grp/post/basicinfo
    public static String groupBasicInfoUrl() {
        return groupBaseUrl() + "/1/grp/post/basicinfo";
    }

    // /1/grp/get/list
    public static String groupListUrl() {
        return groupBaseUrl() + "/1/grp/get/list";
    }

    // /1/grp/get/listown
    public static String groupListOwnUrl() {
        return groupBaseUrl() + "/1/grp/get/listown";
    }

    // /1/grp/get/recommends
    public static String groupRecommendsUrl() {
        return groupBaseUrl() + "/1/grp/get/recommends";
    }

    // /1/grp/get/members
    public static String groupMembersUrl() {
        return groupBaseUrl() + "/1/grp/get/members";
    }

    // /1/grp/get/pref
    public static String groupPrefGetUrl() {
        return groupBaseUrl() + "/1/grp/get/pref";
    }

    // /1/grp/get/quota
    public static String groupQuotaUrl() {
        return groupBaseUrl() + "/1/grp/get/quota";
    }

    // /1/grp/get/tags
    public static String groupTagsUrl() {
        return groupBaseUrl() + "/1/grp/get/tags";
    }
}
