package com.quarenor.jobautocompleter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quarenor.R;
import com.quarenor.proto.JobModel;

/**
 * One suggested job in the autocompleter's list.
 */
public class JobSuggestionView extends FrameLayout {

    TextView itemSuggestionText;

    public JobSuggestionView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_job_suggestion, this, true);
        new JobSuggestionView_ViewBinding(this);
    }

    public void bind(JobModel job) {
        itemSuggestionText.setText(job.getJob());
    }
}
