package com.quarenor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.quarenor.model.data.FacebookPhoto;
import com.quarenor.ui.helper.Image;

import java.util.List;

/**
 * The Facebook photos as a grid to choose one from.
 */
public class FacebookPhotoAdapter extends ArrayAdapter<FacebookPhoto> {

    public FacebookPhotoAdapter(Context context, int textViewResourceId, List<FacebookPhoto> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) convertView;
        if (view == null) {
            view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        Image.set(view, getItem(position).getSrc());
        return view;
    }
}
