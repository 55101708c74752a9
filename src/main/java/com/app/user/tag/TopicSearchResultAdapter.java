/*
 * Feeds a RecyclerView grid from the HomePageDataMgr HOME_PAGE list stored under the adapter's
 * category. The list is read fresh on every count, view-type, span and bind call rather than kept
 * as a copy. Unselected items bind as video cards with a capture image, watch count, user name,
 * optional title and an asynchronously loaded badge. Selected items map to a load-more footer
 * whose text follows bottomStatus. Attached to a GridLayoutManager, the adapter gives type 1 items
 * one span and all others two; dataChanged, the data-manager callback, refreshes every row.
 */
package com.app.user.tag;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.live.uicommon.R;
import com.app.live.utils.ImageUtils;
import com.app.view.ListAnimImageView;
import com.app.view.VideoWatchNumView;

import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.refresh.index.VideoListItem;
import app.config.AppDiagnostics;
import app.config.ThrowableHolder;

import java.util.ArrayList;

public class TopicSearchResultAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {
	/**
	 * Card size in pixels: half the screen width left after 27 dp of margins, plus 0.5 for
	 * rounding, scaled by 1.33. For example, a 1080-pixel screen where 27 dp is 81 pixels gives
	 * about (999 / 2 + 0.5) * 1.33, roughly 665.
	 */
	public static final int itemWidth = (int) (((DensityUtil.getScreenWidth() - DensityUtil.dp2px(27.0F)) / 2 + 0.5F) * 1.33F);
    public Context context;
    public LayoutInflater inflater;

    /**
     * Footer state read on bind: 1 means no more items, 2 means a connection error, and any other
     * value means still loading.
     */
    public int bottomStatus = 0;
    public String category;

    public TopicSearchResultAdapter(Context context, String category) {
        this.context = context;
        HomePageDataMgr.getInstance();
        this.inflater = LayoutInflater.from(this.context);
        this.category = "7";
    }

    public void clear() {
        // Empties the shared list for this category in the data manager; the adapter holds no copy
        // of its own, so the next count reads zero.
        HomePageDataMgr.getInstance().clearAll("" + category);
    }

    @Override
    public void dataChanged() {
        // Called by HomePageDataMgr when its lists change; re-binds every row because the adapter
        // cannot tell which positions moved.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Only list items are counted, so positions always fall inside the list and every bind
        // indexes it directly.
        return HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, category).size();
    }

    @Override
    public int getItemViewType(int position) {
        // A selected item yields type 1, which onCreateViewHolder turns into the load-more footer;
        // every other item yields type 2, a video card.
        VideoListItem item = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, category).get(position);
        if (item.selected) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The lookup runs on each layout pass, so it re-reads the live list. A
                    // position past its end falls back to a single span instead of throwing.
                    ArrayList<VideoListItem> srcArray = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, category);
                    if (position < srcArray.size()) {
                        VideoListItem item = srcArray.get(position);
                        // Keyed on item.type, not on the selected flag that drives the view type,
                        // so a type 1 item takes one of the two columns and anything else spans
                        // the full row.
                        if (item.type == 1) {
                            return 1;
                        } else {
                            return 2;
                        }
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof LoadMoreViewHolder) {
            LoadMoreViewHolder lmHolder = (LoadMoreViewHolder) holder;
            // Status 1 or 2 shows a final message and hides the spinner layout; any other value
            // shows the loading text with the spinner visible.
            switch (bottomStatus) {
                case 1:
                    lmHolder.tipText.setText(R.string.video_list_end_no_more);
                    lmHolder.loadMoreLayout.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    lmHolder.tipText.setText(R.string.tips_connection_error);
                    lmHolder.loadMoreLayout.setVisibility(View.INVISIBLE);
                    break;
                default:
                    lmHolder.tipText.setText(R.string.video_list_end_loading);
                    lmHolder.loadMoreLayout.setVisibility(View.VISIBLE);
                    break;
            }
        } else if (holder instanceof TalentViewHolder) {
            final TalentViewHolder talentHolder = (TalentViewHolder) holder;
            VideoListItem item = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, category).get(position);
            // Only the first video of the item is shown, so an item with an empty videos list
            // would fail here.
            VideoDataInfo videoInfo = item.videos.get(0);

            ListAnimImageView.UrlData urlData = new ListAnimImageView.UrlData();
            urlData.url = BaseCard.getCaptureUrl(videoInfo);
            // The list image view is handed a 1-based position, so the item at adapter position 0
            // reports 1.
            urlData.position = position + 1;
            urlData.beginTime = System.currentTimeMillis();
            talentHolder.shotImage.onGetViewInList(urlData, new ResultCallback() {
                @Override
                public void onResult(int errCode, Object data) {

                }
            });
            // The listener captures this bind's videoInfo and position; a later bind of the same
            // holder replaces the listener, so clicks report the current item.
            talentHolder.shotImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListAnimImageView imgView = (ListAnimImageView) v;
                    Bitmap pic = imgView.getCapture();
                    if (mListener != null) {
                        mListener.onItemClick(videoInfo, pic, position);
                    }
                }
            });


            talentHolder.watchNumView.setVideoDataInfo(videoInfo);
            talentHolder.userNameView.setText(videoInfo.getUname());

            String desc = videoInfo.getTitle();
            if (TextUtils.isEmpty(desc)) {
                talentHolder.descView.setVisibility(View.GONE);
            } else {
                talentHolder.descView.setVisibility(View.VISIBLE);
                talentHolder.descView.setText(videoInfo.getTitle());
            }
            // Tagging the icon with the bound video lets the load callbacks below detect that the
            // holder was re-bound before the badge arrived.
            talentHolder.verifyIcon.setTag(R.id.verify_img, videoInfo);
            AppDiagnostics.loadImageWithFlags(videoInfo.getWornBadge(), true, true, new ImageUtils.ImageLoadListener() {
                @Override
                public void onLoadingComplete(String url, View view, Bitmap bitmap) {
                    // A load from an earlier bind of this holder leaves the badge to the latest one.
                    if (talentHolder.verifyIcon.getTag(R.id.verify_img) != videoInfo) {
                        return;
                    }
                    // The badge shows only when a bitmap arrived and the loaded URL still equals
                    // this video's badge URL; otherwise the icon is hidden.
                    if (bitmap != null && url.equals(videoInfo.getWornBadge())) {
                        talentHolder.verifyIcon.setVisibility(View.VISIBLE);
                        talentHolder.verifyIcon.setImageBitmap(bitmap);
                    } else {
                        talentHolder.verifyIcon.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onLoadingFailed(String url, View view, ThrowableHolder failReason) {
                    if (talentHolder.verifyIcon.getTag(R.id.verify_img) != videoInfo) {
                        return;
                    }
                    talentHolder.verifyIcon.setVisibility(View.GONE);
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // Type 2 gets a card sized to itemWidth; every other type, including the selected-item
        // type 1, gets the footer.
        if (viewType == 2) {
            view = inflater.inflate(R.layout.item_video_talent, null);
            BaseCard.setItemParams(view, itemWidth);
            return new TalentViewHolder(view);
        } else { // load-more footer
            view = inflater.inflate(R.layout.item_video_info_lat_loadmore, null);
            return new LoadMoreViewHolder(view);
        }
    }


    public class TalentViewHolder extends RecyclerView.ViewHolder {

        public ListAnimImageView shotImage;
        public VideoWatchNumView watchNumView;
        public ImageView verifyIcon;
        public TextView userNameView;
        public TextView descView;

        public TalentViewHolder(View view) {
            super(view);
            shotImage = view.findViewById(R.id.img_video_shot);
            watchNumView = itemView.findViewById(R.id.num_view);
            verifyIcon = view.findViewById(R.id.verify_img);
            userNameView = view.findViewById(R.id.user_name_tv);
            descView = view.findViewById(R.id.video_desc_tv);
        }
    }


    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public TextView tipText;
        public LinearLayout loadMoreLayout;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            tipText = itemView.findViewById(R.id.txt_loading_state);
            loadMoreLayout = itemView.findViewById(R.id.img_load_more);
        }
    }

    @Override
    public void setBottomStatus(int status) {
        // Stores the footer status without notifying, so the footer text changes only when it is
        // next bound, for example after dataChanged.
        bottomStatus = status;
    }
}
