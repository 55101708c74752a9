/*
 * Hosts a horizontal list of game entries that are taken from a feed item. Every constructor calls
 * initView, which inflates the layout, sets up the list and creates the single
 * SocialPlaygroundAdapter. bindData then pulls the game list out of a VideoListItem's extra and
 * refreshes the adapter, and setOnVideoClickListener hands a click listener on to it.
 */
package com.app.user.social.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.R;
import com.app.livesdk.LinkliveSDK;
import com.app.search.decoration.HorizontalItemOffsetDecoration;
import com.app.user.social.adapter.SocialPlaygroundAdapter;

import app.refresh.index.VideoListItem;
import app.search.listener.SearchVideoListener;
import app.social.match.GameBeanList;

public class SocialPlaygroundView extends LinearLayout {

    public Context context;
    public LinearLayout rootView;
    public RecyclerView playgroundList;
    public SocialPlaygroundAdapter adapter;

    public SocialPlaygroundView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SocialPlaygroundView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SocialPlaygroundView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;

        //加载布局
        LayoutInflater.from(context).inflate(R.layout.view_social_playground, this);

        rootView = (LinearLayout) findViewById(R.id.root_view);
        // Setting a click listener, even a null one, marks the view clickable, so taps on empty
        // parts of the root stop here and do not reach the parent.
        rootView.setOnClickListener(null);
        playgroundList = (RecyclerView) findViewById(R.id.recycler_view);
        // Turned off so this horizontal list takes no part in the enclosing container's nested
        // scrolling.
        playgroundList.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        playgroundList.setLayoutManager(layoutManager);
        playgroundList.addItemDecoration(new HorizontalItemOffsetDecoration(LinkliveSDK.getInstance().getCalvaTraInterface().getCommonItemSpace()));
        adapter = new SocialPlaygroundAdapter(this.context);
        playgroundList.setAdapter(adapter);
    }

    public void bindData(VideoListItem videoListItem) {
        // An item with no extra, or with an extra of another type, is ignored, and the games
        // already shown stay on screen.
        if(videoListItem == null || videoListItem.extra == null || (! (videoListItem.extra instanceof GameBeanList))) {
            return;
        }
        GameBeanList beanList = (GameBeanList) videoListItem.extra;
        if(adapter != null) {
            adapter.setData(beanList.games);
            // A full refresh follows the swap, because the adapter receives no finer change
            // notice.
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnVideoClickListener(SearchVideoListener listener) {
        if(adapter != null) {
            adapter.setOnVideoClickListener(listener);
        }
    }
}
