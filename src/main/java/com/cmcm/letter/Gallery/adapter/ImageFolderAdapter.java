/*
 * Binds one folder card per ImageFolderBean: the folder name, a picture count built from the
 * photo_num format string, and a thumbnail loaded from the bean's path. Every row uses the one
 * AnimateFirstDisplayListener made in the constructor, and card taps go to the base class click
 * listener with the row position.
 */
package com.cmcm.letter.Gallery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.chatview.R;
import com.cmcm.letter.Gallery.bean.ImageFolderBean;
import com.cmcm.letter.Gallery.core.AnimateFirstDisplayListener;
import com.cmcm.live.utils.ImageUtils;
import com.cmcm.view.LowMemImageView;

import java.util.List;

public class ImageFolderAdapter extends BaseRecyclerAdapter<com.cmcm.letter.Gallery.bean.ImageFolderBean, RecyclerView.ViewHolder> {
    public ImageFolderAdapter(Context context, List<com.cmcm.letter.Gallery.bean.ImageFolderBean> imageFolderBeen) {
        super(context, imageFolderBeen);
        imageDisplayListener = new AnimateFirstDisplayListener();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final PhotoFolderViewHolder holder = (PhotoFolderViewHolder) viewHolder;
        com.cmcm.letter.Gallery.bean.ImageFolderBean data = list.get(i);
        holder.nameText.setText(data.fileName);
        // pisNum fills the photo_num format, e.g. 12 is formatted into that string.
        holder.countText.setText(String.format(mContext.getResources().getString(R.string.photo_num), data.pisNum));
        holder.thumbView.displayImage(ImageUtils.FrescoScheme.FILE.prependScheme(data.path), R.drawable.defaultpic, imageDisplayListener);
        // The listener is read at bind time: rows bound before setOnItemClickListener get no card
        // click handler until they are bound again.
        if (mOnClickListener != null) {
            holder.cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it follows moves since binding;
                    // RecyclerView returns NO_POSITION (-1) while the item is being removed.
                    mOnClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public PhotoFolderViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.photo_folder_item, viewGroup, false);
        PhotoFolderViewHolder viewHolder = new PhotoFolderViewHolder(view);
        return viewHolder;
    }

    /**
     * Looks the four views up once per inflated row so binding does no searches.
     */
    protected class PhotoFolderViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView countText;
        public LowMemImageView thumbView;
        public FrameLayout cardLayout;

        public PhotoFolderViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_file_name);
            countText = (TextView) itemView.findViewById(R.id.tv_pic_nums);
            thumbView = (LowMemImageView) itemView.findViewById(R.id.iv_icon);
            cardLayout = (FrameLayout) itemView.findViewById(R.id.card_view);
        }
    }
}
