/*
 * Shows one feed post in full: an author header, a top card with the post and its counters, a
 * pager with likes and comments tabs, and a comment box that supports @-mentions. The screen can
 * start from a passed bean or from a feed id, but in both cases loadDynamic fetches the post from
 * the server and only then builds the tabs and fills the header. Like, share, follow and delete
 * requests update the shared dynamicBean on the UI thread and push it into DynamicLiveData and the
 * view model, while observeViewModel takes in updates for the same feed id. A single requesting
 * flag is shared by the detail, like and share requests, so while any one of them is in flight the
 * others are skipped.
 */
package com.app.follow.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.app.common.http.HttpManager;
import com.app.follow.adapter.MomentDetailePagerAdapter;
import com.app.follow.bean.DynamicAtBean;
import com.app.follow.bean.DynamicBean;
import com.app.follow.bean.UserInfo;
import com.app.follow.card.DynamicTopView;
import com.app.follow.fragment.CommentFragment;
import com.app.follow.fragment.LikesFragment;
import com.app.follow.impl.livedata.DynamicLiveData;
import com.app.follow.impl.livedata.DynamicViewModel;
import com.app.homepage.R;
import com.app.live.activity.BaseActivity;
import com.app.livesdk.LinkliveSDK;
import com.app.record.game.smarttablayout.SmartTabLayout;
import com.app.user.account.AccountInfo;
import com.app.user.dialog.DialogSdkUtil;
import com.app.user.dialog.report.ReportAndAppealDialog;
import com.app.user.view.RoundImageView;
import com.app.util.PermissionUtil;
import com.app.util.PostALGDataUtil;
import com.app.view.AutoRtlImageView;
import com.app.view.EmptyLayout;
import com.app.view.MentionEditText;
import com.app.view.ProcessedTextView;
import com.app.view.RtlViewPager;

import app.net.callback.ResultCallback;
import app.context.AppState;
import app.live.config.ToastUtils;
import app.user.session.UserSession;
import app.user.session.EventReporter;
import app.user.follow.FollowHelper;
import app.user.follow.ResponseCallback;
import app.feed.api.FeedDeleteRequest;
import app.feed.api.FeedDetailRequest;
import app.feed.api.FeedShareCountRequest;
import app.feed.api.FeedLikeRequest;
import app.core.SuccessCallback;
import app.util.helper.TimeUtils;
import feed.events.MomentActionListener;
import feed.events.MomentReporter;
import feed.events.LayoutHeightWatcher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick serves the header buttons, the tab strip, the top card and the comment bar, and
 * it tells the source apart by comparing the clicked view by identity.
 */
public class MomentDetaileActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Post being shown; the server copy from loadDynamic replaces it, and so do matching observed
     * updates. Handlers such as showMenu, followAuthor and deleteDynamic read it directly, so they
     * rely on a load having succeeded first.
     */
    public DynamicBean dynamicBean;
    /**
     * Id used for the detail request and the likes tab; it comes from the bean or from the
     * dynamic_feed_id extra, and an empty value makes loadDynamic close the screen.
     */
    public String feedId;
    /**
     * Entry code from the DYNAMIC_SOURCE extra, -1 when absent; passed to both tabs and to most
     * reporting calls.
     */
    public int source;

    public DynamicTopView topView;

    public RtlViewPager viewPager;
    public SmartTabLayout tabLayout;

    /**
     * Pager pages and their titles are kept index-aligned: index 0 is likes and index 1 is
     * comments, and setupTabs fills both lists.
     */
    public final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    public final ArrayList<String> tabTitles = new ArrayList<String>();

    public EmptyLayout errorLayout;

    public AutoRtlImageView backButton;
    public RoundImageView avatarImage;
    public FrameLayout onlineLayout;
    public ProcessedTextView nicknameView;
    public ProcessedTextView postTimeView;
    public ImageView followButton;
    public ImageView menuButton;

    public Dialog menuDialog;

    public MentionEditText commentEdit;
    public ImageView atButton;
    public ImageView postButton;

    public CommentFragment commentFragment;
    public LikesFragment likesFragment;

    public DynamicViewModel viewModel;

    /**
     * Set when the menu opens. The permission result with request code 2 consumes it to open the
     * report dialog, and cancel or delete clear it.
     */
    public boolean menuPending = false;
    /**
     * Tracking values from the passed bean; they are copied onto the server copy after loading
     * because the fetched bean replaces the passed one.
     */
    public String trackingC;
    public String trackingD;
    /**
     * True from inserting a picked mention until the edit's input-finish callback.
     */
    public boolean mentioning;
    public View parentView;

    /**
     * Time of the last onResume, paired with the time of onStop to report how long the screen was
     * visible.
     */
    public long resumeTime;

    /**
     * Runtime class name, sent as the page identifier with algorithm data posts.
     */
    public final String className = this.getClass().getName();

    /**
     * Busy flag shared by loadDynamic, requestLike and incrementShareCount; each returns early
     * while it is set, so for example tapping like during the initial load does nothing.
     */
    public boolean requesting;

    /**
     * Opens the screen from an existing bean; onCreate still refetches the post by the bean's feed
     * id.
     */
    public static void startWithBean(Context context, DynamicBean bean, int source) {
        Intent intent = new Intent(context, MomentDetaileActivity.class);
        intent.putExtra("DYNAMIC_BEAN", bean);
        intent.putExtra("DYNAMIC_SOURCE", source);
        context.startActivity(intent);
    }

    /**
     * Opens the screen from a feed id alone; the bean then comes only from the detail request.
     */
    public static void startWithFeedId(Context context, String feedId, int source) {
        Intent intent = new Intent(context, MomentDetaileActivity.class);
        intent.putExtra("dynamic_feed_id", feedId);
        intent.putExtra("DYNAMIC_SOURCE", source);
        context.startActivity(intent);
    }

    /**
     * Views and the live-data observer are set up before the intent is read, because loadDynamic
     * binds into those views and publishes its result through the view model. A bean extra
     * supplies the feed id and tracking values; otherwise the id extra is used.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moment_detaile_activity);
        // ViewModelProvider scopes the model to this activity, so a recreated activity gets the
        // same instance back.
        if(viewModel==null){
            viewModel = new ViewModelProvider(this).get(DynamicViewModel.class);
        }
        initView();
        observeViewModel();

        Intent intent = getIntent();
        if (intent != null) {
            // getSerializableExtra yields null when the bean extra is missing, which selects the
            // feed-id path.
            dynamicBean = (DynamicBean) intent.getSerializableExtra("DYNAMIC_BEAN");
            source = intent.getIntExtra("DYNAMIC_SOURCE", -1);
            if (dynamicBean == null) {
                feedId = intent.getStringExtra("dynamic_feed_id");
                loadDynamic();
            } else {
                feedId = dynamicBean.getFeed_id();
                trackingC = dynamicBean.getC();
                trackingD = dynamicBean.getD();
                loadDynamic();
            }
        }
    }

    /**
     * Wires up the top card, tabs, comment bar and mention handling. Of the card's callbacks,
     * like, comment and share are routed into this activity, while delete, open and tag do
     * nothing.
     */
    public final void initView() {
        parentView = findViewById(R.id.moment_parent_view);

        topView = (DynamicTopView) findViewById(R.id.dynamic_top_view);
        topView.setOnClickListener(this);

        tabLayout = findViewById(R.id.moment_detaile_tabs);
        tabLayout.setOnClickListener(this);
        viewPager = findViewById(R.id.moment_detaile_viewpager);

        RoundImageView commentAvatar = (RoundImageView) findViewById(R.id.comment_avatar_img);
        // The comment bar shows the current account's avatar, falling back to default_icon.
        commentAvatar.loadImage(UserSession.getInstance().getCurrentAccount().face, R.drawable.default_icon);

        errorLayout = (EmptyLayout) findViewById(R.id.moment_error);
        errorLayout.setTipText(getResources().getString(R.string.failed_to_load));

        commentEdit = (MentionEditText) findViewById(R.id.comment_edit);
        topView.setMomentOnClickLisner(new MomentActionListener() {
            @Override
            public void onDelete(int position) {

            }

            @Override
            public void onOpen(int position) {

            }

            @Override
            public void onLike(int position) {
                requestLike();
            }

            @Override
            public void onComment(int position) {
                // Opening the comment box also drops any draft and restores the default hint.
                showSoftInput(commentEdit);
                clearComment();
            }

            @Override
            public void onShare(int position) {
                // Share is skipped while another request holds the busy flag; a share confirmed in
                // the dialog then calls incrementShareCount.
                if (!requesting) {
                    if (dynamicBean != null) {
                        MomentReporter.getInstance().reportMomentAction(dynamicBean, 4, source, 4);
                        // Reports the share and posts algorithm data with action code 18 before
                        // the share dialog opens; the like path posts 16 instead.
                        PostALGDataUtil postALGDataUtil = new PostALGDataUtil();
                        postALGDataUtil.dynamicDataPost(dynamicBean.getFeed_id(), dynamicBean.getUser_id(), dynamicBean.getC(), dynamicBean.getD(), className, 18, true);
                        LinkliveSDK.getInstance().getCalvaTraInterface().openFeedShareDialog(dynamicBean.buildToJsonObject(), MomentDetaileActivity.this, new SuccessCallback() {
                            @Override
                            public void onSuccess() {
                                incrementShareCount();
                            }
                        });
                    }
                }
            }

            @Override
            public void onTag(String feedTag) {

            }
        });

        commentEdit.setMentionTextColor(R.color.color_0060B8);
        atButton = (ImageView) findViewById(R.id.comment_at);
        atButton.setOnClickListener(this);

        postButton = (ImageView) findViewById(R.id.comment_post);
        postButton.setOnClickListener(this);
        // Caps input at 200 characters; the watcher below warns when the trimmed text reaches that
        // length.
        commentEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(200)
        });
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed length drives both checks: three spaces give 0 and a grey post
                // button, while 200 visible characters show the too-long toast and keep the button
                // active.
                String text = s.toString().trim();
                int length = text.length();
                if (length >= 200) {
                    showToast(R.string.dynamic_comment_too_long);
                }
                if (length > 0) {
                    postButton.setBackgroundResource(R.drawable.bg_follow_active);
                } else {
                    postButton.setBackgroundResource(R.drawable.bg_gray_text);
                }
            }
        });

        // Typing the mention character opens the contact picker rather than leaving the character
        // in the text; the picked contact is added later by insertMention.
        commentEdit.setOnMentionInputListener(new MentionEditText.OnMentionInputListener() {
            @Override
            public void onMentionCharacterInput(String s) {
                openMessageContacts();
                // drop the typed mention character; the contact picker inserts the full mention
                commentEdit.getText().delete(commentEdit.getSelectionEnd() - 1, commentEdit.getSelectionEnd());
            }

            @Override
            public void onInputFinish() {
                mentioning = false;
            }

            @Override
            public void onMentionCharacterInput(int cursor) {
                if (!mentioning) {
                    commentEdit.getText().delete(cursor, cursor);
                }
            }
        });

        bindViews();

        final LayoutHeightWatcher heightWatcher = new LayoutHeightWatcher(this);
        // Only a report with hiden set to true acts here, making the comment edit editable and
        // focused again.
        heightWatcher.setListener(new LayoutHeightWatcher.HeightChangeListener() {
            @Override
            public void onHeightChanged(boolean hiden, int height) {
                if (hiden) {
                    commentEdit.setEnabled(true);
                    commentEdit.setFocusable(true);
                    commentEdit.setFocusableInTouchMode(true);
                    commentEdit.requestFocus();
                }
            }
        });

        parentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getId();
                return false;
            }
        });
    }

    /**
     * Looks up the author header views and routes their clicks to onClick; refreshHeader fills
     * them after a successful load.
     */
    public final void bindViews() {
        backButton = (AutoRtlImageView) findViewById(R.id.dynamic_back);
        backButton.setOnClickListener(this);
        avatarImage = (RoundImageView) findViewById(R.id.dynamic_avatar_img);
        avatarImage.setOnClickListener(this);
        onlineLayout = (FrameLayout) findViewById(R.id.user_online);
        nicknameView = (ProcessedTextView) findViewById(R.id.dynamic_nickname);
        postTimeView = (ProcessedTextView) findViewById(R.id.dynamic_post_time);
        followButton = findViewById(R.id.active_follow_status);
        followButton.setOnClickListener(this);

        menuButton = findViewById(R.id.dynamic_menu);
        menuButton.setOnClickListener(this);
    }

    /**
     * Fetches the post by feedId. On success (code 1 with a DynamicBean) it binds the card, builds
     * the tabs, fills the header and publishes the bean. Any other reply shows the error layout,
     * with either the deleted message or the generic message chosen through parseErrorCode.
     */
    public final void loadDynamic() {
        if (TextUtils.isEmpty(feedId)) {
            finish();
            return;
        }
        if (requesting) {
            return;
        }
        showLoading();
        requesting = true;
        FeedDetailRequest request = new FeedDetailRequest(feedId, new ResultCallback() {
            @Override
            public void onResult(int i, final Object o) {
                // The busy flag is cleared on the callback's thread before the UI work is posted.
                requesting = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        if (i == 1 && o instanceof DynamicBean) {
                            dynamicBean = (DynamicBean) o;
                            // Tracking values are copied only when both are non-empty; a passed
                            // bean with only one of them leaves the server's pair in place.
                            if (!TextUtils.isEmpty(trackingC) && !TextUtils.isEmpty(trackingD)) {
                                dynamicBean.setC(trackingC);
                                dynamicBean.setD(trackingD);
                            }
                            topView.bindBean(dynamicBean);
                            setupTabs();
                            refreshHeader();
                            topView.updateCounts(dynamicBean);
                            if(viewModel==null){
                                return;
                            }
                            // Publishing comes after every view is bound, so observers get the
                            // fully loaded bean.
                            DynamicLiveData liveData = DynamicLiveData.getInstance();
                            liveData.setValue(dynamicBean);
                            viewModel.setLiveData(liveData);
                        } else {
                            // 40004: the feed has been deleted
                            if (MomentDetaileActivity.this.parseErrorCode(o) == 40004) {
                                errorLayout.setTipText(AppState.getApplication().getResources().getString(R.string.dynamic_is_delete));
                                errorLayout.setVisibility(View.VISIBLE);
                            } else {
                                errorLayout.setTipText(AppState.getApplication().getResources().getString(R.string.failed_to_load));
                                errorLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(request);
    }

    /**
     * Empties the draft and resets the hint to the default prompt, undoing any text set through
     * setCommentHint.
     */
    public void clearComment() {
        if (commentEdit == null) {
            return;
        }
        commentEdit.setText("");
        commentEdit.setHint(AppState.getApplication().getResources().getString(R.string.say_something));
    }

    /**
     * Adds the likes page and then the comments page to the shared lists and attaches them to the
     * pager through one adapter.
     */
    public final void setupTabs() {
        likesFragment = LikesFragment.newInstance(feedId, source);
        fragments.add(likesFragment);
        commentFragment = CommentFragment.newInstance(dynamicBean, source);
        fragments.add(commentFragment);
        tabTitles.add(AppState.getApplication().getResources().getString(R.string.dynamic_like_tab_name));
        tabTitles.add(AppState.getApplication().getResources().getString(R.string.comments));

        MomentDetailePagerAdapter adapter = new MomentDetailePagerAdapter(getSupportFragmentManager(), fragments, tabTitles);

        viewPager.setAdapter(adapter);
        // A limit of 2 keeps both pages alive, so switching tabs never recreates either fragment.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only selecting the likes page posts a function code.
                if(position==0){
                    PostALGDataUtil.postLmFunction(11209);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on the comments tab (index 1); the tab strip is attached only after the adapter
        // and position are set.
        viewPager.setCurrentItem(1);
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Fills the author header from the bean's user and leaves it untouched when there is no user.
     * The follow button is hidden when the author is the current account or is already followed,
     * and shown unselected otherwise; the online frame shows only when live_status is 1.
     */
    public void refreshHeader() {
        UserInfo user = dynamicBean.getUser();
        if (user == null) {
            return;
        }
        nicknameView.setText(user.getNickname());
        nicknameView.setVisibility(View.VISIBLE);
        // The post time is shown relative to now by formatTimeAgo.
        postTimeView.setText(TimeUtils.formatTimeAgo(dynamicBean.getCreate_time()));
        postTimeView.setVisibility(View.VISIBLE);
        avatarImage.loadImage(user.getFace(), 0);
        avatarImage.setVisibility(View.VISIBLE);

        menuButton.setVisibility(View.VISIBLE);
        menuButton.setImageResource(R.drawable.lm_skin_icon_menu_more);
        if (user.getUid().equals(UserSession.getInstance().getCurrentAccount().uid)) {
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);
        }
        if (user.getLive_status() == 1) {
            onlineLayout.setVisibility(View.VISIBLE);
        } else {
            onlineLayout.setVisibility(View.GONE);
        }
        if (user.getIs_follow() == 0) {
            followButton.setSelected(false);
        } else {
            followButton.setVisibility(View.GONE);
        }
    }

    /**
     * Posting hands the untrimmed text to the comment fragment and clears the box, but only when
     * that fragment exists and the trimmed text is non-empty. Taps on the card or the tab strip
     * hide the keyboard.
     */
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == avatarImage) {
            if (dynamicBean != null && dynamicBean.getUser() != null) {
                LinkliveSDK.getInstance().getCalvaTraInterface().launchAnchorAct(MomentDetaileActivity.this, dynamicBean.getUser().getUid(), null, 0, true, -1);
            }
        } else if (v == menuButton) {
            // Marks the menu as pending so a later storage-permission result with request code 2
            // can open the report dialog.
            menuPending = true;
            this.showMenu();
        } else if (v == followButton) {
            this.followAuthor();
        } else if (v == postButton) {
            if (commentFragment != null) {
                if (!TextUtils.isEmpty(commentEdit.getText().toString().trim())) {
                    commentFragment.setInputText(commentEdit.getText().toString());
                    commentFragment.submitComment();
                    commentEdit.setText("");
                }
            }
        } else if (v == topView || v == tabLayout) {
            hideSoftInput();
        } else if (v == atButton) {
            openMessageContacts();
        }
    }

    /**
     * Toggles following the author: an is_follow of 0 sends a follow and any other value sends an
     * unfollow, and the report event goes out before the request. On success the callback's flag
     * becomes the new is_follow and the bean is republished; on failure a load-failed toast
     * appears.
     */
    public final void followAuthor() {
        showLoading();
        final UserInfo user = dynamicBean.getUser();
        if (user == null) {
            return;
        }
        boolean flag;
        if (user.getIs_follow() != 0) {
            flag = false;
        } else {
            flag = true;
        }
        // 上报数据
        EventReporter.reportFollow(1, FollowHelper.requestCodeC, user.getUid(), UserSession.getInstance().getCurrentAccount().uid);
        FollowHelper.requestFollowSimple(user.getUid(), flag, new ResponseCallback() {
            @Override
            public void onSuccess(Object o, final boolean b) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // b carries the new follow state; hiding the button on true matches
                        // refreshHeader, which hides it for followed authors.
                        if (b) {
                            followButton.setVisibility(View.GONE);
                        }
                        user.setIs_follow(b ? 1 : 0);
                        dynamicBean.setUser(user);
                        MomentReporter.getInstance().reportMomentAction(dynamicBean, 9, source, 1);
                        // 通知更新
                        if(viewModel==null){
                            return;
                        }
                        DynamicLiveData liveData = DynamicLiveData.getInstance();
                        liveData.setValue(dynamicBean);
                        viewModel.setLiveData(liveData);
                    }
                });
            }

            @Override
            public void onFailure(@Nullable Object o, boolean b) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        showToast(R.string.failed_to_load);
                    }
                });
            }
        });
    }

    /**
     * Sends the like toggle together with the current is_liked; the reply carries the new like
     * state in o.
     */
    public final void requestLike() {
        if (requesting) {
            return;
        }
        // 数据无效
        if (dynamicBean == null) {
            return;
        }

        requesting = true;
        FeedLikeRequest request = new FeedLikeRequest(dynamicBean.getFeed_id(), dynamicBean.getIs_liked(), new ResultCallback() {
            @Override
            public void onResult(final int resultCode, final Object o) {
                if (isFinishing()) {
                    // Replies that arrive after the activity starts finishing are dropped before
                    // any UI work.
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        requesting = false;
                        // 减1
                        if (resultCode == 1) {
                            // like_count is a decimal string that is parsed, adjusted and written
                            // back: with "5", a new state of 0 gives "4" and any other state gives
                            // "6".
                            int liked_count;
                            dynamicBean.setIs_liked((int) o);
                            if (dynamicBean.getIs_liked() == 0) {
                                liked_count = Integer.valueOf(dynamicBean.getLike_count()) - 1;
                                dynamicBean.setLike_count(String.valueOf(liked_count));
                            }
                            // 加1
                            else {
                                liked_count = Integer.valueOf(dynamicBean.getLike_count()) + 1;
                                dynamicBean.setLike_count(String.valueOf(liked_count));
                            }
                            // The likes list is updated only while its fragment reports its
                            // activity as alive.
                            if (likesFragment != null && likesFragment.isActivityAlive()) {
                                likesFragment.updateLikeList((int) o);
                            }
                            MomentReporter.getInstance().reportMomentAction(dynamicBean, 4, 2, 0);
                            PostALGDataUtil postALGDataUtil = new PostALGDataUtil();
                            postALGDataUtil.dynamicDataPost(dynamicBean.getFeed_id(), dynamicBean.getUser_id(), dynamicBean.getC(), dynamicBean.getD(), className, 16, true);
                            if(viewModel==null){
                                return;
                            }
                            DynamicLiveData liveData = DynamicLiveData.getInstance();
                            liveData.setValue(dynamicBean);
                            viewModel.setLiveData(liveData);
                        } else if (resultCode == 10) {
                            if (-1 == (int) o) {
                                if (!isFinishing()) {
                                    ToastUtils.showToastFromText(MomentDetaileActivity.this, getResources().getString(R.string.forbid_state), 0);
                                }
                            } else if (-2 == (int) o) {
                                if (!isFinishing()) {
                                    ToastUtils.showToastFromText(MomentDetaileActivity.this, getResources().getString(R.string.dynamic_content_remove), 0);
                                }
                            }
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(request);
    }

    /**
     * Builds the post menu and tells it whether the current account owns the post. Report asks for
     * storage permission with request code 2, and onRequestPermissionsResult carries the flow on
     * from there; delete reports the action and calls deleteDynamic.
     */
    public final void showMenu() {
        if (dynamicBean.getUser() == null) {
            return;
        }
        menuDialog = DialogSdkUtil.getDynamicMenu(this,
                TextUtils.equals(dynamicBean.getUser().getUid(), UserSession.getInstance().getCurrentAccount().uid),
                new DialogSdkUtil.DynamicMenuListener() {
            @Override
            public void onReport() {
                PermissionUtil.requestPermission(MomentDetaileActivity.this, PermissionUtil.PERMISSIONS_STORAGE, 2);
            }

            @Override
            public void cancel() {
                menuPending = false;
            }

            @Override
            public void onDelete() {
                menuPending = false;
                MomentReporter.getInstance().reportMomentAction(dynamicBean, 8, source, 1);
                deleteDynamic();
            }
        });
        // The dialog helper's result is null-checked, and nothing is shown when it returns null.
        if (menuDialog != null) {
            menuDialog.show();
        }
    }

    /**
     * Deletes the post on the server. On code 1 it marks the bean deleted, shows a toast,
     * publishes the change and closes the screen; any other code only hides the loading indicator.
     */
    public final void deleteDynamic() {
        showLoading();
        FeedDeleteRequest request = new FeedDeleteRequest(dynamicBean.getFeed_id(), new ResultCallback() {
            @Override
            public void onResult(final int resultCode, Object o) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        if (resultCode == 1) {
                            dynamicBean.setDelete(1);
                            showToast(AppState.getApplication().getResources().getString(R.string.dynamic_deleted));
                            if(viewModel==null){
                                return;
                            }
                            DynamicLiveData liveData = DynamicLiveData.getInstance();
                            liveData.setValue(dynamicBean);
                            viewModel.setLiveData(liveData);
                            finish();
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(request);
    }

    /**
     * Follows bean updates from the view model's live data. Updates for another feed id, or
     * updates that arrive before the first load sets dynamicBean, are ignored; a matching update
     * replaces dynamicBean and refreshes the card's counters.
     */
    public final void observeViewModel(){
        if(viewModel==null){
            return;
        }
        viewModel.getLiveData().observe(this, new Observer<DynamicBean>() {
            @Override
            public void onChanged(@Nullable DynamicBean dynamic) {
                if (dynamic != null && dynamicBean != null && TextUtils.equals(dynamicBean.getFeed_id(), dynamic.getFeed_id())) {
                    dynamicBean = dynamic;
                    UserInfo user = dynamic.getUser();
                    if (user != null) {
                        dynamicBean.getUser().setIs_follow(user.getIs_follow());
                    }
                    if (topView != null) {
                        topView.updateCounts(dynamicBean);
                    }
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reports the span from the last onResume to now as the viewing duration for this entry
        // code.
        MomentReporter.getInstance().mMomentDuration(resumeTime, System.currentTimeMillis(), 2, source);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    /**
     * Opens the message-contacts picker with request code 513; the pick comes back through
     * onActivityResult.
     */
    public final void openMessageContacts() {
        LinkliveSDK.getInstance().getCalvaTraInterface().launchMsgContactAct(MomentDetaileActivity.this, 513);
    }

    /**
     * Ignored once the activity is finishing or destroyed, or when isFinish2 reports true. Request
     * code 2 with a pending menu opens the report dialog for the post's author, and every other
     * result is passed on to each attached fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (isFinishing()) {
            return;
        }
        if (isDestroyed()) {
            return;
        }
        if (isFinish2()) {
            return;
        }
        if (requestCode == 2 && menuPending) {
            menuPending = false;
            ReportAndAppealDialog dialog = new ReportAndAppealDialog(MomentDetaileActivity.this);
            // The account handed to the dialog is filled from the author; with no user its fields
            // stay as constructed.
            AccountInfo app = new AccountInfo();
            UserInfo user = dynamicBean.getUser();
            if (user != null) {
                app.nickname = user.getNickname();
                app.face = user.getFace();
                app.uid = user.getUid();
                app.shortId = user.getShort_id();
            }
            dialog.setCallback(new app.report.SuccessCallback() {
                @Override
                public void success(Object o) {
                    MomentReporter.getInstance().reportMomentAction(dynamicBean, 7, source, 1);
                }
            });
            dialog.setArguments(app, false, dynamicBean.getFeed_id(), app.uid, 13, app.uid, null, 0, "");
            FragmentManager fm = getSupportFragmentManager();
            // DialogFragment.show commits a transaction, which fails once state is saved, so in
            // that case the dialog is simply not shown.
            if (fm != null && !fm.isStateSaved()) {
                dialog.show(fm, ReportAndAppealDialog.class.getName());
            }
        } else {
            List<Fragment> fragList = getSupportFragmentManager().getFragments();
            for (int i = 0; i < fragList.size(); ++i) {
                Fragment frag = fragList.get(i);
                frag.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Uses the same lifecycle guards as the permission handler. A successful contact pick (request
     * 513) whose nickName and uid are both non-empty inserts a mention, and then the result is
     * passed on to every fragment whatever its codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isFinishing()) {
            return;
        }
        if (isDestroyed()) {
            return;
        }
        if (isFinish2()) {
            return;
        }
        switch (resultCode) {
            case RESULT_OK:
                if (data != null) {
                    // result of the contact picker opened by openMessageContacts()
                    if (requestCode == 513) {
                        String nickName = data.getStringExtra("nickName");
                        String uid = data.getStringExtra("uid");
                        if (!TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(uid)) {
                            insertMention(nickName, uid);
                        }
                    }
                }
                break;
        }
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public final void insertMention(String nickName, String uid) {
        List<String> mentionList = commentEdit.getMentionList(true);
        int i = 0;
        for (i = 0; i < mentionList.size(); i++) {
            if (TextUtils.equals(nickName, mentionList.get(i))) {
                return;
            }
        }
        DynamicAtBean bean = new DynamicAtBean();
        bean.setAtType(1);
        bean.setNickName(nickName);
        bean.setUser_id(uid);
        // Set before the insert so the edit's mention callbacks see a mention in progress until
        // onInputFinish clears it.
        mentioning = true;
        if (commentFragment != null) {
            commentFragment.putAtBean(nickName, bean);
        }
        commentEdit.getText().insert(commentEdit.getSelectionStart(), "@" + nickName + "\u2005");
        commentEdit.requestFocus();
    }

    /**
     * Reads an error code from a JSON string reply and returns the code field only when status is
     * 400; for example {"status":400,"code":40004} gives 40004. Non-strings, other statuses, a
     * missing code and unparsable text all give 0.
     */
    public int parseErrorCode(Object o) {
        if (!(o instanceof String)) {
            return 0;
        }
        try {
            JSONObject json = new JSONObject((String) o);
            int status = json.optInt("status");
            switch (status) {
                case 400:
                    return json.optInt("code");
                default:
                    return 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Null or empty text keeps the current hint.
     */
    public void setCommentHint(String text) {
        if(commentEdit==null||TextUtils.isEmpty(text)) {
            return;
        }
        commentEdit.setHint(text);
    }

    /**
     * Reports a completed share and stores the count the server returns. It is skipped while the
     * busy flag is set, while the activity is finishing, or before a bean exists.
     */
    public final void incrementShareCount() {
        if (!requesting) {
            if (isFinishing()) {
                return;
            }
            // 数据无效
            if (dynamicBean == null) {
                return;
            }
            requesting = true;
            FeedShareCountRequest request = new FeedShareCountRequest(dynamicBean.getFeed_id(), new ResultCallback() {
                @Override
                public void onResult(final int resultCode, final Object o) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            requesting = false;
                            if (resultCode == 1) {
                                if(viewModel==null){
                                    return;
                                }
                                // o is cast to int as the new share count; any exception, such as
                                // a reply that is not an Integer, is swallowed and the count stays
                                // as it was.
                                try {
                                    DynamicLiveData liveData = DynamicLiveData.getInstance();
                                    dynamicBean.setShare_count((int) o);
                                    liveData.setValue(dynamicBean);
                                    viewModel.setLiveData(liveData);
                                } catch (Exception e) {

                                }
                            }
                        }
                    });
                }
            });
            HttpManager.getInstance().send(request);
        }
    }
}
