/*
 * Process-wide holder of the signed-in account, with a guest account as the fallback. The eagerly
 * created singleton builds a guest, restores the last account from ConfigPrefs, and otherwise
 * starts from a clone of the guest. updateAccount merges new account data, writes it to
 * ConfigPrefs, and compares a snapshot of the old account with the new one to tell
 * OnAccountChangeListener instances what changed. Most setters fetch the current account, change
 * one field on it, and hand the same object back to updateAccount.
 */
package app.user.session;

import android.text.TextUtils;

import app.context.AppState;
import app.config.pref.ConfigPrefs;

import com.app.user.account.AccountInfo;
import com.app.user.login.presenter.ILoginRunner;
import com.app.util.configManager.LVConfigManager;
import com.live.immsgmodel.BaseContent;

import java.util.ArrayList;
import java.util.List;

public class UserSession {

    /**
     * Set here by the constructor when a saved account is restored.
     */
    public static volatile long loginTime;

    public static void prepareAccount(AccountInfo val) {
    }

    /**
     * Applies only when the new level is not lower and curExp is strictly higher. With stored
     * level 5 and curExp 100, level 6 with curExp 150 is taken, but level 6 with curExp 50 and
     * level 5 with curExp 100 are ignored.
     */
    public void updateLevelExp(int level, long curExp, long levelStartExp, long nextExp) {
        if (this.currentAccount != null) {
            if (this.currentAccount.level <= level && this.currentAccount.curExp < curExp) {
                AccountInfo account = getCurrentAccount();
                account.level = level;
                account.curExp = curExp;
                account.nextExp = nextExp;
                account.levelStartExp = levelStartExp;
                updateAccount(account);
            }
        }
    }

    public static volatile long lastSyncTime;

    /**
     * Created when the class loads, so the constructor's ConfigPrefs reads and device id lookup
     * run on first use of UserSession, and those must be ready by then.
     */
    public static UserSession instance = new UserSession();

    public static UserSession getInstance() {
        return instance;
    }

    public interface OnAccountChangeListener {
        void onStateChanged(int changecode);
    }

    public AccountInfo currentAccount;
    public boolean pending;
    public AccountInfo guestAccount;
    public AccountHolder holder;
    /**
     * Created on the first addListener and not synchronized; duplicates are kept, and each copy is
     * notified.
     */
    public List<OnAccountChangeListener> listeners = null;

    public UserSession() {
        // The guest must exist first, because the fallback below clones it and getUserId falls
        // back to its uid.
        initGuestAccount();
        currentAccount = loadSavedAccount();
        if (currentAccount == null) {
            currentAccount = guestAccount.clone();
        } else {
            loginTime = System.currentTimeMillis();
        }
        holder = new AccountHolder();
    }


    /**
     * Reads the login type and raw JSON that updateAccount writes. It returns null when the type
     * does not parse or the JSON gives no account, and the constructor then uses the guest.
     */
    public final AccountInfo loadSavedAccount() {
        ILoginRunner.LOGIN_TYPE type = ILoginRunner.LOGIN_TYPE.parseType(
                ConfigPrefs.getInstance().getString("acc_login_type", ""));
        if (type != null) {
            AccountInfo ai = AccountInfo.parseFromJson(ConfigPrefs.getInstance().getString("acc_login_info_raw", ""), 1);
            if (ai != null) {
                ai.loginType = type;
                prepareAccount(ai);
                return ai;
            }
        }
        return null;
    }

    public void removeListener(OnAccountChangeListener listener) {
        if (null == listener) {
            return;
        }
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public void addListener(OnAccountChangeListener listener) {
        if (null == listener) {
            return;
        }
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    /**
     * 重置成游客模式
     */
    public void resetAccount() {
        synchronized (this) {
            // currentAccount is cleared before updateAccount so that old is null. The plain branch
            // then sets the account to null, the stored keys are emptied, and listeners get code 1
            // while the account is still null, before the guest clone replaces it.
            currentAccount = null;
            try {
                updateAccount(null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            currentAccount = guestAccount.clone();
        }
    }

    public void setLevelValue(int level) {
        AccountInfo account = getCurrentAccount();
        account.setVipLevelValue(level);
        updateAccount(account);
    }

    public void setVipLevelInfo(BaseContent.VipLevelInfo value) {
        AccountInfo account = getCurrentAccount();
        account.setVipInfo(value);
        updateAccount(account);
    }

    public void setExtraInfo(String star) {
        AccountInfo accountInfo = getCurrentAccount();
        accountInfo.star = star;
        updateAccount(accountInfo);
    }

    /**
     * Snapshots the old account first, because the first branch edits currentAccount in place. If
     * info has hidden info and a nonzero priority, its fields are copied into the existing object;
     * nothing is copied when that object is null. If info lacks hidden info but the current
     * account has it, info replaces it and the old extras, hidden flag included, are copied back
     * so they survive. Any other input, null included, simply replaces the account.
     */
    public synchronized void updateAccount(AccountInfo info) {
        AccountInfo old = null;
        if (currentAccount != null) {
            old = currentAccount.clone();
        }
        if (info != null && info.hasHiddenInfo && info.priority != 0) {
            copyBasicFields(currentAccount, info);
        } else if (info != null && !info.hasHiddenInfo && currentAccount != null && currentAccount.hasHiddenInfo && info.priority != 0) {
            currentAccount = info;
            copyExtraFields(currentAccount, old);
        } else {
            currentAccount = info;
        }
        if (currentAccount != null) {
            // Priority is cleared after every update, so a later update with priority 0 falls
            // through to the plain replace branch.
            currentAccount.priority = 0;
        }

        // login type 100 is the guest account
        if (currentAccount != null && currentAccount.loginType.value != 100) {
            ConfigPrefs.getInstance().putString("acc_login_type", "" + currentAccount.loginType.value);
            ConfigPrefs.getInstance().putString("acc_login_head", currentAccount.nickname);
            ConfigPrefs.getInstance().putString("acc_login_head_url", currentAccount.face);
            ConfigPrefs.getInstance().putString("acc_login_info_raw", currentAccount.toJsonString());
        } else {
            ConfigPrefs.getInstance().putString("acc_login_type", "");
            ConfigPrefs.getInstance().putString("acc_login_head", "");
            ConfigPrefs.getInstance().putString("acc_login_head_url", "");
            ConfigPrefs.getInstance().putString("acc_login_info_raw", "");
        }

        // When a setter passes back the same object it changed, the snapshot already holds the
        // change, so old and new match here, no listener is told, and the call only persists the
        // change.
        checkChangeType(old, currentAccount);
    }

    // Change codes: 1 account switched, 2 face changed, 3 cover changed
    public final void checkChangeType(AccountInfo old, AccountInfo current) {
        if (old == null || current == null) {
            notifyListeners(1);
            return;
        }

        if (!old.uid.equals(current.uid)) {
            notifyListeners(1);
            return;
        }

        if (!old.face.equals(current.face)) {
            notifyListeners(2);
            return;
        }

        if (!TextUtils.equals(old.bigCover, current.bigCover)) {
            notifyListeners(3);
            return;
        }
    }

    /**
     * Listeners run on the caller's thread, inside updateAccount's lock, and must not add or
     * remove listeners from onStateChanged, because the list is iterated directly.
     */
    public final void notifyListeners(int i) {
        if (listeners != null) {
            for (OnAccountChangeListener listener : listeners) {
                listener.onStateChanged(i);
            }
        }
    }

    /**
     * Copies from info into old, the first argument. It does nothing if either is null and ends
     * with copyExtraFields, so hasHiddenInfo also comes from info.
     */
    public final void copyBasicFields(AccountInfo old, AccountInfo info) {
        if (info == null || old == null)
            return;
        old.uid = info.uid;
        old.nickname = info.nickname;
        old.gender = info.gender;
        old.followerCount = info.followerCount;
        old.followingCount = info.followingCount;
        old.replayCount = info.replayCount;
        old.face = info.face;
        old.bigFace = info.bigFace;
        old.isVerified = info.isVerified;
        old.verifiedInfo = info.verifiedInfo;
        old.followNum = info.followNum;
        old.signature = info.signature;
        old.level = info.level;

        old.isBindThird = info.isBindThird;
        old.isVip = info.isVip;
        old.anchorLevel = info.anchorLevel;
        old.anchorLevelName = info.anchorLevelName;
        old.exclusiveCs = info.exclusiveCs;

        copyExtraFields(old, info);
    }


    /**
     * Copies in the same direction as copyBasicFields; VIP info is copied only when the isToB
     * config flag is set.
     */
    public final void copyExtraFields(AccountInfo old, AccountInfo info) {
        if (info == null)
            return;
        if (old == null)
            return;
        old.posters = info.posters;
        old.interests = info.interests;
        old.workList = info.workList;
        old.schoolList = info.schoolList;
        old.showDistance = info.showDistance;
        old.showInterest = info.showInterest;
        old.showBirthday = info.showBirthday;
        old.showSchool = info.showSchool;
        old.showWork = info.showWork;
        old.showStar = info.showStar;
        old.work = info.work;
        old.school = info.school;
        old.shortId = info.shortId;
        old.age = info.age;
        old.hasHiddenInfo = info.hasHiddenInfo;
        old.province = info.province;
        old.city = info.city;
        old.latitude = info.latitude;
        old.longitude = info.longitude;
        old.oldBri = info.oldBri;
        old.tags = info.tags;
        old.isShow = info.isShow;
        old.deeplinkInvite = info.deeplinkInvite;
        old.diamond = info.diamond;
        old.friendsCount = info.friendsCount;
        if (LVConfigManager.configEnable.isToB == true) {
            old.setVipInfo(info.getVipInfo());
        }
    }

    public void setPending(boolean val) {
        pending = val;
    }

    public boolean isPending() {
        return pending;
    }

    public final void initGuestAccount() {
        guestAccount = new AccountInfo();
        guestAccount.loginType.value = 100;
        guestAccount.nickname = "";
        guestAccount.uid = createTempId();
        prepareAccount(guestAccount);
        guestAccount.face = "";
    }

    public AccountInfo getCurrentAccount() {
        synchronized (this) {
            return currentAccount;
        }
    }

    // The names the chat, letter and feed screens call the current account and its id by.
    public AccountInfo getAccount() {
        return getCurrentAccount();
    }

    public AccountInfo getAccountInfo() {
        return getCurrentAccount();
    }

    public String getUid() {
        return getUserId();
    }

    public AccountInfo getCurrentUser() {
        return getCurrentAccount();
    }

    public String getCurrentUid() {
        return getUserId();
    }

    public boolean isGuest() {
        return !isLoggedIn();
    }

    /**
     * Builds ab__ followed by the current time in milliseconds, an underscore and the app device
     * id.
     */
    public final String createTempId() {
        return "ab__" + System.currentTimeMillis() + "_" + AppState.getActions().getAppDeviceID();
    }

    public boolean isLoggedIn() {
        // Relies only on AccountInfo.isAnonymous. A null account counts as not logged in, so in
        // that case isGuest is true while isMemberValid is false.
        if (currentAccount != null && !currentAccount.isAnonymous()) {
            return true;
        } else {
            return false;
        }
    }

    // The visitor check (BaseFra.isVisitorMode): the guest account, login type 100.
    public boolean isMemberValid() {
        return currentAccount == null ? false : currentAccount.isAnonymous();
    }

    public String getUserId() {
        // Falls back to the guest uid when the current uid is null or empty, and returns an empty
        // string rather than null, so the equals comparisons in AccountUtils can call it directly.
        String uid = currentAccount == null ? null : currentAccount.uid;
        if (TextUtils.isEmpty(uid)) {
            uid = guestAccount == null ? null : guestAccount.uid;
        }
        return TextUtils.isEmpty(uid) ? "" : uid;
    }

    public boolean isVipUser() {
        BaseContent.VipLevelInfo info = UserSession.getInstance().getCurrentAccount().getVipInfo();
        return info != null && info.getDowngradeNotice() == 1;
    }

    public boolean checkFlag() {
        return getCurrentAccount().getIsReseller() == 1;
    }

    public AccountHolder getHolder() {
        synchronized (this) {
            return holder;
        }
    }

    public void setStatusCode(int code) {
        AccountInfo info = getCurrentAccount();
        info.anchorLevel = code;
        updateAccount(info);
    }

    /**
     * Changes the holder's status under this object's lock, the same lock getHolder takes.
     */
    public void setHolderValue(int level) {
        synchronized (this) {
            holder.setLevel(level);
        }
    }

    public void setBalance(double balance) {
        AccountInfo accountInfo = getCurrentAccount();
        accountInfo.setCurrencyBalance(balance);
        updateAccount(accountInfo);
    }


    public void setDiamond(double diamond) {
        AccountInfo accountInfo = getCurrentAccount();
        accountInfo.setCurrency(diamond);
        updateAccount(accountInfo);
    }

    public void setScore(int score) {
        AccountInfo account = getCurrentAccount();
        account.curExp = score;
        updateAccount(account);
    }

    public void setNickname(String s) {
        AccountInfo account = getCurrentAccount();
        account.gold = s;
        updateAccount(account);
    }

    // The gold balance setter under the name the recharge and H5 callers use (setNickname stores
    // the gold, as LinkliveSDK.refreshCurrentGold calls it).
    public void setGold(String gold) {
        setNickname(gold);
    }

    public void setTotalGold(String totalGold) {
        AccountInfo account = getCurrentAccount();
        account.totalGold = totalGold;
        updateAccount(account);
    }

    public void setFlashMarquee(AccountHolder.MarqueeInfo info) {
        AccountInfo accountInfo = getCurrentAccount();
        accountInfo.getCommonExt().setMarquee(info);
        updateAccount(accountInfo);
    }

    public void setVipState(int i) {
        AccountInfo accountInfo = getCurrentAccount();
        // Unlike the other setters, this does not call updateAccount, so the change stays only on
        // the object in memory, is not written to ConfigPrefs, and no listener is told.
        accountInfo.isVip = i;
    }
}
