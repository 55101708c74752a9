/*
 * Hosts the short-video list: a title bar, a record button and a VideoShortFra fragment that is
 * added once and found again by its tag after recreation. launch and launchWithPage build their
 * intent with BaseActivity.getBaseIntent. Analytics events are sent on create, on record click and
 * on back.
 */
package com.app.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.live.activity.BaseActivity;
import com.app.live.activity.ShortVideoRecorderActivity;
import com.app.live.uicommon.R;
import com.app.util.PostALGDataUtil;

import analytics.ClientEvent;
import analytics.event.PushLogUtil;
import app.context.AppState;

/**
 * 视频列表
 *
 */
public class VideoShortActivity extends BaseActivity {

    public VideoShortFra videoFragment;
    public ImageView recordButton;

    /**
     * Does nothing when the context is null or getBaseIntent returns null.
     */
    public static void launch(Context context, byte from) {
        if (context == null) {
            return;
        }

        Intent intent = BaseActivity.getBaseIntent(context, VideoShortActivity.class, from);
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Same as launch, but also stores defaultPage as the byte extra "lm_view_start_page".
     */
    public static void launchWithPage(Context context, byte from, byte defaultPage) {
        if (context == null) {
            return;
        }

        Intent intent = BaseActivity.getBaseIntent(context, VideoShortActivity.class, from);
        if (intent == null) {
            return;
        }
        intent.putExtra("lm_view_start_page", defaultPage);
        context.startActivity(intent);
    }

    /**
     * commitAllowingStateLoss lets the add go through even after the state has been saved, at the
     * cost of the add being lost if that saved state is restored.
     */
    public final void addVideoFragment() {
        videoFragment = new VideoShortFra();
        getSupportFragmentManager().beginTransaction().add(R.id.content, videoFragment, "mVideoShortFra").commitAllowingStateLoss();
    }

    public final void initTile() {
        findViewById(R.id.img_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView titleText = findViewById(R.id.title_text);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(R.string.home_tab_title_short_video);

        TextView leftText = findViewById(R.id.title_left);
        leftText.setVisibility(View.GONE);

        TextView rightText = findViewById(R.id.title_right);
        rightText.setVisibility(View.GONE);
    }

    public final void initView() {
        recordButton = findViewById(R.id.video_record);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Besides starting the recorder, each tap sends a click event with action 2, an
                // algorithm data post and a forwarded push-log event.
                ShortVideoRecorderActivity.startRecorder(VideoShortActivity.this, 1, 2, null);
                ClientEvent event = new ClientEvent("kewl_videolist_action");
                event.putInt("action", 2);
                event.send();
                PostALGDataUtil.postLmFunction(3101);
                PushLogUtil.forwardEvent((short) 2, (byte) 32, (byte) 11, "", (byte) 0, 0, "");
            }
        });
    }

    /**
     * Every activity result is passed on to the fragment when it exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (videoFragment != null) {
            videoFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // When mPageFrom is 5 or 2, the video list activity is opened before this one finishes;
        // each back press then sends action 1.
        if (mPageFrom == 5 || mPageFrom == 2) {
            AppState.getInstance().startVideoListActivty(this, 4);
        }
        super.onBackPressed();
        ClientEvent event = new ClientEvent("kewl_videolist_action");
        event.putInt("action", 1);
        event.send();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_short_2);

        parseIntent();

        initView();
        initTile();
        // Reusing the fragment the manager restored by tag keeps a second copy from being added
        // after recreation.
        videoFragment = (VideoShortFra) getSupportFragmentManager().findFragmentByTag("mVideoShortFra");
        if (videoFragment == null) {
            addVideoFragment();
        }
        PushLogUtil.forwardEvent((short) 1, (byte) 32, (byte) 11, "", (byte) 0, 0, "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseActivity.clearFrescoMemory();
    }

    /**
     * The new intent replaces the stored one, so parseIntent reads its extras instead of those
     * from the first launch.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        parseIntent();
    }
}
