/*
 * Shows images from a list of URLs in a swipeable pager, starting at a given position.
 * startShowImage puts the URL list and the position into the intent. onCreate then runs
 * parseIntent, initView and initData in that order, because initData needs both the URLs and the
 * views. Page changes and image-load results go to helper listeners, which reach the views and
 * adapter through the static getters.
 */
package com.app.live.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.live.activity.BaseActivity;
import com.app.live.personal.adapter.ShowImageAdapter;
import com.app.matchui.R;
import com.app.view.LowMemImageView;

import app.live.personal.helper.activity.ImageLoadListener;
import app.live.personal.helper.activity.ImagePageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class ShowImageActivity extends BaseActivity {
    public TextView hintView = null;
    public ViewPager viewPager = null;
    public ProgressBar loadingBar = null;
    public ShowImageAdapter mAdapter = null;
    public List<String> imageUrls = null;
    /**
     * This is the starting page index from the intent, or 0 when the extra is absent.
     */
    public int mPosition;

    public static List getImageUrls(ShowImageActivity activity) {
        return activity.imageUrls;
    }

    public static TextView getHintView(ShowImageActivity activity) {
        return activity.hintView;
    }

    public static ShowImageAdapter getAdapter(ShowImageActivity activity) {
        return activity.mAdapter;
    }

    public static ProgressBar getLoadingBar(ShowImageActivity activity) {
        return activity.loadingBar;
    }

    @Override
    public boolean parseIntent() {
        Intent intent = getIntent();
        // imageUrls is null when the intent carries no URL list.
        imageUrls = intent.getStringArrayListExtra(KEY_IMAGE_URLS);
        mPosition = intent.getIntExtra(KEY_IMAGE_POS, 0);

        return super.parseIntent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_image);
        parseIntent();
        initView();
        initData();
    }

    /**
     * These lifecycle overrides only pass through to the base class.
     */
    @Override
    public void onStart() {
        super.onStart();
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

    @Override
    public void onRestart() {
        super.onRestart();
    }

    public final void initView() {
        viewPager = (ViewPager) this.findViewById(R.id.viewpager_img_detail);
        loadingBar = (ProgressBar) this.findViewById(R.id.bar_load_image);
        hintView = (TextView) this.findViewById(R.id.tv_hint);
    }

    /**
     * This key is public so other classes can read or write the position extra. The URL key stays
     * private and is set only through startShowImage.
     */
    public static final String KEY_IMAGE_POS = "key_position";

    private static final String KEY_IMAGE_URLS = "key_image_urls";

    public static void startShowImage(Activity activity, ArrayList<String> images, int pos) {
        // pos is not checked against the list size.
        if (activity == null || images == null)
            return;

        Intent intent = new Intent(activity, ShowImageActivity.class);
        intent.putStringArrayListExtra(KEY_IMAGE_URLS, images);
        intent.putExtra(KEY_IMAGE_POS, pos);

        activity.startActivity(intent);
    }

    public final void initData() {
        mAdapter = new ShowImageAdapter(this, imageUrls);
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(new ImagePageChangeListener(this));
        viewPager.setCurrentItem(mPosition);

        // Only a start position of 0 triggers a load here, and for any other start position this
        // method loads nothing.
        if (mPosition == 0) {
            // An empty first URL shows the default icon without a download. Otherwise the loading
            // bar is shown and ImageLoadListener receives the load result.
            if (TextUtils.isEmpty(imageUrls.get(0))) {
                ((LowMemImageView) mAdapter.getViews().get(0)).setImageResource(R.drawable.default_icon);
            }
            else {
                loadingBar.setVisibility(View.VISIBLE);
                ((LowMemImageView) mAdapter.getViews().get(0)).displayImage(imageUrls.get(0), 0, new ImageLoadListener(this));
            }
        }

        // The counter is shown unless there is exactly one image. For example, starting at
        // position 2 of 5 URLs it reads "3 / 5".
        if (imageUrls.size() != 1) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText((mPosition + 1) + " / " + imageUrls.size());
        }
    }
}
