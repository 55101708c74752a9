package com.quarenor.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.linearlistview.LinearListView;
import com.midelin.statemachine.StateMachine;
import com.quarenor.R;
import com.quarenor.model.data.Settings;
import com.quarenor.system.state.State;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.activities.LoginActivity;
import com.quarenor.ui.activities.SettingsActivity;
import com.quarenor.ui.activities.SettingsDetailActivity;
import com.quarenor.ui.dialog.ChangeAccountStatusDialog;
import com.quarenor.ui.dialog.FillInSomethingDialog;
import com.quarenor.ui.dialog.SelectDeleteReasonDialog;
import com.quarenor.ui.dialog.SureAboutDeleteDialog;
import com.quarenor.ui.RequestorServer;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;


/**
 * Host D's delete account: settings -> account -> status -> delete -> continue lists the reasons;
 * a picked reason asks for the password, and the delete request goes out with both (the server's
 * Settings.deleteaccount answer is given through the requestor's client); its success opens the login.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsFragmentTest {

    private final List<ActivityController<?>> screens = new ArrayList<>();
    private final List<String> sent = new ArrayList<>();
    private OkHttpClient client;
    private Settings appSettings;

    /** Answers the delete; other calls go on (unanswered here). */
    private final Interceptor server = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            String calls = RequestorServer.calls(chain);
            if (!calls.contains("\"Settings.deleteaccount\"")) {
                return chain.proceed(chain.request());
            }
            sent.add(calls);
            return RequestorServer.answer(chain, "[{\"result\":{\"success\":true}}]");
        }
    };

    @After
    public void closeScreens() {
        // the screens would outlive the test, subscribed to the buses; the requestor (and its client) outlive it too
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        client.interceptors().remove(server);
        StateMachine.get(State.class).setSettings(appSettings);
    }

    @Test
    public void deleteAccountListsTheReasonsAndSendsThePickedOneWithThePassword() throws Exception {
        State state = StateMachine.get(State.class);
        appSettings = state.getUserSettings();
        // the account section reads the settings' recurring products, as the log-in answer brings them
        state.setSettings(new Gson().fromJson("{\"accountstate\":\"ACTIVE\",\"recurringProducts\":[]}", Settings.class));
        client = RequestorServer.client();
        client.interceptors().add(server);

        SettingsActivity settings = open(SettingsActivity.class, null);
        ((LinearListView) settings.findViewById(R.id.account_list_view)).getChildAt(0).performClick();
        idle();
        SettingsDetailActivity account = open(SettingsDetailActivity.class, shadowOf(settings).getNextStartedActivity());
        idle();

        // the status row (bound by its pinned id)
        account.findViewById(R.id.status).performClick();
        idle();
        AlertDialog status = (AlertDialog) find(account, ChangeAccountStatusDialog.class).getDialog();
        assertEquals(3, status.getListView().getCount());
        status.getListView().performItemClick(null, 2, 2);
        idle();

        AlertDialog sure = (AlertDialog) find(account, SureAboutDeleteDialog.class).getDialog();
        sure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        ListView reasons = find(account, SelectDeleteReasonDialog.class).getDialog().findViewById(android.R.id.list);
        assertEquals(5, reasons.getAdapter().getCount());
        String expensive = Sentence.get(R.string.delete_expensive);
        assertEquals(expensive, reasons.getAdapter().getItem(2));
        reasons.performItemClick(null, 2, 2);
        idle();

        AlertDialog password = (AlertDialog) find(account, FillInSomethingDialog.class).getDialog();
        ((EditText) password.findViewById(R.id.fill_in_value)).setText("secret7");
        password.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent login = null;
        for (int i = 0; i < 300 && login == null; i++) {
            idle();
            Thread.sleep(20);
            login = shadowOf(account).getNextStartedActivity();
        }
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("secret7") && sent.get(0).contains(expensive));
        assertNotNull(login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    private <T extends FragmentActivity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DialogFragment find(FragmentActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (DialogFragment) f;
        }
        return null;
    }
}
