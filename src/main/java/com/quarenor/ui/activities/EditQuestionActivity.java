/*
 * Hosts the question-editing fragment and hands it the Question and the new-question flag from the
 * launching intent. The fragment is added only on first creation, under a fixed tag. The activity
 * closes with RESULT_CANCELED when no question extra is present.
 */
package com.quarenor.ui.activities;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.data.Question;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.helper.FragmentHelper;
import com.quarenor.ui.qa.EditQuestionFragment;

public class EditQuestionActivity extends AbstractActionBarActivity {

    /**
     * Callers put a serializable Question under EXTRA_QUESTION and may add the boolean
     * EXTRA_ISNEW, which defaults to false when absent.
     */
    public static final String EXTRA_QUESTION = "EXTRA_QUESTION";
    public static final String EXTRA_ISNEW = "EXTRA_ISNEW";

    /**
     * The tag under which the fragment is added.
     */
    private String mCurrentFragmentTag = "currentFragmentTag";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        ButterKnife.bind(this);
        setTitle(Sentence.get(R.string.my_qa_title));

        // Without the question extra, the caller receives RESULT_CANCELED and the activity closes.
        if (!getIntent().hasExtra(EXTRA_QUESTION)) {
            setResult(RESULT_CANCELED);
            finish();
        }

        // On recreation the fragment manager restores the fragment it already holds, so adding it
        // again would place a second copy in the layout.
        if (savedInstanceState == null) {
            EditQuestionFragment fragment = EditQuestionFragment.newInstance(
                    (Question) getIntent().getSerializableExtra(EXTRA_QUESTION), getIntent().getBooleanExtra(EXTRA_ISNEW, false));
            FragmentHelper.add(getSupportFragmentManager(), fragment, R.id.FragmentLayout, mCurrentFragmentTag);
        }
    }

    /**
     * This activity listens to no bus events. Both hooks are empty because the base class requires
     * them.
     */
    @Override
    public void registerToEventBus() {
        // nothing to do
    }

    @Override
    public void unRegisterFromEventBus() {
        // nothing to do
    }

}
