package com.quarenor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.quarenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Host D's sign up: the log-in screen's "register" carries the typed e-mail into the sign-up form,
 * which refuses to send an incomplete form and shows its error.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Test
    public void signUpFromLoginKeepsTheEmailAndRefusesAnIncompleteForm() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email_edit)).setText("someone@example.com");
        login.findViewById(R.id.registerbutton).performClick();
        Intent signUp = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), signUp.getComponent().getClassName());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, signUp).setup().get();
        assertEquals("someone@example.com", ((EditText) register.findViewById(R.id.email_input).findViewById(R.id.input)).getText().toString());

        register.findViewById(R.id.done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, register.findViewById(R.id.error).getVisibility());
    }
}
