/*
 * Lists background-music items from the presenter and runs each row's download through it, driven
 * by the item's status field. Status 0 or 3 shows a download arrow, and a tap starts a download.
 * Status 2 shows the downloading icon and ignores taps, and status 1 hides the download area,
 * where a tap reports removal. Download callbacks set the status at once and post view work to the
 * handler. Posted work changes a row's icon only if isBoundTo shows the holder still displays that
 * item, and it then rebinds the item at its current index.
 */
package com.app.shortvideo.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.live.uicommon.R;

import app.live.config.ToastUtils;
import app.config.FeatureFlags;
import app.bgm.BgmPresenter;
import app.resource.model.ResourceItem;

import java.util.List;

public class BgmAdapter extends RecyclerView.Adapter<BgmAdapter.ViewHolder> {

    /**
     * Positions in isBoundTo and refreshItem are looked up in this list, as returned by
     * getBgmList.
     */
    public List<ResourceItem> items;
    /**
     * All view changes from download callbacks are posted through this handler; each status field
     * is set before its post.
     */
    public Handler handler;
    public Context context;
    public BgmPresenter listener;
    /**
     * Told of the selection when a download starts, of the addition when it completes, and of the
     * removal when a downloaded row is tapped.
     */
    public BgmPresenter.BgmListener callback;

    public BgmAdapter(Context context, final Handler handler, BgmPresenter listener, BgmPresenter.BgmListener callback) {
        this.context = context;
        this.handler = handler;
        this.listener = listener;
        this.callback = callback;
        items = listener.getBgmList();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_bgm, null);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,final int position) {
        final ResourceItem item = items.get(position);
        holder.nameText.setText(item.title);
        holder.featureText.setText(item.description);

        switch (item.status) {
            case 0:
            case 3:
                // One animation per binding, shared by the start and finish steps, so
                // finishDownload cancels the same instance that onStart started.
                final Animation animation = AnimationUtils.loadAnimation(context,R.anim.rotate);
                holder.downloadLayout.setVisibility(View.VISIBLE);
                holder.downloadIcon.setImageResource(R.drawable.live_shootvideo_edit_down_arrow_ico);
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Blocks further taps on this row so a second tap cannot start a duplicate
                        // download; finishDownload re-enables it, and rebinding also does, since
                        // setOnClickListener makes a view clickable.
                        holder.container.setClickable(false);
                        listener.downloadBgm(item, new BgmPresenter.DownloadCallback() {
                            @Override
                            public void onStart() {
                                // Status is set before the post, so a rebind in between already
                                // shows the downloading state.
                                item.status = 2;
                                if (callback != null) {
                                    callback.onItemSelected(item);
                                }
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The holder may have been recycled for another item
                                        // before this runs, so the icon changes only while it
                                        // still shows this one.
                                        if (isBoundTo(holder, item)) {
                                            holder.downloadIcon.setImageResource(R.drawable.live_shootvideo_edit_downloading_ico);
                                            holder.downloadIcon.startAnimation(animation);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onCached() {
                                // A cached file counts as downloaded, but unlike onComplete it
                                // does not call onItemAdded.
                                item.status = 1;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        finishDownload(holder, item, animation);
                                    }
                                });

                            }

                            @Override
                            public void onProgress(float percentage) {
                            }

                            @Override
                            public void onComplete() {
                                item.status = 1;
                                if (callback != null) {
                                    callback.onItemAdded(item);
                                }
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        finishDownload(holder, item, animation);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(final String cause) {
                                // Status 3 binds like status 0, which shows the arrow again and
                                // lets a tap retry the download.
                                item.status = 3;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        finishDownload(holder, item, animation);
                                        if (FeatureFlags.showErrorToast){
                                            ToastUtils.showToastFromText(context, cause, 0);
                                        }
                                    }
                                });
                            }
                        });

                    }
                });
                break;
            case 1:
                holder.downloadLayout.setVisibility(View.GONE);
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only reports the removal; this adapter changes neither the item's status
                        // nor the list.
                        callback.onItemRemoved(item);
                    }
                });
                break;
            case 2:
                holder.downloadLayout.setVisibility(View.VISIBLE);
                holder.downloadIcon.setImageResource(R.drawable.live_shootvideo_edit_downloading_ico);
                // This empty listener replaces any listener from an earlier binding, so taps do
                // nothing while the download runs.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
        }
    }

    /**
     * Shared by the cached, complete and failure paths: stops the row's animation, resets the
     * icon if the holder still shows this item, and rebinds the row so it matches the new status.
     */
    private void finishDownload(ViewHolder holder, ResourceItem item, Animation animation) {
        animation.cancel();
        if (isBoundTo(holder, item)) {
            holder.downloadIcon.clearAnimation();
            holder.downloadIcon.setImageResource(R.drawable.live_shootvideo_edit_down_arrow_ico);
            holder.container.setClickable(true);
        }
        // Rebinding by the item's index rather than by the holder refreshes the right row even
        // after recycling, and an item no longer in the list is skipped.
        refreshItem(item);
    }

    private boolean isBoundTo(ViewHolder holder, ResourceItem item) {
        // NO_POSITION means the holder is not bound to a current position; the size check covers a
        // list that has shrunk since binding.
        int pos = holder.getAdapterPosition();
        // Compares references, so an equal but distinct item object does not count as bound.
        return pos != RecyclerView.NO_POSITION && pos < items.size() && items.get(pos) == item;
    }

    private void refreshItem(ResourceItem item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup container;
        public ViewGroup downloadLayout;
        public TextView nameText;
        public TextView featureText;
        public ImageView downloadIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            // Each row's views are found once here, so binding does not search the view tree
            // again.
            container = (ViewGroup) itemView.findViewById(R.id.layout_container);
            downloadLayout = (ViewGroup) itemView.findViewById(R.id.layout_download);
            nameText = (TextView) itemView.findViewById(R.id.txt_name);
            featureText = (TextView) itemView.findViewById(R.id.txt_feature);
            downloadIcon = (ImageView) itemView.findViewById(R.id.img_download);
        }
    }
}
