package com.quarenor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.quarenor.R;
import com.quarenor.ui.dialog.SelectPhotoAlbumDialog;
import com.quarenor.ui.helper.LaunchHelper;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Host D's own profile / photo upload: the "me" deep link opens the own profile; its "add photo"
 * action starts the upload by asking which album the photo goes to.
 */
@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest {

    @Test
    public void addPhotoOnTheOwnProfileAsksForTheAlbum() {
        Intent me = LaunchHelper.getIntentForURI(RuntimeEnvironment.getApplication(), "quarenor://me");
        assertEquals(MyProfileActivity.class.getName(), me.getComponent().getClassName());
        ActivityController<MyProfileActivity> screen = Robolectric.buildActivity(MyProfileActivity.class, me).setup();
        MyProfileActivity profile = screen.get();

        shadowOf(profile).clickMenuItem(R.id.action_addphoto);
        shadowOf(Looper.getMainLooper()).idle();

        boolean asked = false;
        for (Fragment f : profile.getSupportFragmentManager().getFragments()) {
            asked |= f instanceof SelectPhotoAlbumDialog;
        }
        assertTrue(asked);
        // the screen would outlive the test, subscribed to the buses (it rebinds on any uploaded photo)
        screen.pause().stop().destroy();
    }
}
