package com.quarenor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.midelin.statemachine.StateMachine;
import com.quarenor.R;
import com.quarenor.model.constant.AboutEnum;
import com.quarenor.model.data.Config;
import com.quarenor.system.state.State;
import com.quarenor.ui.web.WebViewFragment;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Host A's about page: the configuration's page of the chosen kind in a web view fragment.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutPageActivityTest {

    @Test
    public void aboutPageShowsTheConfiguredPage() {
        Config config = new Config();
        config.setAboutpages(Collections.singletonMap("about", "https://about.example/twoo"));
        StateMachine.get(State.class).setConfiguration(config);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutPageActivity_.class)
                .putExtra(AboutPageActivity.EXTRA_TYPE, AboutEnum.ABOUT);

        AboutPageActivity about = Robolectric.buildActivity(AboutPageActivity_.class, intent).setup().get();

        assertTrue(about.getSupportFragmentManager().findFragmentById(R.id.mainframe) instanceof WebViewFragment);
        assertEquals(about.getString(R.string.about_about_title), about.getSupportActionBar().getTitle().toString());
    }
}
