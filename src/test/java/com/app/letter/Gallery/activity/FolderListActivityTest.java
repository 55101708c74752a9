package com.app.letter.Gallery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.letter.Gallery.bean.ImageFolderBean;
import com.quarenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.context.AppState;

@RunWith(RobolectricTestRunner.class)
public class FolderListActivityTest {

    /** The scanned folders are listed; picking one opens the photo grid of that folder. */
    @Test
    public void pickingAFolderOpensItsPhotos() {
        AppState.initialize(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolderListActivity.class);
        intent.putExtra("max_num", 3);
        FolderListActivity activity = Robolectric.buildActivity(FolderListActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());

        ArrayList<ImageFolderBean> scanned = new ArrayList<>();
        for (String dir : new String[]{"Camera", "Screenshots"}) {
            ImageFolderBean bean = new ImageFolderBean();
            bean.dirName = dir;
            bean.picNum = 4;
            bean.uri = Uri.parse("content://media/external/images/media/" + dir.length());
            scanned.add(bean);
        }
        activity.handleMessage(Message.obtain(null, 10, scanned));
        RecyclerView list = activity.findViewById(R.id.lv_photo_folder);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getChildCount());

        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSelectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Screenshots", next.getStringExtra("data"));
        assertEquals(3, next.getIntExtra("maxCount", 0));
    }
}
