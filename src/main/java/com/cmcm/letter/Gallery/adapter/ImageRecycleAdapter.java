/*
 * Photo list whose selection is the list returned by getCropImages of ImageSelectObservable. Each
 * bind stores the adapter position on the bean, tags the image view with its path, loads the file
 * or thumbnail with a RecycleImageLoadListener given this adapter and the row index, sets the
 * check state and attaches the select and open click handlers. Select taps toggle up to maxCount
 * and set the check mark on the holder directly, then report -1 to the listener, while
 * clearSelection and renumberSelection redraw affected rows through notifyItemChanged.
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

import chat.kit.letter.gallery.adapter.RecycleImageLoadListener;

import com.cm.common.util.ToastUtils;
import com.cmcm.chatview.R;
import com.cmcm.letter.Gallery.bean.ImageFolderBean;
import com.cmcm.letter.Gallery.core.ImageSelectObservable;
import com.cmcm.live.utils.ImageUtils;
import com.cmcm.view.XRoundRectImageView;

import java.util.List;

public class ImageRecycleAdapter extends BaseRecyclerAdapter<ImageFolderBean, RecyclerView.ViewHolder> {
    // 已经选中的照片
    public List<ImageFolderBean> selectedPhotos;
    public int maxCount;

    public ImageRecycleAdapter(Context context, List<ImageFolderBean> imageFolderBeen, int maxCount) {
        super(context, imageFolderBeen);
        this.maxCount = maxCount;
        selectedPhotos = ImageSelectObservable.getInstance().getCropImages();
    }

    // Static accessors for collaborating classes.
    public static List selectedPhotosOf(ImageRecycleAdapter adapter) {
        return adapter.selectedPhotos;
    }

    public static void renumberSelectionOf(ImageRecycleAdapter adapter) {
        adapter.renumberSelection();
    }

    public static int maxCountOf(ImageRecycleAdapter adapter) {
        return adapter.maxCount;
    }

    public List<ImageFolderBean> getSelectedPhotos() {
        return selectedPhotos;
    }

    /**
     * 清空选择
     */
    public void clearSelection() {
        // Walks the rows and removes each selected bean found, redrawing its row; the walk stops
        // once the selection is empty. E.g. selection A, C with rows A, B, C: A goes at row 0, C
        // at row 2. Selected beans not in the list stay and are renumbered below.
        for (int i = 0; i < list.size(); i++) {
            if (selectedPhotos.size() == 0) {
                break;
            }

            ImageFolderBean imageFolderBean = list.get(i);
            if (selectedPhotos.contains(imageFolderBean)) {
                selectedPhotos.remove(imageFolderBean);
                notifyItemChanged(i);
            }
        }
        renumberSelection();
    }

    private class RecycleViewHolder extends RecyclerView.ViewHolder {

        public TextView checked;

        public TextView selectText;
        public View containerView;
        public ImageView foregroundView;
        public FrameLayout cardLayout;
        public XRoundRectImageView imageView;

        public RecycleViewHolder(View itemView) {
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
     * Only reports the captured bind-time position; unlike the grid adapter it never changes the
     * selection.
     */
    public final void bindItemClick(final View view, final int i) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onItemClick(v, i);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        RecycleViewHolder holder = (RecycleViewHolder) viewHolder;
        ImageFolderBean data = list.get(i);
        // Stored so renumberSelection can redraw every selected bean's row.
        data.position = holder.getAdapterPosition();
        holder.imageView.setTag(data.path);
        bindImage(holder.imageView, data, i);
        bindCheckState(holder, data);
        bindSelectClick(holder, data, holder.getAdapterPosition());
        bindItemClick(holder.cardLayout, holder.getAdapterPosition());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.photo_recycle_item, viewGroup, false);
        RecycleViewHolder viewHolder = new RecycleViewHolder(view);
        return viewHolder;
    }

    public final void bindImage(XRoundRectImageView imageView, ImageFolderBean data, int position) {
        // Type 0 loads the full file path; any other type loads the thumbnails path.
        String path = data.type == 0 ? data.path : data.thumbnails;
        String uri = ImageUtils.FrescoScheme.FILE.prependScheme(path);
        imageView.displayImage(uri, R.drawable.defaultpic, new RecycleImageLoadListener(this, position), true);
    }

    /**
     * Only the check mark's enabled state shows selection here; the foreground view is not
     * touched.
     */
    public final void bindCheckState(RecycleViewHolder holder, ImageFolderBean data) {
        if (selectedPhotos.contains(data)) {
            holder.checked.setEnabled(true);
        } else {
            holder.checked.setEnabled(false);
        }
    }

    /**
     * Same toggle as the grid adapter: a removal renumbers the rest, and an add past maxCount
     * toasts and returns with no callback. The captured holder's check mark is set at once instead
     * of redrawing the row, and the listener then gets -1.
     */
    public final void bindSelectClick(final RecycleViewHolder holder, final ImageFolderBean data, final int position) {

        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectedPhotos.contains(data)) {
                    selectedPhotos.remove(data);
                    renumberSelection();
                    holder.checked.setEnabled(false);
                } else {
                    if (selectedPhotos.size() >= maxCount) {
                        ToastUtils.showToast(mContext,mContext.getResources().getString(R.string.chat_select_pic_tip),
                                Toast.LENGTH_SHORT);
                        return;
                    }
                    selectedPhotos.add(data);
                    data.selectPosition = selectedPhotos.size();
                    holder.checked.setEnabled(true);
                }
                if (mOnClickListener != null) {
                    mOnClickListener.onItemClick(v, -1);
                }
            }
        };
        holder.containerView.setOnClickListener(clickListener);
    }

    /**
     * Reassigns 1-based slots in selection order, e.g. A, C after B is removed become 1 and 2, and
     * redraws each bean's row through its stored position.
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
