/*
 * Backs a RecyclerView profile page whose rows come from a list of ContentHolder objects, with the
 * row kind chosen by each holder's runtime class. getItemViewType maps MixedContentHolder to 1,
 * ObjectContentHolder to 2, ListContentHolder to 3 and ItemListData to 4. onCreateViewHolder
 * inflates a layout and view holder for each of these, and onBindViewHolder passes the item and
 * the showDivider flag to that holder's bindData. The header row reads the signed-in account from
 * UserSession rather than from its item. updateGuardFans and updateIconList attach server data to
 * the matching menu row and rebind everything. The static sReady flag is shared by all instances
 * and is read during header binding.
 */
package com.app.live.Fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.letter.view.ui.KingDomBadView;
import com.app.live.uicommon.R;
import com.app.live.utils.CommonsSDK;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.account.AccountInfo;
import com.app.user.guardin.message.GuardFansInfo;
import com.app.user.view.RoundImageView;
import com.app.user.viplevel.VIPProgressView;
import com.app.user.viplevel.VipLevelView;
import com.app.util.CloudConfigDefine;
import com.app.util.HomeUtil;
import com.app.util.configManager.LVConfigManager;
import com.app.view.AutoRtlImageView;
import com.app.view.FlashNameLayout;
import com.app.view.FrescoImageWarpper;
import com.app.view.LowMemImageView;
import com.torrovex.video.chat.request.result.IconListResult;
import com.live.immsgmodel.BaseContent;

import app.net.callback.DensityUtil;
import app.context.AppState;
import app.config.AppDiagnostics;
import app.prefs.AppPreferences;
import app.live.accountdecor.model.ContentHolder;
import app.live.accountdecor.model.ItemListData;
import app.live.accountdecor.model.ListContentHolder;
import app.live.accountdecor.model.MenuItem2;
import app.live.accountdecor.model.MixedContentHolder;
import app.live.accountdecor.model.ObjectContentHolder;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Registered elsewhere as a data-change listener; every callback rebinds the whole list, because
 * no per-row diffing is done.
 */
public class MyAttributeAdapter extends RecyclerView.Adapter implements HomePageDataMgr.DataChangeListener {

    /**
     * Static, so it is shared by every adapter instance and every header holder. In this class
     * only markReady writes it, and always to true.
     */
    public static boolean sReady = false;

    public Context context;
    /**
     * Kept by reference as handed in, so a caller that changes this list must also notify the
     * adapter.
     */
    public ArrayList<ContentHolder> items;

    /**
     * Copied into each header holder when it is created, so it must be set before the header row
     * is first created. Replacing it later leaves existing header holders with the old listener.
     */
    public View.OnClickListener clickListener = null;
    /**
     * Passed as the divider argument of every bindData. The finance row treats it as a VIP flag
     * when filtering its grid.
     */
    public boolean showDivider;

    /**
     * Only the activity, which is later used as the inflation context, and the item list are kept.
     */
    public MyAttributeAdapter(Activity activity, int screenWidth, VideoListDownloadWrapper downloadWrapper, ArrayList<ContentHolder> items) {
        this.context = activity;
        this.items = items;
    }

    public static boolean isReady() {
        return sReady;
    }

    @Override
    public void dataChanged() {
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows nothing rather than failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end of the list, null entries and unknown holder classes all fall
        // through to -1, which matches none of the types that onCreateViewHolder inflates. The
        // instanceof tests run in this order, so a holder matching more than one class takes the
        // first type.
        if (items != null && items.size() > position) {
            ContentHolder contentHolder = items.get(position);
            if (contentHolder != null && contentHolder instanceof MixedContentHolder) {
                return 1;
            } else if ((contentHolder != null && contentHolder instanceof ObjectContentHolder)) {
                return 2;
            } else if ((contentHolder != null && contentHolder instanceof ListContentHolder)) {
                return 3;
            } else if (contentHolder instanceof ItemListData) {
                return 4;
            }
        }
        return -1;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * This does not notify the adapter, so the header's edit red point only changes on the next
     * bind.
     */
    public void markReady() {
        sReady = true;
    }

    /**
     * Hands the list to the first MixedContentHolder that has content and whose MenuItem2 is a
     * senior item, then stops. The argument is cast to ArrayList, so a List of another
     * implementation would throw ClassCastException. The adapter is notified even when no row
     * matched, but not when the input is null or there are no items.
     */
    public void updateGuardFans(List<GuardFansInfo> fansInfoArrayList) {
        if (fansInfoArrayList == null || items == null || items.isEmpty()) {
            return;
        }
        for (ContentHolder contentHolder : items) {
            if (!(contentHolder instanceof MixedContentHolder)) {
                continue;
            }
            MixedContentHolder mixedContentHolder = (MixedContentHolder) contentHolder;
            if (mixedContentHolder == null || !mixedContentHolder.hasContent()) {
                continue;
            }

            // Each MixedContentHolder's content must be a MenuItem2; any other object throws
            // ClassCastException here.
            MenuItem2 menuItem2 = (MenuItem2) mixedContentHolder.content;
            if (menuItem2 == null) {
                continue;
            }
            if (menuItem2.isSeniorItem()) {
                mixedContentHolder.guardFans = (ArrayList<GuardFansInfo>) fansInfoArrayList;
                break;
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Same scan as updateGuardFans, but it targets the first anchor item and stores the icon list
     * there. A null list or an empty adapter returns without notifying.
     */
    public void updateIconList(ArrayList<IconListResult.Data> iconList) {
        if (iconList == null || items == null || items.isEmpty()) {
            return;
        }
        for (ContentHolder contentHolder : items) {
            if (!(contentHolder instanceof MixedContentHolder)) {
                continue;
            }
            MixedContentHolder mixedContentHolder = (MixedContentHolder) contentHolder;
            if (mixedContentHolder == null || !mixedContentHolder.hasContent()) {
                continue;
            }

            MenuItem2 menuItem2 = (MenuItem2) mixedContentHolder.content;
            if (menuItem2 == null) {
                continue;
            }
            if (menuItem2.isAnchorItem()) {
                mixedContentHolder.iconList = iconList;
                break;
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Protects against a stale position after items was replaced through setData without a
        // notify.
        if (items == null || items.size() <= position) return;

        ContentHolder contentHolder = items.get(position);

        // Binding is delegated entirely to the holder. A holder outside the PersonalBaseViewHolder
        // hierarchy receives no data.
        if (holder instanceof PersonalBaseViewHolder) {
            ((PersonalBaseViewHolder) holder).bindData(holder, contentHolder, showDivider);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view types come from getItemViewType: 2 is the header, 1 a normal menu row, 3 the
        // finance grid and 4 an activity row. Any other type leaves this null.
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == 2) {
            View root = LayoutInflater.from(context).inflate(R.layout.item_personal_head, parent, false);
            PersonalHeadViewHolder headerViewHolder = new PersonalHeadViewHolder(root, context);
            // Only the header holder gets the adapter's listener, and only at creation time.
            headerViewHolder.setClickListener(clickListener);
            viewHolder = headerViewHolder;
        } else if (viewType == 1) {
            View root = LayoutInflater.from(context).inflate(R.layout.item_personal_normal, parent, false);
            PersonalNormalViewHolder general = new PersonalNormalViewHolder(root, context);
            viewHolder = general;
        } else if (viewType == 3) {
            View root = LayoutInflater.from(context).inflate(R.layout.item_personal_finance, parent, false);
            PersonalFinanceViewHolder finance = new PersonalFinanceViewHolder(root, context);
            viewHolder = finance;
        } else if (viewType == 4) {
            View root = LayoutInflater.from(context).inflate(R.layout.item_personal_activity, parent, false);
            PersonalActivityViewHolder activityViewHolder = new PersonalActivityViewHolder(root, context);
            viewHolder = activityViewHolder;
        }

        return viewHolder;
    }

    /**
     * This swaps the list without notifying, so the caller decides when to refresh.
     */
    public void setData(ArrayList<ContentHolder> items) {
        this.items = items;
    }

    /**
     * Base for the row holders. The item root is cast to ViewGroup, so every row layout's root
     * must be a ViewGroup, and subclasses look up their children through container.
     */
    public abstract static class PersonalBaseViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup container;
        public Context context;

        public PersonalBaseViewHolder(@NonNull View itemView, Context context) {
            super(itemView);
            container = (ViewGroup) itemView;
            this.context = context;
        }

        /**
         * The adapter passes the holder itself as holder. Item may be any ContentHolder subtype,
         * so each subclass checks the type it needs.
         */
        public abstract void bindData(@NonNull RecyclerView.ViewHolder holder, ContentHolder item, boolean divider);

    }

    /**
     * Header row showing avatar, name, VIP, level, class and counters. All values come from the
     * current account, and the item is ignored.
     */
    public static class PersonalHeadViewHolder extends PersonalBaseViewHolder {

        public View.OnClickListener clickListener;

        public LowMemImageView headBgView;
        public FrescoImageWarpper headIconView;
        public FlashNameLayout nameLayout;

        public VipLevelView vipView;

        public ImageView classImageView;
        public LowMemImageView classLevelView;
        public TextView classNameView;
        public TextView levelView;

        public AutoRtlImageView editView;

        public TextView goldView;
        public TextView goldTextView;
        public TextView diamondView;
        public TextView diamondTextView;
        public TextView fansCountView;
        public TextView fansTextView;
        public TextView fanRedPointView;
        public TextView followCountView;
        public TextView followTextView;
        public TextView shortIdView;

        public Group personalGroup;
        public VIPProgressView vipProgressView;

        public ImageView editRedPointView;

        public PersonalHeadViewHolder(@NonNull View itemView, Context context) {
            super(itemView, context);

            // Views are looked up once here and reused on every bind.
            headBgView = container.findViewById(R.id.head_bg);
            headIconView = container.findViewById(R.id.head_icon);

            FrescoImageWarpper headBorderView = container.findViewById(R.id.head_border);

            nameLayout = container.findViewById(R.id.name_tv);
            // The nickname is capped at 160dp, converted to pixels for the current density, so
            // long names cannot push the neighbouring badges off the row.
            nameLayout.getTextView().setMaxWidth(DensityUtil.dpToPx(160.0f));
            vipView = container.findViewById(R.id.vip_view);
            levelView = container.findViewById(R.id.txt_level);

            personalGroup = container.findViewById(R.id.personal_group);
            classLevelView = container.findViewById(R.id.ll_class_level);
            classImageView = container.findViewById(R.id.personal_class_img);
            classNameView = container.findViewById(R.id.personal_class_name_tv);

            shortIdView = container.findViewById(R.id.short_id);
            editView = container.findViewById(R.id.edit_iv);
            editRedPointView = container.findViewById(R.id.edit_red_point);

            vipProgressView = container.findViewById(R.id.vip_progress);
            // Styles the VIP progress bar once per holder: colours are ARGB ints, the title size
            // is 12, the bar is 4dp high, and both the tip and the top text are hidden.
            VIPProgressView.ProgressStyle progressStyle = new VIPProgressView.ProgressStyle();
            progressStyle.titleColor = 0xFFC3A46F;
            progressStyle.titleSize = 12;
            progressStyle.progressColor = 0x2EC3A46F;
            progressStyle.gradientStartColor = 0xFFD99C31;
            progressStyle.gradientEndColor = 0xFFFFD890;
            progressStyle.progressHeight = DensityUtil.dpToPx(4);
            progressStyle.tipVisible = false;
            vipProgressView.setProgressStyle(progressStyle);
            vipProgressView.setTopTextVisible(false);

            fansCountView = container.findViewById(R.id.fans_tv);
            fansTextView = container.findViewById(R.id.fans_tv_text);
            fanRedPointView = container.findViewById(R.id.fan_red_point);
            followCountView = container.findViewById(R.id.follow_tv);
            followTextView = container.findViewById(R.id.follow_tv_text);
            goldView = container.findViewById(R.id.gold_tv);
            goldTextView = container.findViewById(R.id.gold_tv_text);
            diamondView = container.findViewById(R.id.diamond_tv);
            diamondTextView = container.findViewById(R.id.diamond_tv_text);
        }

        @Override
        public void bindData(@NonNull RecyclerView.ViewHolder holder, ContentHolder item, boolean divider) {
            // Neither item nor divider is used. With no account, only the avatar is reset to the
            // default icon and all other views keep their previous state.
            AccountInfo accountInfo = UserSession.getInstance().getCurrentAccount();
            if (accountInfo != null) {
                headIconView.displayImage(accountInfo.face, R.drawable.default_icon);
                headIconView.setOnClickListener(clickListener);
                nameLayout.getTextView().setTextSize(18.0F);
                nameLayout.getTextView().setText(accountInfo.nickname);
                if (accountInfo.getCommonExt() != null) {
                    // The active flag and marquee come from the account's common ext. Without an
                    // ext the animation is turned off with black colours.
                    nameLayout.setAnimatorState(accountInfo.getCommonExt().isActive(), 0xFFF4C471, Color.BLACK, accountInfo.getCommonExt().getMarquee() != null ? accountInfo.getCommonExt().getMarquee() : null);
                } else {
                    nameLayout.setAnimatorState(false, Color.BLACK, Color.BLACK, null);
                }

                // Progress is set even when info is null. The gradient background is only replaced
                // when info exists, so a null info leaves the head background as it was before.
                BaseContent.VipLevelInfo info = UserSession.getInstance().getCurrentAccount().getVipInfo();
                vipProgressView.setInfo(info);
                if (info != null) {
                    vipView.setVisibility(View.VISIBLE);
                    vipView.setVipLevelInfo(info);
                    vipView.setOnClickListener(clickListener);


                    GradientDrawable drawable = new GradientDrawable();
                    // The radii array holds x/y pairs in the order top-left, top-right,
                    // bottom-right, bottom-left. The first four values are 7dp, so only the top
                    // corners are rounded.
                    drawable.setCornerRadii(new float[]{DensityUtil.dpToPx(7), DensityUtil.dpToPx(7), DensityUtil.dpToPx(7), DensityUtil.dpToPx(7), 0, 0, 0, 0});
                    // A missing or unparseable card colour falls back to opaque white. For
                    // example, if both colours are unparseable the gradient is plain white.
                    drawable.setColors(new int[]{CommonsSDK.parseColorSafe(info.getCardColorStart(), Color.parseColor("#ffffffff")), CommonsSDK.parseColorSafe(info.getCardColorEnd(), Color.parseColor("#ffffffff"))});
                    drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                    headBgView.setBackground(drawable);
                } else {
                    vipView.setVisibility(View.GONE);
                }

                // The level is drawn as a bitmap background, and the text is cleared so no label
                // overlaps it.
                levelView.setBackground(new BitmapDrawable(AppDiagnostics.getLevelBitmap((int) accountInfo.level)));
                levelView.setText("");
                levelView.setOnClickListener(clickListener);

                // The class badge group appears only for an anchor level above zero; zero or
                // negative hides it.
                if (accountInfo.anchorLevel > 0) {
                    personalGroup.setVisibility(View.VISIBLE);
                    classNameView.setText(AppDiagnostics.getClassLevelName(accountInfo.anchorLevel));
                    classLevelView.setBackgroundResource(AppDiagnostics.getClassLevelBgResId(accountInfo.anchorLevel));
                    classImageView.setImageResource(AppDiagnostics.getClassLevelResId(accountInfo.anchorLevel, 1));
                    classLevelView.setOnClickListener(clickListener);
                } else {
                    personalGroup.setVisibility(View.GONE);
                }

                // With the isToB config flag set, the short id is hidden.
                if (LVConfigManager.configEnable.isToB) {
                    shortIdView.setVisibility(View.GONE);
                } else {
                    shortIdView.setVisibility(View.VISIBLE);
                    shortIdView.setText(AppState.getApplication().getString(R.string.short_id, accountInfo.shortId));
                }

                editView.setOnClickListener(clickListener);

                // The red point is shown only while the account has no face and sReady is still
                // false. Once markReady runs, the point is hidden on the next bind even if the
                // face is still empty.
                if (TextUtils.isEmpty(accountInfo.face) && !MyAttributeAdapter.isReady()) {
                    editRedPointView.setVisibility(View.VISIBLE);
                } else {
                    editRedPointView.setVisibility(View.GONE);
                }

                fansCountView.setText(CommonsSDK.formatCount(accountInfo.followerCount));
                followCountView.setText(CommonsSDK.formatCount(accountInfo.followingCount));
                // An empty or null gold string shows 0. Otherwise Long.parseLong parses it, for
                // example "1500" becomes 1500 before formatting, and a non-numeric value throws
                // NumberFormatException.
                long gold = 0;
                if (!TextUtils.isEmpty(accountInfo.gold)) {
                    gold = Long.parseLong(accountInfo.gold);
                }
                goldView.setText(CommonsSDK.formatCount(gold));

                fansCountView.setOnClickListener(clickListener);
                fansTextView.setOnClickListener(clickListener);
                followCountView.setOnClickListener(clickListener);
                followTextView.setOnClickListener(clickListener);
                goldView.setOnClickListener(clickListener);
                goldTextView.setOnClickListener(clickListener);

                // The diamond counter's visibility follows the audit-show cloud setting.
                if (diamondView != null) {
                    diamondView.setVisibility(CloudConfigDefine.isAuditShow() ? View.VISIBLE : View.GONE);
                    diamondView.setOnClickListener(clickListener);
                    diamondTextView.setOnClickListener(clickListener);
                }

                // The currency is cast to long, which drops any fraction. It is written only when
                // the withdraw switch is off, and otherwise the text is left as it was.
                if (!AppDiagnostics.isWithdrawSwitchOn()) {
                    diamondView.setText(CommonsSDK.formatCount((long) accountInfo.getCurrency()));
                }

                updateFollowerDelta(accountInfo, fansCountView, fanRedPointView);

            } else {
                headIconView.setImageResource(R.drawable.default_icon);
            }
        }

        public void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        /**
         * Shows how many new followers have arrived since the delta was last computed by HomeUtil.
         * Values from 1 to 99 are shown as digits, larger values as "99+", and zero or negative
         * hides the badge. Whatever the delta, a video list activity context is then sent message
         * 401.
         */
        public final void updateFollowerDelta(AccountInfo info, TextView countView, TextView deltaView) {
            if (countView == null || deltaView == null) {
                return;
            }

            int delta = HomeUtil.calcNewFollowerDeltaCount(info);

            if (delta > 0) {
                // Locale.US keeps the digits ASCII whatever the device locale is.
                String text = delta <= 99 ? String.format(Locale.US, "%d", delta) : "99+";
                deltaView.setText(text);

                // Place the delta view next to the number
                countView.measure(0, 0);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) deltaView.getLayoutParams();
                lp.setMarginStart(countView.getMeasuredWidth());
                lp.bottomMargin = countView.getMeasuredHeight() - DensityUtil.dpToPx(10);
                deltaView.setLayoutParams(lp);

                deltaView.setVisibility(View.VISIBLE);
            } else {
                deltaView.setVisibility(View.GONE);
            }

            if (AppState.getActions().isVideoListActivity(context)) {
                AppState.getActions().getVideoListActivityHandler(context).sendEmptyMessage(401);
            }
        }
    }

    /**
     * Menu row holder. It can show a title band, a tail spacer or a clickable entry, plus up to
     * three avatars in topImages, indexed 0 to 2 from left to right.
     */
    public static class PersonalNormalViewHolder extends PersonalBaseViewHolder {

        public LowMemImageView bgView;
        public TextView titleView;
        public FrescoImageWarpper iconView;
        public TextView nameView;
        public AutoRtlImageView arrowView;
        public KingDomBadView kingdomBadgeView;
        public AutoRtlImageView kingdomGuideView;

        public ViewGroup topIconLayout;
        public RoundImageView topImages[] = new RoundImageView[3];

        public PersonalNormalViewHolder(@NonNull View itemView, Context context) {
            super(itemView, context);

            bgView = container.findViewById(R.id.normal_bg);
            titleView = container.findViewById(R.id.title_tv);
            iconView = container.findViewById(R.id.icon_iv);
            nameView = container.findViewById(R.id.name_tv);
            arrowView = container.findViewById(R.id.arrow_iv);

            topIconLayout = container.findViewById(R.id.top_icon_layout);
            topImages[0] = container.findViewById(R.id.top_img_01);
            topImages[1] = container.findViewById(R.id.top_img_02);
            topImages[2] = container.findViewById(R.id.top_img_03);

            kingdomBadgeView = container.findViewById(R.id.view_kingdom_badge);
            kingdomGuideView = container.findViewById(R.id.img_kingdom_guide);

        }

        @Override
        public void bindData(@NonNull RecyclerView.ViewHolder holder, ContentHolder item, boolean divider) {

            // These are reset first so that a recycled view never keeps the previous row's avatars
            // or click handler, even when one of the early returns below is taken.
            topIconLayout.setVisibility(View.GONE);
            container.setOnClickListener(null);

            // Items that are not MixedContentHolder, or that have no content, leave an empty row
            // with no click handler.
            if (holder == null || item == null || !(item instanceof MixedContentHolder)) {
                return;
            }

            MixedContentHolder mixedContentHolder = (MixedContentHolder) item;

            if (!mixedContentHolder.hasContent()) {
                return;
            }

            // The same MenuItem2 cast as in the update methods; other content types would throw
            // here.
            final MenuItem2 content = (MenuItem2) mixedContentHolder.content;

            // Rows with action code 3012 bind the kingdom badge and show the guide image until
            // isCenterKingdomGuide returns true for this uid. All other rows, and 3012 rows while
            // no current account is set, hide both.
            AccountInfo acc = UserSession.getInstance().getCurrentAccount();
            if (content.getActionCode() == 3012 && acc != null) {
                kingdomBadgeView.bind(acc.primeFamilyName, acc.primeFamilyIcon);
                boolean showKingdomGuide = !AppPreferences.initInstance(AppState.getAppContext()).isCenterKingdomGuide(acc.uid);
                if (showKingdomGuide) {
                    kingdomGuideView.setVisibility(View.VISIBLE);
                } else {
                    kingdomGuideView.setVisibility(View.GONE);
                }

            } else {
                kingdomBadgeView.setVisibility(View.GONE);
                kingdomGuideView.setVisibility(View.GONE);
            }

            // The four layouts exclude each other and are tried in this order. An empty item
            // becomes a 45dp title band with a 10dp top margin, an error item a 25dp tail, a retry
            // item a 25dp tail with a 50dp bottom margin, and anything else a 70dp white entry
            // row.
            if (content.isEmptyItem()) {
                titleView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
                nameView.setVisibility(View.GONE);
                arrowView.setVisibility(View.GONE);

                // getLabelRes supplies the title text of the section header.
                titleView.setText(content.getLabelRes());

                bgView.setBackgroundResource(R.drawable.bg_personal_title);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bgView.getLayoutParams();
                lp.height = DensityUtil.dpToPx(45);
                lp.topMargin = DensityUtil.dpToPx(10);
                lp.bottomMargin = DensityUtil.dpToPx(0);
            } else if (content.isErrorItem()) {
                titleView.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                nameView.setVisibility(View.GONE);
                arrowView.setVisibility(View.GONE);

                bgView.setBackgroundResource(R.drawable.bg_personal_tail);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bgView.getLayoutParams();
                lp.height = DensityUtil.dpToPx(25);
                lp.topMargin = DensityUtil.dpToPx(0);
                lp.bottomMargin = DensityUtil.dpToPx(0);
            } else if (content.isRetryItem()) {
                titleView.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                nameView.setVisibility(View.GONE);
                arrowView.setVisibility(View.GONE);

                bgView.setBackgroundResource(R.drawable.bg_personal_tail);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bgView.getLayoutParams();
                lp.height = DensityUtil.dpToPx(25);
                lp.topMargin = DensityUtil.dpToPx(0);
                lp.bottomMargin = DensityUtil.dpToPx(50);
            } else {
                titleView.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
                nameView.setVisibility(View.VISIBLE);
                arrowView.setVisibility(View.VISIBLE);

                bgView.setBackgroundColor(0xFFFFFFFF);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bgView.getLayoutParams();
                lp.height = DensityUtil.dpToPx(70);
                lp.topMargin = DensityUtil.dpToPx(0);
                lp.bottomMargin = DensityUtil.dpToPx(0);

                // Only regular entry rows are clickable; the header, tail and retry variants keep
                // the null listener set at the top of bindData.
                container.setOnClickListener(content.getClickListener());

                // Normal logic
                iconView.displayImage(content.getBadgeCount());
                // The name comes from the label resource, while the badge count value above is
                // given to displayImage as the icon.
                nameView.setText(content.getLabelRes());

                // Anchor icons take priority over guard fans, and an item with neither list
                // non-empty hides the avatar strip.
                if (content.isAnchorItem() && mixedContentHolder.iconList != null && !mixedContentHolder.iconList.isEmpty()) {
                    bindIconList(mixedContentHolder.iconList);
                } else if (content.isSeniorItem() && mixedContentHolder.guardFans != null && !mixedContentHolder.guardFans.isEmpty()) {
                    bindGuardFans(mixedContentHolder.guardFans);
                } else {
                    topIconLayout.setVisibility(View.GONE);
                }

            }
        }

        /**
         * Shows at most three avatars, right-aligned. count is min(size, 3) and startPos works out
         * to 3 - count. For example, two fans load slots 1 and 2 and hide slot 0, one fan uses
         * slot 2 only, and five fans fill all three slots with the first three entries.
         */
        public final void bindGuardFans(ArrayList<GuardFansInfo> guardFansInfos) {
            if (guardFansInfos == null || guardFansInfos.isEmpty()) {
                topIconLayout.setVisibility(View.GONE);
                return;
            }

            topIconLayout.setVisibility(View.VISIBLE);

            int max = 3;
            int count = (max >= guardFansInfos.size()) ? guardFansInfos.size() : 3;

            // Fill the rightmost slots and hide the unused leading ones
            for (int i = 0, flag = 0; i < count; i++, flag++) {
                GuardFansInfo info = null;
                if (i < guardFansInfos.size()) {
                    info = guardFansInfos.get(i);
                }

                int startPos;
                if (count == 1) {
                    startPos = 2;
                } else if (count == 2) {
                    startPos = 1;
                } else {
                    startPos = 0;
                }

                topImages[startPos + flag].loadImage(info == null ? "" : info.getAvatar(), R.drawable.default_icon);
                topImages[startPos + flag].setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < topImages.length - count; i++) {
                topImages[i].setVisibility(View.GONE);
            }

        }

        /**
         * Same right-aligned layout as bindGuardFans, using each entry's face URL. For example, a
         * single icon loads slot 2 and hides slots 0 and 1.
         */
        public final void bindIconList(ArrayList<IconListResult.Data> iconList) {
            if (iconList == null || iconList.isEmpty()) {
                topIconLayout.setVisibility(View.GONE);
                return;
            }

            topIconLayout.setVisibility(View.VISIBLE);

            int max = 3;
            int count = (max >= iconList.size()) ? iconList.size() : 3;

            // Fill the rightmost slots and hide the unused leading ones
            for (int i = 0, flag = 0; i < count; i++, flag++) {
                IconListResult.Data data = null;
                if (i < iconList.size()) {
                    data = iconList.get(i);
                }

                int startPos;
                if (count == 1) {
                    startPos = 2;
                } else if (count == 2) {
                    startPos = 1;
                } else {
                    startPos = 0;
                }

                topImages[startPos + flag].loadImage(data == null ? "" : data.face, R.drawable.default_icon);
                topImages[startPos + flag].setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < topImages.length - count; i++) {
                topImages[i].setVisibility(View.GONE);
            }
        }

    }

    /**
     * Finance row. It nests a 4-column grid RecyclerView of MenuItem2 entries and reuses its inner
     * adapter across binds while the entries stay the same.
     */
    public static class PersonalFinanceViewHolder extends PersonalBaseViewHolder {

        public RecyclerView recyclerView;
        public FinanceItemAdapter adapter;

        public PersonalFinanceViewHolder(@NonNull View itemView, Context context) {
            super(itemView, context);

            recyclerView = container.findViewById(R.id.listview);
            // Turning the item animator off keeps the grid from running change animations when it
            // is rebound.
            recyclerView.setItemAnimator(null);
        }

        @Override
        public void bindData(@NonNull RecyclerView.ViewHolder holder, ContentHolder contentHolder, boolean divider) {
            if (holder == null || contentHolder == null) {
                return;
            }
            if (!(contentHolder instanceof ListContentHolder)) {
                return;
            }

            // The content of a ListContentHolder must be an ArrayList of MenuItem2 for this cast
            // to hold.
            ArrayList<MenuItem2> items = (ArrayList<MenuItem2>) ((ListContentHolder) contentHolder).content;
            items = filterItems(items, divider);
            // On first bind the grid is created. Later binds replace the adapter and layout
            // manager only when itemsChanged reports a difference, and otherwise leave the grid
            // untouched.
            if (adapter == null) {
                adapter = new FinanceItemAdapter(items, context);
                recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
                recyclerView.setAdapter(adapter);
            } else {
                ArrayList<MenuItem2> oldItems = adapter.getItems();
                if (adapter.itemsChanged(oldItems, items)) {
                    adapter = new FinanceItemAdapter(items, context);
                    recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
                    recyclerView.setAdapter(adapter);
                }
            }
        }

        /**
         * Always returns a new list. When vip is false every entry is copied, which requires items
         * to be non-null. When vip is true, entries with action code 1012 are dropped and a null
         * list gives an empty result. For example, codes [1001, 1012, 1005] with vip true become
         * [1001, 1005].
         */
        public final ArrayList<MenuItem2> filterItems(ArrayList<MenuItem2> items, boolean vip) {
            ArrayList<MenuItem2> temp = new ArrayList<>();

            if (!vip) {
                temp.addAll(items);
            } else {
                if (items != null) {
                    for (MenuItem2 item : items) {
                        if (item.getActionCode() == 1012) {
                            continue;
                        }
                        temp.add(item);
                    }
                }
            }

            return temp;
        }

        /**
         * Inner grid adapter with one item_finance cell per MenuItem2. A new instance is built
         * whenever the entries change.
         */
        public static class FinanceItemAdapter extends RecyclerView.Adapter {

            public ArrayList<MenuItem2> items;
            public Context context;

            public FinanceItemAdapter(ArrayList<MenuItem2> items, Context context) {
                this.items = items;
                this.context = context;
                setHasStableIds(true);
            }

            @Override
            public int getItemCount() {
                return items == null ? 0 : items.size();
            }

            public ArrayList<MenuItem2> getItems() {
                return items;
            }

            /**
             * Compares the lists index by index and reports a change when either list is null, the
             * sizes differ, an element is null or the action codes differ. For code 1012 it also
             * compares the badge with the current VIP icon; on a mismatch it writes that icon into
             * both items and returns true. For example, a non-VIP user whose old 1012 entry still
             * holds vip_downgrade_icon gets viplevel_icon and a rebuild.
             */
            public boolean itemsChanged(ArrayList<MenuItem2> items1, ArrayList<MenuItem2> items2) {
                if (items1 == null || items2 == null) {
                    return true;
                }
                int size = items1.size();
                if (size != items2.size()) {
                    return true;
                }

                // The expected icon depends on the current session's VIP state, so a VIP change
                // forces a rebuild even when the codes match.
                int vipBadgeIcon = 0;
                if (UserSession.getInstance().isVipUser()) {
                    vipBadgeIcon = R.drawable.vip_downgrade_icon;
                } else {
                    vipBadgeIcon = R.drawable.viplevel_icon;
                }

                for (int i = 0; i < size; i++) {
                    MenuItem2 menuItem1 = items1.get(i);
                    MenuItem2 menuItem2 = items2.get(i);
                    if (menuItem1 == null || menuItem2 == null) {
                        return true;
                    }
                    if (menuItem1.getActionCode() != menuItem2.getActionCode()) {
                        return true;
                    }

                    if (menuItem1.getActionCode() == 1012 && menuItem1.getBadgeCount() != vipBadgeIcon) {
                        menuItem1.setBadgeCount(vipBadgeIcon);
                        menuItem2.setBadgeCount(vipBadgeIcon);
                        return true;
                    }
                }

                return false;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (items == null || items.size() <= position) {
                    return;
                }

                MenuItem2 item = items.get(position);

                if (holder instanceof FinanceItemViewHolder) {
                    FinanceItemViewHolder realHolder = (FinanceItemViewHolder) holder;
                    // The action code is stored as the icon's tag so that click handling can
                    // identify the cell.
                    realHolder.getIconView().setTag(item.getActionCode());
                    int image = item.getBadgeCount();
                    // Follow items always show the VIP or non-VIP icon chosen from the session,
                    // overriding their stored badge.
                    if (item.isFollowItem()) {
                        if (UserSession.getInstance().isVipUser()) {
                            image = R.drawable.vip_downgrade_icon;
                        } else {
                            image = R.drawable.viplevel_icon;
                        }
                    }

                    // For code 1001 while the session holder is active, padding is cleared and the
                    // label is passed with the image. This is the same two-argument displayImage
                    // the header uses for a URL plus a default drawable.
                    if (item.getActionCode() == 1001 && UserSession.getInstance().getHolder().isActive()) {
                        realHolder.getIconView().setPadding(0, 0, 0, 0);
                        realHolder.getIconView().displayImage(item.getLabel(), image);
                    } else {
                        realHolder.getIconView().displayImage(image);
                    }
                    realHolder.getNameView().setText(item.getLabelRes());
                    realHolder.getItemRoot().setOnClickListener(item.getClickListener());
                }
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Every grid cell uses the same layout, so viewType is ignored.
                View root = LayoutInflater.from(context).inflate(R.layout.item_finance, parent, false);
                FinanceItemViewHolder viewHolder = new FinanceItemViewHolder(root);

                return viewHolder;
            }
        }

        /**
         * Caches the icon, the name and the clickable root of one grid cell for reuse on
         * rebinding.
         */
        public static class FinanceItemViewHolder extends RecyclerView.ViewHolder {

            public View itemRoot;
            public FrescoImageWarpper iconView;
            public TextView nameView;

            public FinanceItemViewHolder(@NonNull View itemView) {
                super(itemView);

                itemRoot = itemView;
                iconView = itemRoot.findViewById(R.id.icon_view);
                nameView = itemRoot.findViewById(R.id.name_view);

            }

            public FrescoImageWarpper getIconView() {
                return iconView;
            }

            public TextView getNameView() {
                return nameView;
            }

            public View getItemRoot() {
                return itemRoot;
            }

        }

    }

}
