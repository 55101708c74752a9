/*
 * Shows the signed-in user's bag. initData requests the product list, and onProductsLoaded stores
 * it in products, builds the side menu and shows the list filtered by the selected menu type.
 * Product types are folded into menu types by getMenuType, and a menu row gets a red dot when its
 * items differ from a per-user JSON snapshot saved on the previous load. Use, unuse and extend
 * actions go through handleProductAction, which raises a per-type flag in typeFlags and sends a
 * network message; the callback objects built with this activity receive the replies and reach its
 * members through the static forwarders. Fans cards get their own dialogs, event reports and the
 * status change in markFansCardUsed.
 */
package com.app.live.bag;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.crash.ServiceConfigManager;
import com.app.live.activity.BaseActivity;
import com.app.live.util.DialogUtils;
import com.app.live.utils.CommonsSDK;
import com.app.matchui.R;
import com.app.notification.ActivityAct;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.app.user.bag.EffectListManager;
import com.app.user.bag.model.BagProduct;
import com.app.user.fanscard.bean.FansCardInfo;
import com.app.view.LowMemImageView;
import com.torrovex.money.BasePayMgr;
import com.torrovex.money.util.Commodity;
import com.torrovex.money.util.IabResult;

import live.bag.page.callback.BagHandler;
import live.bag.page.callback.FansCardEntryCallback;
import live.bag.page.callback.FansCardActionCallback;
import live.bag.page.callback.FansCardConfirmCallback;
import live.bag.page.callback.FansCardPromptCallback;
import live.bag.page.callback.MyBagAdapterCallback;
import live.bag.page.callback.MenuClickCallback;
import live.bag.page.callback.ProductDialogCallback;
import live.bag.page.callback.DialogDismissListener;
import live.bag.page.callback.ChoseEffectCallback;
import live.bag.page.callback.UnChoseEffectCallback;
import live.bag.page.callback.DelayEffectCallback;
import live.bag.page.callback.ServerOrderCallback;
import live.bag.page.callback.NotifyResultCallback;
import live.bag.page.callback.ProductListCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also implements BasePayMgr.UICallback, so pay results and the pay manager's wait state reach
 * this screen.
 */
public class MyBagActivity extends BaseActivity implements View.OnClickListener, BasePayMgr.UICallback{
    public Context mContext;
    public RecyclerView recyclerView;
    public MyBagAdapter adapter;
    public View emptyView;
    public View loadingView;
    public RecyclerView mMenuView;
    public MenuAdapter menuAdapter;
    /**
     * Full bag from the last non-null load; each menu shows a filtered copy of it.
     */
    public ArrayList<BagProduct> products;
    /**
     * Per-type flags, keyed by every value in typeKeys and built once in initData.
     * handleProductAction sets a type's flag to true before a request, and the same object is
     * handed to the product dialog. It is null until initData runs, so isTracked and setTypeFlag
     * need initData to have run first.
     */
    public HashMap<Integer, AtomicBoolean> typeFlags;
    /**
     * At most one product dialog is held here; showProductDialog replaces it and onDestroy
     * dismisses it.
     */
    public ProductInfoDialog productDialog;
    /**
     * Not read or changed inside this class; exposed through initialLoadOf.
     */
    public AtomicBoolean initialLoad = new AtomicBoolean(true);
    /**
     * Set by actions that leave the screen or need a fresh list; onResume clears it and calls
     * initData once, so the bag is reloaded on return.
     */
    public AtomicBoolean needReload = new AtomicBoolean(false);
    /**
     * Menu types in display order. Index i matches menuTitleIds[i] when the menu is built, and the
     * first entry is the default selection. The values are results of getMenuType, so 20 (fans
     * cards) has no row here and is only selected through the menu_type extra or a direct
     * selectMenu call.
     */
    public int[] items = {0, 13, 1, 5, 15, 14, 3, 23, 16};
    /**
     * Menu type currently shown; onCreate may replace it from the menu_type intent extra before
     * the first load.
     */
    public int selectedMenu = items[0];
    /**
     * Titles in the same order as items.
     */
    public int[] menuTitleIds = new int[]{
        R.string.bagproduct_item_gift,
        R.string.bagproduct_item_freedanmaku,
        R.string.bagproduct_item_danmakustyle,
        R.string.bagproduct_item_cards,
        R.string.bagproduct_item_joinstyle,
        R.string.bagproduct_item_dialogborder,
        R.string.bagproduct_item_headborder,
        R.string.feature_constel_menu_name,
        R.string.bagproduct_item_other};
    /**
     * Product types that get an entry in typeFlags; isTracked is true only for these.
     */
    public int[] typeKeys = new int[]{
            5, 4, 15, 12, 10, 14, 3, 1, 16, 21, 23, 26};
    /**
     * Message 1 is sent after each completed load; it and any posted callbacks are removed in
     * onDestroy.
     */
    @SuppressLint({"HandlerLeak"})
    public Handler mHandler = new BagHandler(this);

    /**
     * Same result as getMenuType.
     */
    public static int toMenuType(int i) {
        return getMenuType(i);
    }
	
	/**
	 * Folds a product type into the menu type it is listed under: gift types go to 0, card types
	 * to 5, fans cards to 20, free danmaku and world messages to 13, and any other type is its own
	 * menu type. The checks run in this order, so a type matched by more than one helper takes the
	 * first result.
	 */
	public static int getMenuType(int i) {
        if (BagProduct.isGift(i)) {
            return 0;
        }
        if (BagProduct.isCard(i)) {
            return 5;
        }
        if (BagProduct.isFansCards(i)) {
            return 20;
        }
        if (BagProduct.isFreeDanmaku(i) || BagProduct.isWorldMsg(i)) {
            return 13;
        }
        return i;
    }

    /**
     * Static forwarders that take the activity as their first argument and call the matching
     * instance method or read or write the matching field, with no logic of their own; the
     * callback objects constructed with this activity hold such a reference.
     */
    public static boolean isTrackedFor(MyBagActivity activity, BagProduct bagProduct) {
        return activity.isTracked(bagProduct);
    }

    public static void showProductDialogFor(MyBagActivity activity, BagProduct bagProduct) {
        activity.showProductDialog(bagProduct);
    }

    public static Context contextOf(MyBagActivity activity) {
        return activity.mContext;
    }

    public static MyBagAdapter adapterOf(MyBagActivity activity) {
        return activity.adapter;
    }

    public static ArrayList productsOf(MyBagActivity activity) {
        return activity.products;
    }

    public static Handler baseHandlerOf(MyBagActivity activity) {
        return activity.mBaseHandler;
    }

    public static ProductInfoDialog productDialogOf(MyBagActivity activity) {
        return activity.productDialog;
    }

    public static void refreshProductDialogFor(MyBagActivity activity, BagProduct bagProduct, int i) {
        activity.refreshProductDialog(bagProduct, i);
    }

    public static AtomicBoolean initialLoadOf(MyBagActivity activity) {
        return activity.initialLoad;
    }

    public static void consumeProductFor(MyBagActivity activity, BagProduct bagProduct) {
        activity.consumeProduct(bagProduct);
    }

    public static Handler handlerOf(MyBagActivity activity) {
        return activity.mHandler;
    }

    public static void showFansCardConfirmFor(MyBagActivity activity, FansCardInfo fansCardInfo) {
        activity.showFansCardConfirm(fansCardInfo);
    }

    public static void setProductChosenFor(MyBagActivity activity, BagProduct bagProduct, int i, boolean z) {
        activity.setProductChosen(bagProduct, i, z);
    }

    public static void selectMenuFor(MyBagActivity activity, int i) {
        activity.selectMenu(i);
    }

    public static BagProduct findProductByTypeAndEffectFor(MyBagActivity activity, int i, int i2) {
        return activity.findProductByTypeAndEffect(i, i2);
    }

    public static BagProduct findProductByUniqueIdFor(MyBagActivity activity, String str) {
        return activity.findProductByUniqueId(str);
    }

    public static void onProductsLoadedFor(MyBagActivity activity, ArrayList arrayList) {
        activity.onProductsLoaded(arrayList);
    }

    public static void showFansCardPromptFor(MyBagActivity activity, FansCardInfo fansCardInfo) {
        activity.showFansCardPrompt(fansCardInfo);
    }

    public static void refreshListIfSelectedFor(MyBagActivity activity, int i) {
        activity.refreshListIfSelected(i);
    }

    public static void requestFansCardActionFor(MyBagActivity activity, FansCardInfo fansCardInfo, int i) {
        activity.requestFansCardAction(fansCardInfo, i);
    }

    public static void markFansCardUsedFor(MyBagActivity activity, String str) {
        activity.markFansCardUsed(str);
    }

    public static void handleProductActionFor(MyBagActivity activity, int i, BagProduct bagProduct) {
        activity.handleProductAction(i, bagProduct);
    }

    /**
     * Replaces the dialog reference without dismissing the old one and returns the value it
     * stored.
     */
    public static ProductInfoDialog setProductDialogFor(MyBagActivity activity, ProductInfoDialog dialog) {
        activity.productDialog = dialog;
        return dialog;
    }

    public static void setTypeFlagFor(MyBagActivity activity, int i, boolean z) {
        activity.setTypeFlag(i, z);
    }

    public static void updateChosenStateFor(MyBagActivity activity, String str, int i) {
        activity.updateChosenState(str, i);
    }

    /**
     * Redraws the list only when product type i folds into the menu now shown; other menus pick up
     * the change the next time they are selected.
     */
    public final void refreshListIfSelected(int i) {
        if (getMenuType(i) == selectedMenu) {
            showProducts(filterProducts(selectedMenu));
        }
    }

    /**
     * Stores the selection, highlights it in the menu and shows the filtered products. Choosing
     * menu 20 also sends the tab entry report and one status report per fans card.
     */
    public final void selectMenu(int i) {
        selectedMenu = i;
        menuAdapter.setSelectedType(i);
        showProducts(filterProducts(i));
        if (i == 20){
	        reportFansCardEntry();
	        reportFansCardStatuses();
		}
    }

    /**
     * Returns the stored flag for type i. For a type outside typeKeys it returns a new false flag
     * that is not stored, so changes to that object are not seen by later lookups.
     */
    public final AtomicBoolean getTypeFlag(int i){
		AtomicBoolean flag = typeFlags.get(i);
		return flag == null ? new AtomicBoolean(false) : flag;
    }

    /**
     * True only when the product's type is one of typeKeys; a null product gives false.
     */
    public final boolean isTracked(BagProduct bagProduct) {
        return bagProduct != null && typeFlags.containsKey(bagProduct.getType());
    }

    /**
     * Linear scan that returns the first product with both the given type and effect. It returns
     * null when products is empty or either argument is negative.
     */
    public final BagProduct findProductByTypeAndEffect(int i, int i2) {
        BagProduct bagProduct = null;
        if (products != null && products.size() > 0 && i >= 0 && i2 >= 0) {
            Iterator it = products.iterator();
            while (it.hasNext()) {
                BagProduct bagProduct2 = (BagProduct) it.next();
                if (bagProduct2 != null && bagProduct2.getType() == i && bagProduct2.getEffect() == i2) {
                    bagProduct = bagProduct2;
                    break;
                }
            }
        }
        return bagProduct;
    }

    /**
     * Linear scan for the first product whose unique id equals str; returns null for an empty id
     * or an empty bag.
     */
    public final BagProduct findProductByUniqueId(String str) {
        BagProduct bagProduct = null;
        if (products != null && products.size() > 0 && !TextUtils.isEmpty(str)) {
            Iterator it = products.iterator();
            while (it.hasNext()) {
                BagProduct bagProduct2 = (BagProduct) it.next();
                if (bagProduct2 != null && TextUtils.equals(bagProduct2.getUniqueId(), str)) {
                    bagProduct = bagProduct2;
                    break;
                }
            }
        }
        return bagProduct;
    }

    /**
     * Sends the fans-card tab report with fixed arguments.
     */
    public final void reportFansCardEntry() {
		FansCardUtil.reportFansCardTab(2, "0", 2, 7, "0", 0, "0", 0);
    }

    /**
     * Uses the fans-card menu filter (20) and sends one report per fans card that carries info,
     * with its status mapped by FansCardUtil.mapCardType.
     */
    public final void reportFansCardStatuses() {
        ArrayList filterProducts = filterProducts(20);
        if (filterProducts != null && !filterProducts.isEmpty()) {
            for (int i = 0; i < filterProducts.size(); i++) {
                FansCardInfo fansCardInfo;
                BagProduct bagProduct = (BagProduct) filterProducts.get(i);
                if (bagProduct != null && bagProduct.isFansCard() && bagProduct.getFansCardInfo() != null) {
                    fansCardInfo = bagProduct.getFansCardInfo();
                    FansCardUtil.reportFansCardEvent(1, FansCardUtil.mapCardType(fansCardInfo.status), fansCardInfo.id, fansCardInfo.fansNum, 0);
                }
            }
        }
    }

    /**
     * Opens str with an ACTION_VIEW intent. A context that is not an Activity gets an extra flag
     * on the intent. The start is skipped when resolveActivity finds no handler, so an unhandled
     * URI does nothing instead of throwing ActivityNotFoundException.
     */
    public final void openUrl(Context context, String str) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(str));
            if (!(context instanceof Activity)) {
                intent.addFlags(268435456);
            }
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Builds typeFlags only on the first call, so flags survive reloads from onResume. It then
     * shows the loading view and requests the current user's product list, and ProductListCallback
     * receives the reply. loadingView must already be bound by initView.
     */
    public final void initData() {
        if (typeFlags == null) {
            typeFlags = new HashMap();
            for (int intValue : typeKeys) {
                typeFlags.put(Integer.valueOf(intValue), new AtomicBoolean(false));
            }
        }
        loadingView.setVisibility(View.VISIBLE);
        HttpManager.getInstance().send(new BagProductListMessage(AccountManager.getInst().getCurrentUserId(), new ProductListCallback(this)));
    }

    /**
     * Binds the views and creates both adapters with no data; onProductsLoaded fills the lists.
     * MyBagAdapterCallback and MenuClickCallback hold this activity for item and menu clicks.
     */
    public final void initView() {
        ((ImageView) findViewById(R.id.mybag_back)).setOnClickListener(this);
        emptyView = findViewById(R.id.mybag_empty);
        loadingView = findViewById(R.id.mybag_loading);
        recyclerView = (RecyclerView) findViewById(R.id.mybag_recycler_view);
        adapter = new MyBagAdapter(this, null, new MyBagAdapterCallback(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mMenuView = (RecyclerView) findViewById(R.id.mybag_menu);
        menuAdapter = new MenuAdapter(null, new MenuClickCallback(this));
        mMenuView.setAdapter(menuAdapter);
        mMenuView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Handles the product list reply; a null list keeps the products from the previous load. It
     * builds the current snapshot, reads the saved one, marks red dots, rebuilds the menu and
     * reselects the current menu, and only then overwrites the saved snapshot. Reading before
     * writing matters, because otherwise each menu would be compared with itself and never get a
     * dot.
     */
    public final void onProductsLoaded(ArrayList<BagProduct> arrayList) {
        loadingView.setVisibility(View.GONE);
        if (arrayList != null) {
            products = arrayList;
        }
        JSONObject savedSnapshot = null;
        JSONObject currentSnapshot;
        try {
            // Snapshot shape: one key per non-empty menu, named type_ plus the menu type, holding
            // id, count and out_time for each product. With two gifts and nothing else, the result
            // has only type_0 with two entries. Any exception leaves currentSnapshot null, which
            // turns every red dot off and saves an empty string.
            currentSnapshot = new JSONObject();
            for (int i = 0; i < items.length; i++) {
                int type = items[i];
                ArrayList<BagProduct> typeProducts = filterProducts(type);
                if (typeProducts != null && !typeProducts.isEmpty()) {
                    JSONArray jsonArray = new JSONArray();
                    for (BagProduct bagProduct : typeProducts) {
                        JSONObject item = new JSONObject();
                        item.put("id", bagProduct.getId());
                        item.put("count", bagProduct.getpCount());
                        item.put("out_time", bagProduct.getTimestamp());
                        jsonArray.put(item);
                    }
                    if (jsonArray.length() > 0) {
                        currentSnapshot.put("type_" + type, jsonArray);
                    }
                }
            }
        } catch (Exception e) {
            currentSnapshot = null;
        }
        // A missing or unparsable saved value leaves savedSnapshot null, and hasRedDot then marks
        // every menu present in the current snapshot.
        try {
            String saved = ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication())
                    .getBagProducts(AccountManager.getInst().getCurrentUserId());
            savedSnapshot = new JSONObject(saved);
        } catch (Exception e) {
            // no usable snapshot from the previous visit
        }
        // menu red dots compare the current bag with the snapshot stored last time
        ArrayList<BagProduct> menuItems = new ArrayList<>();
        // Menu rows are placeholder BagProduct objects whose type is the menu type and whose name
        // is the matching title; MenuAdapter uses only their type, name and red dot.
        for (int i = 0; i < items.length; i++) {
            int type = items[i];
            BagProduct menuItem = new BagProduct();
            menuItem.setType(type);
            menuItem.setName(ApplicationDelegate.getApplication().getString(menuTitleIds[i]));
            menuItem.setRedDot(hasRedDot(type, currentSnapshot, savedSnapshot));
            menuItems.add(menuItem);
        }
        menuAdapter.setData(menuItems);
        // Reselecting applies the new products to the list and refreshes the menu highlight, and
        // binding the selected row clears its red dot.
        selectMenu(selectedMenu);
        mHandler.sendEmptyMessage(1);
        ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication())
                .setBagProducts(AccountManager.getInst().getCurrentUserId(), currentSnapshot == null ? "" : currentSnapshot.toString());
    }

    /**
     * Shows the fans-card using-tips dialog with a FansCardPromptCallback. The event is reported
     * only when the dialog was created and the info is non-null.
     */
    public final void showFansCardConfirm(FansCardInfo fansCardInfo) {
        Dialog createFansCardUsingTipsDialog = DialogUtils.createFansCardUsingTipsDialog(this, new FansCardPromptCallback(this, fansCardInfo));
        if (createFansCardUsingTipsDialog != null) {
            createFansCardUsingTipsDialog.show();
            if (fansCardInfo != null) {
                FansCardUtil.reportFansCardEvent(1, 32, fansCardInfo.id, fansCardInfo.fansNum, 0);
            }
        }
    }

    /**
     * Shows confirm dialog mode 2 with FansCardConfirmCallback and reports the event when the
     * dialog was created. fansCardInfo must be non-null here, because its fields are read without
     * a check.
     */
    public final void showFansCardPrompt(FansCardInfo fansCardInfo) {
        Dialog createFansCardConfirmDialog = DialogUtils.createFansCardConfirmDialog(this, 2, new FansCardConfirmCallback(this, fansCardInfo));
        if (createFansCardConfirmDialog != null) {
            createFansCardConfirmDialog.show();
            FansCardUtil.reportFansCardEvent(1, 28, fansCardInfo.id, fansCardInfo.fansNum, 0);
        }
    }

    /**
     * Makes the product with unique id str the chosen one among products of type i. Each product
     * of that type that is currently chosen is set to 0 without touching the effect list. An
     * unchosen product whose id matches is set to 1 and recorded in EffectListManager. The chosen
     * check runs first, so a matching product that was already chosen ends at 0. Does nothing for
     * an empty id or an empty bag.
     */
    public final void updateChosenState(String str, int i) {
        ArrayList<BagProduct> filterProducts;
        if (products != null && products.size() > 0) {
            if (!TextUtils.isEmpty(str)) {
                filterProducts = products;
            } else {
                return;
            }
        } else {
            return;
        }
        for (BagProduct bagProduct : filterProducts) {
            if (bagProduct.getType() == i) {
                if (bagProduct.isChosen()) {
                    setProductChosen(bagProduct, 0, false);
                } else if (TextUtils.equals(bagProduct.getUniqueId(), str)) {
                    setProductChosen(bagProduct, 1, true);
                }
            }
        }
    }

    /**
     * Returns null when the bag is empty; otherwise it returns a new list, possibly empty, of
     * products whose type folds into menu i. The result is a separate list, so removing from it
     * does not change products.
     */
    public final ArrayList<BagProduct> filterProducts(int i) {
        if (products == null || products.size() <= 0) {
            return null;
        }
        ArrayList<BagProduct> arrayList = new ArrayList();
        for (BagProduct bagProduct : products) {
            if (getMenuType(bagProduct.getType()) == i) {
                arrayList.add(bagProduct);
            }
        }
        return arrayList;
    }

    /**
     * Only one product dialog is kept. The previous one is dismissed before a new one is created
     * with the product, its type flag and ProductDialogCallback.
     */
    public final void showProductDialog(BagProduct bagProduct) {
        if (productDialog != null) {
            productDialog.dismiss();
        }
        productDialog = ProductInfoDialog.createDialog(mContext);
        productDialog.setProduct(bagProduct, getTypeFlag(bagProduct.getType()), new ProductDialogCallback(this));
        productDialog.setOnDismissListener(new DialogDismissListener(this));
        productDialog.show();
    }

    /**
     * Null and empty lists both switch to the empty view and leave the adapter's old data in
     * place.
     */
    public final void showProducts(ArrayList<BagProduct> arrayList) {
        if (arrayList == null || arrayList.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        adapter.setData(arrayList);
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Dispatches a dialog action for one product. Action 2 uses it. For type 5 with effect 8020 it
     * builds a Commodity from the first item id and passes it to checkCommodity. Other type 5
     * products set needReload and open their URL, and type 21 with effect 10001 only sets
     * needReload. Any other type raises its flag and sends ChoseEffectMessage. Action 3 sends
     * UnChoseEffectMessage, action 6 extends after a gold check, and action 8 with effect 9800
     * sets needReload. Other actions and a null product do nothing.
     */
    public final void handleProductAction(int effectAction, BagProduct bagProduct) {
        if (bagProduct != null) {
            int type = bagProduct.getType();
            String id = bagProduct.getId();
            String uniqueId = bagProduct.getUniqueId();
            if (effectAction == 2) {
                if (type == 5) {
                    if (bagProduct.getEffect() == 8020) {
                        Commodity preCheckoutCommodity = new Commodity();
                        preCheckoutCommodity.mSkuId = AccountManager.getInst().getOptionalInfo().getGarteViaInfo().getFirstItemid();
                        checkCommodity(preCheckoutCommodity);
                    } else {
                        needReload.compareAndSet(false, true);
                        // The product URL is a format string filled in order with the user id, the
                        // session token and the Android ID.
                        openUrl(this, String.format(bagProduct.getUrl(), AccountManager.getInst().getCurrentUserId(), SessionManager.getInst().getToken(), CommonsSDK.getAndroidIDstring(getApplicationContext())));
                    }
                } else if (type == 21) {
                    if (bagProduct.getEffect() == 10001) {
                        needReload.compareAndSet(false, true);
                    }
                } else {
                    // The type flag is raised before the request, and the callback receives the
                    // type and unique id to update the right product.
                    setTypeFlag(type, true);
                    HttpManager.getInstance().send(new ChoseEffectMessage(id, new ChoseEffectCallback(this, type, uniqueId)));
                }
            } else if (effectAction == 3) {
                setTypeFlag(type, true);
                HttpManager.getInstance().send(new UnChoseEffectMessage(id, new UnChoseEffectCallback(this, type, uniqueId)));
            } else if (effectAction == 6) {
                // Extending needs at least getDelayValue gold. With 50 gold against a delay value
                // of 80, an H5 page opens with empty arguments and no request is sent; 80 against
                // 80 sends the request.
                if (AccountManager.getInst().getAccountInfo().gold < bagProduct.getDelayValue()) {
                    ActivityAct.launchH5Activity(mContext, "", "");
                    return;
                }
                setTypeFlag(type, true);
                HttpManager.getInstance().send(new DelayEffectMessage(id, new DelayEffectCallback(this, type, uniqueId)));
            } else if (effectAction == 8) {
                if (bagProduct.getEffect() == 9800) {
                    needReload.compareAndSet(false, true);
                }
            }
        }
    } 
    public final void checkCommodity(Commodity commodity) {
        if (commodity != null && TextUtils.isEmpty(commodity.mSkuId)) {
        }
    }
    /**
     * Uses up one unit locally. The count drops by one, and when it reaches 0 or less the product
     * leaves products and the list is redrawn if its menu is shown. The adapter and any open
     * dialog are refreshed either way. For example, a count of 1 becomes 0 and the product
     * disappears, while 3 becomes 2 and stays. products must be non-null.
     */
    public final void consumeProduct(BagProduct bagProduct) {
        if (bagProduct != null) {
            int pCount = bagProduct.getpCount() - 1;
            bagProduct.setpCount(pCount);
            if (pCount <= 0) {
                products.remove(bagProduct);
                refreshListIfSelected(bagProduct.getType());
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            refreshProductDialog(bagProduct, bagProduct.getType());
        }
    }

    /**
     * Only types in typeKeys keep the value; any other type gets a new flag that is not stored.
     */
    public final void setTypeFlag(int i, boolean z) {
        AtomicBoolean atomicBoolean = (AtomicBoolean) typeFlags.get(Integer.valueOf(i));
        if (atomicBoolean == null) {
            atomicBoolean = new AtomicBoolean(false);
        }
        atomicBoolean.set(z);
    }

    /**
     * Decides whether menu type i gets a red dot by comparing the current snapshot (jSONObject)
     * with the saved one (jSONObject2). No current snapshot or no current entries for the type
     * give false. With no saved snapshot, or no saved entries for the type, any current entry
     * gives true. Otherwise each current item is matched by id, and a higher count, a later
     * out_time or no matching id gives true. Example: current id a with count 3 against saved id a
     * with count 2 is true, while equal count and out_time for every id is false. Any exception
     * gives false.
     */
    public final boolean hasRedDot(int i, JSONObject jSONObject, JSONObject jSONObject2) {
        try {
            String str = "type_" + i;
            if (jSONObject == null) {
                return false;
            }
            if (jSONObject2 == null) {
                if (jSONObject.has(str)) {
                    return true;
                }
            } else {
                JSONArray optJSONArray = jSONObject.optJSONArray(str);
                JSONArray optJSONArray2 = jSONObject2.optJSONArray(str);
                if (optJSONArray != null && optJSONArray.length() > 0) {
                    if ((optJSONArray2 == null || optJSONArray2.length() <= 0) && optJSONArray.length() > 0) {
                        return true;
                    }
                    int length = optJSONArray.length();
                    for (int i2 = 0; i2 < length; i2++) {
                        JSONObject optJSONObject = optJSONArray.optJSONObject(i2);
                        boolean found = false;
                        for (int i3 = 0; i3 < optJSONArray2.length(); i3++) {
                            JSONObject optJSONObject2 = optJSONArray2.optJSONObject(i3);
                            if (optJSONObject2 != null && optJSONObject != null) {
                                String optString = optJSONObject2.optString("id");
                                String optString2 = optJSONObject.optString("id");
                                if (TextUtils.equals(optString, optString2)) {
                                    if (optJSONObject.optInt("count") > optJSONObject2.optInt("count")) {
                                        return true;
                                    }
                                    if (optJSONObject.optLong("out_time") > optJSONObject2.optLong("out_time")) {
                                        return true;
                                    }
                                    found = true;
                                    break;
                                }
                            }
                        }
                        if (!found && optJSONObject != null) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Sets chosen state i on the product, and state 2 also resets its countdown to 0. Redraws the
     * list and the open dialog. When z is true, records the state in EffectListManager under the
     * type written as a string.
     */
    public final void setProductChosen(BagProduct bagProduct, int i, boolean z) {
        if (bagProduct != null) {
            if (i == 2) {
                bagProduct.setChosen(i);
                bagProduct.setCountDownTime(0);
            } else {
                bagProduct.setChosen(i);
            }
            adapter.notifyDataSetChanged();
            refreshProductDialog(bagProduct, bagProduct.getType());
            if (z) {
                EffectListManager.getInstance().setEffectByType("" + bagProduct.getType(), bagProduct.getEffect(), i);
            }
        }
    }

    /**
     * Updates the open product dialog, if any, with the product and the flag for type i.
     */
    public final void refreshProductDialog(BagProduct bagProduct, int i){
		if(productDialog != null){
			productDialog.updateProduct(bagProduct, getTypeFlag(i));
		}
    }

    /**
     * Shows loading and asks FansCardUtil to apply action i to the card with this id; nothing
     * happens for null info or an empty id. The callback keeps the id, the info and the action.
     */
    public final void requestFansCardAction(FansCardInfo fansCardInfo, int i) {
        if (fansCardInfo != null) {
            String str = fansCardInfo.id;
            if (!TextUtils.isEmpty(str)) {
                showLoading();
                FansCardUtil.useFansCard(str, i, new FansCardActionCallback(this, str, fansCardInfo, i));
            }
        }
    }

    /**
     * Searches the list currently in the adapter, not products, for the fans card with this id. It
     * sets that card's status to 2 and stops at the first match. The adapter is redrawn whenever
     * its data is non-empty, even when no card matched.
     */
    public final void markFansCardUsed(String str) {
        if (!TextUtils.isEmpty(str)) {
            int i;
            ArrayList<BagProduct> data = adapter.getData();
            if (data != null && !data.isEmpty()) {
                for (i = 0; i < data.size(); i++) {
                    BagProduct bagProduct = (BagProduct) data.get(i);
                    if (bagProduct != null && bagProduct.isFansCard()) {
                        FansCardInfo fansCardInfo = bagProduct.getFansCardInfo();
                        if (fansCardInfo != null && TextUtils.equals(fansCardInfo.id, str)) {
                            fansCardInfo.status = 2;
                            break;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Starts the activity with source extras only. No menu_type extra is set, so the first menu
     * type in items is shown.
     */
    public static void startMyBagAct(Context context, String str) {
        Intent intent = new Intent(context, MyBagActivity.class);
		intent.putExtra("srcType", 0);
		intent.putExtra("srcName", "");
		intent.putExtra("launchBeginTime", System.currentTimeMillis());
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.mybag_back) {
            finish();
        }
    }

    /**
     * Order matters here. The selected menu is read from the intent before the first load
     * reselects it, mContext is set before any dialog uses it, and initView binds the views that
     * initData and onProductsLoaded use.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.bag_my_layout);
        EventBus.getDefault().Y(this);
        Intent intent = getIntent();
        if (intent != null) {
            selectedMenu = intent.getIntExtra("menu_type", items[0]);
        }
        mContext = this;
        initView();
        initData(); 
    }

    /**
     * Removes pending handler work and dismisses any product dialog, so no posted callback or
     * dialog outlives the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(1);
        mHandler.removeCallbacksAndMessages(null);
        if (productDialog != null) {
            productDialog.dismiss();
        }
        EventBus.getDefault().Z(this);
    }

    /**
     * Receives FansCardInfo events on the main thread. While the activity is alive, it shows
     * confirm dialog mode 1 with FansCardEntryCallback and reports the event.
     */
    public void onEventMainThread(FansCardInfo fansCardInfo) {
        if (!isFinishing() && !isDestroyed() && fansCardInfo != null) {
            Dialog createFansCardConfirmDialog = DialogUtils.createFansCardConfirmDialog(this, 1, new FansCardEntryCallback(this, fansCardInfo));
            if (createFansCardConfirmDialog != null) {
                createFansCardConfirmDialog.show();
                FansCardUtil.reportFansCardEvent(1, 24, fansCardInfo.id, fansCardInfo.fansNum, 0);
            }
        }
    }

    /**
     * Reloads once after an action that set needReload. compareAndSet clears the flag in the same
     * step, so later resumes don't reload again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (needReload.compareAndSet(true, false)) {
            initData();
        }
    }

    @Override
	public void initFinished(boolean z, int i, int i2, String str) {
    }

    /**
     * Pay results are posted to mHandler instead of run in place, and only while the activity is
     * neither finishing nor destroyed.
     */
    @Override
	public void onNotifyResult(boolean z, IabResult iabResult, int i, String str) {
        if (!isFinish2() && !isDestroyed()) {
            mHandler.post(new NotifyResultCallback(this, z));
        }
    }

    @Override
	public void onRefreshCurrentGold(String str, int i) {
    }

    /**
     * Same guard as onNotifyResult; ServerOrderCallback receives both result flags.
     */
    @Override
	public void onServerOrderCompleted(boolean z, boolean z2, String str) {
        if (!isFinish2() && !isDestroyed()) {
            mHandler.post(new ServerOrderCallback(this, z, z2));
        }
    }

    /**
     * The pay manager's wait state drives the same loading view used for the product request.
     */
    @Override
	public void setWaitScreen(boolean z) {
        if (loadingView != null) {
            loadingView.setVisibility(z ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Side menu adapter with one row per placeholder product built in onProductsLoaded; the row
     * whose type equals selectedType is highlighted.
     */
    public static class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public ArrayList<BagProduct> dataList;
        public MenuClickItemListener listener = null;
        /**
         * -1 matches no menu type, so nothing is highlighted until setSelectedType is called.
         */
        public int selectedType = -1;
        /**
         * Highlight colours are indexed by row position, not by menu type, so a row's position
         * must stay below this array's length.
         */
        public int[] titleColorIds = new int[]{
            R.color.bag_menu_gift,
            R.color.bag_menu_freedanmaku,
            R.color.bag_menu_danmakucolor,
            R.color.bag_menu_card,
            R.color.bag_menu_join,
            R.color.bag_menu_dialogborder,
            R.color.bag_menu_headborder,
            R.color.bag_menu_popstyle,
            R.color.bag_menu_card,
            R.color.bag_menu_others,
            R.color.bag_menu_dialogborder,
            R.color.bag_menu_others};

        public interface MenuClickItemListener {
            void onItemClick(BagProduct bagProduct, View view);
        }

        public MenuAdapter(ArrayList<BagProduct> arrayList, MenuClickItemListener menuClickItemListener) {
            dataList = arrayList;
            listener = menuClickItemListener;
        }

        public static int selectedTypeOf(MenuAdapter menuAdapter) {
            return menuAdapter.selectedType;
        }

        public static MenuClickItemListener listenerOf(MenuAdapter menuAdapter) {
            return menuAdapter.listener;
        }
		
		/**
		 * Redraws every row, so the old highlight is cleared and the new one applied.
		 */
		public void setSelectedType(int i) {
            selectedType = i;
            notifyDataSetChanged();
        } 
		
        @Override
        public int getItemCount() {
            return dataList != null ? dataList.size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            BagProduct bagProduct = (BagProduct) dataList.get(i);
            if (viewHolder instanceof MenuViewHolder) {
                ((MenuViewHolder) viewHolder).bindProduct(bagProduct, i);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new MenuViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bag_title_item, viewGroup, false));
        }

        public void setData(ArrayList<BagProduct> arrayList) {
            dataList = arrayList;
            notifyDataSetChanged();
        }

        class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public View itemView;
            public ImageView iconView;
            public LowMemImageView redDot;
            public TextView title;

            public MenuViewHolder(View view) {
                super(view);
                itemView = view;
                itemView.setOnClickListener(this);
                title = itemView.findViewById(R.id.bag_title);
                iconView = itemView.findViewById(R.id.bag_menu_index);
                redDot = itemView.findViewById(R.id.red_dot);
            }

            /**
             * The row's product is stored as the view's tag so onClick can pass it on. The
             * selected row clears its red dot in the data itself, so the dot stays cleared on
             * later rebinds. Its title and marker take the colour at this position in
             * titleColorIds. Other rows get a fixed title colour and a hidden marker.
             */
            public void bindProduct(BagProduct bagProduct, int position) {
                if (bagProduct != null) {
                    itemView.setTag(bagProduct);
                    if (selectedType == bagProduct.getType()) {
                        bagProduct.setRedDot(false);
                        title.setTextColor(ApplicationDelegate.getApplication().getResources().getColor(titleColorIds[position]));
                        iconView.setBackgroundColor(ApplicationDelegate.getApplication().getResources().getColor(titleColorIds[position]));
                        iconView.setVisibility(View.VISIBLE);
                    } else {
                        title.setTextColor(-10066330);
                        iconView.setVisibility(View.GONE);
                    }
                    title.setText(bagProduct.getName());
                    redDot.setVisibility(bagProduct.isRedDot() ? View.VISIBLE : View.GONE);
                }
            }

            /**
             * Passes the product that bindProduct stored as the row's tag.
             */
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick((BagProduct) view.getTag(), view);
                }
            }
        }
    }
}
