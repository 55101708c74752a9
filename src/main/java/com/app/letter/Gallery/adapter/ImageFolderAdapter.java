/*
 * RecyclerView adapter for the folder list, where each row shows a folder's name, its picture
 * count and a cover thumbnail. Binding loads the cover either on a pool thread through
 * FolderBitmapLoader or through the view's displayImage with a fade-in listener. Row clicks go to
 * the item click listener with the holder's adapter position read at click time.
 */
package com.app.letter.Gallery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chatview.R;
import com.app.letter.Gallery.bean.ImageFolderBean;
import com.app.view.LowMemImageView;

import app.gallery.loader.FadeInImageListener;
import app.common.thread.AppExecutors;
import app.net.callback.BaseUtils;
import app.net.callback.DensityUtil;

import java.util.List;

public class ImageFolderAdapter extends BaseRecyclerAdapter<ImageFolderBean, RecyclerView.ViewHolder> {
    /**
     * Cover edge: 60 dp turned into pixels once, when the class loads.
     */
    private static final int thumbSize = DensityUtil.dpToPx(60.0f);

    public ImageFolderAdapter(Context context, List<ImageFolderBean> items) {
        super(context, items);
        imageLoader = new FadeInImageListener();
    }

    @NonNull
    @Override
    public PhotoFolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.photo_folder_item, parent, false);
        return new PhotoFolderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PhotoFolderViewHolder folderHolder = (PhotoFolderViewHolder) holder;
        final ImageFolderBean picInfo = items.get(position);
        folderHolder.nameView.setText(picInfo.dirName);
        // Fills the photo_num format string with picNum.
        folderHolder.countView.setText(String.format(context.getResources().getString(R.string.photo_num), picInfo.picNum));
        if (BaseUtils.isAndroidQOrLater()) {
            AppExecutors.runOnPool(new FolderBitmapLoader(this, picInfo, folderHolder));
        } else {
            // This path calls toString on uri, so uri must be non-null here.
            folderHolder.thumbView.displayImage(picInfo.uri.toString(), R.drawable.defaultpic, imageLoader);
        }
        if (itemClickListener != null) {
            // A listener is attached only if one was set before binding; reading
            // getAdapterPosition on click keeps the index right after items move.
            folderHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(view, folderHolder.getAdapterPosition());
                }
            });
        }
    }

    /**
     * Holds the row's name, count, cover and the card that takes clicks.
     */
    public class PhotoFolderViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView countView;
        LowMemImageView thumbView;
        FrameLayout cardView;

        public PhotoFolderViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_file_name);
            countView = itemView.findViewById(R.id.tv_pic_nums);
            thumbView = itemView.findViewById(R.id.iv_icon);
            cardView = itemView.findViewById(R.id.card_view);
        }
    }

    public static int getThumbSize() {
        return thumbSize;
    }
}
