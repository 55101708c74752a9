/*
 * Shows the user's bag as vertical tabs of menu entries, each with the products of one menu type.
 * onCreate reads the starting tab from the intent, builds both lists and requests the bag list for
 * the current uid. onProductsLoaded stores a server list, writes a per-menu snapshot of id, count
 * and expiry, and compares it with the snapshot saved for the same uid to light red dots; the new
 * snapshot is then saved. Product actions send effect requests through callback objects built with
 * this activity, and the status helpers change the shared products list, then rebind the list and
 * any open ProductInfoDialog. needRefresh makes onResume reload once after leaving the page for
 * certain actions.
 */
package com.cmcm.calvatra.bag;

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

import com.calvatra.bag.callback.BagAdapterCallback;
import com.calvatra.bag.callback.BagListCallback;
import com.calvatra.bag.callback.ChoseEffectCallback;
import com.calvatra.bag.callback.DelayEffectCallback;
import com.calvatra.bag.callback.FansCardClaimCallback;
import com.calvatra.bag.callback.FansCardConfirmCallback;
import com.calvatra.bag.callback.FansCardDialogCallback;
import com.calvatra.bag.callback.FansCardShowCallback;
import com.calvatra.bag.callback.MenuClickCallback;
import com.calvatra.bag.callback.MyBagHandler;
import com.calvatra.bag.callback.ProductDialogCallback;
import com.calvatra.bag.callback.ProductDialogDismissCallback;
import com.calvatra.bag.callback.UnChoseEffectCallback;

import com.cm.common.http.HttpManager;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.crash.ServiceConfigManager;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.calvatra.util.DialogUtils;
import com.cmcm.matchui.R;
import com.cmcm.notification.ActivityAct;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;
import com.cmcm.user.bag.EffectListManager;
import com.cmcm.user.bag.model.BagProduct;
import com.cmcm.user.fanscard.bean.FansCardInfo;
import com.cmcm.view.LowMemImageView;
import com.torrovex.money.BasePayMgr;
import com.torrovex.money.util.Commodity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also a BasePayMgr.UICallback; its state is public and shared with the callback and handler
 * objects that are constructed with this activity.
 */
public class MyBagActivity extends BaseActivity implements View.OnClickListener, BasePayMgr.UICallback {
    public AtomicBoolean firstLoad = new AtomicBoolean(true);
    //标注回到本页面时是否需要刷新，默认为false
    public AtomicBoolean needRefresh = new AtomicBoolean(false);

    public View emptyView;
    public View loadingView;
    public RecyclerView recyclerView;

    public MyBagAdapter bagAdapter;
    public RecyclerView mMenuView;
    public MenuAdapter menuAdapter;
    public ArrayList<BagProduct> products;
    /**
     * menuTypes and menuNameRes are parallel arrays: index i gives a tab's menu type and its
     * title. onProductsLoaded builds one tab per index, and MenuAdapter colors tabs by position,
     * so order and length must match across these arrays and menuColors.
     */
    public int[] menuTypes = {0, 13, 1, 5, 15, 14, 3, 23, 16};
    public int[] menuNameRes = {
            R.string.bagproduct_item_gift,
            R.string.bagproduct_item_freedanmaku,
            R.string.bagproduct_item_danmakustyle,
            R.string.bagproduct_item_cards,
            R.string.bagproduct_item_joinstyle,
            R.string.bagproduct_item_dialogborder,
            R.string.bagproduct_item_headborder,
            R.string.feature_constel_menu_name,
            R.string.bagproduct_item_other
    };
    //当前选择的Type
    public int currentMenuType = menuTypes[0];
    /**
     * Created lazily in loadBagProducts with one false flag per loadTypes entry; getLoadedFlag
     * hands these same instances to the product dialog.
     */
    public HashMap<Integer, AtomicBoolean> typeLoadedFlags;
    /**
     * Raw product types that get a shared loading flag; values here are raw types, not menu types.
     */
    public int[] loadTypes = {5, 4, 15, 12, 10, 14, 3, 1, 16, 21, 23, 26};

    /**
     * Built with this activity; onProductsLoaded posts message 1 to it and onDestroy removes
     * queued 1s.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new MyBagHandler(this);
    /**
     * Set in onCreate and used as the context for dialogs and ActivityAct.
     */
    public Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bag_my_layout);
        // Registration lets onEventMainThread(FansCardInfo) receive posted events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        if (intent != null) {
            // A caller may preselect a tab with "menu_type"; startMyBagAct does not set it, so
            // that path opens the first menu type, 0.
            currentMenuType = intent.getIntExtra("menu_type", menuTypes[0]);
        }

        mContext = this;
        // Must run before loadBagProducts, which touches loadingView, and before any reply reaches
        // menuAdapter or bagAdapter.
        initView();
        loadBagProducts();
    }

    /**
     * Flags are built only on the first call, so a reload from onResume keeps the existing flag
     * instances the dialog may hold; every call shows the spinner and sends a new request for the
     * current uid.
     */
    public final void loadBagProducts() {
        if (typeLoadedFlags == null) {
            typeLoadedFlags = new HashMap<>();
            for (int type : loadTypes) {
                typeLoadedFlags.put(type, new AtomicBoolean(false));
            }
        }
        loadingView.setVisibility(View.VISIBLE);

        BagProductListMessage message = new BagProductListMessage(AccountManager.getInstance().getUid(), new BagListCallback(this));
        HttpManager.getInstance().send(message);

    }


    /**
     * A null or empty server list leaves products as it was; on a first load it stays null, and
     * every tab then shows the empty view.
     */
    public final void onProductsLoaded(ArrayList<BagProduct> serverProducts) {
        loadingView.setVisibility(View.GONE);

        if (serverProducts != null && serverProducts.size() > 0) {
            products = serverProducts;
        }
        // Snapshot keyed "type_<menuType>", each value an array of {id, count, out_time}; for
        // example two gift products give {"type_0":[{...},{...}]}. Tabs without products get no
        // key. Any exception makes the snapshot null, which turns every red dot off and saves an
        // empty string.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            for (int i = 0; i < menuTypes.length; i++) {
                int type = menuTypes[i];
                ArrayList<BagProduct> menuList = getProductsOfMenu(type);
                //空判断
                if (menuList == null || menuList.isEmpty()) {
                    continue;
                }
                JSONArray jarr = new JSONArray();
                for (BagProduct product : menuList) {
                    JSONObject jobj = new JSONObject();
                    jobj.put("id", product.getId());
                    jobj.put("count", product.getCount());
                    jobj.put("out_time", product.getTimestamp());
                    jarr.put(jobj);
                }
                //空判断
                if (jarr.length() > 0) {
                    jsonObject.put("type_" + type, jarr);
                }
            }
        } catch (Exception e) {
            jsonObject = null;
        }

        // Previous snapshot for this uid; if it is missing or not valid JSON this stays null, and
        // hasChanged then treats every key in the new snapshot as new.
        JSONObject jsonObject_save = null;
        try {
            String saveString = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication())
                    .getBagProductList(AccountManager.getInstance().getUid());
            jsonObject_save = new JSONObject(saveString);
        } catch (Exception e) {
        }


        // One pseudo-product per tab, carrying only type, localized name and the red-dot flag.
        ArrayList<BagProduct> menus = new ArrayList<BagProduct>();
        for (int i = 0; i < menuTypes.length; i++) {
            int type = menuTypes[i];
            int name = menuNameRes[i];
            BagProduct menu = new BagProduct();
            menu.setType(type);
            menu.setName(ApplicationDelegate.getApplication().getString(name));
            boolean changed = hasChanged(type, jsonObject, jsonObject_save);
            menu.setShowRedDot(changed);
            menus.add(menu);
        }

        // The tabs are replaced before selectMenu so the selection is applied to the new entries.
        menuAdapter.setData(menus);
        //显示当前选择的栏目
        selectMenu(currentMenuType);
        mHandler.sendEmptyMessage(1);

        // Saved only after the comparison, so red dots mark changes since the previous load, and
        // the next load compares against this snapshot.
        ServiceConfigManager.getInstance(ApplicationDelegate.getApplication())
                .setBagProductList(AccountManager.getInstance().getUid(), jsonObject == null ? "" : jsonObject.toString());
    }

    /**
     * Setting the selected type also clears that tab's red dot when MenuAdapter rebinds it.
     */
    public final void selectMenu(int type) {
        currentMenuType = type;
        menuAdapter.setSelectedType(type);

        ArrayList<BagProduct> menuList = getProductsOfMenu(type);
        setProductList(menuList);
        // 20 is the menu type toMenuType gives fans-card products; entering that tab sends both
        // exposure reports.
        if (type == 20) {
            //上报卡片曝光
            reportCardExposure();
            reportFansCardExposure();
        }
    }

    /**
     * Returns null when products is null or empty, otherwise a new list that may be empty; callers
     * check both. Items are matched by their mapped menu type, so a free danmaku product appears
     * under tab 13.
     */
    public final ArrayList<BagProduct> getProductsOfMenu(int type) {
        ArrayList<BagProduct> menuList = null;
        if (products != null && products.size() > 0) {
            menuList = new ArrayList<BagProduct>();
            for (BagProduct product : products) {
                int currentType = toMenuType(product.getType());
                if (currentType == type) {
                    menuList.add(product);
                }
            }
        }
        return menuList;
    }

    /**
     * On null or empty input only visibility changes; bagAdapter keeps its previous data behind
     * the hidden list.
     */
    public final void setProductList(ArrayList<BagProduct> products) {
        if (products == null || products.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

        } else {
            bagAdapter.setData(products);
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }


    /**
     * Sets source type 0, an empty source name and the launch time in milliseconds; no
     * "menu_type", so the first tab is shown.
     */
    public static void startMyBagAct(Context context, String enterSource) {
        Intent intent = new Intent(context, MyBagActivity.class);
        intent.putExtra("srcType", 0);
        intent.putExtra("srcName", "");
        intent.putExtra("launchBeginTime", System.currentTimeMillis());
        context.startActivity(intent);
    }

    /**
     * Both adapters start with null data and show nothing until onProductsLoaded supplies lists;
     * both lists use a vertical LinearLayoutManager.
     */
    public final void initView() {
        ImageView backView = (ImageView) findViewById(R.id.mybag_back);
        backView.setOnClickListener(this);

        emptyView = findViewById(R.id.mybag_empty);
        loadingView = findViewById(R.id.mybag_loading);
        recyclerView = (RecyclerView) findViewById(R.id.mybag_recycler_view);
        bagAdapter = new MyBagAdapter(this, null, new BagAdapterCallback(this));
        recyclerView.setAdapter(bagAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        mMenuView = (RecyclerView) findViewById(R.id.mybag_menu);
        menuAdapter = new MenuAdapter(null, new MenuClickCallback(this));
        mMenuView.setAdapter(menuAdapter);
        mMenuView.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    public void onClick(View v) {

        // Only the back button is registered with this listener.
        if (v.getId() == R.id.mybag_back) {
            finish();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * Tab list; rows are the pseudo-products built in onProductsLoaded.
     */
    public static class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public ArrayList<BagProduct> products;
        public MenuClickItemListener itemClickListener;

        /**
         * -1 matches no menu type in menuTypes, so no row is highlighted until setSelectedType
         * runs.
         */
        public int selectedType = -1;
        //WARN : color index should equals to type index

        public int[] menuColors = {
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
                R.color.bag_menu_others,
        };

        public MenuAdapter(ArrayList<BagProduct> products, MenuClickItemListener listener) {
            this.products = products;
            this.itemClickListener = listener;
        }

        @Override
        public int getItemCount() {
            // Null data is shown as zero rows.
            return products != null ? products.size() : 0;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BagProduct product = products.get(position);
            if (holder instanceof MenuViewHolder) {
                ((MenuViewHolder) holder).bind(product, position);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bag_title_item, parent, false);
            return new MenuViewHolder(v);
        }


        /**
         * Inner class so it can read the enclosing adapter's selectedType, menuColors and
         * itemClickListener.
         */
        class MenuViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener {

            public TextView title;
            public View itemView;
            public ImageView indexView;
            public LowMemImageView redDot;


            public MenuViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                // The whole row is clickable; onClick reads the tapped menu back from the tag set
                // in bind.
                itemView.setOnClickListener(this);
                title = (TextView) itemView.findViewById(R.id.bag_title);
                indexView = (ImageView) itemView.findViewById(R.id.bag_menu_index);
                redDot = (LowMemImageView) itemView.findViewById(R.id.red_dot);
            }

            /**
             * The selected row takes its color from menuColors at the row position, not the type,
             * so tab order decides the color.
             */
            public void bind(BagProduct menu, int position) {
                if (menu == null) {
                    return;
                }
                itemView.setTag(menu);
                if (selectedType == menu.getType()) {
                    // Clearing the flag on the model object keeps the dot off on later rebinds,
                    // until onProductsLoaded builds new tabs.
                    menu.setShowRedDot(false);
                    title.setTextColor(ApplicationDelegate.getApplication().getResources().getColor(menuColors[position]));
                    indexView.setBackgroundColor(ApplicationDelegate.getApplication().getResources().getColor(menuColors[position]));
                    indexView.setVisibility(View.VISIBLE);
                } else {
                    // Unselected tabs use opaque grey in ARGB form and hide the index bar.
                    title.setTextColor(0xff666666);
                    indexView.setVisibility(View.GONE);
                }
                title.setText(menu.getName());
                redDot.setVisibility(menu.isShowRedDot() ? View.VISIBLE : View.GONE);
            }


            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // Passes the BagProduct that bind stored as the row's tag.
                    itemClickListener.onMenuClick((BagProduct) view.getTag(), view);
                }
            }
        }

        /**
         * Replaces the list and rebinds every row.
         */
        public void setData(ArrayList<BagProduct> products) {
            this.products = products;
            notifyDataSetChanged();
        }

        /**
         * Rebinds all rows so the old selection loses its highlight and the new one gains it.
         */
        public void setSelectedType(int type) {
            this.selectedType = type;
            notifyDataSetChanged();
        }

        /**
         * MenuClickCallback is passed as this listener in initView, so tab clicks reach it.
         */
        public interface MenuClickItemListener {
            void onMenuClick(BagProduct menu, View v);
        }
    }

    /**
     * Holds at most one dialog: showProductDialog dismisses the old one before creating the next,
     * and refreshProductDialog updates it in place.
     */
    public ProductInfoDialog productInfoDialog;


    /**
     * The dialog gets the loading flag for the product's raw type; for types in loadTypes it is
     * the same instance setTypeLoading changes.
     */
    public final void showProductDialog(BagProduct product) {
        if (productInfoDialog != null) {
            productInfoDialog.dismiss();
        }
        productInfoDialog = ProductInfoDialog.create(mContext);
        productInfoDialog.configure(product, getLoadedFlag(product.getType()), new ProductDialogCallback(this));
        productInfoDialog.setOnDismissListener(new ProductDialogDismissCallback(this));
        productInfoDialog.show();
    }


    /**
     * 设置产品状态，按需写入配置
     */
    public final void updateProductStatus(BagProduct product, int status, boolean isEffect) {
        // Null input changes nothing. Status 2 also resets the sub-status to 0, and other statuses
        // leave it; the whole list is rebound and the open dialog refreshed. With isEffect the
        // type is written as a string key, e.g. type 3 becomes "3".
        if (product == null) {
            return;
        }

        //更新状态
        if (status == 2) {
            product.setStatus(status);
            product.setSubStatus(0);
        } else {
            product.setStatus(status);
        }
        bagAdapter.notifyDataSetChanged();
        refreshProductDialog(product, product.getType());

        //写入配置表
        if (isEffect) {
            EffectListManager.getInstance().setEffectByType(product.getType() + "", product.getEffect(), status);
        }
    }

    /**
     * Requires loadBagProducts to have built the map. A type missing from it gets a new flag that
     * is not stored, so later calls return different instances.
     */
    public final AtomicBoolean getLoadedFlag(int type) {
        AtomicBoolean result = typeLoadedFlags.get(type);
        if (result == null) {
            result = new AtomicBoolean(false);
        }
        return result;
    }


    /**
     * Does nothing if no dialog has been shown yet.
     */
    public final void refreshProductDialog(BagProduct product, int productType) {
        if (productInfoDialog != null) {
            productInfoDialog.refresh(product, getLoadedFlag(productType));
        }
    }

    /**
     * Drops queued message 1, dismisses the dialog and leaves EventBus so no event reaches a
     * destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(1);
        mHandler.removeCallbacks(null);
        if (productInfoDialog != null) {
            productInfoDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * 将原始类型映射为菜单类型
     *
     * @param type 原始类型
     * @return 菜单类型
     */
    public static int toMenuType(int type) {
        // Checks run in order, so a type accepted by several predicates takes the first match;
        // danmaku and free danmaku both map to 13. A type no predicate accepts is returned
        // unchanged and is listed only if it equals an entry in menuTypes.
        if (BagProduct.isGiftType(type)) {
            return 0;
        } else if (BagProduct.isCardType(type)) {
            return 5;
        } else if (BagProduct.isFansCardType(type)) {
            return 20;
        } else if (BagProduct.isDanmakuType(type) || BagProduct.isFreeDanmakuType(type)) {
            return 13;
        } else {
            return type;
        }
    }


    /**
     * 是当前标签时刷新数据
     */
    public final void refreshIfCurrent(int notType) {
        // Takes a raw type and maps it first; the visible list is rebuilt only when it belongs to
        // the tab on screen.
        int type = toMenuType(notType);
        if (type == currentMenuType) {
            setProductList(getProductsOfMenu(currentMenuType));
        }
    }


    /**
     * 比较产品是否有变化
     */
    public final boolean hasChanged(int type, JSONObject config, JSONObject save) {
        // A null new snapshot always means no change. With no saved snapshot, any key present in
        // the new one is a change. Otherwise each new item is matched by id against the saved
        // array: a higher count, a later out_time or an unknown id is a change. Lower counts or
        // removed items are not: saved {id "a", count 2} against new count 3 gives true, against 1
        // gives false.
        try {
            String key = "type_" + type;
            if (config == null) {
                return false;
            }

            if (save == null) {
                if (config.has(key)) {
                    return true;
                }
            } else {
                // optJSONArray gives null for a missing key, so a tab absent from either snapshot
                // takes the null branches below.
                JSONArray value_save = save.optJSONArray(key);
                JSONArray value_config = config.optJSONArray(key);
                //对于同一个key ，如果config的数据大于0
                if (value_config != null && value_config.length() > 0) {
                    if (value_save != null && value_save.length() > 0) {
                        for (int i = 0; i < value_config.length(); i++) {
                            boolean found = false;
                            JSONObject jitem_config = value_config.optJSONObject(i);
                            for (int s = 0; s < value_save.length(); s++) {
                                JSONObject jitem_save = value_save.optJSONObject(s);
                                if (jitem_save != null && jitem_config != null) {
                                    if (TextUtils.equals(jitem_save.optString("id"), jitem_config.optString("id"))) {
                                        //下面一旦有一个满足退出。
                                        //对比获取数量，大于红点亮
                                        if (jitem_config.optInt("count") > jitem_save.optInt("count")) {
                                            return true;
                                        }
                                        //对比获取的时间戳，大于红点亮
                                        if (jitem_config.optLong("out_time") > jitem_save.optLong("out_time")) {
                                            return true;
                                        }
                                        found = true;
                                        break;
                                    }
                                }
                            }
                            // An id not present in the saved array is a newly gained product.
                            if (!found) {
                                if (jitem_config != null) {
                                    return true;
                                }
                            }
                        }
                    } else {
                        // The saved snapshot had nothing for this tab while the new one has items.
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public final void onCommodityPurchased(Commodity commodity) {
        if (commodity != null && TextUtils.isEmpty(commodity.orderId)) {
        }
    }

    /**
     * Called on the main thread by EventBus through its method-name convention. Skipped if the
     * activity is closing or info is null, or if DialogUtils returns no dialog; the dialog is
     * built in mode 1 and its display is reported with action code 24.
     */
    public void onEventMainThread(FansCardInfo info) {
        if (isFinishing() || isDestroyed() || info == null) {
            return;
        }
        Dialog fansCardDialog = DialogUtils.showFansCardConfirmDialog(MyBagActivity.this,
                1, new FansCardShowCallback(this, info));
        if (fansCardDialog == null) {
            return;
        }
        fansCardDialog.show();
        FansCardUtil.reportCardAction(1, 24, info.id, info.anchorId, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // compareAndSet clears the flag in the same step, so one set flag reloads exactly once.
        if (needRefresh.compareAndSet(true, false)) {
            loadBagProducts();
        }

    }

    /**
     * 上报卡片的曝光，进入卡片tab上报
     */
    public final void reportCardExposure() {
        //将卡片使用曝光的的上报写成固定值
        int instance = 2;
        int source = 7;
        int cardPosition = 0;
        FansCardUtil.reportCardUse(instance, "0",
                2, source, "0", 0, "0", cardPosition);
    }

    /**
     * 更新指定type下item的使用状态
     *
     * @param uniqueId 要刷新的item id
     * @param type     要刷新的type
     */
    public final void updateEffectStatus(String uniqueId, int type) {
        // Needs a non-empty products list and uniqueId. Every product of the raw type that is in
        // use is reset to status 0 without writing to EffectListManager; a product not in use
        // whose uniqueId matches is set to status 1 and written through.
        if (products == null || products.size() <= 0 || TextUtils.isEmpty(uniqueId)) {
            return;
        }
        for (BagProduct product : products) {
            if (product.getType() != type) {
                continue;
            }
            if (product.isUsing()) {
                //正在使用的改为未使用
                updateProductStatus(product, 0, false);
            } else {
                if (TextUtils.equals(product.getUniqueId(), uniqueId)) {
                    int status = 1;
                    updateProductStatus(product, status, true);
                }
            }
        }
    }

    /**
     * 上报用户所有卡片使用的曝光
     */
    public final void reportFansCardExposure() {
        // Walks the fans-card tab; items that are not fans cards or lack card info are skipped,
        // and each other card is reported with a code derived from its status.
        ArrayList<BagProduct> allCardList = getProductsOfMenu(20);
        if (allCardList == null || allCardList.isEmpty()) {
            return;
        }
        int listSize = allCardList.size();
        for (int i = 0; i < listSize; i++) {
            BagProduct fansCard = allCardList.get(i);
            if (fansCard == null || !fansCard.isFansCard() || fansCard.getFansCardInfo() == null) {
                continue;
            }
            FansCardInfo info = fansCard.getFansCardInfo();
            //上报卡片曝光
            FansCardUtil.reportCardAction(1,
                    FansCardUtil.toCardTypeCode(info.status),
                    info.id, info.anchorId, 0);
        }
    }

    /**
     * For types listed in loadTypes this sets the flag the product dialog was given.
     */
    public final void setTypeLoading(int type, boolean isLoading) {
        AtomicBoolean flag = typeLoadedFlags.get(type);
        if (flag == null) {
            flag = new AtomicBoolean(false);
        }
        flag.set(isLoading);
    }

    /**
     * A null card or empty id returns before the loading dialog appears; otherwise the claim
     * callback gets the id, card and list position.
     */
    public final void useFansCard(FansCardInfo fansCard, int position) {
        if (fansCard == null) {
            return;
        }
        String fansCardId = fansCard.id;
        if (TextUtils.isEmpty(fansCardId)) {
            return;
        }
        showLoadingDialog();
        FansCardUtil.useFansCard(fansCardId, position, new FansCardClaimCallback(this, fansCardId, fansCard, position));
    }

    /**
     * Mode 2 of the confirm dialog; its display is reported with action code 28 only when a dialog
     * is returned.
     */
    public final void showFansCardConfirm(FansCardInfo fansCardInfo) {
        Dialog fansCardDialog = DialogUtils.showFansCardConfirmDialog(MyBagActivity.this,
                2, new FansCardConfirmCallback(this, fansCardInfo));
        if (fansCardDialog == null) {
            return;
        }
        fansCardDialog.show();
        FansCardUtil.reportCardAction(1, 28, fansCardInfo.id, fansCardInfo.anchorId, 0);
    }

    /**
     * info may be null here; then the dialog still shows and only the report is skipped.
     */
    public final void showFansCardDialog(FansCardInfo info) {
        Dialog fansCardDialog = DialogUtils.showFansCardUsingTipsDialog(MyBagActivity.this,
                new FansCardDialogCallback(this, info));
        if (fansCardDialog == null) {
            return;
        }
        fansCardDialog.show();
        if (info != null) {
            FansCardUtil.reportCardAction(1, 32, info.id, info.anchorId, 0);
        }
    }

    /**
     * 粉丝卡被使用，通过id在本地数据更改是否已经使用了
     *
     * @param id 粉丝卡id
     */
    public final void markFansCardUsed(String id) {
        // Searches the adapter's current list, i.e. the tab on screen, not products; the first
        // card with a matching id gets status 2, then all rows are rebound.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        ArrayList<BagProduct> allCardList = bagAdapter.getData();
        if (allCardList == null || allCardList.isEmpty()) {
            return;
        }
        int listSize = allCardList.size();
        for (int i = 0; i < listSize; i++) {
            BagProduct fansCard = allCardList.get(i);
            if (fansCard == null || !fansCard.isFansCard()) {
                continue;
            }
            FansCardInfo info = fansCard.getFansCardInfo();
            if (info == null || !TextUtils.equals(info.id, id)) {
                continue;
            }
            info.status = 2;
            break;
        }
        bagAdapter.notifyDataSetChanged();
    }

    /**
     * 消耗一个资源
     */
    public final void consumeProduct(BagProduct product) {
        // Decrements the count by one; at zero or below the product leaves products and the
        // visible list is rebuilt if it is on this tab. Example: count 1 becomes 0 and is removed.
        // The dialog is refreshed with the product either way.
        if (product == null) {
            return;
        }
        int product_count = product.getCount();
        product_count = product_count - 1; //扣除1次
        product.setCount(product_count);
        if (product_count <= 0) {
            products.remove(product);
            refreshIfCurrent(product.getType());
        }
        if (bagAdapter != null) {
            bagAdapter.notifyDataSetChanged();
        }
        refreshProductDialog(product, product.getType());
    }
    /**
     * 对产品进行动作处理
     */
    public final void handleProductAction(int action, BagProduct product) {
        if (product == null) {
            return;
        }
        int type = product.getType();
        String commodityId = product.getId();
        String uniqueId = product.getUniqueId();
        // Action 2: types 5 and 21 are handled locally; any other type is marked loading and a
        // choose request is sent with the type and uniqueId for the callback.
        if (action == 2) {
            if (type == 5) {
                if (product.getEffect() == 8020) {
                    Commodity commodity = new Commodity();
                    commodity.orderId = AccountManager.getInstance().getAccountInfo().getPayInfo().getOrderId();
                    onCommodityPurchased(commodity);
                } else {
                    needRefresh.compareAndSet(false, true);
                    // The product URL is a format string filled with uid, session token and
                    // Android id in that order; needRefresh is set first so returning reloads the
                    // bag.
                    String url = String.format(product.getUrl(), AccountManager.getInstance().getUid(), SessionManager.getInstance().getToken(),
                            CommonsSDK.getAndroidId(getApplicationContext()));
                    openUrl(this, url);
                }
            } else if (type == 21) {
                if (product.getEffect() == 10001) {
                    needRefresh.compareAndSet(false, true);
                }
            } else {
                setTypeLoading(type, true);
                ChoseEffectMessage message = new ChoseEffectMessage(commodityId, new ChoseEffectCallback(this, type, uniqueId));
                HttpManager.getInstance().send(message);
            }

        } else if (action == 3) {
            // Action 3 marks the type loading and sends an unchoose request.
            setTypeLoading(type, true);
            UnChoseEffectMessage message = new UnChoseEffectMessage(commodityId, new UnChoseEffectCallback(this, type, uniqueId));
            HttpManager.getInstance().send(message);

        } else if (action == 6) {
            // Action 6 with too little gold opens ActivityAct and returns before any loading flag
            // is set or request sent.
            if (AccountManager.getInstance().getUserInfo().gold < product.getDelayPrice()) {
                ActivityAct.start(mContext, "", "");
                return;
            }
            setTypeLoading(type, true);
            DelayEffectMessage message = new DelayEffectMessage(commodityId, new DelayEffectCallback(this, type, uniqueId));
            HttpManager.getInstance().send(message);
        } else if (action == 8) {
            if (product.getEffect() == 9800) {
                needRefresh.compareAndSet(false, true);
            }
        }
    }

    /**
     * Returns quietly on a null context or when no activity can handle ACTION_VIEW for the URL;
     * NEW_TASK is added only for a non-Activity context, which Android requires when starting an
     * activity from one.
     */
    public final void openUrl(Context mContext, String url) {
        if (mContext == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(intent);
        }
    }


    /**
     * 判断当前的type有没有加载过
     *
     * @return boolean
     */
    public final boolean isProductTypeLoaded(BagProduct product) {
        // True whenever the raw type is a key in the map, i.e. one of loadTypes, whatever the
        // flag's value; requires loadBagProducts to have run.
        if (product != null) {
            int type = product.getType();
            if (typeLoadedFlags.containsKey(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first product with an equal uniqueId, or null for an empty list, an empty id or
     * no match.
     */
    public final BagProduct findProductByUniqueId(String uniqueId) {

        BagProduct target = null;
        if (products == null || products.size() <= 0 || TextUtils.isEmpty(uniqueId)) {
            return target;
        }
        for (BagProduct product : products) {
            if (product != null) {
                if (TextUtils.equals(product.getUniqueId(), uniqueId)) {
                    target = product;
                    break;
                }
            }
        }
        return target;
    }
}
