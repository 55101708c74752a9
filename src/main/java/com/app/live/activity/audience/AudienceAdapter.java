/*
 * Binds a list of audience entries into a RecyclerView, with an optional header row at position 0
 * and a footer row that is always last. Each data row between them shows avatar, name, a level or
 * VIP level, a badge, a head effect and a follow button. Row positions map to list indices by
 * subtracting one when a header is set. The adapter is itself the follow button's listener: a tap
 * flips the entry's relation, sends a follow request, and on success syncs the list, posts a
 * RankEntry event and refreshes on the handler. Callers add data with addAudiences or clear, and
 * mark the end of paging with setEnd, which decides whether the footer shows a spinner or text.
 */
package com.app.live.activity.audience;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.live.uicommon.R;
import com.app.live.utils.CommonsSDK;
import com.app.notification.ActivityAct;
import com.app.user.account.AccountInfo;
import com.app.user.view.RoundImageView;
import com.app.user.viplevel.VipLevelView;
import com.app.util.HandlerUtils;
import com.app.util.PostALGDataUtil;
import com.app.util.UserUtils;
import com.app.util.configManager.LVConfigManager;
import com.app.view.FlashNameLayout;
import com.app.view.LowMemImageView;

import app.context.AppState;
import app.live.config.ToastUtils;
import audience.ranking.RankEntry;
import audience.ranking.response.AudienceBean;
import app.config.PayUrlUtils;
import app.user.follow.FollowHelper;
import app.user.follow.ResponseCallback;
import app.user.session.UserSession;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AudienceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * View type ids; they differ from the 0 that the default getItemViewType returns for data
     * rows.
     */
    private final int FOOT = 1;
    private final int HEAD = 2;

    public OnItemClickListener clickListener;
    public List<AudienceBean> audienceList;
    public int pageType;
    /**
     * Set through setEnd once no more pages remain; read only when the footer is bound.
     */
    public boolean isEnd;
    public Activity activity;
    public View headerView;
    /**
     * Taken from the activity in the constructor and used to post notifyDataSetChanged after a
     * follow request succeeds.
     */
    public Handler handler = null;

    public AudienceAdapter(int pageType, Activity activity) {
        isEnd = false;
        audienceList = new ArrayList<>();
        this.pageType = pageType;
        this.activity = activity;
        handler = HandlerUtils.getBaseHandlerForContext(activity);
    }

    /**
     * Empties the data but sends no change notification, so the caller must refresh the view.
     */
    public void clear() {
        if (audienceList != null) {
            audienceList.clear();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // A count of 1 is only possible with no header and no data, so the footer hides both
            // the spinner and the text.
            if (getItemCount() == 1) {
                footViewHolder.loadText.setVisibility(View.GONE);
                footViewHolder.loadingBar.setVisibility(View.GONE);
            } else {
                // The spinner shows only while more pages may come and the count reaches 6, for
                // example a header plus 4 rows, or no header and 5 rows; otherwise the footer
                // shows its text.
                if (!isEnd && getItemCount() >= 6) {
                    footViewHolder.loadingBar.setVisibility(View.VISIBLE);
                    footViewHolder.loadText.setVisibility(View.GONE);
                } else {
                    footViewHolder.loadingBar.setVisibility(View.GONE);
                    footViewHolder.loadText.setVisibility(View.VISIBLE);
                }
            }
        } else if (holder instanceof HeadViewHolder) {
            HeadViewHolder headViewHolder = (HeadViewHolder) holder;
            // The header row opens the VIP page, but only for accounts whose isVipBlack is true;
            // other accounts get a toast and nothing is launched.
            headViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PostALGDataUtil.postLmFunction(5025);
                    AccountInfo accountInfo = UserSession.getInstance().getCurrentAccount();
                    if (!accountInfo.isVipBlack()) {
                        ToastUtils.showToastFromRes(activity, R.string.vip_reseller_tip, 0);
                        return;
                    }
                    if (accountInfo.getVipInfo() != null && accountInfo.getVipInfo().getVipPageUrl() != null) {
                        String payUrl = accountInfo.getVipInfo().getVipPageUrl();
                        // Unlike the VIP level badge in data rows, the header tags its page URL
                        // with a pay source before launching it.
                        payUrl = PayUrlUtils.appendPaySrcType(payUrl, 2004);
                        ActivityAct.launchH5Activity(activity, payUrl, true);
                    }
                }
            });
        } else if (holder instanceof LinkAudienceViewHolder) {
            LinkAudienceViewHolder linkAudienceViewHolder = (LinkAudienceViewHolder) holder;
            // All follow buttons share this adapter as their listener; the bean set as the
            // button's tag later in binding tells onClick which row was tapped.
            linkAudienceViewHolder.followButton.setOnClickListener(this);
            // The index is captured now and reused by the row click listener below, so it reflects
            // the layout position at bind time.
            final int indexAudience = getDataPosition(linkAudienceViewHolder);
            final AudienceBean audienceBean = audienceList.get(indexAudience);
            linkAudienceViewHolder.avatar.displayImage(audienceBean.getFace(), R.drawable.default_round_img);
            linkAudienceViewHolder.nameLayout.getTextView().setText(audienceBean.getUname());
            // The flashing name needs both a VIP level object and a marquee that reports flashing;
            // any other case resets the name to a still state with no marquee.
            if (null != audienceBean.getVipLevel() && null != audienceBean.getMarquee() && audienceBean.getMarquee().isFlashing()) {
                linkAudienceViewHolder.nameLayout.setAnimatorState(audienceBean.getMarquee().isFlashing(), -736143, -16777216, audienceBean.getMarquee());
            } else {
                linkAudienceViewHolder.nameLayout.setAnimatorState(false, -16777216, -16777216, null);
            }
            // 设置用户等级
            if (null == audienceBean.getVipLevel() || audienceBean.getVipLevel().getVipLevel() <= 0) {
                // A missing VIP level or a level of 0 or below counts as non-VIP and shows the
                // plain level icon; a VIP badge is shown only if the config supports VIP, but it
                // is filled and made clickable either way.
                linkAudienceViewHolder.vipLevelView.setVisibility(View.GONE);
                linkAudienceViewHolder.levelIcon.setVisibility(View.VISIBLE);
                UserUtils.setLevelViewSrc(linkAudienceViewHolder.levelIcon, audienceBean.getLevel());
            } else {
                if (LVConfigManager.configEnable.is_support_vip) {
                    linkAudienceViewHolder.vipLevelView.setVisibility(View.VISIBLE);
                } else {
                    linkAudienceViewHolder.vipLevelView.setVisibility(View.GONE);
                }
                linkAudienceViewHolder.vipLevelView.setVipLevelInfo(audienceBean.getVipLevel());
                linkAudienceViewHolder.vipLevelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AccountInfo accountInfo = UserSession.getInstance().getCurrentAccount();
                        // Same gate as the header: accounts for which isVipBlack is false only see
                        // a toast.
                        if (!accountInfo.isVipBlack()) {
                            ToastUtils.showToastFromRes(activity, R.string.vip_reseller_tip, 0);
                            return;
                        }
                        if (UserSession.getInstance().getCurrentAccount().getVipInfo() != null && UserSession.getInstance().getCurrentAccount().getVipInfo().getVipPageUrl() != null) {
                            ActivityAct.launchH5Activity(activity, UserSession.getInstance().getCurrentAccount().getVipInfo().getVipPageUrl(), true);
                        }
                    }
                });
            }
            // 设置勋章
            if (!TextUtils.isEmpty(audienceBean.getWornBadge())) {
                CommonsSDK.isWelvarexFlavor();
            }
            // This runs for every row, so the level icon ends up visible and set whatever the VIP
            // branch above chose.
            linkAudienceViewHolder.levelIcon.setVisibility(View.VISIBLE);
            UserUtils.setLevelViewSrc(linkAudienceViewHolder.levelIcon, audienceBean.getLevel());
            // An empty badge or head effect URL still calls displayImage with 0, which replaces
            // any image left from a recycled row.
            if (TextUtils.isEmpty(audienceBean.getWornBadge())) {
                linkAudienceViewHolder.badgeImage.displayImage(0);
            } else {
                linkAudienceViewHolder.badgeImage.displayImage(audienceBean.getWornBadge(), 0);
            }
            // The head effect is shown only when a URL exists and isWelvarexFlavor returns false.
            if (!TextUtils.isEmpty(audienceBean.getHeadEffectUrl()) && !CommonsSDK.isWelvarexFlavor()) {
                linkAudienceViewHolder.backgroundImage.displayImage(audienceBean.getHeadEffectUrl(), 0);
            } else {
                linkAudienceViewHolder.backgroundImage.displayImage(0);
            }
            // An entry that is already followed gets the unfollow style and hidden controls;
            // otherwise the button style depends on VIP status or the isToB config flag.
            if (audienceBean.isFollowing()) {
                linkAudienceViewHolder.followStatusIcon.setImageResource(R.drawable.following_icon);
                linkAudienceViewHolder.followButton.setBackgroundResource(R.drawable.follow_recommend_live_unfollow_btn_bg);
                linkAudienceViewHolder.followStatusIcon.setVisibility(View.GONE);
                linkAudienceViewHolder.followButton.setVisibility(View.GONE);
            } else {
                boolean isVip = null != audienceBean.getVipLevel() && audienceBean.getVipLevel().getVipLevel() > 0;
                if (isVip || LVConfigManager.configEnable.isToB) {
                    // 关注按钮
                    linkAudienceViewHolder.followStatusIcon.setImageResource(R.drawable.icon_add_j);
                    linkAudienceViewHolder.followButton.setBackgroundResource(R.drawable.vip_item_follow_bg_j);
                } else {
                    linkAudienceViewHolder.followStatusIcon.setImageResource(R.drawable.icon_add_l);
                    linkAudienceViewHolder.followButton.setBackgroundResource(R.drawable.vip_item_follow_bg_l);
                }
            }
            // 设置vip标识
            boolean isVip = null != audienceBean.getVipLevel() && audienceBean.getVipLevel().getVipLevel() > 0;
            if (isVip) {
                linkAudienceViewHolder.vipImage.setVisibility(View.VISIBLE);
            } else {
                linkAudienceViewHolder.vipImage.setVisibility(View.GONE);
            }
            // 是否可见关注按钮
            if (TextUtils.equals(audienceBean.getUid(), UserSession.getInstance().getUserId()) || audienceBean.isFollowing()) {
                // The follow controls are hidden for the signed-in user's own entry and for
                // entries already followed; the same check is repeated in onClick for own entries.
                linkAudienceViewHolder.followButton.setVisibility(View.GONE);
                linkAudienceViewHolder.followStatusIcon.setVisibility(View.GONE);
            } else {
                linkAudienceViewHolder.followButton.setVisibility(View.VISIBLE);
                linkAudienceViewHolder.followStatusIcon.setVisibility(View.VISIBLE);
            }
            // onClick reads this tag, so the tag must be reset on every bind, or a recycled button
            // would act on a stale entry.
            linkAudienceViewHolder.followButton.setTag(audienceBean);
            linkAudienceViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // The listener receives whatever entry sits at the captured index when the
                        // tap happens, not necessarily the bean this row was bound with.
                        clickListener.onItemClick(audienceList.get(indexAudience));
                    }
                }
            });
        }
    }

    /**
     * Copies the follow state of the given bean onto the first list entry with the same uid, as
     * relation 1 or 0. A null bean or a null list does nothing, and a uid that is not in the list
     * changes nothing.
     */
    public void syncFollowState(AudienceBean audienceBean) {
        if (audienceBean == null || audienceList == null) {
            return;
        }
        for (AudienceBean oldItem : audienceList) {
            if (oldItem != null && TextUtils.equals(oldItem.getUid(), audienceBean.getUid())) {
                if (audienceBean.isFollowing()) {
                    oldItem.setRelation(1);
                } else {
                    oldItem.setRelation(0);
                }
                // Only the first match is updated; any later duplicates with the same uid keep
                // their old relation.
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A tap that isRapidClick reports as too quick after the last one is dropped.
        if (CommonsSDK.isRapidClick()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.audience_follow) {
            // A logged-out user is sent to login, and the follow state is not touched.
            if (!UserSession.getInstance().isLoggedIn()) {
                AppState.getActions().startLogin(AppState.getContext(), 2, 4);
            } else {
                Object tag = v.getTag();
                if (tag instanceof AudienceBean) {
                    final AudienceBean audienceBean = (AudienceBean) tag;

                    if (TextUtils.equals(UserSession.getInstance().getUserId(), audienceBean.getUid())) {
                        return;
                    }
                    // pageType 1 and every other page type report the follow tap with different
                    // function codes.
                    if (pageType == 1) {
                        PostALGDataUtil.postLmFunction(5028);/* 关注*/
                    } else {
                        PostALGDataUtil.postLmFunction(5029);/* 关注*/
                    }
                    // The relation flips before the request, so isFollowing() on the next line
                    // passes the new, wanted state; for example an entry at 0 becomes 1 and the
                    // request asks to follow.
                    audienceBean.setRelation(audienceBean.isFollowing() ? 0 : 1);
                    FollowHelper.requestFollowWithScene(audienceBean.getUid(), audienceBean.isFollowing(), 6, new ResponseCallback() {
                        @Override
                        public void onSuccess(Object object, boolean isSuccess) {
                            // Both callbacks overwrite the relation from isSuccess, so the
                            // optimistic flip above is replaced by the request's outcome.
                            audienceBean.setRelation(isSuccess ? 1 : 0);
                            syncFollowState(audienceBean);
                            EventBus.getDefault().post(new RankEntry(audienceBean, pageType));
                            // The refresh goes through the handler so that notifyDataSetChanged
                            // runs on the looper that handler belongs to.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyDataSetChanged();
                                }
                            });

                        }

                        @Override
                        public void onFailure(Object object, boolean isSuccess) {
                            // On failure the list is not synced and no refresh is posted; only the
                            // RankEntry event carries the new relation.
                            audienceBean.setRelation(isSuccess ? 1 : 0);
                            EventBus.getDefault().post(new RankEntry(audienceBean, pageType));
                        }
                    });
                }
            }
        }
    }

    /**
     * Adds one for the footer, which is always present, and one more when a header is set; an
     * empty list without a header still gives 1.
     */
    @Override
    public int getItemCount() {
        if (headerView == null) {
            return audienceList.size() + 1;
        } else {
            return audienceList.size() + 2;
        }
    }

    public class HeadViewHolder extends RecyclerView.ViewHolder {

        public HeadViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer; with a header, position 0 is the header, and
        // every other position is a data row.
        if (headerView == null) {
            if (position == getItemCount() - 1) {
                return FOOT;
            }
            return super.getItemViewType(position);
        } else {
            if (position == 0) {
                return HEAD;
            }
            if (position == getItemCount() - 1) {
                return FOOT;
            }
            return super.getItemViewType(position);
        }
    }

    /**
     * Turns a holder's layout position into an index into audienceList; for example, with a
     * header, layout position 3 maps to index 2.
     */
    public int getDataPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        if (headerView != null) {
            position = position - 1;
        }
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Each view type from getItemViewType inflates its own layout and holder; any type that is
        // not FOOT or HEAD becomes an audience row.
        if (viewType == FOOT) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_audience_foot, viewGroup, false);
            return new FootViewHolder(view);
        } else if (viewType == HEAD) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_audience_head, viewGroup, false);
            return new HeadViewHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_link_audience, viewGroup, false);
            return new LinkAudienceViewHolder(view);
        }
    }

    /**
     * Clearing the field first makes getItemCount drop by one, and the full refresh after the move
     * notice rebinds every row with the new offset.
     */
    public void removeHeader() {
        headerView = null;
        notifyItemMoved(0, 1);
        notifyDataSetChanged();
    }

    /**
     * Only position 0 is announced as inserted, so the existing rows shift by one and their data
     * indices now subtract one.
     */
    public void addHeader(View headerView) {
        this.headerView = headerView;
        notifyItemInserted(0);
    }

    /**
     * Appends only a non-null, non-empty list and sends no change notification, so the caller must
     * refresh the view.
     */
    public void addAudiences(List<AudienceBean> audienceList2) {
        if (audienceList2 != null && audienceList2.size() > 0) {
            audienceList.addAll(audienceList2);
        }
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Affects the footer only the next time it is bound.
     */
    public void setEnd(boolean end) {
        isEnd = end;
    }

    public interface OnItemClickListener {
        void onItemClick(AudienceBean audienceBean);
    }

    /**
     * Holds the footer's spinner and load text, whose visibility onBindViewHolder sets from the
     * item count and isEnd.
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup bottomView;
        public ProgressBar loadingBar;
        public TextView loadText;

        public FootViewHolder(View itemView) {
            super(itemView);
            bottomView = (ViewGroup) itemView.findViewById(R.id.bottom_view);
            loadingBar = (ProgressBar) itemView.findViewById(R.id.progress_live_reload);
            loadText = (TextView) itemView.findViewById(R.id.load_text);
        }
    }

    /**
     * Caches the views of one audience row; the ids looked up here must exist in the
     * item_link_audience layout inflated in onCreateViewHolder.
     */
    public class LinkAudienceViewHolder extends RecyclerView.ViewHolder {
        public RoundImageView avatar;
        public FlashNameLayout nameLayout;
        public ImageView levelIcon;
        public View followButton;
        public ImageView followStatusIcon;
        public RoundImageView badgeImage;
        public VipLevelView vipLevelView;
        public LowMemImageView backgroundImage;
        public LowMemImageView vipImage;

        public LinkAudienceViewHolder(@NonNull View itemView) {
            super(itemView);
            this.avatar = (RoundImageView) itemView.findViewById(R.id.audience_img);
            this.nameLayout = (FlashNameLayout) itemView.findViewById(R.id.audience_name);
            this.levelIcon = (ImageView) itemView.findViewById(R.id.audience_level);
            this.followButton = itemView.findViewById(R.id.audience_follow);
            this.followStatusIcon = (ImageView) itemView.findViewById(R.id.follow_status);
            this.badgeImage = (RoundImageView) itemView.findViewById(R.id.audience_badge);
            this.vipLevelView = (VipLevelView) itemView.findViewById(R.id.audience_viplevel);
            this.backgroundImage = (LowMemImageView) itemView.findViewById(R.id.audience_img_bg);
            this.vipImage = (LowMemImageView) itemView.findViewById(R.id.audience_img_vip);
        }
    }
}
