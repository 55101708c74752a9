/*
 * Shows the Q&A layout under a translated title. It listens to no bus events, so both registration
 * hooks are empty.
 */
package com.quarenor.ui.activities;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.base.AbstractActionBarActivity;

public class MyQAActivity extends AbstractActionBarActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myqa);
        ButterKnife.bind(this);
        setTitle(Sentence.get(R.string.my_qa_title));
    }

    @Override
    public void registerToEventBus() {

    }

    @Override
    public void unRegisterFromEventBus() {

    }
}
