/*
 * Shows a list of image URLs as a swipeable full-screen gallery that starts at a chosen index. The
 * caller goes through launch, which packs the URL list and start index into the Intent; onCreate
 * then reads them back, looks up the views and wires the pager. Each selected page loads its image
 * into the adapter's view for that index while a shared progress bar is visible, and a "current /
 * total" hint tracks the page whenever there is more than one image.
 */
package com.app.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.live.utils.ImageUtils;
import com.app.user.adapter.ShowImageAdapter;
import com.app.view.LowMemImageView;
import com.app.view.utils.ViewUtil;

import app.config.ThrowableHolder;

import java.util.ArrayList;
import java.util.List;

public class ShowImageActivity extends BaseActivity {
    public TextView hintView = null;
    public ViewPager viewPager = null;
    public ProgressBar loadingBar = null;
    public ShowImageAdapter adapter = null;
    public List<String> imageUrls = null;
    public int position;

    /**
     * Returns without starting anything when the context or list is null. The extra keys must
     * match the ones parseIntent reads.
     */
    public static void launch(Context context, ArrayList<String> imageUrls, int currentIndex){
        if (context == null || imageUrls == null)
            return;
        Intent intent = new Intent(context, ShowImageActivity.class);
        intent.putStringArrayListExtra("key_image_urls", imageUrls);
        intent.putExtra("key_position", currentIndex);
        context.startActivity(intent);
    }

    /**
     * The order matters: parseIntent fills imageUrls and position, and initView finds viewPager,
     * loadingBar and hintView, before initData uses all of them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        parseIntent();
        initView();
        initData();
    }

    /**
     * A missing start index falls back to 0. Returns whatever the base class returns after the
     * fields are set.
     */
    @Override
    public boolean parseIntent() {
        Intent intent = getIntent();
        imageUrls = intent.getStringArrayListExtra("key_image_urls");
        position = intent.getIntExtra("key_position", 0);
        return super.parseIntent();
    }

    /**
     * The back control only finishes the activity. The three views are cached here for initData
     * and the page listener.
     */
    public final void initView() {
        findViewById(R.id.imge_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewpager_img_detail);
        loadingBar = (ProgressBar) findViewById(R.id.bar_load_image);
        hintView = (TextView) findViewById(R.id.tv_hint);
    }

    /**
     * Registers the page listener before calling setCurrentItem. A nonzero start index then
     * reaches onPageSelected, because the pager's current item changes.
     */
    public final void initData() {
        adapter = new ShowImageAdapter(this, imageUrls);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int page) {
                // Converts the zero-based page to one-based: page 2 of 5 URLs shows "3 / 5". The
                // text is updated even when the hint is hidden.
                hintView.setText( (page + 1) + " / " + imageUrls.size());
                // An empty URL gets the placeholder drawable straight away and never shows the
                // loading bar.
                if(TextUtils.isEmpty(imageUrls.get(page))){
                    LowMemImageView imageView = adapter.getViews().get(page);
                    imageView.setImageResource(R.drawable.default_icon);
                } else {
                    // The bar is hidden again by either callback, so it is cleared on success and
                    // on failure alike.
                    loadingBar.setVisibility(View.VISIBLE);
                    LowMemImageView imageView = adapter.getViews().get(page);
                    imageView.displayImage(imageUrls.get(page), 0, new ImageUtils.ImageLoadListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            loadingBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, ThrowableHolder throwableHolder) {
                            loadingBar.setVisibility(View.GONE);
                        }
                    });
                }
            }

            @Override
            public void onPageScrolled(int page, float offset, int offsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(position);

        // onPageSelected is not called for the initial page, so load it here
        if (position == 0){
            // Handles start index 0, which does not change the current item and so never triggers
            // onPageSelected. get(0) assumes the list has at least one URL.
            if(TextUtils.isEmpty(imageUrls.get(0))){
                LowMemImageView imageView = adapter.getViews().get(0);
                imageView.setImageResource(R.drawable.default_icon);
            } else {
                loadingBar.setVisibility(View.VISIBLE);
                LowMemImageView imageView = adapter.getViews().get(0);
                imageView.displayImage(imageUrls.get(0), 0, new ImageUtils.ImageLoadListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        loadingBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, ThrowableHolder throwableHolder) {
                        loadingBar.setVisibility(View.GONE);
                        // Only this first-page load shows a toast on failure. Pages loaded through
                        // onPageSelected just hide the bar.
                        showToast(R.string.connect_failure);
                    }
                });
            }
        }


        // Posting defers the traversal until after onCreate has returned, instead of running it on
        // the pager's tree right now.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                ViewUtil.traverseViewTree(viewPager, View.VISIBLE);
            }
        });

        // With exactly one image the hint stays in its layout state. Otherwise it shows the start
        // position, for example index 0 of 3 gives "1 / 3".
        if(imageUrls.size() != 1){
            hintView.setVisibility(View.VISIBLE);
            hintView.setText( (position + 1) + " / " + imageUrls.size());
        }
    }

    /**
     * These lifecycle overrides only call the base class and add no behavior of their own.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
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
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
