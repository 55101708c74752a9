/*
 * Shows a grid of broadcasters the user can mark, mixed with a title row and tag rows, each chosen
 * by the FondData page value: 0 is a broadcast cell, 1 a FondTagView row, anything else a text
 * row. setItems is the entry point: it adopts the given list, counts already-selected broadcasts
 * into selectedCount and puts a title row at index 0 when the list is empty or starts with a
 * broadcast. Tapping a like icon toggles the broadcast's select status within a limit of 7 and
 * passes the broadcast to FondBroadcastListener. With a GridLayoutManager, broadcasts take one
 * span and other rows three, and each broadcast cell gets a height and margins sized for three per
 * row.
 */
package com.app.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.FondTagView;
import com.app.homepage.bo.FondBroadcastBo;
import com.app.live.uicommon.R;
import com.app.view.LowMemImageView;
import app.homepage.cache.FondBroadcastListener;
import app.fond.model.FondData;
import app.net.callback.DensityUtil;
import app.live.config.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView适配器类
 * 1.提供数据
 * 2.控制item样式
 * 3.评估数据合法性
 */
public class FondListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Number of broadcasts currently selected; set from the data by recountSelected and then
     * adjusted by each like click.
     */
    public int selectedCount = 0;
    public List<FondData> items = new ArrayList<>();
    public Context context;
    public FondBroadcastListener listener;
    public final int itemWidth;

    public FondListAdapter(Context context){
        this.context = context;
        // Cell height in pixels for broadcast items: the screen width minus 60 dp, split in three.
        // With getScreenWidth() at 1080 and dp2px(60) at 180, it is (1080 - 180) / 3 = 300.
        itemWidth = (DensityUtil.getScreenWidth() - DensityUtil.dp2px(60.0F)) / 3;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // page doubles as the view type; a null row falls back to the default type 0, which
        // onCreateViewHolder treats as a broadcast cell.
        FondData data = items.get(position);
        if(data != null){
            return data.page;
        }else{
            return super.getItemViewType(position);
        }
    }

    public static class BroadcastViewHolder extends RecyclerView.ViewHolder{

        public final LowMemImageView coverView;
        public final ImageView likeView;
        public final TextView nameView;
        public BroadcastViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.fond_broadcast_cover_iv);
            likeView = itemView.findViewById(R.id.fond_broadcast_like_iv);
            nameView = itemView.findViewById(R.id.fond_broadcast_name_tv);
        }
    }

    /**
     * Holds no child views; its item view is the FondTagView itself, built in onCreateViewHolder.
     */
    public static class TagViewHolder extends RecyclerView.ViewHolder{


        public TagViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder{

        public final TextView titleView;
        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.fond_title_tv);
        }
    }

    /**
     * Inserts a page-2 title row at index 0 when the list is empty or starts with a broadcast
     * (page 0), and does nothing when it starts with any other row. The insertion changes the list
     * handed to setItems, and a second call on the same list adds nothing because index 0 is then
     * the title.
     */
    public final void addHeaderIfNeeded() {
        if (items.size() > 0 && items.get(0).page != 0) {
            //首项不是主播项，无需添加标题
            return;
        }else{
            FondData data = new FondData();
            data.page = 2;
            items.add(0, data);//开头位置添加标题
        }
    }

    /**
     * Rebuilds selectedCount by counting page-0 rows whose first broadcast has select status 1, so
     * clicks start from the data's own state; three broadcast rows with statuses 1, 0, 1 give 2.
     */
    public final void recountSelected(){
        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            FondData item = items.get(i);
            if(item != null){
                if(item.page == 0 && item.broadcasts.size() > 0){
                    FondBroadcastBo bo = item.broadcasts.get(0);
                    if(bo != null){
                        if(bo.access_select_status(0, 1) == 1){//选中状态
                            count++;
                        }
                    }
                }
            }
        }

        selectedCount = count;
    }

    public final void bindBroadcastViewHolder(@NonNull BroadcastViewHolder holder,  int position) {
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

        View itemView = holder.itemView;
        FrameLayout.LayoutParams frameLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, itemWidth);
        // Margins follow the column: with the title at index 0, broadcasts start at position 1, so
        // remainder 1 is the left column (16 dp start, 4 dp end), 2 the middle (10 and 10) and 0
        // the right (4 and 16). Each column's horizontal margins add up to 20 dp, 60 dp across a
        // row, the same 60 dp taken out of itemWidth.
        if (position % 3 == 1) {
            frameLp.setMargins(DensityUtil.dp2px(16.0F), DensityUtil.dp2px(5.0F), DensityUtil.dp2px(4.0F), DensityUtil.dp2px(5.0F));
            // Start and end are set as well as left and right so the same spacing applies when
            // relative margins are resolved.
            frameLp.setMarginStart(DensityUtil.dp2px(16.0F));
            frameLp.setMarginEnd(DensityUtil.dp2px(4.0F));
        } else if (position % 3 == 2) {
            frameLp.setMargins(DensityUtil.dp2px(10.0F), DensityUtil.dp2px(5.0F), DensityUtil.dp2px(10.0F), DensityUtil.dp2px(5.0F));
            frameLp.setMarginStart(DensityUtil.dp2px(10.0F));
            frameLp.setMarginEnd(DensityUtil.dp2px(10.0F));
        } else {
            frameLp.setMargins(DensityUtil.dp2px(4.0F), DensityUtil.dp2px(5.0F), DensityUtil.dp2px(16.0F), DensityUtil.dp2px(5.0F));
            frameLp.setMarginStart(DensityUtil.dp2px(4.0F));
            frameLp.setMarginEnd(DensityUtil.dp2px(16.0F));
        }
        // The cell's height is itemWidth while its width fills the span.
        itemView.setLayoutParams(frameLp);

        String cover = broadcastBo.access_cover_url("", 1);
        String name = broadcastBo.access_broadcast_name("", 1);
        int selectStatus = broadcastBo.access_select_status(0, 1);

        // + 0.初始化数据
        holder.coverView.displayImage(cover, R.drawable.default_bg_new);
        holder.nameView.setText(name);

        if(selectStatus == 1){//选中
            holder.likeView.setImageResource(R.drawable.feed_liked_personal_icon);
        }else{//未选中
            holder.likeView.setImageResource(R.drawable.feed_like_follow_icon);
        }

        // + 1.设置点击事件
        holder.likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read again at click time, so toggles made since binding are seen.
                if(broadcastBo.access_select_status(0, 1) == 1){//选中状态，则取消选中
                    selectedCount--;
                    broadcastBo.access_select_status(0, 2);
                    holder.likeView.setImageResource(R.drawable.feed_like_follow_icon);
                }else {
                    //判断是否超过限制
                    selectedCount++;
                    // The count is raised before the check, so with 7 selected it reaches 8,
                    // exceeds the limit, shows the toast and drops back to 7; a count above 7
                    // loaded by recountSelected can only go down.
                    if (isSelectionFull()){
                        ToastUtils.showToastFromRes(context, R.string.fond_select_limit, Toast.LENGTH_SHORT);
                        selectedCount--;
                        return;
                    }else{
                        broadcastBo.access_select_status(1, 2);
                        holder.likeView.setImageResource(R.drawable.feed_liked_personal_icon);
                    }
                }
                if(listener != null){
                    // Only the broadcast is passed on, not its position.
                    listener.onFondBroadcast(broadcastBo);
                };
            }
        });
    }

    /**
     * The holder's view is expected to be the FondTagView made for view type 1; any other view is
     * left untouched.
     */
    public final void bindTagViewHolder(@NonNull TagViewHolder holder,  int position){
        FondData data = items.get(position);
        if(data == null){
            return;
        }
        View itemView = holder.itemView;
        if(itemView == null|| !(itemView instanceof FondTagView)){
            return;
        }
        FondTagView fondTagView = (FondTagView) itemView;
        fondTagView.setData(data.tags);
    }

    public final void bindTitleViewHolder(@NonNull TitleViewHolder holder,  int position){
        FondData data = items.get(position);
        if(data == null){
            return;
        }
        // Only the page-2 title gets text; other rows that reach this holder keep whatever the
        // layout or an earlier bind left.
        if(data.page == 2){
            holder.titleView.setText(R.string.fond_setting_broadcaster_desc);
        }
    }

    public final boolean isSelectionFull(){
        return selectedCount > 7;//选中超过7个即达到上限
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The span rule applies only when a GridLayoutManager is already set at attach time; other
        // managers keep their own layout.
        if(layoutManager instanceof GridLayoutManager){
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if(position >= 0 && position < items.size()){
                        FondData data = items.get(position);
                        if(data != null){
                            // Out-of-range positions and null rows also take 3, so with three
                            // spans per row each non-broadcast row fills a whole row.
                            if(data.page == 0){//主播项占1列；其余都是3
                                return 1;
                            }
                        }
                    }
                    return 3;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder != null && position >= 0 && position < items.size()) {
            // + 1.根据类型分配
            if(holder instanceof TitleViewHolder){
                bindTitleViewHolder((TitleViewHolder) holder, position);
            }else if(holder instanceof BroadcastViewHolder){
                bindBroadcastViewHolder((BroadcastViewHolder) holder, position);
            }else if(holder instanceof TagViewHolder){
                bindTagViewHolder((TagViewHolder) holder, position);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder viewHolder = null;
        // Maps the page value back to a holder: 0 inflates the broadcast cell, 1 builds a
        // FondTagView in code, and every other value, including the title's 2, uses the text
        // layout.
        if(viewType == 0){
            view = LayoutInflater.from(context).inflate(R.layout.item_fond_broadcast, parent, false);
            viewHolder = new BroadcastViewHolder(view);
        } else if(viewType == 1){
            view = new FondTagView(context);
            viewHolder = new TagViewHolder(view);
        }else{
            view = LayoutInflater.from(context).inflate(R.layout.item_fond_text, parent, false);
            viewHolder = new TitleViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * A null list is ignored and the current items stay. The list is kept by reference, and the
     * order matters: selections are counted first, then the title is inserted.
     */
    public void setItems(List<FondData> items) {
        if(items == null){
            return;
        }
        this.items = items;

        recountSelected();
        addHeaderIfNeeded();
    }

    public void setListener(FondBroadcastListener listener) {
        this.listener = listener;
    }
}
