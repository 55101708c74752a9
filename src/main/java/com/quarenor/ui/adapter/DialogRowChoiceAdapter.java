package com.quarenor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quarenor.model.data.DoubleLineRow;

import java.util.List;

/**
 * The choices of a dialog, each a row of a title over a subtitle.
 */
public class DialogRowChoiceAdapter extends ArrayAdapter<DoubleLineRow> {

    public DialogRowChoiceAdapter(Context context, int resource, List<DoubleLineRow> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        DoubleLineRow row = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(row.title);
        ((TextView) view.findViewById(android.R.id.text2)).setText(row.subtitle);
        return view;
    }
}
