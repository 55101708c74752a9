/*
 * Static helpers around the current account. They refresh it from the server and merge the reply
 * into UserSession, send follow and profile requests through the shared HttpManager, pick an email
 * from the device accounts, and build a game-rank page URL. Every server call here is asynchronous
 * and reports through a ResultCallback, and the handlers treat only code 1 as success. Both
 * refreshAccountInfo and the fetch in updateLevelIfHigher end in UserSession.updateAccount, which
 * persists the account and notifies listeners.
 */
package app.user.session;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import app.net.callback.ResultCallback;
import app.live.config.HandlerPool;
import app.user.follow.FollowHelper;
import app.config.ServerUrls;

import com.app.common.http.HttpManager;
import com.app.live.utils.CommonsSDK;
import com.app.user.account.AccountInfo;
import com.app.util.CloudConfigDefine;

import java.util.regex.Pattern;

public class AccountUtils {

    /**
     * Does nothing when no user is logged in, so cb is then never called. Otherwise
     * CommonsSDK.useProfileApi chooses between the profile request and the user-info request, and
     * only the second passes tag. A reply is merged only when its uid still equals the current
     * user id, so a reply that arrives after a logout or an account switch is dropped. In every
     * case cb gets the code with a null result.
     */
    public static void refreshAccountInfo(ResultCallback cb, String tag) {
        if (UserSession.getInstance().isLoggedIn()) {
            if (CommonsSDK.useProfileApi()) {
                postAccountTask(UserSession.getInstance().getUserId(), "", 0, new ResultCallback() {
                    @Override
                    public void onResult(int code, Object ret) {
                        if (code == 1) {
                            AccountInfo ai = (AccountInfo) ret;
                            if (UserSession.getInstance().getUserId().equals(ai.uid)) {
                                // The reply's login type and last-login info are replaced with the
                                // current account's first, because updateAccount writes
                                // loginType.value to acc_login_type; without this the stored login
                                // type would come from the reply.
                                ai.loginType.value = UserSession.getInstance().getCurrentAccount().loginType.value;
                                ai.loginType.thirdPartyLogin = UserSession.getInstance().getCurrentAccount().loginType.thirdPartyLogin;
                                ai.setLastLoginInfo(UserSession.getInstance().getCurrentAccount().getLastLoginInfo());
                                UserSession.getInstance().updateAccount(ai);
                                // The SDK's screens read the account from AccountManager; it holds the same account.
                                com.app.user.account.AccountManager.getInst().save(UserSession.getInstance().getCurrentAccount());
                            }
                        }
                        if (cb != null) {
                            cb.onResult(code, null);
                        }
                    }
                });
            } else {
                fetchAccount(UserSession.getInstance().getUserId(), new ResultCallback() {
                    @Override
                    public void onResult(int code, Object ret) {
                        if (code == 1) {
                            AccountInfo ai = (AccountInfo) ret;
                            if (UserSession.getInstance().getUserId().equals(ai.uid)) {
                                ai.loginType.value = UserSession.getInstance().getCurrentAccount().loginType.value;
                                ai.loginType.thirdPartyLogin = UserSession.getInstance().getCurrentAccount().loginType.thirdPartyLogin;
                                ai.setLastLoginInfo(UserSession.getInstance().getCurrentAccount().getLastLoginInfo());
                                UserSession.getInstance().updateAccount(ai);
                                // Also saves the merged account to the SDK AccountManager, as the
                                // profile branch does.
                                com.app.user.account.AccountManager.getInst().save(UserSession.getInstance().getCurrentAccount());
                            }
                        }
                        if (cb != null) {
                            cb.onResult(code, null);
                        }
                    }
                }, tag);
            }
        }
    }

    public static void submitTask(FollowHelper.FollowRequest request, ResultCallback cb) {
        // Wraps the helper's request in this package's FollowRequest, which carries cb, and sends
        // it.
        FollowRequest followInfo = new FollowRequest(request, cb);
        HttpManager.getInstance().send(followInfo);
    }

    public static String[] getAccountNames(Context context) {
        Account[] accounts = getAccounts(context);
        if (accounts != null) {
            String[] names = new String[accounts.length];
            for (int i = 0; i < accounts.length; i++) {
                names[i] = accounts[i].name;
            }
            return names;
        }
        return null;
    }

    /**
     * Any exception from AccountManager.getAccounts, such as a missing permission, is swallowed
     * and gives null; getAccountNames passes that on as null.
     */
    public static Account[] getAccounts(Context context) {
        AccountManager am = AccountManager.get(context);
        Account[] accounts = null;
        try {
            accounts = am.getAccounts();
        } catch (Exception e) {
            accounts = null;
        }

        return accounts;
    }

    public static String findPreferredEmail(Context context) {
        String preferredEmail = "";
        String preferredGmail = "";
        String preferredHotmail = "";
        String preferredYahoo = "";
        String preferredOther = "";
        String[] emails = getAccountNames(context);
        if (emails != null) {
            for (String email : emails) {
                if (!TextUtils.isEmpty(email)) {
                    if (isValidEmail(email)) {
                        email = email.toLowerCase();
                        // lastIndexOf not being -1 only tests that the domain text occurs
                        // somewhere in the lowercased address, not that the address ends with it.
                        if (TextUtils.isEmpty(preferredGmail) == true && -1 != email.lastIndexOf("@gmail.com")) {
                            preferredGmail = email;
                        } else if (TextUtils.isEmpty(preferredHotmail) == true && -1 != email.lastIndexOf("@hotmail.com")) {
                            preferredHotmail = email;
                        } else if (TextUtils.isEmpty(preferredYahoo) == true && -1 != email.lastIndexOf("@yahoo.com")) {
                            preferredYahoo = email;
                        } else {
                            preferredOther = email;
                        }
                    }
                }
            }
        }
        if (TextUtils.isEmpty(preferredGmail) == false)
            preferredEmail = preferredGmail;
        else if (TextUtils.isEmpty(preferredHotmail) == false)
            preferredEmail = preferredHotmail;
        else if (TextUtils.isEmpty(preferredYahoo) == false)
            preferredEmail = preferredYahoo;
        else if (TextUtils.isEmpty(preferredOther) == false)
            preferredEmail = preferredOther;
        return preferredEmail;
    }

    /**
     * Uses the cloud-configured URL when one is set, else the default page under the H5 base URL.
     * It appends area and the current user id as they are, without URL encoding: area us gives
     * <url>?area=us&userId=<id>, and a guest gets the guest id from getUserId.
     */
    public static String buildGameRankUrl(String area) {
        String config = CloudConfigDefine.getGameRankUrl();
        String url;
        if (TextUtils.isEmpty(config)) {
            url = ServerUrls.h5BaseUrl() + "/activity/2017/gamelist/index.html";
        } else {
            url = config;
        }
        return url + ("?area=" + area) + ("&userId=" + UserSession.getInstance().getUserId());
    }

    public static boolean isValidEmail(String email) {
        boolean result = false;
        // The quick @ check runs first. Only after it passes is the trimmed text matched against
        // the platform email pattern, and any exception gives false.
        if (email != null && email.contains("@")) {
            try {
                Pattern pattern = Patterns.EMAIL_ADDRESS;
                boolean b = pattern.matcher(email.trim()).matches();
                if (b) {
                    result = true;
                }
            } catch (Exception e) {
                result = false;
            }
        }
        return result;
    }

    public static void fetchAccount(String uid, ResultCallback cb, String tag) {
        // Shortcut that sends an empty pid and classifer 0.
        postAccountRequestDefault(uid, "", cb, tag);
    }

    public static void postAccountRequest(String uid, String pid, int classifer, ResultCallback cb, String tag) {
        UserInfoRequest task = new UserInfoRequest(uid, pid, classifer, cb);
        task.setReport(false);
        task.setTag(tag);
        HttpManager.getInstance().send(task);
    }

    public static void postAccountRequestDefault(String uid, String pid, ResultCallback cb, String tag) {
        postAccountRequest(uid, pid, 0, cb, tag);
    }

    public static void postAccountRequestWithParam(String uid, String pid, String param, ResultCallback cb, String tag) {
        UserInfoRequest task = new UserInfoRequest(uid, pid, param, cb);
        task.setReport(false);
        task.setTag(tag);
        HttpManager.getInstance().send(task);
    }

    public static void postAccountTask(final String uid, final String pid, final int classifer, final ResultCallback cb) {
        // Sends the profile request instead of UserInfoRequest and takes no tag;
        // refreshAccountInfo calls this when CommonsSDK.useProfileApi is true.
        LiveApi.ProfileRequest force = new LiveApi.ProfileRequest(uid, pid, classifer, cb);
        HttpManager.getInstance().send(force);
    }

    /**
     * Acts only when a current account exists and its level is strictly below level: stored 4 with
     * argument 5 applies, while stored 5 with argument 5 does nothing. The new values are written
     * straight into the shared account object without updateAccount, so they are neither persisted
     * nor announced here. A profile report is posted through HandlerPool, and a fresh fetch then
     * replaces the account with the server copy if the uid still matches. No callback reaches the
     * caller.
     */
    public static void updateLevelIfHigher(final int level, final long curExp, long levelStartExp, long nextExp, String levelRight, String tag) {
        AccountInfo current = UserSession.getInstance().getCurrentAccount();
        if (current != null) {
            if (current.level < level) {
                current.level = level;
                current.curExp = curExp;
                current.levelStartExp = levelStartExp;
                current.nextExp = nextExp;
                current.setLevelRight(levelRight);
                HandlerPool.post(new Runnable() {
                    @Override
                    public void run() {
                        EventReporter.reportUserProfile(current);
                    }
                });
                fetchAccount(UserSession.getInstance().getUserId(), new ResultCallback() {
                    @Override
                    public void onResult(int code, Object ret) {
                        if (code == 1) {
                            // As in refreshAccountInfo, this reply is applied only if its uid
                            // matches the current user.
                            AccountInfo ai = (AccountInfo) ret;
                            // Unlike refreshAccountInfo, this also checks the current account for
                            // null, compares ids with TextUtils.equals, and does not save to the
                            // SDK AccountManager.
                            if (UserSession.getInstance().getCurrentAccount() != null
                                    && TextUtils.equals(UserSession.getInstance().getUserId(), ai.uid)) {
                                ai.loginType.value = UserSession.getInstance().getCurrentAccount().loginType.value;
                                ai.loginType.thirdPartyLogin = UserSession.getInstance().getCurrentAccount().loginType.thirdPartyLogin;
                                ai.setLastLoginInfo(UserSession.getInstance().getCurrentAccount().getLastLoginInfo());
                                UserSession.getInstance().updateAccount(ai);
                            }
                        }
                    }
                }, tag);
            }
        }
    }
}
