/*
 * Backs a RecyclerView list of users, each row with a hide toggle, followed by one footer row.
 * addItems fills the items list and clear empties it, and the footer's look depends on
 * footerLoading and the row count. Only updateItem notifies the view, so callers must refresh
 * after the other changes. Tapping a row's hide button flips that user's invisible flag and
 * reports the position and user to the listener. updateItem copies an invisible flag onto the user
 * whose uid matches.
 */
package com.app.live.activity.privacy;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.app.CalvaTraCommonFlavor;
import com.app.live.uicommon.R;
import com.app.notification.ActivityAct;
import com.app.user.view.RoundImageView;
import com.app.user.viplevel.VipLevelView;
import com.app.util.UserUtils;
import com.app.util.configManager.LVConfigManager;
import com.live.immsgmodel.BaseContent;

import app.context.AppState;
import app.user.privacy.model.UserInfo2;
import app.config.AppDiagnostics;
import app.config.PayUrlUtils;

import java.util.ArrayList;
import java.util.List;

public class PrivacyListAdapter extends RecyclerView.Adapter<ViewHolder> {
    public Context context;
    /**
     * Read only when the footer is bound, so changing it has no visible effect until the footer is
     * bound again.
     */
    public boolean footerLoading = false;
    /**
     * Starts empty and non-null; clear empties it in place rather than replacing it.
     */
    public List<UserInfo2> items = new ArrayList();
    /**
     * Null until setListener is called. While it is null, hide taps do nothing and the flag is not
     * flipped.
     */
    public OnPrivacyActionListener listener;

    public class FootViewHolder extends ViewHolder {
        public ViewGroup bottomView;
        public ProgressBar progressBar;
        public TextView loadText;

        private FootViewHolder(View itemView) {
            super(itemView);
            this.bottomView = (ViewGroup) itemView.findViewById(R.id.bottom_view);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.progress_live_reload);
            this.loadText = (TextView) itemView.findViewById(R.id.load_text);
        }
    }

    public class PrivacyViewHolder extends ViewHolder {
        public RoundImageView avatar;
        public RoundImageView badge;
        public TextView classNameText;
        public ImageView classIcon;
        public TextView hideText;
        public TextView levelText;
        public LinearLayout levelLayout;
        public TextView nameText;
        public RoundImageView sexIcon;
        public VipLevelView vipLevelView;

        private PrivacyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.avatar = (RoundImageView) itemView.findViewById(R.id.privacy_list_img);
            this.badge = (RoundImageView) itemView.findViewById(R.id.privacy_name_badge);
            this.nameText = (TextView) itemView.findViewById(R.id.privacy_name);
            this.levelText = (TextView) itemView.findViewById(R.id.privacy_user_level);
            this.levelLayout = (LinearLayout) itemView.findViewById(R.id.ll_class_level);
            this.classIcon = (ImageView) itemView.findViewById(R.id.personal_class_img);
            this.classNameText = (TextView) itemView.findViewById(R.id.personal_class_name_tv);
            this.hideText = (TextView) itemView.findViewById(R.id.privacy_hide);
            this.sexIcon = (RoundImageView) itemView.findViewById(R.id.privacy_sex);
            this.vipLevelView = (VipLevelView) itemView.findViewById(R.id.vip_level_tv);
        }
    }

    /**
     * Receives the row position and the user whose invisible flag has already been flipped.
     */
    public interface OnPrivacyActionListener {
        void onItemAction(int i, UserInfo2 userInfo2);
    }

    /**
     * Only the context is kept. It inflates rows and resolves colors, so it must be non-null
     * before any view is created.
     */
    public PrivacyListAdapter(String type, Context context) {
        this.context = context;
    }

    public void clear() {
        if (this.items != null) {
            this.items.clear();
        }
    }

    // one extra row for the footer
    public int getItemCount() {
        return this.items.size() + 1;
    }

    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 is the footer from getItemViewType. Every other type, including the superclass
        // default of 0, inflates a user row.
        if (viewType == 1) {
            return new FootViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_audience_foot, parent, false));
        }
        return new PrivacyViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_privacy_list, parent, false));
    }

    // the last row is the footer (type 1)
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        if (holder instanceof FootViewHolder) {
            FootViewHolder foot = (FootViewHolder) holder;
            // getItemCount includes the footer, so a count of 1 means there are no users, and both
            // the text and the spinner are hidden. While footerLoading is set, or with 1 to 4
            // users (count 2 to 5), the text shows instead of the spinner. With 5 or more users
            // and loading off, the spinner shows. For example, 3 users give a count of 4, which is
            // under 6, so the text appears.
            if (getItemCount() == 1) {
                foot.loadText.setVisibility(View.GONE);
                foot.progressBar.setVisibility(View.GONE);
            } else if (this.footerLoading || getItemCount() < 6) {
                foot.progressBar.setVisibility(View.GONE);
                foot.loadText.setVisibility(View.VISIBLE);
            } else {
                foot.progressBar.setVisibility(View.VISIBLE);
                foot.loadText.setVisibility(View.GONE);
            }
        } else if (holder instanceof PrivacyViewHolder) {
            PrivacyViewHolder viewHolder = (PrivacyViewHolder) holder;
            // position is below items.size() here, because only the last position is the footer.
            final UserInfo2 info = this.items.get(position);
            // Rows are recycled, so the level, class layout and badge are hidden first. They are
            // shown again only when this user's data calls for them, which keeps a previous user's
            // values from staying visible.
            viewHolder.levelText.setVisibility(View.GONE);
            viewHolder.levelLayout.setVisibility(View.GONE);
            viewHolder.badge.setVisibility(View.GONE);
            viewHolder.nameText.setText(info.getNickname());
            viewHolder.avatar.displayImage(info.getFace(), R.drawable.default_round_img);
            // The anchor class row appears only for a positive anchor level and only when
            // CalvaTraCommonFlavor.isTestMode() returns true.
            if (info.getAnchorLevel() > 0 && CalvaTraCommonFlavor.isTestMode()) {
                viewHolder.levelLayout.setVisibility(View.VISIBLE);
                viewHolder.classNameText.setText(AppDiagnostics.getClassLevelName(info.getAnchorLevel()));
                viewHolder.levelLayout.setBackgroundResource(AppDiagnostics.getClassLevelBgResId(info.getAnchorLevel()));
                viewHolder.classIcon.setImageResource(AppDiagnostics.getClassLevelResId(info.getAnchorLevel(), 1));
            }
            if (info.getLevel() > 0) {
                viewHolder.levelText.setVisibility(View.VISIBLE);
                UserUtils.setLevelViewSrc(viewHolder.levelText, info.getLevel());
            }
            // A result of -1 means no badge; any other value is shown as an image resource.
            int verifiedImgIcon = AppState.getActions().getVerifiedImgResId(info.getVerified());
            if (verifiedImgIcon != -1) {
                viewHolder.badge.setVisibility(View.VISIBLE);
                viewHolder.badge.displayImage(verifiedImgIcon);
            }
            // Both branches set the background, color and text, so a recycled button never keeps
            // the other state's look.
            if (info.isInvisible()) {
                viewHolder.hideText.setBackgroundResource(R.drawable.hidden_bg);
                viewHolder.hideText.setTextColor(this.context.getResources().getColor(R.color.hidden_color));
                viewHolder.hideText.setText(AppState.getApplication().getString(R.string.privacy_list_hiding));
            } else {
                viewHolder.hideText.setBackgroundResource(R.drawable.hide_bg);
                viewHolder.hideText.setTextColor(this.context.getResources().getColor(R.color.color_theme1_ff));
                viewHolder.hideText.setText(AppState.getApplication().getString(R.string.privacy_list_hide));
            }
            // Sex 1 shows the male badge, 0 the female badge and any other value the unknown
            // badge. The icon is made visible in all three cases.
            if (info.getSex() == 1) {
                viewHolder.sexIcon.setVisibility(View.VISIBLE);
                viewHolder.sexIcon.displayImage(R.drawable.ic_male_badge);
            } else if (info.getSex() == 0) {
                viewHolder.sexIcon.setVisibility(View.VISIBLE);
                viewHolder.sexIcon.displayImage(R.drawable.ic_female_badge);
            } else {
                viewHolder.sexIcon.setVisibility(View.VISIBLE);
                viewHolder.sexIcon.displayImage(R.drawable.ic_unknow_badge);
            }
            final BaseContent.VipLevelInfo vipLevel = info.getVipLevel();
            if (vipLevel != null) {
                viewHolder.vipLevelView.setVipLevelInfo(vipLevel);
                // The VIP view gets its data even when the is_support_vip config flag hides it.
                // With no VIP info the view is hidden outright.
                if (LVConfigManager.configEnable.is_support_vip) {
                    viewHolder.vipLevelView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.vipLevelView.setVisibility(View.GONE);
                }
                viewHolder.vipLevelView.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(vipLevel.getVipPageUrl())) {
                            // PayUrlUtils appends source type 2008 to the page URL before the web
                            // page opens. An empty URL makes the tap do nothing.
                            ActivityAct.launchH5Activity(PrivacyListAdapter.this.context, PayUrlUtils.appendPaySrcType(vipLevel.getVipPageUrl(), 2008), true);
                        }
                    }
                });
            } else {
                viewHolder.vipLevelView.setVisibility(View.GONE);
            }
            // The flag is flipped on the shared UserInfo2 before the listener runs, so the
            // listener sees the new state. For example, a visible user (isInvisible false) is set
            // to 1 and a hidden one to 0.
            viewHolder.hideText.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (PrivacyListAdapter.this.listener != null) {
                        info.setInvisible(!info.isInvisible() ? 1 : 0);
                        PrivacyListAdapter.this.listener.onItemAction(position, info);
                    }
                }
            });
        }
    }

    public void addItems(List<UserInfo2> mItems) {
        // A null or empty list is ignored. Otherwise the users are appended after the existing
        // ones, with no duplicate check by uid.
        if (mItems != null && mItems.size() > 0) {
            this.items.addAll(mItems);
        }
    }

    public void setFooterLoading(boolean footerLoading) {
        this.footerLoading = footerLoading;
    }

    public void setListener(OnPrivacyActionListener listener) {
        this.listener = listener;
    }

    /**
     * Only the first user with a matching uid is changed, and only its invisible flag, which is
     * set to 1 or 0 from info. The whole list is redrawn even when no uid matches, while a null
     * info does nothing.
     */
    public void updateItem(UserInfo2 info) {
        if (info != null && this.items != null) {
            for (UserInfo2 model : this.items) {
                if (model != null && TextUtils.equals(model.getUid(), info.getUid())) {
                    if (info.isInvisible()) {
                        model.setInvisible(1);
                    } else {
                        model.setInvisible(0);
                    }
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }
}
