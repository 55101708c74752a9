/*
 * Builds the URLs for server APIs, web pages, login and reporting endpoints. A static useQaServer
 * flag picks between test endpoints and production hosts. Test endpoints are the debug server URL
 * from ServiceConfigManager or fixed staging hosts; production hosts are resolved through
 * HostDefine or LVConfigManager. Most getters append a fixed path to one of four base getters
 * (server, group, web, push), so the flag redirects all of them. The flag is read on every call,
 * so changing it later affects subsequent URLs, but not baseUrl or globalUrl, which are fixed at
 * class load.
 */
package com.cmcm.live.utils;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.crash.ServiceConfigManager;
import com.cmcm.http.check.HostDefine;
import com.cmcm.util.configManager.LVConfigManager;

public class ServerAddressUtils {
    /**
     * Public and mutable; stays false unless the static block below or other code sets it.
     */
    public static boolean useQaServer = false;

    static {
        // Static initializers run in source order, so this runs before baseUrl is assigned. It
        // reads the network setting only when CommonConflict.mainThreadCheckEnabled is true.
        if (CommonConflict.mainThreadCheckEnabled) {
            useQaServer = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).isNetworkEnv();
        }
    }

    /**
     * Read once at class load, regardless of useQaServer; globalUrl is derived from it at the same
     * time.
     */
    public static final String baseUrl = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).getDebugServerUrl();
    public static final String globalUrl = baseUrl + "/cms-glb";

    /**
     * Fixed list of test environment hosts, public and mutable.
     */
    public static String[] qaServers = {
            "http://env01.example",
            "http://env02.example",
            "http://env03.example",
            "http://env04.example",
            "http://env05.example",
            "http://env06.example",
            "http://env07.example",
            "http://env08.example",
            "http://env09.example",
            "http://env10.example",
            "http://env11.example",
            "http://env12.example",
            "http://env13.example",
            "http://env14.example",
            "http://env15.example",
            "http://env16.example",
            "http://env17.example",
            "http://env18.example",
            "http://env19.example",
            "http://env17.example",
            "http://env20.example",
    };

    /**
     * Root of every server, family, group, Gartic and createvideo URL in this class. It is the
     * debug server URL in test mode and HostDefine.getTwooHost() otherwise.
     */
    public static String getServerBaseUrl() {
        return useQaServer ? baseUrl : HostDefine.getTwooHost();
    }

    /**
     * Test mode uses globalUrl built from baseUrl; production resolves the CMS host afresh on each
     * call.
     */
    public static String getPushBaseUrl() {
        return useQaServer ? globalUrl : getCmsGlbUrl();
    }

    /**
     * The production web base is read from the project's web config at call time.
     */
    public static String getWebBaseUrl() {
        return useQaServer ? "http://web-staging.example" : LVConfigManager.projectInfo.webConfig.url;
    }

    /**
     * Both branches end in /v1; only the production host goes through HostDefine.resolveHost.
     */
    public static String getLdcBaseUrl() {
        return useQaServer ? "http://stats-staging.example/v1" : HostDefine.resolveHost("https://stats.example") + "/v1";
    }

    /**
     * Both login variants share the HostDefine host and differ only in path, so test mode here
     * does not use baseUrl.
     */
    public static String getLoginUrl() {
        return useQaServer ? getTestMatchmeLoginUrl() : getMatchmeLoginUrl();
    }

    public static String getTwoLoginUrl() {
        return useQaServer ? getTestTwoLoginUrl() : getProdTwoLoginUrl();
    }

    public static String getUnionSigningUrl() {
        return getServerBaseUrl() + "/union/doSigning";
    }

    /**
     * Both branches use fixed hosts, not resolved through HostDefine.
     */
    public static String getWawajiLoginUrl() {
        return useQaServer ? "http://env01.example/TLSSigWawaji/QavsdkLogin" : "https://main.example/TLSSigWawaji/QavsdkLogin";
    }

    /**
     * The URL ends with "country_code=", so the caller must append a code. Match products use the
     * dist build path.
     */
    public static String getRankListUrl() {
       return CommonsSDK.isMatchProduct() ? getWebBaseUrl() + "/app/rank-list/dist/index.html?country_code=" : getWebBaseUrl() + "/app/rank-list/index.html?country_code=";
    }

    public static String getStarlightUrl() {
        return getWebBaseUrl() + "/app/starlight/dist/index.html#/";
    }

    public static String getDailyStarlightUrl() {
        return getWebBaseUrl() + "/app/starlight/dist/index.html#/daily";
    }

    public static String getAnswerListUrl() {
        return getWebBaseUrl() + "/media/answer/list.html";
    }

    public static String getWithdrawUrl() {
        return getWebBaseUrl() + "/app/withdraw-live/";
    }

    /**
     * Uses the same web base as getWithdrawUrl; only the path differs, whatever useQaServer is.
     */
    public static String getWithdrawDevUrl() {
        return getWebBaseUrl() + "/app/withdraw-live-dev/";
    }

    public static String getClientPushUrl () {
       return getPushBaseUrl() + "/particle/client_push";
    }

    /**
     * These four call HostDefine directly and ignore useQaServer; the login getters above choose
     * among them.
     */
    public static String getMatchmeLoginUrl () {
        return HostDefine.getTwooHost()+"/TLSSigMatchme/QavsdkLogin";
    }

    public static String getTestMatchmeLoginUrl () {
        return HostDefine.getTwooHost()+"/TLSSigTestMatchmeTest/QavsdkLogin";
    }

    public static String getTestTwoLoginUrl () {
        return HostDefine.getTwooHost()+"/TLSSigTest/QavsdkLogin";
    }

    public static String getProdTwoLoginUrl () {
        return HostDefine.getTwooHost()+"/TLSSigTwo/QavsdkLogin";
    }

    /**
     * Puts the same "/cms-glb" suffix as globalUrl on the resolved production host.
     */
    public static String getCmsGlbUrl() {
        String url = "https://cms.example";
        url = HostDefine.resolveHost(url);
        url += "/cms-glb";
        return url;
    }

    public static String getAudioGamesUrl() {
        return getServerBaseUrl() + "/Index/audiogames";
    }

    /**
     * 退出家族
     *
     * @return url
     */
    public static String getFamilyQuitUrl() {
        return getServerBaseUrl() + "/family/quit";
    }

    /**
     * 解散家族
     *
     * @return url
     */
    public static String getFamilyDeleteUrl() {
        return getServerBaseUrl() + "/family/delete";
    }

    /**
     * 设置主页家族
     *
     * @return url
     */
    public static String getFamilySetMainUrl() {
        return getServerBaseUrl() + "/family/setmain";
    }

    /**
     * Family endpoints sit under /family on the server base; the task endpoints below use
     * /familyTask.
     */
    public static String getFamilyUpgradeUrl() {
        return getServerBaseUrl() + "/family/upgrade";
    }

    public static String getFamilyMainExpireUrl() {
        return getServerBaseUrl() + "/family/getMainExpire";
    }

    /**
     * 读取家族小图标列表
     *
     * @return url
     */
    public static String getFamilyIconListUrl() {
        return getServerBaseUrl() + "/family/iconlist";
    }

    public static String getFamilyTaskSetReadyUrl() {
        return getServerBaseUrl() + "/familyTask/setReady";
    }

    public static String getFamilyTestIncomeUrl() {
        return getServerBaseUrl() + "/familyTask/testIncome";
    }

    public static String getFamilyTaskRedhotUrl() {
        return getServerBaseUrl() + "/familyTask/redhot";
    }

    /**
     * Group endpoints build on getGroupBaseUrl, which appends /igrp to the server base. An API
     * version and a get or post path follow.
     */
    public static String getGroupBuyQuotaUrl (){
        return getGroupBaseUrl() + "/1/grp/post/buy/quota";
    }

    public static String getGroupCreateUrl() {
        return getGroupBaseUrl() + "/1/grp/post/create";
    }

    public static String getGroupBuyLimitUrl() {
        return getGroupBaseUrl() + "/1/grp/post/buy/lmtcnt";
    }

    public static String getFreeLimitUpdateUrl() {
        return getGroupBaseUrl() + "/1/grp/post/free/update/lmtcnt";
    }

    public static String getManageAdminUrl() {
        return getGroupBaseUrl() + "/1/grp/post/manageadm";
    }

    public static String getGuardRulesUrl() {
        return getWebBaseUrl()+"/app/fans/guardNew.html";
    }

    public static String getFanRuleUrl() {
        return getWebBaseUrl()+"/app/fans/rule.html";
    }

    public static String getTermsUrl() {
        return getWebBaseUrl()+"/protocol/terms.html";
    }

    /**
     * Test and production differ here only through getServerBaseUrl.
     */
    public static String getGroupBaseUrl() {
        return getServerBaseUrl() + "/igrp";
    }

    public static String getFollowingUrl() {
        return getGroupBaseUrl() + "/1/grp/get/following";
    }

    public static String getGroupTagsUrl() {
        return getGroupBaseUrl() + "/1/grp/get/tags";
    }

    public static String getRecommendGroupsUrl() {
        return getGroupBaseUrl() + "/1/grp/get/recommends";
    }

    public static String getGroupQuotaUrl() {
        return getGroupBaseUrl() + "/1/grp/get/quota";
    }

    public static String getGroupListUrl() {
        return getGroupBaseUrl() + "/1/grp/get/list";
    }

    public static String getOwnGroupListUrl() {
        return getGroupBaseUrl() + "/1/grp/get/listown";
    }

    public static String getGroupMembersUrl() {
        return getGroupBaseUrl() + "/1/grp/get/members";
    }

    public static String getGroupPrefGetUrl() {
        return getGroupBaseUrl() + "/1/grp/get/pref";
    }

    public static String getGroupPrefPostUrl () {
        return getGroupBaseUrl() + "/1/grp/post/pref";
    }

    public static String getGroupComplainUrl () {
        return getGroupBaseUrl() + "/1/grp/post/complain";
    }
    public static String getBasicInfoGetUrl() {
        return getGroupBaseUrl() + "/1/grp/get/basicinfo";
    }
    public static String getBasicInfoPostUrl() {
        return getGroupBaseUrl() + "/1/grp/post/basicinfo";
    }

    /**
     * These two member-add endpoints use version 2 of the group API; the other group endpoints use
     * version 1.
     */
    public static String getAddMemberRequestUrl() {
        return getGroupBaseUrl() + "/2/grp/post/addmbrreq";
    }

    public static String getGroupAddMemberConfirmUrl() {
        return getGroupBaseUrl() + "/2/grp/post/addmbrconfirm";
    }

    /***************************************猜你画你******************************************************/
    public static String getGarticInitUrl () {
        // Gartic endpoints join the server base, "/Gartic" and the action name.
        return getServerBaseUrl()+"/Gartic"+"/init";
    }
    public static String getGarticSubmitWordUrl () {
        return getServerBaseUrl()+"/Gartic"+"/submitWord";
    }
    public static String getGarticSketchpadUrl () {
        return getServerBaseUrl()+"/Gartic"+"/sketchpad";
    }
    public static String getGarticSubmitAnswerUrl () {
        return getServerBaseUrl()+"/Gartic"+"/submitAnswer";
    }
    public static String getGarticPiecewiseUrl () {
        return getServerBaseUrl()+"/Gartic"+"/piecewise";
    }
    public static String getGarticLanguageUrl () {
        return getServerBaseUrl()+"/Gartic"+"/getLanguage";
    }
    public static String getGarticSubmitLanguageUrl () {
        return getServerBaseUrl()+"/Gartic"+"/submitLanguage";
    }
    public static String getGarticDisbandUrl () {
        return getServerBaseUrl()+"/Gartic"+"/disband";
    }

    public static String getCreateVideoUrl(boolean isTV) {
        // For example, isTV true gives base + "/tv/createvideo" and false gives base +
        // "/live/createvideo".
        return (isTV ? getServerBaseUrl() + "/tv" : getServerBaseUrl() + "/live") + "/createvideo";
    }
    /***************************************猜你画你******************************************************/

    public static class VIDEO_STATUS {
    }

    public class SERVER_STATUS_CODE {
    }
}
