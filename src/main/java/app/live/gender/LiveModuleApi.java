/*
 * Declares what the app calls on its live module. It covers creating the live and share fragments,
 * starting and stopping the live SDK, commodity list updates and selection, login and account
 * hooks, event reporting, building live URLs, and reading phone contacts page by page. It holds no
 * state or logic of its own. LiveModuleStub implements every method, most of them as no-ops that
 * return null or 0.
 */
package app.live.gender;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.app.common.http.HttpMsg;
import com.app.live.activity.fragment.DirectShareUIFragment;
import com.app.livesdk.LinkliveSDK;
import com.app.user.account.AccountInfo;
import com.zentetec.basepaylibrary.pay.sku.Commodity;

import app.net.callback.ResultCallback;
import app.recharge2.CommodityList;

import java.util.ArrayList;
import java.util.List;

public interface LiveModuleApi {
    Fragment createLiveFragment(Context context);

    Fragment createShareFragment(Context context, ViewGroup viewGroup);

    void refreshLiveState();

    /**
     * Returns a raw List, so the element type depends on the implementation.
     */
    List queryContacts(long id);

    void openLiveSettings(Context context);

    void openVipService(Context context, int i, boolean b);

    /**
     * Returns a raw ArrayList, whose contents are set by the implementation.
     */
    ArrayList getCategoryList(int number);

    Class<?> getLoginActivityClass();

    void initLiveSdk();

    void prepareLive(Context context);

    /**
     * Both parameters are annotated non-null, so callers must pass real objects.
     */
    void fetchSnsAccounts(@NonNull AccountInfo accountInfo, @NonNull ResultCallback resultCallback);

    void showLiveRules(Context context);

    void handleActivityResult(Context context, int i, int i1, int i2, Intent intent, AccountInfo accountInfo);

    void clearLiveData();

    int getLiveType();

    int getPlatformType();

    Intent createIntent(Context context, Intent intent, Class aClass);

    void updateCommodityList(CommodityList commodityList);

    void onCommoditySelected(Commodity commodity);

    void setTabPosition(int position, int model);

    void registerUnreadListener(LinkliveSDK.UnReadListener unReadListener);

    void showLiveDialog(Context context, int type);

    void toLoginFromVisitor(Activity activity, String deviceId);

    long getCurrentUserId();

    void release();

    void reportEvent(String event, String label);

    void shareLive(DirectShareUIFragment.FromType fromType, int from, int livingType, int liveTimeSum);

    /**
     * Returns an HttpMsg built from the account, with the callback handed over along with it.
     */
    HttpMsg checkNickname(AccountInfo accountInfo, ResultCallback resultCallback);

    String getLiveUrl();

    String buildLiveUrl(String userUrl, String backgroundUrl);

    void stopLive();

    void onCommodityListLoaded(CommodityList commodityList);

    long getContactsLatestUpdateTimestamp();

    String getTopActivityName();

    void closeAct(Activity activity);

    void reportVisitorEvent(int page, int action);

    /** The contact's phone in one form (E.164 where the country code allows), for matching. */
    String formatPhone(String phone, String countryCode);

    /** One page of the phone's contacts (RecContactBO) from offset on, for the invite list. */
    ArrayList getContacts(int offset);

    /** How many contacts getContacts answers at most. */
    int getPageSize();
}
