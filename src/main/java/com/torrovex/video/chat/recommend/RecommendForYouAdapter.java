/*
 * Renders the tab "82" live rooms directly from HomePageDataMgr's shared list, one row per
 * VideoListItem from its first video, and tracks one highlighted room as a (vid, position) pair.
 * select moves the pair and redraws the old and new rows. dataChanged looks for the pair's vid
 * again in the reloaded list; if the vid is not there, it inserts the remembered selectedInfo with
 * addLiveVideo so the highlight survives reloads. Clicks are throttled by isRapidClick and reach
 * mListener only when the selection actually changes.
 */
package com.torrovex.video.chat.recommend;

import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.livesdk.databinding.ItemRecommendForYouBinding;

import app.refresh.index.VideoListItem;

import java.util.List;
import java.util.Locale;

public class RecommendForYouAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {

    /**
     * Fixed to "82" by the constructor, while getItemCount uses the literal "82", so both must
     * change together.
     */
    public String tabId;

    //选中的直播间id
    public Pair<String, Integer> selectedPair;

    //选中的直播间数据（因为可能不会出现在当前列表中）
    public VideoDataInfo selectedInfo = null;

    public RecommendForYouAdapter() {
        tabId = "82";
        // Starts as ("", 0), so first is never null when equals is called on it.
        selectedPair = new Pair<>("", 0);
    }


    /**
     * Rapid clicks are dropped, a repeat on the already selected row returns false and skips the
     * callback, and the listener gets a null bitmap.
     */
    private void onItemClick(VideoDataInfo info, int position, View v) {
        if (CommonsSDK.isRapidClick()) {
            return;
        }
        if (select(info, position)) {
            if (mListener != null) {
                mListener.onItemClick(info, null, position);
            }
        }
    }

    @Override
    public void dataChanged() {
        // For example, if "a" was selected at 3 and the reload puts it at 5, the pair becomes
        // ("a", 5); if it is not found, the pair is ("", 0) and the stored info is inserted below.
        selectedPair = findSelectedPair();
        if (TextUtils.isEmpty(selectedPair.first) && selectedInfo != null) {
            //不存在就查找下
            int position = HomePageDataMgr.getInstance().addLiveVideo(tabId, selectedInfo);
            // The position returned by addLiveVideo becomes the new selected row.
            selectedPair = Pair.create(selectedInfo.getVid(), position);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Row count is the value liveRoomLastIndex gives for the live-room list of "82".
        return HomePageDataMgr.getInstance().liveRoomLastIndex(HomePageDataMgr.DataType.LIVE_ROOM, "82");
    }

    public List<VideoListItem> getSections() {
        return HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.LIVE_ROOM, tabId);
    }

    public int getSelectedPosition() {
        return selectedPair == null ? 0 : selectedPair.second;
    }

    /**
     * Returns the index of the first entry, other than the last, whose first video has the
     * selected vid; an empty list or no match gives ("", 0).
     */
    public Pair<String, Integer> findSelectedPair() {
        List<VideoListItem> list = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.LIVE_ROOM, tabId);

        for (int i = 0; i < list.size() - 1; i++) {
            VideoListItem item = list.get(i);
            if (item.videos == null || item.videos.isEmpty()) {
                continue;
            }
            if (item.videos.get(0) == null) {
                continue;
            }
            if (!item.videos.get(0).getVid().equals(selectedPair.first)) {
                continue;
            }
            return Pair.create(selectedPair.first, i);
        }
        return Pair.create("", 0);
    }


    /**
     * Returns false only when the same vid is picked at the same position; the same vid at a new
     * position still moves the selection. For example, from ("a", 2), select(a, 4) returns true
     * and redraws rows 2 and 4, and a position of -1 is not redrawn.
     */
    public boolean select(VideoDataInfo info, int position) {
        //重复点击
        if (info != null && selectedPair.first.equals(info.getVid())) {
            if (position == selectedPair.second) {
                return false;
            }
        }
        int oldPos = selectedPair.second;
        selectedInfo = info;
        selectedPair = Pair.create(info.getVid(), position);

        if (oldPos != -1) {
            notifyItemChanged(oldPos);
        }
        if (position != -1) {
            notifyItemChanged(position);
        }

        return true;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Rows whose view has no data binding are left unbound.
        ItemRecommendForYouBinding binding = DataBindingUtil.getBinding(holder.itemView);
        if (binding == null) {
            return;
        }
        // Indexes the manager's list directly by adapter position.
        List<VideoListItem> list = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.LIVE_ROOM, tabId);
        if (list == null) {
            return;
        }
        VideoListItem item = list.get(position);
        if (item == null || item.videos == null || item.videos.isEmpty()) {
            return;
        }
        VideoDataInfo vdi = item.videos.get(0);
        if (vdi == null) {
            return;
        }

        // The highlight needs both vid and position to match, so a room listed twice lights only
        // the selected row.
        if (selectedPair.first.equals(vdi.getVid()) &&
                selectedPair.second == position) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }

        binding.coverImage.displayImage(vdi.getVideoCapture(), 0);
        // Shows heat when present, otherwise the watch count, formatted with the US locale so the
        // digits are ASCII.
        binding.heatText.setText(String.format(Locale.US, "%d",
                (vdi.hasHeat() ? vdi.getHeat() : vdi.getWatchNumber())));
        binding.titleText.setText(vdi.getVideoTitle());
        binding.nameText.setText(vdi.getUname());
        // Set again on each bind, capturing this row's info and its bind-time position.
        binding.getRoot().setOnClickListener((v) -> {
            onItemClick(vdi, position, v);
        });

    }

    public static class RecommendViewHolder extends RecyclerView.ViewHolder {

        public RecommendViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder keeps only the root view; onBindViewHolder gets the binding back through
        // DataBindingUtil.getBinding.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext())
                , R.layout.item_recommend_for_you, parent, false);
        return new RecommendViewHolder(binding.getRoot());
    }
}
