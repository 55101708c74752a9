/*
 * Shows gallery images as a grid of thumbnail cells and lets the user pick up to maxSelectCount of
 * them, keeping the picks in a selection list obtained from GalleryFolderCache. On Android Q and
 * later each thumbnail is decoded on a pool thread by LoadThumbnailTask and set on the main thread
 * by SetThumbnailTask. Earlier versions pass the Uri string to the image view's own loader and
 * drop an item whose load fails. Tapping a cell's select area toggles the bean, renumbers
 * selectPosition and reports position -1 to the item click listener, while a tap on the card
 * reports the bound adapter position.
 */
package com.app.letter.Gallery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.common.thread.AppExecutors;
import app.live.config.ToastUtils;
import app.net.callback.BaseUtils;
import app.net.callback.DensityUtil;
import app.config.ThrowableHolder;
import app.gallery.loader.GalleryFolderCache;
import com.app.chatview.R;
import com.app.letter.Gallery.bean.ImageFolderBean;
import com.app.live.utils.ImageUtils;
import com.app.view.ChatXRoundRectImageView;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.List;

public class ImageRecycleAdapter extends BaseRecyclerAdapter<ImageFolderBean, RecyclerView.ViewHolder> {

    /**
     * Pixel sizes are computed from dp once, when the class loads, and LoadThumbnailTask uses them
     * as the decode bounds.
     */
    public static final int THUMB_WIDTH = DensityUtil.dpToPx(140.0F);
    public static final int THUMB_HEIGHT = DensityUtil.dpToPx(165.0F);

    /**
     * Checked before each add in setSelectClickListener. With 0, every add is refused with a
     * toast.
     */
    public int maxSelectCount;
    /**
     * Kept in the order of selection, so after updateSelectPositions each bean's selectPosition is
     * its 1-based index here.
     */
    public List<ImageFolderBean> selectedList;

    public ImageRecycleAdapter(Context context, List<ImageFolderBean> imageList, int maxSelectCount) {
        super(context, imageList);
        this.maxSelectCount = maxSelectCount;
        selectedList = GalleryFolderCache.getInstance().getCachedFolders();
    }

    public static int getThumbWidth() {
        return THUMB_WIDTH;
    }

    public static int getThumbHeight() {
        return THUMB_HEIGHT;
    }


    /**
     * Only the selection changes; items keeps every bean. Each item found in selectedList (matched
     * through ImageFolderBean.equals) is dropped from it, and its cell is rebound so the select
     * view turns disabled. Selected beans that are not in items stay selected.
     */
    public void removeSelectedItems() {
        for (int i = 0; i < items.size(); i++) {
            // Once nothing is selected, the rest of the items need no check.
            if (selectedList.size() == 0) break;
            if (selectedList.contains(items.get(i))) {
                selectedList.remove(items.get(i));
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Returns the field itself, so a caller that changes the list changes the adapter's selection.
     */
    public List<ImageFolderBean> getSelectedItems() {
        return selectedList;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        final PhotoViewHolder holder = (PhotoViewHolder) viewHolder;

        final ImageFolderBean bean = items.get(i);
        // Stored so that updateSelectPositions can later refresh this bean's cell by position.
        bean.position = holder.getAdapterPosition();

        holder.imageView.setTag(bean.path);
        loadThumbnail(holder.imageView, bean, holder.getAdapterPosition());
        updateCheckState(holder, bean);
        setSelectClickListener(holder, bean, holder.getAdapterPosition());
        setItemClickListener(holder.cardView, holder.getAdapterPosition());
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.photo_recycle_item, viewGroup, false);
        return new PhotoViewHolder(view);
    }

    /**
     * An enabled select view marks a selected cell. Membership uses equals, so a different bean
     * instance with the same Uri string also counts.
     */
    public final void updateCheckState(PhotoViewHolder holder, ImageFolderBean item) {
        if (selectedList.contains(item)) { //找到了
            holder.selectView.setEnabled(true);
        } else {
            holder.selectView.setEnabled(false);
        }
    }

    public final void loadThumbnail(final ChatXRoundRectImageView imageView, final ImageFolderBean item, final int position) {
        // On Q and later the bitmap is decoded by hand from bean.uri. Otherwise the view's loader
        // gets the Uri as a string, with defaultpic as the placeholder.
        if (BaseUtils.isAndroidQOrLater()) { //加载缩略图
            AppExecutors.runOnPool(new LoadThumbnailTask(this, item, imageView));
        } else {
            Uri imageUri = item.uri;
            String uriStr = "";
            if (imageUri != null) uriStr = imageUri.toString();
            imageView.displayImage(uriStr, R.drawable.defaultpic, new ImageUtils.ImageLoadListener() {
                @Override
                public void onLoadingFailed(String uriString, View view, ThrowableHolder holder) {
                    LogHelper.d("ImageRecycleAdapter", "onLoadingFailed imageBean = " + item + "，" +
                            " uriStr = " + uriString + "，" +
                            " failReason = " + (holder != null && holder.getThrowable() != null ? holder.getThrowable().toString() : ""));
                    // Removes the first item whose path occurs in the failed Uri string. The break
                    // ends the loop right after the removal, and the removal is notified at the
                    // index where the item was found.
                    if (uriString != null) {
                        for (int j = 0; j < items.size(); j++) {
                            ImageFolderBean temp = items.get(j);
                            if (temp.path != null
                                    && uriString.contains(temp.path)) {
                                items.remove(j);
                                notifyItemRemoved(j);
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onLoadingComplete(String uriString, View view, Bitmap loadedImage) {

                }
            }, true);
        }
    }

    /**
     * The position is captured at bind time, so the click reports the position the cell had when
     * it was last bound.
     */
    public final void setItemClickListener(View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    public final void setSelectClickListener(final PhotoViewHolder holder, final ImageFolderBean bean, final int position) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (selectedList.contains(bean)) {
                    selectedList.remove(bean);  //此处要删除，刷新选中数字用
                    // Renumbers what remains. Example: with [A, B, C] selected, removing B gives
                    // A=1 and C=2, and both cells are refreshed.
                    updateSelectPositions();
                    holder.selectView.setEnabled(false);
                } else {
                    // Example: with maxSelectCount 9 and 9 picks, a tenth tap shows the tip and
                    // returns, so nothing changes and the listener is not called.
                    if (selectedList.size() >= maxSelectCount) {
                        ToastUtils.showToastFromText(context, context.getResources().getString(R.string.chat_select_pic_tip), Toast.LENGTH_SHORT);
                        return;
                    }
                    selectedList.add(bean);
                    // The new bean takes the next number. The third pick gets 3.
                    bean.selectPosition = selectedList.size();
                    holder.selectView.setEnabled(true);
                }

                // -1 marks a selection change, as opposed to the real position reported by a card
                // tap.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, -1);
                }
            }
        };
        holder.mainFrame.setOnClickListener(listener);
    }


    /**
     * Relies on bean.position from onBindViewHolder. A bean that was never bound keeps 0 and
     * refreshes cell 0.
     */
    public final void updateSelectPositions() {
        for (int i = 0, size = selectedList.size(); i < size; i++) {
            ImageFolderBean item = selectedList.get(i);
            item.selectPosition = i + 1;
            notifyItemChanged(item.position);
        }
    }


    /**
     * Looks up the views of photo_recycle_item once per holder.
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public View mainFrame;
        public ChatXRoundRectImageView imageView;
        public TextView selectView;
        public FrameLayout cardView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            mainFrame = itemView.findViewById(R.id.main_frame_layout);
            imageView = (ChatXRoundRectImageView) itemView.findViewById(R.id.iv_pic);
            selectView = (TextView) itemView.findViewById(R.id.tv_select);
            ImageView forgroundImgview = (ImageView) itemView.findViewById(R.id.iv_forgound);
            cardView = (FrameLayout) itemView.findViewById(R.id.card_view);

            TextView selectViewV = (TextView) itemView.findViewById(R.id.tv_select_v);
        }
    }
}
