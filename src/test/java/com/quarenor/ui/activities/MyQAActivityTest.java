package com.quarenor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quarenor.R;
import com.quarenor.ui.custom.MultiStateView;
import com.quarenor.ui.helper.LaunchHelper;
import com.quarenor.ui.qa.MyQuestionListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Host D's Q&A: the app's deep link to the own Q&A opens the screen with the user's question list,
 * which waits for the host's API (no server here).
 */
@RunWith(RobolectricTestRunner.class)
public class MyQAActivityTest {

    @Test
    public void qaDeepLinkOpensTheOwnQuestionList() {
        Intent qa = LaunchHelper.getIntentForURI(RuntimeEnvironment.getApplication(), "quarenor://me/qa");
        assertEquals(MyQAActivity.class.getName(), qa.getComponent().getClassName());

        MyQAActivity activity = Robolectric.buildActivity(MyQAActivity.class, qa).setup().get();

        MyQuestionListFragment list = (MyQuestionListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.myqa_questionlist);
        assertTrue(list.isVisible());
        assertEquals(MultiStateView.ContentState.LOADING,
                ((MultiStateView) list.getView().findViewById(R.id.state_view)).getState());
    }
}
