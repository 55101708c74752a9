/*
 * Renders a home-page list entry as an auto-playing banner carousel and reports banner switches
 * and clicks. onCreateViewHolder turns the list source string into a numeric banner type, picks a
 * layout from it and tags the inflated view with this card. onBindViewHolder then fetches the
 * entry at the bound position from the HOME_PAGE list that HomePageDataMgr keeps for the same
 * source. When that entry carries BannerData with items, the data goes to the RecyclerViewBanner
 * along with switch and click listeners. The bannerType field is shared by both steps and by the
 * listeners, so onCreateViewHolder has to run before any bind.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.context.AppState;
import app.refresh.index.VideoListItem;
import app.family.BannerReporter;
import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.widget.banner.RecyclerViewBanner;
import com.torrovex.tasksystem.banner.BannerData;
import com.torrovex.tasksystem.banner.BannerItemData;

public class BannerCard extends BaseCard {

    /**
     * Holds the context given to the last onCreateViewHolder call.
     */
    public Context context;
    /**
     * Handed to the banner view on every bind; stays null unless setBannerShowListener was called
     * first.
     */
    public RecyclerViewBanner.BannerShowListener bannerShowListener;

    /**
     * Stays 0 until onCreateViewHolder runs; afterwards it is one of 1, 3 to 10, or 12.
     */
    public int bannerType; //根据列表来源解析出的banner类型

    /**
     * The listeners read the type through this call when an event fires, not when they are
     * created, so they report whatever value the card holds at that moment.
     */
    public static int getBannerType(BannerCard card) {
        return card.bannerType;
    }

    /**
     * Returns null because this card builds its views only through onCreateViewHolder.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent, String strWhereFrom, Context context) {
        return null;
    }

    /**
     * Left empty so the base checkConfig does not force the banner to getItemHeight.
     */
    @Override
    public void configView(View convertView, VideoListItem item, int position, Context context) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, final String strWhereFrom) {
        if (null == holder || null == holder.itemView) {
            return;
        }

        if (null == context) {
            return;
        }

        // The same list is read again below; with size 5 only positions 0 to 4 pass, and an empty
        // list rejects every position.
        int size = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, strWhereFrom).size();

        // 越界检查
        if (position < 0 || position > size - 1) {
            return;
        }

        // Full span makes the banner cover all columns of a staggered grid. Type 8 inside a video
        // list activity is collapsed to zero height and hidden instead.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);

            //短视频隐藏视讯tab 的banner
            if (AppState.getInstance().isVideoListActivity(context) && bannerType == 8) {
                layoutParams.height = 0;
                holder.itemView.setLayoutParams(layoutParams);
                holder.itemView.setVisibility(View.GONE);
            }
        } else {
            // Only source "22" gets new full-span params when the view has none; any other source
            // with missing or non-staggered params keeps them unchanged.
            if (holder.itemView.getLayoutParams() == null && TextUtils.equals(strWhereFrom, "22")) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setFullSpan(true);

                //短视频隐藏视讯tab 的banner
                if (AppState.getInstance().isVideoListActivity(context) && bannerType == 8) {
                    layoutParams.height = 0;
                    holder.itemView.setVisibility(View.GONE);
                }
                holder.itemView.setLayoutParams(layoutParams);
            }
        }

        // The cast relies on the holder coming from this card's onCreateViewHolder; another holder
        // class throws ClassCastException.
        BannerCardHolder bannerHolder = (BannerCardHolder) holder;
        RecyclerViewBanner bannerRv = bannerHolder.banner;
        bannerRv.setBannerShowListener(bannerShowListener);
        VideoListItem item = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, strWhereFrom).get(position);
        if (item != null && item.extra != null && item.extra instanceof BannerData) {
            BannerData bannerData = (BannerData) item.extra;

            if (null != bannerData && null != bannerData.data && bannerData.data.size() > 0) {
                // Autoplay is switched on before the data is set, and playing starts only after
                // it.
                bannerRv.setAutoPlaying(true);
                bannerRv.setBannerData(bannerData);
                bannerRv.setPlaying(true);
                RecyclerViewBanner.BannerSwitchListener bannerSwitchListener = new RecyclerViewBanner.BannerSwitchListener() {
                    @Override
                    public void onBannerSwitchStarted(int newPos) {
                        // newPos indexes the items of the BannerData captured at this bind.
                        final BannerItemData item = bannerData.data.get(newPos);
                        if (item == null) {
                            return;
                        }

                        // The entry is stamped with the current banner type before reporting;
                        // switches report with 1 and clicks with 2.
                        item.bannertype = getBannerType(BannerCard.this);
                        BannerReporter.reportBanner(item, 1);
                    }

                    @Override
                    public void onBannerSwitched(int newPos) {
                    }
                };
                bannerRv.setBannerSwitchListener(bannerSwitchListener);


                RecyclerViewBanner.BannerClickListener bannerClickListener = new RecyclerViewBanner.BannerClickListener() {
                    @Override
                    public void onBannerClick(int index) {
                        // item here is the list entry from the bind, not the clicked banner entry,
                        // so viewType is the list item's type.
                        final int viewType = item.type;
                        final BannerItemData itemData = bannerData.data.get(index);

                        if (itemData == null) {
                            return;
                        }

                        if (itemData != null) {
                            itemData.bannertype = getBannerType(BannerCard.this);
                            BannerReporter.reportBanner(itemData, 2);
                        }

                        // Banner type picks the event code: 10 gives 104, 1 gives 100 and 8 gives
                        // 1. Types with no branch of their own, such as 9 or 12, fall to the last
                        // block. There, a list item of type 1062 sends 101, a type 12 banner in
                        // any other item sends 11, and anything else sends nothing.
                        if (getBannerType(BannerCard.this) == 10) {
                            RecyclerViewBanner.reportBannerEvent(104, 2, itemData.id);
                        } else if (getBannerType(BannerCard.this) == 1) {
                            RecyclerViewBanner.reportBannerEvent(100, 2, itemData.id);
                        } else if (getBannerType(BannerCard.this) == 8) {
                            RecyclerViewBanner.reportBannerEvent(1, 2, itemData.id);
                        } else if (getBannerType(BannerCard.this) == 6) {
                            RecyclerViewBanner.reportBannerEvent(2, 2, itemData.id);
                        } else if (getBannerType(BannerCard.this) == 7) {
                            RecyclerViewBanner.reportBannerEvent(3, 2, itemData.id);
                        } else if (getBannerType(BannerCard.this) == 5) {
                            RecyclerViewBanner.reportBannerEvent(4, 2, itemData.id);
                        } else if (getBannerType(BannerCard.this) == 3) {
                            RecyclerViewBanner.reportBannerEvent(5, 2, itemData.id);
                        } else if (getBannerType(BannerCard.this) == 4) {
                            RecyclerViewBanner.reportBannerEvent(6, 2, itemData.id);
                        } else if (getBannerType(BannerCard.this) == 11) {
                            RecyclerViewBanner.reportBannerEvent(8, 2, itemData.id);
                        } else {
                            if (viewType == 1062) {
                                RecyclerViewBanner.reportBannerEvent(101, 2, itemData.id);
                            } else if (getBannerType(BannerCard.this) == 12) {
                                RecyclerViewBanner.reportBannerEvent(11, 2, itemData.id);
                            }
                        }
                    }
                };
                bannerRv.setBannerClickListener(bannerClickListener);
            }

            // Runs on every bind of a type 1062 entry, even when its banner list is empty, and
            // sends event 101 with action 1 and an empty id.
            if (item.type == 1062) {
                RecyclerViewBanner.reportBannerEvent(101, 1, "");
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context cxt, String fromWhere) {
        // Parsed first because getLayoutId reads bannerType.
        bannerType = parseBannerType(fromWhere);
        this.context = cxt;
        LayoutInflater inflater = LayoutInflater.from(cxt);
        View v = inflater.inflate(getLayoutId(), parent, false);
        // The tag lets code that holds only the view find this card.
        v.setTag(R.id.card_id, this);
        return new BannerCardHolder(v);
    }

    @LayoutRes
    public final int getLayoutId() {
        // Type 1, which also covers sources that fall to the default, gets the home layout; every
        // other type gets the plain one.
        if (bannerType == 1) {
            return R.layout.layout_banner_view_home;
        }
        return R.layout.layout_banner_view;
    }

    // 列表来源 -> banner类型
    public final int parseBannerType(String fromWhere) {
        // Default when fromWhere is null or unmatched. For example, "26" and "108" both give 4,
        // and "abc" gives 1.
        int type = 1;

        if (TextUtils.equals(fromWhere, "1")) {
            type = 1;
        } else if (TextUtils.equals(fromWhere, "25")) {
            type = 3;
        } else if (TextUtils.equals(fromWhere, "26") || TextUtils.equals(fromWhere, "108")) {
            type = 4;
        } else if (TextUtils.equals(fromWhere, "27")) {
            type = 5;
        } else if (TextUtils.equals(fromWhere, "31")) {
            type = 6;
        } else if (TextUtils.equals(fromWhere, "game_video0")) {
            type = 7;
        } else if (TextUtils.equals(fromWhere, "22")) {
            type = 8;
        } else if (TextUtils.equals(fromWhere, "42")) {
            type = 9;
        } else if (TextUtils.equals(fromWhere, "9")) {
            type = 10;
        } else if (TextUtils.equals(fromWhere, "71")) {
            type = 12;
        } else {
            type = 1;
        }

        return type;
    }

    /**
     * Takes effect on the next bind, since onBindViewHolder reads the field each time.
     */
    public void setBannerShowListener(RecyclerViewBanner.BannerShowListener bannerShowListener) {
        this.bannerShowListener = bannerShowListener;
    }

    public static class BannerCardHolder extends RecyclerView.ViewHolder {

        public RecyclerViewBanner banner;

        public BannerCardHolder(View itemView) {
            super(itemView);
            // The inflated layout must hold a RecyclerViewBanner with id rv_banner; if it is
            // missing, banner stays null and the next bind fails on it.
            banner = (RecyclerViewBanner) itemView.findViewById(R.id.rv_banner);
        }

        public void setPlaying(boolean isPlay) {
            banner.setPlaying(isPlay);
        }


    }
}
