package com.app.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.quarenor.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The Twitter share's result broadcast: declared for the app, and handed to the share screen's listener. */
@RunWith(RobolectricTestRunner.class)
public class TwitterResultReceiverTest {

    @Test
    public void shareResultReachesTheListenerAndAMissingResultIsAFailure() {
        Context app = Robolectric.buildActivity(MainActivity.class).setup().get().getApplication();
        Intent done = new Intent("com.app.live.me.twitter.share").setPackage(app.getPackageName());
        List<ResolveInfo> declared = app.getPackageManager().queryBroadcastReceivers(done, 0);
        assertEquals(TwitterResultReceiver.class.getName(), declared.get(0).activityInfo.name);

        List<String> results = new ArrayList<>();
        TwitterResultReceiver receiver = new TwitterResultReceiver();
        receiver.shareListener = (success, message) -> results.add(success + ":" + message);
        app.registerReceiver(receiver, new IntentFilter("com.app.live.me.twitter.share"));
        app.sendBroadcast(new Intent(done).putExtra("result", true).putExtra("message", "posted"));
        app.sendBroadcast(new Intent(done).putExtra("message", "no answer"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[true:posted, false:no answer]", results.toString());
    }
}
