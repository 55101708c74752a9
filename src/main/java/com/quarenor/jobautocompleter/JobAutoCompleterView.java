package com.quarenor.jobautocompleter;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.quarenor.proto.JobModel;

import java.util.List;

/**
 * The job autocompleter as its presenter sees it: the jobs suggested for what was typed.
 */
public interface JobAutoCompleterView extends MvpView {
    void showSuggestions(List<JobModel> jobs);
}
