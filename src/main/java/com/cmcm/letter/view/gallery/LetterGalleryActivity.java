/*
 * Full-screen pager for a list of chat media items, where each page is a picture or video fragment
 * built from the item's extra1 payload. The configuration comes through the static
 * imageBrowserConfig field, which the launcher sets before starting the activity; onCreate
 * finishes at once if it is missing, and onDestroy clears it. onCreate runs bindViews,
 * updateIndicator and initViewPager in that order, because the pager reads the chatInfos and
 * position that updateIndicator loads. A weak static reference to the running instance lets
 * resetActiveGesture reach it without keeping a destroyed activity alive.
 */
package com.cmcm.letter.view.gallery;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import chat.kit.ui.gallery.callbacks.GestureListener;
import chat.kit.ui.gallery.callbacks.PageChangeListener;
import chat.kit.ui.gallery.callbacks.SwipeListener;

import com.cmcm.chatview.R;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.letter.message.rong.MessageTools;
import com.cmcm.letter.view.chat.LetterChatInfo;
import com.cmcm.letter.view.gallery.model.ImageBrowserConfig;
import com.cmcm.letter.view.gallery.utils.StatusBarUtil;
import com.cmcm.letter.view.gallery.view.CircleIndicator;
import com.cmcm.letter.view.gallery.view.LetterGestureView;
import com.cmcm.shortvideo.presenter.VidInfo;
import com.cmcm.view.CustomViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class LetterGalleryActivity extends BaseActivity {

    public CustomViewPager viewPagerBrowser;
    public CircleIndicator circleIndicator;
    public TextView numberIndicator;
    public LinearLayout ll_custom_view;
    public RelativeLayout rl_indicator;
    public RelativeLayout rl_black_bg;
    /**
     * Shared by launcher and activity, so only one configuration exists at a time; it is nulled in
     * onDestroy, so a later start without a fresh config finishes immediately.
     */
    public static ImageBrowserConfig imageBrowserConfig;
    public ArrayList<LetterChatInfo> chatInfos;
    /**
     * Zero-based index of the page shown; seeded from the config and changed through setPosition.
     */
    public int position;
    public ImageBrowserConfig.IndicatorType indicatorType;
    public LetterGestureView gestureView;
    public Context context;
    public GalleryPagerAdapter pagerAdapter;

    public static int getPosition(LetterGalleryActivity activity) {
        return activity.position;
    }

    /**
     * Returns the value it stores, so a caller can assign and use the index in one expression.
     */
    public static int setPosition(LetterGalleryActivity activity, int position) {
        activity.position = position;
        return position;
    }

    /**
     * Raw list type, so readers cast each element, as GalleryPagerAdapter.getItem does.
     */
    public static ArrayList getChatInfos(LetterGalleryActivity activity) {
        return activity.chatInfos;
    }

    public static TextView getNumberIndicator(LetterGalleryActivity activity) {
        return activity.numberIndicator;
    }

    public static void finishBrowsing(LetterGalleryActivity activity) {
        activity.exit();
    }

    public static RelativeLayout getIndicatorLayout(LetterGalleryActivity activity) {
        return activity.rl_indicator;
    }

    public static LinearLayout getCustomViewContainer(LetterGalleryActivity activity) {
        return activity.ll_custom_view;
    }

    public static RelativeLayout getBlackBackground(LetterGalleryActivity activity) {
        return activity.rl_black_bg;
    }

    @Override
    public boolean shouldOverrideCreateTransition() {
        return false;
    }

    @Override
    public boolean isTransitionLeft() {
        return false;
    }

    @Override
    public boolean isTransitionTop() {
        return false;
    }

    /**
     * Set in onCreate and nulled in onDestroy; the weak reference keeps this static from holding
     * the activity in memory.
     */
    public static WeakReference<LetterGalleryActivity> instance;

    /**
     * Does nothing when no activity is registered or it has already been collected.
     */
    public static void resetActiveGesture() {
        if (instance != null && instance.get() != null) {
            instance.get().resetGesture();
        }
    }

    /**
     * Must run before initViewPager, because the adapter's count and the starting page come from
     * the fields loaded here. With zero or one item the indicator stays hidden; otherwise the
     * config's hidden flag decides, and the type picks the number text or the circle indicator.
     */
    public final void updateIndicator() {
        //获取数据
        chatInfos = imageBrowserConfig.getChatInfoList();
        position = imageBrowserConfig.getPosition();
        indicatorType = imageBrowserConfig.getIndicatorType();

        //处理指示器
        if (chatInfos.size() <= 1) {
            rl_indicator.setVisibility(View.GONE);
        } else {
            rl_indicator.setVisibility(View.VISIBLE);

            if (imageBrowserConfig.isIndicatorHidden()) {
                rl_indicator.setVisibility(View.GONE);
            } else {
                rl_indicator.setVisibility(View.VISIBLE);
            }

            if (indicatorType == ImageBrowserConfig.IndicatorType.Indicator_Number) {
                numberIndicator.setVisibility(View.VISIBLE);
                // position is zero-based, hence the +1: position 2 of 5 items shows "3/5".
                numberIndicator.setText(String.valueOf( (position + 1) + "/" + chatInfos.size() ));
            } else {
                circleIndicator.setVisibility(View.VISIBLE);
            }
        }

        //处理自定义view，如果有自定义view就覆盖指示器
        View view = imageBrowserConfig.getCustomView();
        // A custom view takes the indicator's place, so the indicator is hidden even if it was
        // just shown; removeAllViews keeps repeated calls from stacking views.
        if (view != null) {
            ll_custom_view.setVisibility(View.VISIBLE);
            ll_custom_view.removeAllViews();
            ll_custom_view.addView(view);
            rl_indicator.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the dark backdrop and asks the gesture view to animate out, the same steps the back
     * key takes.
     */
    public final void resetGesture() {
        rl_black_bg.setAlpha(0);
        if (gestureView != null) {
            gestureView.animateExit(1, 1);
        }
    }

    /**
     * setCurrentItem comes after setAdapter so the stored index is applied to a pager that has
     * pages; the circle indicator is bound to the pager only after it has its adapter.
     */
    public final void initViewPager() {
        pagerAdapter = new GalleryPagerAdapter(getSupportFragmentManager());

        viewPagerBrowser.setAdapter(pagerAdapter);
        viewPagerBrowser.setCurrentItem(position);
        circleIndicator.setViewPager(viewPagerBrowser);

        viewPagerBrowser.addOnPageChangeListener(new PageChangeListener(this));
        gestureView.setOnGestureListener(new GestureListener(this));
        gestureView.setOnSwipeListener(new SwipeListener(this));
    }

    /**
     * Hides the overlays and backdrop before finishing, and passes 0, 0 so no window animation
     * plays.
     */
    public final void exit() {
        ll_custom_view.setVisibility(View.GONE);
        rl_indicator.setVisibility(View.GONE);
        rl_black_bg.setAlpha(0);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Both indicators and the custom container start GONE; updateIndicator shows only the ones the
     * config calls for.
     */
    public final void bindViews() {
        viewPagerBrowser = (CustomViewPager) findViewById(R.id.viewPagerBrowser);
        gestureView = (LetterGestureView) findViewById(R.id.mnGestureView);
        rl_black_bg = (RelativeLayout) findViewById(R.id.rl_black_bg);
        rl_indicator = (RelativeLayout) findViewById(R.id.rl_indicator);
        circleIndicator = (CircleIndicator) findViewById(R.id.circleIndicator);
        numberIndicator = (TextView) findViewById(R.id.numberIndicator);
        ll_custom_view = (LinearLayout) findViewById(R.id.ll_custom_view);

        circleIndicator.setVisibility(View.GONE);
        numberIndicator.setVisibility(View.GONE);
        ll_custom_view.setVisibility(View.GONE);
    }

    public final void setStatusBarBlack() {
        StatusBarUtil.setColor(this, Color.BLACK);
    }

    /**
     * super is not called, so the key does not finish the activity directly; it runs the same
     * steps as resetGesture.
     */
    @Override
    public void onBackPressed() {
        rl_black_bg.setAlpha(0);
        if (gestureView != null) {
            gestureView.animateExit(1, 1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarBlack();
        setContentView(R.layout.activity_mnimage_browser);
        instance = new WeakReference<>(this);
        context = this;
        // Without a config there is nothing to show, so the activity finishes before binding any
        // views.
        if (imageBrowserConfig == null) {
            finish();
            return;
        }
        bindViews();
        updateIndicator();
        initViewPager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both statics are cleared so neither the instance nor the old config outlives this
        // activity.
        instance = null;
        imageBrowserConfig = null;
    }

    /**
     * FragmentStatePagerAdapter over chatInfos. Special-type items become picture pages and all
     * others become video pages, each decoded from extra1 by MessageTools.
     */
    private class GalleryPagerAdapter extends FragmentStatePagerAdapter {
        public GalleryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return getChatInfos(LetterGalleryActivity.this).size();
        }

        @Override
        public Fragment getItem(int position) {
            LetterChatInfo info = (LetterChatInfo) getChatInfos(LetterGalleryActivity.this).get(position);
            if (info.isSpecialType()) {
                MessageTools.ImgMsg msg = MessageTools.parseImgMsg(info.extra1);
                String url = "";
                if (msg != null) {
                    // Prefers the remote URI and falls back to the thumbnail when it is empty; if
                    // parsing returns null, the page gets an empty URL.
                    url = TextUtils.isEmpty(msg.remoteUri) ? msg.thumbUri : msg.remoteUri;
                }
                return LetterPictureFragment.newInstance(url);
            } else {
                VidInfo vidInfo = MessageTools.parseNormalVidInfo(info.extra1);
                String videoUrl = vidInfo.videoUrl;
                String coverUrl = vidInfo.coverUrl;

                // 从本地加载
                if (info.positionType == 0) {
                    videoUrl = vidInfo.videoPath;
                    coverUrl = "file://" + vidInfo.coverPath;
                }
                return LetterVideoFragment.newInstance(videoUrl, coverUrl);
            }
        }
    }
}
