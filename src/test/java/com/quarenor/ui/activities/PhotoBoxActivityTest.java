package com.quarenor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quarenor.model.data.Photo;
import com.quarenor.model.data.PhotoCollection;
import com.quarenor.model.data.User;
import com.quarenor.ui.helper.IntentHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Host D's photo box: a profile opens it at a chosen photo of the user; going back hands the
 * profile the photo last viewed, so the profile can follow.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoBoxActivityTest {

    @Test
    public void photoBoxOpensAtTheChosenPhotoAndReturnsTheViewedOne() {
        PhotoCollection photos = new PhotoCollection();
        photos.setPhotosProfile(new ArrayList<>(Arrays.asList(new Photo(), new Photo())));
        photos.setPhotosPublic(new ArrayList<Photo>());
        photos.setPhotosPrivate(new ArrayList<Photo>());
        User user = new User();
        user.setPhotos(photos);

        ActivityController<PhotoBoxActivity> screen = Robolectric.buildActivity(PhotoBoxActivity.class,
                IntentHelper.getIntentForPhotoBox(RuntimeEnvironment.getApplication(), 1, user)).setup();
        PhotoBoxActivity box = screen.get();
        box.onBackPressed();

        assertEquals(Activity.RESULT_OK, shadowOf(box).getResultCode());
        Intent result = shadowOf(box).getResultIntent();
        assertEquals(1, result.getIntExtra("RETURN_VIEWED_PHOTO", -1));
        // the finished screen would outlive the test, subscribed to the buses (a later upload's event reached it)
        screen.pause().stop().destroy();
    }
}
