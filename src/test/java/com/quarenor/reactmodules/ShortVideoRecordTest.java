package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ListView;
import android.widget.GridView;
import android.widget.TextView;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.live.activity.ShortVideoCutActivity;
import com.app.live.activity.ShortVideoRecorderActivity;
import com.app.live.activity.VideoEditActivity;
import com.app.live.activity.fragment.ShortVidFra;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.user.HomeShortVideoMessage;
import com.app.user.VideoShortActivity;
import com.app.notification.ActivityAct;
import com.app.util.JsInterface;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import app.chat.messagesupport.StickerListRequest;
import app.video.ActionListRequest;
import app.video.api.MusicListRequest;

import com.ralviria.recordlib.service.util.BaseMediaHelper;
import com.ralviria.recordlib.service.util.MediaEditHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Short video recorder: an H5 page's record link (JsInterface.openShortVideoRecord), on the page the host opens,
 * starts ShortVideoRecorderActivity (the host's login passes the visitor gate); a long press on its record button
 * records a section, and generate hands the joined video to the editor (VideoEditActivity). Its music button opens the BGM list (SongSelectFra, BgmPresenter's MusicListRequest), and the
 * song picked there becomes the recording's background music. Publishing (the host's flavour) opens the short video list.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoRecordTest {

    private final List<HttpMsg> sent = new CopyOnWriteArrayList<>();
    private ActivityController<ShortVideoRecorderActivity> recorder;
    private ActivityController<VideoEditActivity> editor;
    private ActivityController<VideoShortActivity> shorts;

    @After
    public void closeRecorder() {
        if (shorts != null) shorts.pause().stop().destroy(); // its list leaves the "22" adapters
        HomePageDataMgr.getInstance().clearAll("22"); // the short video list's answer
        if (editor != null) { // its player stops with the surface, then its screenshot generator and listeners end
            if (editor.get().getVideoProcessor() != null) editor.get().surfaceDestroyed(editor.get().previewSurface.getHolder());
            editor.pause().stop().destroy();
        }
        if (recorder != null) recorder.pause().stop().destroy(); // off the event bus, its worker thread ends
    }

    @Test
    public void h5RecordLinkOpensTheRecorderWhichRecordsASection() throws Exception {
        ShortVidFra shooter = openRecorder();
        View record = shooter.getView().findViewById(R.id.img_record);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, shooter.getView().findViewById(R.id.layout_record).getVisibility());
        assertEquals(true, shooter.isRecording);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8)); // held until the time is up
        record.dispatchTouchEvent(MotionEvent.obtain(0, 8100, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();

        // generate joins the sections into the video that the editor opens
        shooter.getView().findViewById(R.id.view_generate).performClick();
        Intent opened = null;
        for (int i = 0; i < 300 && opened == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(recorder.get()).getNextStartedActivity();
        }
        assertEquals(VideoEditActivity.class.getName(), opened.getComponent().getClassName());
        BaseMediaHelper.EditVideoInfo video = opened.getParcelableExtra("param_edit_video_info");
        assertEquals(true, new File(video.mVideoPath).exists()); // empty: the camera stand-in draws no frames
        assertEquals(View.VISIBLE, shooter.getView().findViewById(R.id.layout_mask).getVisibility());

        // the editor opens on the handed video: no music picked, its edit and publish controls
        editor = Robolectric.buildActivity(VideoEditActivity.class, opened).setup();
        shadowOf(Looper.getMainLooper()).idle();
        VideoEditActivity edit = editor.get();
        assertEquals(video.mVideoPath, edit.getMediaEditHelper().getVideoPath());
        assertEquals(1, edit.getEditType());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.layout_all_container).getVisibility());
        assertEquals(true, edit.musicNameText.getText().toString().startsWith(edit.getString(R.string.short_video_edit_no_music) + "-"));
        edit.findViewById(R.id.btn_song).performClick(); // its song button lays the server's song list over the video
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, edit.getSongSelectFragment().isVisible());
        assertEquals(true, sent.stream().anyMatch(msg -> msg instanceof MusicListRequest));
        edit.surfaceChanged(edit.previewSurface.getHolder(), 0, 1080, 1920); // the preview comes up: the player starts
        edit.findViewById(R.id.img_publish).performClick(); // no picture track to generate from: the error, no task
        assertEquals(edit.getString(R.string.gen_file_error), ShadowToast.getTextOfLatestToast());
        assertEquals(null, edit.generateTask);

        // with a picture track, publish shows the publish page; its publish opens the short video list (host flavour)
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.mVideoPath),
                MediaFormat.createVideoFormat("video/avc", 720, 1280), new byte[]{0});
        edit.findViewById(R.id.img_publish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        edit.publishFragment.getView().findViewById(R.id.tv_ok).performClick();
        Intent list = shadowOf(edit).getNextStartedActivity();
        assertEquals(VideoShortActivity.class.getName(), list.getComponent().getClassName());
        shorts = Robolectric.buildActivity(VideoShortActivity.class, list).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(edit.getString(R.string.home_tab_title_short_video),
                ((TextView) shorts.get().findViewById(R.id.title_text)).getText().toString());
        String reply = "{\"status\":200,\"data\":{\"list\":[{\"feed\":{\"type\":\"SHORT_VIDEO\",\"feed_id\":\"s1\","
                + "\"uid\":\"8\",\"nickname\":\"Cy\",\"videocapture\":\"http://cdn.test/c.jpg\"}}]}}";
        for (HttpMsg msg : sent) {
            if (msg instanceof HomeShortVideoMessage) msg.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView videos = shorts.get().findViewById(R.id.recycler_view);
        videos.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        videos.layout(0, 0, 720, 1280);
        assertEquals("Cy", ((TextView) videos.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.short_video_publisher_name)).getText().toString());
    }

    @Test
    public void bgmButtonListsTheServersSongsAndThePickedOneGoesIntoTheRecording() throws Exception {
        ShortVidFra shooter = openRecorder();
        ShortVideoRecorderActivity screen = recorder.get();
        shooter.getView().findViewById(R.id.view_bgm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, screen.songSelectFragment.isVisible());
        MusicListRequest list = null;
        for (HttpMsg msg : sent) if (msg instanceof MusicListRequest) list = (MusicListRequest) msg;
        assertEquals(true, list.getBaseUrl().endsWith("/video/bgm"));
        assertEquals("page=1&pagesize=10", list.getPostTextParam());

        // the song was fetched before: the download's mp3 and the wav made from it are in its folder
        String folder = new MediaEditHelper(screen).genBgmStorageDir("Song");
        File wav = new File(folder, "Song.wav");
        Files.write(new File(folder, "Song.mp3").toPath(), new byte[]{1});
        Files.write(wav.toPath(), new byte[]{1});
        String reply = "{\"status\":200,\"data\":{\"hasnext\":0,\"list\":[{\"index\":5,\"name\":\"Song\","
                + "\"voice\":\"https://cdn.example/song.mp3\",\"author\":\"Amy\",\"length\":\"12.5\"}]}}";
        list.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = screen.songSelectFragment.listView.getRefreshableView();
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        View song = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.name);
            if (name != null && "Song".contentEquals(name.getText())) song = rows.getChildAt(i);
        }
        song.findViewById(R.id.music_item).performClick(); // picked (its preview player is built off the main thread,
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // which Robolectric's MediaPlayer can't prepare)
        View use = song.findViewById(R.id.music_user_button);
        use.performClick(); // the song is found downloaded
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        use.performClick(); // and applied
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(false, screen.songSelectFragment.isVisible());
        assertEquals(true, shooter.isVisible());
        assertEquals("Song-Amy", shooter.musicInfo.name);
        assertEquals(wav.getPath(), shooter.mediaRecHelper.getBgmLocalPath());
    }

    @Test
    public void editorsVoiceAndSoundPanelsListTheirChoices() throws Exception {
        VideoEditActivity edit = openEditor();

        edit.findViewById(R.id.btn_sound).performClick(); // voice change: the pitch bar and the voices
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView voices = edit.voiceChangeFragment.voiceList;
        voices.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        voices.layout(0, 0, 1080, 400);
        TextView voice = voices.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_name);
        assertEquals(false, voice.getText().toString().isEmpty());
        assertEquals("0", ((TextView) edit.voiceChangeFragment.semiToneBar.findViewById(R.id.txt_cur_val)).getText().toString());

        edit.findViewById(R.id.btn_music).performClick(); // music: sound effect bar, volumes, the server's songs
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(edit.getString(R.string.sound_track),
                ((TextView) edit.soundEditFragment.soundTrackSeekBar.findViewById(R.id.txt_sound)).getText().toString());
        String reply = "{\"status\":200,\"data\":{\"hasnext\":0,\"list\":[{\"index\":5,\"name\":\"Song\","
                + "\"voice\":\"https://cdn.example/song.mp3\",\"author\":\"Amy\",\"length\":\"12.5\"}]}}";
        for (HttpMsg msg : sent) {
            if (msg instanceof MusicListRequest) msg.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView songs = edit.soundEditFragment.bgmList;
        songs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        songs.layout(0, 0, 1080, 400);
        boolean listed = false;
        for (int i = 0; i < songs.getChildCount(); i++) {
            TextView name = songs.getChildAt(i).findViewById(R.id.txt_name);
            listed |= name != null && name.getText().toString().contains("Song");
        }
        assertEquals(true, listed);
    }

    @Test
    public void publishPagesTagPanelListsTheServersTags() throws Exception {
        VideoEditActivity edit = openEditor();
        edit.surfaceChanged(edit.previewSurface.getHolder(), 0, 1080, 1920); // the preview comes up: the player starts
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(edit.getMediaEditHelper().getVideoPath()),
                MediaFormat.createVideoFormat("video/avc", 720, 1280), new byte[]{0});
        edit.findViewById(R.id.img_publish).performClick(); // the publish page; a "#" typed in its text opens the tag panel
        // the page opens before the generation's failure (no frames to encode) is handled: that removes the task, and a page
        // opened after it finds none and attaches no text watcher
        edit.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // its text watcher is on
        ((TextView) edit.publishFragment.getView().findViewById(R.id.et_describe)).append("#");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // which asks for the tags
        String reply = "{\"status\":200,\"data\":{\"hasnext\":0,\"list\":[{\"title\":\"#dance\",\"num\":\"12\"},"
                + "{\"title\":\"#sing\",\"num\":\"3\"}]}}";
        for (HttpMsg msg : sent) {
            if (msg instanceof ActionListRequest) msg.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
        ListView tags = edit.publishFragment.tagFragment.listView.getRefreshableView();
        tags.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        tags.layout(0, 0, 1080, 1920);
        View row = null;
        for (int i = 0; i < tags.getChildCount(); i++) {
            TextView tag = tags.getChildAt(i).findViewById(R.id.video_tag);
            if (tag != null && "sing".contentEquals(tag.getText())) row = tags.getChildAt(i);
        }
        assertEquals("3", ((TextView) row.findViewById(R.id.video_shot_num)).getText().toString());
        int position = tags.getPositionForView(row);
        tags.performItemClick(row, position, tags.getItemIdAtPosition(position)); // the tapped tag goes into the text
        shadowOf(Looper.getMainLooper()).idle();
        String text = ((TextView) edit.publishFragment.getView().findViewById(R.id.et_describe)).getText().toString();
        assertTrue(text, text.endsWith(" #sing ")); // in place of the typed "#"
    }

    @Test
    public void stickerButtonOpensThePanelWithTheServersStickers() throws Exception {
        ShortVidFra shooter = openRecorder();
        shooter.getView().findViewById(R.id.view_sticker).performClick(); // the panel opens loading, the list is asked
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, shooter.stickersDialog.isVisible());
        View loading = shooter.stickersDialog.getView().findViewById(R.id.progress_sticker);
        assertEquals(View.VISIBLE, loading.getVisibility());
        String reply = "{\"status\":200,\"data\":[{\"id\":\"s1\",\"name\":\"Cat\",\"img\":\"http://cdn.test/c.png\","
                + "\"url\":\"http://cdn.test/c.zip\",\"type2\":\"0\"}]}";
        for (HttpMsg msg : sent) {
            if (msg instanceof StickerListRequest) msg.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, loading.getVisibility());
        GridView grid = shooter.stickersDialog.getView().findViewById(R.id.sticker_grid_view);
        assertEquals(2, grid.getAdapter().getCount()); // "no sticker" and the server's one
    }

    @Test
    public void editorsEffectTextAndPictureControlsOpenTheirPanels() throws Exception {
        VideoEditActivity edit = openEditor();
        edit.findViewById(R.id.btn_effect).performClick(); // effects: the four play modes over the sound bar
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, edit.effectsFragment.getView().findViewById(R.id.bt_reverse).isShown());
        edit.hideFragment();
        edit.findViewById(R.id.btn_text).performClick(); // text: what is typed is previewed
        shadowOf(Looper.getMainLooper()).idle();
        edit.textCharletFragment.editText.setText("Hello");
        assertEquals("Hello", edit.textCharletFragment.finalTextView.getText().toString());
        edit.hideFragment();
        edit.findViewById(R.id.btn_image).performClick(); // pictures: the grid of the server's pictures
        shadowOf(Looper.getMainLooper()).idle();
        String reply = "{\"status\":200,\"data\":{\"hasnext\":0,\"list\":[{\"index\":3,\"img\":\"http://cdn.test/p.png\"}]}}";
        for (HttpMsg msg : sent) {
            if (msg instanceof app.live.request.StickerListRequest) msg.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
        GridView pictures = edit.elvaraFragment.gridView.getRefreshableView();
        assertEquals(1, pictures.getAdapter().getCount());
        assertEquals(true, pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.iv_elvara) != null);
    }

    @Test
    public void chooseFromFilesOpensTheVideoPicker() throws Exception {
        ShortVidFra shooter = openRecorder();
        shooter.getView().findViewById(R.id.view_choose_from_fs).performClick();
        Intent opened = shadowOf(recorder.get()).getNextStartedActivity();
        assertEquals(ShortVideoCutActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<ShortVideoCutActivity> cut = Robolectric.buildActivity(ShortVideoCutActivity.class, opened).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, cut.get().findViewById(R.id.grid_view).getVisibility());
        String none = cut.get().getString(R.string.cut_video_no_video); // the phone holds no video: the chooser says so
        for (int i = 0; i < 300 && !none.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(none, ShadowToast.getTextOfLatestToast());
        cut.pause().stop().destroy();
    }

    /** Records a section and generates: the editor opens on the video (as the first test does). */
    private VideoEditActivity openEditor() throws Exception {
        ShortVidFra shooter = openRecorder();
        View record = shooter.getView().findViewById(R.id.img_record);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 8100, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        shooter.getView().findViewById(R.id.view_generate).performClick();
        Intent opened = null;
        for (int i = 0; i < 300 && opened == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(recorder.get()).getNextStartedActivity();
        }
        editor = Robolectric.buildActivity(VideoEditActivity.class, opened).setup().visible();
        shadowOf(Looper.getMainLooper()).idle();
        VideoEditActivity edit = editor.get();
        return edit;
    }

    private ShortVidFra openRecorder() {
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CalvaTraModule module = ((MainApplication) main.getApplication()).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        module.onRankingPress(new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        ActivityAct page = Robolectric.buildActivity(ActivityAct.class, shadowOf(main.getApplication()).getNextStartedActivity())
                .setup().get();
        WebView web = (WebView) ((FrameLayout) page.findViewById(R.id.webViewContainer)).getChildAt(0);
        ((JsInterface) shadowOf(web).getJavascriptInterface("android")).openShortVideoRecord("h5");
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(ShortVideoRecorderActivity.class.getName(), opened.getComponent().getClassName());

        recorder = Robolectric.buildActivity(ShortVideoRecorderActivity.class, opened).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ShortVidFra shooter = recorder.get().getShortVidFragment();
        SurfaceHolder holder = shooter.previewSurface.getHolder(); // the camera preview's surface comes up
        for (SurfaceHolder.Callback callback : shadowOf(shooter.previewSurface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return shooter;
    }
}
