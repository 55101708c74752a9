package com.quarenor.ui.job;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.system.storage.sql.jobsuggestion.JobsuggestionCursor;
import com.quarenor.util.StringUtil;

/**
 * This class shows a single item of a JobSuggest autocompletion list. If the name starts with the auto-completion filter, that part is shown in bold.
 */
public class ListJobSuggestResultItem extends LinearLayout
{
    @Bind(R.id.TXT_name)
    TextView mJobName;

    public ListJobSuggestResultItem(final Context context)
    {
        super(context);

        inflate(context, R.layout.li_jobsuggestresultitem, this);
        ButterKnife.bind(this);
    }

    public void bind(final Cursor c, final String filter)
    {
        final JobsuggestionCursor jobSuggestCursor = new JobsuggestionCursor(c);
        // if we received an item with a no. 0 an item is seen as the no result found item.
        if (jobSuggestCursor.getJid() == 0L && (filter.length() > 0))
        {
            // just set the translated message as it is and nothing more
            mJobName.setText(R.string.no_results);
        }
        else
        {
            // we have an valid jobSuggestion
            Spanned name = new SpannableString(jobSuggestCursor.getName());
            if (jobSuggestCursor.getName().toLowerCase().startsWith(filter.toLowerCase()))
            {
                name = Html.fromHtml("<b>" + StringUtil.capitalize(filter) + "</b>" + jobSuggestCursor.getName().substring(filter.length()));
            }

            mJobName.setText(name);
        }
    }
}
