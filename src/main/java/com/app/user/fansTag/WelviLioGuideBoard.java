/*
 * Shows a full-width dialog at the bottom of the screen about the user's fan tag for one anchorId,
 * filled from data held by FansTagManager. create() stores the ids, and onCreate builds the views,
 * registers a change listener and asks the manager to refresh the tag. Each change notice stores
 * the manager's latest result and posts updateViews to the main thread. updateViews picks one of
 * three layouts from the hostHasTag and isHaveTag flags and from whether the chosen tag matches
 * anchorId. Buttons either toggle wearing through the manager or hand join and H5 requests to
 * GuideActionListener, and the listener is removed again in onStop.
 */
package com.app.user.fansTag;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.contribution.TopContributionAct;
import com.app.livesdk.R;
import com.app.view.FrescoImageWarpper;
import com.facebook.drawee.controller.ControllerListener;

import app.live.config.ToastUtils;
import app.net.callback.DensityUtil;
import app.dialog.ManagedDialog;
import app.fans.FansReporter;
import app.fans.FansTagManager;
import app.fans.model.FansTagInfo;
import app.fans.model.FansTagItem;
import app.fans.model.FansWidgetInfo;
import fans.tag.GetMyFanTagsRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener for the rule image, member row and rank row only; the bottom button
 * gets a fresh anonymous listener every time updateViews runs.
 */
public class WelviLioGuideBoard extends ManagedDialog implements View.OnClickListener {
    private FrescoImageWarpper topBgImage;
    private View defaultBgView;
    private View ruleImageView;

    private FrescoImageWarpper avatarImage;
    private TextView descText;

    private String anchorId;
    private String groupName;
    private String avatarUrl;
    private String roomId;
    private String welviLioKey;

    private View welviLioInfoLayout;
    private TextView groupNameText;      //甜团名字
    private View memberLayout;
    private TextView memberText;
    private View rankLayout;
    private TextView rankText;

    private View privilegeLayout;
    private View welviLioDetailLayout;
    private FansTagView fansTagView;
    private TextView levelText;
    private ProgressBar progressBar;
    private TextView fProgressText;
    private TextView fTotalText;
    private TextView sProgressText;
    private TextView sTotalText;

    private View bottomTextView;
    private TextView bottomButton;


    private LinearLayout scrollContainer;
    private HorizontalScrollView horizontalScrollView;
    private int viewportWidth;

    private GuideActionListener guideListener;

    /**
     * Latest result from FansTagManager, replaced on every change notice and null until the first
     * one arrives; every update method returns early while it is null.
     */
    private GetMyFanTagsRequest.MyFanTagsResult guideInfo;

    /**
     * Bound to the main looper so that work posted from the change listener touches views on the
     * UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * When true, taps on the member and rank rows show a toast and keep the dialog open instead of
     * navigating away.
     */
    private boolean leaveWarningEnabled;

    /**
     * Reads the manager's result at once on the calling thread, but defers the view refresh to the
     * main thread, so onChanged may be called from any thread.
     */
    private FansTagManager.TagChangeListener welviLioListener = new FansTagManager.TagChangeListener() {
        @Override
        public void onChanged() {
            guideInfo = FansTagManager.getInstance().getTagCallback();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateViews();
                }
            });
        }
    };

    public WelviLioGuideBoard(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * initViews must run before the listener is registered, because a change notice posts
     * updateViews, which uses the views found there. The refresh request uses anchorId and
     * welviLioKey, which only create() assigns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

        FansTagManager.getInstance().addListener(welviLioListener);
        FansTagManager.getInstance().updateTag(anchorId, welviLioKey);
    }

    @Override
    public void onStop() {
        super.onStop();
        FansTagManager.getInstance().removeListener(welviLioListener);
    }

    /**
     * Fields are assigned after construction but before onCreate, which reads anchorId and
     * welviLioKey to request tag data. Use this factory rather than the constructor alone.
     */
    public static WelviLioGuideBoard create(Context context, String anchorId, String avatarUrl, String groupName, String tagUid, String roomId) {
        WelviLioGuideBoard ret = new WelviLioGuideBoard(context, R.style.anchorDialognew);
        ret.anchorId = anchorId;
        ret.avatarUrl = avatarUrl;
        ret.groupName = groupName;
        ret.welviLioKey = tagUid;
        ret.roomId = roomId;
        return ret;
    }


    /**
     * The window setup has to come first: requestWindowFeature must precede setContentView, and
     * the layout params give a full-width, content-height sheet pinned to the bottom centre.
     */
    private void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.getDecorView().setPadding(0, 0, 0, 0);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Applies the edited attributes to the window; changing lp alone would not resize the
        // window.
        onWindowAttributesChanged(lp);
        setContentView(R.layout.dialog_fans_group_guide);

        topBgImage = findViewById(R.id.topBg);
        defaultBgView = findViewById(R.id.defaultBg);
        ruleImageView = findViewById(R.id.ruleImage);
        ruleImageView.setOnClickListener(this);
        avatarImage = findViewById(R.id.avatar);
        descText = findViewById(R.id.descText);

        welviLioInfoLayout = findViewById(R.id.welvilioInfo);
        groupNameText = findViewById(R.id.groupNameText);
        memberLayout = findViewById(R.id.memberLayout);
        memberLayout.setOnClickListener(this);
        memberText = findViewById(R.id.memberTv);
        rankLayout = findViewById(R.id.rankLayout);
        rankLayout.setOnClickListener(this);
        rankText = findViewById(R.id.rankTv);

        privilegeLayout = findViewById(R.id.privilegeLayout);
        welviLioDetailLayout = findViewById(R.id.welvilioDetailLayout);
        fansTagView = findViewById(R.id.fansTagView);
        levelText = findViewById(R.id.fLevel);
        progressBar = findViewById(R.id.progressBar);
        fProgressText = findViewById(R.id.fProgressTv);
        fTotalText = findViewById(R.id.fTotalTv);
        sProgressText = findViewById(R.id.sProgressTv);
        sTotalText = findViewById(R.id.sTotalTv);

        bottomTextView = findViewById(R.id.bottomTV);
        bottomButton = findViewById(R.id.bottomBtn);


        horizontalScrollView = findViewById(R.id.hScrollView);

        // viewportWidth stays 0 until this first layout pass. updatePrivilegeItems needs it to
        // size its cards, so it builds nothing when a refresh comes before layout.
        horizontalScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (horizontalScrollView != null) {
                    // 获取父布局的可用宽度
                    viewportWidth = horizontalScrollView.getWidth();

                    // 移除监听器，避免重复调用
                    horizontalScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        scrollContainer = findViewById(R.id.scrollView);
    }

    /**
     * Chooses the layout from two flags. If hostHasTag is not 1, the description and privileges
     * show with no button. If hostHasTag is 1 but isHaveTag is not 1, the group info, privileges
     * and a join button show. If both are 1, the group info and tag detail show with a wear or
     * unwear button. Views are only touched while the dialog is showing and data exists.
     */
    private void updateViews() {
        if (!isShowing() || guideInfo == null) {
            return;
        }

        // 背景图
        topBgImage.displayImage(guideInfo.pBgUrl, 0, new ControllerListener() {
            @Override
            public void onSubmit(String id, Object callerContext) {
            }

            // Hides the placeholder background only once the remote image has loaded, so the
            // placeholder stays up if loading fails.
            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable anim) {
                if (defaultBgView != null) {
                    defaultBgView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {

            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
            }

            @Override
            public void onRelease(String id) {
            }
        });
        avatarImage.displayImage(avatarUrl, R.drawable.default_icon);

        boolean isJoin = guideInfo.hostHasTag == 1;
        boolean isHosting = guideInfo.isHaveTag == 1;

        FansTagInfo tagInfo = FansTagManager.getInstance().getTagUrl();

        // The tag counts as chosen only when the manager's current tag has the same uid as this
        // dialog's anchorId; a null current tag means not chosen.
        boolean isChosen = tagInfo != null && TextUtils.equals(tagInfo.getTagUid(), anchorId);
        if (isJoin) {
            if (isHosting) {
                descText.setVisibility(View.GONE);
                welviLioInfoLayout.setVisibility(View.VISIBLE);
                updateTitleAndCounts();

                if (isChosen) {
                    privilegeLayout.setVisibility(View.GONE);
                    welviLioDetailLayout.setVisibility(View.VISIBLE);
                    updateFansTag();
                    bottomTextView.setVisibility(View.GONE);
                    bottomButton.setVisibility(View.VISIBLE);
                    bottomButton.setTextColor(getContext().getResources().getColor(R.color.common_purple));
                    bottomButton.setText(R.string.welvilio_unload);
                    bottomButton.setBackgroundResource(R.drawable.bg_blockade_negative);
                    // Unwear button: it reports the click and then flips the selection through
                    // toggleWear. Both this branch and the wear branch rely on guideInfo being
                    // non-null, which the guard at the top ensures.
                    bottomButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggleWear();
                            FansReporter.reportFansClick(anchorId, roomId, "2", "0", "3");
                        }
                    });

                } else {
                    privilegeLayout.setVisibility(View.GONE);
                    welviLioDetailLayout.setVisibility(View.VISIBLE);
                    updateFansTag();
                    bottomTextView.setVisibility(View.GONE);
                    bottomButton.setVisibility(View.VISIBLE);
                    bottomButton.setTextColor(getContext().getResources().getColor(R.color.white));
                    bottomButton.setText(R.string.welvilio_wear);
                    bottomButton.setBackgroundResource(R.drawable.btn_dialog_upload_photo);
                    bottomButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FansReporter.reportFansClick(anchorId, roomId, "2", "0", "2");
                            toggleWear();
                        }
                    });
                }

            } else {
                descText.setVisibility(View.GONE);
                welviLioInfoLayout.setVisibility(View.VISIBLE);
                updateTitleAndCounts();
                privilegeLayout.setVisibility(View.VISIBLE);
                welviLioDetailLayout.setVisibility(View.GONE);
                updatePrivilegeItems();
                bottomTextView.setVisibility(View.VISIBLE);
                bottomButton.setVisibility(View.VISIBLE);
                bottomButton.setTextColor(getContext().getResources().getColor(R.color.white));
                bottomButton.setText(R.string.welvilio_join_in);
                bottomButton.setBackgroundResource(R.drawable.btn_dialog_upload_photo);
                // The dialog closes only when a listener is set to handle the join; without one
                // the tap only reports the click.
                bottomButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FansReporter.reportFansClick(anchorId, roomId, "2", "0", "1");

                        if (guideListener != null) {
                            guideListener.onJoinClick();
                            dismiss();
                        }
                    }
                });
            }
        } else {
            descText.setVisibility(View.VISIBLE);
            welviLioInfoLayout.setVisibility(View.GONE);
            privilegeLayout.setVisibility(View.VISIBLE);
            welviLioDetailLayout.setVisibility(View.GONE);

            updatePrivilegeItems();

            bottomTextView.setVisibility(View.GONE);
            bottomButton.setVisibility(View.GONE);
        }
    }

    public void setGuideListener(GuideActionListener listener) {
        this.guideListener = listener;
    }

    public void setLeaveWarningEnabled(boolean flag) {
        leaveWarningEnabled = flag;
    }

    /**
     * Names longer than 15 characters are cut to 12 and given "...", so the result is exactly 15.
     * For example, a 20-character name shows its first 12 characters plus "...", while a
     * 14-character name is shown unchanged. Null or empty names pass through as they are.
     */
    private void updateTitleAndCounts() {
        if (guideInfo == null) {
            return;
        }

        // 甜团名字最大展示15个字，超出展示…
        String name = groupName;
        if (!TextUtils.isEmpty(name) && name.length() > 15) {
            name = name.substring(0, 12) + "...";
        }
        groupNameText.setText(getContext().getString(R.string.welvilio_name, name));

        memberText.setText(String.valueOf(guideInfo.fansNum));
        rankText.setText(String.valueOf(guideInfo.fRank));
    }

    /**
     * Uses the first tag in myTags whose uid equals anchorId. If there is none, or the list is
     * null or empty, the detail views keep whatever they showed before.
     */
    private void updateFansTag() {
        if (guideInfo == null) {
            return;
        }

        FansTagItem selectTag = null;
        ArrayList<FansTagItem> tags = guideInfo.myTags;
        if (tags != null && !tags.isEmpty()) {
            for (FansTagItem tag : tags) {
                if (TextUtils.equals(tag.getTagUid(), anchorId)) {
                    selectTag = tag;
                    break;
                }
            }

            if (selectTag == null) {
                return;
            }

            fansTagView.setData(selectTag);

            levelText.setText(getContext().getResources().getString(R.string.fanstag_level, "" + selectTag.getTagLevel()));

            // Percentage of the level experience. For example, cur 30 and max 120 give 30*100/120
            // = 25. A zero max is handled on its own so the division is never made, and the bar is
            // set to 0.
            if (selectTag.getTagExpMax() != 0) {
                int progress = (int) (selectTag.getTagExpCur() * 100f / selectTag.getTagExpMax());
                progressBar.setProgress(progress);
                progressBar.setMax(100);
            } else {
                progressBar.setProgress(0);
            }
            // The totals are shown after a slash, so the two labels read like "30" and "/120". The
            // daily pair below follows the same pattern.
            fProgressText.setText("" + selectTag.getTagExpCur());
            fTotalText.setText("/" + selectTag.getTagExpMax());

            sProgressText.setText("" + selectTag.getDayExpCur());
            sTotalText.setText("/" + selectTag.getDayExpMax());

            fProgressText.setTextColor(getContext().getResources().getColor(R.color.common_purple));

            sProgressText.setTextColor(getContext().getResources().getColor(R.color.common_purple));

        }

    }

    /**
     * Rebuilds the horizontal strip of privilege cards from guideInfo.welfare. Widget type 1 shows
     * the user's own tag restyled with the widget's colours and image, type 2 shows an image and a
     * name, and any other type is skipped. The strip is cleared first, so repeated refreshes do
     * not stack cards.
     */
    private void updatePrivilegeItems() {
        if (guideInfo == null || guideInfo.welfare == null) {
            return;
        }

        if (viewportWidth <= 0) {
            return;
        }

        scrollContainer.removeAllViews();

        // Two cards plus one gap fill the visible width. For example, with a 1000px viewport and a
        // 10dp gap that converts to 30px, each card is (1000-30)/2 = 485px wide.
        int itemSpacing = DensityUtil.dpToPx(10.0f);
        int itemWidth = (viewportWidth - itemSpacing) / 2;

        List<FansWidgetInfo> widgets = guideInfo.welfare;
        for (int i = 0; i < widgets.size(); i++) {
            FansWidgetInfo info = widgets.get(i);
            if (info.getWidgetType() == 1) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.welvilio_guide_item1, null);
                FansTagView fansTagViewP = view.findViewById(R.id.fanstagViewP);
                TextView fansTagTv = view.findViewById(R.id.fanstagTv);
                ArrayList<FansTagItem> tags = guideInfo.myTags;
                FansTagInfo selectTag = null;
                // Unlike updateFansTag, this loop does not break, so the last tag matching
                // anchorId wins. If myTags is null or empty, the whole method returns and later
                // widgets are not added.
                if (tags != null && !tags.isEmpty()) {
                    for (FansTagInfo tag : tags) {
                        if (TextUtils.equals(tag.getTagUid(), anchorId)) {
                            selectTag = tag;
                        }
                    }
                    // Writes the widget's colours, border and image onto the tag object taken from
                    // guideInfo.myTags, so the same object carries these values wherever it is
                    // used afterwards.
                    if (selectTag != null) {
                        selectTag.setTagColorStart(info.getWidgetColorStart());
                        selectTag.setTagColorEnd(info.getWidgetColorEnd());
                        selectTag.setTagBorderColor(info.getWidgetBorderColor());
                        selectTag.setTagUrl(info.getWidgetUrl());

                        // Fixes the tag view's height at 35dp and measures it with unbounded width
                        // at that exact height before setting the data.
                        int tagHeight = fansTagViewP.getLayoutParams().height = DensityUtil.dpToPx(35.0f);
                        fansTagViewP.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(tagHeight, View.MeasureSpec.EXACTLY));
                        fansTagViewP.setData(selectTag);
                    }
                    fansTagTv.setText(info.getWidgetName());
                } else {
                    return;
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                // Only the last card has no end margin, so the gaps sit between cards and not
                // after the final one.
                if (i != widgets.size() - 1) {
                    params.setMarginEnd(itemSpacing);
                }

                scrollContainer.addView(view, params);
            } else if (info.getWidgetType() == 2) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.welvilio_guide_item2, null);
                FrescoImageWarpper imageView = view.findViewById(R.id.privilegeImg);
                TextView tv = view.findViewById(R.id.privilegeTv);
                imageView.displayImage(info.getWidgetUrl(), 0);
                tv.setText(info.getWidgetName());

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                if (i != widgets.size() - 1) {
                    params.setMarginEnd(itemSpacing);
                }

                scrollContainer.addView(view, params);
            }

        }
    }

    /**
     * Flips the chosen state of the tag matching anchorId through FansTagManager; with no matching
     * tag, nothing is sent. guideInfo must be non-null here, which holds because it is only called
     * from buttons that updateViews wires after its null check.
     */
    private void toggleWear() {
        ArrayList<FansTagItem> tags = guideInfo.myTags;
        if (tags == null || tags.isEmpty()) {
            return;
        }

        FansTagItem selectTag = null;
        for (FansTagItem item : tags) {
            if (TextUtils.equals(item.getTagUid(), anchorId)) {
                selectTag = item;
            }
        }
        if (selectTag != null && TextUtils.equals(selectTag.getTagUid(), anchorId)) {
            FansTagManager.getInstance().updateTagSelection(selectTag.getTagUid(), !selectTag.isChosen());
        }
    }

    /**
     * Each branch reports its click first, so a tap is reported even when the leave warning blocks
     * navigation or when guideInfo or the listener is missing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ruleImage) {
            FansReporter.reportFansClick(anchorId, roomId, "2", "0", "4");
            if (guideInfo != null && guideListener != null) {
                // Opens the tag intro page, passing showShare as true and joggle as false.
                guideListener.openH5Dialog(guideInfo.tagIntro, true, false);
            }
        } else if (id == R.id.memberLayout) {
            FansReporter.reportFansClick(anchorId, roomId, "2", "1", "0");
            if (leaveWarningEnabled) {
                ToastUtils.showToastFromRes(getContext(), R.string.beam_leave_warning, 0);
                return;
            }
            // Opens the contribution screen for this anchor and closes the dialog. The last
            // argument is passed as a fixed source value.
            TopContributionAct.startWithSource(getContext(), anchorId, groupName, avatarUrl, false, 3);
            dismiss();
        } else if (id == R.id.rankLayout) {
            FansReporter.reportFansClick(anchorId, roomId, "2", "2", "0");
            if (leaveWarningEnabled) {
                ToastUtils.showToastFromRes(getContext(), R.string.beam_leave_warning, 0);
                return;
            }
            // The rank page opens only when both data and a listener exist, but the dialog is
            // dismissed either way.
            if (guideInfo != null && guideListener != null) {
                guideListener.openH5Dialog(guideInfo.fgUrl, false, true);
            }
            dismiss();
        }
    }

    /**
     * Callback through which the dialog hands off actions it does not carry out itself.
     * onJoinClick is called from the join button, and openH5Dialog receives a URL together with
     * the showShare and joggle flags chosen by each caller.
     */
    public interface GuideActionListener {
        void onJoinClick();

        void openH5Dialog(String url, boolean showShare, boolean joggle);
    }
}
