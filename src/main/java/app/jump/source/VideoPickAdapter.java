/*
 * Backs a list of picked videos in which each row shows a thumbnail and a minutes:seconds
 * duration. Items enter through addVideos, which skips ones already held, and leave through
 * clearVideos. getView reads items by position and reuses rows through a holder kept as the view
 * tag.
 */
package app.jump.source;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.live.activity.fragment.ViewNewSelectBean;
import com.app.live.uicommon.R;
import com.app.view.FrescoImageWarpper;

import java.util.ArrayList;
import java.util.List;

import app.context.AppState;

public class VideoPickAdapter extends BaseAdapter {
    public List<ViewNewSelectBean> videos = new ArrayList<ViewNewSelectBean>();
    public Context context;

    public VideoPickAdapter(Context context) {
        this.context = context;
    }

    /**
     * Bean equality decides what counts as already held. Null input does nothing, and no change
     * notification is sent.
     */
    public void addVideos(List<ViewNewSelectBean> collection) {
        if (collection != null) {
            for (ViewNewSelectBean bean : collection) {
                if (!videos.contains(bean)) {
                    videos.add(bean);
                }
            }
        }
    }

    public void clearVideos() {
        this.videos.clear();
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled view is offered. The holder caches the
        // thumbnail and duration views so that reused rows can skip the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(AppState.getApplication()).inflate(R.layout.choose_vid_list, null);
            VideoHolder holder = new VideoHolder();
            holder.thumbView = (FrescoImageWarpper) convertView.findViewById(R.id.video_head);
            holder.durationView = (TextView) convertView.findViewById(R.id.video_time);
            convertView.setTag(holder);
        }
        VideoHolder holder = (VideoHolder) convertView.getTag();
        ViewNewSelectBean item = videos.get(position);
        // On API 29 the thumbnail comes from the bitmap or the thumbnail URI instead of the video URI.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            if (item.getBitmap() != null) {
                holder.thumbView.setImageBitmap(item.getBitmap());
            } else {
                holder.thumbView.setImageURI(item.getThumbUri());
            }
        } else {
            holder.thumbView.setImageURI(item.getUri());
        }
        // Duration is in milliseconds, so 125000 becomes 125 seconds and is shown as "2:05" with
        // the seconds padded to two digits. Minutes are not wrapped into hours, so 3725000 shows
        // as "62:05".
        long second = ((item.getDuration() / 1000) % 60);
        holder.durationView.setText((item.getDuration() / 1000) / 60 + ":" + (second < 10 ? "0" : "") + second);
        return convertView;
    }

    public class VideoHolder {
        public FrescoImageWarpper thumbView;
        public TextView durationView;
    }
}
