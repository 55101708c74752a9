/*
 * Handles the last step of a short video edit. The user writes a description with #hashtags and
 * @mentions, watches an animated cover built from snapshot frames, then publishes or shares to a
 * channel. initData attaches the screen to the GenerateTask found by the "ID" argument. That
 * task's snapshot callback fills the cover, and publishShortVideo later starts its upload with the
 * matched tags and cut time. A delayed TextWatcher caps length, removes whole mentions, opens the
 * follow picker on '@' and opens a child ShortPublishTagFra on '#', whose choice returns through
 * onTagSelected. Picked mentions live in FollowTagCache's list, which followNameTags shares.
 */
package com.app.live.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.app.common.util.NetworkUtil;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.MyMomentActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.VideoEditActivity;
import com.app.live.uicommon.R;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ShareMgr;
import com.app.shortvideo.ShortVideoGenerateManager;
import com.app.user.VideoShortActivity;
import com.app.user.account.AccountInfo;
import com.app.user.fra.FollowFra;
import com.app.util.TagMatcher;
import com.app.util.UserUtils;
import com.app.view.LowMemImageView;
import com.app.view.ShareItemView;
import com.app.view.SoftKeyBoardListener;
import com.ralviria.recordlib.service.model.processor.Mp4InputProcessor;
import com.ralviria.recordlib.service.util.BaseMediaHelper;
import com.ralviria.recordlib.service.util.MediaEditHelper;
import com.torrovex.video.chat.wordcheck.WordChecker;

import app.net.callback.DensityUtil;
import app.live.config.ToastUtils;
import app.live.report.LiveShareBase;
import app.config.AppDiagnostics;
import app.config.PackageUtils;
import app.config.ShareChannels;
import analytics.ClientEvent;
import analytics.EventBuilder;
import app.home.request.NetworkToastHelper;
import app.user.session.UserSession;
import app.video.ActionListRequest;
import app.video.WatermarkVideoMaker;
import app.chatroom.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as click listener for its own views and every share grid item, as the ShareMgr result
 * listener, and as the tag panel's selection listener.
 */
public class PublishShortVideoFragment extends EditBaseFra implements View.OnClickListener, LiveShareBase.ShareResultListener, ShortPublishTagFra.TagSelectListener {
    public AnimationDrawable coverAnimation;
    public CheckBox saveCheckBox;
    public GridLayout shareGrid;
    public View rootView;

    public ShareMgr shareManager = null;
    public ImageView coverView;
    public View coverBorder;
    public EditText descriptionEdit;
    public VideoDataInfo videoInfo;
    public TextView editButton;
    public ShortVideoGenerateManager.SnapshotListener coverCallback;
    public boolean hasCustomCover;
    public String videoId;
    public ShortVideoGenerateManager.GenerateTask generateTask;
    public ShortVideoGenerateManager.GenFileListener generateListener;
    public int fromType;
    public WatermarkVideoMaker shareTask;
    /**
     * Share data for the latest Instagram share. The watermark callback is created only once and
     * reads this field, so each run shares the data stored by the most recent call.
     */
    private LiveShareBase.ShareData pendingShareData;
    public TagMatcher tagMatcher;
    public ShortPublishTagFra tagFragment;
    public FrameLayout tagFrameLayout;
    /**
     * Set once a share flow starts. onEditStart then keeps the GenerateTask and its upload instead
     * of cancelling them.
     */
    public boolean isSharing;
    public LinearLayout noTagButton = null;
    public LowMemImageView deleteTagButton = null;
    public TextView tagTextView = null;
    public ImageView tagInputView;
    public ImageView tagInputFollow;
    public RelativeLayout tagInputLayout;
    public TagShowTask tagShowTask;
    /**
     * True from openTagPanel until hideTagPanel removes the fragment. It stops a second tag
     * fragment being added and makes back only close the panel.
     */
    public boolean isTagPanelShown = false;
    public AccountInfo mentionedAccount;
    /**
     * Set when a mention was inserted, so onResume shows the keyboard again after a short delay
     * instead of hiding it.
     */
    public boolean pendingRefocus;
    /**
     * Cursor index recorded by the text watcher while the tag panel is open. onTagSelected
     * compares it with the current cursor to choose between replacing and inserting.
     */
    public int cursorPosition;
    /**
     * Description text up to its last '#', as seen by the text watcher while the panel is open.
     * onTagSelected restores it before appending the chosen tag.
     */
    public String textBeforeTag = "";
    public String previousText;

    /**
     * Same list object that FollowTagCache holds. Removals here change the cache, and tags added
     * through addMentionedAccount appear here at once.
     */
    public List<FeedBO.FollowNameTag> followNameTags = FollowTagCache.getInstance().getFollowTags();
    public String initialFollowTag;
    public String initialTag;

    /**
     * The bundle starts empty. initData, run from onCreateView, reads the "ID", "from",
     * "shortVideoTag" and "shortListTag" keys from it.
     */
    public static PublishShortVideoFragment newInstance() {
        Bundle args = new Bundle();
        PublishShortVideoFragment fragment = new PublishShortVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 判断-是否包含已选中的key
     */
    public final boolean containsFollowName(String key) {
        // Linear scan of the selected follow tags by exact name; a tag with a null name never
        // matches. The text watcher uses it to decide whether the '@name ' broken by a delete is a
        // real mention.
        for (FeedBO.FollowNameTag tag : followNameTags) {
            if (tag.name != null && tag.name.equals(key)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Receives the broadcasts registered in onCreate. "finish" closes the tag panel; "hasData"
     * reveals the panel container, which openTagPanel does not make visible by itself.
     */
    public BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("finish")) {
                hideTagPanel();
            } else if (action.equals("hasData")) {
                tagFrameLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Takes the window token from the activity's decor view rather than from one particular field.
     */
    public final void hideKeyboard(){
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView()
                .getWindowToken(), 0);
    }
    /**
     * Swaps in the video chooser only when the host is VideoEditActivity; under any other host the
     * call does nothing.
     */
    public final void openChooseVideo() {
        PublishChooseVideoFragment fragment = new PublishChooseVideoFragment();
        if (act instanceof VideoEditActivity) {
            ((VideoEditActivity) act).setCurrentFragment(fragment);
        }
    }

    public void hideTagPanel() {
        // The container is hidden on every call, even when no panel is open or the removal below
        // is skipped.
        tagFrameLayout.setVisibility(View.INVISIBLE);
        if (isTagPanelShown) {
            // If the activity is finishing or no fragment exists, the flag stays true and any
            // attached fragment stays.
            if (act.isFinishing() || tagFragment == null) {
                return;
            }

            isTagPanelShown = false;

            // Focus returns to the description so typing continues after the panel closes.
            descriptionEdit.setFocusableInTouchMode(true);
            descriptionEdit.setFocusable(true);
            descriptionEdit.requestFocus();

            FragmentManager fm = getChildFragmentManager();
            if (null != fm && !fm.isDestroyed()) {
                try {
                    // commitAllowingStateLoss lets the removal run even after the host state is
                    // saved. tagFragment is cleared only when the commit call does not throw.
                    fm.beginTransaction().remove(tagFragment).commitAllowingStateLoss();
                    tagFragment = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Casts the host without a check, so the host must be VideoEditActivity. publishShortVideo
     * reads the cut time through it.
     */
    public final MediaEditHelper requireMediaEditHelper() {
        return ((VideoEditActivity) getActivity()).getMediaEditHelper();
    }

    /**
     * Wires the tag bar, cover, edit, back and OK buttons. onCreateView calls it after every view
     * field is found, because each listener here dereferences those fields.
     */
    public final void bindListeners() {

        noTagButton.setOnClickListener(this);
        tagInputView.setOnClickListener(this);
        tagInputFollow.setOnClickListener(this);
        tagInputLayout.setOnClickListener(this);
        deleteTagButton.setOnClickListener(this);
        tagTextView.setOnClickListener(this);

        descriptionEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSoftKeyboard();
                tagInputLayout.setVisibility(View.VISIBLE);
            }
        });

        // The tag input bar follows the keyboard: shown while the keyboard is up, and hidden
        // together with the tag panel once it goes down.
        SoftKeyBoardListener.setListener(getActivity(),
                new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                    @Override
                    public void keyBoardShow(int height) {
                        tagInputLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void keyBoardHide(int height) {
                        tagInputLayout.setVisibility(View.INVISIBLE);
                        hideTagPanel();
                    }
                });

        // Back runs the same path as onEditStart, then logs an activity action code.
        rootView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEditStart();
                if (act instanceof VideoEditActivity) {
                    VideoEditActivity activity = (VideoEditActivity) act;
                    activity.reportAction(325);
                }
            }
        });
        rootView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publishShortVideo();
            }
        });

        coverView.setOnClickListener(this);
        editButton.setOnClickListener(this);
    }

    public final void publishShortVideo() {
        hideKeyboard();
        // Pruning first drops mentions whose '@name' is no longer in the text. A bad word then
        // returns before any navigation or upload happens.
        removeUnmatchedFollowTags();
        String input = descriptionEdit.getText().toString();
        if (WordChecker.instance().hasBadWord(input)) {
            ToastUtils.showToastFromText(act, getString(R.string.contain_bad_words), 0);
            return;
        }

        // Only after the word check passes does it leave for the video list and post EmptyHolder2 (the recorder screen closes);
        // the upload itself starts after navigation.
        HomePageDataMgr.getInstance().deleteFirstShortVideo();
        String log = "subShortVideo " + HomePageDataMgr.getInstance().getLoading() + " mFrom " + fromType + " shortVideo " + !AppDiagnostics.isSdkEnabled();

        if (CommonsSDK.isMainFlavor()) {
            MyMomentActivity.startFromPage(act, 2);
        } else {
            VideoShortActivity.launch(act, (byte) 2);
        }
        EventBus.getDefault().post(new ShortVidFra.EmptyHolder2());

        // Two tag lists go to the upload, both taken from the text checked above: mentions matched
        // against the follow cache, and hashtags from tagMatcher.
        List<TagMatcher.Tag> tagListWithFollow = TagMatcher.matchTagWithFollow(input, FollowTagCache.getInstance().getFollowTags());
        ArrayList<TagMatcher.Tag> tagList = tagMatcher.matchTag(input);

        // Uses the task found in initData and the cut time from the host's MediaEditHelper. Action
        // "5" is logged after the upload is handed off.
        float cutTime = requireMediaEditHelper().getCutTime();
        ShortVideoGenerateManager.getInstance().uploadTask(generateTask, input, tagList, tagListWithFollow, cutTime, false);
        reportShare("5");
    }

    /**
     * Reruns hashtag matching on the current text and puts back the cursor index read before
     * matching. Used after text is set from code so tagMatcher reflects the new text.
     */
    public final void syncTagMatcher() {
        if (tagMatcher == null){
            tagMatcher = new TagMatcher();
        }
        int selection = descriptionEdit.getSelectionStart();
        tagMatcher.matchTag(descriptionEdit.getText().toString());
        descriptionEdit.setSelection(selection);
    }

    /**
     * Stops the running cover loop and replaces it with an empty drawable. Called from onDestroy;
     * does nothing if the drawable is already null.
     */
    public final void resetCoverAnimation() {
        if (null != coverAnimation) {
            coverAnimation.stop();
            coverAnimation = null;
            coverAnimation = new AnimationDrawable();
        }
    }

    /**
     * Appends one frame per decoded file, 120 ms each, and loops forever; 5 paths give a 600 ms
     * cycle. Frames go onto the current drawable, so frames from an earlier call stay in the
     * sequence.
     */
    public final void  displayCoverFrames(List<String> path) {
         String.format("setAndAdapterView: path =%d", path.size());
        //add list of frames
        for (int i = 0; i < path.size(); i++) {
            Bitmap newMap = BitmapFactory.decodeFile(path.get(i));
            coverAnimation.addFrame(new BitmapDrawable(newMap), 120);
        }


        coverAnimation.setOneShot(false);
        coverView.setImageDrawable(coverAnimation);
        coverAnimation.start();
    }

    public void setHasCustomCover(boolean hasCustomCover) {
        this.hasCustomCover = hasCustomCover;
    }


    /**
     * Held until addMentionedAccount runs in onResume, which inserts it once and then clears it.
     */
    public void setMentionedAccount(AccountInfo mentionedAccount) {
        this.mentionedAccount = mentionedAccount;
    }

    public void setVideoInfo(VideoDataInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    @Override
    public void onEditStart() {
        // The description is saved in the activity's extraTag so initData can restore it when this
        // screen is built again.
        super.onEditStart();
        ((VideoEditActivity) getActivity()).restoreBitmaps();
        ((VideoEditActivity) getActivity()).setPreviewVisibility(View.VISIBLE);
        if (act != null && act instanceof VideoEditActivity) {
            ((VideoEditActivity) act).extraTag = descriptionEdit.getText().toString();
        }
        // With the tag panel open, back only closes the panel and the rest of this method is
        // skipped.
        if (isTagPanelShown) {
            hideTagPanel();
        } else {
            // A task whose share has started is kept. Otherwise its upload is cancelled and the
            // task is removed from the manager before the fragment finishes.
            if (null != generateTask && !isSharing) {
                generateTask.cancelUpload();
                ShortVideoGenerateManager.getInstance().removeTask(generateTask);
            }
            hideKeyboard();
            finish();
            // Playback of the edited clip resumes once this screen is gone.
            Mp4InputProcessor processor = getMp4InputProcessor();
            if (processor != null) {
                processor.goOnPlay(true);
            }
            if (isActivityAlive() && act instanceof BaseActivity) {
                ((BaseActivity) act).hideLoading();
            }
        }
    }

    /**
     * Sends a kewl_video_share event for the given action code. tagid lists each matched hashtag's
     * content with a trailing comma, such as "a,b,". friend lists distinct mention uids without
     * one: uids u1, u2, u1 give "u1,u2".
     */
    public void reportShare(String Action) {
        String vid = (videoInfo != null) ? videoInfo.getVid() : null;
        String friend = "";
        String tagid = "";
        if (tagMatcher != null && descriptionEdit != null) {
            ArrayList<TagMatcher.Tag> tags = tagMatcher.matchTag(descriptionEdit.getText().toString());
            if (tags != null && tags.size() > 0) {
                for (TagMatcher.Tag tag : tags) {
                    if (tag != null)
                        tagid += tag.content + ",";
                }
            }
        }
        List<String> followTag = new ArrayList<>();
        if (followNameTags != null && followNameTags.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int index = 0; index < followNameTags.size(); index++) {
                String name = followNameTags.get(index).uid;
                if (!followTag.contains(name)) {
                    builder.append(name).append(",");
                    followTag.add(name);
                }
            }
            // The first element is always appended, so builder is non-empty here and dropping its
            // last character removes only the final comma.
            friend = builder.substring(0, builder.length() - 1);
        }

        EventBuilder event = new ClientEvent("kewl_video_share");
        event.putString("action", Action);
        event.putString("videoid", vid);
        event.putBoolean("cover", hasCustomCover);
        // source is 1 when the host's edit type is 1, and 2 otherwise. The cast requires
        // VideoEditActivity as host.
        event.putInt("source", (((VideoEditActivity) act).getEditType() != 1) ? 2 : 1);
        event.putString("tagid", tagid);
        event.putString("friend", friend);
        event.send();
    }

    /**
     * Adds the user's nickname as a watermark to the video at the share URL, then shares it. On
     * success, the share data points at the watermarked file and is reloaded. On error, it is
     * shared unchanged, so a watermark failure still shares.
     */
    public final void shareToInstagram(final LiveShareBase.ShareData shareData) {

        pendingShareData = shareData;
        // The maker and its callback are built once per fragment; later calls only update
        // pendingShareData.
        if (shareTask == null) {
            shareTask = new WatermarkVideoMaker(getActivity(), mBaseHandler, new WatermarkVideoMaker.WatermarkCallback() {
                @Override
                public void onProgress(int time) {

                }

                @Override
                public void onSuccess(Object result) {
                    hideLoading();
                    BaseMediaHelper.EditVideoInfo info = (BaseMediaHelper.EditVideoInfo) result;
                    pendingShareData.videoInfo.proxy.access_shareurl(info.mOutputPath, 2);
                    pendingShareData.videoInfo.reload();

                    shareManager.shareVideo(pendingShareData);
                }

                @Override
                public void onError() {
                    hideLoading();
                    shareManager.shareVideo(pendingShareData);
                }
            });
        }

        // Without the Instagram app installed, a toast is shown, both loading indicators are
        // hidden, and no watermark work starts.
        if (!PackageUtils.isPackageInstalled("com.instagram.android")) {
            ToastUtils.showToastFromText(act, act.getResources().getString(R.string.share_error_instagram_not_install), 0);
            hideLoading();
            if (act instanceof BaseActivity) {
                ((BaseActivity) act).hideLoading();
            }
            return;
        }

        // Loading stays up until the callback's onSuccess or onError hides it.
        showLoading(R.string.load_share);
        String nickname = UserSession.getInstance().getCurrentAccount().nickname;

        WatermarkVideoMaker.WatermarkInfo watermarkInfo = new WatermarkVideoMaker.WatermarkInfo();
        watermarkInfo.path = videoInfo.getShareUrl();
        watermarkInfo.text = nickname;

        shareTask.startWatermark(watermarkInfo);
    }

    /**
     * Dispatches by view id. Any id not listed falls to the last branch, which treats the view as
     * a share grid item whose tag is the channel id set in onCreateView.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Opening the chooser hides the preview and disables taps on cover and edit, so they
        // cannot open it again.
        if (id == R.id.iv_cover || id == R.id.tv_edit) {
            ((VideoEditActivity) getActivity()).setPreviewVisibility(View.INVISIBLE);
            openChooseVideo();
            reportShare("1");
            hideKeyboard();
            hideTagPanel();

            coverView.setClickable(false);
            editButton.setClickable(false);

            if (act instanceof VideoEditActivity) {
                VideoEditActivity activity = (VideoEditActivity) act;
                activity.reportAction(322);
            }

        } else if (id == R.id.short_pulish_no_tag) {
            openTagPanel();

        } else if (id == R.id.short_pulish_del) {
            clearTagText();

        } else if (id == R.id.short_pulish_tag_tv) {
            clearTagText();

        } else if (id == R.id.tag_input_view) {
            // Inserts '#' at the cursor only when the text is below 140 characters. The same text
            // is then set again with the cursor after the '#', and the text watcher decides
            // whether to open the tag panel.
            int cursorIndex = descriptionEdit.getSelectionStart();
            Editable editable = descriptionEdit.getText();
            if (editable.length() < 140){
                editable.insert(cursorIndex, "#");
                String text = descriptionEdit.getText().toString();
                descriptionEdit.setText(text);
                descriptionEdit.setSelection(cursorIndex + 1);
                syncTagMatcher();
            }

        } else if (id == R.id.tag_input_follow) {
            showFollowPickerDialog();

        } else if (id == R.id.tag_input_rl) {
            // clicks on the input bar itself do nothing

        } else {

            // For share items, the keyboard is closed first using the clicked view's window token.
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

            int index = (int) view.getTag();
            // Channel 116 marks sharing before the null check. A share that stops at the
            // missing-data toast therefore still keeps the task when the user goes back.
            if (index == 116) {
                isSharing = true;
            }
            if (videoInfo == null) {
                ToastUtil.showToastRes(getContext(), R.string.data_null_tip, 2000);
                return;
            }

            //check word
            String inputText = descriptionEdit.getText().toString();
            if (WordChecker.instance().hasBadWord(inputText)) {
                ToastUtils.showToastFromText(act, getString(R.string.contain_bad_words), 0);
                return;
            }

            // From here the share counts as started, so onEditStart no longer cancels the upload.
            isSharing = true;

            LiveShareBase.ShareData shareData = new LiveShareBase.ShareData();
            shareData.setVideoInfo(videoInfo.clone());
            shareData.setShareFrom(212);
            shareData.setIndex(shareManager.getShareList().get(0).channelId);
            shareData.setSkipCheck(false);
            shareData.desc = shareData.getShareText();
            // This later setIndex replaces the first channel's id set above, so the clicked
            // channel id is the one kept.
            shareData.setIndex(index);
            shareData.setShareStyle(22);

            // Channel 116 only shows a save-local toast and skips the network check. Every other
            // channel needs a network connection, and 106 is watermarked first.
            if (index == 116) {
                ToastUtils.showToastFromRes(getContext(), R.string.share_save_local, 0);
            } else {
                if (!NetworkUtil.isNetworkAvailable(getContext())) {
                    NetworkToastHelper.showNetworkError("PublishShortVideoFragme");
                    return;
                } else {
                    if (index == 106) {
                        // 添加水印，分享到instagram
                        shareToInstagram(shareData);
                    } else {
                        shareManager.shareVideo(shareData);
                    }
                }
            }

            //report log
            switch (index) {
                // Each known channel id maps to one report action code. 116 also logs an activity
                // action; unlisted ids send no report.
                case 100:
                    reportShare("2");
                    break;
                case 101:
                    reportShare("4");
                    break;
                case 106:
                    reportShare("3");
                    break;
                case 111:
                    reportShare("7");
                    break;
                case 114:
                    reportShare("16");
                    break;
                case 116:
                    reportShare("19");
                    if (act instanceof VideoEditActivity) {
                        VideoEditActivity activity = (VideoEditActivity) act;
                        activity.reportAction(324);
                    }
                    break;
                case 108:
                    reportShare("10");
                    break;
                case 109:
                    reportShare("6");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Creates the ShareMgr before onCreateView, which builds the share grid from its list. Also
     * creates the cover drawable that the snapshot callback fills.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasChanges = true;
        shareManager = new ShareMgr(this, 212);
        coverAnimation = new AnimationDrawable();
        //register receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction("finish");
        filter.addAction("hasData");
        // Registered here and unregistered in onDestroy, so the two calls stay paired across the
        // fragment's life.
        getContext().registerReceiver(closeReceiver, filter);

    }

    /**
     * Finds the views, paints the host background and fills the share grid, then binds listeners
     * and loads data. bindListeners and initData both need the view fields set above.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_pulish_short_video, container, false);
        coverView = rootView.findViewById(R.id.iv_cover);
        coverBorder = rootView.findViewById(R.id.round_border);
        editButton = rootView.findViewById(R.id.tv_edit);
        saveCheckBox = rootView.findViewById(R.id.check_box_save);
        saveCheckBox.setVisibility(View.GONE);
        descriptionEdit = rootView.findViewById(R.id.et_describe);
        shareGrid = rootView.findViewById(R.id.publish_item);
        LinearLayout choiceLayout = rootView.findViewById(R.id.short_pulish_choose);
        noTagButton = rootView.findViewById(R.id.short_pulish_no_tag);
        deleteTagButton = rootView.findViewById(R.id.short_pulish_del);
        tagTextView = rootView.findViewById(R.id.short_pulish_tag_tv);
        tagInputLayout = rootView.findViewById(R.id.tag_input_rl);
        tagInputView = rootView.findViewById(R.id.tag_input_view);
        tagInputFollow = rootView.findViewById(R.id.tag_input_follow);
        tagFrameLayout = rootView.findViewById(R.id.pulish_tag_fra);

        //background color
        ((VideoEditActivity) getActivity()).setFragmentBgColor(getResources().getColor(R.color.no_follow_bg));
        //init share view
        ArrayList<ShareChannels.ShareChannel> channelList = shareManager.getShareList();
        for (int i = 0; i < channelList.size(); i++) {
            ShareChannels.ShareChannel sc = channelList.get(i);
            if (sc == null) continue;

            ShareItemView view = new ShareItemView(getContext());
            // Each share item is a quarter of the screen width; a 1080 px wide screen gives 270
            // px.
            LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(DensityUtil.getScreenWidth() / 4,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);
            view.setPaddingRelative(0, DensityUtil.dpToPx(10.0F), 0, 0);
            view.setIcon(sc.iconRes);
            view.setTitle(sc.nameRes);
            // The channel id stored as the tag is what onClick reads back as the share index.
            view.setTag(sc.channelId);
            view.setOnClickListener(this);
            view.setTitleColor(R.color.texthint_color2);
            shareGrid.addView(view, i);
        }

        bindListeners();
        initData();
        return rootView;
    }

    /**
     * Stops the cover loop and unregisters the receiver registered in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        resetCoverAnimation();
        getContext().unregisterReceiver(closeReceiver);
    }

    /**
     * Resets the host background to transparent and detaches what initData attached, so task
     * callbacks and text changes no longer reach this view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideLoading();
        ((VideoEditActivity) getActivity()).setFragmentBgColor(Color.parseColor("#00000000"));

        if (generateTask != null) {
            generateTask.setSnapshotListener(null);
        }

        ShortVideoGenerateManager.getInstance().removeGenFileListener(generateListener);
        descriptionEdit.removeTextChangedListener(textWatcher);
        // Follow tags not mentioned in the final text are pruned from the shared cache.
        removeUnmatchedFollowTags();
    }

    /**
     * Share result callback from ShareMgr; loading is hidden whatever the outcome.
     */
    @Override
    public void onResult(boolean b, int i) {
        hideLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        //focus on text edit
        descriptionEdit.setFocusableInTouchMode(true);
        descriptionEdit.setFocusable(true);
        descriptionEdit.requestFocus();

        // Inserts any pending mention, which sets pendingRefocus.
        addMentionedAccount();

        // After a mention, the keyboard is shown 500 ms later and the flag is reset; otherwise the
        // keyboard is hidden.
        if (pendingRefocus) {
            mBaseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSoftKeyboard();
                }
            }, 500);
            pendingRefocus = false;
        } else {
            hideKeyboard();
        }
    }

    public void clearTagText() {
        tagTextView.setText("");
    }

    /**
     * Carries one search query to the tag panel. The text watcher removes the previous task and
     * posts a new one 200 ms later, so only the last query of fast typing runs. If the panel has
     * closed in the meantime, run does nothing.
     */
    public class TagShowTask implements Runnable {
        public String etString = "";
        public TagShowTask(String str) {
            etString = str;
        }
        @Override
        public void run() {
            if (tagFragment != null) {
                tagFragment.searchTags(etString);
            }
        }
    }

    public final void initData() {
        showLoading();
        // Loading stays up until a usable snapshot arrives, the task reports a generate failure,
        // or the missing-task toast is shown.
        tagMatcher = new TagMatcher();

        Bundle bundle = getArguments();
        if (bundle != null) {
            fromType = bundle.getInt("from", 0);
            videoId = bundle.getString("ID");
            if (videoId != null) {
                generateTask = ShortVideoGenerateManager.getInstance().findTask(videoId);

                // Without a task for the ID, a toast is shown and initData returns. That return
                // skips the initial tags, the extraTag text and the delayed text watcher
                // registration below.
                if (generateTask == null) {
                    ((VideoEditActivity) getActivity()).showToast(getString(R.string.gen_file_error));
                    hideLoading();
                    return;
                }

                // onGenSuccess does nothing. A failure is shown only when it is for this
                // fragment's own task and the activity is still alive.
                generateListener = new ShortVideoGenerateManager.GenFileListener() {
                    @Override
                    public void onGenSuccess(ShortVideoGenerateManager.GenerateTask task) {
                    }

                    @Override
                    public void onGenFailure(ShortVideoGenerateManager.GenerateTask task, int code, String msg) {
                        if (task == generateTask) {
                            hideLoading();
                            if (getActivity() == null) {
                                return;
                            }
                            if(getActivity().isDestroyed() || getActivity().isFinishing()){
                                return;
                            }

                            ((VideoEditActivity) getActivity()).showToast(getString(R.string.gen_file_error));
                        }
                    }
                };
                ShortVideoGenerateManager.getInstance().addGenFileListener(generateListener);

                coverCallback = new ShortVideoGenerateManager.SnapshotListener() {
                    @Override
                    public void onSnapshots(List<String> paths, List<Bitmap> bitmaps) {
                        String.format("onCallback: ");
                        String log = "onCallback " + paths;

                        // A first bitmap that is present and not recycled counts as a valid
                        // snapshot: the cover is resized to its shape and the frames are shown.
                        if (bitmaps != null && !bitmaps.get(0).isRecycled()) {
                            String.format("onCallback: != null");
                            hideLoading();
                            ViewGroup.LayoutParams params = coverView.getLayoutParams();
                            // different size
                            Bitmap bitmap = bitmaps.get(0);
                            // Landscape snapshots widen the cover by 4/3 and shorten it by the
                            // same factor, so a 300x400 cover becomes 400x300; the border gets the
                            // same change.
                            if (bitmap.getWidth() > bitmap.getHeight()) {
                                // horizontal
                                params.width =(int) (params.width * 1.3333334F);
                                params.height = (int) (params.height / 1.3333334F);

                                ViewGroup.LayoutParams borderParams = coverBorder.getLayoutParams();
                                borderParams.width = (int) (borderParams.width * 1.3333334F);
                                ViewGroup.LayoutParams borderHeightParams = coverBorder.getLayoutParams();
                                borderHeightParams.height = (int) (borderHeightParams.height / 1.3333334F);
                            } else if (bitmap.getWidth() == bitmap.getHeight()) {
                                // square
                                int width = params.width;
                                // Square snapshots make the cover and border as tall as the cover
                                // is wide.
                                params.height = width;

                                coverBorder.getLayoutParams().height = width;
                                coverBorder.getLayoutParams().width = width;
                            }
                            coverView.setLayoutParams(params);

                            // Without a custom cover, the helper's cover animation paths win when
                            // present, otherwise the snapshot paths are used; with a custom cover
                            // the helper's paths are always used. The chosen paths also become the
                            // upload bitmap's urls.
                            if (!hasCustomCover) {
                                if (getMediaEditHelper().getCoverAnimationPaths().size() != 0) {
                                    paths = getMediaEditHelper().getCoverAnimationPaths();
                                }
                                displayCoverFrames(paths);
                                generateTask.getUploadBitmap().urls = paths;
                            } else {
                                displayCoverFrames(getMediaEditHelper().getCoverAnimationPaths());
                                generateTask.getUploadBitmap().urls = getMediaEditHelper().getCoverAnimationPaths();
                            }
                            showTagButtonView();
                        } else {
                            // When the first bitmap is unusable, the snapshot files are decoded,
                            // and frames are shown only if the bitmap list ends up non-empty.
                            if (bitmaps == null) {
                                bitmaps = new ArrayList<>();
                            }
                            if (paths != null && !paths.isEmpty()) {
                                for (int i = 0; i <= paths.size(); i++) {
                                    Bitmap bitmap = BitmapFactory.decodeFile(paths.get(0));
                                    if (bitmap != null) {
                                        bitmaps.add(bitmap);
                                    }
                                }
                            }
                            if (bitmaps.size() > 0) {
                                displayCoverFrames(paths);
                            }
                        }
                    }
                };

                generateTask.setSnapshotListener(coverCallback);
            }

            // An initial hashtag is set with a trailing space and the cursor at the end.
            initialTag = bundle.getString("shortVideoTag");
            initialFollowTag = bundle.getString("shortListTag");
            if (!TextUtils.isEmpty(initialTag)) {
                descriptionEdit.setText(initialTag + " ");
                descriptionEdit.setSelection(descriptionEdit.length());
                syncTagMatcher();
            }

            // The follow tag is appended to the trimmed text, so "#fun " and "@Ann" give "#fun@Ann
            // ".
            if (!TextUtils.isEmpty(initialFollowTag)) {
                String text = this.descriptionEdit.getText().toString().trim();
                String followText = text + initialFollowTag + " ";
                descriptionEdit.setText(followText);
                descriptionEdit.setSelection(descriptionEdit.length());
                syncTagMatcher();
            }
        } // 'bundle != null' end

        // A description saved in extraTag by onEditStart replaces any text set from the arguments.
        if (act != null && act instanceof VideoEditActivity) {
            if (!TextUtils.isEmpty(((VideoEditActivity) act).extraTag)) {
                descriptionEdit.setText(((VideoEditActivity) act).extraTag);
                descriptionEdit.setSelection(descriptionEdit.length());
                syncTagMatcher();
            }
        }

        // The watcher is attached 100 ms after the text above is set, and onDestroyView removes it
        // again.
        mBaseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                descriptionEdit.addTextChangedListener(textWatcher);
            }
        }, 100);

    }

    public final void showTagButtonView() {
        editButton.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the tag chosen in the panel into the description and closes the panel. Ignored when the
     * host is gone or is not VideoEditActivity, or when the item has no title.
     */
    @Override
    public void onTagSelected(ActionListRequest.ActionItem item) {
        if (!isActivityAlive() || act == null || !(act instanceof VideoEditActivity)) {
            return;
        }

        if (item == null || TextUtils.isEmpty(item.title)) {
            return;
        }
        String tagStr = item.getHashtagTitle() + " ";

        int currentCursorIndex = descriptionEdit.getSelectionStart();
        // If the cursor has not moved since the watcher recorded it, the partly typed '#...' is
        // replaced. Text such as "hi #fo" is reset to "hi ", then the tag title and a space are
        // appended.
        if (currentCursorIndex == cursorPosition){
            descriptionEdit.setText(textBeforeTag);
            String text = descriptionEdit.getText().append(tagStr).toString();
            descriptionEdit.setText(text);
            descriptionEdit.setSelection(descriptionEdit.length());
        }else {
            // Otherwise the tag is inserted at the cursor, and the cursor is placed right after
            // it.
            descriptionEdit.getText().insert(currentCursorIndex, tagStr);
            String text = descriptionEdit.getText().toString();
            descriptionEdit.setText(text);
            descriptionEdit.setSelection(currentCursorIndex + tagStr.length());
        }
        syncTagMatcher();
        hideTagPanel();
    }

    /**
     * Records the text before each change. 20 ms after each change, it runs the length cap,
     * mention removal, follow picker and tag panel steps on the latest text.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // previousText is the baseline the delayed run compares lengths against.
            previousText = charSequence.toString();
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            String str = charSequence + "  start " + start + " before " + before + " count " + count;

        }

        @Override
        public void afterTextChanged(final Editable editable) {

            mBaseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The watcher detaches itself while it edits the text and reattaches in
                    // finally, so its own setText calls do not start another pass.
                    descriptionEdit.removeTextChangedListener(textWatcher);

                    try {
                        //1. edittext input not over 140 wrods
                        String str = editable.toString();
                        try {
                            // len is the smaller of the character count and two thirds of the
                            // UTF-8 byte count. 150 three-byte characters give 450 bytes, then
                            // 300, so len is 150 and the text is cut to 140. 150 ASCII characters
                            // give 100, so nothing is cut.
                            int len = Math.min(str.length(), str.getBytes("UTF-8").length / 3 * 2);
                            if (len > 140) {
                                descriptionEdit.setText(str.substring(0, str.length() > 140 ? 140 : str.length()));
                                descriptionEdit.setSelection(descriptionEdit.length());
                                str = descriptionEdit.getText().toString();
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        //2. auto delete '@xxx ' tag
                        if (str.length() == previousText.length() -1){
                            // A one-character delete that removes the space closing '@name ' drops
                            // the whole mention when name is a selected follow tag. For previous
                            // text "hi @Ann " with its last space deleted, subText is "hi @Ann ",
                            // name is "Ann", and str for the later steps becomes "hi ".
                            String subTextSelection = " getSelectionStart " + descriptionEdit.getSelectionStart();
                            String subText = previousText.substring(0, descriptionEdit.getSelectionStart() + 1);
                            String subTextBack = previousText.substring(descriptionEdit.getSelectionStart() + 1, previousText.length());

                            String subTextShow1 = " subText " + subText;
                            if (subText.endsWith(" ")){
                                int position = subText.lastIndexOf("@");
                                if (position >= 0) {
                                    String name = subText.substring(position + 1, (subText.length() - 1));
                                    String subTextShow = "name " + name;
                                    if (containsFollowName(name)){
                                        String newText = str.substring(0, position);
                                        descriptionEdit.setSelection(newText.length());
                                        str = newText + subTextBack;
                                    }
                                }
                            }
                        }

                        // Typing one character that leaves the text ending in '@' moves the cursor
                        // to the end and opens the follow picker.
                        if (str.length() == previousText.length() + 1 &&  str.endsWith("@")){
                            descriptionEdit.setSelection(str.length());
                            showFollowPickerDialog();
                        }

                        //3. show search tag page
                        if (tagMatcher == null){
                            tagMatcher = new TagMatcher();
                        }
                        ArrayList<TagMatcher.Tag> tagList = tagMatcher.matchTag(str);
                        int selection = descriptionEdit.getSelectionStart();
                        descriptionEdit.setSelection(selection);
                        // The panel is wanted when the text ends in '#' or the cursor lies inside
                        // the last matched tag; only that last tag is checked.
                        boolean istag = tagList.size() > 0 ? tagList.get(tagList.size() - 1).isSelectionInTag(descriptionEdit.getSelectionStart()) : false;
                        if (str.endsWith("#") || istag) {
                            if (!isTagPanelShown) {
                                openTagPanel();
                            }
                        } else {
                            if (isTagPanelShown) {
                                hideTagPanel();
                            }
                        }

                        if (isTagPanelShown) {
                            // While the panel is open, the text before the last '#' and the cursor
                            // index are saved for onTagSelected.
                            textBeforeTag = descriptionEdit.getText().toString();
                            int index = textBeforeTag.lastIndexOf("#");
                            if (index != -1) {
                                textBeforeTag = textBeforeTag.substring(0, index);
                            }
                            cursorPosition = descriptionEdit.getSelectionStart();

                            String tag = "#";
                            boolean isInputChanged = false;
                            // The query is empty when the text ends in '#' after an existing tag,
                            // and the last tag's content otherwise. With no tags, "#" is searched
                            // only when the text ends in '#'; otherwise nothing is queued.
                            if (tagList.size() > 0) {
                                // 光标定位或者修改
                                if (str.endsWith("#")) {
                                    isInputChanged = true;
                                    tag = "";
                                } else {
                                    isInputChanged = true;
                                    tag = tagList.get(tagList.size() - 1).content;
                                }
                            } else {
                                // 删除时到0 tag
                                if (str.endsWith("#")) {
                                    isInputChanged = true;
                                }
                            }
                            if (isInputChanged) {

                                // Removing the queued task first means only the newest query
                                // reaches the panel. No task is queued at 140 characters or more.
                                if (tagShowTask != null) {
                                    mBaseHandler.removeCallbacks(tagShowTask);
                                }

                                if (descriptionEdit.getEditableText().length() < 140) {
                                    tagShowTask = new TagShowTask(tag);
                                    mBaseHandler.postDelayed(tagShowTask, 200);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        descriptionEdit.addTextChangedListener(textWatcher);
                    }
                }
            }, 20);
        }
    };

    public final void addMentionedAccount() {
        if (mentionedAccount == null) {
            return;
        }
        if(getActivity().isDestroyed() || getActivity().isFinishing()){
            return;
        }
        if (descriptionEdit != null) {


            String mentionedTag = "";
            if (this.descriptionEdit.getText().toString().endsWith("@")) {
                mentionedTag = mentionedAccount.nickname + " ";
            } else {
                mentionedTag = "@" + mentionedAccount.nickname + " ";
            }
            descriptionEdit.getText().insert(descriptionEdit.getSelectionStart(), mentionedTag);
            FeedBO.FollowNameTag item = new FeedBO.FollowNameTag(mentionedAccount.uid, mentionedAccount.nickname);
            // The cache list is the same one followNameTags reads, so containsFollowName and
            // reportShare see the new tag at once.
            FollowTagCache.getInstance().addFollowTag(item);
            pendingRefocus = true;
            showSoftKeyboard();
            syncTagMatcher();
            // Clearing the account stops a later onResume from inserting it again.
            mentionedAccount = null;
        }
    }

    /**
     * Process-wide holder of the selected mention tags, read by every instance of this fragment.
     * getFollowTags hands out the live list itself.
     */
    public static class FollowTagCache {
        public static volatile FollowTagCache instance;

        public static FollowTagCache getInstance() {

            // Double-checked locking on the class, with a volatile field, creates the instance
            // once even when callers run concurrently.
            if (instance == null) {

                synchronized (FollowTagCache.class) {
                    if (instance == null) {
                        instance = new FollowTagCache();
                    }
                }
            }

            return instance;
        }

        public List<FeedBO.FollowNameTag> followTags = new ArrayList<>();

        public void addFollowTag(FeedBO.FollowNameTag tag) {
            // Skips duplicates as judged by FollowNameTag's equals, and does nothing once release
            // has nulled the list.
            if (followTags != null && !followTags.contains(tag)) {
                followTags.add(tag);
            }
        }

        public List<FeedBO.FollowNameTag> getFollowTags() {
            return followTags;
        }

        public void release() {
            // Clears the list that existing holders still reference, then drops both the list and
            // the instance. The next getInstance builds a new, empty cache.
            synchronized (FollowTagCache.class) {
                if (followTags != null) {
                    followTags.clear();
                }

                followTags = null;
                instance = null;
            }
        }

    }

    public final void removeUnmatchedFollowTags() {
        // Drops each follow tag whose "@name" no longer appears in the text: text "hi @Ann" keeps
        // Ann and drops Bob. With empty text nothing is removed. Since followNameTags is the
        // cache's list, the cache shrinks too.
        String text = descriptionEdit.getText().toString();
        if (followNameTags != null && text != null && text.length() > 0) {
            Iterator<FeedBO.FollowNameTag> iterator = followNameTags.iterator();
            while (iterator.hasNext()) {
                FeedBO.FollowNameTag tag = iterator.next();
                if (!text.contains("@" + tag.name)) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands every activity result to ShareMgr, without calling super.
        shareManager.onActivityResult(requestCode, resultCode, data);
    }

    public final void showFollowPickerDialog() {
        // Opens the follow list as the host's current fragment, set up for the current account's
        // followings on the mention-picking page. Does nothing under hosts other than
        // VideoEditActivity.
        hideKeyboard();
        FollowFra fra = new FollowFra();
        Bundle bundle = new Bundle();
        bundle.putSerializable("followType", UserUtils.FollowType.FOLLOWING);
        bundle.putSerializable("pageType", UserUtils.PageType.ME_TAG);
        bundle.putParcelable("accountInfo", UserSession.getInstance().getCurrentAccount());
        bundle.putBoolean("showtitle", true);
        fra.setArguments(bundle);
        if (act instanceof VideoEditActivity) {
            ((VideoEditActivity) act).setCurrentFragment(fra);
        }
    }

    public final void showSoftKeyboard(){
        // Requests the keyboard for the description field specifically.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(descriptionEdit, 0);
    }

    public final void openTagPanel() {
        // A second call while the panel is open returns early, so only one tag fragment is added.
        if (isTagPanelShown) {
            //panel already open
            return;
        }

        if (act.isFinishing()) {
            return;
        }

        // The flag is set before the commit, so it stays true even if the manager is destroyed or
        // adding the fragment throws.
        isTagPanelShown = true;

        tagFragment = ShortPublishTagFra.newInstance();
        FragmentManager fm = getChildFragmentManager();
        if (null != fm && !fm.isDestroyed()) {
            try {
                // The container itself becomes visible only when the "hasData" broadcast arrives.
                fm.beginTransaction().add(R.id.pulish_tag_fra, tagFragment).commitAllowingStateLoss();
                tagFragment.setListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Opening the panel logs report action "18".
        reportShare("18");
    }

}
