/*
 * Shows a paged image banner with a row of dot indicators. init inflates the banner layout into
 * this frame. initView then gives the CustomViewPager an AnchorBannerAdapter, a page listener that
 * moves the highlighted dot, and a scroller with a fixed 1000 ms duration. setData brings in
 * content: it stores the list, starts a first-image load, enables paging and dots only for two or
 * more items, and rebuilds the dots. bannerItemDatas, currentDotPosition and state are shared with
 * the inner classes, which reach them through static accessors.
 */
package com.cmcm.user.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.calvatra.personal.adapter.AnchorBannerAdapter;
import com.cmcm.matchui.R;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.util.HandlerUtils;
import com.cmcm.util.LogUtils;
import com.cmcm.view.CustomViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class PhotoBanner extends FrameLayout {

    private static final String TAG = "PhotoBanner";
    public Context context;
    public AnchorBannerAdapter mAdapter;
    public LinearLayout llDotGroup;
    public CustomViewPager viewPager;
    public Activity mAct;
    public View mRootView;
    public View viewRoot;
    public int currentDotPosition = 0;
    public Handler mBaseHandler;
    public ArrayList<AccountInfo.PosterItem> bannerItemDatas;
    /**
     * Records the first-image load: 0 before any result, 1 after onCompleted and 2 after onFailed.
     * loadFirstImage sends a request only while the value is 0.
     */
    public int state = 0;

    public PhotoBanner(Context context) {
        super(context);
        init(context);
    }

    public PhotoBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotoBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setViewPagerHeight(int height) {
        // Changes the pager's existing LayoutParams in place and asks for layout so the new height
        // takes effect.
        requestLayout();
        viewPager.getLayoutParams().height = height;
        viewPager.requestLayout();
    }

    /**
     * Create dots based on the number of banner items
     */
    public final void rebuildDots() {
        int size = bannerItemDatas.size();
        // Maps the pager position to an item index: current item 7 with 3 items gives dot 1. This
        // index also sets currentDotPosition for the page listener. bannerItemDatas is read
        // without a null check, so this method runs only after setData has stored a list.
        int current = size > 0 ? viewPager.getCurrentItem() % size : 0;
        currentDotPosition = current;
        llDotGroup.removeAllViews();
        for (int i = 0; i < (size); i++) {
            View view = new View(context);
            // Every dot first gets the plain background. The selected dot is then switched to the
            // other drawable at 12 x 3 dp, and the rest stay at 3 x 3 dp.
            view.setBackgroundResource(R.drawable.dot_bg_write);
            if (i == current) {
                view.setBackgroundResource(R.drawable.dot_background);
                view.setLayoutParams(getRectangleParams());
            } else {
                view.setLayoutParams(getCircleParams());
            }
            llDotGroup.addView(view);
        }
    }

    public void refresh() {
        if(mAdapter != null)
            mAdapter.resetPlayback();
    }
    
    /**
     * Load the first image while no load has been recorded yet
     */
    public final void loadFirstImage() {
    	String imageUrl = "";
    	if ( bannerItemDatas != null && bannerItemDatas.size() > 0) {
    		imageUrl = bannerItemDatas.get(0).bigBannerUrl;
    	}
    	
		// The state changes only inside the callback, so a second call made before the first load
		// finishes sends a second request.
		if(!TextUtils.isEmpty(imageUrl) && state == 0) {
			CommonsSDK.loadImage(imageUrl, true, true , new ImageCallback() {
				@Override
				public void onCompleted(ImageContainer imageContainer, boolean isFromMemoryCache) {
					setState(PhotoBanner.this, 1);
				}

				@Override
				public void onFailed(String requestUrl, String exception) {
					setState(PhotoBanner.this, 2);
				}
			});
		}
    }
    
    public void init(Context context) {
        this.context = context;
        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        mAct = (Activity) context;

        mBaseHandler = HandlerUtils.getHandlerFor(this.context);
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with no parent ignores the root's layout attributes. This frame therefore
        // supplies match-parent width and wrap-content height when it adds the root.
        viewRoot = inflater.inflate(R.layout.anchor_header_banner, null);
        viewRoot.setBackgroundColor(Color.TRANSPARENT);
        mRootView = viewRoot.findViewById(R.id.container);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(viewRoot, params);

        initView();
    }

    public final void initView() {
        viewPager = (CustomViewPager) viewRoot.findViewById(R.id.viewpager);
        llDotGroup = (LinearLayout) viewRoot.findViewById(R.id.ll_dot_group);
        mAdapter = new AnchorBannerAdapter(context);
        viewPager.addOnPageChangeListener(new DotPageChangeListener());

        // Replace scrolling time
        try {
            // Replaces ViewPager's private mScroller by reflection so that scrolls go through
            // DurationScroller. If the lookup or assignment throws, the exception is swallowed and
            // the default scroller stays.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            DurationScroller mScroller = new DurationScroller(viewPager.getContext());
            mField.set(viewPager, mScroller);
        } catch (Exception e) {
        }
    }

    public void release() {
        if(mAdapter != null)
            mAdapter.release();
    }

    private class DotPageChangeListener implements ViewPager.OnPageChangeListener {

        public DotPageChangeListener() {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
        	// The adapter is told of every selection, even when there is no data to show with
        	// dots.
        	mAdapter.onPageChanged(position);
            if (getBannerItemDatas(PhotoBanner.this) == null || getBannerItemDatas(PhotoBanner.this).size() <= 0) {
                return;
            }

            // For example, selecting position 5 with 3 items resets the old dot at
            // currentDotPosition to the small shape and makes dot 2 the wide one.
            position = position % getBannerItemDatas(PhotoBanner.this).size();
            if (getDotGroup(PhotoBanner.this) != null) {
                View imageLayout = getDotGroup(PhotoBanner.this).getChildAt(getCurrentDotPosition(PhotoBanner.this));
                if (imageLayout != null) {
                    imageLayout.setBackgroundResource(R.drawable.dot_bg_write);
                    imageLayout.setLayoutParams(circleParamsOf(PhotoBanner.this));
                }

                imageLayout = getDotGroup(PhotoBanner.this).getChildAt(position);
                if (imageLayout != null) {
                    imageLayout.setBackgroundResource(R.drawable.dot_background);

                    imageLayout.setLayoutParams(rectangleParamsOf(PhotoBanner.this));
                }
            }

            // Records the new dot so that the next selection knows which one to reset.
            setCurrentDotPosition(PhotoBanner.this, position);
        }
    }

    public static LinearLayout.LayoutParams circleParamsOf(PhotoBanner photoBanner) {
        return photoBanner.getCircleParams();
    }

    public static LinearLayout.LayoutParams rectangleParamsOf(PhotoBanner photoBanner) {
        return photoBanner.getRectangleParams();
    }

    /**
     * New params are built on each call, so each dot gets its own object.
     */
    private LinearLayout.LayoutParams getCircleParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimenUtils.dp2px(3.0F), DimenUtils.dp2px(3.0F));
        params.setMarginEnd(DimenUtils.dp2px(4.0F));
        return params;
    }

    private LinearLayout.LayoutParams getRectangleParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimenUtils.dp2px(12.0F), DimenUtils.dp2px(3.0F));
        params.setMarginEnd(DimenUtils.dp2px(4.0F));
        return params;
    }

    public void setData(ArrayList<AccountInfo.PosterItem> list) {
        // A null or empty list is ignored, and any earlier data, adapter and dots stay as they
        // were.
        if (null != list && list.size() > 0) {
            this.bannerItemDatas = list;
            LogUtils.d(TAG, "size = " + bannerItemDatas.size());
            loadFirstImage();

            // A single item cannot be swiped and gets no indicator. Two or more items enable
            // paging and show the dots.
            if (bannerItemDatas.size() <= 1) {
                if(viewPager != null) {
                    viewPager.setPagingEnabled(false);
                }
                if(llDotGroup != null) {
                    llDotGroup.setVisibility(GONE);
                }
            } else {
                if(viewPager != null) {
                    viewPager.setPagingEnabled(true);
                }
                if(llDotGroup != null) {
                    llDotGroup.setVisibility(VISIBLE);
                }
            }
            mAdapter.setData(list);
            // The adapter gets its data before it is attached. rebuildDots runs afterwards so the
            // highlighted dot follows the pager's current item under the new adapter.
            viewPager.setAdapter(mAdapter);
            rebuildDots();
        }
    }

    class DurationScroller extends Scroller {

        public int mDuration = 1000;

        public DurationScroller(Context context) {
            super(context);
        }
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Any duration that ViewPager passes is replaced by mDuration, so every scroll it
            // starts through this scroller takes 1000 ms.
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }
    }

    /**
     * These static accessors let the inner listener and the image callback read and write this
     * banner's fields.
     */
    public static ArrayList getBannerItemDatas(PhotoBanner photoBanner) {
        return photoBanner.bannerItemDatas;
    }

    public static LinearLayout getDotGroup(PhotoBanner binder) {
        return binder.llDotGroup;
    }

    public static int getCurrentDotPosition(PhotoBanner photoBanner) {
        return photoBanner.currentDotPosition;
    }

    public static int setCurrentDotPosition(PhotoBanner photoBanner, int position) {
        photoBanner.currentDotPosition = position;
        return position;
    }

    public static CustomViewPager getViewPager(PhotoBanner photoBanner) {
        return photoBanner.viewPager;
    }

    public static Handler getBaseHandler(PhotoBanner photoBanner) {
        return photoBanner.mBaseHandler;
    }

    public static int getState(PhotoBanner photoBanner) {
        return photoBanner.state;
    }

    public static int setState(PhotoBanner binder, int state) {
        binder.state = state;
        return state;
    }
}
