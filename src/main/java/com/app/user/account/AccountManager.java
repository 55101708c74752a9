/*
 * Holds the app-wide account state in one eagerly built singleton. On construction it makes a
 * guest account with a uid built from the time and the device id, then tries to restore a
 * logged-in account from ConfigManager, falling back to a clone of the guest. Most refresh methods
 * change one field on the current account and hand it back to save. save merges profile data,
 * writes or clears the acc_login_* keys, and compares the old and new account to tell registered
 * listeners what changed. A loginType value of 100 marks the guest, and both isAccountLogIn and
 * save test for it.
 */
package com.app.user.account;

import android.text.TextUtils;

import com.app.common.runtime.ApplicationDelegate;
import com.app.crash.ServiceConfigManager;
import com.app.livemecommon.R;
import com.app.user.config.ConfigManager;
import com.app.user.login.presenter.ILoginRunner;
import com.app.util.configManager.LVConfigManager;

import java.util.ArrayList;
import java.util.List;

public class AccountManager {

    /**
     * String gender codes; AccountReportUtil switches on these to choose the sex value it reports.
     */
    public class GENDER_DEFINE {
        public static final String FAMALE = "0";
        public static final String MALE = "1";
        public static final String SECRET = "-1";
    }
    /**
     * sLoginTimestamp is set only when the constructor restores a saved account.
     */
    public static volatile long sLoginTimestamp;
    public static volatile long sLogoutTimestamp;
    /**
     * Property ids passed to listeners; notifyAccountChanged sends at most one per call, and
     * USER_CHANGED takes priority over the image and cover ids.
     */
    public interface StatusChangeListener{
        int USER_CHANGED = 1;
        int PROPERTY_HEAD_IMAGE_URL = 2;
        int PROPERTY_LIVE_COVER_URL = 3;
        void onCurrentAccountPropertyChanged(int propertyId);
    }
    /**
     * Created lazily on the first registration and null until then, which notifyPropertyChanged
     * treats as having no listeners. Duplicate registrations are kept, so such a listener is
     * notified once per entry, and unregister removes only one entry.
     */
    public List<StatusChangeListener> listeners = null;
    public void registerStatusChangeListener(StatusChangeListener listener){
        if(null == listener)
            return;
        if(null == listeners){
            listeners = new ArrayList<StatusChangeListener>();
        }
        listeners.add(listener);
    }
    public void unregisterStatusChangeListener(StatusChangeListener listener){
        if(null == listener)
            return;
        if(null != listeners)
            listeners.remove(listener);
    }

    public static final String GUEST_UID_PREFEX = "ab__";//游客UID前缀
    public AccountInfo currentAccount = null;
    public AccountInfo guestInfo = null;
    /**
     * Built during class initialization, so ApplicationDelegate and ConfigManager must be usable
     * before AccountManager is first touched, because the constructor reads them.
     */
    public static AccountManager instance = new AccountManager();
    public AccountInfoOptional optionalInfo;
    public boolean canShowVelsaRa; /*true显示宝箱雨，false不显示宝箱雨*/
    public int mShareReward = 2;

    public boolean isCanShowVelsaRa() {
        return canShowVelsaRa;
    }

    public void setCanShowVelsaRa(boolean canShowVelsaRa) {
        this.canShowVelsaRa = canShowVelsaRa;
    }

    /**
     * initGuestAccount must run first because the fallback clones guestInfo; a restored account
     * also gets the default signature inside loadSavedAccount.
     */
    public AccountManager() {
        initGuestAccount();
        currentAccount = this.loadSavedAccount();
        if (currentAccount == null) {
            currentAccount = guestInfo.clone();
        } else {
            sLoginTimestamp = System.currentTimeMillis();
        }
        optionalInfo = new AccountInfoOptional();
    }
    public static AccountManager getInst() {
        return instance;
    }
    // The names the chat fragments call the account manager and the current id by.
    public static AccountManager getInstance() {
        return getInst();
    }
    /**
     * Edits the object returned by getAccountInfo in place, then runs it through save so a
     * logged-in account's stored JSON includes it; star is held as a string, so 15 is stored as
     * "15".
     */
    public void refreshCurrentStar(int star) {
        AccountInfo account = getAccountInfo();
        account.star = String.valueOf(star);
        save(account);
    }
    public void refreshCurrentDiamond(double diamond) {
        AccountInfo account = getAccountInfo();
        account.setCurrency(diamond);
        save(account);
    }
    public void refreshCurrentGold(int gold) {
        AccountInfo account = getAccountInfo();
        account.gold = String.valueOf(gold);
        save(account);
    }
    public void refreshCurrentExp(int mUserExp) {
        AccountInfo account = this.getAccountInfo();
        account.curExp = mUserExp;
        this.save(account);
    }

    /**
     * When garteVia is 0, a recharge record is also flagged in ServiceConfigManager.
     */
    public void refreshCurentOptional(int garteVia) {
        // optionalInfo is written under the same instance lock that getOptionalInfo reads under;
        // the recharge flag is set outside the lock.
        synchronized (this){
            optionalInfo.setGarteVia(garteVia);
        }
        if(garteVia == 0){
            ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setRechargeRecord(true);
        }
    }
    /**
     * Only moves forward: the new level must be at least the current one and the new exp strictly
     * higher. With level 5 and 1200 exp, (5, 1500, ...) is applied, while (4, 2000, ...) and (6,
     * 1000, ...) are ignored. start and end become levelStartExp and nextExp.
     */
    public void refreshCurrentLevelExp(int level, long exp, long start, long end) {
        if(currentAccount != null){
            if(currentAccount.level <= level && currentAccount.curExp < exp) {
                AccountInfo account = this.getAccountInfo();
                account.level = level;
                account.curExp = exp;
                account.nextExp = end;
                account.levelStartExp  = start;
                this.save(account);
            }
        }
    }
    public void refreshVIP(int is_vip) {
        AccountInfo account = this.getAccountInfo();
        account.isVip = is_vip;
    }

    public void refreshAnchorLevel(int anchor_level) {
        AccountInfo account = getAccountInfo();
        account.anchorLevel = anchor_level;
        this.save(account);
    }
    /**
     * Marks the guest with loginType value 100, which isAccountLogIn and save treat as not logged
     * in; the signature default applies only when is_show_calvatra is on.
     */
    public final void initGuestAccount() {
        guestInfo = new AccountInfo();
        guestInfo.loginType.value = 100;
        guestInfo.nickname = "";
        guestInfo.uid = this.generateGuestUid();
        this.addDefaultSign(guestInfo);
        guestInfo.face = "";
    }

    //获取游客的ID：ab__(毫秒时间戳_设备ID组合)
    public final String generateGuestUid() {
        return GUEST_UID_PREFEX + System.currentTimeMillis() + "_" + ApplicationDelegate.getCommonInfo().getAppDeviceID();
    }
    /**
     * Returns null when parseType yields null for the stored type, which sends the constructor to
     * the guest clone; it also returns null if parseFromJson does. The stored type overrides
     * whatever loginType the parsed JSON held.
     */
    public final AccountInfo loadSavedAccount() {
        ILoginRunner.LOGIN_TYPE loginType = ILoginRunner.LOGIN_TYPE.parseType(ConfigManager.getIns().getStringValue("acc_login_type", ""));
        if (loginType == null)
            return null;
        AccountInfo info = AccountInfo.parseFromJson(ConfigManager.getIns().getStringValue("acc_login_info_raw", ""), 1);
        if (info != null) {
            info.loginType = loginType;
            addDefaultSign(info);
        }
        return info;
    }
    /**
     * Does nothing unless is_show_calvatra is enabled. Only an empty sign is filled, and a null info
     * is ignored.
     */
    public static void addDefaultSign(AccountInfo info) {
        if (!LVConfigManager.configEnable.is_show_calvatra) {
            return;
        }
        if (info != null && TextUtils.isEmpty(info.signature)) {
            // The text comes from the sign_default string resource, so it is resolved with the
            // app's current resource configuration.
            info.signature = ApplicationDelegate.getApplication().getResources().getString(R.string.sign_default);
        }
    }
    /**
     * Returns the live object, not a copy, so callers that change its fields change the current
     * account directly; the lock orders this read against the synchronized save and logout.
     */
    public AccountInfo getAccountInfo() {
        synchronized (this) {
            return currentAccount;
        }
    }
    /**
     * Falls back from the current uid to the guest uid and then to an empty string, so the result
     * is never null; this read takes no lock.
     */
    public String getCurrentUserId() {
        String current_userId = currentAccount == null ? "" : currentAccount.uid;
        if (TextUtils.isEmpty(current_userId) ) {
            current_userId = guestInfo == null ? "" : guestInfo.uid;
        }
        if(TextUtils.isEmpty(current_userId)) {
            current_userId = "";
        }
        return current_userId;
    }
    public String getUid() {
        return getCurrentUserId();
    }
    public AccountInfo getAccount() {
        return getAccountInfo();
    }
    public AccountInfo getCurrentAccount() {
        return getAccountInfo();
    }
    public boolean isLoggedIn() {
        return isAccountLogIn();
    }
    /**
     * Returns false whatever the account state, unlike isAccountLogIn, which checks for the guest
     * marker.
     */
    public boolean isVisitorMode() {
        return false;
    }
    /**
     * 是否非游客模式（游客为UID）
     */
    public boolean isAccountLogIn() {
        // A null account or a loginType value of 100, the guest marker from initGuestAccount,
        // counts as not logged in.
        return !(currentAccount == null || currentAccount.loginType.value == 100);
    }
    public AccountInfoOptional getOptionalInfo() {
        synchronized (this) {
            return optionalInfo;
        }
    }
    /**
     * Listeners are called synchronously on the calling thread, in registration order.
     */
    public final void notifyPropertyChanged(int what){
        if(null == listeners)
            return;
        for(StatusChangeListener listener : listeners)
            listener.onCurrentAccountPropertyChanged(what);
    }
    /**
     * Fires at most one event. A null side or a different uid gives USER_CHANGED. Otherwise a
     * different face gives PROPERTY_HEAD_IMAGE_URL, and only when the faces match can a bigCover
     * difference give PROPERTY_LIVE_COVER_URL. For example, save(null) during logout has a null
     * old account and reports USER_CHANGED.
     */
    public final void notifyAccountChanged(AccountInfo accountInfo, AccountInfo current) {
        if(null == accountInfo || null == current){
            notifyPropertyChanged(StatusChangeListener.USER_CHANGED);
        }else if(!accountInfo.uid.equals(current.uid)){
            notifyPropertyChanged(StatusChangeListener.USER_CHANGED);
        }else if(!accountInfo.face.equals(current.face)){
            notifyPropertyChanged(StatusChangeListener.PROPERTY_HEAD_IMAGE_URL);
        }else if(!TextUtils.equals(accountInfo.bigCover, current.bigCover)){
            notifyPropertyChanged(StatusChangeListener.PROPERTY_LIVE_COVER_URL);
        }
    }
    /**
     * There are three cases. A profile-sourced account not marked native is merged field by field
     * into the existing current object; if currentAccount is null, nothing is copied and it stays
     * null. A non-profile, non-native account replacing a profile-sourced current one keeps the
     * old extra fields taken from the clone. Anything else, including null, replaces
     * currentAccount outright.
     */
    public synchronized void save(AccountInfo account) {
        AccountInfo old_info = null;//旧账号
        if(currentAccount != null){
            old_info = currentAccount.clone();
        }
        if (account != null && account.get_form_profile && account.data_from != DATA_FROM_NATIVE) {
            copyBasicFields(currentAccount, account);
        } else if (account != null && !account.get_form_profile && currentAccount != null && currentAccount.get_form_profile
                && account.data_from != DATA_FROM_NATIVE) {
            currentAccount = account;
            copyExtraFields(currentAccount, old_info);
        } else {
            currentAccount = account;
        }
        // Stamping the result native keeps a later save of the same object out of the two merge
        // branches.
        if (currentAccount != null) currentAccount.data_from = DATA_FROM_NATIVE;
        // A null account or a guest empties all four keys, so guest data is never written to
        // storage.
        if (currentAccount != null
            && currentAccount.loginType.value != 100 ) {
            ConfigManager.getIns().setStringValue("acc_login_type", "" + currentAccount.loginType.value);
            ConfigManager.getIns().setStringValue("acc_login_head", currentAccount.nickname);
            ConfigManager.getIns().setStringValue("acc_login_head_url", currentAccount.face);
            ConfigManager.getIns().setStringValue("acc_login_info_raw", currentAccount.toJsonString());
        } else {
            ConfigManager.getIns().setStringValue("acc_login_type", "");
            ConfigManager.getIns().setStringValue("acc_login_head", "");
            ConfigManager.getIns().setStringValue("acc_login_head_url", "");
            ConfigManager.getIns().setStringValue("acc_login_info_raw", "");
        }
        // old_info was cloned before any change, so listeners are told how this save differs from
        // the account before it.
        notifyAccountChanged(old_info, currentAccount);
    }
    /**
     * Copies into oldInfo in place and does nothing if either argument is null; it ends with
     * copyExtraFields, so a basic copy always carries the extra set too.
     */
    public final void copyBasicFields(AccountInfo oldInfo, AccountInfo newInfo) {
        if (newInfo == null) {
            return;
        }
        if (oldInfo == null) {
            return;
        }
        oldInfo.uid = newInfo.uid;
        oldInfo.nickname = newInfo.nickname;
        oldInfo.gender = newInfo.gender;
        oldInfo.followerCount = newInfo.followerCount;
        oldInfo.followingCount = newInfo.followingCount;
        oldInfo.replayCount = newInfo.replayCount;
        oldInfo.face = newInfo.face;
        oldInfo.bigFace = newInfo.bigFace;
        oldInfo.isVerified = newInfo.isVerified;
        oldInfo.verifiedInfo = newInfo.verifiedInfo;
        oldInfo.followNum = newInfo.followNum;
        oldInfo.signature = newInfo.signature;
        oldInfo.level = newInfo.level;
        oldInfo.isBindThird = newInfo.isBindThird;
        oldInfo.isVip = newInfo.isVip;
        oldInfo.anchorLevel = newInfo.anchorLevel;
        oldInfo.anchorLevelName = newInfo.anchorLevelName;
        copyExtraFields(oldInfo, newInfo);
    }
    /**
     * get_form_profile is copied as well, so in save's second branch the new current account takes
     * the profile flag back from the old clone.
     */
    public final void copyExtraFields(AccountInfo oldInfo, AccountInfo newInfo) {
        if (newInfo == null) {
            return;
        }
        if (oldInfo == null) {
            return;
        }
        oldInfo.posters = newInfo.posters;
        oldInfo.interests = newInfo.interests;
        oldInfo.workList = newInfo.workList;
        oldInfo.schoolList = newInfo.schoolList;
        oldInfo.showDistance = newInfo.showDistance;
        oldInfo.showInterest = newInfo.showInterest;
        oldInfo.showBirthday = newInfo.showBirthday;
        oldInfo.showSchool = newInfo.showSchool;
        oldInfo.showWork = newInfo.showWork;
        oldInfo.work =newInfo.work;
        oldInfo.school = newInfo.school;
        oldInfo.shortId = newInfo.shortId;
        oldInfo.age = newInfo.age;
        oldInfo.get_form_profile = newInfo.get_form_profile;
        oldInfo.country = newInfo.country;
        oldInfo.city = newInfo.city;
        oldInfo.latitude = newInfo.latitude;
        oldInfo.longitude = newInfo.longitude;
        oldInfo.mShowInvite = newInfo.mShowInvite;
        oldInfo.isBirthdayHasModify = newInfo.isBirthdayHasModify;
        oldInfo.tags = newInfo.tags;
        oldInfo.isShow = newInfo.isShow;
        oldInfo.deeplinkInvite = newInfo.deeplinkInvite;
        oldInfo.diamond = newInfo.diamond;
    }
    /**
     * Holds the instance lock across both saves, which save, being synchronized on the same
     * object, can re-enter. save(null) clears the stored keys and reports USER_CHANGED, and any
     * exception from it is printed rather than thrown. The guest clone is then saved, which leaves
     * the keys empty because its loginType is 100.
     */
    public void logout() {
        synchronized (this) {
            currentAccount = null;
            try {
                save(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            currentAccount = guestInfo.clone();
            AccountManager.getInst().save(currentAccount);
        }
    }

    /**
     * save marks every non-null current account DATA_FROM_NATIVE; only accounts carrying another
     * value, such as DATA_FROM_NETWORK, reach the merge branches.
     */
    public static final int DATA_FROM_NATIVE = 0;
    public static final int DATA_FROM_NETWORK = 1;
}
