package com.quarenor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.quarenor.model.data.Photo;
import com.quarenor.ui.helper.Image;

import java.util.List;

/**
 * The user's own photos as a grid or list to choose one from.
 */
public class PhotoAdapter extends ArrayAdapter<Photo> {

    public PhotoAdapter(Context context, int textViewResourceId, List<Photo> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) convertView;
        if (view == null) {
            view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // a square cell: Image picks the photo's size from the view's width
            int size = (int) (100 * getContext().getResources().getDisplayMetrics().density);
            view.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        Image.set(view, getItem(position));
        return view;
    }
}
