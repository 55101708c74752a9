/*
 * Shows a single prompt row in the home-page list whose one clickable view reports item event 1 to
 * the card's listener when tapped. getView builds or reuses the row and records the list item for
 * the position, while the RecyclerView hooks are left empty.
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

public class PersonalInsNotBindCard extends BaseCard implements View.OnClickListener {

    @Override
    public View getView(int position, View convertView, ViewGroup parent, String statementTag,Context mContext) {
        ConnectTag connectTag;
        // A recycled row is reused only if this card built it, which the ConnectTag shows;
        // otherwise a fresh one is inflated with no parent.
        if (convertView != null && convertView.getTag() instanceof ConnectTag) {
            connectTag = (ConnectTag) convertView.getTag();
        } else {
            connectTag = new ConnectTag();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_my_attribute_footer, null);
            connectTag.connectView = convertView.findViewById(R.id.personal_connect_ins);
            convertView.setTag(connectTag);
        }
        connectTag.connectView.setOnClickListener(this);
        // There is no bounds check here, so position must be a valid index into the home-page list
        // for statementTag.
        this.mCardDataBO = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, statementTag).get(position);

        return convertView;
    }

    @Override
    public void configView(View convertView, VideoListItem item, int position, Context mContext) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context mContext, String statementTag) {
        // Returns no holder, so this card renders only through getView.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context mContext, String statementTag) {

    }

    @Override
    public void onClick(View v) {
        if(v.getId()== R.id.personal_connect_ins){
            if (this.mListener != null) {
                this.mListener.onItemEvent((byte)1,null , 0);
            }
        }
    }

    public static class ConnectTag {
        public View connectView;
    }
}
