/*
 * Binds video thumbnail file paths to image items, where each item stands for 6000 ms of a clip
 * lasting durationMs and is a tenth of the screen wide. Every item but the last gets that full
 * width, and the last shrinks to the time left over.
 */
package com.app.live.activity.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.DensityUtil;
import com.app.live.uicommon.R;
import com.app.view.LowMemImageView;

import java.util.ArrayList;

public class VideoNewCutAdapter extends RecyclerView.Adapter<VideoNewCutAdapter.ViewHolder> {

    public ArrayList<String> paths;
    public int itemWidth;
    public long durationMs;

    public VideoNewCutAdapter(ArrayList<String> paths, long durationMs) {
        this.paths = paths;
        this.durationMs = durationMs;
        // On a 1080 px wide screen this gives 108 px per 6000 ms thumbnail.
        itemWidth = DensityUtil.getScreenWidth() / 10;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The last item's width covers only the time left over. For example, 4 paths with
        // durationMs 20000 leave 2000 ms. That is a third of 108 px = 36.
        if (position == paths.size() - 1) {
            float totalCutTime = 6000.0F * (paths.size() - 1);
            float partialWidth = (durationMs - totalCutTime) / 6000.0F;
            float lastImageWidth = partialWidth * itemWidth;
            // The cast requires the thumbnail's parent in item_video_new_cut to be a
            // RelativeLayout, and ceil rounds a fractional width up.
            ViewGroup.LayoutParams cutParam = holder.thumbView.getLayoutParams();
            ((RelativeLayout.LayoutParams)cutParam).width = (int)Math.ceil(lastImageWidth);
            holder.thumbView.setLayoutParams(cutParam);
        }
        else {
            ViewGroup.LayoutParams cutParam = holder.thumbView.getLayoutParams();
            ((RelativeLayout.LayoutParams)cutParam).width = itemWidth;
            holder.thumbView.setLayoutParams(cutParam);
        }

        String screen_url = paths.get(position);
        if (!screen_url.startsWith("file:/"))
            screen_url = "file://" + screen_url;
        holder.thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.thumbView.displayImage(screen_url, R.drawable.default_bmp);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout width and height from the XML are not
        // turned into RecyclerView params.
        View view = View.inflate(parent.getContext(), R.layout.item_video_new_cut, null);
        return new ViewHolder(view);
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LowMemImageView thumbView;
        public ViewHolder(View itemView) {
            super(itemView);
            thumbView = (LowMemImageView)itemView.findViewById(R.id.item_video_new_img);
        }
    }
}
