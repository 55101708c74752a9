/*
 * Shows a grid of sticker cells for a caller-supplied list of StickersItem and highlights the
 * currently selected sticker. newInstance stores the sticker, list and click callback in fields.
 * onCreate captures the host activity, and onCreateView inflates the layout and runs initView,
 * which builds a StickersGridAdapter and hands it to bindGrid. The static accessors expose
 * internal state to the listener objects created here. findItemViewByUrl lets outside code reach a
 * visible cell, for example to update its download progress.
 */
package com.cmcm.sticker.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.sticker.view.listener.StickersItemClickListener;
import app.sticker.view.listener.StickersPageChangeListener;

import com.cm.show.pages.photo.camera.face.StickerBean;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.livesdk.R;
import com.cmcm.user.fra.BaseFra;

import java.util.ArrayList;
import java.util.List;

public class StickersFragment extends BaseFra {

    public View mRootView = null;
    /**
     * Cast from getActivity() in onCreate; bindGrid refuses to bind while it is null, finishing or
     * destroyed.
     */
    public BaseActivity mAct = null;

    public GridView gridView;
    public StickersGridAdapter adapter;
    /**
     * Selection from newInstance; bindGrid pushes it to the adapter each time it binds.
     */
    public StickerBean selectedSticker;

    public LinearLayout contentLayout;
    public ArrayList<StickersGridFragment> pages = new ArrayList<>();
    public List<StickersItem> items;
    public int mCurrentPosition;

    public StickersGridFragment.StickerGridInterface stickerListener;

    public ViewPager.OnPageChangeListener pageChangeListener = new StickersPageChangeListener(this);


    /**
     * Arguments go straight into fields rather than the fragment's arguments Bundle; onCreateView
     * later builds the grid from them.
     */
    public static StickersFragment newInstance(StickerBean selectedSticker, List<StickersItem> items, StickersGridFragment.StickerGridInterface l){
        StickersFragment fragment = new StickersFragment();
        fragment.selectedSticker = selectedSticker;
        fragment.items = items;
        fragment.stickerListener = l;
        return fragment;
    }

    // Accessors used by the grid and page listeners
    public static StickersGridFragment.StickerGridInterface getStickerListener(StickersFragment fragment) {
        return fragment.stickerListener;
    }

    public static List getItems(StickersFragment fragment) {
        return fragment.items;
    }

    public static int getCurrentPosition(StickersFragment fragment) {
        return fragment.mCurrentPosition;
    }

    public static LinearLayout getContentLayout(StickersFragment fragment) {
        return fragment.contentLayout;
    }

    /**
     * Returns the value it stored, so a listener can assign and use the position in one
     * expression.
     */
    public static int setCurrentPosition(StickersFragment fragment, int currentPosition) {
        fragment.mCurrentPosition = currentPosition;
        return currentPosition;
    }

    /**
     * Looks only at the grid's current child views, which are the cells the GridView has laid out,
     * not the whole list. It returns the first cell whose bound item's url equals the given url
     * under TextUtils.equals, where two nulls also match. It returns null before initView has run
     * or when no cell matches.
     */
    public StickersItemView2 findItemViewByUrl(String url) {
        if (gridView != null) {
            for (int i = 0; i < gridView.getChildCount(); i++) {
                View child = gridView.getChildAt(i);
                if (child != null && child instanceof StickersItemView2) {
                    View itemViewTemp = child;
                    StickersItemView2 itemView = (StickersItemView2) itemViewTemp;
                    StickerBean data = itemView.getData();
                    if (data != null && TextUtils.equals(data.url, url)) {
                        return itemView;
                    }
                }
            }
        }

        return null;
    }


    /**
     * 初始化UI
     */
    public final void initView() {
        // Needs mRootView already inflated, which onCreateView does just before calling initView;
        // the adapter below uses mAct, which onCreate set earlier.
        gridView = (GridView) mRootView.findViewById(R.id.gridview);

        adapter = new StickersGridAdapter(mAct);
        bindGrid();
    }

    /**
     * The adapter gets its data before it is attached to the grid, and the stored selection is
     * applied last; applying it calls notifyDataSetChanged so visible cells redraw with the
     * highlight.
     */
    public final void bindGrid() {
        // A null items list leaves the grid without an adapter, so it shows nothing.
        if (items == null || mAct == null || mAct.isFinishing() || mAct.isDestroyed()) {
            return;
        }
        adapter.setData(items);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new StickersItemClickListener(this));
        setSelectedSticker(selectedSticker);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAct = (BaseActivity) getActivity();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.sticker_dialog_uplive_fragment, container, false);

        initView();
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A null sticker or one with an empty id is ignored, so this call cannot clear a selection.
     * Before initView has created the adapter, the value is only stored, and bindGrid applies it
     * later.
     */
    public void setSelectedSticker(StickerBean selectedSticker) {
        if (selectedSticker != null && !TextUtils.isEmpty(selectedSticker.id)) {
            this.selectedSticker = selectedSticker;
            if (adapter != null) {
                adapter.setSelectedSticker(selectedSticker);
                adapter.notifyDataSetChanged();
            }
        }

    }
}
