/*
 * Shows a list of interest tags and lets the user remove them, with the mode chosen at
 * construction deciding the look and the remove gesture. In modes 1 and 3, each tag shows a cancel
 * icon that opens a confirm dialog before removal. In any other mode, tapping the tag text removes
 * it at once. Both paths remove through removeTag and report the tag to the TagRemoveListener.
 * Mode 3 differs from mode 1 only in the item layout it inflates.
 */
package com.app.user.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.live.uicommon.R;

import app.dialog.AlertDialogBase;

import java.util.ArrayList;
import java.util.List;

public class EditInterestsAdapter extends BaseAdapter {

    public List<String> tags = new ArrayList<>();

    public Context context;
    public int mode = 1;

    public TagRemoveListener tagListener;

    public EditInterestsAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void addTag(String tag) {
        // Duplicates are ignored, so adding an existing tag neither changes the list nor redraws.
        if (!tags.contains(tag)) {
            tags.add(tag);
            notifyDataSetChanged();
        }
    }

    public void removeTag(String tag) {
        if (tags.contains(tag)) {
            // Removes the first equal string; a tag not in the list causes no redraw.
            tags.remove(tag);
            notifyDataSetChanged();
        }
    }

    public void setTags(List<String> list) {
        // Keeps the caller's list object itself, so addTag and removeTag later change that same
        // list.
        this.tags = list;
        notifyDataSetChanged();
    }

    public void setTagListener(TagRemoveListener listener) {
        tagListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final String str = tags.get(position);

        TagViewHolder holder = null;

        // A recycled view is reused only when its tag holds a TagViewHolder; otherwise a fresh row
        // is inflated.
        if (convertView == null || !(convertView.getTag() instanceof TagViewHolder)) {
            holder = new TagViewHolder();
            if (mode == 3) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_edit_guess_word_layout, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_edit_interest_layout, null);
            }
            holder.tagText = (TextView)convertView.findViewById(R.id.tag_txt);
            holder.cancelIcon = (ImageView)convertView.findViewById(R.id.tag_cancel);
            holder.backView = convertView.findViewById(R.id.tag_back);
            convertView.setTag(holder);
        } else {
            holder = (TagViewHolder)convertView.getTag();
        }
        // Each look-related property is set on every call, because a recycled row keeps whatever
        // the last call left on it.
        holder.backView.setBackgroundResource((mode == 1 || mode == 3) ?
                R.drawable.bg_edit_interest : R.drawable.bg_edit_interest_recommend);
        holder.tagText.setTextColor((mode == 1 || mode == 3) ?
                context.getResources().getColor(R.color.white_ff) : context.getResources().getColor(R.color.admin_text_color_pressed));
        holder.tagText.setText(str);

        holder.cancelIcon.setVisibility((mode == 1 || mode == 3) ? View.VISIBLE : View.GONE);

        if (mode == 1 || mode == 3) {
            // The tag string is stored on the view and read back in the click handler, so a reused
            // row removes the tag it shows now, not the one it was first bound with.
            holder.cancelIcon.setTag(str);
            holder.cancelIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestRemoveTag((String)v.getTag());
                }
            });
        } else {
            holder.tagText.setTag(str);
            holder.tagText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // tagListener is called here without a null check, so it must be set before
                    // such a tap. In this path the listener is told before the tag leaves the
                    // list.
                    tagListener.onTagRemoved((String)v.getTag());
                    removeTag((String)v.getTag());
                }
            });
        }

        return convertView;
    }

    public final void requestRemoveTag(final String tag) {
        AlertDialogBase.Builder builder = new AlertDialogBase.Builder(context);
        builder.setMessage(R.string.sure_to_delete_tag);
        // The positive button carries the cancel label and only closes the dialog. The negative
        // button carries the OK label and performs the removal.
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // In this path the tag is removed first, and the listener, if set, is told
                // afterwards.
                removeTag(tag);
                if (tagListener != null) {
                    tagListener.onTagRemoved(tag);
                }
            }
        });
        builder.show(true);
    }

    public static class TagViewHolder {
        public View backView;
        public TextView tagText;
        public ImageView cancelIcon;
    }

    public interface TagRemoveListener {
        void onTagRemoved(String tag);
    }
}
