/*
 * Drives the screen for writing a new post: text with @mentions, images picked from the album or a
 * recorded video, plus share targets chosen in an embedded fragment. Clicks and child-activity
 * results feed the text field, the image adapter and PostPublishPresenter, and the presenter
 * reports back through the PublishView callbacks set up in onCreate. The presenter's image and
 * video counts are the shared state that refreshButtons reads to enable or disable the album,
 * video and publish controls. imagePaths is kept in step with the adapter's pictures so a tapped
 * position can be previewed. initView must run before the share fragment and the presenter are
 * created, because both rely on views it assigns.
 */
package com.app.dynamic.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dynamic.view.adapter.DynamicPublishImageAdapter;
import com.app.dynamic.view.dialog.PublishLeaveDialog;
import com.app.dynamic.view.fragment.DynamicPublishShareFragment;
import com.app.follow.bean.DynamicAtBean;
import com.app.follow.bean.DynamicBean;
import com.app.follow.bean.PicInfo;
import com.app.follow.bean.VideoInfo;
import com.app.follow.message.DynamicConstant;
import com.app.homepage.followguide.FollowOperateVideoDialog;
import com.app.letter.Gallery.activity.FolderListActivity;
import com.app.letter.view.activity.MsgContactActivity;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.ShortVideoRecorderActivity;
import com.app.live.uicommon.R;
import com.app.network.NetworkLiveData;
import com.app.notification.ActivityAct;
import com.app.shortvideo.presenter.NormalVidInfo;
import com.app.user.ShowImageActivity;
import com.app.user.view.RoundImageView;
import com.app.util.MyTextUtils;
import com.app.util.configManager.LVConfigManager;
import com.app.view.MentionEditText;

import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.dynamic.feed.detail.PostPublishPresenter;
import app.util.helper.ClickThrottle;
import app.net.ResponseContext;
import app.user.session.UserSession;

import lib.event.bus.EventDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 发布动态
public class DynamicPublishActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Intent extra key that carries the source code passed to startDynamicPublish and then to the
     * presenter.
     */
    public static String SOURCE_KEY = "DYNAMIC_SOURCE";

    public View backView;
    public View questionView;
    public ImageView publishView;
    public RoundImageView headImage;
    public TextView nicknameText;
    public MentionEditText contentEditText;
    public RecyclerView imageRecyclerView;
    public DynamicPublishImageAdapter imageAdapter;
    public FollowOperateVideoDialog videoDialog;
    public PublishLeaveDialog leaveDialog;
    public DynamicPublishShareFragment shareFragment;
    public ViewGroup shareContainer;
    public View atView;
    public View albumView;
    public View videoView;
    /**
     * Read from the intent in onCreate: -1 when the extra is absent, and left at 0 when there is
     * no intent at all.
     */
    public int source;
    /**
     * Set to start plus count in onTextChanged, which is the end of the text just changed; the
     * length limit in afterTextChanged deletes backwards from here.
     */
    public int cursorPosition;
    /**
     * Set to true just before mentionUser inserts a mention token, and set back to false when
     * MentionEditText reports that input has finished.
     */
    public boolean mentionPending;
    /**
     * Mentioned users keyed by bare nickname; publish() looks them up again by the names still
     * present in the text.
     */
    public HashMap<String, DynamicAtBean> atUsers;
    /**
     * Both counts come only from the presenter's updateCounts callback; refreshButtons reads them.
     */
    public int selectedImageCount;
    public int selectedVideoCount;
    /**
     * Picture URLs in the order the adapter received them, so a tapped position indexes the same
     * picture.
     */
    public ArrayList<String> imagePaths;
    public PostPublishPresenter publishPresenter;

    public DynamicPublishActivity()
    {
        atUsers = new HashMap();
        selectedImageCount = 0;
        selectedVideoCount = 0;
        cursorPosition = 0;
        mentionPending = false;
        imagePaths = new ArrayList<String>();
    }

    /**
     * Order matters: views first, then the share fragment, which needs shareContainer, then the
     * presenter, whose callbacks use imageAdapter and shareFragment, and registration for events
     * last.
     */
    @Override
    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_dynamic_publish);
        Intent localIntent = getIntent();
        if (localIntent != null)
            source = localIntent.getIntExtra(SOURCE_KEY, -1);
        initView();
        showShareFragment();
        publishPresenter = new PostPublishPresenter(this, source);
        publishPresenter.setView(new PostPublishPresenter.PublishView()
        {
            @Override
            public boolean isActive()
            {
                // The presenter asks this; it is true only while at least one share target is
                // selected in the fragment.
                return shareFragment.hasSelectedItem();
            }

            @Override
            public void onPublished(DynamicBean paramDynamicBean)
            {
                hideKeyboardOnResult(DynamicPublishActivity.this);
                shareFragment.shareToSelected(paramDynamicBean);
            }

            @Override
            public void updateCounts(int paramInt1, int paramInt2)
            {
                // Stores the presenter's image and video counts, then re-evaluates which buttons
                // are enabled.
                selectedImageCount = paramInt1;
                selectedVideoCount = paramInt2;
                refreshButtonsFromActivity(DynamicPublishActivity.this);
            }

            @Override
            public void setLoading(boolean isLoading)
            {
                if (isLoading)
                    showLoading();
                else
                    hideLoading();
            }

            @Override
            public void onVideoReady(VideoInfo videoInfo)
            {
                imageAdapter.showVideo(videoInfo);
            }

            @Override
            public void showToast(int msgResId)
            {
                DynamicPublishActivity.this.showToast(msgResId);
            }

            @Override
            public NetworkLiveData<ResponseContext> observeNetwork(Observer<ResponseContext> paramObserver)
            {
                // Presenter network requests are observed through the activity's LiveData, which
                // ties them to this activity.
                return DynamicPublishActivity.createLiveData(DynamicPublishActivity.this, paramObserver);
            }

            @Override
            public void onDynamicAdded()
            {
                hideKeyboardOnFinish(DynamicPublishActivity.this);
                // RESULT_OK reaches the caller that started this screen with startDynamicPublish's
                // request code.
                DynamicPublishActivity.this.setResult(Activity.RESULT_OK);
                DynamicPublishActivity.this.finishActWithAnim();
            }

            @Override
            public void showError(String paramString)
            {
                DynamicPublishActivity.this.showToast(paramString);
            }

            @Override
            public void showImages(List<PicInfo> paramList)
            {
                // A null or empty list is ignored. URLs are appended to imagePaths in the same
                // order as addPics, so, for example, a first batch of 2 and a second of 3 give
                // paths at positions 0 to 4.
                if ((paramList != null) && (paramList.size() != 0))
                {
                    for (int i = 0; i < paramList.size(); i++)
                        imagePaths.add(paramList.get(i).getPic_url());
                    imageAdapter.addPics(paramList);
                }
            }
        });
        EventDispatcher.getDefault().register(this);
    }

    /**
     * paramInt1 is stored as the source extra, and paramInt2 is the request code the caller later
     * sees in onActivityResult.
     */
    public static void startDynamicPublish(Activity paramActivity, int paramInt1, int paramInt2)
    {
        Intent localIntent = new Intent();
        localIntent.putExtra(SOURCE_KEY, paramInt1);
        localIntent.setClass(paramActivity, DynamicPublishActivity.class);
        paramActivity.startActivityForResult(localIntent, paramInt2);
    }

    @Override
    public void onClick(View paramView)
    {
        // Every button goes through the throttle, so a fast second tap is dropped before any
        // branch runs.
        if (ClickThrottle.isRepeatedClick())
            return;
        if (paramView == backView)
        {
            onBackPressed();
            return;
        }
        if (paramView == questionView)
        {
            openRules();
            return;
        }
        if (paramView == publishView)
        {
            // Does nothing when the adapter has no media and the trimmed text is empty; for
            // example, text of only spaces with no pictures does not publish.
            if ((imageAdapter == null) || ((imageAdapter.getItemCount() == 0) && (TextUtils.isEmpty(contentEditText.getText().toString().trim()))))
                return;
            publish();
            return;
        }
        if (paramView == albumView)
        {
            openAlbum();
            return;
        }
        if (paramView == atView)
        {
            openContacts();
            return;
        }
        if (paramView == videoView)
        {
            openVideoRecorder();
            return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled results and results without data are ignored for every request code.
        if ((resultCode != Activity.RESULT_OK) || (intent == null))
            return;
        switch (requestCode)
        {
            // Request code 1 is the one openContacts uses. The mention is added only when both the
            // nickname and the uid are non-empty.
            case 1:
            {
                String nickname = intent.getStringExtra("nickName");
                String uid = intent.getStringExtra("uid");
                if (!TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(uid))
                    mentionUser(nickname, uid);
                break;
            }
            // Request code 2 is the one openAlbum passes to the folder picker; the chosen files go
            // to the presenter, which later calls showImages and updateCounts.
            case 2:
            {
                ArrayList list = intent.getParcelableArrayListExtra("list");
                publishPresenter.uploadImageFiles(list);
                break;
            }
        }
    }

    /**
     * super is not called, so back never closes the screen directly: a leave dialog is always
     * shown, and only a status of 1 from it finishes the activity.
     */
    @Override
    public void onBackPressed()
    {
        leaveDialog = PublishLeaveDialog.createLeaveDialog(this, new ResultCallback()
        {
            @Override
            public void onResult(int status, Object result)
            {
                if (status == 1)
                    finishActWithAnim();
            }
        });
        leaveDialog.show();
    }

    @Override
    public void onDestroy()
    {
        // The unregister call pairs with the register at the end of onCreate. The dialogs are
        // dismissed and cleared so none outlives the activity.
        super.onDestroy();
        EventDispatcher.getDefault().unregister(this);
        hideSoftInput();
        if (publishPresenter != null)
            publishPresenter.release();
        if (videoDialog != null)
        {
            videoDialog.dismiss();
            videoDialog = null;
        }
        if (leaveDialog != null)
        {
            leaveDialog.dismiss();
            leaveDialog = null;
        }
    }

    /**
     * Delivered through EventDispatcher because onCreate registers this activity; the received
     * video info is passed to the presenter to upload.
     */
    public void onEventMainThread(NormalVidInfo normalVidInfo)
    {
        publishPresenter.uploadVideo(normalVidInfo);
    }

    public final void initView()
    {
        backView = findViewById(R.id.img_back);
        backView.setOnClickListener(this);
        questionView = findViewById(R.id.img_question);
        questionView.setOnClickListener(this);
        // The rules icon is shown only when the is_support_vip config flag is set.
        if (LVConfigManager.configEnable.is_support_vip)
            questionView.setVisibility(View.VISIBLE);
        else
            questionView.setVisibility(View.GONE);

        publishView = findViewById(R.id.txt_publish);
        publishView.setOnClickListener(this);
        headImage = findViewById(R.id.img_head);
        headImage.displayImage(UserSession.getInstance().getCurrentAccount().face, R.drawable.default_icon);
        nicknameText = findViewById(R.id.txt_nickname);
        nicknameText.setText(UserSession.getInstance().getCurrentAccount().nickname);
        shareContainer = findViewById(R.id.container_share);
        contentEditText = findViewById(R.id.edit_content);
        contentEditText.setNeedDisAllow(true);
        contentEditText.setMentionTextColor(Color.parseColor("#FF4F7BB3"));
        contentEditText.addTextChangedListener(new TextWatcher()
        {
            // Length is measured with MyTextUtils.calculateLength against a limit of 1000. Each
            // pass moves the cursor back one and deletes that character. For example, a paste that
            // ends at position 50 and leaves the length at 1002 removes the characters at 49 and
            // 48. If the cursor reaches 0, the loop stops and the text is left as it is.
            @Override
            public void afterTextChanged(Editable editable)
            {
                // 超出长度时从光标处逐个删除字符
                while (MyTextUtils.calculateLength(editable) > 1000)
                {
                    showToast(R.string.dynamic_content_too_long);
                    hideKeyboardOnTyping(DynamicPublishActivity.this);
                    if (getCursorPosition(DynamicPublishActivity.this) > 0)
                    {
                        decrementCursorPosition(DynamicPublishActivity.this);
                        editable.delete(getCursorPosition(DynamicPublishActivity.this), (getCursorPosition(DynamicPublishActivity.this) + 1));
                    }
                    else
                        break;
                }
                // Runs after any trimming, so the publish button reflects the final text.
                refreshButtonsFromActivity(DynamicPublishActivity.this);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int param1, int param2, int param3)
            {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int param1, int param2, int param3)
            {
                setCursorPosition(DynamicPublishActivity.this, (param1 + param3));
            }
        });
        contentEditText.setOnMentionInputListener(new MentionEditText.OnMentionInputListener()
        {
            @Override
            public void onInputFinish()
            {
                setMentionPending(DynamicPublishActivity.this, false);
            }

            @Override
            public void onMentionCharacterInput(int index)
            {
                if (!isMentionPending(DynamicPublishActivity.this))
                    getContentEditText(DynamicPublishActivity.this).getText().delete(index, index);
            }

            // Opens the contact picker and removes the one character just before the selection
            // end. The chosen contact comes back through onActivityResult and mentionUser.
            @Override
            public void onMentionCharacterInput(String nickname)
            {
                openContactsFromActivity(DynamicPublishActivity.this);
                getContentEditText(DynamicPublishActivity.this).getText().delete((getContentEditText(DynamicPublishActivity.this).getSelectionEnd() - 1), getContentEditText(DynamicPublishActivity.this).getSelectionEnd());
            }
        });
        imageRecyclerView = findViewById(R.id.recycler_view);
        imageAdapter = new DynamicPublishImageAdapter(new DynamicPublishImageAdapter.ActionListener()
        {
            @Override
            public void onAddClick()
            {
                if (ClickThrottle.isRepeatedClick())
                    return;
                openAlbumFromActivity(DynamicPublishActivity.this);
            }

            @Override
            public void onImageClick(int position)
            {
                if (ClickThrottle.isRepeatedClick())
                    return;
                // Only positions that have a stored path open the full-screen preview.
                if (position < getImagePaths(DynamicPublishActivity.this).size())
                    ShowImageActivity.launch(DynamicPublishActivity.this, getImagePaths(DynamicPublishActivity.this), position);
            }

            // The path is removed only when it exists at that position, while the adapter item is
            // always removed. The presenter is told whether the last image is gone so it can
            // update its pending items.
            @Override
            public void onDeleteClick(int position, boolean lastImageDeleted)
            {
                if (ClickThrottle.isRepeatedClick())
                    return;
                if (getImagePaths(DynamicPublishActivity.this).size() > position)
                    getImagePaths(DynamicPublishActivity.this).remove(position);
                getImageAdapter(DynamicPublishActivity.this).removeItem(position);
                if (getPublishPresenter(DynamicPublishActivity.this) != null)
                    getPublishPresenter(DynamicPublishActivity.this).removePendingItem(lastImageDeleted);
            }

            @Override
            public void onVideoClick(VideoInfo videoInfo)
            {
                if (ClickThrottle.isRepeatedClick())
                    return;
                // A new dialog is built on every tap and kept in the field, so onDestroy can
                // dismiss the one currently showing.
                videoDialog = new FollowOperateVideoDialog(DynamicPublishActivity.this, R.style.Dialog_Fullscreen, videoInfo.getLocalPath());
                videoDialog.setFinishListener(new FollowOperateVideoDialog.FinishListener()
                {
                    @Override
                    public void onFinish()
                    {
                        getVideoDialog(DynamicPublishActivity.this).dismiss();
                    }
                });
                getVideoDialog(DynamicPublishActivity.this).show();
            }
        });
        imageRecyclerView.setAdapter(imageAdapter);
        imageRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration()
        {
            @Override
            public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state)
            {
                // 1.5dp on every side of each item, so two neighbouring tiles end up 3dp apart.
                rect.right = DensityUtil.dipToPx(1.5f);
                rect.left = DensityUtil.dipToPx(1.5f);
                rect.bottom = DensityUtil.dipToPx(1.5f);
                rect.top = DensityUtil.dipToPx(1.5f);
            }
        });
        atView = findViewById(R.id.view_at);
        atView.setOnClickListener(this);
        albumView = findViewById(R.id.img_album);
        albumView.setOnClickListener(this);
        videoView = findViewById(R.id.img_video);
        videoView.setOnClickListener(this);
        // Runs last because it reads albumView, videoView, publishView and the text field, all
        // assigned above.
        refreshButtons();
    }

    public final void mentionUser(String nickname, String uid)
    {
        int ret = MyTextUtils.calculateLength(contentEditText.getText());
        int cur = MyTextUtils.calculateLength(nickname);
        int totalLength = ret + cur + 1;
        if (totalLength > 1000)
        {
            showToast(R.string.dynamic_content_too_long);
            hideSoftInput();
            return;
        }
        List<String> nameList = contentEditText.getMentionList(true);
        for (int i = 0; i < nameList.size(); i++)
        {
            if (TextUtils.equals(nickname, nameList.get(i)))
                return;
        }
        DynamicAtBean bean = new DynamicAtBean();
        bean.setAtType(1);
        bean.setNickName(nickname);
        bean.setUser_id(uid);
        // A later pick with the same nickname replaces the earlier bean.
        atUsers.put(nickname, bean);
        mentionPending = true;
        contentEditText.getText().insert(contentEditText.getSelectionStart(), "@" + nickname + "\u2005");
        contentEditText.requestFocus();
    }

    public final void showShareFragment()
    {
        shareFragment = new DynamicPublishShareFragment();
        // commitAllowingStateLoss lets the transaction go through even if the activity state has
        // already been saved.
        getSupportFragmentManager().beginTransaction().replace(shareContainer.getId(), shareFragment).commitAllowingStateLoss();
    }

    public final void openAlbum()
    {
        // Lets the picker choose only the remaining slots out of 9; for example, 3 already
        // selected allows 6 more.
        FolderListActivity.startNewMode(this, 2, (9 - selectedImageCount));
    }

    public final void openContacts()
    {
        MsgContactActivity.launchForResult(this, 1);
    }

    /**
     * Rebuilds the mention map keyed by the exact token that mentionUser inserts, so the presenter
     * can match it in the text. A name that is in the mention list but not in atUsers maps to
     * null.
     */
    public final void publish()
    {
        if (publishPresenter == null)
            return;
        List<String> mentionNames = contentEditText.getMentionList(true);
        HashMap<String, DynamicAtBean> atBeanMap = new HashMap<>();
        for (int index = 0; index < mentionNames.size(); index++)
            atBeanMap.put("@" + mentionNames.get(index) + "\u2005", atUsers.get(mentionNames.get(index)));
        publishPresenter.publish(contentEditText.getText().toString(), imageAdapter.getPics(), imageAdapter.getVideo(), atBeanMap);
    }

    public final void openRules()
    {
        ActivityAct.launchH5Activity(this, DynamicConstant.URL_RULES, false);
    }

    public final void openVideoRecorder()
    {
        // Request code 3 is not handled in onActivityResult, so that result falls through the
        // switch.
        ShortVideoRecorderActivity.startRecorderForResult(this, 3, 5);
    }

    public final void refreshButtons()
    {
        // The album is enabled only with no video and fewer than 9 images. The video button is
        // enabled only when nothing is selected. Disabled buttons are dimmed to 0.3 alpha.
        albumView.setEnabled((selectedVideoCount == 0) && (selectedImageCount < 9));
        albumView.setAlpha(albumView.isEnabled() ? 1.0f : 0.3f);
        videoView.setEnabled((selectedImageCount == 0) && (selectedVideoCount == 0));
        videoView.setAlpha(videoView.isEnabled() ? 1.0f : 0.3f);
        // Unlike the click check, this uses the untrimmed text, so text of only spaces enables the
        // button but does not publish.
        publishView.setEnabled((!TextUtils.isEmpty(contentEditText.getText())) || (selectedImageCount > 0) || (selectedVideoCount > 0));
    }

    /**
     * Static accessors used by the anonymous listeners above. Each setter writes the field and
     * returns the value it wrote.
     */
    public static ArrayList getImagePaths(DynamicPublishActivity activity)
    {
        return activity.imagePaths;
    }

    public static DynamicPublishImageAdapter getImageAdapter(DynamicPublishActivity activity)
    {
        return activity.imageAdapter;
    }

    public static boolean hideKeyboardOnTyping(DynamicPublishActivity activity)
    {
        return activity.hideSoftInput();
    }

    public static void openContactsFromActivity(DynamicPublishActivity activity)
    {
        activity.openContacts();
    }

    public static MentionEditText getContentEditText(DynamicPublishActivity activity)
    {
        return activity.contentEditText;
    }

    public static boolean isMentionPending(DynamicPublishActivity activity)
    {
        return activity.mentionPending;
    }

    public static boolean setMentionPending(DynamicPublishActivity activity, boolean pending)
    {
        activity.mentionPending = pending;
        return pending;
    }

    public static void openAlbumFromActivity(DynamicPublishActivity activity)
    {
        activity.openAlbum();
    }

    public static FollowOperateVideoDialog getVideoDialog(DynamicPublishActivity activity)
    {
        return activity.videoDialog;
    }

    public static FollowOperateVideoDialog setVideoDialog(DynamicPublishActivity activity, FollowOperateVideoDialog dialog)
    {
        activity.videoDialog = dialog;
        return dialog;
    }

    public static PostPublishPresenter getPublishPresenter(DynamicPublishActivity activity)
    {
        return activity.publishPresenter;
    }

    public static int setSelectedImageCount(DynamicPublishActivity activity, int count)
    {
        activity.selectedImageCount = count;
        return count;
    }

    public static int setSelectedVideoCount(DynamicPublishActivity activity, int count)
    {
        activity.selectedVideoCount = count;
        return count;
    }

    public static void refreshButtonsFromActivity(DynamicPublishActivity activity)
    {
        activity.refreshButtons();
    }

    public static boolean hideKeyboardOnFinish(DynamicPublishActivity activity)
    {
        return activity.hideSoftInput();
    }

    public static NetworkLiveData createLiveData(DynamicPublishActivity activity, Observer observer)
    {
        return activity.generateNetworkLiveData(observer);
    }

    public static DynamicPublishShareFragment getShareFragment(DynamicPublishActivity activity)
    {
        return activity.shareFragment;
    }

    public static boolean hideKeyboardOnResult(DynamicPublishActivity activity)
    {
        return activity.hideSoftInput();
    }

    public static int getCursorPosition(DynamicPublishActivity activity)
    {
        return activity.cursorPosition;
    }

    public static int setCursorPosition(DynamicPublishActivity activity, int position)
    {
        activity.cursorPosition = position;
        return position;
    }

    public static int decrementCursorPosition(DynamicPublishActivity activity)
    {
        // Post-decrement: the value before the decrement is returned, and the one caller ignores
        // it and reads the field again.
        return activity.cursorPosition--;
    }
}
