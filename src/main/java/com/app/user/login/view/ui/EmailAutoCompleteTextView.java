/*
 * Suggests full email addresses as the user types by completing the text before the '@' with a
 * fixed list of domain suffixes. A TextWatcher stores the text before the first '@' in
 * typedPrefix. SuggestionFilter keeps the suffixes containing everything from that '@' on, and
 * SuggestionAdapter shows each one as typedPrefix plus the suffix. Picking a row replaces the
 * field's text with that row's label. enoughToFilter returns true so filtering runs at any length,
 * but the filter finds no matches until an '@' is typed.
 */
package com.app.user.login.view.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.app.livesdk.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmailAutoCompleteTextView extends AutoCompleteTextView {

    /**
     * Matches are listed in this order, since filtering keeps list order.
     */
    public static final String[] emailSuffixes = {
            "@gmail.com", "@hotmail.com", "@yahoo.com", "@mail.ru", "@naver.com", "@yandex.ru",
            "@outlook.com", "@googlemail.com", "@qq.com", "@live.com"
    };

    public Context context;
    public CharSequence typedPrefix = null;
    public SuggestionAdapter suggestionAdapter;

    /**
     * The system does not autofill this field.
     */
    @Override
    public int getAutofillType() {
        return View.AUTOFILL_TYPE_NONE;
    }

    public EmailAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;

        // 为AutoCompleteTextView添加文本变换监听器
        addTextChangedListener(new SuggestionTextWatcher());

        // 设置适配器
        suggestionAdapter = new SuggestionAdapter(this.context,
                R.layout.layout_photostrim_tag_email_auto_complete_textview_item,
                Arrays.asList(emailSuffixes));
        setAdapter(suggestionAdapter);

        // 处理选中条目点击事件
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView textView = (TextView) view.findViewById(R.id.item_tv);
                if (textView != null) {
                    // Uses the row's label, which already includes typedPrefix, so the whole
                    // address replaces the field rather than the bare suffix.
                    replaceText(textView.getText());
                }
            }
        });
        Resources res = context.getResources();
        setDropDownBackgroundDrawable(res.getDrawable(R.drawable.bg_photostrim_tag_email_auto_complete));
    }

    @Override
    public boolean enoughToFilter() {
        // Returning true starts a filter pass from the first character instead of waiting for the
        // default threshold.
        return true;
    }

    public class SuggestionTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // 在文本改变之前调用
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(s)) {
                s.length();
                // Example: "bob@ya" sets typedPrefix to "bob"; text without an '@', or empty text,
                // leaves typedPrefix at its last value.
                boolean init = s.toString().contains("@");
                if (init) {
                    int indexof = s.toString().indexOf('@');
                    if (indexof >= 0) {
                        typedPrefix = s.subSequence(0, indexof);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 在文本改变之后调用
        }
    }

    public class SuggestionAdapter extends BaseAdapter implements Filterable {
        public SuggestionFilter suggestionFilter;
        public List<String> allSuggestions;
        public List<String> filteredSuggestions;
        public Context context;
        public int itemLayoutId;

        public SuggestionAdapter(Context context, int itemLayoutId, List<String> allSuggestions) {
            initAdapter(context, itemLayoutId, allSuggestions);
        }

        public final void initAdapter(Context context, int itemLayoutId, List<String> allSuggestions) {
            this.context = context;
            this.itemLayoutId = itemLayoutId;
            this.allSuggestions = allSuggestions;
            // Both fields start as the same list, so before any filter result the dropdown offers
            // every suffix.
            this.filteredSuggestions = allSuggestions;
            suggestionFilter = new SuggestionFilter();
        }

        public final String getSuggestion(int position) {
            // With no prefix recorded, the bare suffix such as "@gmail.com" is shown.
            if (TextUtils.isEmpty(typedPrefix)) {
                return filteredSuggestions.get(position);
            }
            return typedPrefix.toString() + filteredSuggestions.get(position);
        }

        public final void bindSuggestionText(TextView holderTv, int position) {
            // Skips binding for a null view, a null list, a position past the end or a null entry,
            // leaving the label's earlier text in place.
            if (holderTv != null && filteredSuggestions != null
                    && ((filteredSuggestions.size() - 1) >= position)) {
                if (filteredSuggestions.get(position) != null) {
                    holderTv.setText(getSuggestion(position));
                }
            }
        }

        @Override
        public int getCount() {
            if (filteredSuggestions != null) {
                return filteredSuggestions.size();
            }
            return 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            if (filteredSuggestions != null && filteredSuggestions.size() >= position) {
                return filteredSuggestions.get(position);
            } else {
                return null;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View contentView = null;
            SuggestionViewHolder holder;
            // New rows are inflated and carry their holder as the tag, and recycled rows read that
            // holder back instead of searching for the label again.
            if (convertView == null) {
                // 初始化
                holder = new SuggestionViewHolder();
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                contentView = inflater.inflate(itemLayoutId, null);
                if (contentView != null) {
                    holder.label = (TextView) contentView
                            .findViewById(R.id.item_tv);
                    bindSuggestionText(holder.label, position);
                    contentView.setTag(holder);
                }
            } else {
                contentView = convertView;
                holder = (SuggestionViewHolder) convertView.getTag();
                if (holder != null) {
                    bindSuggestionText(holder.label, position);
                }
            }
            return contentView;
        }

        public class SuggestionFilter extends Filter {
            public Object lock = new Object();

            @Override
            public FilterResults performFiltering(CharSequence prefix) {
                FilterResults filterResults = new FilterResults();
                // A null source list is replaced by an empty one, so the filter then matches
                // nothing.
                if (allSuggestions == null) {
                    synchronized (lock) {
                        allSuggestions = new ArrayList<String>();
                    }
                }

                String filterStr = null;
                int atIndex = prefix.toString().indexOf('@');
                if (atIndex>=0) {
                    filterStr = prefix.toString().substring(atIndex);
                }
                if (TextUtils.isEmpty(filterStr)) {
                    // With no '@' the results stay empty with count 0, so publishResults
                    // invalidates instead of replacing the list.
                    return filterResults;
                }
                {
                    int count = allSuggestions.size();
                    List<String> nAllSuggestions = new ArrayList<String>();
                    String suggestion;
                    for (int i = 0; i < count; i++) {
                        suggestion = allSuggestions.get(i);
                        if (suggestion.contains(filterStr)) {
                            nAllSuggestions.add(suggestion);
                        }
                    }
                    filterResults.values = nAllSuggestions;
                    filterResults.count = nAllSuggestions.size();
                }
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // With zero matches filteredSuggestions keeps its previous list and the dropdown
                // is only invalidated.
                if (results.count > 0) {
                    filteredSuggestions = (List<String>) results.values;
                    notifyDataSetChanged();// 通知ui修改显示数据
                } else {
                    notifyDataSetInvalidated();// 通知ui更新被筛选后的数据
                }
            }
        }

        @Override
        public Filter getFilter() {
            return suggestionFilter;
        }

        public class SuggestionViewHolder {
            public TextView label;

            public SuggestionViewHolder() {
            }
        }
    }

}
