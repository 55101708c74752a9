package com.quarenor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * The action bar's navigation list: closed it shows the screen's title over the selected entry;
 * open, the entries to switch to.
 */
public class MenuSpinnerAdapter extends ArrayAdapter<String> {

    private final String mTitle;
    private int mSelected;

    public MenuSpinnerAdapter(Context context, String title, String[] items) {
        super(context, android.R.layout.simple_spinner_dropdown_item, items);
        mTitle = title;
    }

    public void selected(int position) {
        mSelected = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(mTitle);
        ((TextView) view.findViewById(android.R.id.text2)).setText(getItem(mSelected));
        return view;
    }
}
