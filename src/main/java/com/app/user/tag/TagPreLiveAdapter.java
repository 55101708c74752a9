/*
 * Backs a tag picker list that the user filters by typing a '#'-prefixed keyword. allTags is the
 * source, filteredTags holds the last filter's hits, and displayTags is what the adapter renders.
 * Filtering and resetting replace displayTags and notify the view. The constructor fills allTags
 * from one of two sources chosen by type. Row taps go through onClick to onTagViewClicked, which
 * reads the TagInfo stored on the view and reports it to the registered OnItemClick.
 */
package com.app.user.tag;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.common.runtime.ApplicationDelegate;
import com.app.livesdk.R;
import com.app.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class TagPreLiveAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * With type 1 this is the same list object that TagManager holds, so it is read here but never
     * cleared.
     */
    public List<TagInfo> allTags;

    public List<TagInfo> filteredTags;

    public List<TagInfo> displayTags = new ArrayList<>();

    public Context mCtx;

    public Handler mHandler;

    public OnItemClick onItemClickListerner;

    /**
     * 1 takes the TagManager singleton's tags directly. Any other value loads linkage tags from
     * cloud config.
     */
    public int mType;

    public boolean searchMode = false;

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    public String keyword = "";

    /**
     * The keyword without its first character. highlightTag keeps using it to find the span to
     * color.
     */
    public String filterText = "";

    /**
     * handler must not be null for a type other than 1, because the loaded tags are posted through
     * it.
     */
    public TagPreLiveAdapter(Context context, Handler handler, int type) {
        allTags = new ArrayList<>();
        filteredTags = new ArrayList<>();

        mCtx = context;
        mHandler = handler;
        mType = type;

        if (mType == 1) {
            allTags = TagManager.getInstance().getTagInfos();
            displayTags.addAll(allTags);
            if (onItemClickListerner != null) {
                onItemClickListerner.onTagCountChanged(allTags != null ? allTags.size() : 0);
            }
            notifyDataSetChanged();
        } else {
            TagManager.getInstance().loadLinkageTags(new TagManager.TagCallBack() {
                @Override
                public void onTagsLoaded(List<TagInfo> tagInfos) {
                    // allTags is assigned on the callback's thread. displayTags is filled later,
                    // in the posted runnable, and the runnable reads allTags again at that point.
                    allTags = tagInfos;
                    // update the list on the handler's thread
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            displayTags.addAll(allTags);
                            if (onItemClickListerner != null) {
                                onItemClickListerner.onTagCountChanged(allTags != null ? allTags.size() : 0);
                            }
                            notifyDataSetChanged();
                        }
                    });
                }
            });
        }
    }


    public interface OnItemClick {
        public void onTagCountChanged(int count);
        public void onTagClick(TagInfo selectedTag);
    }

    /**
     * Views without a TagInfo tag are ignored, so taps before binding or on unrelated views do
     * nothing.
     */
    public final void onTagViewClicked(View view) {
        if (view == null) {
            return;
        }

        Object tag = view.getTag();
        if (tag == null || !(tag instanceof TagInfo)) {
            return;
        }

        final TagInfo selectedTag = (TagInfo) tag;
        if (onItemClickListerner != null) {
            onItemClickListerner.onTagClick(selectedTag);
        }
    }


    /**
     * Shows every tag again. filterText and keyword keep their last values.
     */
    public void resetFilter() {
        filteredTags.clear();
        displayTags.clear();
        displayTags.addAll(allTags);
        notifyDataSetChanged();
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * The keyword's first character is dropped, then names are matched by case-insensitive
     * substring. For example, "#gam" matches "Gaming". Returns the number of hits. An empty
     * keyword leaves the shown list as it is and returns the last count.
     */
    public int filterTags(String keyword) {
        this.keyword = keyword;

        if (!TextUtils.isEmpty(keyword) && TextUtils.equals(this.keyword, keyword)) {
            filterText = keyword.substring(1);

            filteredTags.clear();
            displayTags.clear();
            int size = allTags.size();
            // Every tag name must be non-null here, because it is lowercased without a check.
            for (int i=0; i<size; i++) {
                TagInfo tagInfo = allTags.get(i);
                if (tagInfo.name.toLowerCase().contains(filterText.toLowerCase())) {
                    filteredTags.add(tagInfo);
                }
            }
            displayTags.addAll(filteredTags);
        }

        notifyDataSetChanged();
        return filteredTags.size();
    }

    /**
     * Does not change any list or filterText, and returns on the first hit. Like filterTags, it
     * drops the first character: "#ga" matches "Gaming". Tags with a null or empty name are
     * skipped.
     */
    public boolean hasMatchingTag(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return false;
        }
        keyword = keyword.substring(1);

        for (TagInfo tagInfo : allTags) {
            if (tagInfo == null || TextUtils.isEmpty(tagInfo.name)) {
                continue;
            }
            LogUtils.d("isExistStartWith", " " + true);
            if(tagInfo.name.toLowerCase().contains(keyword.toLowerCase())){
                return true;
            }
        }
        return false;
    }

    /**
     * The first character of text is always colored, so text must not be empty. If a keyword is
     * set and filterText occurs in the text, that occurrence is colored as well. Example: text
     * "Gaming" with filterText "am" colors indices 0..1 and 1..3.
     */
    public SpannableStringBuilder highlightTag(String text) {
        int start = text.toLowerCase().indexOf(filterText.toLowerCase());
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ApplicationDelegate.getApplication().getResources().getColor(R.color.color_theme_ff)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ApplicationDelegate.getApplication().getResources().getColor
                (R.color.color_theme_ff));
        if (!TextUtils.isEmpty(keyword)) {
            if(start != -1) {
                spannableStringBuilder.setSpan(foregroundColorSpan, start, start + filterText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableStringBuilder;
    }


    @Override
    public int getCount() {
        return displayTags != null ? displayTags.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return displayTags.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the TagInfo's hash code, not its position.
        return displayTags.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final TagInfo tagInfo = displayTags.get(position);
        ViewHolder holder = null;
        // A row is inflated only when none is recycled. The adapter itself is set as the click
        // listener once per inflated row, and the holder is kept as the row's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.tag_list_item, null);

            holder = new ViewHolder();
            holder.contentWrapper = convertView.findViewById(R.id.tag_content_wrapper);
            holder.contentWrapper.setOnClickListener(this);
            holder.content = (TextView) convertView.findViewById(R.id.tag_content);
            holder.content.setOnClickListener(this);
            convertView.setTag(holder);


        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The current TagInfo is put on both clickable views at every bind, so a recycled row
        // reports the item it now shows.
        if (holder != null && tagInfo != null) {
            holder.contentWrapper.setTag(tagInfo);
            holder.content.setTag(tagInfo);
            holder.content.setText(highlightTag(tagInfo.name));
        }

        return convertView;
    }


    /**
     * Both the text and its wrapper lead to the same handler, so a tap on either selects the tag.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tag_content) {
            onTagViewClicked(v);
        } else if (viewId == R.id.tag_content_wrapper) {
            onTagViewClicked(v);
        }
    }

    public void setOnItemClickListener(OnItemClick onItemClickListener2) {
        this.onItemClickListerner = onItemClickListener2;
    }


    public static class ViewHolder {
        public View contentWrapper;
        public TextView content;
    }
}
