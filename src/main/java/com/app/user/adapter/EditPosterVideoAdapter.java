/*
 * Shows a single poster tile that holds either a poster item or an Integer placeholder standing
 * for an "add" tile, and sends taps on the tile to a PosterActionListener. The setters replace the
 * contents of items and call notifyDataSetChanged. onBindViewHolder sizes and fills the tile
 * according to the entry's type. The same entry is put on the image as its tag, so onClick can
 * tell the two cases apart by instanceof.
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

import app.net.callback.DensityUtil;
import app.context.AppState;

import java.util.ArrayList;
import java.util.List;

public class EditPosterVideoAdapter extends RecyclerView.Adapter<EditPosterVideoAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Holds AccountInfo.PosterItem entries or an Integer marker, and any Integer is treated as the
     * add tile whatever its value.
     */
    public List<Object> items = new ArrayList<>();

    public interface PosterActionListener {
        void onAddClicked();
        void onPosterClicked(AccountInfo.PosterItem item);
    }

    public PosterActionListener listener;
    public Context context;
    public LayoutInflater inflater;

    public EditPosterVideoAdapter(Context context, PosterActionListener listener){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_edit_poster, null);
        return new ViewHolder(v);
    }

    /**
     * Replaces any content with the given poster, so the list holds just that entry afterwards.
     */
    public void setPoster(AccountInfo.PosterItem item){
        items.clear();
        items.add(item);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Object object = items.get(position);
        ViewGroup.LayoutParams params = holder.posterImage.getLayoutParams();
        // The tile is square, a quarter of the screen width after 15dp is taken off. For example,
        // a 1080px screen at density 3 gives (1080 - 45) / 4 = 258px, because the division is
        // integer.
        params.height = (DensityUtil.getScreenWidth(AppState.getAppContext()) - DensityUtil.dpToPx(15.0f))/4;
        params.width = (DensityUtil.getScreenWidth(AppState.getAppContext()) - DensityUtil.dpToPx(15.0f))/4;
        holder.posterImage.setLayoutParams(params);
        // Portrait views are hidden on every bind, so they never show what a recycled holder had.
        holder.portraitText.setVisibility(View.GONE);
        holder.portraitLayout.setVisibility(View.GONE);
        if ( object instanceof Integer ){
            holder.posterImage.setUrl("");
            holder.posterImage.setImageResource(R.drawable.bg_edit_poster_item);
            holder.addImage.setVisibility(View.VISIBLE);
        } else if ( object instanceof AccountInfo.PosterItem ){
            holder.addImage.setVisibility(View.GONE);
            holder.posterImage.displayImage(((AccountInfo.PosterItem) object).posterUrl, R.drawable.bg_edit_poster_item);
        }
        // The tag carries the bound entry to onClick, which picks the listener call from the
        // entry's type.
        holder.posterImage.setTag(object);
        holder.posterImage.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void onClick(View view) {
        if ( view.getTag() instanceof Integer ){
            listener.onAddClicked();
        } else if ( view.getTag() instanceof AccountInfo.PosterItem ){
            listener.onPosterClicked((AccountInfo.PosterItem) view.getTag());
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public RoundRectImageView posterImage;
        public LowMemImageView addImage;
        public TextView portraitText;
        public RelativeLayout portraitLayout;

        public ViewHolder(View view){
            super(view);
            posterImage = view.findViewById(R.id.item_edit_poster_img);
            addImage = view.findViewById(R.id.item_edit_add_img);
            portraitText = view.findViewById(R.id.item_edit_portrait_tv);
            portraitLayout = view.findViewById(R.id.item_edit_portrait_layout);
        }
    }

    /**
     * Turns a single entry into the add placeholder: a lone entry is removed, and an empty list
     * then gets the Integer marker. A list with two or more entries keeps its entries and gets no
     * marker.
     */
    public void resetToAddButton(){
        if ( items.size() == 1){
            items.remove(0);
        }
        if ( items.size() == 0 ){
            items.add(1);
        }
        notifyDataSetChanged();
    }

    /**
     * Only the first poster is examined, and only a non-image one is kept. So [image, video] and
     * an empty list both end with the add placeholder, while [video, ...] shows that video.
     */
    public void setPosters(List<AccountInfo.PosterItem> posterItems){
        items.clear();
        if ( posterItems.size() > 0 ){
            AccountInfo.PosterItem poster = posterItems.get(0);
            if ( !poster.isImage ){
                items.add(poster);
            }
        }
        if ( items.size() == 0 ) {
            items.add(1);
        }
        notifyDataSetChanged();
    }
}
