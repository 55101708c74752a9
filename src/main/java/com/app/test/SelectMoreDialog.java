/*
 * A dialog that holds a selection listener, plus an inner RecyclerView adapter that shows a list
 * of string pairs as check boxes. Tapping a check box reports its pair back through the dialog's
 * listener. The adapter looks up `dialog.listener` when the tap happens, not when the row is
 * bound, so the listener can be set or replaced after the list is shown. Assign `context`,
 * `dialog` and `items` before the adapter is used: row creation inflates with `context`, and each
 * tap dereferences `dialog`.
 */
package com.app.test;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;

import app.misc.StringPair;

import java.util.List;

public class SelectMoreDialog extends Dialog {

    /**
     * Read on every tap; while it is null, taps do nothing.
     */
    public OnMoreSelectedListener listener;

    protected SelectMoreDialog() {
        super(null);
    }

    public class SelectMoreAdapter extends RecyclerView.Adapter {

        public Context context;
        public SelectMoreDialog dialog;
        public List<StringPair> items;

        @Override
        public int getItemCount() {
            // A null list counts as empty rather than throwing.
            return items != null ? items.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            SelectMoreViewHolder itemHolder = (SelectMoreViewHolder) holder;
            StringPair item = items.get(position);
            if (item != null) {
                // The first element is the visible label and the second is the reported key. For
                // example, the pair ("Red", "r") shows "Red" and reports onSelected("r", "Red"); a
                // null label shows as the text "null".
                String value = item.getFirst();
                String key = item.getSecond();
                itemHolder.checkBox.setText(String.valueOf(value));
                itemHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is fetched from the dialog at click time.
                        if (dialog.listener != null) {
                            dialog.listener.onSelected(key, value);
                        }
                    }
                });
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row view to itself.
            View viewItem = LayoutInflater.from(context).inflate(R.layout.dialog_range_test_more_iteam, parent, false);
            return new SelectMoreViewHolder(viewItem);
        }

        public class SelectMoreViewHolder extends RecyclerView.ViewHolder {

            public final CheckBox checkBox;

            public SelectMoreViewHolder(@NonNull View itemView) {
                super(itemView);
                // The row layout must contain a `check_item` CheckBox.
                checkBox = itemView.findViewById(R.id.check_item);
            }
        }
    }

    public interface OnMoreSelectedListener {
        /**
         * `key` receives the pair's second element and `name` its first.
         */
        void onSelected(String key, String name);
    }
}
