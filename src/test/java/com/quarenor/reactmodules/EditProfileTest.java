package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.Manifest;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.live.personal.activity.MyAttributationActivity;
import com.app.letter.view.chat.BigPictureActivity;
import com.app.user.account.EditAttribActivity;
import com.app.user.account.EditInterestActivity;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import app.user.session.InterestListRequest;
import app.user.session.LiveApi;
import app.user.session.UserSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Own page (the host's profile press) -> edit button -> EditAttribActivity: the form shows the server's profile; its rows edit it. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    private ActivityController<EditAttribActivity> editScreen;

    @After
    public void unhook() {
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
        if (editScreen != null) editScreen.pause().stop().destroy(); // the form leaves the event bus
    }

    @Test
    public void editButtonOpensTheFormFilledFromTheServer() {
        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        Application app = Robolectric.buildActivity(MainActivity.class).setup().get().getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CalvaTraModule module = ((MainApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        module.onProfilePress(new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        MyAttributationActivity page = Robolectric.buildActivity(MyAttributationActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.personal_edit_img).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(EditAttribActivity.class.getName(), opened.getComponent().getClassName());

        sent.clear();
        editScreen = Robolectric.buildActivity(EditAttribActivity.class, opened).setup();
        EditAttribActivity edit = editScreen.get();
        String reply = "{\"status\":200,\"data\":{\"user_info\":{\"uid\":\"" + UserSession.getInstance().getUserId()
                + "\",\"nickname\":\"Dora\",\"level\":4,\"school\":\"Uni\",\"school_list\":\"Uni,College\"},\"poster\":[{\"poster\":\"https://cdn.example/p1.jpg\","
                + "\"big_poster\":\"https://cdn.example/p1-big.jpg\"}],"
                + "\"count_info\":{\"follower_count\":1,\"following_count\":1}}}";
        answerProfile(sent, reply);
        assertEquals("Dora", ((EditText) edit.findViewById(R.id.edit_user_name)).getText().toString());

        // photos: a photo's menu shows it full size; the wall's add item opens the upload dialog, whose album row
        // asks the system for a picture
        RecyclerView posters = edit.findViewById(R.id.edit_poster_listview);
        posters.measure(0, 0);
        posters.layout(0, 0, 1080, 400);
        posters.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_edit_poster_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_select_view).performClick();
        Intent big = shadowOf(edit).getNextStartedActivity();
        assertEquals(BigPictureActivity.class.getName(), big.getComponent().getClassName());
        assertEquals("https://cdn.example/p1-big.jpg", Robolectric.buildActivity(BigPictureActivity.class, big).setup().get().imageUrl);
        posters.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_edit_poster_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_from_photo).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(true, Intent.ACTION_PICK.equals(pick.getAction()) || Intent.ACTION_GET_CONTENT.equals(pick.getAction()));

        // gender: the row's dialog sets the chosen one
        edit.findViewById(R.id.id_gender).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gender_select_female).performClick();
        assertEquals(edit.getString(R.string.female), ((TextView) edit.findViewById(R.id.tv_gender)).getText().toString());

        // birthday: a date picked in the row's picker is set once its warning is confirmed
        edit.findViewById(R.id.id_birthday).performClick();
        DatePickerDialog picker0 = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker0.updateDate(1995, 2, 7);
        picker0.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
        assertEquals("1995-03-07", ((TextView) edit.findViewById(R.id.edit_attr_tv_birthday)).getText().toString());
        edit.findViewById(R.id.id_birthday).performClick(); // under age: kept, and the age limit is shown
        picker0 = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker0.updateDate(2020, 0, 1);
        picker0.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
        Dialog ageLimit = ShadowDialog.getLatestDialog();
        assertEquals(true, ageLimit.isShowing());
        ageLimit.findViewById(R.id.ok_tv).performClick();
        assertEquals(false, ageLimit.isShowing());

        // work: with none yet, the import offer; its update tells where work and school come from
        edit.findViewById(R.id.edit_work_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fb_update).performClick();
        Dialog finishTip = ShadowDialog.getLatestDialog();
        assertEquals(edit.getString(R.string.fb_forbid_work_edu_dialog_tip),
                ((TextView) finishTip.findViewById(R.id.message)).getText().toString());
        finishTip.dismiss();

        // school: with one set, the picker lists the profile's schools; the picked one is set
        edit.findViewById(R.id.edit_school_layout).performClick();
        Dialog schools = ShadowDialog.getLatestDialog();
        assertEquals("College", ((TextView) schools.findViewById(R.id.tv_select_second)).getText().toString());
        schools.findViewById(R.id.layout_select_second).performClick();
        assertEquals("College", ((TextView) edit.findViewById(R.id.edit_school_content)).getText().toString());

        // interests: the add button opens the interest picker, a tag the server recommends is picked
        edit.findViewById(R.id.edit_interest_add).performClick();
        Intent pickerIntent = shadowOf(edit).getNextStartedActivity();
        assertEquals(EditInterestActivity.class.getName(), pickerIntent.getComponent().getClassName());
        EditInterestActivity picker = Robolectric.buildActivity(EditInterestActivity.class, pickerIntent).setup().get();
        String tags = "{\"status\":200,\"data\":{\"list\":[\"Music\",\"Travel\"]}}";
        for (HttpMsg msg : new ArrayList<>(sent)) {
            if (msg instanceof InterestListRequest) msg.getListener().onResponse(200, new HashMap<>(), tags.length(), tags, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup recommended = picker.findViewById(R.id.edit_recommed_layout);
        assertEquals(2, recommended.getChildCount());
        recommended.getChildAt(1).findViewById(R.id.tag_txt).performClick();
        assertEquals("1", ((TextView) picker.findViewById(R.id.edit_selected_num)).getText().toString());
        picker.findViewById(R.id.title_right).performClick();
        assertEquals(List.of("Travel"), shadowOf(picker).getResultIntent().getStringArrayListExtra("list"));
    }

    /** The profile refetch that follows a photo upload (reloadUserInfo) keeps a nickname typed but not yet saved. */
    @Test
    public void profileRefetchKeepsTheUnsavedNickname() {
        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg));
        Application app = Robolectric.buildActivity(MainActivity.class).setup().get().getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((MainApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext()
                .getNativeModule(CalvaTraModule.class).setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        editScreen = Robolectric.buildActivity(EditAttribActivity.class, new Intent(app, EditAttribActivity.class)).setup();
        EditAttribActivity edit = editScreen.get();
        String reply = "{\"status\":200,\"data\":{\"user_info\":{\"uid\":\"" + UserSession.getInstance().getUserId()
                + "\",\"nickname\":\"Dora\"},\"count_info\":{\"follower_count\":1,\"following_count\":1}}}";
        EditText name = edit.findViewById(R.id.edit_user_name);
        answerProfile(sent, reply);
        assertEquals("Dora", name.getText().toString());
        name.setText("Eve");
        sent.clear();
        edit.reloadUserInfo();
        answerProfile(sent, reply);
        assertEquals("Eve", name.getText().toString());
    }

    private static void answerProfile(List<HttpMsg> sent, String reply) {
        for (HttpMsg msg : new ArrayList<>(sent)) {
            if (msg instanceof LiveApi.ProfileRequest) msg.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
