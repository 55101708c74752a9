/*
 * Shows a flat list of admin message items, binding each item's text into a row. Tapping a row
 * hands that item to the OnMsgClickListener given at construction and then redraws the whole list.
 * Items are AdminMsgListAdapter.AdminMsgItem, so duplicate filtering in addItems relies on that
 * class's id-based equals. addItems replaces the current content rather than appending to it.
 */
package com.app.letter.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;

import java.util.ArrayList;
import java.util.List;

public class AdminInputMsgListAdapter extends RecyclerView.Adapter<AdminInputMsgListAdapter.VcallInviteHolder> {

    public Context context;
    public LayoutInflater inflater;
    /**
     * Replaced wholesale by addItems; two items with the same id count as the same entry because
     * AdminMsgItem.equals compares ids.
     */
    public List<AdminMsgListAdapter.AdminMsgItem> items = new ArrayList<>();
    public OnMsgClickListener listener;



    public static class VcallInviteHolder extends RecyclerView.ViewHolder {

        public TextView text;

        public FrameLayout rootView;

        public VcallInviteHolder(@NonNull View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.admin_msg_tv);
            rootView = (FrameLayout) itemView.findViewById(R.id.admin_item_rootview);
        }
    }

    public interface OnMsgClickListener{
        void onSelect(AdminMsgListAdapter.AdminMsgItem item);
    }

    public AdminInputMsgListAdapter(Context context,OnMsgClickListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull VcallInviteHolder holder, int position) {
        AdminMsgListAdapter.AdminMsgItem item = items.get(position);
        // A null entry skips binding, so a recycled row keeps the text and click handler of
        // whatever it showed before.
        if (item == null) {
            return;
        }
        holder.text.setText(item.text);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onSelect(item);
                }
                // Runs after the callback, so every row is rebound once the listener has handled
                // the selection.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public VcallInviteHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout_* attributes of the item layout's root are not
        // applied against the RecyclerView.
        View view = inflater.inflate(R.layout.item_input_admin_msg_list, null);
        return new VcallInviteHolder(view);
    }

    public void addItems(List<AdminMsgListAdapter.AdminMsgItem> list) {
        // Clearing first means contains only filters repeats inside the incoming list; for example
        // ids [a, b, a] end up as [a, b].
        items.clear();
        for (int i = 0; i < list.size(); ++i) {
            if (!items.contains(list.get(i))) {
                items.add(list.get(i));
            }
        }
        notifyDataSetChanged();
    }

}
