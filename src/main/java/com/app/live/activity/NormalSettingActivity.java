/*
 * Settings screen with six on/off image switches, each backed by a boolean field. initView loads
 * those booleans from preferences or managers and draws each one through its update method.
 * onClick routes taps by view id. The other-app and remind switches flip at once and roll back if
 * the server rejects the change. The friends and challenge switches change only after the server
 * accepts. The swipe and for-you switches are saved locally without a request. Server callbacks
 * are posted to a handler before they touch fields or views.
 */
package com.app.live.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.common.http.HttpManager;
import com.app.live.uicommon.R;
import com.app.live.utils.CommonsSDK;
import com.app.user.dialog.DialogUtils;
import com.app.user.follow.manager.FollowRemindManager;
import com.app.util.PostALGDataUtil;

import app.config.AppDiagnostics;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.prefs.AppPreferences;
import app.user.session.UserSession;
import app.pk.challenge.InviteManageRequest;
import app.offon.sync.OffonSync;
import analytics.EventBuilder;
import analytics.event.BatchEvent;

public class NormalSettingActivity extends BaseActivity implements View.OnClickListener {
    public ImageView swipeSwitch;
    public ImageView otherAppSwitch;
    public ImageView remindSwitch;
    public ImageView friendsSwitch;
    public ImageView challengeSwitch;
    public ImageView forYouSwitch;
    public boolean swipeChecked;
    public boolean remindChecked;
    public View remindLayout;
    public View remindLine;
    /**
     * remindClickable and otherAppClickable block further taps on their switch while a request is
     * pending, and the posted callback sets them back to true.
     */
    public boolean remindClickable = true;
    public boolean otherAppChecked = false;
    public boolean otherAppClickable = true;
    /**
     * These initial values are overwritten by initView before any tap can be handled.
     */
    public boolean friendsChecked = true;
    public boolean challengeChecked = true;
    public boolean forYouChecked = false;
    /**
     * A handler on the main looper, used by requestInviteSetting to run its result on the UI
     * thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before initTile and initView, because both look up views in this layout
        // and would get null otherwise.
        setContentView(R.layout.activity_setting_normal);
        initTile();
        initView();
    }

    public final void initTile() {
        findViewById(R.id.left_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NormalSettingActivity.this.finish();
            }
        });
        // The title is shown in the left text view, while the centre and right title views are
        // hidden.
        findViewById(R.id.title_text).setVisibility(View.GONE);
        TextView titleLeftView = (TextView) findViewById(R.id.title_left);
        titleLeftView.setText(R.string.normal_setting);
        titleLeftView.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.title_right)).setVisibility(View.GONE);
    }

    public final void initView() {
        this.otherAppSwitch = (ImageView) findViewById(R.id.switch_other_app);
        this.otherAppSwitch.setOnClickListener(this);
        this.swipeSwitch = (ImageView) findViewById(R.id.switch_swipe);
        this.swipeSwitch.setOnClickListener(this);
        this.remindLayout = findViewById(R.id.layout_remind);
        this.remindLine = findViewById(R.id.line_remind);
        // The remind row and its divider line are hidden or shown together, depending on
        // isWelvarexFlavor.
        this.remindLayout.setVisibility(CommonsSDK.isWelvarexFlavor() ? View.GONE : View.VISIBLE);
        this.remindLine.setVisibility(!CommonsSDK.isWelvarexFlavor() ? View.VISIBLE : View.GONE);
        this.remindSwitch = (ImageView) findViewById(R.id.switch_remind);
        this.remindSwitch.setOnClickListener(this);
        this.friendsSwitch = (ImageView) findViewById(R.id.switch_friends);
        this.friendsSwitch.setOnClickListener(this);
        this.challengeSwitch = (ImageView) findViewById(R.id.switch_challenge);
        this.challengeSwitch.setOnClickListener(this);
        this.forYouSwitch = (ImageView) findViewById(R.id.switch_for_you);
        this.forYouSwitch.setOnClickListener(this);
        // The swipe and other-app states are stored per user id, so another logged-in user sees
        // their own values.
        this.swipeChecked = AppPreferences.initInstance(AppState.getApplication()).isSwipeLiveOf(UserSession.getInstance().getUserId());
        updateSwipeSwitch();
        this.remindChecked = FollowRemindManager.getInstance().isSwitchOpen();
        updateRemindSwitch();
        this.otherAppChecked = AppPreferences.initInstance(AppState.getApplication()).isSwipeLiveEnabled(UserSession.getInstance().getUserId());
        updateOtherAppSwitch();
        // The friends and challenge states are stored as ints: 1 means on, and any other stored
        // value reads as off.
        this.friendsChecked = AppPreferences.initInstance(AppState.getApplication()).getFriendsPk() == 1;
        updateFriendsSwitch();
        this.challengeChecked = AppPreferences.initInstance(AppState.getApplication()).getChallengePk() == 1;
        updateChallengeSwitch();
        this.forYouChecked = AppPreferences.initInstance(AppState.getApplication()).isAutoOpenForYou();
        updateForYouSwitch();
    }

    public final void updateSwipeSwitch() {
        if (this.swipeChecked) {
            this.swipeSwitch.setImageResource(R.drawable.check_on);
        } else {
            this.swipeSwitch.setImageResource(R.drawable.check_off);
        }
    }

    public final void updateRemindSwitch() {
        if (this.remindChecked) {
            this.remindSwitch.setImageResource(R.drawable.check_on);
        } else {
            this.remindSwitch.setImageResource(R.drawable.check_off);
        }
    }

    public final void updateOtherAppSwitch() {
        if (this.otherAppChecked) {
            this.otherAppSwitch.setImageResource(R.drawable.check_on);
        } else {
            this.otherAppSwitch.setImageResource(R.drawable.check_off);
        }
    }

    public final void updateFriendsSwitch() {
        if (this.friendsChecked) {
            this.friendsSwitch.setImageResource(R.drawable.check_on);
        } else {
            this.friendsSwitch.setImageResource(R.drawable.check_off);
        }
    }

    public final void updateChallengeSwitch() {
        if (this.challengeChecked) {
            this.challengeSwitch.setImageResource(R.drawable.check_on);
        } else {
            this.challengeSwitch.setImageResource(R.drawable.check_off);
        }
    }

    public final void updateForYouSwitch() {
        if (this.forYouChecked) {
            this.forYouSwitch.setImageResource(R.drawable.check_on);
        } else {
            this.forYouSwitch.setImageResource(R.drawable.check_off);
        }
        // One of two analytics codes is posted, chosen by the current state. This happens on every
        // call, including the first draw from initView, not only on user toggles.
        PostALGDataUtil.postLmFunction(this.forYouChecked ? 152812 : 152813);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.switch_swipe) {
            // The swipe, other-app and remind switches ignore taps entirely while isSdkReady
            // returns true.
            if (!AppDiagnostics.isSdkReady()) {
                // Turning swipe off goes through a confirmation dialog, while turning it on is
                // saved and redrawn at once.
                if (this.swipeChecked) {
                    showSwipeOffDialog();
                    return;
                }
                this.swipeChecked = true;
                AppPreferences.initInstance(AppState.getApplication()).setSwipeLiveState(UserSession.getInstance().getUserId(), this.swipeChecked);
                updateSwipeSwitch();
            }
        } else if (id == R.id.switch_other_app) {
            if (!AppDiagnostics.isSdkReady()) {
                if (this.otherAppClickable) {
                    // The switch is flipped and redrawn before the request is sent. The clickable
                    // flag then stops a second tap from starting another request until the
                    // callback runs.
                    this.otherAppClickable = false;
                    this.otherAppChecked = !this.otherAppChecked;
                    updateOtherAppSwitch();
                    OffonSync.requestOffonSet("usershareanchoroff", new ResultCallback() {
                        @Override
                        public void onResult(final int result, Object data) {
                            // The result is handed to mBaseHandler, so fields and views change
                            // from that handler rather than from the callback's own thread.
                            NormalSettingActivity.this.mBaseHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    otherAppClickable = true;
                                    // Only result 1 counts as success and is persisted. For
                                    // example, tapping off to on shows on at once; if the result
                                    // is 0, the state flips back and off is drawn again.
                                    if (result == 1) {
                                        AppPreferences.initInstance(AppState.getApplication())
                                                .setSwipeLiveEnabled(UserSession.getInstance().getUserId(), otherAppChecked);
                                        PostALGDataUtil.postLmFunction(otherAppChecked ? 152802 : 152803);
                                    } else {
                                        // Request failed: roll the switch back
                                        otherAppChecked = !otherAppChecked;
                                        updateOtherAppSwitch();
                                    }
                                }
                            });
                        }
                    });
                }
            }
        } else if (id == R.id.switch_remind) {
            if (!AppDiagnostics.isSdkReady()) {
                if (this.remindClickable) {
                    this.remindClickable = false;
                    this.remindChecked = !this.remindChecked;
                    updateRemindSwitch();
                    OffonSync.requestOffonSet("userfollowtipsoff", new ResultCallback() {
                        @Override
                        public void onResult(final int result, Object data) {
                            NormalSettingActivity.this.mBaseHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    remindClickable = true;
                                    if (result == 1) {
                                        // The event reports kid 1 when the reminder was switched
                                        // on and 2 when it was switched off.
                                        EventBuilder event = BatchEvent.createBatchEvent("kewl_followed_switch");
                                        event.putString("userid2", UserSession.getInstance().getUserId());
                                        event.putInt("kid", remindChecked ? 1 : 2);
                                        event.putInt("act", 2);
                                        event.send();
                                        // The manager is updated only after the server accepts, so
                                        // a failed request leaves the manager's value untouched.
                                        FollowRemindManager.getInstance().setSwitchOpen(remindChecked);
                                    } else {
                                        // Request failed: roll the switch back
                                        remindChecked = !remindChecked;
                                        updateRemindSwitch();
                                    }
                                }
                            });
                        }
                    });
                }
            }
        } else if (id == R.id.switch_friends) {
            // These pass the state currently shown, and requestInviteSetting asks the server for
            // the opposite.
            requestInviteSetting("friend", this.friendsChecked);
        } else if (id == R.id.switch_challenge) {
            requestInviteSetting("challenge", this.challengeChecked);
        } else if (id == R.id.switch_for_you) {
            // The for-you switch makes no server call: it flips, saves and redraws immediately.
            this.forYouChecked = !this.forYouChecked;
            AppPreferences.initInstance(AppState.getApplication()).setAutoOpenForYou(this.forYouChecked);
            updateForYouSwitch();
        }
    }

    public final void showSwipeOffDialog() {
        // The callback ignores the result value it receives and always turns swipe off, saves that
        // and redraws.
        DialogUtils.showScrollLiveConfirmDialog(this, new ResultCallback() {
            @Override
            public void onResult(int result, Object data) {
                swipeChecked = false;
                AppPreferences.initInstance(AppState.getApplication()).setSwipeLiveState(UserSession.getInstance().getUserId(), swipeChecked);
                updateSwipeSwitch();
            }
        }).show();
    }

    // Sends the toggled state; the switch is only flipped once the server accepts it.
    public final void requestInviteSetting(final String type, final boolean checked) {
        // The request carries !checked, the new state being asked for. For example, friends shown
        // as on sends false.
        HttpManager.getInstance().send(new InviteManageRequest(true, type, "", !checked, new ResultCallback() {
            @Override
            public void onResult(final int result, Object data) {
                // The result is posted to mainHandler so the field updates and redraws run on the
                // UI thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any result other than 1 changes nothing. No clickable flag guards these
                        // switches, so each tap while a request is pending sends another request
                        // built from the same still-shown state.
                        if (result == 1) {
                            // type must be exactly "friend" or "challenge", and any other string
                            // does nothing even on success.
                            if (type.equals("friend")) {
                                // Continuing the example: on success friendsChecked becomes false,
                                // the switch shows off, and 0 is stored.
                                friendsChecked = !checked;
                                PostALGDataUtil.postLmFunction(friendsChecked ? 1549 : 1550);
                                updateFriendsSwitch();
                                AppPreferences.initInstance(AppState.getApplication()).setFriendsPk(friendsChecked ? 1 : 0);
                            } else if (type.equals("challenge")) {
                                challengeChecked = !checked;
                                PostALGDataUtil.postLmFunction(challengeChecked ? 1551 : 1552);
                                updateChallengeSwitch();
                                AppPreferences.initInstance(AppState.getApplication()).setChallengePk(challengeChecked ? 1 : 0);
                            }
                        }
                    }
                });
            }
        }));
    }
}
