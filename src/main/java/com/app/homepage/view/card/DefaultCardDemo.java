/*
 * A minimal BaseCard. `getView` reuses `convertView` or creates a bare View, while `configView`
 * and `onBindViewHolder` do nothing.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.refresh.index.VideoListItem;

public class DefaultCardDemo extends BaseCard {

    @Override
    public View getView(int position, View convertView, ViewGroup parent, String type, Context context) {

        // A recycled view is returned as it is. A new one is an empty View with no layout or
        // content.
        if(convertView == null) {
            convertView = new View(context);
        }
        return convertView;
    }

    @Override
    public void configView(View view, VideoListItem cardData, int dataIndex, Context context) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String type) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position, Context context, String type) {
        // Returns null instead of a holder. Only `getView` produces a view for this card.
        return null;
    }


}
