/*
 * Shows a fixed list of MyFamInfo entries passed in as fragment arguments or replaced later
 * through setData. newInstance stores the list as a parcelable array list, onViewCreated reads it
 * back, creates the adapter and hands the list over, and setEmptyVisible swaps the list for the
 * empty layout when the adapter has no rows.
 */
package com.app.user.fra;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letter.view.BO.MyFamInfo;
import com.app.letter.view.adapter.KingdomListAdapter;
import com.app.live.uicommon.R;

import app.net.callback.DensityUtil;

import java.util.ArrayList;

public class KingdomListFrg extends BaseFra {

    public View rootView;
    public RecyclerView recyclerView;
    public KingdomListAdapter adapter;
    public LinearLayout emptyLayout;

    public View spaceView;

    /**
     * Argument key written by newInstance and read by onViewCreated.
     */
    public static String DATA_KEY = "data";

    public ArrayList<MyFamInfo> list;

    public static KingdomListFrg newInstance(ArrayList<MyFamInfo> data){
        KingdomListFrg frg = new KingdomListFrg();

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(DATA_KEY, data);
        frg.setArguments(bundle);

        return frg;
    }

    /**
     * Keeps the list and the empty layout as opposites; skipped until initView has found the
     * views.
     */
    public final void setEmptyVisible(boolean show){
        if(emptyLayout != null){
            emptyLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    public void notifyAdapter(){
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies into a new list, so later changes to the caller's list do not reach the adapter, and
     * null becomes an empty list. Needs initData to have run first, since the empty check reads
     * the adapter's count.
     */
    public void setData(ArrayList<MyFamInfo> data){
        list = new ArrayList<>();
        if(data != null){
            list.addAll(data);
        }
        if(adapter != null){
            adapter.setGroups(list);
            adapter.notifyDataSetChanged();
        }

        setEmptyVisible(adapter.getItemCount() <= 0);
    }

    public final void initData(){
        adapter = new KingdomListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    public final void initView(){
        recyclerView = rootView.findViewById(R.id.recomend_list);
        emptyLayout = rootView.findViewById(R.id.blank_layout);
        ProgressBar progressBar = rootView.findViewById(R.id.progress_bar);

        spaceView = rootView.findViewById(R.id.space);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 5dp above and below each row gives a 10dp gap between neighbouring rows.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                if (parent.getLayoutManager() instanceof LinearLayoutManager) {
                    outRect.top = DensityUtil.dpToPx(5f);
                    outRect.bottom = DensityUtil.dpToPx(5f);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView runs only on first inflation, so the item decoration is added once even when
        // the view is recreated from the cached root.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fra_kingdom_list_layout, container, false);

            initView();
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle arguments = getArguments();
        if(arguments != null){
            list = arguments.getParcelableArrayList(DATA_KEY);
        }

        // A new adapter is built each time the view is created and then filled from the arguments
        // list.
        initData();
        setData(list);
    }
}
