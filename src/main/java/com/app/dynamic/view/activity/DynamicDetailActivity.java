/*
 * Shows one feed post (an image, a looping video, a live replay or a short video) with its author
 * header, a pinned comment/like tab bar and a bottom input bar. The post comes either as a
 * parcelled FeedBO or as ids that initData uses to fetch it through FeedRepository; parseIntent
 * must run first because initView inflates only the ViewStub matching feedType and bindFeed fills
 * exactly those views. The floating tabs and the CommentLikeFragment's own tabs are kept in step
 * through pinnedScrollListener, the floatTabs callback and onPinnedChanged. Share requests travel
 * as ShareInfo events on EventBus, which is registered only between onResume and onPause, and end
 * in a ShareDialogFragment.
 */
package com.app.dynamic.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.view.dialog.DeleteDialog;
import com.app.dynamic.view.fragment.CommentLikeFragment;
import com.app.dynamic.view.widget.DynamicBottomLayout;
import com.app.dynamic.view.widget.PinnedScrollView;
import com.app.dynamic.view.widget.PinnedView;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.MyMomentActivity;
import com.app.live.activity.NetVideoStatUtils;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.dialog.ShortDownLoadDialog;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.activity.fragment.ShareDialogFragment;
import com.app.live.uicommon.R;
import com.app.user.BaseAnchorAct;
import com.app.user.dialog.DialogSdkUtil;
import com.app.user.dialog.DialogUtils;
import com.app.user.dialog.ReportDialog;
import com.app.user.login.view.ui.ActCustomTitleLayout;
import com.app.user.view.LiveFlashTextView;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.app.view.LowMemImageView;

import app.live.request.LiveStateListener;
import app.live.share.model.ShareInfo;
import app.config.ServerUrls;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.live.config.StringUtils;
import app.live.config.ToastUtils;
import app.util.helper.EventLogger;
import app.feed.callback.FeedListener;
import app.context.AppState;
import app.user.session.UserSession;
import app.dynamic.feed.detail.FeedRepository;
import app.util.helper.AppConfig;
import app.util.helper.TimeUtils;
import app.dialog.ManagedDialog;
import app.homepage.card.GestureListener;
import app.gallery.scan.GalleryScanner;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicDetailActivity extends BaseActivity implements View.OnClickListener, PinnedScrollView.OnPinnedStateListener, LiveStateListener {

    /**
     * Set from the "for_result_on_delete" extra; when true, a successful delete also sets
     * RESULT_OK with "delect_last_data" before finishing.
     */
    public boolean forResultOnDelete = false;
    public ViewGroup rootLayout = null;
    public ViewGroup headerLayout = null;
    public ViewGroup userInfoLayout = null;
    public ActCustomTitleLayout titleLayout = null;
    public DynamicBottomLayout bottomLayout = null;
    public ViewGroup detailLayout = null;
    public PinnedView floatTabs = null;
    public PinnedScrollView scrollView = null;
    public ViewGroup commentLikeLayout = null;

    public RoundImageView avatarImage = null;
    public TextView nameText = null;
    public TextView timeText = null;
    public TextView browseCountText = null;
    public ImageView genderImage = null;
    public ImageView levelImage = null;

    /**
     * Each of the four stubs has a group of view fields after it that stay null unless initView
     * inflated that stub, so any code that touches them must check the feed type or null first.
     */
    public ViewStub insImageStub = null;
    public LowMemImageView insImage = null;
    public TextView insDescText = null;

    public ViewStub insVideoStub = null;
    public ViewGroup insVideoLayout = null;
    public VideoView videoView = null;
    public LowMemImageView videoCover = null;
    public ProgressBar videoProgress = null;
    public TextView insVideoDescText = null;
    public MediaController mediaController = null;
    public ImageView insAnimationImage;

    public ViewStub replayStub = null;
    public ViewGroup replayLayout = null;
    public LiveFlashTextView onlineStatusText = null;
    public LowMemImageView replayCover = null;
    public TextView replayNumText = null;
    public TextView replayDescText = null;
    public LowMemImageView deleteImage;

    public ViewStub shortVidStub = null;
    public ViewGroup shortVidLayout = null;
    public LowMemImageView shortVidCover = null;
    public TextView shortVidDescText = null;

    /**
     * Created in bindFeed, so tap callbacks, the tab listeners and onPinnedChanged can only use it
     * once a feed has been bound.
     */
    public CommentLikeFragment commentLikeFragment = null;
    public ShareDialogFragment shareDialog = null;
    public ShortDownLoadDialog shortDownLoadDialog;

    public FeedBO feedBo = null;
    public String feedId = null;
    public String userId = null;
    public String resourceId = null;
    /**
     * Defaults to 3, the same default parseIntent uses; bindFeed turns it into the second argument
     * of the profile click report.
     */
    public int clickType = 3;
    public String feedHomeType = "";
    public FeedBO.FeedType feedType;
    public Dialog deleteDialog = null;

    /**
     * Video position saved in onPause and passed to seekTo in onRestart to resume from the same
     * point.
     */
    public int playPosition;

    /**
     * Opens the detail for a feed that is already loaded; initData then binds it directly without
     * a network request.
     */
    public static void start2(Context context, FeedBO feedBO, int clickType) {
        if (context == null)
            return;
        Intent intent = new Intent(context, DynamicDetailActivity.class);
        // A non-Activity context has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("param_feed", feedBO);
        intent.putExtra("param_click_type", clickType);
        context.startActivity(intent);
    }

    /**
     * Opens the detail from ids only; initData then fetches the FeedBO. feedType must be non-null
     * because its ordinal is written, and parseIntent maps that ordinal back with
     * FeedType.values().
     */
    public static void startById(Context context, String feedId, String userId, String resourceId, FeedBO.FeedType feedType) {
        if (context == null)
            return;
        Intent intent = new Intent(context, DynamicDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("param_feed_id", feedId);
        intent.putExtra("param_user_id", userId);
        intent.putExtra("param_resource_id", resourceId);
        intent.putExtra("param_resource_type", feedType.ordinal());
        context.startActivity(intent);
    }

    /**
     * Only a MyMomentActivity caller gets a result back through startActivityForResult; any other
     * context gets a plain start, so a RESULT_OK set after a delete reaches no caller.
     */
    public static void startForResult(Context context, FeedBO feedBO, int clickType, String feedHomeType, int requestCode) {
        if (context == null)
            return;
        Intent intent = new Intent(context, DynamicDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("param_feed", feedBO);
        intent.putExtra("param_click_type", clickType);
        intent.putExtra("param_feed_home_type", feedHomeType);
        intent.putExtra("for_result_on_delete", true);
        if (context instanceof MyMomentActivity) {
            ((MyMomentActivity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order below matters: parseIntent sets feedType, initView inflates the stub for that
        // type, and initData binds a feed into those inflated views.
        setContentView(R.layout.activity_dynamic_detail);

        parseIntent();
        initView();
        initData();
    }

    @Override
    public boolean parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            feedBo = intent.getParcelableExtra("param_feed");
            clickType = intent.getIntExtra("param_click_type", 3);
            feedHomeType = intent.getStringExtra("param_feed_home_type");
            if (feedBo != null) {
                feedType = feedBo.getFeedType();
                feedId = feedBo.getFeedId();
                userId = feedBo.getUserId();
                resourceId = feedBo.getResourceId();
            } else {
                feedType = FeedBO.FeedType.values()[intent.getIntExtra("param_resource_type", 0)];
                feedId = intent.getStringExtra("param_feed_id");
                userId = intent.getStringExtra("param_user_id");
                resourceId = intent.getStringExtra("param_resource_id");
            }
            forResultOnDelete = intent.getBooleanExtra("for_result_on_delete", false);
        }
        return super.parseIntent();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister(this) call in onPause, so the two bracket the time the activity is in
        // the foreground.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // A dialog still showing when its activity is destroyed leaks its window, so the delete
        // dialog is dismissed and the reference dropped first.
        if (null != deleteDialog) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshLayoutSizes();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        String fragTag = getSaveFragmentTagName();
        if (!TextUtils.isEmpty(fragTag)) {
            outState.remove(fragTag);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2 is passed on, and only when a share dialog exists to handle it.
        if (requestCode == 2) {
            if (null != shareDialog) {
                shareDialog.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Two paths lead to bindFeed: a feed passed in the intent is bound at once, while one known
     * only by ids is fetched first. In both paths the feed's load and refresh callbacks are
     * cleared before binding, and nothing happens here when checkNetwork reports no network.
     */
    public final void initData() {
        if (feedBo != null) {
            feedBo.setLoadCallback(null);
            feedBo.setRefreshCallback(null);
            bindFeed(feedBo);
        } else {
            if (checkNetwork()) {
                FeedRepository.getInstance().sendComment(userId, resourceId, feedId, feedType.getValue(), new ResultCallback() {
                    @Override
                    public void onResult(final int result, final Object data) {
                        // The result is posted through mBaseHandler before any view is touched,
                        // and bindFeed is skipped if the activity is already finishing by the time
                        // it arrives.
                        mBaseHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Result 1 with a FeedBO binds the feed, results 2 and 4 show the
                                // same connection failure toast, and any other result is ignored.
                                if (result == 1) {
                                    if (data != null && data instanceof FeedBO) {
                                        feedBo = (FeedBO) data;
                                        if (null != feedBo) {
                                            feedBo.setLoadCallback(null);
                                            feedBo.setRefreshCallback(null);
                                        }
                                        if (!isFinishing()) {
                                            bindFeed((FeedBO) data);
                                        }
                                    }
                                } else if (result == 2) {
                                    showToast(R.string.connect_failure);
                                } else if (result == 4) {
                                    showToast(R.string.connect_failure);
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Restarts the VideoView each time playback ends, so the INS_VIDEO clip loops.
     */
    public class PlaybackCompleteListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            videoView.start();
        }
    }

    /**
     * Finds the shared views, wires touch and click handling, then inflates only the stub matching
     * feedType and sizes its media view to a square of the screen width. feedType must already be
     * set, because the switch on a null enum throws.
     */
    public final void initView() {
        // Shared by the floating tabs; it posts a reset of the bottom input state and returns
        // false so the touch still reaches the view's normal handling.
        View.OnTouchListener touch = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        bottomLayout.setInputState(0);
                    }
                });
                return false;
            }
        };
        rootLayout = (ViewGroup) findViewById(R.id.layout_root);
        titleLayout = (ActCustomTitleLayout) findViewById(R.id.layout_title);
        titleLayout.withTitleBack();
        titleLayout.withTitleText();
        titleLayout.setTitleText(getString(R.string.join_now));
        titleLayout.setOnComponentClicked(new ActCustomTitleLayout.ComponentClickListener() {
            @Override
            public void onComponentClicked(View view, byte byID) {
                // Component id 2 closes the input and finishes with an animation; id 3 opens the
                // report flow, and only for INS_IMAGE feeds, which are the only ones given a title
                // menu below.
                switch (byID) {
                    case 2:
                        bottomLayout.setInputState(0);
                        finishActWithAnim();
                        break;
                    case 3:
                        if (feedType == FeedBO.FeedType.INS_IMAGE) {
                            showDeleteConfirm();
                        }
                        break;
                }
            }
        });

        headerLayout = (ViewGroup) findViewById(R.id.layout_header);
        userInfoLayout = (ViewGroup) findViewById(R.id.layout_user_info);
        userInfoLayout.setOnClickListener(this);
        deleteImage = findViewById(R.id.img_del);
        deleteImage.setOnClickListener(this);
        avatarImage = (RoundImageView) findViewById(R.id.img_avatar);
        genderImage = (ImageView) findViewById(R.id.img_gender);
        levelImage = (ImageView) findViewById(R.id.img_level);
        nameText = (TextView) findViewById(R.id.txt_name);
        timeText = (TextView) findViewById(R.id.txt_time);
        browseCountText = (TextView) findViewById(R.id.txt_browse_count);

        detailLayout = (ViewGroup) findViewById(R.id.layout_detail);
        bottomLayout = (DynamicBottomLayout) findViewById(R.id.layout_bottom);
        commentLikeLayout = (ViewGroup) findViewById(R.id.layout_comment_like);
        floatTabs = (PinnedView) findViewById(R.id.layout_float_tabs);
        floatTabs.setColorScheme(0);
        floatTabs.setOnTouchListener(touch);
        scrollView = (PinnedScrollView) findViewById(R.id.scroll_view_pinned);
        // The scroll view pins floatTabs once the header scrolls away and reports pin changes to
        // this activity through onPinnedChanged.
        scrollView.setHeaderView(headerLayout);
        scrollView.setPinnedView(floatTabs);
        scrollView.setCallback(this);
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);//可获得焦点
        scrollView.setFocusableInTouchMode(true);//可触摸获得焦点
        // Touching the content takes focus into the scroll view and posts an input reset,
        // returning false so scrolling still works.
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        bottomLayout.setInputState(0);
                    }
                });
                return false;
            }
        });

        insImageStub = (ViewStub) findViewById(R.id.view_stub_header_ins_image);
        insVideoStub = (ViewStub) findViewById(R.id.view_stub_header_ins_video);
        replayStub = (ViewStub) findViewById(R.id.view_stub_header_replay);
        shortVidStub = (ViewStub) findViewById(R.id.view_stub_header_short_vid);

        // Example: on a 1080 px wide screen every media view below gets 1080 x 1080 px, a square
        // of the full width.
        int width = DensityUtil.getScreenWidth(AppState.getAppContext());
        switch (feedType) {
            case INS_IMAGE:
                titleLayout.withMenu();
                insImageStub.inflate();
                insImage = (LowMemImageView) findViewById(R.id.img_ins);
                ViewGroup.LayoutParams params = insImage.getLayoutParams();
                params.width = width;
                params.height = width;
                insImage.setLayoutParams(params);
                insDescText = (TextView) findViewById(R.id.txt_ins_desc);
                insAnimationImage = findViewById(R.id.ins_img_animation);
                // INS_IMAGE and INS_VIDEO show the delete button, REPLAY and SHORT_VIDEO hide it;
                // the checks after the switch can hide it again.
                deleteImage.setVisibility(View.VISIBLE);
                break;
            case INS_VIDEO:
                insVideoStub.inflate();
                insVideoLayout = (ViewGroup) findViewById(R.id.layout_ins_video);
                ViewGroup.LayoutParams params1 = insVideoLayout.getLayoutParams();
                params1.width = width;
                params1.height = width;
                insVideoLayout.setLayoutParams(params1);
                videoView = (VideoView) findViewById(R.id.view_ins_video);
                videoCover = (LowMemImageView) findViewById(R.id.img_ins_video_cover);
                videoProgress = (ProgressBar) findViewById(R.id.progress_video_load);
                insVideoDescText = (TextView) findViewById(R.id.txt_ins_desc);
                bottomLayout.setShareBtnShow(false);
                insAnimationImage = findViewById(R.id.ins_img_animation);
                deleteImage.setVisibility(View.VISIBLE);
                break;
            case REPLAY:
                replayStub.inflate();
                replayLayout = (ViewGroup) findViewById(R.id.layout_replay);
                onlineStatusText = (LiveFlashTextView) findViewById(R.id.img_status_online);
                onlineStatusText.setFlashed(false);
                replayCover = (LowMemImageView) findViewById(R.id.img_replay_cover);
                ViewGroup.LayoutParams params2 = replayCover.getLayoutParams();
                params2.width = width;
                params2.height = width;
                replayCover.setLayoutParams(params2);
                replayNumText = (TextView) findViewById(R.id.txt_replay_num);
                replayDescText = (TextView) findViewById(R.id.txt_replay_desc);
                insAnimationImage = findViewById(R.id.ins_img_animation);
                deleteImage.setVisibility(View.GONE);
                break;
            case SHORT_VIDEO:
                shortVidStub.inflate();
                shortVidLayout = (ViewGroup) findViewById(R.id.layout_short_vid);
                shortVidCover = (LowMemImageView) findViewById(R.id.img_short_vid_cover);
                ViewGroup.LayoutParams params3 = shortVidCover.getLayoutParams();
                params3.width = width;
                params3.height = width;
                shortVidCover.setLayoutParams(params3);
                shortVidDescText = (TextView) findViewById(R.id.txt_short_vid_desc);
                insAnimationImage = findViewById(R.id.ins_img_animation);
                deleteImage.setVisibility(View.GONE);
                break;
        }

        // Other users' images keep the delete/report button when the flag is on
        if (feedType == FeedBO.FeedType.INS_IMAGE && (feedBo != null) && (!feedBo.isOwner())) {
            // Returning here skips the empty feedHomeType check below, so the button stays visible
            // even without a home type. A feed opened by ids has feedBo null at this point and
            // never takes this branch.
            if (AppConfig.enabled) {
                deleteImage.setVisibility(View.VISIBLE);
                return;
            }
        }
        // Without a home type (start2 and startById do not send one) the button is hidden,
        // whatever the switch above set.
        if (StringUtils.isEmpty(feedHomeType)) {
            deleteImage.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike initView, width becomes MATCH_PARENT while the height takes the current screen width
     * in pixels. Only stubs that were inflated have non-null views, so at most one block runs.
     */
    public final void refreshLayoutSizes() {
        int width = DensityUtil.getScreenWidth(AppState.getAppContext());

        if (insImage != null) {
            ViewGroup.LayoutParams params = insImage.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = width;
            insImage.setLayoutParams(params);
        }

        if (insVideoLayout != null) {
            ViewGroup.LayoutParams params1 = insVideoLayout.getLayoutParams();
            params1.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params1.height = width;
            insVideoLayout.setLayoutParams(params1);
        }

        if (replayCover != null) {
            ViewGroup.LayoutParams params3 = replayCover.getLayoutParams();
            params3.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params3.height = width;
            replayCover.setLayoutParams(params3);
        }

        if (shortVidCover != null) {
            ViewGroup.LayoutParams params3 = shortVidCover.getLayoutParams();
            params3.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params3.height = width;
            shortVidCover.setLayoutParams(params3);
        }
    }

    /**
     * Turns the feed into VideoDataInfo and opens the player with the cover bitmap, source code 19
     * and comment/like extra 0.
     */
    public final void openVideoPlayer(FeedBO feedBO, Bitmap bitmap) {
        VideoDataInfo videoDataInfo = FeedBO.toVideoInfo(null, feedBO);
        Intent intent = new Intent();
        intent.putExtra("extra_dynamic_comment_like", 0);
        LiveVideoPlayerFragment.startVideoFromIntentSimple(this, intent, videoDataInfo, null, bitmap, 19, String.valueOf(19));
    }

    /**
     * Reports the open event, fills the author header, then fills the inflated media views for
     * feedType and attaches gesture handling, and finally adds a CommentLikeFragment for the feed.
     * Must run after initView, because the views it fills exist only once their stub is inflated.
     */
    public final void bindFeed(FeedBO feed) {
        // Maps clickType to the report's source value: 3 gives 0, 2 gives 2, and 1 or 0 give 1;
        // any other value sends no report. The last argument is 1 for INS_IMAGE and 2 for every
        // other type.
        if (clickType == 3) {
            EventLogger.reportProfileInsClick(feed.getFeedId(), 0, feed.getFeedType() == FeedBO.FeedType.INS_IMAGE ? 1 : 2);
        } else if (clickType == 2) {
            EventLogger.reportProfileInsClick(feed.getFeedId(), 2, feed.getFeedType() == FeedBO.FeedType.INS_IMAGE ? 1 : 2);
        } else if (clickType == 1 || clickType == 0) {
            EventLogger.reportProfileInsClick(feed.getFeedId(), 1, feed.getFeedType() == FeedBO.FeedType.INS_IMAGE ? 1 : 2);
        }

        userInfoLayout.setVisibility(View.VISIBLE);
        avatarImage.loadImage(feed.getAvatarUrl(), R.drawable.default_icon);
        avatarImage.setVirefiedType(feed.getVerifiedType());
        nameText.setText(feed.getName());
        // The gender value is compared as text: "1" shows the male icon, "0" the female icon, and
        // anything else hides the icon.
        if (TextUtils.equals("1", feed.getGender() + "")) {
            genderImage.setVisibility(View.VISIBLE);
            genderImage.setImageResource(R.drawable.ic_dialog_male);
        } else if (TextUtils.equals("0", feed.getGender() + "")) {
            genderImage.setVisibility(View.VISIBLE);
            genderImage.setImageResource(R.drawable.ic_dialog_female);
        } else {
            genderImage.setVisibility(View.GONE);
        }
        // Levels 1 through 200 get a level image; 0, negative values or values above 200 hide it.
        if (feed.getLevel() >= 1 && feed.getLevel() <= 200) {
            levelImage.setVisibility(View.VISIBLE);
            UserUtils.setLevelViewSrc(levelImage, feed.getLevel());
        } else {
            levelImage.setVisibility(View.GONE);
        }
        timeText.setText(TimeUtils.formatTimeAgo(feed.getCreateTime()));
        browseCountText.setText(feed.getBrowseCount() + "");

        switch (feedType) {
            case INS_IMAGE:
                if (TextUtils.isEmpty(feed.getDescription())) {
                    insDescText.setVisibility(View.GONE);
                } else {
                    insDescText.setVisibility(View.VISIBLE);
                    insDescText.setText(feed.getDescription());
                }
                insImage.displayImage(feed.getImageUrl(), R.drawable.bg_feed_item);
                // A confirmed single tap on a post not yet liked tells the fragment to update the
                // like state and plays the heart animation; on an image a double tap is consumed
                // and does nothing else.
                GestureListener.TapCallback tapInsCallback = new GestureListener.TapCallback() {
                    @Override
                    public boolean onSingleTapConfirmedFeed(MotionEvent e, FeedBO feedBO) {
                        if (!feedBO.isLiked()) {
                            commentLikeFragment.updateLikeState(false);
                            playClickAnimation(insAnimationImage);
                        }
                        return false;
                    }

                    @Override
                    public boolean onDoubleTapFeed(MotionEvent e, FeedBO feedBO) {
                        return true;
                    }
                };
                // The listener returns true for every event so the detector sees the whole
                // gesture, from down to up, which it needs to tell single taps from double taps.
                // The detector is built with the feedBo field, which matches the feed passed in on
                // both initData paths.
                final GestureDetector gestureDetector = new GestureDetector(this, new GestureListener(feedBo, tapInsCallback));
                insImage.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        gestureDetector.onTouchEvent(event);
                        return true;
                    }
                });
                break;
            case INS_VIDEO:
                if (TextUtils.isEmpty(feed.getDescription())) {
                    insVideoDescText.setVisibility(View.GONE);
                } else {
                    insVideoDescText.setVisibility(View.VISIBLE);
                    insVideoDescText.setText(feed.getDescription());
                }
                videoCover.displayImage(feed.getImageUrl(), R.drawable.bg_feed_item);

                GestureListener.TapCallback tapCallback = new GestureListener.TapCallback() {
                    @Override
                    public boolean onSingleTapConfirmedFeed(MotionEvent e, FeedBO feedBO) {
                        if (!feedBO.isLiked()) {
                            commentLikeFragment.updateLikeState(false);
                            playClickAnimation(insAnimationImage);
                        }
                        return false;
                    }

                    @Override
                    public boolean onDoubleTapFeed(MotionEvent e, FeedBO feedBO) {
                        return true;
                    }
                };
                final GestureDetector gestureDetector2 = new GestureDetector(this, new GestureListener(feedBo, tapCallback));
                videoView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        gestureDetector2.onTouchEvent(event);
                        return true;
                    }
                });

                // The controller is attached but hidden, so the player shows no playback controls.
                mediaController = new MediaController(this);
                mediaController.setMediaPlayer(videoView);
                mediaController.setVisibility(View.GONE);
                videoView.setMediaController(mediaController);
                videoView.setOnCompletionListener(new PlaybackCompleteListener());
                // After preparing, three delayed steps follow: a relayout on the next frame, a
                // scale to cover the square at 160 ms, and hiding the cover and spinner at 320 ms.
                // The seek listener set here also serves the seekTo from onRestart, restarting
                // playback and hiding the cover again.
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                            @Override
                            public void onSeekComplete(MediaPlayer mediaPlayer) {
                                videoView.start();
                                videoView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The delayed runnable can fire after the user has left,
                                        // so views are touched only while the activity is alive.
                                        if (!isFinishing() && !isDestroyed()) {
                                            videoCover.setVisibility(View.GONE);
                                            videoProgress.setVisibility(View.GONE);
                                        }
                                    }
                                }, 320);
                            }
                        });
                        videoView.post(new Runnable() {
                            @Override
                            public void run() {
                                videoView.requestLayout();
                            }
                        });
                        // Scale the video to fill the square area while keeping its aspect ratio
                        videoView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                float videoWidth = videoView.getMeasuredWidth();
                                float videoHeight = videoView.getMeasuredHeight();
                                // A zero measured size means no layout pass has run yet, and
                                // dividing by it would give an infinite or NaN scale, so nothing
                                // is changed then.
                                if (videoWidth != 0 && videoHeight != 0) {
                                    int width = DensityUtil.getScreenWidth(AppState.getAppContext());
                                    ViewGroup.LayoutParams params = videoView.getLayoutParams();
                                    // The shorter side is set to the screen width and the longer
                                    // side scaled by the ratio. Example: width 1080 and measured
                                    // 1080 x 1920 give 1080 x 1920; measured 1920 x 1080 gives a
                                    // height of 1080 and a width of 1080 * 1920 / 1080 = 1920.
                                    if (videoWidth < videoHeight) {
                                        params.width = width;
                                        params.height = (int) (width * (videoHeight / videoWidth));
                                    } else {
                                        params.height = width;
                                        params.width = (int) (width * (videoWidth / videoHeight));
                                    }
                                    videoView.setLayoutParams(params);
                                    videoView.requestLayout();
                                }
                            }
                        }, 160);
                        videoView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing() && !isDestroyed()) {
                                    videoCover.setVisibility(View.GONE);
                                    videoProgress.setVisibility(View.GONE);
                                }
                            }
                        }, 320);
                    }
                });

                // Playback starts right away; the cover and spinner stay until the prepared
                // listener hides them.
                videoView.setVideoURI(Uri.parse(feed.getVideoUrl()));
                videoView.requestFocus();
                videoView.start();
                break;
            case REPLAY:
                if (TextUtils.isEmpty(feed.getDescription())) {
                    replayDescText.setVisibility(View.GONE);
                } else {
                    replayDescText.setVisibility(View.VISIBLE);
                    replayDescText.setText(feed.getDescription());
                }
                // Adding an empty string turns the numeric replay count into text, so setText does
                // not treat it as a resource id.
                replayNumText.setText(feed.getReplayNum() + "");
                replayCover.displayImage(feed.getImageUrl(), R.drawable.bg_feed_item);

                GestureListener.TapCallback tapReplayCallback = new GestureListener.TapCallback() {
                    @Override
                    public boolean onSingleTapConfirmedFeed(MotionEvent e, FeedBO feedBO) {
                        if (!feedBO.isLiked()) {
                            commentLikeFragment.updateLikeState(false);
                            playClickAnimation(insAnimationImage);
                        }
                        return false;
                    }

                    @Override
                    public boolean onDoubleTapFeed(MotionEvent e, FeedBO feedBO) {
                        // On a replay a double tap opens the live player for this feed.
                        playLiveVideo(feedBo);
                        return true;
                    }
                };
                final GestureDetector gestureDetector3 = new GestureDetector(this, new GestureListener(feedBo, tapReplayCallback));
                replayCover.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        gestureDetector3.onTouchEvent(event);
                        return true;
                    }
                });
                break;
            case SHORT_VIDEO:
                if (TextUtils.isEmpty(feed.getDescription())) {
                    shortVidDescText.setVisibility(View.GONE);
                } else {
                    shortVidDescText.setVisibility(View.VISIBLE);
                    String text = "";
                    // Line breaks are replaced with spaces so the short video description stays on
                    // one line.
                    if (!TextUtils.isEmpty(feed.getDescription())) {
                        text = feed.getDescription().replaceAll("\n", " ");
                    }
                    shortVidDescText.setText(text);
                }
                shortVidCover.displayImage(feed.getImageUrl(), R.drawable.bg_feed_item);

                GestureListener.TapCallback tapShortVidCallback = new GestureListener.TapCallback() {
                    @Override
                    public boolean onSingleTapConfirmedFeed(MotionEvent e, FeedBO feedBO) {
                        if (!feedBO.isLiked()) {
                            commentLikeFragment.updateLikeState(false);
                            playClickAnimation(insAnimationImage);
                        }
                        return false;
                    }

                    @Override
                    public boolean onDoubleTapFeed(MotionEvent e, FeedBO feedBO) {
                        // The cover bitmap is taken from the view as it is shown and passed to the
                        // player, so it has an image to display while the video loads.
                        Bitmap bmpCover = GalleryScanner.getViewBitmap(shortVidCover);
                        openVideoPlayer(feedBo, bmpCover);
                        return true;
                    }
                };
                final GestureDetector gestureDetector4 = new GestureDetector(this, new GestureListener(feedBo, tapShortVidCallback));
                shortVidCover.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        gestureDetector4.onTouchEvent(event);
                        return true;
                    }
                });
                break;
        }

        // Tapping a floating tab selects the same tab in the fragment's own tab layout when it has
        // one.
        floatTabs.setCommentNum(feed.getCommentNum());
        floatTabs.setLikeNum(feed.getLikeNum());
        floatTabs.setCallback(new PinnedView.OnTabSelectedListener() {
            @Override
            public void onTabChanged(int position) {
                PinnedView pinnedView = commentLikeFragment.getTabLayout();
                if (pinnedView != null) {
                    pinnedView.selectTab(position);
                }
            }
        });

        // commitAllowingStateLoss lets the fragment be added even if the fetch callback arrives
        // after state was saved, at the cost of the transaction not being restored.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        commentLikeFragment = CommentLikeFragment.newInstanceWithTab(feed, 1, clickType);
        commentLikeFragment.setListener(pinnedScrollListener);
        commentLikeFragment.setBottomLayout(bottomLayout);
        transaction.add(R.id.layout_comment_like, commentLikeFragment);
        transaction.commitAllowingStateLoss();

    }

    /**
     * Callbacks from CommentLikeFragment used to drive the pinned scroll view, keep the tabs in
     * step and start sharing.
     */
    public FeedListener pinnedScrollListener = new FeedListener() {

        @Override
        public void onSizeChanged(int scrollViewInitSize, int listViewContentSize) {
            int isCanScroll = 0;
            int scrollY = 0;

            if (listViewContentSize > 0) {
                isCanScroll = 1;
                int visibleHeight = (int) (AppState.lastLaunchTime - DensityUtil.getStatusBarHeight() - scrollViewInitSize);
                int offsetHeight = listViewContentSize - visibleHeight;
                if (offsetHeight > 0) {
                    scrollY = getHeaderView().getHeight();
                } else scrollY = getHeaderView().getHeight() - offsetHeight;
            }

            if (isCanScroll != 0) {
                getPinnedScrollView().scrollTo(0, scrollY);
            } else {
                getPinnedScrollView().fullScroll(View.FOCUS_DOWN);
            }
        }

        @Override
        public void onVisibilityChanged(boolean isShow) {
            // Turns scrolling off whether isShow is true or false.
            getPinnedScrollView().setIsCanScroll(false);
        }

        @Override
        public void onFeedBound(FeedBO feedBO) {
            if (feedBo != null) {
                EventLogger.reportMomentClick(feedBo.getFeedId(), 6);
                ShareInfo info = new ShareInfo();
                if (FeedBO.FeedType.INS_IMAGE.getValue().equals(feedBo.getFeedType().getValue())) {
                    info.setText(feedBo.getImageUrl());
                    info.setType(1);
                    EventBus.getDefault().post(info);
                } else if (FeedBO.FeedType.INS_VIDEO.getValue().equals(feedBo.getFeedType().getValue())) {
                } else if (FeedBO.FeedType.REPLAY.getValue().equals(feedBo.getFeedType().getValue())) {
                    VideoDataInfo videoDataInfo = FeedBO.toVideoInfo(null, feedBo);
                    videoDataInfo.proxy.access_status(1, 2);
                    videoDataInfo.reload();
                    info.setVideo(videoDataInfo);
                    info.setType(2);
                    EventBus.getDefault().post(info);
                } else if (FeedBO.FeedType.SHORT_VIDEO.getValue().equals(feedBo.getFeedType().getValue())) {
                    VideoDataInfo videoDataInfo = FeedBO.toVideoInfo(null, feedBo);
                    videoDataInfo.proxy.access_status(1, 2);
                    videoDataInfo.reload();
                    videoDataInfo.setRecording(true);
                    info.setVideo(videoDataInfo);
                    info.setType(3);
                    EventBus.getDefault().post(info);
                }
            }
        }

        @Override
        public void onRefresh() {
            getPinnedScrollView().fullScroll(View.FOCUS_DOWN);
        }

        @Override
        public void onLoadMore() {
            // Moves the scroll view slightly up from the bottom and allows touch interception
            // again, so the list can load its next page.
            getPinnedScrollView().nudgeFromBottom();
            getPinnedScrollView().requestDisallowInterceptTouchEvent(false);
        }

        @Override
        public void onPageSelected(int position) {
            getPinnedView().selectTab(position);
        }

        @Override
        public void onProgressChanged(long progress) {

        }

        @Override
        public void onDurationChanged(long duration) {

        }
    };

    /**
     * Shows the report tip first; only result 1 from it leads on to the report reason dialog.
     */
    public final void showDeleteConfirm() {
        Dialog dialog = DialogUtils.showReportTipDialog(this, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object resultData) {
                if (resultCode == 1) {
                    showReportDialog();
                }
            }
        });
        if (dialog != null) {
            dialog.show();
        }

    }

    public final void showReportDialog() {
        ManagedDialog managedDialog = ReportDialog.create(this, DialogSdkUtil.FROM_INS_IMAGE, false, new ResultCallback() {

            @Override
            public void onResult(int resultCode, Object resultData) {
                // Only result 1 with a String reason sends a report; the post description is added
                // as "videodesc" when it is not empty.
                if (resultCode != 1) {
                    return;
                }
                if (null != resultData && resultData instanceof String) {
                    String reason = (String) resultData;
                    JSONObject param = new JSONObject();
                    try {
                        if (!TextUtils.isEmpty(feedBo.getDescription())) {
                            param.put("videodesc", feedBo.getDescription());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Sends the feed id, the current user, the feed owner, category 3, the reason
                    // and the JSON text; the success toast is posted through mBaseHandler because
                    // the callback may run off the main thread.
                    NetVideoStatUtils.ReportIllegalVideo(feedBo.getFeedId(), UserSession.getInstance().getUserId(), feedBo.getUserId(), 3, reason, param.toString(), "", new ResultCallback() {

                        @Override
                        public void onResult(int resultCode, Object resultData) {
                            if (resultCode == 1) {
                                mBaseHandler.post(new Runnable() {
                                    public void run() {
                                        ToastUtils.showToastFromRes(DynamicDetailActivity.this, R.string.report_submit, 0);
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
        if (managedDialog != null) {
            managedDialog.show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the EventBus registration made in onResume, so ShareInfo events are delivered only
        // while the activity is in the foreground.
        EventBus.getDefault().unregister(this);
        // videoView is non-null only for INS_VIDEO feeds; pausing before reading the position
        // gives the exact point to resume from.
        if (videoView != null) {
            videoView.pause();
            playPosition = videoView.getCurrentPosition();
        }
        bottomLayout.setInputState(0);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (videoView != null) {
            // The cover and spinner come back until the seek completes, when the listener set in
            // onPrepared restarts playback and hides them again.
            videoCover.setVisibility(View.VISIBLE);
            videoProgress.setVisibility(View.VISIBLE);
            videoView.seekTo(playPosition);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the share dialog only while it holds a Dialog, meaning it is still set up
        // to handle them.
        if (shareDialog != null && shareDialog.getDialog() != null) {
            shareDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the author opens their anchor page; tapping the delete button branches on
        // ownership.
        if (id == R.id.layout_user_info) {
            if (feedBo != null) {
                EventLogger.reportMomentClick(feedBo.getFeedId(), 1);
                BaseAnchorAct.openAnchorPageWithVideo(this, feedBo.getUserId(), null, 9, true, -1);
            }
        } else if (id == R.id.img_del) {
            if (null == feedBo) {
                return;
            }
            // The owner gets a delete dialog. On result 1 the feed is removed from HomePageDataMgr
            // under feedHomeType, where appending "" turns a null type into the text "null", and
            // the activity finishes; any other result shows a failure toast.
            if (feedBo.isOwner()) {
                deleteDialog = DeleteDialog.createDeleteDialog(this, feedBo, new ResultCallback() {
                    @Override
                    public void onResult(final int result, Object data) {
                        mBaseHandler.post(new Runnable() {
                            public void run() {
                                if (result == 1) {
                                    HomePageDataMgr.getInstance().removeFeedById(feedHomeType + "", feedBo.getFeedId());
                                    if (forResultOnDelete) {
                                        Intent intent = new Intent();
                                        intent.putExtra("delect_last_data", true);
                                        setResult(RESULT_OK, intent);
                                    }
                                    finish();
                                } else {
                                    ToastUtils.showToastFromRes(DynamicDetailActivity.this, R.string.cash_failure, 0);
                                }
                            }
                        });
                    }
                });
                deleteDialog.show();
            } else {
                // For a non-owner the button on an image is hidden and nothing else happens; on
                // other types it opens the report flow.
                if (feedType == FeedBO.FeedType.INS_IMAGE) {
                    v.setVisibility(View.INVISIBLE);
                    return;
                }
                showDeleteConfirm();
            }
        }
    }

    /**
     * Progress goes to the download dialog only while it is showing; otherwise the update is
     * dropped.
     */
    @Override
    public void updateDownloadProgress(int progress) {
        if (null != shortDownLoadDialog && shortDownLoadDialog.isShowing()) {
            shortDownLoadDialog.setProgress(progress);
        }
    }

    @Override
    public void showDownloadDialog(boolean isShow) {
        // false dismisses the dialog if it is showing; true creates it lazily and shows it. Both
        // the download callback and the dismiss listener null the field, so the next call builds a
        // new dialog.
        if (!isShow) {
            if (null != (shortDownLoadDialog) && shortDownLoadDialog.isShowing()) {
                shortDownLoadDialog.dismiss();
            }
            return;
        }

        if (null == (shortDownLoadDialog)) {
            shortDownLoadDialog = new ShortDownLoadDialog(DynamicDetailActivity.this);
            shortDownLoadDialog.setOnDownloadListener(new ShortDownLoadDialog.Callback() {
                @Override
                public void onDownload() {

                    if (null != (shareDialog)) {
                        shareDialog.releaseShareHelper();
                    }
                    shortDownLoadDialog.setProgress(0);
                    shortDownLoadDialog.dismiss();
                    shortDownLoadDialog = null;
                }
            });

            shortDownLoadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    shortDownLoadDialog = null;
                }
            });
        }
        shortDownLoadDialog.show();
    }

    /**
     * Plays the heart on the given view from timed children of one set: 0–200 ms grow 1.0→1.4 and
     * fade in, 200–300 ms shrink 1.4→1.0, 300–400 ms grow 1.0→1.1, 400–500 ms shrink 1.1→1.0,
     * 500–900 ms fade out. All scaling is around the view's centre.
     */
    public final void playClickAnimation(final ImageView view) {
        view.setVisibility(View.VISIBLE);
        // false gives each child its own interpolator instead of one shared by the set.
        AnimationSet animationSet = new AnimationSet(false);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.4f, 1.0f, 1.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(200);

        ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.4f, 1.0f, 1.4f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation2.setDuration(100);
        scaleAnimation2.setStartOffset(200);
        ScaleAnimation scaleAnimation3 = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation3.setDuration(100);
        scaleAnimation3.setStartOffset(300);
        ScaleAnimation scaleAnimation4 = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation4.setDuration(100);
        scaleAnimation4.setStartOffset(400);
        AlphaAnimation alphaAnimation2 = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation2.setDuration(400);
        alphaAnimation2.setStartOffset(500);

        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation2);
        animationSet.addAnimation(scaleAnimation3);
        animationSet.addAnimation(scaleAnimation4);
        animationSet.addAnimation(alphaAnimation2);
        view.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is hidden when the animation ends, but only if the activity is still
                // alive.
                if (!isFinishing() && !isDestroyed()) {
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * EventBus calls this on the main thread for each ShareInfo posted while registered. It
     * returns at once if the share dialog is already added, so repeated events do not show it
     * twice. The dialog is created once and reused, with its type, mode and video info set from
     * info.getType().
     */
    public void onEventMainThread(ShareInfo info) {
        if (shareDialog != null && shareDialog.isAdded())
            return;
        if (shareDialog == null)
            shareDialog = ShareDialogFragment.createWithParams(206, 0, 0x1a, 0);
        ShareDialogFragment dialogFragment = shareDialog;
        dialogFragment.setSourceType(info.getCount());
        switch (info.getType()) {
            // Type 2 is a replay: share type 206, mode 0, using the VideoDataInfo built in
            // onFeedBound.
            case 2: {
                dialogFragment.withType(206);
                dialogFragment.withMode(0);
                dialogFragment.withVideoInfo(info.getVideo());
                dialogFragment.show(getSupportFragmentManager(), "ShareDialog");
            }
            break;
            // Type 1 is an image: share type 210, mode 1. It has no video, so a VideoDataInfo is
            // built from the image URL as the capture and the H5 base URL as the share link.
            case 1: {
                dialogFragment.withType(210);
                dialogFragment.withMode(1);
                VideoDataInfo videoDataInfo = new VideoDataInfo("");
                videoDataInfo.proxy.access_videocapture(info.getText(), 2);
                videoDataInfo.proxy.access_shareurl(ServerUrls.h5BaseUrl(), 2);
                videoDataInfo.reload();
                dialogFragment.withVideoInfo(videoDataInfo);
                dialogFragment.show(getSupportFragmentManager(), "ShareDialog");
            }
            break;
            // Type 3 is a short video: share type 213, mode 0. Any other type leaves the dialog
            // unshown.
            case 3: {
                dialogFragment.withType(213);
                dialogFragment.withMode(0);
                dialogFragment.withVideoInfo(info.getVideo());
                dialogFragment.show(getSupportFragmentManager(), "ShareDialog");
            }
            break;
        }
    }

    public PinnedView getPinnedView() {
        return floatTabs;
    }

    public View getHeaderView() {
        return headerLayout;
    }

    public PinnedScrollView getPinnedScrollView() {
        return scrollView;
    }

    /**
     * Opens LiveVideoPlayerActivity for the feed's video id with source 19, directly rather than
     * through the player fragment used by openVideoPlayer.
     */
    public final void playLiveVideo(FeedBO feed) {
        VideoDataInfo videoDataInfo = FeedBO.toVideoInfo(null, feed);
        Intent intent = new Intent();
        intent.putExtra("extra_dynamic_comment_like", 0);
        LiveVideoPlayerFragment.putWatchExtras(intent, videoDataInfo.getVid(), 19, false);
        intent.setClass(this, LiveVideoPlayerActivity.class);
        startActivity(intent);
    }

    /**
     * Keeps the two tab bars in step: when the tabs pin, floatTabs copies the fragment's tab on
     * the next frame; when they unpin, the fragment copies floatTabs. It relies on
     * commentLikeFragment, which bindFeed creates.
     */
    @Override
    public void onPinnedChanged(boolean sticked) {
        final PinnedView tabLayout = commentLikeFragment.getTabLayout();
        if (tabLayout != null) {
            if (sticked) {
                floatTabs.post(new Runnable() {
                    @Override
                    public void run() {
                        int position = tabLayout.getCurrentIndex();
                        if (position != 0) {
                            position = tabLayout.getCurrentIndex();
                        }
                        floatTabs.selectTab(tabLayout.getCurrentIndex());
                    }
                });
            } else {
                int position = tabLayout.getCurrentIndex();
                if (position != 0) {
                    position = tabLayout.getCurrentIndex();
                }
                tabLayout.selectTab(floatTabs.getCurrentIndex());
            }
        }
    }
}
