/*
 * Builds the team PK panel and keeps it up to date. The constructor stores the context.
 * inflateViews then creates the view tree and copies its children into the public fields. attachTo
 * puts that tree into a host container and fills it from a BrabeZaInfoData: users, entry
 * animations, score and top lists. After that, the update methods refresh single parts. Every view
 * field is null until inflateViews runs, so it must come before attachTo or any update call.
 * Clicks on the four user layouts and the two rank areas reach the PKControlListener only while
 * one is set.
 */
package com.app.game.pk.rendabex_team;

import android.content.Context;
import android.graphics.Color;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.app.game.pk.rendabex_team.ui.BrabeZaUserInfoLayout;
import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.view.FrescoImageWarpper;
import com.app.view.LowMemImageView;

import app.stats.DimensionUtils;
import app.mix.layout.PanelAnimator;
import app.mix.layout.PreviewRects;
import app.context.AppState;
import app.pk.team.control.BrabeZaInfoData;

import java.util.HashMap;

/*
* 团队PK界面控件
* */
public class TeamPKUIControl {

    /*
    * 界面点击事件回调
    * */
    public interface PKControlListener {
        /**
         * Called from userInfoCallback.onFollow with the user of the clicked layout.
         */
        abstract void onPlayerClick(BrabeZaInfoData.TeamUserInfo info);

        /**
         * Called from userInfoCallback.onHeadClick.
         */
        abstract void onPlayerAction(BrabeZaInfoData.TeamUserInfo info);

        /**
         * Receives true from a click on the own-side rank area (stopRankLayout) and false from the
         * other-side area (ytopRankLayout).
         */
        abstract void onRankSwitch(boolean isMyRank);

        /**
         * Called from userInfoCallback.onLayoutClick.
         */
        abstract void onPlayerDetail(BrabeZaInfoData.TeamUserInfo info);
    }

    /**
     * Every click handler reads this field when the click happens, so a new listener takes effect
     * on the next click without rebinding any view.
     */
    public PKControlListener listener;

    /**
     * Pairs entry j of getAllUsers() with the layout stored under key j. The array therefore needs
     * at least as many entries as there are layouts in the map, four after inflateViews.
     */
    public final void bindDataInfo(BrabeZaInfoData infoData) {
        //更新用户信息
        BrabeZaInfoData.TeamUserInfo allUserInfo[] = infoData.getAllUsers();
        // Indexing the map by 0..size-1 works only because inflateViews stores consecutive keys
        // starting at 0.
        for (int j = 0; j < userInfoLayouts.size(); j++) {
            userInfoLayouts.get(j).setDataInfo(allUserInfo[j]);
        }
    }

    /**
     * A null listener removes the click callback from every user layout. Otherwise the shared
     * forwarding callback is installed. If this runs before inflateViews, the map is empty and no
     * layout is reached.
     */
    public void setListener(PKControlListener listener) {
        this.listener = listener;

        if (listener == null) {
            bindUserInfoCallback(null);
        } else {
            bindUserInfoCallback(userInfoCallback);
        }
    }

    //初始化控件
    public void inflateViews() {
        // Inflated with no parent, so rootView has no layout params until attachTo adds it to a
        // host.
        rootView = LayoutInflater.from(context).inflate(R.layout.brabeza_root_layout, null);
        rootLayout = rootView.findViewById(R.id.brabeza_rootview);
        mySideCountText = (TextView) rootView.findViewById(R.id.pk_snum);
        otherSideCountText = (TextView) rootView.findViewById(R.id.pk_ynum);

        // Keys 0 to 3 are the user positions used by hideUserInfo, setUserInfoStateAt,
        // setUserInfoFlagAt and the index loops.
        userInfoLayouts.put(0, (BrabeZaUserInfoLayout) rootView.findViewById(R.id.pk_one_info_layout));
        userInfoLayouts.put(1, (BrabeZaUserInfoLayout) rootView.findViewById(R.id.pk_two_info_layout));
        userInfoLayouts.put(2, (BrabeZaUserInfoLayout) rootView.findViewById(R.id.pk_three_info_layout));
        userInfoLayouts.put(3, (BrabeZaUserInfoLayout) rootView.findViewById(R.id.pk_four_info_layout));

        // Slot i holds own-side top-list entry i; updateTopLists writes by the same index.
        myTopAvatars[0] = (RoundImageView) rootView.findViewById(R.id.stoplist_top1);
        myTopAvatars[1] = (RoundImageView) rootView.findViewById(R.id.stoplist_top2);
        myTopAvatars[2] = (RoundImageView) rootView.findViewById(R.id.stoplist_top3);

        myTopMasks[0] = (TextView) rootView.findViewById(R.id.stop1_mask);
        myTopMasks[1] = (TextView) rootView.findViewById(R.id.stop2_mask);
        myTopMasks[2] = (TextView) rootView.findViewById(R.id.stop3_mask);

        otherTopAvatars[0] = (RoundImageView) rootView.findViewById(R.id.ytoplist_top1);
        otherTopAvatars[1] = (RoundImageView) rootView.findViewById(R.id.ytoplist_top2);
        otherTopAvatars[2] = (RoundImageView) rootView.findViewById(R.id.ytoplist_top3);

        otherTopMasks[0] = (TextView) rootView.findViewById(R.id.ytop1_mask);
        otherTopMasks[1] = (TextView) rootView.findViewById(R.id.ytop2_mask);
        otherTopMasks[2] = (TextView) rootView.findViewById(R.id.ytop3_mask);
        myResultImage = (FrescoImageWarpper) rootView.findViewById(R.id.myteam_result_img);
        otherResultImage = (FrescoImageWarpper) rootView.findViewById(R.id.otherteam_result_img);
        allResultImage = (FrescoImageWarpper) rootView.findViewById(R.id.allteam_result_img);

        progressBar = (ProgressBar) rootView.findViewById(R.id.rendaBexProgress);
        topListImage = (LowMemImageView) rootView.findViewById(R.id.toplist_pk);
        stopRankLayout = rootView.findViewById(R.id.pk_stop_re);
        ytopRankLayout = rootView.findViewById(R.id.pk_ytop_re);
        playTypeText = (TextView) rootView.findViewById(R.id.pk_playtype_tv);
        timeLayout = (LinearLayout) rootView.findViewById(R.id.pk_time_bg);
        timeText = (TextView) rootView.findViewById(R.id.pktime);
        pkImage = (LowMemImageView) rootView.findViewById(R.id.pk_img);
        LowMemImageView loadingImage = (LowMemImageView) rootView.findViewById(R.id.loading_image);
        LinearLayout layout_pk_progress = rootView.findViewById(R.id.pk_progress);
        //加载控制界面控件
        userWindow = (ViewGroup) rootView.findViewById(R.id.pk_user_windown);
        // The user window height is set from PanelAnimator before the first layout pass, so it is
        // already in place when attachTo shows the tree.
        userWindow.getLayoutParams().height = PanelAnimator.getPanelHeight();

        int y = PreviewRects.getTopBarRect(0, AppState.getApplication()).top;
        PreviewRects.getTopBarRect(0, AppState.getApplication()).height();

        //设置区域排名的按钮事件
        ytopRankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Own side is false here; only the stopRankLayout handler below passes true.
                if (listener != null) {
                    listener.onRankSwitch(false);
                }
            }
        });
        stopRankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRankSwitch(true);
                }
            }
        });

    }

    //根据位置隐藏用户信息
    public void hideUserInfo(String userID, int position) {
        // Positions of 4 or more are ignored. A negative or absent key makes the map lookup return
        // null, so it is ignored too. GONE also frees the layout's space; attachTo makes every
        // layout visible again.
        if (position < 4 && userInfoLayouts.get(position) != null) {
            userInfoLayouts.get(position).setVisibility(View.GONE);
        }
    }

    //绑定用户详情的回调事件
    public final void bindUserInfoCallback(BrabeZaUserInfoLayout.BrabeZaUserInfoListener callback) {
        // The same callback instance, or null, goes to every layout in the map.
        for (int j = 0; j < userInfoLayouts.size(); j++) {
            userInfoLayouts.get(j).setBrabeZaUserInfoOnClickCallBack(callback);
        }
    }

    //更新比分数据，更新进度条进度
    public void updateScore(int mySideCount, int otherScount) {
        // Both raw counts are shown as text and stored in the fields before the bar share is
        // worked out.
        mySideCountText.setText(mySideCount + "");
        otherSideCountText.setText(otherScount + "");
        this.mySideCount = mySideCount;
        this.otherSideCount = otherScount;
        float myper;
        // When neither side has a positive count, the bar is split evenly at 50 instead of
        // dividing by a zero or negative total.
        if (mySideCount <= 0 && otherScount <= 0) {
            myper = 50f;
        } else {
            // Own share as a percentage of the total. For example, 30 against 10 gives 100 × 30 /
            // 40 = 75, and 2 against 1 gives 66.67, which the int cast below truncates to 66.
            myper = 100f * ((float) mySideCount / (mySideCount + otherScount));
        }

        // Clamped to the range 5 to 95 so both sides always show some bar. For example, 100
        // against 1 gives 99.0, which becomes 95, and 0 against 5 gives 0, which becomes 5.
        if (myper >= 95) {
            myper = 95f;
        }
        if (myper <= 5) {
            myper = 5f;
        }
        progressBar.setProgress((int) myper);
    }


    //更新观看倒计时文字数据
    public void updateCountdown(long timer, boolean b) {
        // The text colour is set again on every tick, before the branch runs.
        timeText.setTextColor(Color.parseColor("#FFF4BB00"));
        // At 15 or more the time layout is shown with plain text. From 1 to 14 each tick also
        // plays the scale animation. At 0 or below the text is fixed at "0s" and any animation
        // stops.
        if (timer >= 15) {
            timeLayout.setVisibility(View.VISIBLE);
            timeText.setText(timer + "s");
        } else if (timer > 0) {
            timeText.setText(timer + "s");
            // Clearing first stops any pass still running from the previous tick, so each second
            // starts the animation fresh.
            timeText.clearAnimation();
            AnimationSet scaleAnimator = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.pk_brironor_pk_cutdown);
            // The loaded set is cast to AnimationSet, which assumes the animation resource's root
            // is a set.
            scaleAnimator.setRepeatCount(2);
            timeText.startAnimation(scaleAnimator);
        } else {
            timeText.setText("0s");
            timeText.clearAnimation();
        }
    }

    //设置PK类型
    public void setPlayType(String playtype) {
        // The null check lets this be called before inflateViews without effect.
        if(playTypeText!=null)playTypeText.setText(playtype);
    }

    /**
     * For 0, the other side gets the first image and the own side the second. For 1, the two are
     * swapped. For 2, both side images are hidden and the single shared image is shown. Any other
     * value changes nothing.
     */
    public void updateResultImages(int winType) {
        switch (winType) {
            case 0:
                myResultImage.setVisibility(View.VISIBLE);
                otherResultImage.setVisibility(View.VISIBLE);
                allResultImage.setVisibility(View.GONE);
                otherResultImage.displayImage(firstResultImageUrl, -1);
                myResultImage.displayImage(secondResultImageUrl, -1);
                break;
            case 1:
                myResultImage.setVisibility(View.VISIBLE);
                otherResultImage.setVisibility(View.VISIBLE);
                allResultImage.setVisibility(View.GONE);
                myResultImage.displayImage(firstResultImageUrl, -1);
                otherResultImage.displayImage(secondResultImageUrl, -1);
                break;
            case 2:
                myResultImage.setVisibility(View.GONE);
                otherResultImage.setVisibility(View.GONE);
                allResultImage.setVisibility(View.VISIBLE);
                allResultImage.displayImage(drawResultImageUrl, -1);
                break;
        }
    }

    /**
     * The inflated tree, null until inflateViews. attachTo's parameter has the same name, which is
     * why it refers to this field through this.rootView and TeamPKUIControl.this.rootView.
     */
    public View rootView = null;
    public ConstraintLayout rootLayout;
    /**
     * Filled only by inflateViews, with the user positions 0 to 3 as keys.
     */
    public final HashMap<Integer, BrabeZaUserInfoLayout> userInfoLayouts = new HashMap<>();
    public ViewGroup userWindow = null;
    public LowMemImageView topListImage = null;
    public RelativeLayout stopRankLayout = null;
    public RelativeLayout ytopRankLayout = null;
    public ProgressBar progressBar = null;
    /**
     * Three slots per side. updateTopLists indexes them by array position, so a top list of more
     * than three entries would run past them.
     */
    public final RoundImageView myTopAvatars[] = new RoundImageView[3];
    public final TextView myTopMasks[] = new TextView[3];

    public final RoundImageView otherTopAvatars[] = new RoundImageView[3];
    public final TextView otherTopMasks[] = new TextView[3];

    public FrescoImageWarpper myResultImage = null;
    public FrescoImageWarpper otherResultImage = null;
    public FrescoImageWarpper allResultImage = null;
    public TextView mySideCountText;
    public TextView otherSideCountText;
    public TextView playTypeText;
    public LinearLayout timeLayout;
    public TextView timeText;
    public LowMemImageView pkImage;
    /**
     * Last counts passed to updateScore, stored unclamped and unlike the bar value.
     */
    public int mySideCount;
    public int otherSideCount;
    /**
     * Width of the panel from its first layout change after attachTo; stays 0 until then.
     */
    public int layoutWidth;
    public Context context;
    /**
     * Maps follow to onPlayerClick, head to onPlayerAction and layout click to onPlayerDetail.
     * Installed on the layouts only through setListener with a non-null listener.
     */
    public BrabeZaUserInfoLayout.BrabeZaUserInfoListener userInfoCallback = new BrabeZaUserInfoLayout.BrabeZaUserInfoListener() {
        @Override
        public void onFollow(BrabeZaInfoData.TeamUserInfo info) {
            if (listener != null) {
                listener.onPlayerClick(info);
            }
        }

        @Override
        public void onHeadClick(BrabeZaInfoData.TeamUserInfo info) {
            if (listener != null) {
                listener.onPlayerAction(info);
            }
        }

        @Override
        public void onLayoutClick(BrabeZaInfoData.TeamUserInfo info) {
            if (listener != null) {
                listener.onPlayerDetail(info);
            }
        }

    };
    /**
     * updateResultImages uses these three; the first and second swap between the two sides
     * depending on the win type.
     */
    public String firstResultImageUrl = "https://static.example/content/resource_manage/md5_09cbe5802325831de790a6acc8288da6_.webp";
    public String secondResultImageUrl = "https://static.example/content/resource_manage/md5_8edd504bdda160997499b3801f1d4ad9_.webp";
    public String drawResultImageUrl = "https://static.example/content/resource_manage/md5_46d38348740223d3c44ebf951024cd1b_.webp";

    /**
     * Only the context is stored; the views are created later by inflateViews.
     */
    public TeamPKUIControl(boolean myTeamOnLeftWindow, Context context, String teamBScoreDescription) {
        this.context = context;
    }

    public void release() {
    }


    /**
     * Passing true hides the follow image at that position. It uses the same position guard as
     * hideUserInfo.
     */
    public void setUserInfoStateAt(int position, boolean disableOption) {
        if (position < 4 && userInfoLayouts.get(position) != null) {
            userInfoLayouts.get(position).setFollowImageHidden(disableOption);
        }
    }

    /**
     * The constraints are cloned from the current layout so only the progress row and clock move.
     * With false, the progress row hangs below the user window and the clock's bottom lines up
     * with the window's bottom. With true, the progress row sits above the window and the clock's
     * top lines up with the window's top. Both stay centred horizontally.
     */
    public void animateLayoutSwitch(boolean b) {
        //  开始过渡动画
        ConstraintSet set = new ConstraintSet();
        set.clone(rootLayout);
        if (!b) {
            //移动PK进度条位置
            set.connect(R.id.layout_pk_progress, ConstraintSet.TOP, R.id.pk_user_windown, ConstraintSet.BOTTOM);
            set.connect(R.id.layout_pk_progress, ConstraintSet.BOTTOM, ConstraintSet.UNSET, ConstraintSet.BOTTOM);
            set.connect(R.id.layout_pk_progress, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
            set.connect(R.id.layout_pk_progress, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);

            //移动倒计时时钟位置
            set.connect(R.id.pk_time_bg, ConstraintSet.TOP, ConstraintSet.UNSET, ConstraintSet.TOP);
            set.connect(R.id.pk_time_bg, ConstraintSet.BOTTOM, R.id.pk_user_windown, ConstraintSet.BOTTOM);
            set.connect(R.id.pk_time_bg, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
            set.connect(R.id.pk_time_bg, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);

        } else {
            //移动中间PK进度条位置,上面
            set.connect(R.id.layout_pk_progress, ConstraintSet.BOTTOM, R.id.pk_user_windown, ConstraintSet.TOP);
            set.connect(R.id.layout_pk_progress, ConstraintSet.TOP, ConstraintSet.UNSET, ConstraintSet.BOTTOM);
            set.connect(R.id.layout_pk_progress, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
            set.connect(R.id.layout_pk_progress, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);

            //移动倒计时时钟位置，上面
            set.connect(R.id.pk_time_bg, ConstraintSet.TOP, R.id.pk_user_windown, ConstraintSet.TOP);
            set.connect(R.id.pk_time_bg, ConstraintSet.BOTTOM, ConstraintSet.UNSET, ConstraintSet.BOTTOM);
            set.connect(R.id.pk_time_bg, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
            set.connect(R.id.pk_time_bg, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
        }

        AutoTransition autoTransition = new AutoTransition();
        autoTransition.setDuration(200);
        // beginDelayedTransition must come before applyTo so the transition records the old
        // positions and animates the change over 200 ms.
        TransitionManager.beginDelayedTransition(rootLayout, autoTransition);
        set.applyTo(rootLayout);
    }

    /**
     * The flag is passed to setLoadingVisible on the layout at that position, using the same
     * position guard as the other per-position setters.
     */
    public void setUserInfoFlagAt(int position, boolean nameVisiable) {
        if (position < 4 && userInfoLayouts.get(position) != null) {
            userInfoLayouts.get(position).setLoadingVisible(nameVisiable);
        }
    }

    /**
     * Requires inflateViews to have run, and this.rootView must not still belong to another
     * parent, or addView throws. The host is emptied and made visible before the panel is added.
     */
    public void attachTo(ViewGroup rootView, BrabeZaInfoData infoData) {
        rootView.setVisibility(View.VISIBLE);
        rootView.removeAllViews();
        rootView.addView(this.rootView);

        // Makes every user layout visible again, undoing earlier hideUserInfo calls.
        for (int j = 0; j < userInfoLayouts.size(); j++) {
            userInfoLayouts.get(j).setVisibility(View.VISIBLE);
        }

        // The cast assumes the host is a FrameLayout, since addView gives the child the host's
        // default layout params. The top margin is the header height minus 20 dp converted to
        // pixels.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.rootView.getLayoutParams();
        params.topMargin = PanelAnimator.getHeaderHeightPx() - DimensionUtils.dpToPx(AppState.getAppContext(), 20.0f);
        // The listener removes itself on its first call, so layoutWidth keeps the width from the
        // first layout only.
        this.rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                layoutWidth = right - left;
                TeamPKUIControl.this.rootView.removeOnLayoutChangeListener(this);
            }
        });

        // Team A's score and team index 0 are treated as the own side; team B and index 1 as the
        // other side.
        bindDataInfo(infoData);

        showUserWindow();

        updateScore(infoData.getTeamAScore(), infoData.getTeamBScore());

        updateTopLists(infoData.getTeams()[0].getTopUsers(), infoData.getTeams()[1].getTopUsers());
    }

    /**
     * The top-list image stays hidden until playPkImageAnimation's chain ends, while the rank
     * areas and clock appear at once.
     */
    public final void showUserWindow() {
        topListImage.setVisibility(View.GONE);

        PanelAnimator.playAnimation(stopRankLayout, R.anim.pk_brironor_s_userinfo, null);
        PanelAnimator.playAnimation(ytopRankLayout, R.anim.pk_brironor_y_userinfo, null);
        timeLayout.setVisibility(View.VISIBLE);

        playPkImageAnimation();
    }

    /**
     * Two animations run in order: the second starts in the first one's onAnimationEnd. When the
     * second ends, the PK image is hidden and the top-list image takes its place.
     */
    public final void playPkImageAnimation() {
        PanelAnimator.playAnimation(pkImage, R.anim.pk_brironor_pk_image, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                PanelAnimator.playAnimation(pkImage, R.anim.pk_brironor_pk_to_bottom, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        pkImage.setVisibility(View.GONE);
                        topListImage.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Value j goes to the layout at position j, so the array needs at least as many entries as the
     * map holds.
     */
    public void setDiamonds2(int[] diamonds2) {
        for (int j = 0; j < userInfoLayouts.size(); j++) {
            userInfoLayouts.get(j).setDiamonds(diamonds2[j]);
        }
    }

    /**
     * Null entries are skipped, so their slots keep whatever avatar and score they showed before.
     * Each score is shown as plain text.
     */
    public void updateTopLists(BrabeZaInfoData.TeamUserInfo myAction[], BrabeZaInfoData.TeamUserInfo otherAction[]) {
        for (int i = 0; i < myAction.length; i++) {
            if (myAction[i] != null) {
                myTopAvatars[i].displayImage(myAction[i].getAvatar(), R.drawable.default_icon);
                myTopMasks[i].setText(myAction[i].getScore() + "");
            }
        }

        for (int i = 0; i < otherAction.length; i++) {
            if (otherAction[i] != null) {
                otherTopAvatars[i].displayImage(otherAction[i].getAvatar(), R.drawable.default_icon);
                otherTopMasks[i].setText(otherAction[i].getScore() + "");
            }
        }
    }
}
