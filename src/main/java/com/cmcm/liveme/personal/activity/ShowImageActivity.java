/*
 * Full-screen viewer that pages through a list of image URLs, starting at a chosen index.
 * startImageViewer puts the list and index in the intent, and readPageFrom reads them back.
 * initView binds the pager, spinner and "n / total" indicator, and setupViewPager attaches the
 * adapter and page listener. The order in onCreate matters, because setupViewPager uses both the
 * data and the views set by the two earlier steps.
 */
package com.cmcm.liveme.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cmcm.liveme.personal.listener.ImagePageListener;
import com.cmcm.liveme.personal.listener.ImageLoadListener;

import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.liveme.personal.adapter.ShowImageAdapter;
import com.cmcm.matchui.R;
import com.cmcm.view.LowMemImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示大图
 */
public class ShowImageActivity extends BaseActivity {
    public TextView indicatorView = null;
    public ViewPager viewPager = null;
    public ProgressBar loadingBar = null;

    public ShowImageAdapter mAdapter = null;
    public int mPosition;
    public List<String> imageUrls = null;

    /**
     * Returns the raw list to the listener classes so they can read URLs and the total count.
     */
    public static List getImageUrls(ShowImageActivity activity) {
        return activity.imageUrls;
    }

    public static TextView getIndicatorView(ShowImageActivity activity) {
        return activity.indicatorView;
    }

    public static ShowImageAdapter getAdapter(ShowImageActivity activity) {
        return activity.mAdapter;
    }

    public static ProgressBar getLoadingBar(ShowImageActivity activity) {
        return activity.loadingBar;
    }

    public final void setupViewPager() {
        mAdapter = new ShowImageAdapter(this, imageUrls);
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(new ImagePageListener(this));
        viewPager.setCurrentItem(mPosition);

        // Only the first page is loaded here, and only when the viewer opens on it.
        if (mPosition == 0) {
            // An empty URL at index 0 gets the default icon with no spinner; otherwise the spinner
            // is shown and ImageLoadListener is passed with the load.
            if (TextUtils.isEmpty(imageUrls.get(0))) {
                ((LowMemImageView) mAdapter.getViews().get(0)).setImageResource(R.drawable.default_icon);
            } else {
                loadingBar.setVisibility(View.VISIBLE);
                ImageLoadListener listener = new ImageLoadListener(this);
                ((LowMemImageView) mAdapter.getViews().get(0)).displayImage(imageUrls.get(0), 0, listener);
            }
        }

        // A single image shows no indicator. Example: position 2 of 5 URLs shows "3 / 5".
        if (imageUrls.size() != 1) {
            indicatorView.setVisibility(View.VISIBLE);
            indicatorView.setText((mPosition + 1) + " / " + imageUrls.size());
        }
    }


    public final void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager_img_detail);
        loadingBar = (ProgressBar) findViewById(R.id.bar_load_image);
        indicatorView = (TextView) findViewById(R.id.tv_hint);
    }


    @Override
    public boolean readPageFrom() {
        Intent intent = getIntent();
        // A missing "key_position" extra opens the viewer on the first image.
        imageUrls = intent.getStringArrayListExtra("key_image_urls");
        mPosition = intent.getIntExtra("key_position", 0);
        return super.readPageFrom();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);

        // Must run before setupViewPager, which needs imageUrls and mPosition to build the adapter
        // and choose the first page.
        readPageFrom();
        initView();
        setupViewPager();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 启动一个Activity查看, 要求, imgs 不为空
     *
     * @param activity 发起跳转的Activity
     * @param imgs     图片的url列表
     * @param position 表示, 跳转到 imgs 中的某一张图
     */
    public static void startImageViewer(Activity activity, ArrayList<String> imgs, int position) {
        // A null activity or list skips the launch silently; the list's contents and the position
        // are passed through unchecked.
        if (activity == null || imgs == null) {
            return;
        }

        Intent intent = new Intent(activity, ShowImageActivity.class);
        intent.putStringArrayListExtra("key_image_urls", imgs);
        intent.putExtra("key_position", position);
        activity.startActivity(intent);
    }
}
