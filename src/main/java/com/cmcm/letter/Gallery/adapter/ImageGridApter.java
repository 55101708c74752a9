/*
 * Grid of photos whose selection is the list returned by getCropSelected of ImageSelectObservable,
 * which PreviewImageActivity also takes as its selection. Each bind stores the adapter position on
 * the bean, loads the image, draws the check state and attaches two click handlers: the container
 * toggles selection up to maxCount and reports -1 to the listener, and the card reports the row
 * position. renumberSelection rewrites 1-based selectPosition values and redraws each selected
 * bean's row through its stored position, which is why onBindViewHolder keeps data.position
 * current.
 */
package com.cmcm.letter.Gallery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.cm.common.util.ToastUtils;
import com.cmcm.chatview.R;
import com.cmcm.letter.Gallery.bean.ImageFolderBean;
import com.cmcm.letter.Gallery.core.AnimateFirstDisplayListener;
import com.cmcm.letter.Gallery.core.ImageSelectObservable;
import com.cmcm.live.utils.ImageUtils;
import com.cmcm.view.XRoundRectImageView;

import java.util.List;

public class ImageGridApter extends BaseRecyclerAdapter<ImageFolderBean, RecyclerView.ViewHolder> {
    public List<ImageFolderBean> selectedPhotos;
    /**
     * When true, the check mark is hidden and, with a listener set, a card tap also adds the
     * photo.
     */
    public boolean multiSelect;
    /**
     * Upper bound on the selection size, checked before every add.
     */
    public int maxCount;

    public ImageGridApter(Context context, List<ImageFolderBean> imageFolderBeen, boolean multiSelect, int maxCount) {
        super(context, imageFolderBeen);
        this.multiSelect = multiSelect;
        this.maxCount = maxCount;
        imageDisplayListener = new AnimateFirstDisplayListener();
        selectedPhotos = ImageSelectObservable.getInstance().getCropSelected();
    }

    // Static accessors for collaborating classes.
    public static List selectedPhotosOf(ImageGridApter apter) {
        return apter.selectedPhotos;
    }

    public static void renumberSelectionOf(ImageGridApter apter) {
        apter.renumberSelection();
    }

    public static int maxCountOf(ImageGridApter apter) {
        return apter.maxCount;
    }

    public static boolean multiSelectOf(ImageGridApter apter) {
        return apter.multiSelect;
    }

    public List<ImageFolderBean> getSelectedPhotos() {
        return selectedPhotos;
    }

    private class GridViewHolder extends RecyclerView.ViewHolder {
        public TextView checked;

        public TextView selectText;
        public View containerView;
        public ImageView foregroundView;
        public FrameLayout cardLayout;
        public XRoundRectImageView imageView;

        public GridViewHolder(View itemView) {
            super(itemView);
            containerView = itemView.findViewById(R.id.main_frame_layout);
            imageView = (XRoundRectImageView) itemView.findViewById(R.id.iv_pic);
            checked = (TextView) itemView.findViewById(R.id.tv_select);
            foregroundView = (ImageView) itemView.findViewById(R.id.iv_forgound);
            cardLayout = (FrameLayout) itemView.findViewById(R.id.card_view);
            selectText = (TextView) itemView.findViewById(R.id.tv_select_v);
        }
    }

    /**
     * Uses the position captured when the row was bound, not the one at click time.
     */
    public final void bindItemClick(final View view, final int i) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    if (multiSelect) {
                        // In multiSelect mode a card tap also appends the photo to the selection,
                        // if absent and below maxCount, before the listener runs. This happens only
                        // when a listener is set.
                        if (!selectedPhotos.contains(list.get(i)) && selectedPhotos.size() < maxCount) {
                            selectedPhotos.add(list.get(i));
                        }
                    }
                    mOnClickListener.onItemClick(v, i);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        GridViewHolder holder = (GridViewHolder) viewHolder;
        ImageFolderBean data = list.get(i);
        // Stored so renumberSelection can call notifyItemChanged for every selected bean.
        data.position = holder.getAdapterPosition();


        bindImage(holder.imageView, data);
        bindCheckState(holder, data);
        bindSelectClick(holder.containerView, data, holder.getAdapterPosition());
        bindItemClick(holder.cardLayout, holder.getAdapterPosition());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.photo_grid_item, viewGroup, false);
        GridViewHolder viewHolder = new GridViewHolder(view);
        return viewHolder;
    }

    public final void bindImage(XRoundRectImageView imageView, ImageFolderBean data) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String uri = ImageUtils.FrescoScheme.FILE.prependScheme(data.path);
        imageView.displayImage(uri, R.drawable.defaultpic);
    }

    /**
     * In single-select mode an enabled check and a visible foreground mark selected photos; in
     * multiSelect mode the check is hidden and the foreground is left as it was.
     */
    public final void bindCheckState(GridViewHolder holder, ImageFolderBean data) {
        if (multiSelect) {
            holder.checked.setVisibility(View.INVISIBLE);
        } else {
            if (selectedPhotos.contains(data)) {
                holder.checked.setEnabled(true);
                holder.foregroundView.setVisibility(View.VISIBLE);
            } else {
                holder.checked.setEnabled(false);
                holder.foregroundView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Toggles the photo: removal renumbers the rest; an add past maxCount shows the
     * chat_select_pic_tip toast and returns without redraw or callback, e.g. with maxCount 9 and 9
     * selected. A new photo's selectPosition is the new size. The row is then redrawn and the
     * listener gets -1 in place of a position.
     */
    public final void bindSelectClick(View view, final ImageFolderBean data, final int position) {

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectedPhotos.contains(data)) {
                    selectedPhotos.remove(data);
                    renumberSelection();
                } else {
                    if (selectedPhotos.size() >= maxCount) {
                        ToastUtils.showToast(mContext,mContext.getResources().getString(R.string.chat_select_pic_tip),
                                Toast.LENGTH_SHORT);
                        return;
                    }
                    selectedPhotos.add(data);
                    data.selectPosition = selectedPhotos.size();
                }
                notifyItemChanged(position);
                if (mOnClickListener != null) {
                    mOnClickListener.onItemClick(v, -1);
                }
            }
        });
    }

    /**
     * E.g. A, B, C with B removed leaves A=1, C=2 and redraws the rows at A's and C's stored
     * positions; the removed photo's own row is redrawn by the select handler.
     */
    public final void renumberSelection() {
        int i = 0;
        for (ImageFolderBean pic : selectedPhotos) {
            pic.selectPosition = i + 1;
            i++;
            notifyItemChanged(pic.position);
        }
    }
}
