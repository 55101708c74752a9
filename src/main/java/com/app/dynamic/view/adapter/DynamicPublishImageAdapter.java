/*
 * Keeps the media list for a post being composed: either picture cells followed by a trailing add
 * cell, or one video cell alone. The host fills the list through addPics or showVideo, reads it
 * back with getPics or getVideo, and calls removeItem when a delete is reported. getItemViewType
 * maps each item kind to a view type, and onCreateViewHolder turns that type into a layout.
 * onBindViewHolder sends taps on each cell to the ActionListener, using the position the cell had
 * when it was bound.
 */
package com.app.dynamic.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.follow.bean.PicInfo;
import com.app.follow.bean.VideoInfo;
import com.app.live.uicommon.R;
import com.app.view.LowMemImageView;

import java.util.ArrayList;
import java.util.List;

public class DynamicPublishImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // PicInfo or VideoInfo entries; an Integer entry stands for the "add" cell
    public List<Object> items = new ArrayList<>();

    /**
     * Callbacks for taps. The adapter only reports them, so the host decides how the list changes,
     * for example by calling removeItem from onDeleteClick. The boolean in onDeleteClick is true
     * for a picture cell and false for the video cell.
     */
    public interface ActionListener {
        void onAddClick();
        void onImageClick(int pos);
        void onVideoClick(VideoInfo videoInfo);
        void onDeleteClick(int pos, boolean isPic);
    }

    /**
     * May be null; each tap handler checks it before calling.
     */
    public ActionListener listener;

    public DynamicPublishImageAdapter(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof Integer) {
            return 0;
        } else if (item instanceof VideoInfo) {
            return 2;
        }
        return 1;
    }

    /**
     * Replaces every entry, the add cell included, with the single video, so no add cell is
     * offered while a video is shown.
     */
    public void showVideo(VideoInfo videoInfo) {
        items.clear();
        items.add(videoInfo);
        notifyDataSetChanged();
    }

    /**
     * Appends picked pictures before the add cell and re-adds the cell only while the list stays
     * under nine entries. Example: two pictures plus the add cell make three entries; adding three
     * pictures drops the cell, gives five entries, then appends the cell for six. Adding one
     * picture to eight pictures plus the cell gives nine entries and no add cell.
     */
    public void addPics(List<PicInfo> pics) {
        if (pics == null || pics.isEmpty()) {
            return;
        }
        // The last entry is taken to be the add cell (or a lone video), so it is dropped before
        // the new pictures are appended.
        if (!items.isEmpty()) {
            items.remove(items.size() - 1);
        }
        items.addAll(pics);
        if (items.size() < 9) {
            items.add(0);
        }
        notifyDataSetChanged();
    }

    /**
     * Collects only PicInfo entries in list order, skipping the add cell and any video; the result
     * is empty when there are none.
     */
    public List<PicInfo> getPics() {
        List<PicInfo> result = new ArrayList<>();
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i) instanceof PicInfo) {
                result.add((PicInfo) items.get(i));
            }
        }
        return result;
    }

    /**
     * Returns the first VideoInfo, or null when the list holds none.
     */
    public VideoInfo getVideo() {
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i) instanceof VideoInfo) {
                return (VideoInfo) items.get(i);
            }
        }
        return null;
    }

    /**
     * Removes the entry at pos and then restores the list's shape. Example: nine pictures with no
     * add cell lose one, leaving eight entries whose last is a PicInfo, so the add cell comes
     * back. When one entry is left, as after deleting the only picture before the add cell, the
     * list is emptied entirely.
     */
    public void removeItem(int pos) {
        items.remove(pos);
        if (items.size() == 8 && items.get(items.size() - 1) instanceof PicInfo) {
            items.add(0);
        } else if (items.size() == 1) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoViewHolder) {
            VideoViewHolder viewHolder = (VideoViewHolder) holder;
            viewHolder.bind((VideoInfo) items.get(position));
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onVideoClick((VideoInfo) items.get(position));
                    }
                }
            });
            viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClick(position, false);
                    }
                }
            });
        } else if (holder instanceof ImageViewHolder) {
            ImageViewHolder viewHolder = (ImageViewHolder) holder;
            viewHolder.bind((PicInfo) items.get(position));
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(position);
                    }
                }
            });
            viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClick(position, true);
                    }
                }
            });
        } else if (holder instanceof AddViewHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddClick();
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 inflates the add layout, type 2 the video layout, and anything else the
        // picture layout, matching getItemViewType. Layouts are inflated without a parent.
        if (viewType == 0) {
            return new AddViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_publish_add, null));
        } else if (viewType == 2) {
            return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_publish_video, null));
        } else {
            return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_publish_image, null));
        }
    }

    public static class AddViewHolder extends RecyclerView.ViewHolder {

        public AddViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The picture and video holders look up the same view ids. They differ only in which URL bind
     * shows: the picture URL here, and the video cover URL in VideoViewHolder.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        public LowMemImageView poster;
        public View deleteView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            poster = itemView.findViewById(R.id.item_edit_poster_img);
            deleteView = itemView.findViewById(R.id.view_delete);
        }

        public void bind(PicInfo picInfo) {
            poster.displayImage(picInfo.getPic_url(), R.drawable.bg_rect_f5f6fa_17);
        }
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        public LowMemImageView poster;
        public View deleteView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            poster = itemView.findViewById(R.id.item_edit_poster_img);
            deleteView = itemView.findViewById(R.id.view_delete);
        }

        public void bind(VideoInfo videoInfo) {
            poster.displayImage(videoInfo.getCover_url(), R.drawable.bg_rect_f5f6fa_17);
        }
    }
}
