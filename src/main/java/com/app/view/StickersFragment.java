/*
 * Shows the whole sticker list in a single GridView backed by StickersGridAdapter. When there is
 * no list or the activity is finishing or destroyed, a message view is shown instead. A tap on a
 * cell passes the item at that position to StickerGridInterface. setSelectedView marks the current
 * sticker through the adapter and keeps it in curSticker. getStickerItemViewByUrl searches the
 * cells currently laid out in the grid.
 */
package com.app.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.live.activity.BaseActivity;
import com.app.livesdk.R;
import com.app.show.pages.photo.camera.face.StickerBean;
import com.app.user.fra.BaseFra;

import java.util.ArrayList;
import java.util.List;

public class StickersFragment extends BaseFra {

    public static final int ITEMS_ONE_PAGE = 15;

    public StickersGridFragment.StickerGridInterface mStickerGridInterface;

    public List<StickersItem> mStickerList;
    public StickerBean curSticker;
    public StickerPagerAdapter mPagerAdapter;
    public CustomViewPager mViewPager;
    public int mCurrentPosition;
    public LinearLayout mDotGroup;
    public View mRootView;
    public ArrayList<StickersGridFragment> mGridFragmentList = new ArrayList<>();
    public BaseActivity mAct;

    public GridView mGridView;
    public StickersGridAdapter mStickersGridAdapter;
    public TextView mTvGoneMsg;

    /**
     * Reads mDotGroup at both indices, so dots must exist for the old and the new page.
     */
    public ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            mDotGroup.getChildAt(mCurrentPosition).setEnabled(false);
            mDotGroup.getChildAt(position).setEnabled(true);
            mCurrentPosition = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public static StickersFragment newInstance(StickerBean curSticker, List<StickersItem> list, StickersGridFragment.StickerGridInterface stickerGridInterface) {
        StickersFragment fragment = new StickersFragment();
        fragment.curSticker = curSticker;
        fragment.mStickerList = list;
        fragment.mStickerGridInterface = stickerGridInterface;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be a BaseActivity; it is used as the adapter's context and for
        // the liveness checks in fillUi.
        mAct = (BaseActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.sticker_dialog_uplive_fragment, container, false);
        initView();
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        mGridView = (GridView) mRootView.findViewById(R.id.gridview);
        mTvGoneMsg = (TextView) mRootView.findViewById(R.id.tv_gone_msg);

        // The adapter is created before fillUi because fillUi loads data into it.
        mStickersGridAdapter = new StickersGridAdapter(mAct);
        fillUi();
    }

    private void fillUi() {
        // When there is no list or the activity is dying, the message view is shown and the grid
        // gets no adapter or click listener.
        if (mStickerList == null || mAct == null || mAct.isFinishing() || mAct.isDestroyed()) {
            mTvGoneMsg.setVisibility(View.VISIBLE);
            return;
        } else {
            mTvGoneMsg.setVisibility(View.GONE);
        }

        // The adapter keeps its own copy in the same order, so a click position also indexes
        // mStickerList correctly.
        mStickersGridAdapter.setData(mStickerList);
        mGridView.setAdapter(mStickersGridAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any exception from the index lookup or the callback is caught and printed, so a
                // tap never throws out of the click handler.
                try {
                    if (mStickerGridInterface != null) {
                        mStickerGridInterface.onStickerClicked(view, mStickerList.get(position));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // Applies the selection passed to newInstance once the adapter is attached.
        setSelectedView(curSticker);
    }


    public void setSelectedView(StickerBean bean) {
        // A null bean or one with an empty id is ignored, and the previous selection stays.
        if (bean == null || TextUtils.isEmpty(bean.id)) {
            return;
        }

        // The selection is stored here as well as in the adapter.
        curSticker = bean;
        if (mStickersGridAdapter != null) {
            mStickersGridAdapter.setSelectedView(bean);
            mStickersGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the grid's current children are searched, that is, cells that are laid out. Returns the
     * first whose bean URL equals url (TextUtils.equals also matches two nulls), or null.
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
     * Pager adapter over a shared fragment list. POSITION_NONE makes each data change recreate
     * every page.
     */
    class StickerPagerAdapter extends FragmentStatePagerAdapter {
        public List<StickersGridFragment> mFragments;

        public StickerPagerAdapter(FragmentManager fm, List<StickersGridFragment> fragments) {
            super(fm);
            mFragments = fragments;
        }

        private void setData(List<StickersGridFragment> fragments) {
            mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // A position past the end of the list returns null instead of indexing out of range.
            if (position >= mFragments.size()) {
                return null;
            }
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
