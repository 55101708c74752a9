/*
 * Static account helpers. They build anchor-info, profile and follow requests and send them
 * through HttpManager, refresh the stored current account from a fresh anchor-info reply, read
 * device account names to pick a default mail address, and build a game rank URL. The shorter
 * queryAnchorInfo overloads fill in an empty profileSrc and a tcpOrSocket of 0 and end in the
 * five-argument form. Both refresh paths copy the stored login type onto the reply before saving
 * it through AccountManager.
 */
package com.app.user.account;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.BackgroundThread;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.dialog.FollowCommonManager;
import com.app.util.CloudConfigDefine;

import support.app.user.account.FavorOperationRequest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountActionSdkUtil {
    public static void queryAnchorInfo(String userId, AsyncActionCallback anchorInfoCallback, String tag) {
        // Delegates with an empty profileSrc, which in turn passes 0 as tcpOrSocket.
        queryAnchorInfo(userId, "", anchorInfoCallback, tag);
    }

    /**
     * 通过http 去查看用户信息
     *
     * @param userId
     * @param profileSrc
     * @param tcpOrHttp
     * @param asyncActionCallback
     */
    public static void queryProfileAnchorInfo(String userId, String profileSrc, int tcpOrHttp, AsyncActionCallback asyncActionCallback) {
        // Sent as built; unlike the AnchorInfoRequest paths, no report flag or tag is set here.
        AccountActionUtil.QueryProfileAnchorInfoMessage queryAnchorInfoMessage = new AccountActionUtil.QueryProfileAnchorInfoMessage(userId, profileSrc, tcpOrHttp, asyncActionCallback);
        HttpManager.getInstance().send(queryAnchorInfoMessage);
    }

    public static void queryAnchorInfo(String userId, String profileSrc, AsyncActionCallback anchorInfoCallback, String tag) {
        queryAnchorInfo(userId, profileSrc, 0, anchorInfoCallback, tag);
    }

    /**
     * @param tcpOrSocket default value zero
     * @param anchorInfoCallback
     * @param profileSrc
     */
    public static void queryAnchorInfo(String userId, String profileSrc, int tcpOrSocket, AsyncActionCallback anchorInfoCallback, String tag) {
        AnchorInfoRequest request = new AnchorInfoRequest(userId, profileSrc, tcpOrSocket, anchorInfoCallback);
        // Reporting is turned off and the caller's tag is attached before the request is handed to
        // HttpManager.
        request.setReport(false);
        request.setTag(tag);
        HttpManager.getInstance().send(request);
    }

    /**
     * Same as the int variant except that an extra string goes to AnchorInfoRequest in place of
     * tcpOrSocket.
     */
    public static void queryAnchorInfo(String userId, String profileSrc, String extra, AsyncActionCallback anchorInfoCallback, String tag) {
        AnchorInfoRequest request = new AnchorInfoRequest(userId, profileSrc, extra, anchorInfoCallback);
        request.setReport(false);
        request.setTag(tag);
        HttpManager.getInstance().send(request);
    }

    /**
     * When no account is logged in nothing is sent and the callback is never invoked.
     */
    public static void asyncRefreshCurrentAccount(final AsyncActionCallback asyncActionCallback , String tag) {
        if (AccountManager.getInst().isAccountLogIn()) {
            queryAnchorInfo(AccountManager.getInst().getCurrentUserId(), new AsyncActionCallback() {
                @Override
                public void onResult(int result, Object obj) {
                    if (result == 1) {
                        AccountInfo accountInfo = (AccountInfo) obj;
                        // A reply whose uid differs from the current user id is not saved.
                        if (AccountManager.getInst().getCurrentUserId().equals(accountInfo.uid)) {
                            // The reply's login type fields are overwritten with the stored
                            // account's, so saving does not replace them.
                            accountInfo.loginType.value = AccountManager.getInst().getAccountInfo().loginType.value;
                            accountInfo.loginType.thirdPartyLogin = AccountManager.getInst().getAccountInfo().loginType.thirdPartyLogin;
                            AccountManager.getInst().save(accountInfo);    //修改当前帐号的信息

                            new StringBuilder("userLoginInfo 昵称:").append(accountInfo.nickname).append("头像:").append(accountInfo.face).append("关于我:").append(accountInfo.signature);
                            ApplicationDelegate.getCommonInfo().userLoginInfo(accountInfo);
                        }
                    }
                    // The callback receives the result code but a null object, whether or not the
                    // account was saved.
                    if (asyncActionCallback != null) {
                        asyncActionCallback.onResult(result, null);
                    }
                }
            }, tag);
        }
    }


    //更新用户等级信息
    public static void updateAccountLevel(int level, long mUserExp, long mStartExpForCurrentLevel, long mUserExpForNextLevel, String levelRight, String tag) {
        final AccountInfo accountInfo = AccountManager.getInst().getAccountInfo();
        // Only a higher level updates anything; an equal or lower level, or no stored account,
        // leaves everything untouched and sends no query.
        if (accountInfo != null && accountInfo.level < level) {
            accountInfo.level = level;
            accountInfo.curExp = mUserExp;
            accountInfo.levelStartExp = mStartExpForCurrentLevel;
            accountInfo.nextExp = mUserExpForNextLevel;
            accountInfo.setLevelRight(levelRight);
            // Super properties are registered on a background thread using the already updated
            // AccountInfo object.
            BackgroundThread.post(new Runnable() {
                @Override
                public void run() {
                    AccountReportUtil.registerChangeSuperProperties(accountInfo);
                }
            });
            // After the local update, the full account is fetched again and saved on success; this
            // path has no uid check.
            queryAnchorInfo(AccountManager.getInst().getCurrentUserId(), new AsyncActionCallback() {

                @Override
                public void onResult(int result, Object obj) {
                    if (result == 1) {
                        AccountInfo accountInfo = (AccountInfo) obj;
                        accountInfo.loginType.value = AccountManager.getInst().getAccountInfo().loginType.value;
                        accountInfo.loginType.thirdPartyLogin = AccountManager.getInst().getAccountInfo().loginType.thirdPartyLogin;
                        AccountManager.getInst().save(accountInfo);
                    }
                }
            }, tag);
        }
    }

    /**
     * Null or a string without "@" returns false before the regex runs. Otherwise the trimmed
     * string must fully match Patterns.EMAIL_ADDRESS, and any exception also gives false.
     */
    public static boolean isEmail(String email) {
        boolean result = false;
        if (email != null) {
            if (email.contains("@")) {
                try {
                    Pattern pattern = Patterns.EMAIL_ADDRESS;
                    Matcher matcher = pattern.matcher(email.trim());
                    result = matcher.matches();
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    //获得默认邮箱的账号
    public static String getDefaultMailAccountName(Context activity) {
        // Priority runs gmail, then hotmail, then yahoo, then any other address. The first gmail
        // and hotmail matches are kept, while yahooUser and otherUser hold the last address that
        // reached their branch.
        String ret = "";
        String accounts[] = getAccountNames(activity);
        String gmailuser = "";
        String hotmailuser = "";
        String yahooUser = "";
        String otherUser = "";

        if (null != accounts) {
            for (String str : accounts) {
                if (!TextUtils.isEmpty(str)) {
                    if (AccountActionSdkUtil.isEmail(str)) {
                        // Lowercasing makes the domain checks case-insensitive, and the returned
                        // address is lowercase too.
                        String user = str.toLowerCase();
                        // lastIndexOf != -1 matches the domain anywhere in the string, not only at
                        // its end.
                        if (TextUtils.isEmpty(gmailuser) && -1 != user.lastIndexOf("@gmail.com")) //gmail.com
                        {
                            gmailuser = user;
                        } else if (TextUtils.isEmpty(hotmailuser) && -1 != user.lastIndexOf("@hotmail.com")) //hotmail.com
                        {
                            hotmailuser = user;
                        } else if (TextUtils.isEmpty(hotmailuser) && -1 != user.lastIndexOf("@yahoo.com")) //yahoo.com
                        {
                            yahooUser = user;
                        } else {
                            otherUser = user;
                        }
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(gmailuser)) {
            ret = gmailuser;
        } else if (!TextUtils.isEmpty(hotmailuser)) {
            ret = hotmailuser;
        } else if (!TextUtils.isEmpty(yahooUser)) {
            ret = yahooUser;
        } else if (!TextUtils.isEmpty(otherUser)) {
            ret = otherUser;
        }
        // Returns an empty string, never null, when no account name passes isEmail.
        return ret;
    }

    //获得所有账号
    public static String[] getAccountNames(Context activity) {
        // Returns null when getAccounts returned null; otherwise the names are in the same order
        // as the accounts.
        String[] resultAry = null;
        Account[] accounts = getAccounts(activity);
        if (accounts != null) {
            int nSize = accounts.length;
            resultAry = new String[nSize];
            for (int i = 0; i < nSize; i++) {
                resultAry[i] = accounts[i].name;
            }
        }
        return resultAry;
    }

    //获得账号
    public static Account[] getAccounts(Context activity) {
        android.accounts.AccountManager accountManager = android.accounts.AccountManager.get(activity);
        Account[] accounts = null;
        // Any exception is swallowed and leaves accounts null.
        try {
            accounts = accountManager.getAccounts();
        } catch (Exception e) {

        }
        return accounts;
    }

    //生成游戏榜的网址
    public static String getLiveGameRankAddress(String game) {
        // A cloud-configured URL wins, and an empty one falls back to the default page path on the
        // H5 host.
        String url = CloudConfigDefine.getGameRankUrl();
        if(TextUtils.isEmpty(url)) {
            // 默认游戏榜
            url = ServerAddressUtils.URL_HOST_API_H5() + "/activity/2017/gamelist/index.html";
        }

        // The query always starts with "?", so the base URL is expected to carry no query string.
        // Values are appended as given, without encoding: game "x" and user "12" add
        // "?area=x&userId=12".
        String sGame="?area="+game;
        String sUerId="&userId=" + AccountManager.getInst().getCurrentUserId();
        url+=sGame+sUerId;
        return url;
    }

    /**
     * 添加或取消关注
     * @param common {@link FollowCommonManager.FollowCommon}
     * @param callback 返回异步callback
     */
    public static void doFavorOperation (FollowCommonManager.FollowCommon common, AsyncActionCallback callback) {
        // The follow-or-unfollow choice comes from common; this method only wraps it in a request
        // and sends it.
        FavorOperationRequest operationRequest = new FavorOperationRequest(common, callback);
        HttpManager.getInstance().send(operationRequest);
    }
}
