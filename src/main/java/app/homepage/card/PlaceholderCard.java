/*
 * Card that fills a slot with an empty, plain View in the list-adapter path; the RecyclerView
 * methods create and bind nothing.
 */
package app.homepage.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.refresh.index.VideoListItem;
import com.app.homepage.view.card.BaseCard;

/**
 * 占位card
 */
public class PlaceholderCard extends BaseCard {
    @Override
    public View getView(int position, View convertView, ViewGroup parent, String dataType, Context context) {
        // Any recycled view is returned as is, whatever its type; only a missing one is replaced
        // with a new blank View.
        if (convertView == null) {
            convertView = new View(context);
        }
        return convertView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String dataType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String dataType) {

    }

    @Override
    public void configView(View view, VideoListItem data, int position, Context context) {
    }
}
