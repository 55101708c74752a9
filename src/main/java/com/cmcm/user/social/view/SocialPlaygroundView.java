/*
 * Shows a horizontally scrolling list inside a LinearLayout. The constructor inflates the layout
 * and wires a horizontal RecyclerView to a SocialPlaygroundAdapter. Later calls push data and a
 * click listener into that adapter. bindCardData and setOnVideoClickListener both work only
 * through mAdapter, which init creates, so they do nothing when it is absent.
 */
package com.cmcm.user.social.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.livesdk.R;
import com.cmcm.search.decoration.HorizontalItemOffsetDecoration;
import com.cmcm.search.impl.OnVideoClickListener;
import com.cmcm.user.social.adapter.SocialPlaygroundAdapter;
import com.cmcm.user.social.bean.SocialPlaygroundResult;

public class SocialPlaygroundView extends LinearLayout {
    public Context mContext;
    public LinearLayout mRootView;
    public RecyclerView mRecyclerView;
    public SocialPlaygroundAdapter mAdapter;

    public SocialPlaygroundView(@NonNull Context context) {
        super(context);
        init(context);
    }

    /**
     * Takes the card's payload only when it is a SocialPlaygroundResult; a null card or any other
     * payload type leaves the list unchanged. A match replaces the adapter data with result.games
     * and redraws the whole list.
     */
    public void bindCardData(CardDataBO bo) {
        if (bo == null) {
            return;
        }
        if (bo.object != null && bo.object instanceof SocialPlaygroundResult) {
            SocialPlaygroundResult result = (SocialPlaygroundResult) bo.object;
            if (mAdapter != null) {
                mAdapter.setData(result.games);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    public final void init(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.view_social_playground, this);
        mRootView = findViewById(R.id.root_view);
        // Setting a listener, even null, marks the root view clickable, so taps on the card area
        // are consumed here and do nothing.
        mRootView.setOnClickListener(null);

        mRecyclerView = findViewById(R.id.recycler_view);
        // With nested scrolling off, the list does not pass its scrolls to a nested-scrolling
        // parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new HorizontalItemOffsetDecoration(9.0F));
        mAdapter = new SocialPlaygroundAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setOnVideoClickListener(OnVideoClickListener listener) {
        if (mAdapter != null) {
            mAdapter.setOnVideoClickListener(listener);
        }
    }
}
