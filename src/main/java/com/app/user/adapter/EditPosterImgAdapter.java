/*
 * Shows a grid of the user's poster images plus an add slot and reports taps on either to a
 * PosterActionListener. The items list mixes AccountInfo.PosterItem entries with the Integer 2 as
 * the add-slot marker. addPoster, removeItem and setPosters append the marker at the end only
 * while the list is short of eight entries. A poster at position 0 is drawn as the portrait with a
 * frame and label, so moveToFront decides which poster is the portrait. Each cell's tag holds its
 * item, which onClick uses to tell the marker from a poster.
 */
package com.app.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.live.uicommon.R;
import com.app.user.account.AccountInfo;
import com.app.view.LowMemImageView;
import com.app.view.RoundRectImageView;
import com.app.view.ServerImageView;

import app.context.AppState;
import app.net.callback.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class EditPosterImgAdapter extends RecyclerView.Adapter<EditPosterImgAdapter.ViewHolder> implements View.OnClickListener{

    public List<Object> items = new ArrayList<>();
    public Context context;
    public LayoutInflater inflater;

    public PosterActionListener listener;

    public EditPosterImgAdapter(Context context, PosterActionListener l) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        listener = l;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addPoster(AccountInfo.PosterItem item) {
        // the Integer 2 marks the "add poster" slot
        Integer addMarker = 2;
        // The marker is declared as Integer, so remove resolves to List.remove(Object) and drops
        // the marker by value; an int argument would be taken as an index.
        if (items.contains(addMarker)) {
            items.remove(addMarker);
        }
        items.add(item);
        // Example: seven posters plus the marker make eight items. Adding one drops the marker and
        // leaves eight posters, so the marker is not added back.
        if (items.size() < 8) {
            items.add(addMarker);
        }
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Object item = items.get(position);
        ViewGroup.LayoutParams params = holder.posterImg.getLayoutParams();
        // Each cell is square, a quarter of the screen width minus 15dp. Example: a 1080px-wide
        // screen at density 3 gives (1080 - 45) / 4 = 258px, with integer division dropping the
        // .75.
        params.height = (DensityUtil.getScreenWidth(AppState.getAppContext()) - DensityUtil.dp2px(15.0F)) / 4;
        params.width = (DensityUtil.getScreenWidth(AppState.getAppContext()) - DensityUtil.dp2px(15.0F)) / 4;
        holder.posterImg.setLayoutParams(params);

        // Only a real poster at position 0 gets the portrait frame, 2dp padding and label; a
        // marker there is drawn as a plain slot.
        if (position == 0 && !(item instanceof Integer)) {
            holder.posterImg.setBackgroundResource(R.drawable.icon_edit_poster_item);
            holder.posterImg.setPaddingRelative(DensityUtil.dp2px(2.0F), DensityUtil.dp2px(2.0F), DensityUtil.dp2px(2.0F), DensityUtil.dp2px(2.0F));
            holder.portraitText.setVisibility(View.VISIBLE);
            holder.portraitLayout.setVisibility(View.VISIBLE);

            if (item instanceof AccountInfo.PosterItem)
            {
                //是否违规
                holder.notAllowImg.setVisibility(((AccountInfo.PosterItem) item).violation == 1 ?
                        View.VISIBLE : View.GONE);
            }

        } else {
            // Other cells clear the frame and hide the portrait views and the violation mark,
            // since a recycled cell may still carry them from position 0.
            holder.posterImg.setBackground(null);
            holder.portraitText.setVisibility(View.GONE);
            holder.portraitLayout.setVisibility(View.GONE);
            holder.notAllowImg.setVisibility(View.GONE);
        }

        if (item instanceof Integer) {
            holder.posterImg.setUrl("");
            holder.posterImg.setImageResource(R.drawable.bg_edit_poster_item);
            holder.addImg.setVisibility(View.VISIBLE);
            holder.notAllowImg.setVisibility(View.GONE);
        } else if (item instanceof AccountInfo.PosterItem) {
            holder.addImg.setVisibility(View.GONE);
            holder.posterImg.displayImage(((AccountInfo.PosterItem) item).posterUrl, R.drawable.bg_edit_poster_item);

            //是否违规
            holder.notAllowImg.setVisibility(((AccountInfo.PosterItem) item).violation == 1 ?
                    View.VISIBLE : View.GONE);
        }
        // The item itself becomes the click tag, which onClick reads back.
        holder.posterImg.setTag(item);

        holder.posterImg.setOnClickListener(this);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = inflater.inflate(R.layout.item_edit_poster, null);
        return new ViewHolder(contentView);
    }

    public void moveToFront(Object poster) {
        // Moves the first equal item to index 0, making it the portrait. The list redraws even
        // when nothing matched.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(poster)) {
                items.remove(i);
                items.add(0, poster);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void removeItem(Object item) {
        if (items.contains(item)) {
            items.remove(item);
            // contains(2) boxes the int to Integer and so finds the marker by value. Example: with
            // eight posters and no marker, removing one leaves seven, so the marker is appended
            // and the count is back to eight.
            if (items.size() == 7 && !items.contains(2)) {
                items.add(Integer.valueOf(2));
            }
            notifyDataSetChanged();
        }
    }

    public void setPosters(List<AccountInfo.PosterItem> posters) {
        items.clear();
        // Only items with isImage set are kept. When eight or more are kept, no add slot is shown.
        for (int i = 0; i < posters.size(); i++) {
            if (posters.get(i).isImage)
            {
                items.add(posters.get(i));
            }
        }
        if (items.size() < 8) {
            items.add(Integer.valueOf(2));
        }
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // A marker tag reports an add request, and a poster tag reports the poster with its
        // current index in items. listener is called without a null check, so it must be non-null.
        if (v.getTag() instanceof Integer) {
            listener.onAddClick();
        }else if (v.getTag() instanceof AccountInfo.PosterItem) {
            listener.onPosterClick((AccountInfo.PosterItem)v.getTag(), items.indexOf(v.getTag()));
        }

    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public RoundRectImageView posterImg;
        public LowMemImageView addImg;
        public TextView portraitText;
        public RelativeLayout portraitLayout;
        public ServerImageView notAllowImg;

        public ViewHolder(View itemView) {
            super(itemView);
            posterImg = (RoundRectImageView)itemView.findViewById(R.id.item_edit_poster_img);
            addImg = (LowMemImageView)itemView.findViewById(R.id.item_edit_add_img);
            portraitText = (TextView)itemView.findViewById(R.id.item_edit_portrait_tv);
            portraitLayout = (RelativeLayout)itemView.findViewById(R.id.item_edit_portrait_layout);
            notAllowImg = (ServerImageView)itemView.findViewById(R.id.avatar_not_allow);
        }
    }

    /**
     * Receives taps from onClick: onAddClick for the add slot, and onPosterClick with the tapped
     * poster and its position in the list.
     */
    public interface PosterActionListener
    {
        void onAddClick();
        void onPosterClick(AccountInfo.PosterItem poster, int index);
    }



}
