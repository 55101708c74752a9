/*
 * Shows a home-page list row with a refresh control. Tapping it reports item event 1 to the card's
 * listener, along with the type of the list item bound last. getView builds or reuses the row and
 * keeps that item in mCardDataBO. It is the only path that renders, since the RecyclerView hooks
 * do nothing.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.uicommon.R;

import app.refresh.index.VideoListItem;

public class PersonalInsTokenErrorCard extends BaseCard implements View.OnClickListener {
    @Override
    public View getView(int position, View convertView, ViewGroup parent, String statementTag,Context mContext) {
        RefreshTag refreshTag;
        // A recycled view is reused only when its tag is this card's RefreshTag; anything else
        // gets a newly inflated layout.
        if (convertView != null && convertView.getTag() instanceof RefreshTag) {
            refreshTag = (RefreshTag) convertView.getTag();
        } else {
            refreshTag = new RefreshTag();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_personal_ins_token_error, null);
            refreshTag.refreshView = convertView.findViewById(R.id.personal_refresh_ins);
            convertView.setTag(refreshTag);
        }
        refreshTag.refreshView.setOnClickListener(this);
        this.mCardDataBO = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, statementTag).get(position);

        return convertView;
    }

    @Override
    public void configView(View convertView, VideoListItem item, int position, Context mContext) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context mContext, String statementTag) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context mContext, String statementTag) {

    }

    @Override
    public void onClick(View v) {
        if(v.getId()== R.id.personal_refresh_ins){
            if (this.mListener != null) {
                // Relies on getView having stored mCardDataBO first. Because the card holds one
                // field and is the listener for every row it built, a click on any row passes the
                // type of the item bound last.
                this.mListener.onItemEvent((byte)1,null , this.mCardDataBO.type);
            }
        }
    }

    public static class RefreshTag {
        public View refreshView;
    }
}
