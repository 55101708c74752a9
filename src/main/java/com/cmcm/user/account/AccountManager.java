/*
 * Keeps the shared account state for the process: the current AccountInfo, a generated guest
 * account used when nobody is logged in, optional extra info and a list of listeners told about
 * account changes. Construction builds the guest first, then tries to restore a saved login from
 * the "acc_login_type" and "acc_login_info_raw" config keys, and falls back to a clone of the
 * guest. updateAccount is the central write path: it merges or replaces the current account,
 * clears badgeType, saves or wipes the login keys, then compares a snapshot of the old account
 * with the new one to pick a status code for listeners. The setters and updateLevel change the
 * current object in place and then go through updateAccount.
 */
package com.cmcm.user.account;

import android.text.TextUtils;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.livemecommon.R;
import com.cmcm.user.config.ConfigManager;
import com.cmcm.user.login.presenter.ILoginRunner;

import java.util.ArrayList;
import java.util.List;

public class AccountManager {
    /**
     * Created when the class loads, so the config reads and guest setup in the constructor run at
     * that moment.
     */
    public static AccountManager instance = new AccountManager();
    /**
     * Stays null until the first listener is added; notifyStatusChanged and
     * removeStatusChangeListener both return early on null.
     */
    public List<StatusChangeListener> statusListeners = null;
    public int statusCode = 2;
    public AccountInfo accountInfo = null;
    public AccountInfoOptional optionalInfo = null;
    /**
     * Template for the logged-out state; it is cloned when no saved login is restored and again
     * after logout, so its uid is generated once per instance.
     */
    public AccountInfo guestAccount;
    public static volatile long lastUpdateTime;
    public static volatile long lastLoginTime;
    public boolean loaded;

    public interface StatusChangeListener {
        void onStatusChanged(int statusCode);
    }

    /**
     * Calls every listener synchronously, in the order they were added, on the calling thread. The
     * list is iterated directly, so a listener must not add or remove listeners from inside its
     * callback.
     */
    public final void notifyStatusChanged(int statusCode) {
        if (statusListeners == null) {
            return;
        }

        for (StatusChangeListener listener : statusListeners) {
            listener.onStatusChanged(statusCode);
        }
    }

    public AccountManager() {
        // Must run before load(), because the fallback below clones guestAccount.
        initGuestAccount();
        accountInfo = load();
        if (accountInfo == null) {
            accountInfo = guestAccount.clone();
        } else {
            lastLoginTime = System.currentTimeMillis();
        }

        optionalInfo = new AccountInfoOptional();
    }

    /**
     * Returns null when the stored type string maps to no LOGIN_TYPE or when the raw JSON does not
     * parse. The type from the separate key overwrites whatever loginType the parsed JSON held.
     */
    public final AccountInfo load() {
        String typeStr = ConfigManager.getIns().getString("acc_login_type", "");
        ILoginRunner.LOGIN_TYPE type = ILoginRunner.LOGIN_TYPE.fromString(typeStr);
        if (type != null) {
            String raw = ConfigManager.getIns().getString("acc_login_info_raw", "");
            AccountInfo accountInfo = AccountInfo.parseAccountInfo(raw, 1);
            if (accountInfo != null) {
                accountInfo.loginType = type;
                fillDefaultSign(accountInfo);
            }
            return accountInfo;
        }

        return null;
    }

    public static AccountManager getInstance() {
        return instance;
    }

    public void setLoaded(boolean isloaded) {
        this.loaded = isloaded;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Builds a guest uid from a prefix, the current millis and the device id; for example, millis
     * 1234 and device id "d1" give "ab__1234_d1".
     */
    public final String generateUid() {
        return (new StringBuilder("ab__").append(System.currentTimeMillis()).append("_")
                .append(ApplicationDelegate.getCommonInfo().getDeviceId())).toString();
    }

    public final void initGuestAccount() {
        guestAccount = new AccountInfo();

        // login type value 100 marks the guest account
        guestAccount.loginType.value = 100;
        guestAccount.nickName = "";
        guestAccount.uid = generateUid();
        fillDefaultSign(guestAccount);

        guestAccount.headUrl = "";
    }

    /**
     * New-SDK users never get a default sign. A null account or an existing non-empty sign is left
     * untouched.
     */
    public static void fillDefaultSign(AccountInfo account) {
        if (CommonsSDK.isCmNewSdkUser()) {
            return;
        }

        if (account == null || !TextUtils.isEmpty(account.sign)) {
            return;
        }

        account.sign = ApplicationDelegate.getApplication().getResources()
                .getString(R.string.sign_default);
    }

    /**
     * Null is ignored, but duplicates are not: a listener added twice is notified twice, and each
     * remove call drops only one copy.
     */
    public void addStatusChangeListener(StatusChangeListener listener) {
        if (listener == null) {
            return;
        }

        if (statusListeners == null) {
            statusListeners = new ArrayList<StatusChangeListener>();
        }

        statusListeners.add(listener);
    }

    public void removeStatusChangeListener(StatusChangeListener listener) {
        if (listener == null || statusListeners == null) {
            return;
        }

        statusListeners.remove(listener);
    }

    /**
     * The guest account counts as logged out because its login type value is 100.
     */
    public boolean isLoggedIn() {
        return accountInfo != null && accountInfo.loginType.value != 100;
    }

    /**
     * Uses the same monitor as updateAccount and logout, so it never returns an account halfway
     * through one of those calls.
     */
    public synchronized AccountInfo getCurrentAccount() {
        return accountInfo;
    }

    /**
     * Never returns null. An empty current uid falls back to the guest uid, and to "" if that is
     * empty too.
     */
    public String getUid() {
        String uid = accountInfo == null ? null : accountInfo.uid;
        if (TextUtils.isEmpty(uid) && guestAccount != null) {
            uid = guestAccount.uid;
        }

        return TextUtils.isEmpty(uid) ? "" : uid;
    }

    public AccountInfoOptional getOptionalInfo() {
        synchronized (this) {
            return optionalInfo;
        }
    }

    public synchronized void updateAccount(AccountInfo account) {
        AccountInfo oldAccount = null;
        if (accountInfo != null) {
            // The snapshot is taken before any change made here, so notifyChanges compares against
            // the state at the start of this call.
            oldAccount = accountInfo.clone();
        }

        // a recommended account with a badge update only refreshes the current one
        if (account != null && account.isRecommended && account.badgeType != 0) {
            // The current object keeps its identity and only gets the basic and extended fields;
            // the incoming object's other fields are dropped. If accountInfo is null,
            // copyBasicInfo returns early and the current account stays null.
            copyBasicInfo(accountInfo, account);
        } else {
            if (account != null && !account.isRecommended && accountInfo != null &&
                    accountInfo.isRecommended && account.badgeType != 0) {
                // The incoming account replaces the current one, but its extended fields are taken
                // from the old snapshot. That includes isRecommended, so the result remains
                // recommended.
                accountInfo = account;
                copyExtendedInfo(accountInfo, oldAccount);
            } else {
                accountInfo = account;
            }
        }

        if (accountInfo != null) {
            // Clearing the badge here means a saved or reused account never brings a non-zero
            // badgeType into the next call.
            accountInfo.badgeType = 0;
        }

        // A null account or the guest value 100 wipes all four keys, so load() after a restart
        // returns null and the guest account is used.
        if (accountInfo != null && accountInfo.loginType.value != 100) {
            ConfigManager.getIns().setStringValue("acc_login_type", "" + accountInfo.loginType.value);
            ConfigManager.getIns().setStringValue("acc_login_head", accountInfo.nickName);
            ConfigManager.getIns().setStringValue("acc_login_head_url", accountInfo.headUrl);
            ConfigManager.getIns().setStringValue("acc_login_info_raw", accountInfo.toJsonString());
        } else {
            ConfigManager.getIns().setStringValue("acc_login_type", "");
            ConfigManager.getIns().setStringValue("acc_login_head", "");
            ConfigManager.getIns().setStringValue("acc_login_head_url", "");
            ConfigManager.getIns().setStringValue("acc_login_info_raw", "");
        }

        // Runs while this monitor is still held, so listeners are called under the lock.
        notifyChanges(oldAccount, accountInfo);
    }

    /**
     * Only moves forward: the level must not drop and the exp must rise. With level 5 and exp 100,
     * (5, 150) applies, (4, 200) is rejected and (6, 100) is rejected.
     */
    public void updateLevel(int level, long exp, long startLevelExp, long enxtLevelExp) {
        if (accountInfo == null) {
            return;
        }
        if (accountInfo.mUserLevel > level) {
            return;
        }
        if (accountInfo.curExp >= exp) {
            return;
        }

        AccountInfo newAccount = getCurrentAccount();
        newAccount.mUserLevel = level;
        newAccount.curExp = exp;
        newAccount.nextExp = enxtLevelExp;
        newAccount.levelStartExp = startLevelExp;
        updateAccount(newAccount);
    }

    /**
     * Compares in order uid, headUrl, bigCover and sends only the first difference: 1 for a
     * missing side or a new uid, 2 for a new head, 3 for a new cover, nothing otherwise. Both uid
     * and headUrl of the old account must be non-null, because equals is called on them.
     */
    public final void notifyChanges(AccountInfo oldAccount, AccountInfo newAccount) {
        if (oldAccount == null || newAccount == null) {
            notifyStatusChanged(1);
        } else if (!oldAccount.uid.equals(newAccount.uid)) {
            notifyStatusChanged(1);
        } else if (!oldAccount.headUrl.equals(newAccount.headUrl)) {
            notifyStatusChanged(2);
        } else if (!TextUtils.equals(oldAccount.bigCover, newAccount.bigCover)) {
            notifyStatusChanged(3);
        }
    }

    public final void copyBasicInfo(AccountInfo to, AccountInfo from) {
        if (from == null) {
            return;
        }

        if (to == null) {
            return;
        }
        to.uid = from.uid;
        to.nickName = from.nickName;
        to.gender = from.gender;
        to.follower = from.follower;
        to.following = from.following;
        to.replayCount = from.replayCount;
        to.headUrl = from.headUrl;
        to.bigFace = from.bigFace;
        to.is_verified = from.is_verified;
        to.verifiedInfo = from.verifiedInfo;
        to.followNum = from.followNum;
        to.sign = from.sign;
        to.mUserLevel = from.mUserLevel;
        to.isBindThird = from.isBindThird;
        to.isVip = from.isVip;
        to.anchor_level = from.anchor_level;
        to.anchorLevelName = from.anchorLevelName;

        copyExtendedInfo(to, from);
    }

    /**
     * Fields are assigned directly, so any object-typed value ends up shared between both
     * accounts.
     */
    public final void copyExtendedInfo(AccountInfo to, AccountInfo from) {
        if (from == null) {
            return;
        }
        if (to == null) {
            return;
        }
        to.posters = from.posters;
        to.interests = from.interests;
        to.workList = from.workList;
        to.schoolList = from.schoolList;

        to.showDistance = from.showDistance;
        to.showInterest = from.showInterest;
        to.showBirthday = from.showBirthday;
        to.showSchool = from.showSchool;
        to.showWork = from.showWork;
        to.work = from.work;
        to.school = from.school;
        to.short_id = from.short_id;
        to.age = from.age;

        to.isRecommended = from.isRecommended;
        to.country = from.country;
        to.city = from.city;
        to.latitude = from.latitude;
        to.longitude = from.longitude;
        to.showInvite = from.showInvite;

        to.oldBri = from.oldBri;
        to.tags = from.tags;

        to.isShow = from.isShow;
        to.deeplinkInvite = from.deeplinkInvite;
        to.diamond = from.diamond;
    }

    public void logout() {
        synchronized (this) {
            // Clearing first makes updateAccount take a null snapshot, pick the replace branch
            // with null, wipe the saved login and notify listeners with status 1.
            accountInfo = null;
            try {
                updateAccount(null);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
            // Runs even when updateAccount threw, because the exception is printed and swallowed.
            // Listeners called during logout therefore see a null current account.
            accountInfo = guestAccount.clone();
        }
    }

    /**
     * The current object is changed before updateAccount takes its snapshot, so old and new match:
     * the value is saved but listeners are not notified. setScore, setGold, setExp and
     * setAnchorLevel behave the same way.
     */
    public void setCoins(int coins) {
        AccountInfo account = getCurrentAccount();
        account.star = coins;
        updateAccount(account);
    }

    public void setScore(double score) {
        AccountInfo account = getCurrentAccount();
        account.setCurrency(score);
        updateAccount(account);
    }

    public void setGold(int gold) {
        AccountInfo account = getCurrentAccount();
        account.gold = gold;
        updateAccount(account);
    }

    public void setExp(int exp) {
        AccountInfo account = getCurrentAccount();
        account.curExp = exp;
        updateAccount(account);
    }

    public void setAnchorLevel(int level) {
        AccountInfo account = getCurrentAccount();
        account.anchor_level = level;
        updateAccount(account);
    }

    public boolean isEnabled() {
        return false;
    }

    public class GENDER_DEFINE {
    }
}
