/*
 * Static helpers for account work: reading device account names and picking a best email from
 * them, building the game list URL, and sending follow, profile and anchor info requests through
 * HttpManager. The anchor queries funnel into queryAnchorInfoByRange or queryAnchorInfoByDate,
 * which both switch reporting off and set the tag before sending. updateUserLevel only ever raises
 * the stored level; it then posts the account update to a background thread and re-queries the
 * anchor info.
 */
package com.cmcm.user.account;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import app.live.user.account.AccountInfoUpdateTask;
import app.live.user.account.AnchorInfoRefreshCallback;
import app.live.user.account.CurrentAnchorInfoCallback;
import app.live.user.account.FollowCommonMessage;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.http.HttpManager;
import com.cm.common.util.BackgroundThread;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.dialog.FollowCommonManager;
import com.cmcm.util.CloudConfigDefine;

public class AccountActionSdkUtil
{
    /**
     * Returns null, not an empty array, when the account lookup fails. Otherwise it returns one
     * name per account, in the same order.
     */
    public static String[] getAccountNames(Context context)
    {
        Account[] accounts = getAccounts(context);
        String[] names = null;
        if (accounts != null)
        {
            names = new String[accounts.length];
            for (int i = 0; i < accounts.length; i++)
            {
                names[i] = accounts[i].name;
            }
        }
        return names;
    }

    /**
     * Any exception from getAccounts is swallowed and reported as null.
     */
    public static Account[] getAccounts(Context context)
    {
        android.accounts.AccountManager manager = android.accounts.AccountManager.get(context);
        try
        {
            return manager.getAccounts();
        }
        catch (Exception e) {}
        return null;
    }

    // Picks the first Gmail address, else Hotmail, else Yahoo, else any other valid address.
    public static String getBestEmail(Context context)
    {
        String[] names = getAccountNames(context);
        String gmail = "";
        String hotmail = "";
        String yahoo = "";
        String other = "";
        if (names != null)
        {
            for (String name : names)
            {
                // Empty names and names that fail isValidEmail are skipped.
                if (TextUtils.isEmpty(name) || !isValidEmail(name)) {
                    continue;
                }
                // Addresses are compared and returned in lower case.
                String lower = name.toLowerCase();
                if ((TextUtils.isEmpty(gmail)) && (-1 != lower.lastIndexOf("@gmail.com")))
                {
                    gmail = lower;
                }
                else if ((TextUtils.isEmpty(hotmail)) && (-1 != lower.lastIndexOf("@hotmail.com")))
                {
                    hotmail = lower;
                }
                else if ((TextUtils.isEmpty(yahoo)) && (-1 != lower.lastIndexOf("@yahoo.com")))
                {
                    yahoo = lower;
                }
                else
                {
                    other = lower;
                }
            }
        }
        if (!TextUtils.isEmpty(gmail))
        {
            return gmail;
        }
        else if (!TextUtils.isEmpty(hotmail))
        {
            return hotmail;
        }
        else if (!TextUtils.isEmpty(yahoo))
        {
            return yahoo;
        }
        else if (!TextUtils.isEmpty(other))
        {
            return other;
        }
        // An empty string means no valid address was found, including when the account names are
        // null.
        return "";
    }

    public static void followCommon(FollowCommonManager.FollowCommon followCommon, AsyncActionCallback callback)
    {
        FollowCommonMessage message = new FollowCommonMessage(followCommon, callback);
        HttpManager.getInstance().d(message);
    }

    public static String getGameListUrl(String area)
    {
        // A non-empty cloud-config value replaces the built-in page path; only an empty value
        // falls back to the web base URL.
        String configUrl = CloudConfigDefine.getGameRankListKey();
        String baseUrl = configUrl;
        if (TextUtils.isEmpty(configUrl)) {
            baseUrl = ServerAddressUtils.getWebBaseUrl() + "/activity/2017/gamelist/index.html";
        }
        // Area and uid are joined by plain concatenation, e.g. base?area=X&userId=123.
        String url = baseUrl + "?area=" + area;
        String uid = AccountManager.getInstance().getUid();
        return url + "&userId=" + uid;
    }

    public static boolean isValidEmail(String email)
    {
        boolean valid = false;
        // Needs an @ before the regex check, and the address is trimmed before matching. A null
        // address, or an exception from the matcher, gives false.
        if ((email != null) && (email.contains("@")))
        {
            try
            {
                valid = Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
            }
            catch (Exception e) {}
        }
        return valid;
    }

    public static void postAccountRequest(String param1, String param2, int type, AsyncActionCallback callback)
    {
        AccountActionUtil.GetProfileMessage message = new AccountActionUtil.GetProfileMessage(param1, param2, type, callback);
        HttpManager.getInstance().d(message);
    }

    public static void queryAnchorInfo(String uid, String param, AsyncActionCallback callback, String tag)
    {
        // The plain query uses range 0.
        queryAnchorInfoByRange(uid, param, 0, callback, tag);
    }

    public static void queryAnchorInfoByDate(String uid, String param1, String param2, AsyncActionCallback callback, String tag)
    {
        QueryAnchorInfoMessage message = new QueryAnchorInfoMessage(uid, param1, param2, callback);
        // Reporting is switched off and the tag is set before the message is handed to
        // HttpManager.
        message.setReportEnabled(false);
        message.setTag(tag);
        HttpManager.getInstance().d(message);
    }

    public static void queryAnchorInfoByRange(String uid, String param, int range, AsyncActionCallback callback, String tag)
    {
        QueryAnchorInfoMessage message = new QueryAnchorInfoMessage(uid, param, range, callback);
        message.setReportEnabled(false);
        message.setTag(tag);
        HttpManager.getInstance().d(message);
    }

    public static void queryAnchorInfoByUid(String uid, AsyncActionCallback callback, String tag)
    {
        // The uid-only query passes an empty param string.
        queryAnchorInfo(uid, "", callback, tag);
    }

    public static void queryCurrentAnchorInfo(AsyncActionCallback callback, String tag)
    {
        // Does nothing when no one is logged in, so the callback is not called in that case.
        if (AccountManager.getInstance().isLoggedIn()) {
            queryAnchorInfoByUid(AccountManager.getInstance().getUid(), new CurrentAnchorInfoCallback(callback), tag);
        }
    }

    public static void updateUserLevel(int level, long curExp, long levelStartExp, long nextExp, String levelRight, String tag)
    {
        AccountInfo accountInfo = AccountManager.getInstance().getCurrentAccount();
        // Only a level above the stored one changes anything; equal or lower levels are ignored,
        // and so are missing accounts.
        if ((accountInfo != null) && (accountInfo.mUserLevel < level))
        {
            accountInfo.mUserLevel = level;
            accountInfo.curExp = curExp;
            accountInfo.levelStartExp = levelStartExp;
            accountInfo.nextExp = nextExp;
            accountInfo.setLevelRight(levelRight);
            // The updated account is posted to BackgroundThread as an AccountInfoUpdateTask, then
            // the anchor info for the current uid is re-queried.
            BackgroundThread.post(new AccountInfoUpdateTask(accountInfo));
            queryAnchorInfoByUid(AccountManager.getInstance().getUid(), new AnchorInfoRefreshCallback(), tag);
        }
    }
}
