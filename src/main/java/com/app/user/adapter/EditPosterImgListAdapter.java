/*
 * Feeds an editable grid of poster thumbnails. The backing list mixes AccountInfo.PosterItem
 * entries with the Integer 2, which is drawn and handled as an add button. setData, addItem and
 * remove keep that marker last, and keep it only while the list holds fewer than eight entries;
 * each change triggers a full refresh. Binding tags each image with its entry so the shared
 * onClick can tell the add marker from a poster.
 */
package com.app.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.live.utils.DimenUtils;
import com.app.common.runtime.ApplicationDelegate;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.view.LowMemImageView;
import com.app.view.RoundRectImageView;
import com.app.view.ServerImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Func:修改个人照片墙的适配器
 */

public class EditPosterImgListAdapter extends RecyclerView.Adapter<EditPosterImgListAdapter.EditPosterImgViewHolder>
        implements View.OnClickListener {
    /**
     * Holds posters plus at most one Integer 2 add marker, which the mutators place at the end.
     */
    public List<Object> posterItems;
    public IEditPosterImgClickListener mClickListener;
    public Context mContext;
    public LayoutInflater mInflater;

    public EditPosterImgListAdapter(Context context, IEditPosterImgClickListener imgClickListener) {
        posterItems = new ArrayList<>();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mClickListener = imgClickListener;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Moves the first entry equal to value to index 0. If nothing matches, the list is unchanged,
     * but a full refresh still happens.
     */
    public void moveToFront(Object value) {
        for (int i = 0; i < posterItems.size(); i++) {
            //相同的需要上提到最前面
            if(posterItems.get(i).equals(value)){
                posterItems.remove(i);
                posterItems.add(0, value);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public EditPosterImgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_edit_poster, null);
        return new EditPosterImgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EditPosterImgViewHolder holder, int position) {
        Object itemData = posterItems.get(position);

        ViewGroup.LayoutParams fl = holder.mImage.getLayoutParams();
        // Makes each image a square a quarter of the screen width after 15dp. For a 1080px screen
        // with 15dp as 45px, each side is (1080 - 45) / 4 = 258px.
        fl.height = (DimenUtils.getScreenWidth() - DimenUtils.dp2px(15))/4;
        fl.width = fl.height;
        holder.mImage.setLayoutParams(fl);

        // Only a poster at position 0 gets the frame background, 2dp padding, the text and layout
        // views, and the violation marker when violation is 1. Other positions clear all of these
        // because holders are reused.
        if (0 == position && !(itemData instanceof Integer)) {
            holder.mImage.setBackgroundResource(R.drawable.icon_edit_poster_item);
            holder.mImage.setPaddingRelative(DimenUtils.dp2px(2), DimenUtils.dp2px(2), DimenUtils.dp2px(2), DimenUtils.dp2px(2));
            holder.tv.setVisibility(View.VISIBLE);
            holder.layout.setVisibility(View.VISIBLE);
            if (itemData instanceof AccountInfo.PosterItem) {
                holder.avatarNotAllow.setVisibility(((AccountInfo.PosterItem) itemData).violation==1?View.VISIBLE:View.GONE);
            }
        } else {
            holder.mImage.setBackground(null);
            holder.tv.setVisibility(View.GONE);
            holder.layout.setVisibility(View.GONE);
            holder.avatarNotAllow.setVisibility(View.GONE);
        }
        // The add marker clears any URL and shows the placeholder with the add icon. A poster
        // loads its posterUrl over the same placeholder.
        if (itemData instanceof Integer) {
            holder.mImage.setUrl("");
            holder.mImage.setImageResource(R.drawable.bg_edit_poster_item);
            holder.addImage.setVisibility(View.VISIBLE);
            holder.avatarNotAllow.setVisibility(View.GONE);
        } else if (itemData instanceof AccountInfo.PosterItem) {
            holder.addImage.setVisibility(View.GONE);
            holder.mImage.displayImage(((AccountInfo.PosterItem) itemData).posterUrl, R.drawable.bg_edit_poster_item);
            holder.avatarNotAllow.setVisibility(((AccountInfo.PosterItem) itemData).violation==1?View.VISIBLE:View.GONE);
        }
        // onClick reads this tag to choose between the add action and a poster click.
        holder.mImage.setTag(itemData);
        holder.mImage.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return posterItems.size();
    }

    /**
     * Keeps only entries flagged isImage, in their order. With 0 to 7 of them the add marker is
     * appended; with 8 or more it is not.
     */
    public void setData(List<AccountInfo.PosterItem> newList) {
        posterItems.clear();
        for (int i = 0; i < newList.size(); i++) {
            if (newList.get(i).isImage) {
                posterItems.add(newList.get(i));
            }
        }
        if (posterItems.size() < 8) {
            posterItems.add(2);
        }
        notifyDataSetChanged();
    }

    public void addItem(AccountInfo.PosterItem item) {
        // The cast selects remove(Object), so it deletes the marker value and not the entry at
        // index 2. Example: 7 posters plus the marker lose the marker, gain the new item and reach
        // 8 entries, so the marker is not re-added.
        if (posterItems.contains(2)) {
            posterItems.remove((Integer) 2);
        }
        posterItems.add(item);
        if (posterItems.size() < 8) {
            posterItems.add(2);
        }
        notifyDataSetChanged();
    }

    /**
     * Does nothing for an absent entry. Removing a poster from 8 posters leaves 7 with no marker,
     * so the marker is appended again.
     */
    public void remove(Object item) {
        if (posterItems.contains(item)) {
            posterItems.remove(item);
            if (posterItems.size() == 7 && !posterItems.contains(2)) {
                posterItems.add(2);
            }
            notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getTag() instanceof Integer) {
            //点击了添加按钮
            mClickListener.onAddClick();
        } else if (view.getTag() instanceof AccountInfo.PosterItem) {
            AccountInfo.PosterItem posterItem = (AccountInfo.PosterItem) view.getTag();
            // indexOf gives the first equal entry's current position, or -1 if the entry left the
            // list after it was bound.
            int clickPosition = posterItems.indexOf(posterItem);//点击后的对应位置
            mClickListener.onPosterClick(posterItem, clickPosition);
        }
    }


    public class EditPosterImgViewHolder extends RecyclerView.ViewHolder {

        public RoundRectImageView mImage;
        public LowMemImageView addImage;
        public TextView tv;
        public RelativeLayout layout;
        public ServerImageView avatarNotAllow;

        public EditPosterImgViewHolder(View itemView) {
            super(itemView);
            mImage = (RoundRectImageView) itemView.findViewById(R.id.item_edit_poster_img);
            addImage = (LowMemImageView) itemView.findViewById(R.id.item_edit_add_img);
            tv = (TextView) itemView.findViewById(R.id.item_edit_portrait_tv);
            layout = (RelativeLayout) itemView.findViewById(R.id.item_edit_portrait_layout);
            avatarNotAllow = (ServerImageView) itemView.findViewById(R.id.avatar_not_allow);
        }
    }

    public interface IEditPosterImgClickListener {
        /**
         * 点击了图片列表中的图片
         */
        public void onPosterClick(AccountInfo.PosterItem posterItem, int position);

        /**
         * 点击了添加按钮
         */
        public void onAddClick();
    }
}
