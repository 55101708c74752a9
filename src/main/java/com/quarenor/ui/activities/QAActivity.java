/*
 * Hosts a single question editor for one of the user's own questions. The question arrives as a
 * serializable intent extra and is passed to the fragment on first creation; after recreation the
 * fragment is found by its tag. The activity finishes when the profile option bar posts QA_MINE
 * (result cancelled) or FINISH (result OK) on the component bus.
 */
package com.quarenor.ui.activities;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import com.quarenor.R;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.data.Question;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.custom.ProfileOptionBar;
import com.quarenor.ui.helper.FragmentHelper;
import com.quarenor.ui.qa.MyProfileQAQuestionFragment;
import com.quarenor.ui.qa.MyProfileQAQuestionFragment_;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_qa)
public class QAActivity extends AbstractActionBarActivity {

    public static final String EXTRA_PARAM_QUESTION = "EXTRA_PARAM_QUESTION";
    private MyProfileQAQuestionFragment mMyProfileQAQuestionFragment;
    private String mMyProfileQAQuestionFragmentTag = "MyProfileQAQuestionFragmentTag";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentTransaction ft = FragmentHelper.getMainTransaction();
        if(savedInstanceState == null) {
            // The extra is read only on a fresh start; the fragment is built with isnewquestion
            // false, marking an existing question rather than a new one.
            Question question = (Question) getIntent().getSerializableExtra(EXTRA_PARAM_QUESTION);
            mMyProfileQAQuestionFragment = MyProfileQAQuestionFragment_.builder().question(question).isnewquestion(false).build();
            ft.add(R.id.mainframe, mMyProfileQAQuestionFragment, mMyProfileQAQuestionFragmentTag);
        } else {
            // On recreation the fragment manager has restored the fragment, so it is recovered by
            // tag instead of being added twice.
            mMyProfileQAQuestionFragment = (MyProfileQAQuestionFragment) getSupportFragmentManager().findFragmentByTag(mMyProfileQAQuestionFragmentTag);
        }
    }

    @Override
    public void registerToEventBus() {
        Bus.COMPONENT.register(this, ComponentEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.COMPONENT.unregister(this);
    }

    public void onEventMainThread(ComponentEvent event){
        // Events from any other component, or with other actions, are ignored.
        if(event.componentClass.equals(ProfileOptionBar.class) && event.action.equals(ComponentEvent.Action.QA_MINE)) {
            setResult(RESULT_CANCELED);
            finish();
        }

        if(event.componentClass.equals(ProfileOptionBar.class) && event.action.equals(ComponentEvent.Action.FINISH)) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
