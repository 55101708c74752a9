/*
 * Builds the live room's bottom entry bar. It inflates a root with left, left-match and right
 * containers, plus a detached fold layout. Once an IEntryManager is bound, it sorts the manager's
 * shown entries into those regions by type, adds their views and routes their clicks to
 * selectEntry. Fold entries are not placed in the bar; they appear in a popup above the primary
 * entry (id 1 or 101), sized by how many are currently visible. Host mode shows the fold entries
 * in a four-column grid and otherwise stacks their views. The constructors run initView first, so
 * bindEntryManager finds the containers ready.
 */
package com.torrovex.lvvideo.chat.manager.entry;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.adapter.BaseRecyclerAdapter;
import com.app.common.adapter.BaseRecyclerViewHolder;
import com.app.common.runtime.ApplicationDelegate;
import com.app.kdatareport.base.DualTracerImpl;
import com.app.live.utils.CommonConflict;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.app.user.account.AccountManager;
import com.app.util.configManager.LVConfigManager;
import com.app.view.PressAlphaImageView;
import com.app.view.RTLPopupWindow;
import com.torrovex.video.chat.manager.entry.EntryItemDecoration;

import live.room.chat.entry.bottom.listener.EntryLayoutListener;
import live.room.chat.entry.bottom.listener.PopupDismissListener;
import live.room.chat.entry.bottom.listener.PopupKeyListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 直播底部功能菜单区域
 */
public class LiveBottomEntryLayout extends FrameLayout {

    /**
     * Inflated without a parent, so it never joins this view's hierarchy. It is only the popup's
     * content: a FrameLayout holding the grid in host mode, otherwise a LinearLayout of entry
     * views.
     */
    public ViewGroup foldLayout;
    /**
     * Serves as the open flag: togglePopup opens a popup when this is null and closes it
     * otherwise.
     */
    public PopupWindow popupWindow;
    /**
     * Created only in host mode by initFoldGrid. showPopup refills it with the visible fold
     * entries.
     */
    public BaseRecyclerAdapter adapter;

    public View mRootView;
    public LinearLayout leftLayout;
    public LinearLayout leftMatchLayout;
    public LinearLayout rightLayout;

    public IEntryManager entryManager;
    /**
     * Collects entries of type 0. They are never added to any container, and on the debug server
     * environment their presence throws.
     */
    public List<ConfigEntry> regionNoneEntries = new ArrayList<>();

    public List<ConfigEntry> leftEntries = new ArrayList<>();
    public List<ConfigEntry> leftMatchEntries = new ArrayList<>();
    public List<ConfigEntry> rightEntries = new ArrayList<>();
    public List<ConfigEntry> foldEntries = new ArrayList<>();
    /**
     * The shown entry with id 1 or 101 that anchors the fold popup. If several qualify, the last
     * one in the manager's list wins.
     */
    public ConfigEntry primaryEntry;
    /**
     * Time of the last accepted click, shared by all entries, so a quick second tap on any enabled
     * entry is swallowed.
     */
    public long mLastClickTsMs;

    /**
     * Set from the styleable attributes in initView. It picks the fold layout, grid versus stacked
     * display, and the fold view sizes.
     */
    public boolean isHost = false;

    public LiveBottomEntryLayout(@NonNull Context context) {
        super(context);
        initView(context, null, 0);
    }

    public LiveBottomEntryLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public LiveBottomEntryLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);

    }

    /**
     * Nulling the field after dismissing is what lets togglePopup see the popup as closed.
     */
    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * True when no manager is bound or the callback reports none of the fold entries as shown.
     * Only isShown is consulted, not isEnabled.
     */
    public boolean hasNoVisibleFoldEntry() {
        if (entryManager == null) {
            return true;
        }
        for (int i = 0; i < foldEntries.size(); i++) {
            ConfigEntry entry = foldEntries.get(i);
            if (entry != null && entryManager.getOpCallback().isShown(entry.getId())) {
                return false;
            }
        }
        return true;
    }

    public void togglePopup() {
        if (primaryEntry != null) {
            // With no popup this opens one. With one open it passes false, and because showPopup
            // dismisses first, that only closes it.
            boolean opened = popupWindow != null;
            showPopup(primaryEntry.getView(), !opened, primaryEntry.getId());
        }
    }

    public ViewGroup getFoldLayout() {
        return foldLayout;
    }

    /**
     * A view has a window token only while attached to a window, and showAtLocation needs that
     * token.
     */
    public boolean isViewTokenValid(View view) {
        return view != null && view.getWindowToken() != null;
    }

    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new EntryLayoutListener(this);

    /**
     * Always closes any existing popup first, so a call with checked false only closes. Type 101
     * selects the narrow one-column list sizing and its arrow drawable; any other type uses the
     * four-column grid sizing.
     */
    public final void showPopup(View triggerView, boolean checked, int type) {
        dismissPopup();
        if (checked) {
            final PressAlphaImageView arrow = (PressAlphaImageView) triggerView.findViewById(R.id.arrow_button);
            popupWindow = new RTLPopupWindow(foldLayout);
            // Refreshing first makes each fold view's visibility match the callback before the
            // visible ones are counted.
            if (entryManager != null) {
                entryManager.refreshVisibility();
            }
            List<ConfigEntry> temp = new ArrayList<>();
            int size = foldEntries.size();

            //已经隐藏的不显示
            //隐藏了需要改变 popu 高度
            for (int i = 0; i < foldEntries.size(); i++) {
                ConfigEntry entry = foldEntries.get(i);
                View v = entry.getView();
                // size ends as the count of visible fold entries. An entry without a view is still
                // kept and counted.
                if (v != null && v.getVisibility() != View.VISIBLE) {
                    size--;
                } else {
                    temp.add(entry);
                }
            }
            if (adapter != null) {
                adapter.setItems(temp);
            }
            int popupHeight;
            int lenovoWidth = 0;
            if (LVConfigManager.configEnable.is_rotation) {
                if (CommonsSDK.isTabletDevice(getContext())) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // On a tablet in landscape, the width is a fraction of getLenovoWidth:
                        // half for the list, three quarters for the grid.
                        lenovoWidth = DimenUtils.getLenovoWidth(getContext());
                        if (type == 101) {
                            // One 56 dp row per visible entry, so three entries give 168 dp.
                            popupHeight = 56 * size;
                            popupWindow.setHeight(DimenUtils.dp2px(popupHeight));
                            popupWindow.setWidth(lenovoWidth / 2);
                        } else {
                            //单个 宽度25% 高度 91dp
                            popupHeight = (int) (91.0 * Math.ceil(size / 4.0));
                            // Rows hold four entries at 91 dp each, rounded up. Six visible
                            // entries give ceil(1.5) = 2 rows, or 182 dp.
                            popupWindow.setHeight(DimenUtils.dp2px(popupHeight));
                            popupWindow.setWidth(lenovoWidth * 3 / 4);
                        }
                    } else {
                        if (type == 101) {
                            popupHeight = 56 * size;
                            popupWindow.setHeight(DimenUtils.dp2px(popupHeight));
                            // The list width is a fixed 94 + 22 + 22 = 138 dp, converted to
                            // pixels.
                            popupWindow.setWidth(DimenUtils.dp2px(94 + 22 + 22));
                        } else {
                            //单个 宽度25% 高度 91dp
                            popupHeight = (int) (91.0 * Math.ceil(size / 4.0));
                            popupWindow.setHeight(DimenUtils.dp2px(popupHeight));
                            // The grid spans the application's display width less 16 dp.
                            popupWindow.setWidth(ApplicationDelegate.getApplication().getResources().getDisplayMetrics().widthPixels - DimenUtils.dp2px(16));
                        }
                    }
                } else {
                    if (type == 101) {
                        popupHeight = 56 * size;
                        popupWindow.setHeight(DimenUtils.dp2px(popupHeight));
                        popupWindow.setWidth(DimenUtils.dp2px(94 + 22 + 22));
                    } else {
                        //单个 宽度25% 高度 91dp
                        popupHeight = (int) (91.0 * Math.ceil(size / 4.0));
                        popupWindow.setHeight(DimenUtils.dp2px(popupHeight));
                        popupWindow.setWidth(DimenUtils.getWindowWidth() - DimenUtils.dp2px(16));
                    }
                }
            } else {
                if (type == 101) {
                    popupHeight = 56 * size;
                    popupWindow.setHeight(DimenUtils.dp2px(popupHeight));
                    popupWindow.setWidth(DimenUtils.dp2px(94 + 22 + 22));
                } else {
                    //单个 宽度25% 高度 91dp
                    popupHeight = (int) (91.0 * Math.ceil(size / 4.0));
                    popupWindow.setHeight(DimenUtils.dp2px(popupHeight));
                    popupWindow.setWidth(DimenUtils.getWindowWidth() - DimenUtils.dp2px(16));
                }
            }
            // A background set together with outside-touchable lets a touch outside the popup
            // dismiss it. Focusable stays false, so the popup does not take focus from the window
            // below.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setTouchable(true); // 设置popupwindow可点击
            popupWindow.setOutsideTouchable(true); // 设置popupwindow外部可点击
            popupWindow.setFocusable(false);

            popupWindow.update();
            popupWindow.setOnDismissListener(new PopupDismissListener(this, arrow, type));
            foldLayout.setOnKeyListener(new PopupKeyListener(this));

            //打开弹框上报
            reportClick("", 8, 1, "");
            // The open report above is sent before this check, so it fires even when the popup is
            // dropped. Showing needs a non-finishing Activity and an attached trigger view.
            // Otherwise the popup is discarded unshown and the arrow icon keeps its drawable.
            Context ctx = mCtx;
            if (ctx == null
                    || !(ctx instanceof Activity)
                    || ((Activity) ctx).isFinishing()
                    || !isViewTokenValid(triggerView)) {
                popupWindow = null;
                return;
            }

            //根据视图在屏幕上显示的位置来显示popupwindow
            int[] location = new int[2];
            //获取按钮的在屏幕的位置（x,y）
            //根据获取的x,y的坐标进行相应的偏移量设置
            triggerView.getLocationOnScreen(location);
            // The popup opens above the trigger: y is the trigger's top minus the popup height
            // minus a 12 dp gap. So a 182 dp grid sits 194 dp above it.
            if (LVConfigManager.configEnable.is_rotation) {
                if (CommonsSDK.isTabletDevice(getContext())) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        if (type == 101) {
                            // In tablet landscape, x also moves left of the trigger. The list
                            // moves by half the getLenovoWidth value less 36 dp, the grid by the
                            // full value less 97 dp.
                            popupWindow.showAtLocation(triggerView, Gravity.NO_GRAVITY,
                                    location[0] - (lenovoWidth / 2 - DimenUtils.dp2px(36)), location[1] - DimenUtils.dp2px(popupHeight) - DimenUtils.dp2px(12));
                        } else {
                            popupWindow.showAtLocation(triggerView, Gravity.NO_GRAVITY,
                                    location[0] - (lenovoWidth - DimenUtils.dp2px(97)), location[1] - DimenUtils.dp2px(popupHeight) - DimenUtils.dp2px(12));
                        }
                    } else {
                        popupWindow.showAtLocation(triggerView, Gravity.NO_GRAVITY,
                                location[0], location[1] - DimenUtils.dp2px(popupHeight) - DimenUtils.dp2px(12));
                    }
                } else {
                    popupWindow.showAtLocation(triggerView, Gravity.NO_GRAVITY,
                            location[0], location[1] - DimenUtils.dp2px(popupHeight) - DimenUtils.dp2px(12));
                }
            } else {
                popupWindow.showAtLocation(triggerView, Gravity.NO_GRAVITY,
                        location[0], location[1] - DimenUtils.dp2px(popupHeight) - DimenUtils.dp2px(12));
            }
            // The arrow exists only if the trigger has an arrow_button child. Its drawable is
            // switched once the popup is showing, and the dismiss listener receives the same arrow
            // and type.
            if (arrow != null) {
                if (type == 101) {
                    arrow.setImageResource(R.drawable.live_audience_down);
                } else {
                    arrow.setImageResource(R.drawable.liveup_arrow_down);
                }
            }
        }
    }

    public final void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Stored first because everything below reads attributes and inflates through it.
        mCtx = context;
        TypedArray typedArray = mCtx.getTheme().obtainStyledAttributes(
                attrs, R.styleable.liveBottomEntry, defStyleAttr, 0);
        isHost = false;
        // Every attribute present is read as a boolean and overwrites isHost, so the last one
        // decides. With none present, isHost stays false.
        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            boolean host = typedArray.getBoolean(typedArray.getIndex(i), false);
            isHost = host;
        }
        typedArray.recycle();
        // Inflates into this FrameLayout, so the containers below are found among its descendants.
        LayoutInflater.from(mCtx).inflate(R.layout.layout_anchor_bottom_entry, this);

        mRootView = findViewById(R.id.layout_root);
        leftLayout = findViewById(R.id.layout_left);
        leftMatchLayout = findViewById(R.id.layout_left_match);
        rightLayout = findViewById(R.id.layout_right);
        if (isHost) {
            foldLayout = (FrameLayout) LayoutInflater.from(mCtx).inflate(R.layout.layout_anchor_fold_host, null);
        } else {
            foldLayout = (LinearLayout) LayoutInflater.from(mCtx).inflate(R.layout.layout_anchor_fold, null);
        }
    }

    public Context mCtx;

    /**
     * A null manager is stored and nothing else happens. Otherwise the root view becomes the
     * manager's container, so setContainerVisible shows or hides the whole bar.
     */
    public void bindEntryManager(IEntryManager manager) {
        this.entryManager = manager;
        if (entryManager == null) {
            return;
        }
        entryManager.setParentView(mRootView);
        List<ConfigEntry> allEntry = entryManager.getEntries();
        for (int i = 0; i < allEntry.size(); i++) {
            final ConfigEntry entry = allEntry.get(i);
            // Entries not marked shown are skipped entirely: they get no listener and no region,
            // and can never anchor the popup.
            if (!entry.isShow()) continue;
            if (entry.getId() == 1 || entry.getId() == 101) {
                primaryEntry = entry;
            }
            View v = entry.getView();
            if (v != null) {
                // An enabled entry ignores a tap that follows the last accepted one too quickly. A
                // disabled entry skips that check and reaches selectEntry every time. The
                // timestamp is updated before selecting.
                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (entry.isEnabled() && CommonsSDK.isQuickDoubleClick(mLastClickTsMs)) {
                            return;
                        }
                        mLastClickTsMs = System.currentTimeMillis();
                        entryManager.selectEntry(entry.getId());
                    }
                });
                // Clickable descendants would take the tap before the entry view's own listener
                // runs, so each of them gets the same handling.
                if (v instanceof ViewGroup) {
                    setClickListenerRecursive((ViewGroup) v, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //click 被拦截
                            if (entry.isEnabled() && CommonsSDK.isQuickDoubleClick(mLastClickTsMs)) {
                                return;
                            }
                            mLastClickTsMs = System.currentTimeMillis();
                            entryManager.selectEntry(entry.getId());
                        }
                    });
                }
            }
            // Type picks the region: 1 left, 2 left-match, 3 right, 4 fold, 0 none. Any other type
            // gets its click listener but is placed nowhere.
            switch (entry.getType()) {
                case 1:
                    leftEntries.add(entry);
                    break;
                case 2:
                    leftMatchEntries.add(entry);
                    break;
                case 3:
                    rightEntries.add(entry);
                    break;
                case 4:
                    foldEntries.add(entry);
                    break;
                case 0:
                    regionNoneEntries.add(entry);
                    break;
                default:
                    break;
            }
        }
        // Each region is put in ConfigEntry's natural order before its views are added, so that
        // order decides on-screen position.
        Collections.sort(regionNoneEntries);
        Collections.sort(leftEntries);
        Collections.sort(leftMatchEntries);
        Collections.sort(rightEntries);
        Collections.sort(foldEntries);

        // On the debug server environment, a type-0 entry throws. Elsewhere such entries stay in
        // their list but are shown nowhere.
        if (regionNoneEntries.size() != 0 && CommonConflict.DEBUG_SERVER_ENV) {
            throw new IllegalArgumentException("entry config region should not be none!");
        }

        for (int i = 0; i < leftEntries.size(); i++) {
            ConfigEntry entry = leftEntries.get(i);
            leftLayout.addView(entry.getView());
        }
        for (int i = 0; i < leftMatchEntries.size(); i++) {
            ConfigEntry entry = leftMatchEntries.get(i);
            leftMatchLayout.addView(entry.getView());
            // Left-match views wrap their width when the is_shop flag is on and fill the
            // container's width otherwise.
            if (LVConfigManager.configEnable.is_shop) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                entry.getView().setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                entry.getView().setLayoutParams(layoutParams);
            }
        }
        for (int i = 0; i < rightEntries.size(); i++) {
            ConfigEntry entry = rightEntries.get(i);
            rightLayout.addView(entry.getView());
        }
        if (isHost) {
            for (int i = 0; i < foldEntries.size(); i++) {
                ConfigEntry entry = foldEntries.get(i);
                View view = entry.getView();
                // Host fold views get a 70 dp minimum height and a minimum width of a quarter of
                // the window width less 30 dp, so four fit per grid row.
                view.setMinimumHeight(DimenUtils.dp2px(70));
                view.setMinimumWidth((DimenUtils.getWindowWidth() - DimenUtils.dp2px(15 * 2)) / 4);
            }
            initFoldGrid(foldEntries);
        } else {

            for (int i = 0; i < foldEntries.size(); i++) {
                ConfigEntry entry = foldEntries.get(i);
                View view = entry.getView();

                // The 56 dp minimum height matches the 56 dp per entry that showPopup reserves for
                // the type 101 list height.
                view.setMinimumHeight(DimenUtils.dp2px(56));
                foldLayout.addView(view);
            }
        }

        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Builds the host grid: four vertical columns with nested scrolling off. It starts with every
     * fold entry, and showPopup later narrows it to the visible ones.
     */
    public final void initFoldGrid(List<ConfigEntry> list) {
        RecyclerView foldGridRecycler = foldLayout.findViewById(R.id.button_list);
        foldGridRecycler.setNestedScrollingEnabled(false);
        foldGridRecycler.addItemDecoration(new EntryItemDecoration());
        RecyclerView.LayoutManager manager = new GridLayoutManager(getContext(), 4);
        foldGridRecycler.setLayoutManager(manager);
        ((GridLayoutManager) manager).setOrientation(RecyclerView.VERTICAL);
        //出口
        adapter = new BaseRecyclerAdapter(getContext()) {
            @Override
            public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new EntryHolder(inflater.inflate(R.layout.layout_entry_root, parent, false),
                        LiveBottomEntryLayout.this.getContext());
            }
        };
        adapter.setClickable(false);
        foldGridRecycler.setAdapter(adapter);
        adapter.setItems(list);
    }

    /**
     * 递归设置所有子view的点击事件
     */
    public static void setClickListenerRecursive(ViewGroup viewGroup, OnClickListener listener) {
        if (viewGroup == null) {
            return;
        }
        int count = viewGroup.getChildCount();
        View v;
        // Depth first: each child's subtree is handled before the child itself, and only views
        // already clickable get the listener. The group passed in does not get it, so
        // bindEntryManager sets the entry view's own listener separately.
        for (int i = 0; i < count; i++) {
            v = viewGroup.getChildAt(i);
            if (v instanceof ViewGroup) {
                setClickListenerRecursive((ViewGroup) v, listener);
            }
            if (v.isClickable()) {
                v.setOnClickListener(listener);
            }
        }
    }

    /**
     * Sends one tracker event with the current user id, role fixed at 1 and the given fields.
     * showPopup sends clickType 8 and act 1 with empty live and user ids.
     */
    public static void reportClick(String liveId, int clickType, int act, String userId) {
        DualTracerImpl.createSensorDatareportTracer("kewl_liveroom_forbbiden")
                .setV("userid2", AccountManager.getInst().getCurrentUserId())
                .setV("role", 1)
                .setV("liveid2", liveId)
                .setV("clicktype", clickType)
                .setV("act", act)
                .setV("f_userid", userId).report();
    }
}
