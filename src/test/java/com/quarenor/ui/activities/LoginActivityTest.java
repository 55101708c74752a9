package com.quarenor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.quarenor.R;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.dialog.ErrorDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Host D's log in by email: empty fields are refused on the screen; a filled form goes to the
 * host's API and, with no server reachable, the form is unlocked again and an error shown.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void emailLoginAsksTheServerAndUnlocksTheFormWhenItCannotAnswer() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText email = login.findViewById(R.id.email_edit);
        EditText password = login.findViewById(R.id.password_edit);

        login.findViewById(R.id.loginbutton).performClick();
        assertEquals(Sentence.get(R.string.error_login_username_required), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();

        email.setText("someone@example.com");
        password.setText("secret");
        login.findViewById(R.id.loginbutton).performClick();
        assertTrue(!email.isEnabled());

        for (int i = 0; i < 400 && !email.isEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(email.isEnabled());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(findErrorDialog(login));
    }

    private static ErrorDialog findErrorDialog(LoginActivity login) {
        for (androidx.fragment.app.Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof ErrorDialog) {
                return (ErrorDialog) f;
            }
        }
        return null;
    }
}
