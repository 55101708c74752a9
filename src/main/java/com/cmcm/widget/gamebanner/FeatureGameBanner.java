/*
 * Shows a rounded banner of VideoDataInfo cards in a ViewPager that flips pages on a timer.
 * setBannerData installs an adapter; with two or more items it reports Integer.MAX_VALUE pages and
 * maps each position back to an item by modulo, so paging seems endless. setPlaying posts and
 * removes autoScrollRunnable on a shared Handler, and the playing flag stops it being posted
 * twice. Touch, visibility and detach events pause or resume that timer. During horizontal drags,
 * touch handling also disables the nearest MySwipeRefreshLayout ancestor so a pull-to-refresh does
 * not start.
 */
package com.cmcm.widget.gamebanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import common.kit.feature.banner.AutoScrollRunnable;
import common.kit.feature.banner.GameBannerPageListener;

import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.user.GameBannerScrollCallback;
import com.cmcm.user.account.MySwipeRefreshLayout;
import com.cmcm.util.DrawableUtils;
import com.cmcm.view.FixedSpeedScroller;
import com.cmcm.view.FrescoImageWarpper;
import com.cmcm.view.RoundFrameLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 游戏横幅
 */
public class FeatureGameBanner extends RoundFrameLayout {

    public Context mContext;
    public CustomGameViewPager viewPager;
    public BannerPagerAdapter pagerAdapter;
    /**
     * Created with no looper argument, so it uses the looper of the thread that builds the view.
     * Stopping calls removeCallbacksAndMessages(null), which clears everything queued on this
     * handler, not only the auto-scroll task.
     */
    public Handler handler = new Handler();
    public int mInterval;//滚动间隔
    /**
     * True while an auto-scroll callback is scheduled; setPlaying keeps it in step with the
     * handler.
     */
    public boolean playing;
    /**
     * The last touch point, updated on every move, so direction is judged between consecutive
     * moves rather than from the initial press.
     */
    public float mOldX, mOldY, touchX, touchY;

    /**
     * When false, setPlaying does nothing at all, neither starting nor stopping the timer.
     */
    public boolean autoPlay = true;

    //条幅数据
    public List<VideoDataInfo> bannerList = new ArrayList<>();


    public OnItemClickListener itemClickListener;
    public OnMoveListener moveListener;
    public OnMoveToChangeNickName moveToChangeNickNameListener;

    /**
     * Found lazily by setRefreshEnable and cleared on detach, so a re-attached banner searches its
     * new parents again.
     */
    public MySwipeRefreshLayout swipeRefreshLayout;

    public FeatureGameBanner(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public FeatureGameBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FeatureGameBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Walks up the parents to the first MySwipeRefreshLayout and caches it; if none is found,
     * nothing changes. While a refresh is running, its enabled state is left as is so the refresh
     * is not cut off.
     */
    private void setRefreshEnable(boolean enabled) {
        if (swipeRefreshLayout == null) {
            ViewParent parentTemp = this;
            while (parentTemp != null) {
                parentTemp = parentTemp.getParent();
                if (parentTemp instanceof MySwipeRefreshLayout) {
                    swipeRefreshLayout = (MySwipeRefreshLayout) parentTemp;
                    if (!swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshEnable(enabled);
                        swipeRefreshLayout.setEnabled(enabled);
                    }
                    break;
                }
            }
        } else {
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshEnable(enabled);
                swipeRefreshLayout.setEnabled(enabled);
            }
        }
    }

    /**
     * Press pauses the timer and blocks refresh; release or cancel re-enables refresh and resumes.
     * A move decides the direction each time. Every case still passes the event to super, so the
     * pager keeps receiving the whole gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setRefreshEnable(false);
                mOldX = ev.getX();
                mOldY = ev.getY();
                setPlaying(false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setRefreshEnable(true);
                if (!playing) {
                    setPlaying(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = ev.getX();
                touchY = ev.getY();
                // A move is horizontal when x changed more than y. For example, going from (100,
                // 50) to (120, 55) gives 20 > 5, which is horizontal, so refresh stays off and
                // play is paused.
                boolean flag = Math.abs(touchX - mOldX) > Math.abs(touchY - mOldY);
                mOldX = touchX;
                mOldY = touchY;
                if (flag) {
                    setRefreshEnable(false);
                    setPlaying(false);
                    return super.dispatchTouchEvent(ev);
                } else {
                    setRefreshEnable(true);
                }
                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    public int getDataSize() {
        return bannerList == null ? 0 : bannerList.size();
    }

    public void initView(Context context) {
        mContext = context;
        // Auto-scroll interval in milliseconds.
        mInterval = 5000;
        // Lets this layout's own drawing run instead of being skipped.
        setWillNotDraw(false);
        setRadius(getResources().getDimensionPixelSize(R.dimen.general_card_corner));
        viewPager = new CustomGameViewPager(mContext);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(viewPager, layoutParams);

        // Swaps the pager's private mScroller for a FixedSpeedScroller to control page-change
        // animation speed. This depends on the field name, so any reflection failure leaves the
        // default scroller in place.
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext());
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            // keep the default scroller
        }

        // The page listener is given this banner instance.
        viewPager.addOnPageChangeListener(new GameBannerPageListener(this));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer so no callback stays queued for a detached view.
        setPlaying(false);
        swipeRefreshLayout = null;
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // Hidden or gone pauses the timer; visible resumes it.
        if (visibility == INVISIBLE || visibility == GONE) {
            setPlaying(false);
        } else if (visibility == VISIBLE) {
            setPlaying(true);
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        // Same rule as onVisibilityChanged, applied to the whole window's visibility.
        if (visibility == INVISIBLE || visibility == GONE) {
            setPlaying(false);
        } else if (visibility == VISIBLE) {
            setPlaying(true);
        }
        super.onWindowVisibilityChanged(visibility);
    }

    public void setBannerData(List<VideoDataInfo> data) {
        // Null or empty data is ignored and the current pages stay on screen.
        if (data == null || data.isEmpty() || null == viewPager) {
            return;
        }

        // Stops the old timer before the adapter changes, so it cannot fire against the old page
        // set.
        setPlaying(false);
        // The caller's list is stored by reference and shared with the adapter, not copied.
        bannerList = data;
        pagerAdapter = new BannerPagerAdapter(bannerList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        if (bannerList.size() > 1) {
            viewPager.setPagingEnabled(true);
            setPlaying(true);
        } else if (bannerList.size() == 1){
            viewPager.setPagingEnabled(false);
        }
    }

    /**
     * Pages over the banner list. Item views are inflated per position and removed in destroyItem,
     * with no reuse.
     */
    class BannerPagerAdapter extends PagerAdapter {

        public List<VideoDataInfo> bannerList = new ArrayList<>();

        public BannerPagerAdapter(List<VideoDataInfo> bannerList) {
            this.bannerList = bannerList;
        }

        @Override
        public int getCount() {
            if (bannerList != null) {
                // With fewer than two items the real size is reported; otherwise
                // Integer.MAX_VALUE, for paging that seems endless.
                return bannerList.size() < 2 ? bannerList.size() : Integer.MAX_VALUE;
            } else {
                return 0;
            }
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the item view itself as the page key.
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View itemView = View.inflate(mContext, R.layout.item_view_game_banner, null);
            // Maps the virtual position onto the list. For example, 3 items and position 7 give 7
            // % 3 = 1.
            int realPos = position % bannerList.size();
            VideoDataInfo dataInfo = bannerList.get(realPos);
            bindLabel(dataInfo, itemView);
            FrescoImageWarpper coverImg = itemView.findViewById(R.id.game_banner_img);
            coverImg.setIsVisibleToUser(true);
            coverImg.displayImage(dataInfo.getVideoCapture(), 0);

            container.addView(itemView);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Reports the real list index and the cover image's drawing cache to the
                        // listener.
                        itemClickListener.onItemClick(v, position % bannerList.size(), coverImg.getDrawingCache());
                    }
                }
            });
            return itemView;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the real item index and the cover bitmap of the tapped page.
         */
        void onItemClick(View v, int postion, Bitmap bitmap);
    }

    public void setListener(OnMoveListener listener) {
        moveListener = listener;
    }

    public interface OnMoveListener {
        void onMove(int pos);
    }

    public void setMoveToChangeNickName(OnMoveToChangeNickName listener) {
        moveToChangeNickNameListener = listener;
    }

    public interface OnMoveToChangeNickName {
        void onMoveToChangeNickName(int pos);
    }

    public GameBannerScrollCallback callback;


    public void setOnPageScroll(GameBannerScrollCallback callback) {
        this.callback = callback;
    }


    /**
     * Built with this banner and scheduled by setPlaying.
     */
    public Runnable autoScrollRunnable = new AutoScrollRunnable(this);

    /**
     * Synchronized on the banner. Starting needs all of the following: not already playing, an
     * adapter, and more than 2 pages. Because of Integer.MAX_VALUE, that means at least two items.
     * Stopping clears every queued handler message. Any other call changes nothing.
     */
    public synchronized void setPlaying(boolean isPlaying) {
        // 检查自动滚动开关
        if (autoPlay) {
            if (!playing && isPlaying && pagerAdapter != null && pagerAdapter.getCount()>2) {
                handler.postDelayed(autoScrollRunnable, mInterval);
                playing = true;
            } else if (playing && !isPlaying) {
                handler.removeCallbacksAndMessages(null);
                playing = false;
            }
        }
    }

    /**
     * Shows the hot-label badge only for a valid label of type 1; in every other case, including a
     * missing label, the badge is hidden.
     */
    public final void bindLabel(VideoDataInfo dataInfo, View itemView) {
        if (dataInfo == null || itemView == null) {
            return;
        }
        View labelLayout = itemView.findViewById(R.id.label_layout);
        FrescoImageWarpper labelImg = itemView.findViewById(R.id.label_img);
        TextView labelTxt = itemView.findViewById(R.id.label_txt);
        VideoDataInfo.LabelInfo hotLabel = dataInfo.parseHotLabel();
        if (hotLabel != null && hotLabel.isValid()) {
            if (hotLabel.type == 1) {
                labelLayout.setVisibility(View.VISIBLE);

                int color = Color.parseColor("#99000000");
                // If the label colour cannot be parsed, the default translucent colour is kept.
                try {
                    color = Color.parseColor(hotLabel.color);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The same 8dp radius is used on all four corners.
                float radius = DimenUtils.dp2px(8.0f);
                Drawable bg = DrawableUtils.createRoundRectDrawable(radius, radius, radius, radius, color);
                labelLayout.setBackground(bg);

                // The image and the text are each hidden on their own when empty, so a label can
                // show just one of them.
                if (TextUtils.isEmpty(hotLabel.img)) {
                    labelImg.setVisibility(View.GONE);
                } else {
                    labelImg.setVisibility(View.VISIBLE);
                    labelImg.displayImage(hotLabel.img, 0);
                }

                if (TextUtils.isEmpty(hotLabel.text)) {
                    labelTxt.setVisibility(View.GONE);
                } else {
                    labelTxt.setVisibility(View.VISIBLE);
                    labelTxt.setText(hotLabel.text);
                }
            } else {
                labelLayout.setVisibility(View.GONE);
            }
        } else {
            labelLayout.setVisibility(View.GONE);
        }
    }

}
