/*
 * Shows recorded live replays in a RecyclerView: an optional header view at position 0, one row
 * per VideoDataInfo, and a footer row at the end. Tapping a playable row hands its video to the
 * RecordListener. On the ME page each row has a delete button that opens a confirmation dialog.
 * That dialog starts DeleteClickListener, DeleteResultCallback and DeleteResultRunnable, which
 * reach back through the static accessors here and end in removeVideo. The activity's Handler
 * carries delete results back.
 */
package com.app.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.live.activity.VideoDataInfo;
import com.app.live.uicommon.R;
import com.app.user.account.AccountInfo;
import com.app.user.fra.LiveRecordFragment;
import com.app.view.LowMemImageView;
import com.app.view.RoundRectImageView;

import analytics.ClientEvent;
import app.net.callback.DensityUtil;
import app.config.AppDiagnostics;
import app.config.TimeUtils;
import app.dialog.AlertDialogBase;
import app.chatroom.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LiveReplayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    public enum PageType {
        ME,
        ANCHOR
    }

    public Activity activity = null;
    /**
     * When non-null it takes position 0 and shifts every data position by one (see
     * getDataPosition).
     */
    public View headerView;
    /**
     * Created in the constructor; clear and clearVideos empty it in place rather than replacing
     * it.
     */
    public volatile List<VideoDataInfo> videos = null;
    public AccountInfo accountInfo = null;
    /**
     * Used by DeleteResultCallback to post delete results.
     */
    public Handler handler = null;
    public PageType pageType = PageType.ME;
    /**
     * Notified after a successful delete removes a row.
     */
    public OnDataChangedListener listener;
    public LiveRecordFragment.RecordListener recordClickListener = null;
    /**
     * When true, the footer shows its text instead of the progress bar.
     */
    public boolean hideFooter = false;

    public LiveReplayAdapter(Activity activity) {
        this.activity = activity;
        videos = new ArrayList<>();
        handler = AppDiagnostics.getBaseHandlerForContext(activity);
    }

    /**
     * These static accessors let the delete classes in this package reach the adapter's activity,
     * list, handler and private removeVideo.
     */
    public static Activity getActivity(LiveReplayAdapter adapter) {
        return adapter.activity;
    }

    public static List getVideos(LiveReplayAdapter adapter) {
        return adapter.videos;
    }

    public static void removeVideoAt(LiveReplayAdapter adapter, int pos) {
        adapter.removeVideo(pos);
    }

    public static Handler getHandler(LiveReplayAdapter adapter) {
        return adapter.handler;
    }

    /**
     * A null account is ignored, so the nickname used for untitled videos stays.
     */
    public void setAccountInfo(AccountInfo accountInfo) {
        if (accountInfo != null) {
            this.accountInfo = accountInfo;
            notifyDataSetChanged();
        }
    }

    /**
     * Like clearVideos, but it also refreshes the list.
     */
    public void clear() {
        if (null != videos) {
            headerView = null;
            videos.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Videos plus the footer, plus one when a header is set. For example, 3 videos with a
        // header give 5 items, and no videos without a header give 1.
        return headerView != null ? videos.size() + 2 : videos.size() + 1;
    }

    /**
     * View types are 0 for the header, 1 for a video and 2 for the footer at the last position.
     * With a header and 3 videos, positions 0 to 4 map to 0, 1, 1, 1, 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (headerView == null) {
            if (position == getItemCount() - 1) {
                return 2;
            }
            return 1;
        } else {
            if (position == 0) {
                return 0;
            }
            if (position == getItemCount() - 1) {
                return 2;
            }
            return 1;
        }
    }

    /**
     * Appends without notifying, so the caller must refresh. Unlike setAccountInfo, this replaces
     * the account even with null.
     */
    public void appendVideos(List<VideoDataInfo> tmpInfos, AccountInfo info) {
        this.accountInfo = info;
        if (tmpInfos != null) {
            videos.addAll(tmpInfos);
        }
    }

    /**
     * Subtracts the header slot; for example, layout position 3 with a header is video index 2.
     */
    public int getDataPosition(RecyclerView.ViewHolder holder) {
        int pos = holder.getLayoutPosition();
        return headerView != null ? pos - 1 : pos;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == 0) {
            // the header view has nothing to bind
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder vh = (FooterViewHolder) holder;
            // A count of 1 means only the footer exists (no header and no videos), so it stays
            // blank.
            if (getItemCount() == 1) {
                vh.loadText.setVisibility(View.GONE);
                vh.progressBar.setVisibility(View.GONE);
                return;
            } else {
                ViewGroup.LayoutParams layoutParams = vh.bottomView.getLayoutParams();
                layoutParams.height = DensityUtil.dpToPx((pageType == PageType.ME) ? 40 : 120);
                vh.bottomView.setLayoutParams(layoutParams);
            }
            // Short lists show the end text instead of the spinner. The count includes the footer
            // and any header, so ME needs 12 items and ANCHOR 11 before the spinner shows.
            if (hideFooter ||
                    (pageType == PageType.ME && getItemCount() < 12) ||
                    (pageType == PageType.ANCHOR && getItemCount() < 11)) {
                vh.progressBar.setVisibility(View.GONE);
                vh.loadText.setVisibility(View.VISIBLE);
            } else {
                vh.progressBar.setVisibility(View.VISIBLE);
                vh.loadText.setVisibility(View.GONE);
            }
        } else {
            // The delete handler below captures this index as it is at bind time.
            int dataPos = getDataPosition(holder);
            // The first video gets different top padding from later ones: 0dp against 15dp on ME,
            // and 18dp against 15dp on ANCHOR.
            if (pageType == PageType.ME) {
                ((ItemViewHolder) holder).rootView.setPaddingRelative(0, DensityUtil.dpToPx(dataPos == 0 ? 0 : 15), 0, 0);
            } else {
                ((ItemViewHolder) holder).rootView.setPaddingRelative(0, DensityUtil.dpToPx(dataPos == 0 ? 18 : 15), 0, 0);
            }

            // The title falls back to accountInfo.nickname through buildTitle, so an account must
            // have been supplied before rows bind.
            final VideoDataInfo videoDataInfo = videos.get(dataPos);
            ((ItemViewHolder) holder).videoInfo = videoDataInfo;
            RoundRectImageView captureView = ((ItemViewHolder) holder).captureView;
            captureView.displayImage(videoDataInfo.getVideoCapture(), R.drawable.bg_round_rect_img);

            ((ItemViewHolder) holder).rootView.setTag(holder);
            ((ItemViewHolder) holder).rootView.setOnClickListener(this);

            ((ItemViewHolder) holder).timeView.setText(VideoDataInfo.formatDuration(videoDataInfo.getVideoLength()));
            ((ItemViewHolder) holder).titleView.setText(buildTitle(activity, videoDataInfo.getTitle(),
                    accountInfo.nickname));
            ((ItemViewHolder) holder).publishTimeView.setText(TimeUtils.formatRelativeDate(videoDataInfo.getVideoTime()));
            ((ItemViewHolder) holder).reviewNumView.setText(String.valueOf(videoDataInfo.getWatchNumber()));
            videoDataInfo.getExpireTime();
            // A non-zero isPvt shows the paid icon, but the expired branch below hides it again.
            if (videoDataInfo.getIsPvt() == 0) {
                ((ItemViewHolder) holder).paidView.setVisibility(View.GONE);
            } else {
                ((ItemViewHolder) holder).paidView.setVisibility(View.VISIBLE);
            }
            // An isLimit of 0 is a playable replay; any other value greys the row and shows the
            // expired label. onClick shows a toast instead of playing when isLimit is 1.
            if (videoDataInfo.getIsLimit() == 0) {
                ((ItemViewHolder) holder).labelView.setText(R.string.replay);
                ((ItemViewHolder) holder).labelView.setBackgroundResource(R.drawable.bg_replay);
                ((ItemViewHolder) holder).iconView.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).recordTimeView.setVisibility(View.GONE);
                ((ItemViewHolder) holder).titleView.setTextColor(0xff000000);
            } else {
                ((ItemViewHolder) holder).labelView.setText(R.string.record_expried);
                ((ItemViewHolder) holder).labelView.setBackgroundResource(R.drawable.gift_bag_red_dot_bg);
                ((ItemViewHolder) holder).iconView.setVisibility(View.GONE);
                ((ItemViewHolder) holder).recordTimeView.setVisibility(View.GONE);
                ((ItemViewHolder) holder).titleView.setTextColor(0xffc0c0c0);
                ((ItemViewHolder) holder).paidView.setVisibility(View.GONE);
            }

            // Every row but the last gets an 8dp inset divider with a 15dp gap above it. The last
            // row's divider is full width with a 30dp gap. Both end up 0.5dp tall, overriding the
            // 1dp passed to the constructor.
            if (dataPos != videos.size() - 1) {
                LinearLayout.LayoutParams dividerLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(1.0f));
                dividerLayout.topMargin = DensityUtil.dpToPx(15.0f);
                dividerLayout.height = DensityUtil.dpToPx(.5f);
                dividerLayout.setMarginStart(DensityUtil.dpToPx(8.0f));
                ((ItemViewHolder) holder).dividerView.setLayoutParams(dividerLayout);
            } else {
                LinearLayout.LayoutParams dividerLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(1.0f));
                dividerLayout.topMargin = DensityUtil.dpToPx(30.0f);
                dividerLayout.height = DensityUtil.dpToPx(.5f);
                dividerLayout.setMarginStart(0);
                ((ItemViewHolder) holder).dividerView.setLayoutParams(dividerLayout);
            }

            // Delete is offered only on the ME page; a click opens the confirmation dialog and
            // logs an analytics event.
            if (pageType == PageType.ME) {
                ((ItemViewHolder) holder).deleteView.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteDialog(dataPos);
                        new ClientEvent("kewl_40015").send();
                    }
                });
            } else {
                ((ItemViewHolder) holder).deleteView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Only row root views register this listener, and the holder comes back through the tag
        // set in onBindViewHolder.
        if (id == R.id.layout_item_live_record) {
            ItemViewHolder holder = (ItemViewHolder) v.getTag();
            if (holder != null) {
                final VideoDataInfo video = holder.videoInfo;
                if (video != null) {
                    if (1 == video.getIsLimit()) {
                        ToastUtil.showToastRes(activity, R.string.replays_not_available, 1000);
                    } else {
                        if (recordClickListener != null) {
                            recordClickListener.onThumbnailReady(video, null);
                        }
                    }
                }
                // ANCHOR taps are logged whether or not the video was found or playable.
                if (pageType == PageType.ANCHOR) {
                    new ClientEvent("kewl_110008").send();
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header view is wrapped as it is; ItemViewHolder recognises it and skips its view
        // lookups.
        if (headerView != null && viewType == 0) {
            return new ItemViewHolder(headerView);
        } else {
            View view;
            if (viewType == 2) {
                view = LayoutInflater.from(activity).inflate(R.layout.fragment_live_record_progressbar, parent, false);
                return new FooterViewHolder(view);
            } else {
                view = LayoutInflater.from(activity).inflate(R.layout.item_live_record, parent, false);
                return new ItemViewHolder(view);
            }
        }
    }

    public void setHideFooter(boolean hide) {
        hideFooter = hide;
    }

    /**
     * The yes button, set as the negative button, runs DeleteClickListener for this position;
     * cancel only dismisses the dialog.
     */
    private void showDeleteDialog(final int position) {
        AlertDialogBase.Builder builder = new AlertDialogBase.Builder(activity);
        builder.setMessage(R.string.confirm_delete_video_text);
        builder.setNegativeButton(R.string.yes, new DeleteClickListener(LiveReplayAdapter.this, position));
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show(true);
    }

    public void clearVideos() {
        if (null != videos) {
            headerView = null;
            videos.clear();
        }
    }

    /**
     * Removing the header shifts every position back by one, so the whole list is refreshed.
     */
    public void removeHeader() {
        headerView = null;
        notifyItemMoved(0, 1);
        notifyDataSetChanged();
    }

    /**
     * Positions past the end are ignored, since the list can change while a delete request is
     * running. Otherwise the video is removed, the list refreshed and the data listener told.
     */
    private void removeVideo(int pos) {
        if (pos < videos.size()) {
            videos.remove(pos);
            notifyDataSetChanged();
            if (listener != null) {
                listener.onDataChanged();
            }
        }
    }

    /**
     * A null listener leaves any existing one in place.
     */
    public void setRecordClickListener(LiveRecordFragment.RecordListener listener) {
        if (listener != null) {
            recordClickListener = listener;
        }
    }

    /**
     * Inserting the header shifts all data positions by one.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyItemInserted(0);
    }

    public void setListener(OnDataChangedListener l) {
        listener = l;
    }

    public void setPageType(PageType type) {
        pageType = type;
    }

    /**
     * A null or blank title, such as one made only of spaces, becomes the name followed by the
     * video_title string.
     */
    public static String buildTitle(Context context, String videoTitle, String name) {
        if (videoTitle == null || videoTitle.trim().equals("")) {
            return name + context.getString(R.string.video_title);
        } else {
            return videoTitle;
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View root) {
            super(root);
            // The header view skips the lookups, so every view field stays null for it.
            if (headerView == root) {
                return;
            }
            rootView = root.findViewById(R.id.layout_item_live_record);
            captureView = (RoundRectImageView) root.findViewById(R.id.img_video_capture);
            timeView = (TextView) root.findViewById(R.id.txt_video_time);
            labelView = (TextView) root.findViewById(R.id.record_lable);
            recordTimeView = (TextView) root.findViewById(R.id.record_time);
            titleView = (TextView) root.findViewById(R.id.txt_title);
            reviewNumView = (TextView) root.findViewById(R.id.txt_review_num);
            dividerView = (TextView) root.findViewById(R.id.divider);
            publishTimeView = (TextView) root.findViewById(R.id.txt_publish_time);
            deleteView = (ImageView) root.findViewById(R.id.img_delete);
            iconView = (LowMemImageView) root.findViewById(R.id.img_video_icon);
            paidView = (ImageView) root.findViewById(R.id.iv_live_record_paid);
        }

        public VideoDataInfo videoInfo;
        public View rootView;
        public RoundRectImageView captureView;
        public TextView timeView;
        public TextView labelView;
        public TextView recordTimeView;
        public TextView titleView;
        public TextView reviewNumView;
        public TextView dividerView;
        public TextView publishTimeView;
        public ImageView deleteView;
        public LowMemImageView iconView;
        public ImageView paidView;
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View root) {
            super(root);
            bottomView = (ViewGroup) root.findViewById(R.id.bottom_view);
            progressBar = (ProgressBar) root.findViewById(R.id.progress_live_reload);
            loadText = (TextView) root.findViewById(R.id.load_text);
        }

        public ProgressBar progressBar;
        public TextView loadText;
        public ViewGroup bottomView;
    }

    /**
     * Sorts in place, newest video time first; nothing is notified here, so the caller must
     * refresh.
     */
    public void sortVideos() {
        if (videos != null && videos.size() > 0) {
            Collections.sort(videos, new Comparator<VideoDataInfo>() {
                @Override
                public int compare(VideoDataInfo o1, VideoDataInfo o2) {
                    return (int) (o2.getVideoTime() - o1.getVideoTime());
                }
            });
        }
    }

    public interface OnDataChangedListener {
        void onDataChanged();
    }

}
