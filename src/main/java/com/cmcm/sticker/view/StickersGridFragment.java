/*
 * Builds a single page of the sticker grid from a supplied item list, reusing StickersGridAdapter
 * and StickersItemView2 cells. newInstance fills fields, onCreate captures the activity, and
 * onCreateView only inflates the layout. onViewCreated then creates the adapter, applies the
 * stored selection and installs a StickersGridItemClickListener. That listener reaches the
 * callback and list through the static accessors.
 */
package com.cmcm.sticker.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.Nullable;

import app.sticker.view.listener.StickersGridItemClickListener;

import com.cm.show.pages.photo.camera.face.StickerBean;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.livesdk.R;
import com.cmcm.user.fra.BaseFra;

import java.util.List;

public class StickersGridFragment extends BaseFra {
    public View mRootView = null;
    public BaseActivity mAct = null;

    public StickerGridInterface stickerListener;
    public GridView gridView;

    public StickersGridAdapter adapter;
    public StickerBean selectedSticker;
    public List<StickersItem> items;

    /**
     * Stores the arguments in fields; nothing is used until onViewCreated runs.
     */
    public static StickersGridFragment newInstance(StickerBean selectedSticker, List<StickersItem> items, StickerGridInterface l){
        StickersGridFragment fragment = new StickersGridFragment();
        fragment.selectedSticker = selectedSticker;
        fragment.stickerListener = l;
        fragment.items = items;
        return fragment;
    }

    // Accessors used by the grid item click listener
    public static StickerGridInterface getStickerListener(StickersGridFragment fragment) {
        return fragment.stickerListener;
    }

    public static List getItems(StickersGridFragment fragment) {
        return fragment.items;
    }

    /**
     * Callback that receives the tapped cell view together with its item.
     */
    public interface StickerGridInterface{
        public void onStickerClick(View itemView, StickersItem item);
    }

    /**
     * Unlike StickersFragment, this method does not store the sticker; it only reaches the
     * adapter. Before onViewCreated there is no adapter, so the call does nothing. Null stickers
     * and stickers with an empty id are ignored.
     */
    public void setSelectedSticker(StickerBean selectedSticker) {
        if (selectedSticker != null && !TextUtils.isEmpty(selectedSticker.id)) {
            if (adapter != null) {
                adapter.setSelectedSticker(selectedSticker);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAct = (BaseActivity) getActivity();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates from mAct, which onCreate set before this runs; attachToRoot is false so that
        // the framework adds the view.
        mRootView = LayoutInflater.from(mAct).inflate(R.layout.sticker_grid_view, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gridView = (GridView) view.findViewById(R.id.sticker_grid_view);

        // The adapter is created and filled before it is attached. A null items list leaves the
        // adapter empty, because setData ignores null.
        adapter = new StickersGridAdapter(mAct);
        adapter.setData(items);
        gridView.setAdapter(adapter);
        setSelectedSticker(selectedSticker);
        gridView.setOnItemClickListener(new StickersGridItemClickListener(this));
    }
}
