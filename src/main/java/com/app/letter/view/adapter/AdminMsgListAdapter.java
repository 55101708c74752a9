/*
 * Displays admin message items with a selected or unselected icon per row, keeping the selection
 * state on the items themselves. A row tap flips the item's selected flag, redraws the list and
 * reports the change to the AdminMsgListFragment.SelectionListener. hasSelected and getSelectedIds
 * later read those same flags to give the current selection. AdminMsgItem is also the item type of
 * AdminInputMsgListAdapter and compares by id.
 */
package com.app.letter.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letter.view.fragment.AdminMsgListFragment;
import com.app.livesdk.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdminMsgListAdapter extends RecyclerView.Adapter<AdminMsgListAdapter.VcallInviteHolder> {

    /**
     * selected is not read from JSON, so every parsed item starts unselected.
     */
    public static class AdminMsgItem{
        public String id;
        public String text;
        public boolean selected;

        public static AdminMsgItem fromJson(JSONObject json){
            if(json == null){
                return null;
            }
            AdminMsgItem item = new AdminMsgItem();
            // optString never yields null for a missing key, so parsed items always carry non-null
            // id and text.
            item.id = json.optString("id");
            item.text = json.optString("text");
            return item;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof AdminMsgItem)){
                if(obj instanceof String){
                    return ((String)obj).equals(this.id);
                }
                return false;
            }
            AdminMsgItem tmp = (AdminMsgItem) obj;
            if (tmp.id.equals(id)){
                return true;
            }
            return false;
        }
    }

    public Context context;
    public LayoutInflater inflater;
    public List<AdminMsgItem> items = new ArrayList<>();
    public AdminMsgListFragment.SelectionListener listener;



    public static class VcallInviteHolder extends RecyclerView.ViewHolder {

        public ImageView selectIcon;

        public TextView text;

        public LinearLayout rootView;

        public VcallInviteHolder(@NonNull View itemView) {
            super(itemView);
            selectIcon = (ImageView) itemView.findViewById(R.id.img_select);
            text = (TextView) itemView.findViewById(R.id.admin_msg_tv);
            rootView = (LinearLayout) itemView.findViewById(R.id.admin_item_rootview);
        }
    }

    public AdminMsgListAdapter(Context context, int status, AdminMsgListFragment.SelectionListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public boolean hasSelected(){
        for(int i = 0; i < items.size(); ++i){
            if(items.get(i).selected){
                return true;
            }
        }
        return false;
    }

    /**
     * Joins selected ids with a comma after each one, e.g. selected ids 7 and 9 give "7,9,"; with
     * nothing selected the result stays empty.
     */
    public String getSelectedIds(){
        String result = "";
        for(int i = 0; i < items.size(); ++i){
            if(items.get(i).selected){
                result += (items.get(i).id + ",");
            }
        }
        return result;
    }

    @Override
    public void onBindViewHolder(@NonNull VcallInviteHolder holder, int position) {
        AdminMsgItem item = items.get(position);
        if (item == null) {
            return;
        }

        // The icon is chosen on every bind so that a recycled row never keeps another item's
        // selection icon.
        if(item.selected){
            holder.selectIcon.setImageResource(R.drawable.super_admin_msg_select);
        }
        else{
            holder.selectIcon.setImageResource(R.drawable.super_admin_msg_no_select);
        }

        holder.text.setText(item.text);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the redraw and the callback, so the rebind shows the
                // new icon and the listener sees the updated state; the listener is called without
                // a null check, so it must be set.
                item.selected = !item.selected;
                notifyDataSetChanged();
                if(item.selected){
                    listener.onSelected(item);
                }
                else{
                    listener.onDeselected(item);
                }
            }
        });

    }

    @Override
    public VcallInviteHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the row's layout params apply
        // and RecyclerView attaches it itself.
        View view = inflater.inflate(R.layout.item_admin_msg_list, parent, false);
        return new VcallInviteHolder(view);
    }

    public void addItems(List<AdminMsgItem> list) {
        // Clears first, so duplicates are filtered only within the incoming list, by id.
        items.clear();
        for (int i = 0; i < list.size(); ++i) {
            if (!items.contains(list.get(i))) {
                items.add(list.get(i));
            }
        }
        notifyDataSetChanged();
    }

}
