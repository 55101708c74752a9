/*
 * Backs a list of tags that can be narrowed by typed text and clicked. allTags is the source,
 * filteredTags collects matches, and shownTags is what getCount and getView use. filterTags and
 * resetFilter rebuild shownTags and refresh the list. In type 1, allTags is TagManager's own tag
 * list object; other types request tags through TagManager.loadTags, which answers synchronously
 * inside the constructor. Taps on a row or its text pass the row's TagInfo to the OnItemClick
 * listener.
 */
package com.cmcm.user.tag;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.live.user.tag.TagPreLiveLoadCallback;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.livesdk.R;
import com.cmcm.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag布局Adapter
 */
public class TagPreLiveAdapter extends BaseAdapter implements View.OnClickListener {

    public List<TagInfo> shownTags = new ArrayList<TagInfo>();
    public List<TagInfo> filteredTags = new ArrayList<TagInfo>();
    public List<TagInfo> allTags = new ArrayList<TagInfo>();
    // 以Tag为模式
    public int mType;
    public Context context;
    public boolean multiSelect = false;
    public String searchText = "";
    public String filterText = "";

    public Handler mHandler;
    public OnItemClick itemClickListener;

    public TagPreLiveAdapter(Context context, Handler handler, int type) {
        this.context = context;
        mHandler = handler;
        mType = type;

        if (mType == 1) {
            // allTags is the same list object TagManager holds, so changes made there appear at
            // the next filter or reset.
            allTags = TagManager.getInstance().getTagList();
            shownTags.addAll(allTags);
            if (itemClickListener != null) {
                itemClickListener.onTagCountChanged(allTags != null ? allTags.size() : 0);
            }
            this.notifyDataSetChanged();
        } else {
            TagManager.getInstance().loadTags(new TagPreLiveLoadCallback(this));
        }


    }

    public final void onTagViewClick(View v) {
        if (v == null) {
            return;
        }
        Object tag = v.getTag();
        if (tag == null || !(tag instanceof TagInfo)) {
            return;
        }
        TagInfo tagInfo = (TagInfo) tag;
        if (itemClickListener != null) {
            itemClickListener.onTagClick(tagInfo);
        }


    }

    /**
     * Always colors the first character, and when searchText is set also colors the first
     * case-insensitive match of filterText. Example: filterText ga on MyGame finds index 2 and
     * colors characters 2 and 3. The tag needs at least one character for the first span.
     */
    public SpannableStringBuilder highlightMatch(String tag) {
        int index = tag.toLowerCase().indexOf(filterText.toLowerCase());

        SpannableStringBuilder sp = new SpannableStringBuilder(tag);
        sp.setSpan(new ForegroundColorSpan(ApplicationDelegate.getApplication().getResources().getColor(R.color.color_theme_ff)), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan fcs = new ForegroundColorSpan(ApplicationDelegate.getApplication().getResources().getColor(R.color.color_theme_ff));
        if (!TextUtils.isEmpty(searchText)) {
            if (index != -1) {
                sp.setSpan(fcs, index, filterText.length() + index, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }

        return sp;
    }

    public boolean hasTagStartingWith(String prefix) {
        boolean hasTagStartsWith = false;
        if (!TextUtils.isEmpty(prefix)) {
            // Drops the prefix's first character and reports whether any tag in allTags contains
            // the rest, ignoring case. Example: #ga matches Game. A one-character prefix leaves an
            // empty string, which any non-empty name contains. An empty prefix gives false.
            String tagName = prefix.substring(1);
            for (TagInfo tagInfo : allTags) {
                if (tagInfo != null && !TextUtils.isEmpty(tagInfo.name)) {
                    LogUtils.d("isExistStartWith", " " + true);
                    hasTagStartsWith = tagInfo.name.toLowerCase().contains(tagName.toLowerCase());
                }

                if (hasTagStartsWith) {
                    break;
                }
            }
        }

        return hasTagStartsWith;
    }

    /**
     * 根据指定前压名进行筛选
     */
    public int filterTags(String prefix) {
        this.searchText = prefix;
        // The equals check always holds right after the assignment, so filtering runs for any
        // non-empty prefix. Example: allTags Music, Game, Gamer with prefix #gam give filterText
        // gam, show Game and Gamer, and return 2. An empty prefix leaves the lists unchanged and
        // returns the previous match count. Every tag name must be non-null.
        boolean isFilterTag = !TextUtils.isEmpty(this.searchText)
                && TextUtils.equals(prefix, this.searchText);

        if (isFilterTag) {
            filterText = this.searchText.substring(1);
            filteredTags.clear();
            shownTags.clear();
            int length = allTags.size();
            for (int index = 0; index < length; index++) {
                TagInfo tagInfo = allTags.get(index);
                if (tagInfo.name.toLowerCase().contains(filterText.toLowerCase())) {
                    filteredTags.add(tagInfo);
                }
            }
            shownTags.addAll(filteredTags);
        }
        this.notifyDataSetChanged();
        return filteredTags.size();
    }



    public void setOnItemClickListener(OnItemClick listener) {
        itemClickListener = listener;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    @Override
    public int getCount() {
        return shownTags != null ? shownTags.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return shownTags.get(position);
    }

    @Override
    public long getItemId(int position) {
        TagInfo record = shownTags.get(position);
        // TagInfo does not override hashCode, so ids follow object identity rather than position.
        return record.hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagInfo record = shownTags.get(position);
        ViewHolder holder = null;
        // Click listeners are attached once per inflated view. The current TagInfo is set as the
        // tag on both views below, so onClick reads the record of whichever row the view now
        // shows.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.tag_list_item, null);
            holder = new ViewHolder();
            holder.tagWrapper = convertView.findViewById(R.id.tag_content_wrapper);
            holder.tagWrapper.setOnClickListener(this);
            holder.content = (TextView) convertView.findViewById(R.id.tag_content);
            holder.content.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null record leaves a recycled view showing its previous content.
        if (holder == null || record == null) {
            return convertView;
        }

        holder.tagWrapper.setTag(record);
        holder.content.setTag(record);
        holder.content.setText(highlightMatch(record.name));

        return convertView;
    }

    /**
     * Only the lists are reset. searchText and filterText keep their last values, so
     * highlightMatch may still color the old match.
     */
    public void resetFilter() {
        filteredTags.clear();
        shownTags.clear();
        shownTags.addAll(allTags);
        this.notifyDataSetChanged();
    }


    public String getSearchText() {
        return searchText;
    }

    @Override
    public void onClick(View view) {
        // The row wrapper and its text both go to onTagViewClick, which ignores views whose tag is
        // not a TagInfo.
        int id = view.getId();
        if (id == R.id.tag_content) {
            onTagViewClick(view);
        } else if (id == R.id.tag_content_wrapper) {
            onTagViewClick(view);
        }

    }

    public static class ViewHolder {
        public View tagWrapper;
        public TextView content;
    }


    public interface OnItemClick {
        void onTagClick(TagInfo tag);

        void onTagCountChanged(int count);
    }
}
