/*
 * A profile card that lists footprints in a horizontal list, with a hint line above it and a
 * tappable area that opens a fixed H5 page. getView inflates the layout, or reuses one whose tag
 * is a FootprintViewHolder, and records the list's inflated height. It then calls configView with
 * the home page item at the given index. configView reads the footprints from the item's extra and
 * wires up one adapter for the whole card. An empty list collapses to zero height and shows an
 * empty-state tip; a non-empty list restores the saved height and sets its width from the item
 * count.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.notification.ActivityAct;
import com.app.user.adapter.StarFootprintAdapter;

import app.context.AppState;
import app.net.callback.DensityUtil;
import app.refresh.index.VideoListItem;
import app.config.ServerUrls;

import java.util.List;

public class PersonalFootprintItemCard extends BaseCard {

    /**
     * Built once, when the class is loaded, by appending a fixed path to ServerUrls.h5BaseUrl().
     */
    public static final String footprintUrl = ServerUrls.h5BaseUrl() + "/activity/2016/voice-starfoot/index.html";

    /**
     * Created on the first configView whose context is a BaseActivity, using that bind's footprint
     * list. Later binds reuse it and do not pass it a new list.
     */
    public StarFootprintAdapter adapter;

    public static class FootprintViewHolder {
        public View rootView;
        public RecyclerView footprintList;
        public TextView hintView;
        public ViewGroup footprintLayout;
        /**
         * The height the list has right after inflation. A non-empty bind restores it after an
         * empty bind has set the height to 0.
         */
        public int footprintListHeight;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent, String key, Context context) {
        FootprintViewHolder holder = null;
        if (view == null || !(view.getTag() instanceof FootprintViewHolder)) {
            holder = new FootprintViewHolder();
            View root = LayoutInflater.from(context).inflate(R.layout.item_anchor_footprint, null);
            holder.rootView = root;
            holder.footprintLayout = (ViewGroup) root.findViewById(R.id.layout_to_star_footprint_h5);
            holder.hintView = root.findViewById(R.id.txt_star_footprint_hint);
            holder.footprintList = root.findViewById(R.id.list_star_footprint);
            holder.footprintListHeight = holder.footprintList.getLayoutParams().height;
            view = root;
            view.setTag(holder);
        } else {
            holder = (FootprintViewHolder) view.getTag();
        }
        // configView runs before mCardDataBO is set, so during configView the card data still
        // holds the previous item.
        VideoListItem item = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, key).get(index);
        configView(view, item, index, context);
        this.mCardDataBO = item;
        return view;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position, Context context, String key) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String key) {
        return null;
    }

    public static String getFootprintUrl() {
        return footprintUrl;
    }

    @Override
    public void configView(View view, VideoListItem cardData, int index, final Context context) {
        FootprintViewHolder holder = (FootprintViewHolder) view.getTag();
        if (holder == null || cardData == null) {
            return;
        }
        // The extra is cast to a raw List and may be null. A null list is treated as empty below.
        List footprint = (List) cardData.extra;
        if (null == adapter && context instanceof BaseActivity) {
            adapter = new StarFootprintAdapter((BaseActivity) context, footprint);
        }
        // When the context is not a BaseActivity, no adapter exists and nothing is laid out or
        // wired.
        if (adapter == null) {
            return;
        }
        // A new horizontal layout manager, built with the application context, is attached on
        // every bind.
        LinearLayoutManager manager = new LinearLayoutManager(AppState.getApplication());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.footprintList.setLayoutManager(manager);
        holder.footprintList.setAdapter(adapter);
        if (footprint == null || footprint.size() == 0) {
            // Only the height is collapsed. The width keeps whatever an earlier non-empty bind
            // set.
            holder.footprintList.getLayoutParams().height = 0;
            holder.hintView.setText(R.string.personal_footprints_empty_tip);
        } else {
            ViewGroup.LayoutParams params = holder.footprintList.getLayoutParams();
            // Each footprint takes 80dp of width. For example, five items at density 2 give 5 ×
            // 160 = 800 px.
            params.width = DensityUtil.dipToPx(80.0F) * footprint.size();
            params.height = holder.footprintListHeight;
            holder.hintView.setText(R.string.footprint);
        }
        holder.footprintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityAct.launchH5Activity(context, PersonalFootprintItemCard.getFootprintUrl(), "");
            }
        });
    }

}
