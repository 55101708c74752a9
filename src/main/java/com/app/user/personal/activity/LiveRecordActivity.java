/*
 * Hosts the replay list for an account. It reads the page type and account from the intent, sets
 * up a title bar with an explanation button, and attaches a LiveRecordFragment that calls back
 * when a replay's thumbnail is ready. On that callback it either plays the replay directly or
 * first shows a confirmation dialog. The dialog only appears while a process-wide flag is still
 * set and the network type reported is 0. Two analytics events are sent: one on every open, and
 * one when the account viewed belongs to someone else and has replays.
 */
package com.app.user.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.app.common.util.NetworkUtil;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.uicommon.R;
import com.app.user.account.AccountInfo;
import com.app.user.dialog.ReplayExplanationDialog;
import com.app.user.dialog.WatchAlertDialog;
import com.app.user.fra.LiveRecordFragment;
import com.app.user.login.view.ui.ActCustomTitleLayout;

import analytics.ClientEvent;
import app.net.callback.DensityUtil;
import app.user.session.UserSession;

public class LiveRecordActivity extends BaseActivity implements
        LiveRecordFragment.RecordListener {

    public int pageType;
    public AccountInfo account;

    /**
     * pageType is also cast to a byte for getBaseIntent, so only values from -128 to 127 survive
     * that cast. A pageType of 0 makes initView close the activity at once.
     */
    public static void start(Context context, int pageType,
            AccountInfo account) {
        if (context == null) {
            return;
        }
        Intent intent = getBaseIntent(context, LiveRecordActivity.class, (byte) pageType);
        if (intent != null) {
            intent.putExtra("key_page_type", pageType);
            intent.putExtra("key_account", account);
            context.startActivity(intent);
        }
    }

    public ActCustomTitleLayout titleLayout;

    /**
     * Static, so it is shared by every instance for the life of the process. Once the user
     * confirms in the watch alert, it stays false and later thumbnails play without asking.
     */
    public static boolean autoShowWatchAlert = true;

    public static boolean setAutoShowWatchAlert(boolean value) {
        autoShowWatchAlert = value;
        return autoShowWatchAlert;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_record);
        // parseIntent must run before initView, because initView finishes the activity when
        // pageType is 0 or the account is missing.
        parseIntent();
        initView();
        new ClientEvent("kewl_40011").send();
    }

    @Override
    public boolean parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            pageType = intent.getIntExtra("key_page_type", 0);
            account = intent.getParcelableExtra("key_account");
        }
        // The second event is sent only when the account belongs to a different user than the
        // signed-in one and has a non-zero replay count.
        if(account != null && !TextUtils.equals(UserSession.getInstance().getUserId(), account.uid)
                && account.replayCount != 0){
            new ClientEvent("kewl_110005").send();
        }
        return super.parseIntent();
    }

    public final void initView() {
        if (pageType == 0 || account == null) {
            finish();
            return;
        }
        titleLayout = (ActCustomTitleLayout) this
                .findViewById(R.id.layout_title);
        titleLayout.withTitleBack();

        ImageView ivMenu = new ImageView(this);
        ivMenu.setImageResource(R.drawable.icon_explanation);
        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReplayExplanationDialog.create(LiveRecordActivity.this).show();
            }
        });
        // The explanation icon is added as a 20dp title-bar menu item that opens the replay
        // explanation dialog.
        titleLayout.addMenuView(ivMenu, DensityUtil.dpToPx(20.0f));

        titleLayout.withCenterTitle();
        titleLayout.setTitleText(getString(R.string.replay));
        titleLayout
                .setOnComponentClicked(new ActCustomTitleLayout.ComponentClickListener() {
                    @Override
                    public void onComponentClicked(View view, byte clickID) {
                        // Click ID 2 is the title's back component, the same ID
                        // MyFootprintsActivity checks.
                        if (clickID == 2) {
                            LiveRecordActivity.this.finishActWithAnim();
                        }
                    }
                });

        // After recreation, the fragment manager restores the fragment in this container on its
        // own. This branch only re-attaches the listener, because adding a new fragment would
        // stack a second list.
        Fragment existing = this.getSupportFragmentManager().findFragmentById(R.id.live_record_layout);
        if (existing instanceof LiveRecordFragment) {
            ((LiveRecordFragment) existing).setListener(LiveRecordActivity.this);
            return;
        }
        LiveRecordFragment fragment = new LiveRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_account", account);
        bundle.putInt("key_page_type", pageType);
        fragment.setArguments(bundle);
        fragment.setListener(LiveRecordActivity.this);
        // commitAllowingStateLoss lets the add go through even if the activity state has already
        // been saved, instead of throwing.
        this.getSupportFragmentManager().beginTransaction()
                .add(R.id.live_record_layout, fragment)
                .commitAllowingStateLoss();

    }

    @Override
    public void onVideoSelected(VideoDataInfo videoInfo) {
    }

    @Override
    public void onCountLoaded(int videoCount) {
    }
    

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void dealHomeKey() {
        super.dealHomeKey();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onThumbnailReady(final VideoDataInfo videoInfo, final Bitmap thumb) {
        if (videoInfo == null) 
        {
            return;
        }
        // The callback can arrive after the user leaves, and showing a dialog on a finishing
        // activity would fail.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (autoShowWatchAlert && NetworkUtil.getNetworkType(getApplicationContext()) == 0) {
            final WatchAlertDialog dialog = new WatchAlertDialog(this);
            dialog.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel and close only dismiss the dialog. Any other control dismisses it,
                    // turns off future alerts and starts playback.
                    if (view.getId() == R.id.txt_cancel
                            || view.getId() == R.id.img_close) {
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                        setAutoShowWatchAlert(false);
                        playVideo(videoInfo, thumb);
                    }
                }
            });
            dialog.show();
        } else {
            playVideo(videoInfo, thumb);
        }
    }

	public void playVideo(VideoDataInfo videoInfo, final Bitmap thumb) 
	{
        // Passes the thumbnail through to the player. The trailing argument 2 is passed unchanged.
        LiveVideoPlayerFragment.startWatchVideo(this, videoInfo, thumb, 2);
	}
}
