/*
 * Keeps the images picked for an appeal in a RecyclerView grid, where the Integer 2 in items marks
 * the add tile rather than an image. addImage and setImages append that marker when fewer than
 * three entries exist, removeImage restores it when exactly two are left, and each change
 * refreshes the whole list. onBindViewHolder draws each entry by its runtime type and stores it as
 * the image view's tag, which onClick reads back to pick the UploadActionListener callback.
 */
package com.app.user.login.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;
import com.app.view.LowMemImageView;
import com.app.view.RoundRectImageView;

import java.util.ArrayList;
import java.util.List;

public class AppealUploadImageAdapter extends RecyclerView.Adapter<AppealUploadImageAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Holds String URIs, Bitmaps and the Integer marker 2; any other type keeps whatever image the
     * recycled view last showed.
     */
    public List<Object> items = new ArrayList<>(); // 存储图片和表示添加按钮的Integer
    public Context context;
    public LayoutInflater inflater;
    public UploadActionListener listener;

    public AppealUploadImageAdapter(Context context, UploadActionListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addImage(String uri) {
        if (items.contains(2)) {
            // The cast selects remove(Object) and deletes the marker value, where a plain int 2
            // would remove the element at index 2. Example: [a, 2] plus b becomes [a, b], then [a,
            // b, 2]; adding c gives [a, b, c] with no add tile.
            items.remove((Integer)2);
        }
        items.add(uri);
        if (items.size() < 3) {
            items.add(2);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Object item = items.get(position);
        if (item instanceof Integer) {
            holder.addImageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageResource(R.drawable.bg_edit_poster_item);
        } else if (item instanceof String) {
            holder.addImageView.setVisibility(View.GONE);
            holder.imageView.setImageURI(Uri.parse((String) item));
        } else if (item instanceof Bitmap) {
            holder.addImageView.setVisibility(View.GONE);
            holder.imageView.setImageBitmap((Bitmap) item);
        }
        // The tag carries the bound entry, so the shared onClick can tell the add tile from an
        // image without looking up a position.
        holder.imageView.setTag(item);
        holder.imageView.setOnClickListener(this);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_appeal_upload_image, null);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RoundRectImageView imageView;
        public LowMemImageView addImageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = (RoundRectImageView) itemView.findViewById(R.id.item_edit_poster_img);
            addImageView = (LowMemImageView) itemView.findViewById(R.id.item_edit_add_img);
        }
    }

    public void removeImage(Object image) {
        if (items.contains(image)) {
            items.remove(image);
            // Removing c from [a, b, c] leaves two entries with no marker, so the add tile comes
            // back; passing an Integer removes the marker itself.
            if (items.size() == 2 && !items.contains(2)) {
                items.add(2);
            }
            notifyDataSetChanged();
        }
    }

    public void setImages(List<Bitmap> images) {
        items.clear();
        items.addAll(images);
        if (items.size() < 3) {
            items.add(2);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // A Bitmap tag matches neither branch, so entries loaded through setImages raise no
        // callback.
        if (v.getTag() instanceof Integer) {
            // 处理 "+" 按钮点击事件
            listener.onAddClicked();
        } else if (v.getTag() instanceof String) {
            // 处理图片点击事件
            listener.onImageClicked((String) v.getTag());
        }
    }

    public interface UploadActionListener{
        void onImageClicked(String path);

        void onAddClicked();
    }
}
