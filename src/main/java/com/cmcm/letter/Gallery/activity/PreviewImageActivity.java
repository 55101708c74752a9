/*
 * Shows gallery photos one per page in a full-screen pager, with a header (close, title, send) and
 * a check bar over it. onCreate runs loadPhotos, then initView, then setupViewPager, and initView
 * reads both photos and selectedPhotos, so loadPhotos must come first. The "preview" extra picks
 * whether pages come from getCropSelected or getSelectedImages of ImageSelectObservable, while
 * selectedPhotos is always the list getCropSelected returns, and toggleSelection edits that list
 * in place. Tapping a page calls hideBars or showBars, and the static ...Of accessors expose
 * fields and the bar methods to outside classes, such as the page-change listener built with this
 * activity.
 */
package com.cmcm.letter.Gallery.activity;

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

import chat.kit.letter.gallery.activity.PreviewPageChangeListener;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.chatview.R;
import com.cmcm.letter.Gallery.bean.ImageFolderBean;
import com.cmcm.letter.Gallery.core.ImageSelectObservable;
import com.cmcm.live.utils.ImageUtils;
import com.cmcm.view.XRoundRectImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PreviewImageActivity extends Activity implements View.OnClickListener {
    public ViewPager viewPager;
    public View headerLayout;
    public TextView titleText;
    public TextView sendText;
    public TextView checkText;
    public View checkLayout;
    /**
     * Pages in pager order: the index of a photo here equals its ViewPager item index, so
     * photos.get(getCurrentItem()) is the photo on screen.
     */
    public List<ImageFolderBean> photos;
    /**
     * Its order defines the 1-based selectPosition numbers that toggleSelection and
     * renumberSelection assign.
     */
    public List<ImageFolderBean> selectedPhotos;
    /**
     * True while header and check bar are shown; hideBars and showBars flip it, and the page tap
     * handler reads it to pick which one to call.
     */
    public boolean barsVisible = true;

    // Static accessors for collaborating classes.
    public static List photosOf(PreviewImageActivity activity) {
        return activity.photos;
    }

    public static TextView titleTextOf(PreviewImageActivity activity) {
        return activity.titleText;
    }

    public static List selectedPhotosOf(PreviewImageActivity activity) {
        return activity.selectedPhotos;
    }

    public static TextView checkTextOf(PreviewImageActivity activity) {
        return activity.checkText;
    }

    public static boolean barsVisibleOf(PreviewImageActivity activity) {
        return activity.barsVisible;
    }

    public static void hideBarsOf(PreviewImageActivity activity) {
        activity.hideBars();
    }

    public static void showBarsOf(PreviewImageActivity activity) {
        activity.showBars();
    }

    /**
     * Sets "preview" to true, so loadPhotos pages through the crop-selected list; no "position"
     * extra is put, so the pager opens at item 0 and the title reads 1/N. The scale-up enter
     * animation pairs with the scale-down exit in onBackPressed.
     */
    public static void launch(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PreviewImageActivity.class);
        intent.putExtra("preview", true);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.common_scale_small_to_large, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_image_activity);
        loadPhotos();
        initView();
        setupViewPager();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity, and the exit transition is set right after
        // that so the close scales down, mirroring launch.
        overridePendingTransition(0,R.anim.common_scale_large_to_small);
    }

    public final void initView() {
        headerLayout = findViewById(R.id.head_title_layout);
        // Title is "position/count", e.g. a position extra of 3 with 10 photos gives "3/10".
        String number = getIntent().getIntExtra("position", 1) + "/" + photos.size();
        findViewById(R.id.iv_close_preview).setOnClickListener(this);
        sendText = (TextView) findViewById(R.id.tv_send_preview);
        sendText.setOnClickListener(this);
        String send = ApplicationDelegate.getApplication().getString(R.string.emoji_msg_send);
        // The send label gets the selection size in parentheses when it is non-empty, e.g. 2
        // selected gives the send string followed by "(2)"; toggleSelection rebuilds it the same
        // way.
        if (selectedPhotos.size() != 0) {
            send += ("(" + selectedPhotos.size() + ")");
        }
        sendText.setText(send);

        titleText = (TextView) findViewById(R.id.tv_title_preview);
        titleText.setText(number);
        checkLayout = findViewById(R.id.rl_check);
        checkText = (TextView) findViewById(R.id.ctv_check);
        // The check mark starts enabled when the starting photo already holds a 1-based slot
        // (selectPosition > 0); photos must contain the start index or get throws.
        checkText.setEnabled(photos.get(getIntent().getIntExtra("position", 0)).selectPosition > 0 ? true : false);
        findViewById(R.id.tv_select_v).setOnClickListener(this);
        checkText.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.vp_preview);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_send_preview) {
            // Send acts only when the crop-selected list is non-empty: it passes a new
            // ImageFolderBean with isRecentPhotos false to EventBus's ja, then closes as a back
            // press would, with the scale-down exit.
            if (ImageSelectObservable.getInstance().getCropSelected().size() > 0) {
                ImageFolderBean data = new ImageFolderBean();
                data.isRecentPhotos = false;
                EventBus.getDefault().ja(data);
                onBackPressed();
            }
        } else if (id == R.id.tv_select_v || id == R.id.ctv_check) {
            // The label and the check mark lead to the same toggle.
            toggleSelection();
        } else if (id == R.id.iv_close_preview) {
            onBackPressed();
        }

    }

    /**
     * Works on the photo of the current page. Adding appends it and sets its selectPosition to the
     * new size, e.g. with 2 already selected it gets 3; removing (found by equals) renumbers the
     * rest. The send label is then rebuilt.
     */
    public final void toggleSelection() {
        ImageFolderBean photo = photos.get(viewPager.getCurrentItem());
        if (selectedPhotos.contains(photo)) {
            selectedPhotos.remove(photo);
            checkText.setEnabled(false);
            renumberSelection();
        } else {
            selectedPhotos.add(photo);
            photo.selectPosition = selectedPhotos.size();
            checkText.setEnabled(true);
        }
        String send = ApplicationDelegate.getApplication().getString(R.string.emoji_msg_send);
        if (selectedPhotos.size() != 0) {
            send += ("(" + selectedPhotos.size() + ")");
        }
        sendText.setText(send);
    }

    /**
     * Reassigns 1-based slots in list order to close gaps, e.g. A=1, B=2, C=3 with B removed gives
     * A=1, C=2. It only changes the beans; no view is refreshed here.
     */
    public final void renumberSelection() {
        int i = 0;
        for (ImageFolderBean pic : selectedPhotos) {
            pic.selectPosition = i + 1;
            i++;
        }
    }


    public final void hideBars() {
        // One animation object drives both views; setFillAfter keeps the final alpha after the 500
        // ms fade.
        final AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setDuration(500);
        // The flag changes before the fade starts, so a tap during the fade already sees the new
        // state.
        barsVisible = false;
        headerLayout.startAnimation(alphaAnimation);
        headerLayout.setVisibility(View.GONE);
        checkLayout.startAnimation(alphaAnimation);
        checkLayout.setVisibility(View.GONE);
    }

    public final void showBars() {
        final AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setDuration(500);
        barsVisible = true;
        headerLayout.startAnimation(alphaAnimation);
        headerLayout.setVisibility(View.VISIBLE);
        checkLayout.startAnimation(alphaAnimation);
        checkLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The adapter gets the same photos list; pages are 5 px apart, and the start page comes from
     * the "position" extra (0 if absent). The listener is added after setCurrentItem, so that
     * first move is not reported to it.
     */
    public final void setupViewPager() {
        viewPager = (ViewPager) findViewById(R.id.vp_preview);
        PreviewPagerAdapter adapter = new PreviewPagerAdapter(photos);
        viewPager.setAdapter(adapter);
        viewPager.setPageMargin(5);
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        viewPager.addOnPageChangeListener(new PreviewPageChangeListener(this));
    }

    /**
     * photos is a new ArrayList filled from the source, so removing a photo from selectedPhotos in
     * toggleSelection does not remove its page, even in preview mode where both start with the
     * same items.
     */
    public final void loadPhotos() {
        photos = new ArrayList<ImageFolderBean>();
        selectedPhotos = ImageSelectObservable.getInstance().getCropSelected();
        if (getIntent().getBooleanExtra("preview", false)) {
            photos.addAll(ImageSelectObservable.getInstance().getCropSelected());
        } else {
            photos.addAll(ImageSelectObservable.getInstance().getSelectedImages());
        }
    }

    /**
     * Each page is one inflated view, added to the container and returned as the page key;
     * isViewFromObject compares by identity and destroyItem removes that same view.
     */
    class PreviewPagerAdapter extends PagerAdapter {
        public List<ImageFolderBean> photos;

        public PreviewPagerAdapter(List<ImageFolderBean> photos) {
            this.photos = photos;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View viewContent = LayoutInflater.from(PreviewImageActivity.this).inflate(R.layout.preview_image_item, container, false);
            XRoundRectImageView imageView = (XRoundRectImageView) viewContent.findViewById(R.id.iv_image_item);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (barsVisible) {
                        hideBars();
                    } else {
                        showBars();
                    }
                }
            });
            // The photo path gets the file scheme prefix for the image loader, with chat_pic_bg
            // shown until the image loads.
            String uri = ImageUtils.FrescoScheme.FILE.prependScheme(photos.get(position).path);
            imageView.displayImage(uri, R.drawable.chat_pic_bg);
            container.addView(viewContent);
            return viewContent;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
