/*
 * A profile card that shows one board: a title, a background image and up to three avatar slots.
 * The board's data is a BoardData held in the extra of a VideoListItem, which is itself the extra
 * of the bound item. onCreateViewHolder inflates the layout and BoardViewHolder tags the item view
 * with itself. onBindViewHolder looks up the item by position and passes it to configView, which
 * reads that holder back from the tag. configView hides the card when the config switch for the
 * board's type is off; otherwise it fills the views and installs a click handler that picks a
 * destination by type. The handler reads accountInfo when the tap happens, so setAccountInfo has
 * to be called before a tap can do anything.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.contribution.TopContributionAct;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.letter.view.activity.KingdomListActivity;
import com.app.live.uicommon.R;
import com.app.notification.ActivityAct;
import com.app.user.account.AccountInfo;
import com.app.util.PostALGDataUtil;
import com.app.util.configManager.LVConfigEnable;
import com.app.util.configManager.LVConfigManager;
import com.app.view.ServerImageView;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.fans.FansReporter;
import fans.tag.GetMyFansRequest;
import app.live.config.ToastUtils;
import app.refresh.index.VideoListItem;

import java.util.List;

public class PersonalBoardCard extends BaseCard {

    /**
     * Read only inside the click handler, when the tap happens. While it is null or its uid is
     * empty, taps on the card do nothing.
     */
    public AccountInfo accountInfo;

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    /**
     * The type field selects both the rendering and the tap action: 1 opens the top contribution
     * page, 2 is the fan group (gated by is_support_fan_group, with data expected to be a
     * FansListResult), and 3 is the group board (gated by isOpenGroup, with circular avatars).
     * configView calls size() on imageUrls, so imageUrls must be non-null whenever the board is
     * non-null.
     */
    public static class BoardData {
        public String title;
        public List<String> imageUrls;
        public String bgUrl;
        public int type;
        public Object data;
    }

    public static class BoardViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public SimpleDraweeView[] avatarViews = new SimpleDraweeView[3];
        public ServerImageView backgroundView;

        /**
         * Tagging the item view with this holder lets configView recover it from any view.
         * avatarViews always has exactly three slots, which every loop in configView assumes.
         */
        private BoardViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.board_title);
            avatarViews[0] = itemView.findViewById(R.id.img_user_1);
            avatarViews[1] = itemView.findViewById(R.id.img_user_2);
            avatarViews[2] = itemView.findViewById(R.id.img_user_3);
            backgroundView = itemView.findViewById(R.id.board_bg);
            itemView.setTag(this);
        }
    }

    @Override
    public View getView(int index, View view, ViewGroup parent, String key, Context context) {
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder h, int position, final Context context, String key) {
        if (null != h && h.itemView != null && context != null) {
            List<VideoListItem> datas = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, key);
            // With an empty list, last is -1, so no position passes the check below and nothing is
            // bound.
            int last = datas.size() - 1;
            if (position >= 0 && position <= last) {
                VideoListItem item = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, key).get(position);
                configView(h.itemView, item, position, context);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String key) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.other_people_page_profile_board, parent, false);
        // The card is stored under the card_id key so that the view's plain tag stays free for the
        // BoardViewHolder.
        root.setTag(R.id.card_id, this);
        return new BoardViewHolder(root);
    }

    @Override
    public void configView(View view, VideoListItem cardData, int index, final Context context) {
        // The card data is recorded before the tag check, so it is updated even when the view
        // turns out not to be a board view.
        this.mCardDataBO = cardData;
        Object tag = view.getTag();
        if (!(tag instanceof BoardViewHolder)) {
            return;
        }
        BoardViewHolder holder = (BoardViewHolder) tag;

        // The double cast requires cardData.extra to be a VideoListItem. If the inner extra is
        // null, rendering is skipped, but the click listener is still installed, and a tap then
        // does nothing.
        final BoardData boardData = (BoardData) ((VideoListItem) cardData.extra).extra;
        int actualAvatarCount = 0;
        if (boardData != null) {
            LVConfigEnable configEnable = LVConfigManager.configEnable;
            // A recycled holder may have been hidden by an earlier bind whose type was switched
            // off, so visibility is restored before the checks run again.
            holder.itemView.setVisibility(View.VISIBLE);
            if (!configEnable.isOpenGroup && boardData.type == 3) {
                holder.itemView.setVisibility(View.GONE);
                return;
            }
            if (!configEnable.is_support_fan_group && boardData.type == 2) {
                holder.itemView.setVisibility(View.GONE);
                return;
            }

            holder.backgroundView.displayImageByTag(boardData.bgUrl);
            holder.backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.titleView.setText(boardData.title);
            // A previous bind may have set some slots to GONE, so all three slots are made visible
            // before this board decides which ones to hide.
            for (int i = 0; i < holder.avatarViews.length; i++) {
                holder.avatarViews[i].setVisibility(View.VISIBLE);
            }
            List<String> imageUrls = boardData.imageUrls;
            if (imageUrls.size() > 0) {
                // The count is clamped to the three slots. Five URLs give 3, and two URLs give 2.
                actualAvatarCount = imageUrls.size() > 3 ? 3 : imageUrls.size();
                // For fewer than three URLs on a non-type-3 board, empty slots get the default
                // drawable. With 2 URLs, slots 0 and 1 load and slot 2 shows the default.
                // Otherwise the first actualAvatarCount slots load and any others are hidden.
                if (actualAvatarCount < 3 && boardData.type != 3) {
                    for (int i = 0; i < 3; i++) {
                        if (i >= imageUrls.size()) {
                            holder.avatarViews[i].setImageResource(R.drawable.ic_default_live_round);
                        } else {
                            holder.avatarViews[i].setImageURI(imageUrls.get(i));
                            holder.avatarViews[i].getHierarchy().setFailureImage(R.drawable.ic_default_live_round);
                        }
                    }
                } else {
                    for (int i = 0; i < actualAvatarCount; i++) {
                        holder.avatarViews[i].setImageURI(imageUrls.get(i));
                        holder.avatarViews[i].getHierarchy().setFailureImage(R.drawable.ic_default_live_round);
                    }
                    for (int i = actualAvatarCount; i < holder.avatarViews.length; i++) {
                        holder.avatarViews[i].setVisibility(View.GONE);
                    }
                }
                // Type 3 boards show their avatars as circles
                if (boardData.type == 3) {
                    for (int i = 0; i < actualAvatarCount; i++) {
                        RoundingParams roundingParams = new RoundingParams();
                        roundingParams.setRoundAsCircle(true);
                        holder.avatarViews[i].getHierarchy().setRoundingParams(roundingParams);
                    }
                }
            } else {
                // With no URLs, every slot shows the default drawable. Types 2 and 3 then keep
                // only the first slot, while type 1 keeps all three.
                for (int i = 0; i < holder.avatarViews.length; i++) {
                    holder.avatarViews[i].setImageResource(R.drawable.ic_default_live_round);
                }
                if (boardData.type == 3) {
                    holder.avatarViews[1].setVisibility(View.GONE);
                    holder.avatarViews[2].setVisibility(View.GONE);
                } else if (boardData.type == 2) {
                    holder.avatarViews[1].setVisibility(View.GONE);
                    holder.avatarViews[2].setVisibility(View.GONE);
                }
            }
        }

        // The listener captures this bind's boardData and context, and a new one replaces the
        // previous listener on every bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (boardData != null && accountInfo != null && !TextUtils.isEmpty(accountInfo.uid)) {
                    if (boardData.type == 1) {
                        TopContributionAct.start(context, accountInfo.uid, accountInfo.nickname, accountInfo.face, false);
                        EventBuilder event = new ClientEvent("kewl_topfans_show");
                        event.putString("hostid", accountInfo.uid);
                        event.putInt("kid", 2);
                        event.send();
                    } else if (boardData.type == 2) {
                        // A type 2 tap acts only when data is a FansListResult. The click is
                        // reported even when fgUrl is empty and no page opens.
                        if (boardData.data instanceof GetMyFansRequest.FansListResult) {
                            GetMyFansRequest.FansListResult listResult = (GetMyFansRequest.FansListResult) boardData.data;
                            if (!TextUtils.isEmpty(listResult.fgUrl)) {
                                ActivityAct.launchH5Activity(context, listResult.fgUrl, true);
                            }
                            FansReporter.reportFansClick("", "4", "1", "0", "0");
                        }
                    } else if (boardData.type == 3) {
                        PostALGDataUtil.postLmFunction(4021);
                        // A type 3 tap opens the kingdom list only when the account has a
                        // primeFamilyId; otherwise it shows a toast.
                        if (!TextUtils.isEmpty(accountInfo.primeFamilyId)) {
                            KingdomListActivity.launchWithUid(context, accountInfo.uid);
                        } else {
                            ToastUtils.showToastFromRes(context, R.string.user_no_kingdom, 0);
                        }
                    }
                }
            }
        });
    }
}
