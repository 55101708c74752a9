/*
 * Adapts the tag-search video list held by HomePageDataMgr, keyed by the URL-encoded keyword, to
 * list rows. Rows are of three kinds: a load-more footer whose text follows loadStatus, a live
 * video card and a replay card. bindItemView fills a card from the first video of its row and
 * forwards taps to the inherited item listener. Titles containing '#' get clickable bold tag spans
 * that open a new tag search unless the tag equals the current keyword, and the manager's change
 * callback redraws the list.
 */
package com.app.user.tag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsVideoListAdapter;
import com.app.live.uicommon.R;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.account.AccountInfo;
import com.app.user.view.LiveFlashTextView;
import com.app.view.ListAnimImageView;

import app.refresh.index.VideoListItem;
import app.live.config.ToastUtils;
import app.live.topic.TagManager;
import app.live.topic.TagSpan;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class TagSearchResultAdapter extends AbsVideoListAdapter implements HomePageDataMgr.DataChangeListener {

    private int loadStatus = 0; // 0为正在加载，1为加载结束，2为加载失败
    /**
     * Stored by setDownloadWrapper and passed on when a tag in a title opens a new tag search.
     */
    private VideoListDownloadWrapper downloadWrapper;
    protected HomePageDataMgr dataMgr;
    private Context context;
    /**
     * Key for this keyword's list in HomePageDataMgr, e.g. "my tag" becomes "my+tag"; left empty
     * if encoding fails.
     */
    private String encodedKeyword = "";
    protected String keyword;

    public TagSearchResultAdapter(Context context, String keyword) {
        this.context = context;
        this.keyword = keyword;
        dataMgr = HomePageDataMgr.getInstance();
        try {
            encodedKeyword = URLEncoder.encode(keyword, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encodedKeyword = "";
        }
    }

    /**
     * Called by HomePageDataMgr when its data changes; redraws every row.
     */
    @Override
    public void dataChanged() {
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        ArrayList<VideoListItem> videoItemInfos = dataMgr.getListFor(HomePageDataMgr.DataType.HOME_PAGE, encodedKeyword);
        if (videoItemInfos != null) {
            count = videoItemInfos.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    // 0: live item, 1: replay item, 2: load-more footer
    @Override
    public int getItemViewType(int position) {
        // Unlike getCount, assumes the list exists. A row flagged selected is the footer, a row
        // whose first video isStatusZero() is live, and anything else, including a row with no
        // videos, is a replay.
        VideoListItem item = dataMgr.getListFor(HomePageDataMgr.DataType.HOME_PAGE, encodedKeyword).get(position);
        if (item.selected) {
            return 2;
        } else {
            if (item.videos.size() > 0 && item.videos.get(0).isStatusZero()) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        VideoListItem item = dataMgr.getListFor(HomePageDataMgr.DataType.HOME_PAGE, encodedKeyword).get(position);
        View itemView = convertView;

        // Inflates only when there is nothing to recycle; reuse relies on the framework passing a
        // convertView of the same type, which getViewTypeCount of 3 provides for.
        if (convertView == null) {
            if (type == 2) {
                itemView = View.inflate(context, R.layout.item_video_info_lat_loadmore, null);
            } else if (type == 0) {
                itemView = View.inflate(context, R.layout.new_item_video_info, null);
            } else {
                itemView = View.inflate(context, R.layout.item_video_info_replay, null);
            }
        }

        if (type == 2) {
            TextView txtLoadingState = (TextView) itemView.findViewById(R.id.txt_loading_state);
            View imgLoadMore = itemView.findViewById(R.id.img_load_more);

            // loadStatus 1 shows the end-of-list text, 2 the connection error, and any other value
            // the loading text with the load-more image.
            if (loadStatus == 1) {
                txtLoadingState.setText(R.string.video_list_end_no_more);
                imgLoadMore.setVisibility(View.GONE);
            } else if (loadStatus == 2) {
                txtLoadingState.setText(R.string.tips_connection_error);
                imgLoadMore.setVisibility(View.GONE);
            } else {
                txtLoadingState.setText(R.string.video_list_end_loading);
                imgLoadMore.setVisibility(View.VISIBLE);
            }
        } else if (type == 0) {
            if (item.videos.size() > 0) {
                bindItemView(itemView, item.videos.get(0), position);
            }
        } else {
            // Replay rows bind only the item_left child of their layout.
            if (item.videos.size() > 0) {
                VideoDataInfo info = item.videos.get(0);
                bindItemView(itemView.findViewById(R.id.item_left), info, position);
            }
        }
        return itemView;
    }

    public void bindItemView(View itemView, final VideoDataInfo info, final int position) {
        TextView txtUserId = itemView.findViewById(R.id.txt_user_id);
        LiveFlashTextView txtStatusOnline = itemView.findViewById(R.id.img_status_online);
        ImageView topIcon = itemView.findViewById(R.id.top_icon);
        final ListAnimImageView imgShot = itemView.findViewById(R.id.img_video_shot);
        TextView txtWatchNum = itemView.findViewById(R.id.txt_replay_num);
        ImageView eyeIcon = itemView.findViewById(R.id.eye_icon);
        View watchCountContain = itemView.findViewById(R.id.watch_count_container);
        View itemSplit = itemView.findViewById(R.id.item_space);
        // video address
        LinearLayout llAddress = itemView.findViewById(R.id.video_address_ll);
        TextView tvAddress = itemView.findViewById(R.id.txt_replay_address);

        // The separator is hidden above the first row only.
        itemSplit.setVisibility(position==0?View.GONE:View.VISIBLE);
        // nick name with flag
        String userId = info.getUname();
        // The ImageSpan covers "verified" (indices 0 to 8, which is pre.length() - 1) and leaves
        // the trailing space as a gap before the name.
        String pre = "verified ";
        SpannableStringBuilder spb = new SpannableStringBuilder(pre + userId);
        // Without a special verification type the plain name is shown, without the prefix.
        if (AccountInfo.isSpecialType(info.getIsVerifiedValue())) {
            ImageSpan vipImgSpan = new ImageSpan(context, AccountInfo.getBadgeIcon(info.getIsVerifiedValue()),ImageSpan.ALIGN_BASELINE);
            spb.setSpan(vipImgSpan, 0,
                    pre.length() - 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            txtUserId.setText(spb);
        } else {
            txtUserId.setText(userId);
        }
        TextView txtSummary = (TextView) itemView.findViewById(R.id.bottom_summary);
        // Reset to visible first because a recycled view may have been hidden for an earlier empty
        // title.
        txtSummary.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(info.getTitle())) {
            txtSummary.setVisibility(View.GONE);
        } else if (info.getTitle().contains("#")) {
            SpannableString spanString = buildTagSpans(info.getTitle());
            txtSummary.setText(spanString);
            // LinkMovementMethod is needed for the TagClickSpans to receive taps.
            txtSummary.setMovementMethod(LinkMovementMethod.getInstance());
        }else {
            txtSummary.setText(info.getTitle());
        }

        // Both branches set visibility here and for the address below so a recycled view does not
        // keep the previous row's state.
        if(info.isTopVideo()){
            topIcon.setVisibility(View.VISIBLE);
        }else{
            topIcon.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(info.getAddr())) {
            llAddress.setVisibility(View.GONE);
        } else {
            llAddress.setVisibility(View.VISIBLE);
            tvAddress.setText(info.getAddr());
        }

        if (info.isStatusZero()) {
            txtStatusOnline.setTextColor(Color.WHITE);
            txtStatusOnline.setText(R.string.video_live_flag);
            txtStatusOnline.setBackgroundResource(R.drawable.video_live_tag);
            watchCountContain.setBackgroundResource(R.drawable.video_live_count);
            txtWatchNum.setText(info.getWatchNumber() + "");
            txtWatchNum.setTextColor(context.getResources().getColor(R.color.live_watch_count_color));
            eyeIcon.setImageResource(R.drawable.video_watch_live);
        } else {
            // Only the replay branch turns flashing off explicitly.
            txtStatusOnline.setFlashed(false);
            txtStatusOnline.setTextColor(Color.rgb(51, 51, 51));
            txtStatusOnline.setText(R.string.video_replay_flag);
            txtStatusOnline.setBackgroundResource(R.drawable.video_replay_tag);
            watchCountContain.setBackgroundResource(R.drawable.video_replay_count);
            txtWatchNum.setText(info.getWatchNumber() + "");
            txtWatchNum.setTextColor(context.getResources().getColor(R.color.replay_watch_count_color));
            eyeIcon.setImageResource(R.drawable.video_watch_icon);
        }
        ListAnimImageView.UrlData urlData = new ListAnimImageView.UrlData();
        urlData.url = BaseCard.getCaptureUrl(info);
        urlData.position = position;
        // The row position travels with the capture URL to the image view.
        imgShot.onGetViewInList(urlData, null);
        itemView.setTag(info);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap is read at tap time, not bind time, so a screenshot that loaded after
                // binding is passed on.
                Bitmap capture = imgShot.getCapture();
                if (listener != null) {
                    listener.onItemClick(info, capture, position);
                }
            }
        });
    }

    /**
     * One listener is shared by every span; each TagClickSpan puts its tag name on the widget's
     * tag before calling it, and the listener reads it back.
     */
    private SpannableString buildTagSpans(String content) {
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TagInfo info = new TagInfo();
                info.id = "";
                info.name = (String) view.getTag();
                info.index = -1;
                if (!TextUtils.isEmpty(info.name)) {
                    // A tag equal to the current keyword, ignoring case, only shows a toast; any
                    // other opens a new tag search with empty id, index -1 and source 6.
                    if (keyword.equalsIgnoreCase(info.name)) {
                        ToastUtils.showToastFromRes(context, R.string.tag_same_tip, Toast.LENGTH_SHORT);
                    } else {
                        SearchTagAct.start(context, info, 6, downloadWrapper);
                    }
                }
            }
        };
        SpannableString spannableString = new SpannableString(content);
        List<TagSpan> tagSpans = TagManager.findTagSpans(content);
        for (int i = 0; i < tagSpans.size(); i++) {
            TagSpan tag = tagSpans.get(i);
            // tag.end is treated as inclusive, so end + 1 gives the exclusive span end; e.g. start
            // 4 and end 8 cover characters 4 through 8.
            spannableString.setSpan(new TagClickSpan(listener, tag.text),
                    tag.start, tag.end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // setspan bold
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), tag.start, tag.end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * count items show live flags
     *
     * @return count
     */
    public int countLiveItems() {
        // Counts rows whose first video isStatusZero(), the same test getItemViewType uses for
        // live rows.
        int count = 0;
        ArrayList<VideoListItem> videoItemInfos = dataMgr.getListFor(HomePageDataMgr.DataType.HOME_PAGE, encodedKeyword);
        for (int i = 0; i < videoItemInfos.size(); i++) {
            if (videoItemInfos.get(i).videos.size() > 0 && videoItemInfos.get(i).videos.get(0).isStatusZero()) {
                count++;
            }
        }
        return count;
    }

    /**
     * count replay items as the LIVE_ROOM total minus live items count
     *
     * @return count
     */
    public int countReplayItems() {
        // Example: a LIVE_ROOM last index of 12 with 5 live rows gives 7.
        return dataMgr.liveRoomLastIndex(HomePageDataMgr.DataType.LIVE_ROOM,
                encodedKeyword) - countLiveItems();
    }

    /**
     * Takes the footer codes listed at loadStatus; getView reads it only when binding, so call
     * notifyDataSetChanged afterwards for the footer to change.
     */
    public void setLoadStatus(int status) {
        this.loadStatus = status;
    }

    public void setDownloadWrapper(VideoListDownloadWrapper wrapper) {
        downloadWrapper = wrapper;
    }

    @Override
    public void onClick(View v) {

    }


    public class TagClickSpan extends ClickableSpan {
        final View.OnClickListener listener;
        String tagName;

        public TagClickSpan(View.OnClickListener listener, String tagName) {
            this.listener = listener;
            this.tagName = tagName;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                widget.setTag(tagName);
                listener.onClick(widget);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(android.graphics.Color.WHITE);
            ds.setUnderlineText(false);
            ds.bgColor = 0;
        }
    }
}
