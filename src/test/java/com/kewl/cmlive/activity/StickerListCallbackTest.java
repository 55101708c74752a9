package com.kewl.cmlive.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.live.activity.UpLiveActivity;
import com.torrovex.lvvideo.chat.msgcontent.AnchorStickerListMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The broadcaster's sticker list, as UpLiveActivity.showStickersDialog asks for it, is kept by the screen. */
@RunWith(RobolectricTestRunner.class)
public class StickerListCallbackTest {

    @After
    public void dropFilter() {
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
    }

    @Test
    public void theAnsweredStickersAreKept() {
        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        UpLiveActivity upLive = Robolectric.buildActivity(UpLiveActivity.class).get();
        AnchorStickerListMessage request = new AnchorStickerListMessage("42", new StickerListCallback(upLive));
        HttpManager.getInstance().send(request);
        String reply = "{\"data\":[{\"id\":\"s1\",\"name\":\"Cat\",\"img\":\"\",\"url\":\"http://localhost/s1.zip\"}]}";
        sent.get(sent.indexOf(request)).getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("s1", upLive.stickerList.get(0).id);
    }
}
