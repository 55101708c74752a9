/*
 * Shows the user's bag of owned items, grouped into a side menu of categories, and lets the user
 * use, stop using, renew or recharge for them. onCreate sets up the payment manager and views,
 * then initData requests the bag list; loadProducts stores it, marks menus with new items by
 * comparing a JSON snapshot against the one saved for this user, selects a menu and starts a
 * once-per-second countdown on the handler. Clicking an item opens ProductInfoDialog, whose
 * buttons go through handleInfoAction to network requests. Their callbacks post back to the
 * handler and update the shared products list, the adapter and the open dialog together. Card
 * events arrive through EventBus onEventMainThread methods and lead to confirm dialogs and
 * useFansCard.
 */
package com.app.user.bag;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.live.utils.CommonsSDK;
import com.app.pay.base.PayMager;
import com.app.pay.listener.PayStatusListner;
import com.app.pay.listener.UICallback;
import com.app.user.bag.dialog.BagRenewConfirmDialog;
import com.app.user.bag.dialog.ProductInfoDialog;
import com.app.user.dialog.DialogUtils;
import com.app.util.configManager.LVConfigManager;
import com.app.view.CommonEmptyLayout;
import com.app.view.LowMemImageView;
import com.torrovex.money.google.GooglePayImpl;
import com.torrovex.money.view.RechargActivity;
import com.ralviria.recordlib.service.util.LogHelper;

import app.net.callback.ResultCallback;
import app.context.AppState;
import app.live.config.ToastUtils;
import app.config.AppDiagnostics;
import app.prefs.AppPreferences;
import app.home.request.NetworkToastHelper;
import app.effect.EffectListManager;
import app.effect.model.BagItem;
import app.effect.request.BagChoseAttrRequest;
import app.effect.request.BagExtendRequest;
import app.effect.request.BagHomeListRequest;
import app.effect.request.BagUnChoseRequest;
import app.galbetix.action.GalbeTixStats;
import app.galbetix.model.GalbeTixInfo;
import app.galbetix.request.UseGalbeTixRequest;
import app.user.session.SessionManager;
import app.user.session.UserSession;
import app.gift2.GiftListManager;
import app.recharge2.PayReporter;
import app.recharge2.RechargeStatus;
import app.live.gift2.PayResult;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also serves as the payment manager's UI callback. Request callbacks post their work to the
 * handler, so products, both adapters and productInfoDialog are changed from the thread the
 * handler was created on.
 */
public class MyBagActivity extends BaseActivity implements View.OnClickListener, UICallback {
    /**
     * Keeps the countdown loop alive. A tick that finds no timed items sets it false and posts no
     * further message. buyProduct flips it back with compareAndSet(false, true) and sends a
     * message only when it was false, so a loop that is still running is not started a second
     * time.
     */
    private AtomicBoolean needsRefresh = new AtomicBoolean(true);
    /**
     * Set before leaving for a URL page or recharge screen. onResume clears it with
     * compareAndSet(true, false), so returning to the page runs initData once per flag set.
     */
    private AtomicBoolean needsReload = new AtomicBoolean(false);

    /**
     * Menu keys in display order. They match menuNameIds and MenuAdapter.colors by index, and all
     * three have 13 entries. onCreate may drop the last key, 16, from this array and from
     * menuNameIds together.
     */
    private int[] menuTypes = new int[]{0, 13, 1, 5, 15, 14, 3, 23, 12, 18, 20, 29, 16 };
    private int[] menuNameIds = new int[] { R.string.bagproduct_item_gift, R.string.bagproduct_item_freedanmaku, R.string.bagproduct_item_danmakustyle, R.string.bagproduct_item_cards,
            R.string.bagproduct_item_joinstyle, R.string.bagproduct_item_dialogborder, R.string.bagproduct_item_headborder, R.string.feature_constel_menu_name, R.string.bagproduct_item_chatpop,
            R.string.bagproduct_item_fragment, R.string.feature_card_bag_menu_name, R.string.bagproduct_item_special_name, R.string.bagproduct_item_other };

    private Context context;
    private View loadingView;
    private CommonEmptyLayout emptyLayout;
    private RecyclerView menuRecyclerView;
    private MenuAdapter menuAdapter;
    private MyBagAdapter bagAdapter;
    private RecyclerView recyclerView;
    private ProductInfoDialog productInfoDialog;
    /**
     * Menu key whose items are listed. It is compared with resolveMenuType of item types, never
     * with raw item types.
     */
    private int menuType = menuTypes[0];

    /**
     * Item types that get an entry in loadingStates. isProductLoading tests membership in this set
     * to decide whether a click opens the info dialog.
     */
    private int[] loadingTypes = new int[] { 5, 4, 15, 12, 10, 14, 3, 1, 16, 21, 23, 26, 28, 29, 30, 31, 32 };

    /**
     * Busy flag per item type, built once in initData so it survives reloads. The info dialog
     * reads it to show a request in progress.
     */
    private HashMap<Integer, AtomicBoolean> loadingStates;
    /**
     * Full item list from the last successful load, shared by the countdown, the menu filters and
     * every request callback. A failed load leaves the previous list in place.
     */
    private ArrayList<BagItem> products;
    private PayMager payManager = null;
    private PayReporter.LaunchInfo payLaunchInfo;
    /**
     * Time of the last accepted recharge launch, used by openRecharge to drop taps within one
     * second.
     */
    private long lastRechargeTime;

    // Counts down item durations once per second while any timed item remains
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // Only message 1 drives the countdown. Runnables posted by request callbacks also run
            // on this handler, which is how results get back onto the UI thread.
            if (msg.what == 1) {
                // Starts as the tick's start time and later becomes its elapsed time. The next
                // tick is then scheduled at 1000 ms minus this pass: a 30 ms pass schedules the
                // next one in 970 ms, and a pass longer than 1000 ms schedules it at once.
                long wastTime = System.currentTimeMillis();

                // Counts the timed items seen in this pass. Skipped items do not count, and a
                // value of zero ends the loop below.
                int needUpdate = 0;
                if (bagAdapter != null && products != null && products.size() > 0) {
                    for (Iterator<BagItem> iterator = products.iterator(); iterator.hasNext(); ) {
                        BagItem item = iterator.next();

                        if (item == null)
                            continue;

                        // Permanent items, isTypeTwo items and isCountTwenty items have nothing to
                        // count down, so they are neither changed nor counted.
                        if (item.isPermanent())
                            continue;
                        if (item.isTypeTwo()) {
                            continue;
                        }
                        if (item.isCountTwenty()) {
                            continue;
                        }

                        // The duration is treated as a count of remaining one-second ticks.
                        int dl = item.getDuration();
                        ++needUpdate;

                        // A remaining value of 1 or 0 means expired. setProductState with state 2
                        // zeroes the duration, redraws and saves state 2 to EffectListManager.
                        if (dl == 1 || dl == 0) {
                            final int typeId = item.getCount();
                            setProductState(item, 2, true);
                            // expired items of this kind are dropped from the list
                            if (BagItem.isUnlimited(item)) {
                                // Removal goes through the iterator because removing from products
                                // directly inside this loop would throw
                                // ConcurrentModificationException. The menu refresh is posted so
                                // it runs after this pass, against the list with the item removed.
                                iterator.remove();
                                this.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshMenuIfSelected(typeId);
                                        }
                                    });
                            }
                        } else {
                            // Live items lose one tick. An open info dialog is updated
                            // asynchronously so its remaining time stays in step with the list.
                            --dl;
                            item.setDuration(dl);

                            if (productInfoDialog != null) {
                                productInfoDialog.refreshAsync(item);
                            }
                        }
                    }
                }

                // Items that expire in this pass were still counted, so at least one more tick
                // follows before the loop can stop.
                if (needUpdate == 0) {
                    needsRefresh.set(false);
                }
                // The adapter is redrawn once per tick rather than once per item. When the flag is
                // false no message is posted and the loop ends until buyProduct or loadProducts
                // starts it again.
                if (needsRefresh.get()) {
                    bagAdapter.notifyDataSetChanged();
                    wastTime = System.currentTimeMillis() - wastTime;
                    this.sendEmptyMessageDelayed(1, wastTime > 1000 ? 0 : 1000 - (int)wastTime);
                }
            }
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Order matters here. The menus are trimmed before menu_type is read, EventBus is
        // registered before any dialog events can arrive, and initView runs before initData
        // because loadProducts uses the views and adapters it creates.
        super.onCreate(savedInstanceState);

        payLaunchInfo = new PayReporter.LaunchInfo();
        payLaunchInfo.loadFromIntent(getIntent());

        setContentView(R.layout.bag_my_layout);

        // Without guard support, key 16 and its name are dropped together so both arrays stay the
        // same length. MenuAdapter.colors keeps 13 entries, and only the first 12 positions are
        // then used.
        if (!LVConfigManager.configEnable.is_support_guard) {
            menuTypes  = new int[]{ 0, 13, 1, 5, 15, 14, 3, 23, 12, 18, 20, 29 };
            menuNameIds = new int[]{ R.string.bagproduct_item_gift, R.string.bagproduct_item_freedanmaku, R.string.bagproduct_item_danmakustyle, R.string.bagproduct_item_cards,
                    R.string.bagproduct_item_joinstyle, R.string.bagproduct_item_dialogborder, R.string.bagproduct_item_headborder, R.string.feature_constel_menu_name, R.string.bagproduct_item_chatpop,
                    R.string.bagproduct_item_fragment, R.string.feature_card_bag_menu_name, R.string.bagproduct_item_special_name };
        }
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (intent != null) {
            // The extra comes from launchBagMenu. It may not be a menu key yet and is normalised
            // by resolveMenuType in loadProducts.
            menuType = intent.getIntExtra("menu_type", menuTypes[0]);
        }
        context = this;
        // The payment manager reports back through the UICallback methods of this activity.
        // initPayResult is set once the status listener reports that it is ready.
        payManager = new GooglePayImpl(null,true,true);
        payManager.setOuterUICallBack(this);
        payManager.initPay(this,
                new PayStatusListner(this, payManager, this, new PayStatusListner.ReadyCallback() {
                    @Override
                    public void onReady() {
                        if (payManager != null) {
                            payManager.initPayResult = true;
                        }
                    }
                }));
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // compareAndSet clears the flag in the same step it is tested, so one pending flag causes
        // exactly one reload.
        if (needsReload.compareAndSet(true, false)) {
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing every message and callback stops the countdown and any posted request results
        // from touching views after destroy. The EventBus unregister pairs with the register in
        // onCreate.
        handler.removeMessages(1);
        handler.removeCallbacksAndMessages(null);
        if (productInfoDialog != null) {
            productInfoDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
        if (payManager != null) {
            payManager.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mybag_back) {
            finish();
        }
    }

    /**
     * Opens the bag on its default first menu. srcType is 0 and srcName is always the empty
     * string, whatever srcName was passed in.
     */
    public static void launchBag(Context context, String srcName) {
        Intent intent = new Intent(context, MyBagActivity.class);
        intent.putExtra("srcType", 0);
        intent.putExtra("srcName", "");
        intent.putExtra("launchBeginTime", System.currentTimeMillis());

        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * Maps the requested type to its menu key and passes only the keys listed in the switch. Any
     * other key, for example 18 or 29, opens menu 0.
     */
    public static void launchBagMenu(Context context, String srcName, int menuType) {
        Intent intent = new Intent(context, MyBagActivity.class);

        final int type = resolveMenuType(menuType);
        switch (type) {
        case 0:
        case 13:
        case 1:
        case 5:
        case 15:
        case 14:
        case 3:
        case 12:
        case 16:
        case 21:
        case 23:
        case 30:
        case 20:
            intent.putExtra("menu_type", type);
            break;
        default:
            intent.putExtra("menu_type", 0);
            break;
        }

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * Maps an item type to the menu key it is listed under. Checks run in order and the first
     * match wins, so a type that passes isTypeInList goes to 0 even if a later check would also
     * match. A type matching no check is its own key. filterProductsByMenu, click handling and
     * launchBagMenu all place items through this method.
     */
    private static int resolveMenuType(int type) {
        if (BagItem.isTypeInList(type)) {
            return 0;
        }
        if (BagItem.isSpecialType(type)) {
            return 5;
        }
        if (BagItem.isType20Or30(type)) {
            return 20;
        }
        if (BagItem.isType13Or24(type) || BagItem.isType25(type)) {
            return 13;
        }
        return type;
    }

    @Override
    public void setWaitScreen(boolean wait, String tip) {
        if (null != loadingView)
            loadingView.setVisibility(wait ? View.VISIBLE: View.GONE);
    }

    @Override
    public void onNotifyResult(final boolean success, final PayResult result, final int code, final String msg, final RechargeStatus rechargeStatus) {
        if (isFinish2() || isDestroyed()) {
            return;
        }

        handler.post(new Runnable() {
                @Override
                public void run() {
                    String toastStr = success
                        ? AppState.getApplication().getString(R.string.time_limit_buy_success_toast)
                        : AppState.getApplication().getString(R.string.recharge_failed);
                    ToastUtils.showToastFromText(AppState.getApplication(), toastStr, 0);
                    if (success && code == 1) {
                        decrementProductCount(findProductByTypeAndId(5, 8020));
                        UserSession.getInstance().setHolderValue(0);
                    }
                }
            });
    }

    @Override
    public void onServerOrderCompleted(final boolean success, final boolean productDelivered, String paySourcePingbackKey) {
        if (isFinish2() || isDestroyed()) {
            return;
        }
        handler.post(new Runnable() {
                @Override
                public void run() {
                    if (success && productDelivered) {
                        decrementProductCount(findProductByTypeAndId(5, 8020));
                        UserSession.getInstance().setHolderValue(0);
                    }
                }
            });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != payManager) {
            payManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRefreshCurrentGold(String gold, int from) {}

    @Override
    public void initFinished(boolean isSuccess, int blackStatus, int serverErrCode, String errMsg) {
        payLaunchInfo.launchEndTime = System.currentTimeMillis();

        if (payManager != null) {
            if (isSuccess) {
                payManager.onPageLaunchCompleted(true, payLaunchInfo, 0, 0, 0, 0, null, null);
                return;
            }

            String friendlyError = "Failed to initialize Google payment service.";
            payManager.onPageLaunchCompleted(false, payLaunchInfo, 5001L, blackStatus, serverErrCode, 0, friendlyError, errMsg);
        }
    }

    /**
     * Both adapters start with no data. loadProducts fills them after the bag list request
     * returns.
     */
    private void initView() {
        ImageView backView = (ImageView) findViewById(R.id.mybag_back);
        backView.setOnClickListener(this);

        emptyLayout = (CommonEmptyLayout) findViewById(R.id.mybag_empty);
        emptyLayout.setText(R.string.bag_empty);
        if (! CommonsSDK.isAltFlavor()) {
            emptyLayout.setImageResource(R.drawable.bag_empty);
        }

        loadingView = findViewById(R.id.mybag_loading);

        recyclerView = (RecyclerView) findViewById(R.id.mybag_recycler_view);
        // Clicks on item rows either open the info dialog or show a tip toast, depending on the
        // item type.
        bagAdapter = new MyBagAdapter(this, null, new MyBagAdapter.BagItemListener() {
                @Override
                public void onItemClick(BagItem item, View view) {
                    if (item == null) {
                        return;
                    }

                    String tips = null;
                    int type = item.getCount();
                    // isProductLoading is true for every type listed in loadingTypes, whatever its
                    // flag holds. Those types open the info dialog, and all other types only get a
                    // toast.
                    if (isProductLoading(item)) {
                        showProductInfoDialog(item);
                    } else {
                        // Type 18 gets the fragment tip. Each other listed type gets the generic
                        // click tip, and unlisted types get the unknown-type text.
                        switch (type) {
                            case 0:
                            case 2:
                                tips = AppState.getApplication().getString(R.string.bagproduct_click_tip);
                                break;
                            case 6:
                                tips = AppState.getApplication().getString(R.string.bagproduct_click_tip);
                                break;
                            case 7:
                                tips = AppState.getApplication().getString(R.string.bagproduct_click_tip);
                                break;
                            case 8:
                                tips = AppState.getApplication().getString(R.string.bagproduct_click_tip);
                                break;
                            case 9:
                                tips = AppState.getApplication().getString(R.string.bagproduct_click_tip);
                                break;
                            case 11:
                                tips = AppState.getApplication().getString(R.string.bagproduct_click_tip);
                                break;
                            case 13:
                                tips = AppState.getApplication().getString(R.string.bagproduct_click_tip);
                                break;
                            case 16:
                                tips = AppState.getApplication().getString(R.string.bagproduct_click_tip);
                                break;
                            case 18:
                                tips = AppState.getApplication().getString(R.string.bagproduct_fragment_tip);
                                break;
                            case 22:
                                tips = AppState.getApplication().getString(R.string.bagproduct_click_tip);
                                break;
                            case 24:
                            case 25:
                                tips = AppState.getApplication().getString(R.string.bagproduct_click_tip);
                                break;
                            default:
                                tips = AppState.getApplication().getString(R.string.bagproduct_typename_unknow);
                                break;
                        }

                        showToast(tips);
                    }
                }

                @Override
                public void onApplyClick(BagItem item, View view) {
                    // The apply button goes straight to recharge, subject to the one-second
                    // debounce in openRecharge.
                    openRecharge();
                }
            });
        recyclerView.setAdapter(bagAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        menuRecyclerView = (RecyclerView) findViewById(R.id.mybag_menu);
        menuAdapter = new MenuAdapter(null, new MenuAdapter.ItemClickListener() {
                @Override
                public void onItemClick(BagItem item, View view) {
                    if (item == null) {
                        return;
                    }

                    // A menu row's count holds the menu key set in loadProducts. It is resolved
                    // the same way as item types so the selection matches what
                    // filterProductsByMenu groups.
                    int type = resolveMenuType(item.getCount());
                    setMenuType(type);
                }
            });
        menuRecyclerView.setAdapter(menuAdapter);
        menuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Rebuilds the visible list only when the changed type belongs to the menu on screen. Changes
     * in other menus show up when those menus are next selected.
     */
    private void refreshMenuIfSelected(int typeId) {
        int menuTypeId = resolveMenuType(typeId);
        if (menuTypeId == menuType) {
            showProducts(filterProductsByMenu(menuType));
        }
    }

    /**
     * Updates both the highlight and the list. The card menu, key 20, also sends a show report and
     * one exposure report per card.
     */
    private void setMenuType(int type) {
        menuType = type;
        menuAdapter.setSelectedType(type);

        ArrayList<BagItem> data = filterProductsByMenu(type);
        showProducts(data);
        if (type == 20) {
            trackBagShow();
            reportCardExposure();
        }
    }

    private void trackBagShow() {
        GalbeTixStats.reportCardSend(2, "0", 2, 7, "0", 0, "0", 0);
    }

    /**
     * Filters the full products list, not the adapter's copy. Only card items that carry a target
     * are reported.
     */
    private void reportCardExposure() {
        ArrayList<BagItem> products = filterProductsByMenu(20);
        if (products == null || products.isEmpty()) {
            return;
        }

        for (int i = 0; i < products.size(); i++) {
            BagItem item = products.get(i);
            if (item == null || !item.isCountTwenty() || item.getTarget() == null) {
                continue;
            }
            GalbeTixInfo info = item.getTarget();
            GalbeTixStats.reportCardUse(1, GalbeTixStats.mapCardSource(info.cardType), info.cardId, info.status, 0);
        }
    }

    /**
     * id is the tag of the dialog button that was pressed. A null item just closes the dialog, and
     * unknown ids fall through to a plain dismiss.
     */
    private void handleInfoAction(final int id, final BagItem item, final Dialog dialog) {
        if (dialog == null) {
            return;
        }
        if (item == null) {
            dialog.dismiss();
            return;
        }

        // These values are captured before any request starts. Callbacks look the item up again by
        // its count label because a reload can replace products while a request is in flight.
        final int typeId = item.getCount();
        final String name = item.getName();
        final String label = item.getCountLabel();

        switch (id) {
        case 2:
            // Type 5 and type 21 items send no request. Category 8020 of type 5 only shows a
            // toast. Any other type 5 opens its URL, and type 21 with category 10001 opens
            // recharge; both of these set the reload flag first.
            if (typeId == 5) {
                if (item.getCategory() == 8020) {
                    Toast.makeText(((AppState) null).getApplication(), "server error", Toast.LENGTH_SHORT).show();
                } else {
                    needsReload.compareAndSet(false, true);
                    String url = item.getExtra();
                    // The item's extra is a format string whose three placeholders are filled, in
                    // order, with the user id, the session token and the device id.
                    url = String.format(url, UserSession.getInstance().getUserId(), SessionManager.getInstance().getToken(), AppDiagnostics.getDeviceId(getApplicationContext()));
                    openUrl(this, url);
                }
            } else if (typeId == 21) {
                if (item.getCategory() == 10001) {
                    needsReload.compareAndSet(false, true);
                    RechargActivity.startRecharge(this, -1, 7, 0, "我的背包-充值红包");
                }
            } else {
                // Marks the type busy so a dialog reopened meanwhile shows the request in
                // progress. The callback clears the flag before doing anything else.
                setLoadingState(typeId, true);
                BagChoseAttrRequest request = new BagChoseAttrRequest(name, new ResultCallback() {
                        @Override
                        public void onResult(final int result, final Object objParam) {
                            handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        setLoadingState(typeId, false);

                                        BagItem item = findProductByName(label);
                                        // On success, an item that isStatusOne loses one from its
                                        // level count. Otherwise the states of the items of this
                                        // type are updated by label.
                                        if (result == 1 && objParam != null && objParam instanceof BagChoseAttrRequest.BagChoseAttrResult) {
                                            if (item != null && item.isStatusOne()) {
                                                decrementProductCount(item);
                                            } else {
                                                updateProductStateByName(label, typeId);
                                            }

                                            // Type 4 also clears the gift list caches, and types
                                            // 26 and 28 get their own success texts.
                                            switch (typeId) {
                                            case 4: {
                                                showToast(R.string.bagproduct_expcard_succ);
                                                GiftListManager.getInstance().clearCaches();
                                            } break;
                                            case 26: {
                                                showToast(R.string.bagproduct_use_coupon);
                                            } break;
                                            case 28: {
                                                showToast(R.string.toast_use_anchorlevel_exp_card);
                                            } break;
                                            default: {
                                                showToast(R.string.bagproduct_use_succ);
                                            } break;
                                            }

                                        } else {
                                            // A failure redraws the dialog, now with the busy flag
                                            // cleared, before toasting.
                                            refreshInfoDialog(item, typeId);
                                            showToast(R.string.bagproduct_use_fail);
                                        }
                                    }
                                });
                        }
                    });
                HttpManager.getInstance().send(request);
            }

            // The dialog closes as soon as the action starts in every branch of this case; the
            // outcome is only reported by toast.
            dialog.dismiss();

            break;
        case 3:
            // Sends BagUnChoseRequest. On success the item's state goes to 0 and is saved; on
            // failure the dialog is redrawn without the busy flag.
            setLoadingState(typeId, true);
            BagUnChoseRequest request = new BagUnChoseRequest(name, new ResultCallback() {
                    @Override
                    public void onResult(final int result, final Object objParam) {
                        handler.post(new Runnable() {
                                @Override
                                public void run() {
                                   setLoadingState(typeId, false);

                                   BagItem item = findProductByName(label);
                                   if (result == 1 && objParam != null && objParam instanceof BagUnChoseRequest.BagUnChoseResult) {
                                       setProductState(item, 0, true);
                                       showToast(R.string.bagproduct_unuse_succ);
                                   } else {
                                       refreshInfoDialog(item, typeId);
                                       showToast(R.string.bagproduct_unuse_fail);
                                   }
                                }
                            });
                    }
                });
            HttpManager.getInstance().send(request);
            dialog.dismiss();
            break;
        case 6:
            // Shows item.getLimit, the same amount buyProduct compares with the gold balance. The
            // info dialog stays open until the user confirms.
            BagRenewConfirmDialog confirmDialog = BagRenewConfirmDialog.newInstance(context, item.getLimit());
            confirmDialog.setConfirmListener(new BagRenewConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    buyProduct(item, typeId, name, label);
                    dialog.dismiss();
                }
            });
            confirmDialog.show();
            break;
        case 8:
            dialog.dismiss();

            // Category 9800 only flags a reload for the next resume. A type 32 item opens
            // recharge, and anything else just closes the dialog.
            if (item.getCategory() == 9800) {
                needsReload.compareAndSet(false, true);
            } else if (item.getCount() == 32) {
                openRecharge();
            }

            break;
        default:
            dialog.dismiss();
            break;
        }
    }

    /**
     * The level field is used as an owned count. For example, level 3 becomes 2 and the item
     * stays, while level 1 becomes 0 and the item is removed from products and the visible menu is
     * rebuilt. The dialog is refreshed with the item in both cases.
     */
    private void decrementProductCount(BagItem item) {
        if (item == null) {
            return ;
        }

        int level = item.getLevel() - 1;
        item.setLevel(level);

        // 最后一个，把它删掉
        if (level <= 0) {
            products.remove(item);
            refreshMenuIfSelected(item.getCount());
        }

        if (bagAdapter != null) {
            bagAdapter.notifyDataSetChanged();
        }
        refreshInfoDialog(item, item.getCount());
    }

    /**
     * An empty gold string counts as a balance of 0. For example, gold "50" with a limit of 80
     * opens recharge and sends nothing. Otherwise BagExtendRequest is sent with the type marked
     * busy.
     */
    private void buyProduct(final BagItem item, final int type, String name, final String label) {
        double limit = item.getLimit();
        double balance = 0;
        if (!TextUtils.isEmpty(UserSession.getInstance().getCurrentAccount().gold)) {
            balance = Double.parseDouble(UserSession.getInstance().getCurrentAccount().gold);
        }

        if (balance < limit) {
            RechargActivity.startRecharge((Activity) context, -1, 7, 901, null);
            return;
        }

        setLoadingState(type, true);
        BagExtendRequest request = new BagExtendRequest(name, new ResultCallback() {

            @Override
            public void onResult(final int result, final Object objParam) {

                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        setLoadingState(type, false);
                        BagItem item = findProductByName(label);
                        if (result == 1 && objParam != null && objParam instanceof BagExtendRequest.BagExtendResult) {
                            BagExtendRequest.BagExtendResult extResult  = (BagExtendRequest.BagExtendResult) objParam;
                            // Status 1 installs the new remaining time, sets and saves state 0,
                            // and restarts the countdown if it had stopped. Any other status
                            // redraws the dialog, toasts and opens recharge.
                            if (extResult.status == 1) {
                                item.setDuration(extResult.remainTime);
                                setProductState(item, 0, true);
                                if (needsRefresh.compareAndSet(false, true)) {
                                    handler.sendEmptyMessage(1);
                                }
                                showToast(R.string.save_success);
                                UserSession.getInstance().setNickname(String.valueOf(extResult.curGold));
                            } else {
                                refreshInfoDialog(item, type);
                                showToast(R.string.save_failure);
                                RechargActivity.startRecharge((Activity) context, -1, 7, 901, null);
                            }
                        } else {
                            refreshInfoDialog(item, type);
                            showToast(R.string.save_failure);
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(request);
    }

    /**
     * State 2 also zeroes the duration. Every call redraws the list and the open dialog, and when
     * save is true it records the state in EffectListManager keyed by the type as text and the
     * category.
     */
    private void setProductState(BagItem item, int state, boolean save) {
        if (item == null) {
            return;
        }
        if (state == 2) {
            item.setType(state);
            item.setDuration(0);
        } else {
            item.setType(state);
        }
        bagAdapter.notifyDataSetChanged();
        refreshInfoDialog(item, item.getCount());
        if (save) {
            EffectListManager.getInstance().setEffectByType("" + item.getCount(), item.getCategory(), state);
        }
    }

    /**
     * Goes through every item of the given type. Items that are isTypeOne are reset to state 0
     * without saving; an item that is not isTypeOne and whose count label equals attr is set to
     * state 1 and saved.
     */
    private void updateProductStateByName(String attr, int type) {
        if (products == null || products.size() <= 0) {
            return;
        }
        if (TextUtils.isEmpty(attr)) {
            return;
        }
        for (BagItem i : products) {
            if (i.getCount() == type) {
                if (i.isTypeOne()) {
                    setProductState(i, 0, false);
                } else {
                    if (TextUtils.equals(i.getCountLabel(), attr)) {
                        setProductState(i, 1, true);
                    }
                }
            }
        }
    }

    /**
     * Searches the adapter's current list, not the full products list. Only the first card with
     * this id gets cardType 2, and the list is redrawn even when nothing matched.
     */
    private void markFansCardUsedByName(String cardId) {
        if (TextUtils.isEmpty(cardId)) {
            return;
        }

        ArrayList<BagItem> list = bagAdapter.getData();
        if (list == null || list.isEmpty()) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            BagItem item = list.get(i);
            if (item == null || !item.isCountTwenty()) {
                continue;
            }

            GalbeTixInfo info = item.getTarget();
            if (info != null && TextUtils.equals(info.cardId, cardId)) {
                info.cardType = 2;
                break;
            }
        }

        bagAdapter.notifyDataSetChanged();
    }

    /**
     * Passes the item, which may be null, together with the busy flag for its type to the open
     * dialog, if there is one.
     */
    private void refreshInfoDialog(BagItem item, int type) {
        if (productInfoDialog != null) {
            productInfoDialog.update(item, getLoadingState(type));
        }
    }

    /**
     * Replaces any open dialog with a new one for this item. Button views carry an int tag that
     * handleInfoAction switches on. The dismiss listener clears the field so the other methods'
     * null checks skip a closed dialog.
     */
    private void showProductInfoDialog(BagItem item) {
        if (productInfoDialog != null) {
            productInfoDialog.dismiss();
        }

        productInfoDialog = ProductInfoDialog.create(context);
        productInfoDialog.setData(item, getLoadingState(item.getCount()), new ProductInfoDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(View view, BagItem data, Dialog dialog) {
                handleInfoAction((int) view.getTag(), data, dialog);
            }
        });

        productInfoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                productInfoDialog = null;
            }
        });

        productInfoDialog.show();
    }

    /**
     * An empty or null list only swaps in the empty layout. The adapter keeps its previous data.
     */
    private void showProducts(ArrayList<BagItem> products) {
        if (products != null && products.size() > 0) {
            bagAdapter.setData(products);
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * loadingStates is created on the first load only, so busy flags set by requests still in
     * flight survive a reload. A result arriving after finish is dropped.
     */
    private void initData() {
        if (loadingStates == null) {
            loadingStates = new HashMap<Integer, AtomicBoolean>();
            for (int i : loadingTypes) {
                loadingStates.put(i, new AtomicBoolean(false));
            }
        }

        loadingView.setVisibility(View.VISIBLE);
        BagHomeListRequest request = new BagHomeListRequest(UserSession.getInstance().getUserId(), new ResultCallback() {
            @Override
            public void onResult(final int result, final Object objParam) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinish2()) {
                            return;
                        }

                        if (result == 1 && objParam != null && objParam instanceof BagHomeListRequest.BagHomeListResult) {
                            BagHomeListRequest.BagHomeListResult data = (BagHomeListRequest.BagHomeListResult) objParam;
                            loadProducts(data.items);
                        } else {
                            loadProducts(null);
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(request);
    }

    /**
     * A null list means the request failed. The previous products are kept, and the menu, red dots
     * and countdown are still rebuilt from them.
     */
    private void loadProducts(ArrayList<BagItem> items) {
        loadingView.setVisibility(View.GONE);
        if (items != null) {
            products = items;
        }

        JSONObject obj = null;
        JSONObject oldObj = null;
        try {
            // Builds a snapshot keyed "type_<menu key>", each key holding entries of id, count and
            // out_time. For example, menu 5 with two items gives "type_5" with two entries, and
            // menus with no items get no key. Any exception leaves obj null, which turns off every
            // red dot.
            obj = new JSONObject();
            for (int type : menuTypes) {
                ArrayList<BagItem> items1 = filterProductsByMenu(type);
                if (items1 != null && !items1.isEmpty()) {
                    JSONArray propList = new JSONArray();
                    for (BagItem item : items1) {
                        JSONObject o = new JSONObject();
                        o.put("id", item.getName());
                        o.put("count", item.getLevel());
                        o.put("out_time", item.getEndTime());
                        propList.put(o);
                    }
                    if (propList.length() > 0) {
                        obj.put("type_" + type, propList);
                    }
                }
            }
        } catch (Exception e) {
            obj = null;
        }

        // old
        try {
            String key = UserSession.getInstance().getUserId();
            String old = AppPreferences.initInstance(AppState.getApplication()).getBagProductList(key);
            oldObj = new JSONObject(old);
        } catch (Exception e) {
        }

        // compare
        ArrayList<BagItem> datas = new ArrayList<BagItem>();
        // Menu rows are plain BagItems built here: count holds the menu key, owner holds the
        // display name, and active drives the red dot.
        for (int i = 0; i < menuTypes.length; i++) {
            final int ty = menuTypes[i];
            final int nameId = menuNameIds[i];
            BagItem item = new BagItem();
            item.setCount(ty);
            item.setOwner(AppState.getApplication().getString(nameId));
            item.setActive(hasNewProducts(ty, obj, oldObj));
            datas.add(item);
        }
        menuAdapter.setData(datas);
        // The key from the launch intent may not be a menu key yet, so it is resolved before
        // selection.
        setMenuType(resolveMenuType(menuType));

        // Clearing pending ticks first keeps a single countdown chain running when loadProducts
        // runs again.
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);

        // The new snapshot is saved after the comparison, so a red dot appears only for changes
        // since the previous load. A failed build saves an empty string.
        AppPreferences.initInstance(AppState.getApplication()).setBagProductList(UserSession.getInstance().getUserId(), obj == null ? "" : obj.toString());
    }

    /**
     * Returns null when products is null or empty, otherwise a new list that may be empty. Callers
     * handle both cases.
     */
    private ArrayList<BagItem> filterProductsByMenu(int type) {
        if (products != null && products.size() > 0) {
            ArrayList<BagItem> list = new ArrayList<BagItem>();
            for (BagItem item : products) {
                if (resolveMenuType(item.getCount()) == type) {
                    list.add(item);
                }
            }
            return list;
        }
        return null;
    }

    /**
     * Returns the first item whose count equals type and whose category equals id. A negative
     * argument or an empty list gives null.
     */
    private BagItem findProductByTypeAndId(int type, int id) {
        if (products == null || products.size() <= 0) {
            return null;
        }
        if (type < 0 || id < 0) {
            return null;
        }
        for (BagItem i : products) {
            if (i == null) {
                continue;
            }
            if (i.getCount() == type && i.getCategory() == id) {
                return i;
            }
        }
        return null;
    }

    /**
     * Matches on the count label and returns the first hit. An empty name returns null, so
     * callbacks that captured an empty label find nothing.
     */
    private BagItem findProductByName(String name) {
        if (products == null || products.size() <= 0) {
            return null;
        }
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        for (BagItem i : products) {
            if (i == null) {
                continue;
            }
            if (TextUtils.equals(i.getCountLabel(), name)) {
                return i;
            }
        }
        return null;
    }

    /**
     * Works only on items present in the adapter's current list. A level above 1 loses one; level
     * 1 or less removes the item from both the adapter list and products. For example, level 2
     * becomes 1 and the item stays.
     */
    private void removeProduct(BagItem item) {
        if(item == null) {
            return;
        }
        ArrayList<BagItem> list = bagAdapter.getData();
        if (list == null || list.isEmpty()) {
            return;
        }

        if (list.contains(item)) {
        	if(item.getLevel() > 1) {
        		item.setLevel(item.getLevel() - 1);
        	} else {
        		list.remove(item);
        		products.remove(item);
        	}
            bagAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Draws the category menu. A row is highlighted when its count equals selectedType, and colors
     * are picked by row position, so rows must arrive in menuTypes order.
     */
    private static class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<BagItem> products;
        private int selectedType = -1;
        private ItemClickListener listener;
        /**
         * One title and indicator colour per menu position, in the same order as menuTypes.
         */
        private int[] colors = new int[] {
                R.color.bag_menu_gift,
                R.color.bag_menu_freedanmaku,
                R.color.bag_menu_danmakucolor,
                R.color.bag_menu_card,
                R.color.bag_menu_join,
                R.color.bag_menu_dialogborder,
                R.color.bag_menu_headborder,
                R.color.bag_menu_dialogborder,
                R.color.bag_menu_popstyle,
                R.color.bag_menu_card,
                R.color.bag_menu_others,
                R.color.bag_menu_special_name,
                R.color.bag_menu_others
        };


        public MenuAdapter(ArrayList<BagItem> items, ItemClickListener listener) {
            this.products = items;
            this.listener = listener;
        }

        public interface ItemClickListener {
            void onItemClick(BagItem item, View view);
        }

        public class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private View itemView;
            private TextView titleView;
            private ImageView indexView;
            private LowMemImageView redDotView;

            public MenuViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                itemView.setOnClickListener(this);
                titleView = (TextView) itemView.findViewById(R.id.bag_title);
                indexView = (ImageView) itemView.findViewById(R.id.bag_menu_index);
                redDotView = (LowMemImageView) itemView.findViewById(R.id.red_dot);
            }

            /**
             * The view tag carries the item so onClick can hand it to the listener. A selected row
             * clears its active flag, so its red dot goes away once that menu has been shown.
             */
            public void bind(BagItem item, int position) {
                if (item == null) {
                    return;
                }
                itemView.setTag(item);
                setIndexVisible(indexView, selectedType == item.getCount(), position);
                setItemSelected(itemView, selectedType == item.getCount());
                if (selectedType == item.getCount()) {
                    item.setActive(false);
                    titleView.setTextColor(getTitleColor(position));
                } else {
                    // Unselected titles use a fixed grey in every flavor.
                    titleView.setTextColor(0xFF666666);
                }
                titleView.setText(item.getOwner());
                redDotView.setVisibility(item.isActive() ? View.VISIBLE: View.GONE);
            }

            @Override
            public void onClick(View v) {
                if (null == listener)
                    return;
                listener.onItemClick((BagItem) v.getTag(), v);
            }

            /**
             * The alt flavor uses one fixed dark colour; other flavors use the colour at this
             * row's position.
             */
            private int getTitleColor(int position) {
                if (CommonsSDK.isAltFlavor()) {
                    return 0xFF171717;
                }
                return AppState.getApplication().getResources().getColor(colors[position]);
            }

            /**
             * Both branches give white unless the alt flavor is active and the row is selected,
             * which gives a light grey.
             */
            private void setItemSelected(View view, boolean isSelected) {
                int color = Color.WHITE;
                view.setBackgroundColor(
                        isSelected
                        ? CommonsSDK.isAltFlavor()
                            ? 0xFFF5F5F5
                            : color
                        : color);
            }

            /**
             * The indicator colour is only set when it is shown. Hidden indicators keep whatever
             * colour they had before.
             */
            private void setIndexVisible(ImageView view, boolean visible, int position) {
                if (visible) {
                    view.setBackgroundColor(
                            CommonsSDK.isAltFlavor()
                                    ? 0xFFFFD500
                                    : AppState.getApplication().getResources().getColor(colors[position]));
                }
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return products != null ? products.size() : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bag_title_item, parent, false);
            return new MenuViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // getItemCount returns 0 while products is null, so this is not called before data
            // arrives.
            BagItem item = products.get(position);
            if (holder instanceof MenuViewHolder) {
                MenuViewHolder hold = (MenuViewHolder) holder;
                hold.bind(item, position);
            }
        }

        public void setData(ArrayList<BagItem> items) {
            this.products = items;
            notifyDataSetChanged();
        }

        /**
         * Redraws every row, because selection changes both the old row and the new one.
         */
        public void setSelectedType(int type) {
            selectedType = type;
            notifyDataSetChanged();
        }
    }

    /**
     * Answers whether the type has an entry in loadingStates, not whether a request is running.
     */
    private boolean isProductLoading(BagItem item) {
        if (item != null) {
            int typeId = item.getCount();
            if (loadingStates.containsKey(typeId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Types without an entry get a new false flag that is not stored.
     */
    private AtomicBoolean getLoadingState(int type) {
        AtomicBoolean state = loadingStates.get(type);
        if (state == null) {
            state = new AtomicBoolean(false);
        }
        return state;
    }

    /**
     * For types outside loadingTypes the flag is set on a new object that is not stored, so only
     * listed types keep busy state.
     */
    private void setLoadingState(int type, boolean loading) {
        AtomicBoolean state = loadingStates.get(type);
        if (state == null) {
            state = new AtomicBoolean(false);
        }
        state.set(loading);
    }

    /**
     * Returns true when the new snapshot has items under this menu key that the old one lacks.
     * That covers a new id, a larger count or a later out_time for an existing id. For example,
     * old {a, count 1} against new {a, count 2} is true, while an equal count and time is false. A
     * null new snapshot, and any exception, give false.
     */
    private boolean hasNewProducts(int type_id, JSONObject obj, JSONObject oldObj) {
        try {
            boolean result = false;
            String key = "type_" + type_id;
            if (obj == null) {
                return result;
            }
            // With no old snapshot, any menu key present in the new snapshot counts as new.
            if (oldObj == null) {
                if (obj.has(key)) {
                    result = true;
                }
            } else {
                JSONArray objPropList = obj.optJSONArray(key);
                JSONArray oldObjPropList = oldObj.optJSONArray(key);

                if (objPropList != null && objPropList.length() > 0) {
                    if (oldObjPropList == null || oldObjPropList.length() <= 0) {
                        result = true;
                    } else {
                        for (int i = 0; i < objPropList.length(); i++) {
                            boolean hasOld = false;
                            JSONObject o = objPropList.optJSONObject(i);
                            for (int j = 0; j < oldObjPropList.length(); j++) {
                                JSONObject oo = oldObjPropList.optJSONObject(j);
                                if (oo != null && o != null) {
                                    if (TextUtils.equals(oo.optString("id"), o.optString("id"))) {
                                        hasOld = true;
                                        if (o.optInt("count") > oo.optInt("count")
                                                || o.optLong("out_time") > oo.optLong("out_time")) {
                                            result = true;
                                        }
                                        break;
                                    }
                                }
                            }
                            // The outer loop stops at the first new item found, whether it is a
                            // grown existing id or an id missing from the old list.
                            if (hasOld) {
                                if (result) {
                                    break;
                                }
                            } else if (o != null){
                                result = true;
                                break;
                            }
                        }
                    }
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Taps within 1000 ms of the last accepted one are ignored. For example, taps at t and t+400
     * ms open recharge once. The context is this activity, so the cast holds.
     */
    public void openRecharge() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastRechargeTime < 1000) {
            return;
        }

        lastRechargeTime = currentTime;
        RechargActivity.startRechargeWithSensor((Activity) context
                , 258, 14, (short) 31
                , 2012, null);
    }

    /**
     * resolveActivity returns null when no app can handle the URL; the check avoids the
     * ActivityNotFoundException that startActivity would then throw.
     */
    private void openUrl(Context context, String url) {
            if (context == null) {
                return;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread for events of the
     * parameter type. A confirm result of 1 uses the card with use type 1; results 2 and 5 are
     * only reported; opening the dialog is reported as well.
     */
    public void onEventMainThread(GalbeTixInfo info) {
        if (isFinishing() || isDestroyed() || info == null) {
            return;
        }

        final GalbeTixInfo card = info;
        Dialog dialog = DialogUtils.showFansCardConfirmDialog(this, 1, null, new ResultCallback() {

            @Override
            public void onResult(int result, Object objParam) {
                if (result == 1) {
                    useFansCard(card, 1);
                } else if (result == 2) {
                    GalbeTixStats.reportCardUse(2, 27, card.cardId, card.status, 0);
                } else if (result == 5) {
                    GalbeTixStats.reportCardUse(2, 26, card.cardId, card.status, 0);
                }
            }
        });

        if (dialog != null) {
            dialog.show();
            GalbeTixStats.reportCardUse(1, 24, info.cardId, info.status, 0);
        }
    }

    /**
     * Shows confirm mode 3 for the posted item. On confirm it sends BagChoseAttrRequest without
     * marking the type busy, and on success it takes one from the matching item through
     * removeProduct.
     */
    public void onEventMainThread(BagItem info) {
        if (info == null) {
            return;
        }
        if (isFinishing() || isDestroyed() || info == null) {
            return;
        }

        final BagItem item = info;
        Dialog dialog = DialogUtils.showFansCardConfirmDialog(this, 3, info, new ResultCallback() {

            @Override
            public void onResult(int result, Object objParam) {
                if (result == 1) {
                    final String attr = item.getCountLabel();
                    BagChoseAttrRequest request = new BagChoseAttrRequest(item.getName(), new ResultCallback() {
                            @Override
                            public void onResult(final int result, final Object objParam) {
                                handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            BagItem item = findProductByName(attr);
                                            if (result == 1 && objParam != null
                                                    && objParam instanceof BagChoseAttrRequest.BagChoseAttrResult) {
                                                removeProduct(item);
                                                showToast(R.string.bagproduct_use_succ);
                                            } else {
                                                showToast(R.string.bagproduct_use_fail);
                                            }
                                        }
                                });
                             }
                        });
                    HttpManager.getInstance().send(request);
                }
            }
        });

        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Second confirm step, reached when a use attempt returns 2. Confirming retries with use type
     * 2, and each choice is reported with its own code.
     */
    private void showUseCardDialog(final GalbeTixInfo info) {
        Dialog dialog = DialogUtils.showFansCardConfirmDialog(this, 2, null, new ResultCallback() {

            @Override
            public void onResult(int result, Object objParam) {
                if (result == 1) {
                    useFansCard(info, 2);
                } else if (result == 2) {
                    GalbeTixStats.reportCardUse(2, 31, info.cardId, info.status, 0);
                } else if (result == 5) {
                    GalbeTixStats.reportCardUse(2, 30, info.cardId, info.status, 0);
                }
            }
        });

        if (dialog != null) {
            dialog.show();
            GalbeTixStats.reportCardUse(1, 28, info.cardId, info.status, 0);
        }
    }

    /**
     * Returns early, with no loading shown, when the card or its id is missing. The result is
     * posted through the base activity's handler and dropped once the activity is finishing.
     */
    private void useFansCard(final GalbeTixInfo info, final int useType) {
        if (info == null) {
            return;
        }

        final String cardId = info.cardId;
        if (TextUtils.isEmpty(cardId)) {
            return;
        }

        showLoading();
        GalbeTixStats.useGalbeTix(cardId, useType, new ResultCallback() {

            @Override
            public void onResult(final int result, final Object objParam) {
                mBaseHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        hideLoading();
                        if (result == 1 && objParam != null && objParam instanceof UseGalbeTixRequest.UseGalbeTixResult) {
                            UseGalbeTixRequest.UseGalbeTixResult useResult = (UseGalbeTixRequest.UseGalbeTixResult) objParam;
                            // Result 1 marks the card used in the list, 2 asks again through
                            // showUseCardDialog, 3 shows the tips dialog and 4 toasts an error.
                            // Each result is then reported under code 25 or 29 depending on the
                            // use type.
                            switch (useResult.result) {
                            case 1:
                                ToastUtils.showToastFromRes(AppState.getApplication(), R.string.fans_card_use_success, Toast.LENGTH_SHORT);
                                markFansCardUsedByName(cardId);
                                break;
                            case 2:
                                showUseCardDialog(info);
                                break;
                            case 3:
                                showConfirmDialog(info);
                                break;
                            case 4:
                                ToastUtils.showToastFromRes(AppState.getApplication(), R.string.fans_card_use_error, Toast.LENGTH_SHORT);
                                break;
                            }
                            LogHelper.d("MyBagActivity", "useFansCard onResult cardId = " + cardId + ", useType = " + useType + ", useResult = " + useResult.result);

                            GalbeTixStats.reportCardUse(2, useType == 1 ? 25 : 29, info.cardId, info.status, useResult.result);
                        } else {
                            NetworkToastHelper.showNetworkError("MyBagActivity");
                            LogHelper.d("MyBagActivity", "useFansCard onResult failed cardId = " + cardId + ", useType = " + useType + ", result = " + result
                                    + ", objParam = " + objParam);
                        }
                    }
                });
            }
        });
    }

    /**
     * Tips dialog for result 3. Showing it and confirming it are both reported under code 32 when
     * the card is present.
     */
    private void showConfirmDialog(GalbeTixInfo info) {
        final GalbeTixInfo card = info;
        Dialog dialog = DialogUtils.showFansCardUsingTipsDialog(this, new ResultCallback() {

            @Override
            public void onResult(int result, Object objParam) {
                if (result == 1) {
                    if (card != null) {
                        GalbeTixStats.reportCardUse(2, 32, card.cardId, card.status, 0);
                    }
                }
            }
        });

        if (dialog != null) {
            dialog.show();
            if (card != null) {
                GalbeTixStats.reportCardUse(1, 32, card.cardId, card.status, 0);
            }
        }
    }
}
