/*
 * Backs a RecyclerView of report evidence items, in which one shared placeholder item with status
 * 0 acts as the add tile. addMedia, removeMedia and updateMedia mutate a single list and refresh
 * the whole adapter. onBindViewHolder maps each item's status to the overlays that are visible and
 * tags every clickable view with its item. onClick reads that item back and forwards add, retry
 * and badge taps to the ActionListener. getMediaItems strips the placeholder from the live list
 * before returning it.
 */
package com.app.user.dialog.report;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;
import com.app.view.RoundRectImageView;
import com.app.view.ServerImageView;

import app.report.ReportEvidence;

import java.util.ArrayList;
import java.util.List;

public class ImageVideoAdapter extends RecyclerView.Adapter<ImageVideoAdapter.ViewHolder>
        implements View.OnClickListener {

    public LayoutInflater inflater;
    public Context context;
    /**
     * Live backing list that getItems and getMediaItems hand out directly; the same
     * placeholderItem instance is reused, so contains and remove can find it.
     */
    public List<ReportEvidence> items = new ArrayList<>();
    public ReportEvidence placeholderItem = new ReportEvidence();
    public ActionListener listener;

    public interface ActionListener {
         void onAddClick();

          void onRetryClick(ReportEvidence item);

          void onBadgeClick(ReportEvidence mEvidenceItem);
    }

    public ImageVideoAdapter(Context context, ActionListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        //add placeholder
        items.clear();
        // Starting with only the placeholder gives an empty report a single add tile.
        items.add(placeholderItem);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Removes status-0 entries before appending, so the new item lands ahead of the add tile.
     * Example: [A, placeholder] becomes [A, B, placeholder], while [A, B, placeholder] becomes [A,
     * B, C] with no placeholder because the size reaches 3.
     */
    public void addMedia(ReportEvidence item) {
        for (int i = 0; i < items.size(); i++) {
            ReportEvidence evidence = items.get(i);
            if (evidence.getStatus() == 0) {
                items.remove(evidence);
            }
        }

        items.add(item);
        //add the placeholder back while below the limit
        if (items.size() < 3) {
            items.add(placeholderItem);
        }
        this.notifyDataSetChanged();
    }

    public List<ReportEvidence> getItems() {
        return items;
    }

    /**
     * Removes the placeholder from the adapter's own list, not from a copy, and does not refresh,
     * so the add tile stays out until addMedia or removeMedia adds it back.
     */
    public List<ReportEvidence> getMediaItems(){
        items.remove(placeholderItem);
        return items;
    }

    /**
     * Example: [A, B, C] minus B leaves two entries and no placeholder, so it becomes [A, C,
     * placeholder]; [A, placeholder] minus A leaves one entry and gets nothing added.
     */
    public void removeMedia(ReportEvidence item) {
        if (item == null) {
            return;
        }
        if (items.contains(item)) {
            items.remove(item);
            //a slot became free again, so restore the placeholder
            if (items.size() == 2 && !items.contains(placeholderItem)) {
                items.add(placeholderItem);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Matches entries by URI string and copies status, name, URI and path onto the stored entry,
     * keeping the same object so tags set in onBindViewHolder still point at it. Entries with a
     * null URI or status 0 are never matched.
     */
    public void updateMedia(ReportEvidence item) {
        if (item == null) {
            return;
        }
        if (items.size() == 0) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            ReportEvidence evidence = items.get(i);
            if (evidence != null && evidence.getUri() != null) {
                //skip the add item
                if (evidence.getStatus() == 0) {
                    continue;
                }
                Uri uri = item.getUri();
                if (uri == null) {
                    continue;
                }
                if (TextUtils.equals(uri.toString(), evidence.getUri().toString())) {
                    evidence.setStatus(item.getStatus());
                    evidence.setName(item.getName());
                    evidence.setUri(item.getUri());
                    evidence.setPath(item.getPath());
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        ReportEvidence item = items.get(i);
        if (item == null) {
            return;
        }
        // Overlays are reset first because view holders are recycled, and a previous item's
        // progress or retry overlay would otherwise stay visible.
        viewHolder.bgView.setVisibility(View.GONE);
        viewHolder.progressBar.setVisibility(View.GONE);
        viewHolder.retryImage.setVisibility(View.GONE);
        if (item.getStatus() == 0) {
            //add Images or videos
            viewHolder.badgeImage.setVisibility(View.GONE);
            viewHolder.posterImage.setImageResource(R.drawable.ic_report_add_media);
        } else if (item.getStatus() == 2) {
            viewHolder.badgeImage.setVisibility(View.GONE);
            viewHolder.bgView.setVisibility(View.VISIBLE);
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            if (item.getUri() != null) {
                viewHolder.posterImage.setImageURI(item.getUri());
            }
        } else if (item.getStatus() == 3) {
            viewHolder.badgeImage.setVisibility(View.VISIBLE);
            viewHolder.bgView.setVisibility(View.VISIBLE);
            viewHolder.retryImage.setVisibility(View.VISIBLE);
            viewHolder.posterImage.setImageURI(item.getUri());

        } else if (item.getStatus() == 1) {
            viewHolder.badgeImage.setVisibility(View.VISIBLE);
            // For type 12 the item's name serves as a remote thumbnail URL, with a default image
            // when it is empty; other types load the local URI.
            if (item.getType() == 12) {
                String thumbUrl = item.getName();
                if(TextUtils.isEmpty(thumbUrl)){
                    viewHolder.posterImage.setImageResource(R.drawable.default_bg_new);
                }else{
                    viewHolder.posterImage.displayImage(thumbUrl,0);
                }
            } else {
                viewHolder.posterImage.setImageURI(item.getUri());
            }
        }
        //set tags
        viewHolder.posterImage.setTag(item);
        viewHolder.badgeImage.setTag(item);
        viewHolder.bgView.setTag(item);
        viewHolder.retryImage.setTag(item);

        //add events
        viewHolder.bgView.setOnClickListener(this);
        viewHolder.retryImage.setOnClickListener(this);
        viewHolder.posterImage.setOnClickListener(this);
        viewHolder.badgeImage.setOnClickListener(this);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the layout_* attributes on the root of
        // item_report_upload are not turned into layout params here.
        View itemView = inflater.inflate(R.layout.item_report_upload, null);
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RoundRectImageView posterImage; //image or video thumb
        public ServerImageView badgeImage;
        public ProgressBar progressBar;//upload progress
        public View bgView;
        public ServerImageView retryImage;

        public ViewHolder(View itemView) {
            super(itemView);
            posterImage = (RoundRectImageView) itemView.findViewById(R.id.item_edit_poster_img);
            badgeImage = (ServerImageView) itemView.findViewById(R.id.item_badge);
            retryImage = (ServerImageView) itemView.findViewById(R.id.report_retry);
            progressBar = (ProgressBar) itemView.findViewById(R.id.report_progress);
            bgView = itemView.findViewById(R.id.report_bg);

        }

    }

    @Override
    public void onClick(View v) {
        // Views whose tag is not a ReportEvidence are ignored; bgView taps pass this check but
        // match no branch, so they do nothing.
        if (!(v.getTag() instanceof ReportEvidence)) {
            return;
        }
        ReportEvidence mEvidenceItem = (ReportEvidence) v.getTag();
        // A poster tap triggers add only on the placeholder; tapping a media thumbnail does
        // nothing here.
        if (v.getId() == R.id.item_edit_poster_img) {
            if (mEvidenceItem != null
                    && mEvidenceItem.getStatus() == 0) {
                listener.onAddClick();
            }
        } else if (v.getId() == R.id.item_badge) {
            listener.onBadgeClick(mEvidenceItem);
        } else if (v.getId() == R.id.report_retry) {
            listener.onRetryClick(mEvidenceItem);
        }
    }
}
