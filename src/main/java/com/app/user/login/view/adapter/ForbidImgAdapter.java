/*
 * Shows at most the first three URLs of the given list, each in a rounded image view that opens
 * BigPictureActivity for its URL when tapped.
 */
package com.app.user.login.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letter.view.chat.BigPictureActivity;
import com.app.livesdk.R;
import com.app.view.RoundRectImageView;

import java.util.List;

public class ForbidImgAdapter extends RecyclerView.Adapter<ForbidImgAdapter.ForbidViewHolder>{

    public Context context;
    public List<String> imageUrls;

    public ForbidImgAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getItemCount() {
        // Caps the count at three; the list is kept by reference, so later outside changes show
        // only after a notify call.
        if (imageUrls.size() <= 3) {
            return imageUrls.size();
        } else {
            return 3;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ForbidViewHolder holder, int position) {
        holder.imageView.displayImage(imageUrls.get(position), 0);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time and reads its URL from imageUrls again
                // when the tap happens.
                BigPictureActivity.start(context, imageUrls.get(position), null);
            }
        });
    }

    @NonNull
    @Override
    public ForbidViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false keeps the item's XML layout params while
        // RecyclerView attaches the view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_forbid_img, parent, false);
        return new ForbidViewHolder(view);
    }

    public class ForbidViewHolder extends RecyclerView.ViewHolder {

        public RoundRectImageView imageView;

        public ForbidViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = (RoundRectImageView) itemView.findViewById(R.id.forbid_img);
        }
    }
}
