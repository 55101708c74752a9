package com.torrovex.video.chat.bulletin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import dispatch.presenter.chat.async.bulletin.ResListCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BulletinPresenterTest {

    /** The room's bulletin view as the presenter talks to it. */
    static class RecordingView implements BulletinContract.View {
        BulletinContract.Presenter presenter;
        BulletinInfo shown;
        List<BulletinInfo.BulletinRes> loaded;

        @Override public void setPresenter(BulletinContract.Presenter presenter) { this.presenter = presenter; }
        @Override public void showLocalBulletin(BulletinInfo bulletinInfo) { shown = bulletinInfo; }
        @Override public void refreshBulletin(BulletinInfo bulletinInfo) { }
        @Override public void bulletinLoadComplete(boolean success, List<BulletinInfo.BulletinRes> brlist) { loaded = brlist; }
        @Override public void successCallback(BulletinInfo.BulletinOps ops) { }
        @Override public void failureCallback(BulletinInfo.BulletinOps ops) { }
        @Override public void shopSuccessCallback(BulletinShopInfo info, int type) { }
    }

    private static BulletinInfo.BulletinRes res(String id) {
        BulletinInfo.BulletinRes res = new BulletinInfo.BulletinRes();
        res.id = id;
        return res;
    }

    /**
     * The bulletin list reloaded from the server gets back the texts the host saved per bulletin;
     * texts of bulletins no longer listed are dropped.
     */
    @Test
    public void reloadedListGetsTheSavedTextsAndDropsStaleOnes() {
        RecordingView view = new RecordingView();
        BulletinPresenter presenter = new BulletinPresenter(view, new Handler(Looper.getMainLooper()));
        presenter.localContents.put("b", "saved text");
        presenter.localContents.put("gone", "old text");

        BulletinMsg.ResList.Result result = new BulletinMsg.ResList.Result();
        result.bulletins = new ArrayList<>();
        result.bulletins.add(res("a"));
        result.bulletins.add(res("b"));
        new ResListCallback(presenter).onResult(1, result);
        ShadowLooper.idleMainLooper();

        assertSame(result.bulletins, view.loaded);
        assertEquals("saved text", view.loaded.get(1).hintContent);
        assertTrue(!presenter.localContents.containsKey("gone"));
    }
}
