/*
 * Shows one page of the sticker dialog as a GridView over its slice of items, with clicks passed
 * to StickerGridInterface. The grid and adapter are built in onViewCreated, so setSelectedView
 * does nothing to the adapter before then. Only the adapter keeps a later selection; curSticker
 * keeps the value from newInstance, which onViewCreated applies. isDownloadingSticker and
 * getStickerItemViewByUrl look only at cells currently laid out in the grid.
 */
package com.app.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.Nullable;

import com.app.live.activity.BaseActivity;
import com.app.livesdk.R;
import com.app.show.pages.photo.camera.face.StickerBean;
import com.app.user.fra.BaseFra;

import java.util.List;

public class StickersGridFragment extends BaseFra {

    public StickerGridInterface mStickerGridInterface;

    public List<StickersItem> mStickerList;
    public StickerBean curSticker;
    public View mRootView;
    public BaseActivity mAct;

    public GridView mGridView;
    public StickersGridAdapter mStickersGridAdapter;

    /**
     * Values are set straight onto fields rather than through a Bundle.
     */
    public static StickersGridFragment newInstance(StickerBean curSticker, List<StickersItem> list, StickerGridInterface callback) {
        StickersGridFragment fragment = new StickersGridFragment();
        fragment.curSticker = curSticker;
        fragment.mStickerGridInterface = callback;
        fragment.mStickerList = list;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAct = (BaseActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the host activity from onCreate rather than the inflater passed in.
        mRootView = LayoutInflater.from(mAct).inflate(R.layout.sticker_grid_view, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mGridView = (GridView) view.findViewById(R.id.sticker_grid_view);
        // A new adapter is made each time the view is created, loaded with this page's copy of the
        // list.
        mStickersGridAdapter = new StickersGridAdapter(mAct);

        mStickersGridAdapter.setData(mStickerList);
        mGridView.setAdapter(mStickersGridAdapter);
        setSelectedView(curSticker);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any exception from the index lookup or the callback is caught and printed, so a
                // tap never throws out of the handler.
                try {
                    if (mStickerGridInterface != null) {
                        mStickerGridInterface.onStickerClicked(view, mStickerList.get(position));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public void setSelectedView(StickerBean bean) {
        // A null bean or one with an empty id is ignored.
        if (bean == null || TextUtils.isEmpty(bean.id)) {
            return;
        }

        if (mStickersGridAdapter != null) {
            mStickersGridAdapter.setSelectedView(bean);
            mStickersGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 判断贴纸是否正在下载中
     */
    public boolean isDownloadingSticker() {
        // A cell with status 4 or 3 counts as downloading here. Cells not laid out are never
        // checked, and a page with no grid returns false.
        if (mGridView != null) {
            for (int i = 0; i < mGridView.getChildCount(); i++) {
                View view = mGridView.getChildAt(i);
                if (view != null && view instanceof StickersItemView2) {
                    StickersItemView2 itemView2 = (StickersItemView2) view;
                    if (itemView2.getStatus() == 4 || itemView2.getStatus() == 3) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the first laid-out cell whose bean URL equals url (TextUtils.equals also matches two
     * nulls), or null.
     */
    public StickersItemView2 getStickerItemViewByUrl(String url) {
        if (mGridView != null) {
            for (int i = 0; i < mGridView.getChildCount(); i++) {
                View view = mGridView.getChildAt(i);
                if (view != null && view instanceof StickersItemView2) {
                    StickersItemView2 itemView2 = (StickersItemView2) view;
                    StickerBean stickerBean = itemView2.getData();
                    if (stickerBean != null && TextUtils.equals(stickerBean.url, url)) {
                        return itemView2;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Callback that receives the tapped cell view and its item.
     */
    public interface StickerGridInterface {
        public void onStickerClicked(View v, StickersItem item);
    }
}
