/*
 * Implements LiveModuleApi with bodies that do no work, except two. checkNickname builds a
 * NickNameCheckRequest, and formatPhone formats a number with Android's PhoneNumberUtils. Every
 * other method is empty or returns null or 0. The class has no fields.
 */
package app.live.gender;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneNumberUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.app.common.http.HttpMsg;
import com.app.live.activity.fragment.DirectShareUIFragment;
import com.app.livesdk.LinkliveSDK;
import com.app.user.account.AccountInfo;
import com.zentetec.basepaylibrary.pay.sku.Commodity;

import app.net.callback.ResultCallback;
import app.user.session.NickNameCheckRequest;
import app.recharge2.CommodityList;

import java.util.ArrayList;
import java.util.List;

/**
 * Placeholder implementation: only checkNickname builds anything. Every other method does
 * nothing or returns null or 0. Fragments, intents, lists, classes and URLs all come back null.
 * Callers must check each one before use.
 */
public class LiveModuleStub implements LiveModuleApi {
    @Override
    public HttpMsg checkNickname(AccountInfo info, ResultCallback resultCallback) {
        // Passes the account and callback into the new request; nothing here calls the callback.
        return new NickNameCheckRequest(info, resultCallback);
    }

    @Override
    public void updateCommodityList(CommodityList list) {
    }

    @Override
    public void openVipService(Context context, int i, boolean b) {

    }

    @Override
    public List queryContacts(long id) {
        // Returns null, not an empty list, so code that iterates the result must check it first.
        return null;
    }

    @Override
    public void handleActivityResult(Context context, int i, int i1, int i2, Intent intent, AccountInfo accountInfo) {

    }

    @Override
    public void showLiveDialog(Context context, int type) {

    }

    @Override
    public Class<?> getLoginActivityClass() {
        return null;
    }

    @Override
    public int getLiveType() {
        return 0;
    }

    @Override
    public ArrayList getCategoryList(int number) {
        return null;
    }

    @Override
    public Intent createIntent(Context context, Intent intent, Class aClass) {
        return null;
    }

    @Override
    public long getCurrentUserId() {
        // Returns 0 in place of a real user id.
        return 0;
    }

    @Override
    public void reportEvent(String event, String label) {
    }

    @Override
    public String getLiveUrl() {
        return null;
    }

    @Override
    public void shareLive(DirectShareUIFragment.FromType fromType, int from, int livingType, int liveTimeSum) {

    }

    @Override
    public void setTabPosition(int position, int model) {

    }

    @Override
    public String buildLiveUrl(String userUrl, String backgroundUrl) {
        return null;
    }

    @Override
    public void onCommoditySelected(Commodity commodity) {

    }

    @Override
    public void showLiveRules(Context context) {

    }

    @Override
    public void toLoginFromVisitor(Activity activity, String deviceId) {
    }

    @Override
    public void fetchSnsAccounts(@NonNull AccountInfo accountInfo, @NonNull ResultCallback resultCallback) {
    }

    @Override
    public Fragment createLiveFragment(Context context) {
        return null;
    }

    @Override
    public Fragment createShareFragment(Context context, ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void refreshLiveState() {
    }

    @Override
    public void openLiveSettings(Context context) {
    }

    @Override
    public void initLiveSdk() {
    }

    @Override
    public void prepareLive(Context context) {
    }

    @Override
    public void clearLiveData() {
    }

    @Override
    public int getPlatformType() {
        return 0;
    }

    @Override
    public void registerUnreadListener(LinkliveSDK.UnReadListener unReadListener) {
    }

    @Override
    public void release() {
    }

    @Override
    public void stopLive() {
    }

    @Override
    public void onCommodityListLoaded(CommodityList commodityList) {
    }

    @Override
    public long getContactsLatestUpdateTimestamp() {
        return 0;
    }

    @Override
    public String getTopActivityName() {
        return null;
    }

    @Override
    public void closeAct(Activity activity) {
    }

    @Override
    public void reportVisitorEvent(int page, int action) {
    }

    @Override
    public String formatPhone(String phone, String countryCode) {
        // A null phone gives an empty string rather than null.
        if (phone == null) {
            return "";
        }
        // With a country code it tries the E.164 form, e.g. "(650) 555-1234" with "US" gives
        // "+16505551234"; formatNumberToE164 returns null for a number it cannot parse, and a null
        // country code skips the attempt.
        String e164 = countryCode == null ? null : PhoneNumberUtils.formatNumberToE164(phone, countryCode);
        // The fallback keeps digits and a leading plus and drops separators, so "(650) 555-1234"
        // becomes "6505551234". Two entries for the same number therefore match only if both went
        // through the same branch.
        return e164 != null ? e164 : PhoneNumberUtils.normalizeNumber(phone);
    }

    @Override
    public ArrayList getContacts(int offset) {
        return null;
    }

    @Override
    public int getPageSize() {
        // Reports a page size of 0 to go with getContacts returning null, so no contacts are paged
        // in.
        return 0;
    }
}
