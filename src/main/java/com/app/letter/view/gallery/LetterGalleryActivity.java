/*
 * Shows the images and videos of a chat in a full-screen pager, with a black background that fades
 * as the user swipes the content away. Launch settings come from the static browserConfig, which
 * must be set before the activity starts. onCreate binds the views, reads the item list, start
 * position and indicator type in initData, then builds one picture or video fragment per item.
 * Swipe progress from the gesture view dims the background and, when saving is disabled, the
 * status bar. A finished swipe closes the activity with no exit animation. Other code can start
 * the same fade through the static instance.
 */
package com.app.letter.view.gallery;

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
import androidx.viewpager.widget.ViewPager;

import com.app.letter.view.chat.LetterChatInfo;
import com.app.letter.view.gallery.model.ImageBrowserConfig;
import com.app.letter.view.gallery.view.CircleIndicator;
import com.app.letter.view.gallery.view.LetterGestureView;
import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.shortvideo.presenter.VidInfo;
import com.app.view.CustomViewPager;

import app.letter.chat.MessageJsonUtil;


import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class LetterGalleryActivity extends BaseActivity  {
    /**
     * Held weakly so the static field does not keep a destroyed activity alive. It is set in
     * onCreate and set to null in onDestroy.
     */
    public static WeakReference<LetterGalleryActivity> instance = null;
    /**
     * Static input read by onCreate and initData. If it is null at creation the activity finishes
     * at once. onDestroy clears it, so the swipe callbacks check it for null before use.
     */
    public static ImageBrowserConfig browserConfig = null;

    public Context context;
    public CustomViewPager viewPager;
    public LetterGestureView gestureView;

    public GalleryPagerAdapter pagerAdapter;
    public ArrayList<LetterChatInfo> chatInfos;
    /**
     * Starts at the configured position and follows onPageSelected. It feeds the "current/total"
     * text.
     */
    public int currentIndex;

    public ImageBrowserConfig.IndicatorType indicatorType;

    //控件
    public CircleIndicator circleIndicator;
    public RelativeLayout indicatorLayout;
    public RelativeLayout blackBgLayout;
    public TextView numberText;
    public LinearLayout customViewContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mnimage_browser);
        // 处理状态栏 (after the content: the bar pads the content's root)
        setStatusBarBlack();

        // 初始化
        instance = new WeakReference<>(this);
        context = this;

        // Checked before any view work because initData dereferences the config. The weak instance
        // is already set at this point and is cleared again in onDestroy.
        if(browserConfig == null){
            finish();
            return;
        }
        // The order matters: initData changes the views bound here, and the pager setup needs
        // chatInfos and currentIndex from initData.
        bindViews();
        initData();
        setupViewPagerAndGestures();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity is not finished here. The background is cleared and
        // the gesture view's dismiss animation starts, the same as fadeBackground.
        blackBgLayout.setAlpha(0);
        if(gestureView != null){
            gestureView.animateDismiss(1f, 1f);
        }
    }

    public final void bindViews(){
        viewPager = findViewById(R.id.viewPagerBrowser);
        gestureView = findViewById(R.id.mnGestureView);
        blackBgLayout = findViewById(R.id.rl_black_bg);
        indicatorLayout = findViewById(R.id.rl_indicator);
        circleIndicator = findViewById(R.id.circleIndicator);
        numberText = findViewById(R.id.numberIndicator);
        customViewContainer = findViewById(R.id.ll_custom_view);

        // All three are hidden by default, and initData shows only the ones that apply.
        circleIndicator.setVisibility(View.GONE);
        numberText.setVisibility(View.GONE);
        customViewContainer.setVisibility(View.GONE);
    }

    public final void setStatusBarBlack(){
        //设置状态栏
        setStatusBarColor(Color.BLACK);
    }

    public final void initData(){
        // 初始化配置
        chatInfos = browserConfig.getChatInfoList();
        currentIndex = browserConfig.getPosition();
        indicatorType = browserConfig.getIndicatorType();

        // With zero or one item no indicator is shown. With 5 items, position 2 and number type,
        // the text reads "3/5".
        if(chatInfos.size() <= 1){
            indicatorLayout.setVisibility(View.GONE);
        }else{
            indicatorLayout.setVisibility(View.VISIBLE);
            // This later check decides the final visibility, so a hide flag overrides the VISIBLE
            // set just above.
            if(browserConfig.isHideIndicator()){
                indicatorLayout.setVisibility(View.GONE);
            }else {
                indicatorLayout.setVisibility(View.VISIBLE);
            }

            

            // 设置指示器
            if(indicatorType == ImageBrowserConfig.IndicatorType.Indicator_Number){
                numberText.setVisibility(View.VISIBLE);
                numberText.setText(String.valueOf((currentIndex + 1) + "/" + chatInfos.size()));
            }else{
                circleIndicator.setVisibility(View.VISIBLE);
            }

        }

        // 自定义层处理
        View overlayView = browserConfig.getOverlayView();
        // An overlay view takes the indicator's place: the indicator is hidden even if the branch
        // above showed it.
        if(overlayView != null){
            customViewContainer.setVisibility(View.VISIBLE);
            customViewContainer.removeAllViews();
            customViewContainer.addView(overlayView);
            indicatorLayout.setVisibility(View.GONE); // 自定义层激活时隐藏指示器
        }
    }

    @Override
    public boolean needOverridePendingTransitionLeftIn() {
        return false;
    }

    @Override
    public boolean needOverridePendingTransitionTopIn() {
        return false;
    }

    @Override
    public boolean needOverridePendingTransition() {
        return false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // 清理资源
        instance = null;
        // Clearing the static config means every later launch must set a fresh one.
        browserConfig = null;
    }


    /**
     * Builds one page fragment per chatInfos entry. The state adapter may destroy and rebuild
     * fragments, which is why each fragment gets its URLs through an arguments bundle.
     */
    public class GalleryPagerAdapter extends FragmentStatePagerAdapter {
        public GalleryPagerAdapter(FragmentManager fm){
            super(fm);
        }

        @Override
        public int getCount() {
            return chatInfos.size();
        }

        @Override
        public Fragment getItem(int position) {
            LetterChatInfo chatInfo = chatInfos.get(position);
            //视频还是图片
            if(chatInfo.isSpecialType()){
                // Picture items take the remote URI and fall back to the thumbnail when the remote
                // one is empty. If parsing returns null, an empty URL is passed.
                MessageJsonUtil.ImageInfo2 imageInfo = MessageJsonUtil.parseImageInfo(chatInfo.extra1);
                String url = "";
                if (imageInfo != null){
                    url = TextUtils.isEmpty(imageInfo.remoteUri) ? imageInfo.thumbUri : imageInfo.remoteUri;
                }
                return LetterPictureFragment.newInstance(url);
            } else {
                VidInfo vidInfo = MessageJsonUtil.parseNormalVidInfo(chatInfo.extra1);
                String url = vidInfo.videoUrl;
                String coverUrl = vidInfo.coverUrl;
                if(chatInfo.postionType == 0){
                    url = vidInfo.videoPath;
                    coverUrl = "file://" + vidInfo.coverPath;
                }
                return LetterVideoFragment.newInstance(url, coverUrl);
            }
        }
    }

    public final void setupViewPagerAndGestures(){
        pagerAdapter = new GalleryPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // The pager jumps to the configured start page before the circle indicator is attached to
        // it.
        viewPager.setCurrentItem(currentIndex);
        circleIndicator.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                // 更新当前位置
                currentIndex = position;
                // The number text is updated on every page change, even when the circle indicator
                // is the one shown.
                numberText.setText(String.valueOf((currentIndex + 1) + "/" + chatInfos.size()));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // 处理手势
        gestureView.setOnGestureListener(new LetterGestureView.GestureListener() {
            @Override
            public boolean isSwipeAllowed() {
                return true;
            }
        });

        //处理滑动事件
        gestureView.setOnSwipeListener(new LetterGestureView.SwipeListener() {
            @Override
            public void onSwipeProgress(float progress) {
                // Indicator and overlay are hidden while the content is being dragged.
                indicatorLayout.setVisibility(View.GONE);
                customViewContainer.setVisibility(View.GONE);


                //渐变透明度
                float alpha = 1f - (progress / 500);
                if(alpha < 0.3){
                    alpha = 0.3f;
                }
                if(alpha > 1f){
                    alpha = 1f;
                }
                blackBgLayout.setAlpha(alpha);
                // The status bar uses the same fade as an ARGB black: alpha 0.6 gives 153 of 255.
                // This happens only while a config exists and saving is disabled.
                if(browserConfig != null && !browserConfig.isEnableSave()){
                    getWindow().setStatusBarColor(Color.argb((int)(255 * alpha), 0, 0, 0));
                }
            }

            @Override
            public void onSwipeCancel() {
                // On a cancelled swipe the indicator returns under the same rules as initData:
                // more than one item and not hidden by the config.
                if(chatInfos.size() > 1){
                    indicatorLayout.setVisibility(View.VISIBLE);
                    if(browserConfig == null || browserConfig.isHideIndicator()){
                        indicatorLayout.setVisibility(View.GONE);
                    }
                }else{
                    indicatorLayout.setVisibility(View.GONE);
                }
                // Background back to fully opaque after the cancel.
                blackBgLayout.setAlpha(1f);
            }

            @Override
            public void onSwipeDismissing() {
                blackBgLayout.setAlpha(0f);
            }

            @Override
            public void onSwipeDismissed() {
                hideAndClose();
            }
        });

    }

    /**
     * Called when the swipe dismissal finishes. overridePendingTransition(0, 0) right after finish
     * removes the exit animation.
     */
    public final void hideAndClose(){
        customViewContainer.setVisibility(View.GONE);
        indicatorLayout.setVisibility(View.GONE);
        blackBgLayout.setAlpha(0);
        finish();
        // 移除淡入淡出动画效果
        overridePendingTransition(0, 0);
    }

    /**
     * Static entry point for code outside the activity. It does nothing when no live instance is
     * referenced.
     */
    public static void fadeBackgroundOnInstance() {
        if (instance != null && instance.get() != null) {
            instance.get().fadeBackground();
        }
    }

    public final void fadeBackground(){
        blackBgLayout.setAlpha(0);
        if(gestureView != null){
            gestureView.animateDismiss(1f, 1f);
        }
    }
}
