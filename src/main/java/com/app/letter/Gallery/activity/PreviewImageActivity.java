/*
 * Full-screen pager that previews gallery images and lets the user change the selection before
 * sending. onCreate reads the intent extras and then calls loadData, initViews and setupPager in
 * that order, because the last two read the items that loadData fills from GalleryFolderCache.
 * Selection toggles edit the list taken from GalleryFolderCache and give each bean a
 * selectPosition numbered from 1. Sending either returns a copy of the selection as the activity
 * result or posts an event on EventBus and goes back, depending on isNewMode.
 */
package com.app.letter.Gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.chatview.R;
import com.app.letter.Gallery.bean.ImageFolderBean;
import com.app.view.ChatXRoundRectImageView;

import app.gallery.loader.GalleryFolderCache;
import app.common.thread.AppExecutors;
import app.net.callback.BaseUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览界面
 */
public class PreviewImageActivity extends Activity implements View.OnClickListener {
    private ViewPager viewPager;
    private View headLayout;
    private View checkLayout;
    private TextView titleView;
    private TextView checkView;
    private TextView sendView;
    /**
     * Pages shown in the pager, built as a new ArrayList in loadData.
     */
    private List<ImageFolderBean> items;
    /**
     * List returned by GalleryFolderCache.getSelectedFolders(); toggleSelect adds to and removes
     * from it directly.
     */
    private List<ImageFolderBean> selectedItems;
    /**
     * Whether the head and check bars are showing; a tap on a photo flips it through animateBarsIn
     * or animateBarsOut.
     */
    private boolean barsVisible = true;
    /**
     * Chooses on send between returning a result and posting an event.
     */
    private boolean isNewMode = false;

    /**
     * 启动预览
     *
     * @param requestCode 返回结果时使用的请求码
     * @param isNewMode 新模式，新模式的预览和普通的启动模式不同
     */
    public static void startPreview(Activity activity, int requestCode, boolean isNewMode) {
        Intent intent = new Intent(activity, PreviewImageActivity.class);
        // This extra makes loadData page through the selected images instead of the local folders.
        intent.putExtra("preview", true);
        intent.putExtra("isNewMode", isNewMode);
        activity.startActivityForResult(intent, requestCode);
        // Scale-up enter animation, matched by the scale-down exit in onBackPressed.
        activity.overridePendingTransition(R.anim.common_scale_small_to_large, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_image_activity);
        isNewMode = getIntent().getBooleanExtra("isNewMode", false);
        loadData();
        initViews();
        setupPager();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit transition with a scale-down.
        overridePendingTransition(0, R.anim.common_scale_large_to_small);
    }

    private void loadData() {
        items = new ArrayList<>();
        selectedItems = GalleryFolderCache.getInstance().getSelectedFolders();
        if (getIntent().getBooleanExtra("preview", false)) {
            items.addAll(GalleryFolderCache.getInstance().getSelectedFolders());
        } else {
            items.addAll(GalleryFolderCache.getInstance().getLocalFolders());
        }
    }

    private void initViews() {
        headLayout = findViewById(R.id.head_title_layout);
        // Shows the page number over the total; with no position extra it reads 1/n, e.g. 1/5 for
        // five items.
        final String titleFormat = getIntent().getIntExtra("position", 1) + "/" + items.size();
        View closeView = findViewById(R.id.iv_close_preview);
        closeView.setOnClickListener(this);

        sendView = (TextView) findViewById(R.id.tv_send_preview);
        sendView.setOnClickListener(this);
        sendView.setText(String.format(getResources().getString(R.string.letter_chat_send_format), selectedItems.size()));

        titleView = ((TextView) findViewById(R.id.tv_title_preview));
        titleView.setText(titleFormat);
        checkLayout = findViewById(R.id.rl_check);
        checkView = (TextView) findViewById(R.id.ctv_check);
        final int position = getIntent().getIntExtra("position", 0);
        // Needs an item at position, so an empty items list makes get throw; selectPosition is
        // above 0 once a bean has been numbered.
        checkView.setEnabled(items.get(position).selectPosition > 0);
        findViewById(R.id.tv_select_v).setOnClickListener(this);
        checkView.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.vp_preview);
    }

    private void setupPager() {
        viewPager = (ViewPager) findViewById(R.id.vp_preview);
        PreviewAdapter previewAdapter = new PreviewAdapter(items);
        viewPager.setAdapter(previewAdapter);
        // 5 pixel gap between pages.
        viewPager.setPageMargin(5);
        // Opens on the position extra, page 0 when absent.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page index is 0-based, so index 2 of 5 items shows 3/5.
                String titleFormat = position + 1 + "/" + items.size();
                titleView.setText(titleFormat);
                // Check state follows membership in the selected list.
                checkView.setEnabled(selectedItems.contains(items.get(position)));
            }

            @Override

            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_close_preview) {
            onBackPressed();
        } else if (viewId == R.id.tv_select_v || viewId == R.id.ctv_check) {
            toggleSelect();
        } else if (viewId == R.id.tv_send_preview) {
            // 发送预览选中的图片，分两种模式处理：
            // 1、新模式：直接把选中列表作为结果返回
            // 2、老模式：发送事件后返回上一个界面
            if (GalleryFolderCache.getInstance().getSelectedFolders().size() > 0) {
                if (isNewMode) {
                    Intent intent = new Intent();
                    // Copied into an ArrayList, which is Serializable, so it can go into the
                    // result intent.
                    List<ImageFolderBean> list = new ArrayList<>();
                    list.addAll(GalleryFolderCache.getInstance().getSelectedFolders());
                    intent.putExtra("list", (Serializable) list);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    ImageFolderBean imageFolderBean = new ImageFolderBean();
                    // A new bean with recentPhotos false is the event posted; no images are
                    // attached to it.
                    imageFolderBean.recentPhotos = false;
                    EventBus.getDefault().post(imageFolderBean);
                    onBackPressed();
                }
            }
        }
    }

    private void toggleSelect() {
        // Acts on the page currently shown.
        ImageFolderBean media = items.get(viewPager.getCurrentItem());
        if (selectedItems.contains(media)) {
            selectedItems.remove(media);
            // Removal leaves a gap in the numbering, so the remaining beans are renumbered from 1;
            // removing the second of three turns the third into 2.
            renumberSelected();
            checkView.setEnabled(false);
        } else {
            selectedItems.add(media);
            // The new bean takes the last number, equal to the list size after adding.
            media.selectPosition = selectedItems.size();
            checkView.setEnabled(true);
        }
        sendView.setText(String.format(getResources().getString(R.string.letter_chat_send_format), selectedItems.size()));
    }

    private void animateBarsIn() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        // setFillAfter keeps the final alpha once the animation ends.
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setDuration(500);
        barsVisible = true;
        headLayout.startAnimation(alphaAnimation);
        headLayout.setVisibility(View.VISIBLE);

        // The same animation fades both bars together.
        checkLayout.startAnimation(alphaAnimation);
        checkLayout.setVisibility(View.VISIBLE);
    }

    private void renumberSelected() {
        int index = 0;
        for (ImageFolderBean bean : selectedItems) {
            // Pre-increment numbers from 1, not 0.
            bean.selectPosition = ++index;
        }
    }

    private void animateBarsOut() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setDuration(500);
        barsVisible = false;
        headLayout.startAnimation(alphaAnimation);
        headLayout.setVisibility(View.GONE);

        checkLayout.startAnimation(alphaAnimation);
        checkLayout.setVisibility(View.GONE);
    }

    /**
     * Serves one inflated item view per page over the given list and removes it in destroyItem.
     */
    public class PreviewAdapter extends PagerAdapter {

        private List<ImageFolderBean> items;

        public PreviewAdapter(List<ImageFolderBean> items) {

            this.items = items;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Not attached here because addView adds it below.
            View view = LayoutInflater.from(PreviewImageActivity.this).inflate(R.layout.preview_image_item, container, false);

            final ChatXRoundRectImageView photoView = view.findViewById(R.id.iv_image_item);

            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (barsVisible) {
                        animateBarsOut();
                    } else {
                        animateBarsIn();
                    }
                }
            });

            final ImageFolderBean media = items.get(position);
            // A null bean or uri leaves the page without an image.
            if (media != null && media.uri != null) {
                if (BaseUtils.isAndroidQOrLater()) {
                    // When isAndroidQOrLater is true, the bitmap is fetched on a pool thread by
                    // PreviewBitmapLoader; otherwise displayImage loads the uri string with
                    // chat_pic_bg as placeholder.
                    AppExecutors.runOnPool(new PreviewBitmapLoader(this, media, photoView));
                } else {
                    photoView.displayImage(media.uri.toString(), R.drawable.chat_pic_bg);
                }
            }
            container.addView(view);
            return view;
        }

        @Override

        public boolean isViewFromObject(View view, Object o) {
            // The page object is the inflated view itself, so identity matches it.
            return view == o;
        }


    }
}
