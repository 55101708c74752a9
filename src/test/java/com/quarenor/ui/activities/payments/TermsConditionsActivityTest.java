package com.quarenor.ui.activities.payments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.quarenor.R;
import com.quarenor.ui.helper.IntentHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Host D's price-point terms: the payment screens open them with the terms URL, which the
 * screen's web view fragment loads under the terms title.
 */
@RunWith(RobolectricTestRunner.class)
public class TermsConditionsActivityTest {

    @Test
    public void termsScreenLoadsThePricePointTermsUrl() {
        TermsConditionsActivity terms = Robolectric.buildActivity(TermsConditionsActivity.class,
                IntentHelper.getIntentForTermsConditionsPricepoint(RuntimeEnvironment.getApplication(),
                        "https://terms.example/pricepoint/7")).setup().get();

        assertEquals(terms.getString(R.string.about_terms_title), terms.getSupportActionBar().getTitle().toString());
        WebView web = terms.findViewById(R.id.web_view);
        assertEquals("https://terms.example/pricepoint/7", shadowOf(web).getLastLoadedUrl());
    }
}
