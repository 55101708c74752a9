package com.quarenor.jobautocompleter;

import com.quarenor.base.rx.BaseMvpRxPresenter;
import com.quarenor.base.rx.PresenterSubscriber;
import com.quarenor.proto.JobModel;
import com.quarenor.user.GetJobSuggestionsUseCase;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Asks the host API for the jobs matching what the user typed and hands them to the view.
 */
public class JobAutoCompleterPresenter extends BaseMvpRxPresenter<JobAutoCompleterView> {

    private final GetJobSuggestionsUseCase getJobSuggestionsUseCase;

    @Inject
    public JobAutoCompleterPresenter(GetJobSuggestionsUseCase getJobSuggestionsUseCase) {
        this.getJobSuggestionsUseCase = getJobSuggestionsUseCase;
    }

    void search(String query, boolean isMale) {
        add(getJobSuggestionsUseCase.getSuggestions(query, isMale)
                .subscribe(new PresenterSubscriber<List<JobModel>>(this) {
                    @Override
                    public void onErrorHappened(Throwable e) {
                        Timber.e(e, "Couldn't load job suggestions");
                    }

                    @Override
                    public void onNext(List<JobModel> jobs) {
                        if (isViewAttached()) getView().showSuggestions(jobs);
                    }
                }));
    }
}
