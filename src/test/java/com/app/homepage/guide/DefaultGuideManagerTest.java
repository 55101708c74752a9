package com.app.homepage.guide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.SurfaceView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

/** The new user's guide video: the guide dialog is told it is over ten seconds before the clip ends. */
@RunWith(RobolectricTestRunner.class)
public class DefaultGuideManagerTest {
    private final File clip = new File(GuideUtil.getOutputFilePath(), "1.mp4");

    @After
    public void removeClip() {
        clip.delete();
    }

    @Test
    public void guideOfTwentyFiveSecondsIsOverAfterFifteen() throws Exception {
        clip.createNewFile();
        DataSource source = DataSource.toDataSource(clip.getAbsolutePath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "25000");
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(25000, 0));
        int[] over = new int[1];
        DefaultGuideManager guide = new DefaultGuideManager(new SurfaceView(Robolectric.buildActivity(Activity.class).get()),
                new DefaultGuideManager.OnGuideListener() {
                    @Override
                    public void onPlayError() {
                    }

                    @Override
                    public void onPlayComplete() {
                        over[0]++;
                    }
                });
        guide.playNext();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, over[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(1, over[0]);
        guide.release();
    }
}
