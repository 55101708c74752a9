/*
 * Binds a list of FondData rows to one item layout, each showing the cover, name and like icon of
 * the row's first FondBroadcastBo, and lets the user toggle that icon. Tapping the icon flips the
 * broadcast's select status, keeps selectedCount in step and reports the change through
 * SelectListener, while isLimitReached caps the count. items, context and listener are public
 * fields and there is no constructor, so the caller must set items and context before the adapter
 * is used; getItemCount and onCreateViewHolder read them directly.
 */
package com.app.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.bo.FondBroadcastBo;
import com.app.live.uicommon.R;
import com.app.view.RoundRectImageView;
import app.fond.model.FondData;
import app.live.config.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView适配器类
 * 1.提供数据
 * 2.控制item样式
 * 3.评估数据合法性
 */
public class FondGuidListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Running total of selections made with this adapter's like icons; starts at 0 and is changed
     * only by clicks, never recounted from items.
     */
    public int selectedCount;
    /**
     * Created on the first bind; each bind appends the bound holder's like icon.
     */
    public ArrayList<ImageView> likeViews;
    public interface SelectListener{
        void onSelectChanged(FondBroadcastBo broadcastBo, int position);
    }
    public List<FondData> items;
    public Context context;
    public SelectListener listener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's page value is used as the view type, but onCreateViewHolder does not look at
        // it and always inflates the same layout.
        FondData data = items.get(position);
        if(data != null){
            return data.page;
        }else{
            return super.getItemViewType(position);
        }
    }

    public class GuidViewHolder extends RecyclerView.ViewHolder{

        public final RoundRectImageView coverView;
        public final ImageView likeView;
        public final TextView nameView;
        public GuidViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.fond_broadcast_cover_iv);
            likeView = itemView.findViewById(R.id.fond_broadcast_like_iv);
            nameView = itemView.findViewById(R.id.fond_broadcast_name_tv);
        }
    }

    /**
     * Only the first broadcast in a row is shown; a null row, an empty or null broadcast list, or
     * a null first broadcast leaves the holder as it was.
     */
    public final void bindBroadcastViewHolder(@NonNull GuidViewHolder holder,  int position) {
        FondData data = items.get(position);
        if(data == null){
            return;
        }
        List<FondBroadcastBo> broadcastBos = data.broadcasts;
        if(broadcastBos == null || broadcastBos.isEmpty()){
            return;
        }
        FondBroadcastBo broadcastBo = broadcastBos.get(0);
        if(broadcastBo == null){
            return;
        }

        String cover = broadcastBo.access_cover_url("", 1);
        String name = broadcastBo.access_broadcast_name("", 1);
        broadcastBo.access_broadcast_id("0", 1);
        int selectStatus = broadcastBo.access_select_status(0, 1);
        if(likeViews == null){
            likeViews = new ArrayList<>();
        }
        likeViews.add(holder.likeView);
        // + 0.初始化数据
        holder.coverView.displayImage(cover, R.drawable.default_bg_new);
        holder.nameView.setText(name);

        // Status 1 shows the liked icon; any other value shows the unselected one.
        if(selectStatus == 1){//选中
            holder.likeView.setImageResource(R.drawable.feed_liked_personal_icon);
        }else{//未选中
            holder.likeView.setImageResource(R.drawable.feed_like_follow_icon);
        }

        // + 1.设置点击事件
        holder.likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read again at click time rather than taken from selectStatus, so a
                // toggle made earlier on the same object is seen.
                if(broadcastBo.access_select_status(0, 1) == 1){//选中状态，则取消选中
                    selectedCount--;
                    broadcastBo.access_select_status(0, 2);
                    holder.likeView.setImageResource(R.drawable.feed_like_follow_icon);
                }else {
                    //判断是否超过限制
                    selectedCount++;
                    // The count is raised before the check: with 7 already selected it becomes 8,
                    // 8 > 7 reports the limit, and it is set back to 7 without changing the
                    // status, so at most 7 can be selected by clicking.
                    if (isLimitReached()){
                        ToastUtils.showToastFromRes(context, R.string.fond_select_limit, Toast.LENGTH_SHORT);
                        selectedCount--;
                        return;
                    }else{
                        broadcastBo.access_select_status(1, 2);
                        holder.likeView.setImageResource(R.drawable.feed_liked_personal_icon);
                    }
                }
                if(listener != null){
                    // position is the one captured when this holder was bound.
                    listener.onSelectChanged(broadcastBo, position);
                };
            }
        });
    }

    public final boolean isLimitReached(){
        return selectedCount > 7;//选中超过7个即达到上限
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Out-of-range positions and holders of other classes are ignored.
        if (holder != null && position >= 0 && position < items.size()) {
            // + 1.根据类型分配
            if(holder instanceof GuidViewHolder){
                bindBroadcastViewHolder((GuidViewHolder) holder, position);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder viewHolder = null;
        // context must already be set here; viewType is not consulted.
        view = LayoutInflater.from(context).inflate(R.layout.item_guid_fond_broadcaster, parent, false);
        viewHolder = new GuidViewHolder(view);
        return viewHolder;
    }
}
