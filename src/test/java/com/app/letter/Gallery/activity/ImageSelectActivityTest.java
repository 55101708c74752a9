package com.app.letter.Gallery.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.letter.Gallery.bean.ImageFolderBean;
import com.quarenor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import androidx.viewpager.widget.ViewPager;

import app.context.AppState;
import app.gallery.loader.GalleryFolderCache;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectActivityTest {

    @After
    public void clearPicks() {
        GalleryFolderCache.getInstance().clearCaches(); // the picks live in the shared cache
    }

    /** The scanned pictures fill the grid; picking stops at maxCount and the send label counts the picks. */
    @Test
    public void picksStopAtTheMaximumAndTheSendLabelCountsThem() {
        // The SDK's initSDK fills AppState at start-up (LinkliveSDK is not in the build yet).
        AppState.initialize(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSelectActivity.class);
        intent.putExtra("single", false);
        intent.putExtra("maxCount", 1);
        ImageSelectActivity activity = Robolectric.buildActivity(ImageSelectActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_photo_operation).getVisibility());

        ArrayList<ImageFolderBean> scanned = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            ImageFolderBean bean = new ImageFolderBean();
            bean.uri = Uri.parse("content://media/external/images/media/" + i);
            scanned.add(bean);
        }
        activity.handleMessage(Message.obtain(null, 11, scanned));
        RecyclerView grid = activity.findViewById(R.id.lv_photo_folder);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        assertEquals(2, grid.getChildCount());

        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, activity.adapter.getSelectedItems().size());
        TextView send = activity.findViewById(R.id.tv_photo_ok);
        assertEquals(activity.getString(R.string.letter_chat_send_format, 1), send.getText().toString());
    }

    /** The preview button opens PreviewImageActivity on the picked pictures: one page each, its count and check. */
    @Test
    public void previewButtonShowsThePickedPictures() {
        AppState.initialize(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSelectActivity.class);
        intent.putExtra("single", false);
        intent.putExtra("maxCount", 9);
        ImageSelectActivity activity = Robolectric.buildActivity(ImageSelectActivity.class, intent).setup().get();
        ArrayList<ImageFolderBean> scanned = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            ImageFolderBean bean = new ImageFolderBean();
            bean.uri = Uri.parse("content://media/external/images/media/" + i);
            scanned.add(bean);
        }
        activity.handleMessage(Message.obtain(null, 11, scanned));
        RecyclerView grid = activity.findViewById(R.id.lv_photo_folder);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(0).performClick();
        grid.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.tv_photo_scan).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewImageActivity.class.getName(), opened.getComponent().getClassName());
        PreviewImageActivity preview = Robolectric.buildActivity(PreviewImageActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/2", ((TextView) preview.findViewById(R.id.tv_title_preview)).getText().toString());
        assertEquals(preview.getString(R.string.letter_chat_send_format, 2),
                ((TextView) preview.findViewById(R.id.tv_send_preview)).getText().toString());
        assertEquals(true, preview.findViewById(R.id.ctv_check).isEnabled()); // the first page is a pick
        assertEquals(2, ((ViewPager) preview.findViewById(R.id.vp_preview)).getAdapter().getCount());
        preview.findViewById(R.id.tv_select_v).performClick(); // unpicks the page shown
        assertEquals(preview.getString(R.string.letter_chat_send_format, 1),
                ((TextView) preview.findViewById(R.id.tv_send_preview)).getText().toString());
    }

    /** Tapping the check mark itself unpicks the page shown, as the select label does. */
    @Test
    public void checkMarkTapUnpicksThePageShown() {
        AppState.initialize(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSelectActivity.class);
        intent.putExtra("single", false);
        intent.putExtra("maxCount", 9);
        ImageSelectActivity activity = Robolectric.buildActivity(ImageSelectActivity.class, intent).setup().get();
        ArrayList<ImageFolderBean> scanned = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            ImageFolderBean bean = new ImageFolderBean();
            bean.uri = Uri.parse("content://media/external/images/media/" + i);
            scanned.add(bean);
        }
        activity.handleMessage(Message.obtain(null, 11, scanned));
        RecyclerView grid = activity.findViewById(R.id.lv_photo_folder);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.tv_photo_scan).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        PreviewImageActivity preview = Robolectric.buildActivity(PreviewImageActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        preview.findViewById(R.id.ctv_check).performClick();

        assertEquals(false, preview.findViewById(R.id.ctv_check).isEnabled());
        assertEquals(preview.getString(R.string.letter_chat_send_format, 1),
                ((TextView) preview.findViewById(R.id.tv_send_preview)).getText().toString());
    }
}
