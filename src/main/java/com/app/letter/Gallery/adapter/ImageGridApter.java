/*
 * RecyclerView adapter for the photo grid, where a tap adds a cell to, or removes it from, the
 * selected list taken from GalleryFolderCache. Binding stores the cell's position in the bean, the
 * uri as the thumb's tag and the bean as the item view's tag. The click handler reads the bean
 * back from that tag, and GridBitmapApplier checks the uri tag before applying a loaded bitmap.
 * Selected beans carry a selectPosition numbered from 1, renumbered after each removal, and every
 * change calls notifyItemChanged so the marker redraws.
 */
package com.app.letter.Gallery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chatview.R;
import com.app.letter.Gallery.bean.ImageFolderBean;
import com.app.view.LowMemImageView;

import app.gallery.loader.FadeInImageListener;
import app.gallery.loader.GalleryFolderCache;
import app.common.thread.AppExecutors;
import app.net.callback.BaseUtils;
import app.net.callback.DensityUtil;
import app.live.config.ToastUtils;

import java.util.List;

public class ImageGridApter extends BaseRecyclerAdapter<ImageFolderBean, RecyclerView.ViewHolder> {
    /**
     * 当前选中的照片列表
     */
    private List<ImageFolderBean> selectedItems;
    /**
     * 预览模式，这个模式下是没有选择的，不加载选择控件
     */
    private boolean previewMode;
    /**
     * 最大的选择张数
     */
    private int maxSelect;

    /**
     * A quarter of the screen width in pixels, e.g. 270 on a screen 1080 pixels wide; the Ref
     * value is the same.
     */
    private static final int gridThumbSize = DensityUtil.getScreenWidth() / 4;
    private static final int gridThumbSizeRef = gridThumbSize;

    public ImageGridApter(Context context, List<ImageFolderBean> items, boolean previewMode, int maxSelect) {
        super(context, items);
        this.previewMode = previewMode;
        this.maxSelect = maxSelect;
        imageLoader = new FadeInImageListener();
        selectedItems = GalleryFolderCache.getInstance().getSelectedFolders();
    }

    public List<ImageFolderBean> getSelectedItems() {
        return selectedItems;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GridItemViewHolder itemholder = (GridItemViewHolder) holder;
        final ImageFolderBean bean = items.get(position);
        // Stored so refreshSelection can redraw this cell after renumbering.
        bean.position = itemholder.getAdapterPosition();
        bindThumbnail(itemholder, bean);
        bindSelectState(itemholder, bean);
        holder.itemView.setTag(bean);
    }

    private void bindThumbnail(GridItemViewHolder itemHolder, ImageFolderBean bean) {
        // Marks which uri this cell now wants; GridBitmapApplier compares against it.
        itemHolder.thumbView.setTag(bean.uri);

        // The placeholder goes first so a recycled cell does not keep the previous image while
        // loading.
        itemHolder.thumbView.setImageResource(R.drawable.defaultpic);
        if (BaseUtils.isAndroidQOrLater()) {
            AppExecutors.runOnPool(new GridBitmapLoader(this, bean, itemHolder));
        } else {
            itemHolder.thumbView.displayImage(bean.uri == null ? "" : bean.uri.toString(), R.drawable.defaultpic);
        }
    }

    private void bindSelectState(GridItemViewHolder itemVh, ImageFolderBean bean) {
        if (previewMode) {
            itemVh.selectView.setVisibility(View.GONE);
        } else {
            itemVh.selectView.setEnabled(selectedItems.contains(bean));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.photo_grid_item, parent, false);
        final GridItemViewHolder holder = new GridItemViewHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() instanceof ImageFolderBean) {
                    ImageFolderBean media = (ImageFolderBean) v.getTag();
                    // Removal works even in preview mode; adding does not.
                    if (selectedItems.contains(media)) {
                        selectedItems.remove(media);
                        refreshSelection();
                        notifyItemChanged(holder.getAdapterPosition());
                    } else if (!previewMode) {
                        // At maxSelect or more, a toast appears and the click returns before
                        // reaching the listener.
                        if (selectedItems.size() >= maxSelect) {
                            ToastUtils.showToastFromText(context, context.getResources().getString(R.string.chat_select_pic_tip), Toast.LENGTH_SHORT);
                            return;
                        }
                        selectedItems.add(media);
                        // Numbered by the list size after adding, so the third pick becomes 3.
                        media.selectPosition = selectedItems.size();
                        notifyItemChanged(holder.getAdapterPosition());
                    }

                    if (itemClickListener != null) {
                        // The listener gets -1, not a position, after any tap that does not hit
                        // the limit.
                        itemClickListener.onItemClick(v, -1);
                    }
                }
            }
        });
        return holder;
    }

    private void refreshSelection() {
        int index = 0;
        for (ImageFolderBean bean : selectedItems) {
            bean.selectPosition = ++index;
            // Redraws each renumbered cell at its stored position.
            notifyItemChanged(bean.position);
        }
    }

    public static int getGridThumbSize() {
        return gridThumbSize;
    }

    public static int getGridThumbSizeRef() {
        return gridThumbSizeRef;
    }


    static class GridItemViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        LowMemImageView thumbView;
        View selectView;

        public GridItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            thumbView = itemView.findViewById(R.id.iv_pic);
            thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            selectView = itemView.findViewById(R.id.view_select);
        }
    }
}
