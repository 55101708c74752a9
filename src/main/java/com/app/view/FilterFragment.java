/*
 * Shows a grid of filter tiles and forwards a tap to the caller's callback when the current
 * account may use that filter. newInstance sets the selected id, the list and the callback on
 * fields, and onCreate captures the host activity. onCreateView inflates the layout and runs
 * initView, which builds the adapter from that activity and list. It then runs fillUi, which
 * attaches the click handler and marks the initial selection.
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
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.user.account.AccountManager;
import com.app.user.fra.BaseFra;
import com.app.util.configManager.LVConfigManager;

import java.util.List;

public class FilterFragment extends BaseFra {
    public BaseActivity mAct;

    /**
     * The same list is handed to the adapter and indexed by click position in fillUi.
     */
    public List<FilterItem> mStickerList = null;

    public FilterGridInterface mStickerGridInterface = null;

    public FilterGridAdapter mFilterGridAdapter;
    public GridView mGridView;
    public View mRootView;
    public String mSelectedStickerId;

    public static FilterFragment newInstance(String selectedStickerId, List<FilterItem> stickerlist,
                                             FilterGridInterface stickerGridInterface) {
        FilterFragment stickerFragment = new FilterFragment();
        stickerFragment.mSelectedStickerId = selectedStickerId;
        stickerFragment.mStickerList = stickerlist;
        stickerFragment.mStickerGridInterface = stickerGridInterface;
        return stickerFragment;
    }


    private void fillUi() {
        // When the list is missing or the activity is finishing or destroyed, the grid keeps its
        // adapter but gets no click handler and no initial selection.
        if (mStickerList == null || mAct == null || mAct.isFinishing() || mAct.isDestroyed()) {
            return;
        }
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // The clicked position i is used directly as an index into mStickerList.
                    FilterItem stickerItem = mStickerList.get(i);
                    // When CommonsSDK.isTvbsProduct() is true, or the shop config unlocks every
                    // tile as FilterItemView shows it, the level limit is ignored. Any
                    // exception, such as a bad index or missing account info, is swallowed, so a
                    // click cannot crash the grid.
                    if (AccountManager.getInst().getAccountInfo().anchor_level < stickerItem.getFilterLevelLimit() &&  !CommonsSDK.isTvbsProduct() && !LVConfigManager.configEnable.is_shop)return;
                    if (mStickerGridInterface != null) {
                        mStickerGridInterface.onStickerClicked(view,stickerItem);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Applied after the click handler is set; an empty id leaves the adapter's selection
        // untouched.
        setSelectedView(mSelectedStickerId);
    }

    private void initView() {
        mGridView = mRootView.findViewById(R.id.gridview);
        mFilterGridAdapter = new FilterGridAdapter(mAct);
        mFilterGridAdapter.setData(mStickerList);
        mGridView.setAdapter(mFilterGridAdapter);

        fillUi();
    }

    /**
     * Before onCreateView has run the adapter is null and this does nothing; afterwards the
     * adapter is given the id and redrawn.
     */
    public void setSelectedView(String stickerId) {

        if (TextUtils.isEmpty(stickerId)) {
            return;
        }

        if (mFilterGridAdapter != null) {
            mFilterGridAdapter.setSelectedView(stickerId);
            mFilterGridAdapter.notifyDataSetChanged();
        }
    }

    public interface FilterGridInterface {
        void onStickerClicked(View view, FilterItem stickerItem);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, because initView builds the adapter with mAct and fillUi
        // exits when it is null.
        mAct = (BaseActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.filter_dialog_uplive_fragment, container, false);
        initView();
        return mRootView;
    }

    /**
     * Needs onCreateView to have run, since mFilterGridAdapter is only created in initView.
     */
    public void notifyDataChanged() {
        mFilterGridAdapter.notifyDataSetChanged();

    }
}
